/*
 * Shows a message thread with a teacher and lets the student reply to entries whose r_type is "2".
 * onCreate binds the views, queues a GET of classesMessage with the token stored under "Login",
 * and then reads the launch point. Volley posts its response to the main thread, so the parse in
 * onResponse always runs after initData has set point. The first parsed entry fills the header
 * (avatar, who-spoke line, content, time and reply count), and the whole list goes to the list
 * adapter. A successful reply reloads the thread and closes the input bar.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.MyListViewTMessage2Adapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CjktConstants;
import com.example.cjkt.json.ParseJson;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class TeacherMessageActivity extends OldBaseActivity {
    private RelativeLayout backLayout;
    private TextView backIcon;
    private TextView title;
    private TextView title2;
    private TextView title3;
    private TextView content;
    private TextView time;
    private TextView answerNum;
    private TextView answerIcon;
    private ListView listView;
    private MyListViewTMessage2Adapter adapter;
    private ImageView avatar;

    private Typeface iconTypeface;
    /**
     * Last list parsed from the server. The item click handler indexes it by row position, so it
     * must be the same list handed to the adapter. It stays null until the first successful
     * response, and the list has no rows until then.
     */
    public List<Map<String, String>> listTeacherMessage;
    /**
     * Empty list the adapter is built with. Rows appear only after reloadlistView hands the
     * adapter listTeacherMessage.
     */
    private List<Map<String, String>> messageItems = new ArrayList<>();
    /**
     * Read again from the "Login" preferences before each request, so each load uses whatever
     * token is stored at that moment.
     */
    private String token;
    /**
     * Launch value from the intent extras, passed to the parser. It is 0 when the extra or the
     * whole bundle is absent.
     */
    private int point;
    private String extraText1;
    private String extraText2;
    private String extraText3;

    private View blankView;
    private EditText inputEditText;
    private FrameLayout inputLayout;
    private Button sendButton;
    private FrameLayout teacherMessageLayout;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView ends by queuing the load. initData still runs before any response arrives,
        // because both run on the main thread and the response is delivered there afterwards.
        setContentView(R.layout.activity_teachermessage);
        initView();
        initData();
    }

    private void loadMessages() {
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        token = sp.getString("token", null);
        // A new queue is created on every call, so each load sends its request on its own queue.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        String url = CjktConstants.MAIN_ADDRESS + "classesMessage?token=" + token;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject rootJson = new JSONObject(response);
                    // optString gives "" for a missing code. Such a response is ignored in the
                    // same way as any code other than "0".
                    String code = rootJson.optString("code");
                    if ("0".equals(code)) {
                        // Element 0 drives the whole header below, so the response must parse to
                        // at least one entry.
                        listTeacherMessage = ParseJson.parseTeacherMessage2ToList(response, point);
                        answerNum.setText(listTeacherMessage.get(0).get("r_count"));
                        // Type "1" shows the student's avatar and reads "你对 <teacher> 老师说:"; type
                        // "2" shows the teacher's avatar and "<teacher> 老师对你说:". Any other type
                        // leaves the previous avatar and titles in place while content and time
                        // still update.
                        if (listTeacherMessage.get(0).get("type").equals("1")) {
                            Picasso.with(TeacherMessageActivity.this).load(listTeacherMessage.get(0).get("student_avatar")).transform(new TransformCircle()).into(avatar);
                            title.setText("你对");
                            title2.setText(listTeacherMessage.get(0).get("teacher_name"));
                            title3.setText("老师说:");
                        } else if (listTeacherMessage.get(0).get("type").equals("2")) {
                            Picasso.with(TeacherMessageActivity.this).load(listTeacherMessage.get(0).get("teacer_avatar")).transform(new TransformCircle()).into(avatar);
                            title.setText("");
                            title2.setText(listTeacherMessage.get(0).get("teacher_name"));
                            title3.setText("老师对你说:");
                        }
                        content.setText(listTeacherMessage.get(0).get("content"));
                        time.setText(listTeacherMessage.get(0).get("create_time"));
                        // The adapter receives the same list the click handler indexes, which
                        // keeps a tapped row's position pointing at its own entry.
                        adapter.reloadlistView(listTeacherMessage, true);
                    }

                } catch (JSONException e) {
                    // A body that is not JSON is only logged, and the screen keeps whatever it
                    // already showed.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are dropped without notice and nothing on screen changes.
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });
        // 60 s timeout with one retry. Volley adds timeout × 1.0 on each retry, so the retry waits
        // 120 s, and an unreachable server takes about 180 s before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        mQueue.add(postRequest);

    }
    /**
     * Same as loadMessages(): it reloads the thread at the launch point. It is used to refresh
     * after a reply.
     */
    private void loadMessagesDefault() {
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        token = sp.getString("token", null);
        RequestQueue mQueue = Volley.newRequestQueue(this);
        String url = CjktConstants.MAIN_ADDRESS + "classesMessage?token=" + token;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject rootJson = new JSONObject(response);
                    String code = rootJson.optString("code");
                    // Same success path as loadMessages, so after a reply the header shows the new
                    // r_count and the list shows the fresh entries.
                    if ("0".equals(code)) {
                        listTeacherMessage = ParseJson.parseTeacherMessage2ToList(response, point);
                        answerNum.setText(listTeacherMessage.get(0).get("r_count"));
                        if (listTeacherMessage.get(0).get("type").equals("1")) {
                            Picasso.with(TeacherMessageActivity.this).load(listTeacherMessage.get(0).get("student_avatar")).transform(new TransformCircle()).into(avatar);
                            title.setText("你对");
                            title2.setText(listTeacherMessage.get(0).get("teacher_name"));
                            title3.setText("老师说:");
                        } else if (listTeacherMessage.get(0).get("type").equals("2")) {
                            Picasso.with(TeacherMessageActivity.this).load(listTeacherMessage.get(0).get("teacer_avatar")).transform(new TransformCircle()).into(avatar);
                            title.setText("");
                            title2.setText(listTeacherMessage.get(0).get("teacher_name"));
                            title3.setText("老师对你说:");
                        }
                        content.setText(listTeacherMessage.get(0).get("content"));
                        time.setText(listTeacherMessage.get(0).get("create_time"));
                        adapter.reloadlistView(listTeacherMessage, true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });
        // Same 60 s, one-retry policy as the first load.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        mQueue.add(postRequest);

    }

    private void postReply(String message_id) {
        // Sends the text in the box at the moment of the call, together with the id of the row the
        // send listener was bound to.
        Call<BaseResponse> call = RetrofitClient.getAPIService().postClassesMessageReply(message_id, inputEditText.getText().toString());
        call.enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse model) {
                ToastUtil.showSuccess("回复成功");
                // The reload is asynchronous, so the bar closes and the keyboard hides first, and
                // the list updates when the response lands.
                loadMessagesDefault();
                inputLayout.setVisibility(View.GONE);
                inputEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any view of this activity gives the same window token, so title works for hiding
                // the keyboard.
                imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
            }

            // On failure the bar stays open and the text is kept, so pressing send again retries
            // with the same draft.
            @Override
            public void onError(int code, String errorMsg) {
            }
        });


    }

    private void initView() {
        // Icon font used for the back and answer glyphs; the two TextViews below render its
        // characters.
        iconTypeface = Typeface.createFromAsset(this.getAssets(), "iconfont/iconfont.ttf");
        blankView = (View) $(R.id.view_blank);
        sendButton = (Button) $(R.id.btn_send);
        inputEditText = (EditText) $(R.id.etDisuss);

        inputLayout = (FrameLayout) $(R.id.frameLayout_input);
        teacherMessageLayout = (FrameLayout) $(R.id.frameLayout_teacherMessage);
        backLayout = (RelativeLayout) $(R.id.relativeLayout_teachermessage_back);
        backIcon = (TextView) $(R.id.textView_teachermessage_backIcon);
        title = (TextView) $(R.id.textView_teacherMessage_title);
        title2 = (TextView) $(R.id.textView_teacherMessage_title2);
        title3 = (TextView) $(R.id.textView_teacherMessage_title3);
        content = (TextView) $(R.id.textView_teacherMessage_content);
        time = (TextView) $(R.id.textView_teacherMessage_time);
        answerNum = (TextView) $(R.id.textView_teacherMessage_answerNum);
        answerIcon = (TextView) $(R.id.textView_teacherMessage_answerIcon);
        listView = (ListView) $(R.id.listview_teacherMessage);
        avatar = (ImageView) $(R.id.iamgeView_teacherMessage_avatar);

        backIcon.setTypeface(iconTypeface);
        answerIcon.setTypeface(iconTypeface);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter starts empty and is filled only by the load callbacks.
        adapter = new MyListViewTMessage2Adapter(this, messageItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final String rType = listTeacherMessage.get(position).get("r_type");
                // Only rows with r_type "2" open the reply bar; taps on other rows do nothing.
                if (listTeacherMessage.get(position).get("r_type").equals("2")) {
                    inputLayout.setVisibility(View.VISIBLE);
                    inputEditText.setHint("回复" + listTeacherMessage.get(position).get("teacher_name") + "老师:");
                    // The send listener is replaced on each such tap, and position is captured in
                    // the closure. Sending therefore always replies to the row tapped last, even
                    // if an earlier row opened the bar.
                    sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only an empty box is rejected. Text made of spaces passes this check
                            // and is sent.
                            if (inputEditText.getText() == null || "".equals(inputEditText.getText().toString())) {
                                ToastUtil.showWrong("请先输入内容");
                            } else {
                                // The id is looked up at send time from listTeacherMessage. A
                                // reload that replaced the list in between changes which entry
                                // this position refers to.
                                postReply(listTeacherMessage.get(position).get("id"));
                            }
                        }
                    });
                }
            }
        });
        // Tapping the blank area cancels a reply: it hides the bar, drops the draft and closes the
        // keyboard.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputLayout.setVisibility(View.GONE);
                inputEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(teacherMessageLayout.getWindowToken(), 0);
            }
        });


        // Queued last, so every view the response handler writes to is already bound.
        loadMessages();
    }

    private void initData() {
        //读取启动时携带的point字段
        Bundle bundle = getIntent().getExtras();
        // With no extras, point keeps its default 0. getInt also returns 0 when the extras have no
        // "point" key.
        if (bundle != null) {
            point = bundle.getInt("point");
        }

    }
}
