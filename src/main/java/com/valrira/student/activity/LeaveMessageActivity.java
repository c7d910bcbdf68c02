/*
 * Screen for writing a message to a teacher. onCreate sets the layout and calls initView, which
 * wires the back, teacher-name and send taps and then starts loadTeachers. loadTeachers reads the
 * saved login token and fetches the teacher list with Volley. It turns each entry into a map,
 * selects the first teacher by default and builds the chooser popup; an "id"/"name" pair in the
 * launch extras then overrides that choice. teacherId is the shared state that a popup pick
 * changes and that sendMessage posts, along with the typed text, through Retrofit.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.MyRecyclerViewStatisticsTimeAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LeaveMessageActivity extends OldBaseActivity {
    /**
     * 返回按钮
     */
    private TextView iconBack;
    /**
     * 标题栏
     */
    private TextView titleView;
    /**
     * 老师名称
     */
    private TextView teacherName;
    /**
     * 选择老师
     */
    private TextView chooseTeacherIcon;
    /**
     * 发送按钮
     */
    private TextView sendButton;
    /**
     * 内容输入框
     */
    private EditText contentEdit;

    public String csrf_code_key;
    private Typeface typeface;
    /**
     * Teacher entries from the last successful response, each a map whose "id" key holds the
     * teacher id and whose "time" key holds the username; null until the first response arrives,
     * then replaced by a new list on every response.
     */
    public ArrayList<Map<String, String>> listTeacherName;

    private RecyclerView recyclerView;
    /**
     * 老师选择弹窗
     */
    private PopupWindow popWindow;
    /**
     * 弹窗
     */
    private View popupView;
    private String name;
    private String id;
    /**
     * Starts empty, so a send made before the list arrives, or after the list request fails, posts
     * an empty teacher id.
     */
    private String teacherId = "";
    private MyRecyclerViewStatisticsTimeAdapter adapter;

    private List<Map<String, String>> timeList = new ArrayList<>();
    /**
     * Token from the "Login" preferences; when none is saved it is null, and string concatenation
     * then puts the text "token=null" into the URL.
     */
    private String token;

    /**
     * 弹窗
     */
    public void initPopWindow() {
        // Builds the teacher chooser popup around a vertical list, using a transparent background,
        // and sets up item clicks that change the selection; it must run after listTeacherName
        // holds entries, because the adapter is given that list.
        popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_teacher, null);
        recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView_popwindown_chooseTime);
        popWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //定义适配器
        adapter = new MyRecyclerViewStatisticsTimeAdapter(LeaveMessageActivity.this, listTeacherName, recyclerView);
        // The adapter holds the same list object as listTeacherName, so it stays in step only
        // while that field is not replaced by a later response.
        recyclerView.setAdapter(adapter);

        //添加事件监听
        adapter.setOnRecyclerViewListener(new MyRecyclerViewStatisticsTimeAdapter.OnRecyclerViewTimeListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, final int position) {
                // The position indexes listTeacherName, so the id that is sent and the name that
                // is shown always come from the same entry.
                teacherId = listTeacherName.get(position).get("id");
                adapter.changeSelected(position);
                teacherName.setText(listTeacherName.get(position).get("time"));
                popWindow.dismiss();
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavemessage);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        typeface = IconFont.getInstance();
        iconBack = (TextView) $(R.id.icon_back);
        teacherName = (TextView) $(R.id.textView_leavemessage_teacherName);
        chooseTeacherIcon = (TextView) $(R.id.textView_leavemessage_chooseTeacherIcon);
        sendButton = (TextView) $(R.id.textView_leavemessage_send);
        contentEdit = (EditText) $(R.id.editText_leavemessage_content);
        titleView = (TextView) $(R.id.tv_title);
        titleView.setText("给老师留言");
        iconBack.setTypeface(typeface);
        chooseTeacherIcon.setTypeface(typeface);


        iconBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        teacherName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup toggles only when more than one teacher is loaded, and with one or
                // none a tap does nothing; this also ensures popWindow exists, because a list of
                // two or more means the parsing loop has called initPopWindow.
                if (listTeacherName != null && listTeacherName.size() > 1) {
                    if (popWindow.isShowing()) {
                        popWindow.dismiss();
                    } else if (!popWindow.isShowing()) {
                        // Opens below the teacher name, shifted 15 pixels to the left.
                        popWindow.showAsDropDown(teacherName, -15, 0);
                    }
                }

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends whichever teacher is selected at the moment of the tap.
                sendMessage();
            }
        });

        loadTeachers();

    }


    /**
     * 发送留言
     */
    public void sendMessage() {
        // Posts "1", the selected teacher id and the text as typed, with no check for empty
        // content; on success it clears the field and closes the screen.
        RetrofitClient.getAPIService().postSendMessageToTeacher("1", teacherId, contentEdit.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse data) {
                ToastUtil.showSuccess("留言成功");
                contentEdit.setText("");
                finish();

            }

            // A failure shows nothing and leaves the screen and the typed text unchanged.
            @Override
            public void onError(int code, String errorMsg) {

            }
        });

    }


    /**
     * 获取老师信息
     */
    private void loadTeachers() {

        // Reads the token that a login stored in the private "Login" preferences.
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        token = sp.getString("token", null);

        // A new request queue is created on each call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(this);


        String url = CjktConstants.MAIN_ADDRESS + "member/classes/teachers" + "?token=" + token;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The list is replaced before parsing, so a non-zero code or a missing
                        // array leaves an empty list rather than null, and the popup guard then
                        // sees a size of 0.
                        listTeacherName = new ArrayList<Map<String, String>>();

                        try {
                            JSONObject obj = new JSONObject(response);
                            // optString turns a numeric code into text, so both 0 and "0" count as
                            // success.
                            if ("0".equals(obj.optString("code"))) {
                                JSONArray array = obj.optJSONArray("data");
                                // A missing or non-array "data" ends the response handling here,
                                // which also skips the override from the intent extras.
                                if (array == null) {
                                    return;
                                }
                                // The chooser icon is hidden only for exactly one teacher, so an
                                // empty array still shows it, although tapping does nothing then.
                                if (array.length() == 1) {
                                    chooseTeacherIcon.setVisibility(View.GONE);
                                } else {
                                    chooseTeacherIcon.setVisibility(View.VISIBLE);
                                }

                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject object = array.optJSONObject(i);

                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("id", object.optString("id"));
                                    // The username is stored under "time", and the item click
                                    // reads it back from that key as the displayed name.
                                    map.put("time", object.optString("username"));
                                    listTeacherName.add(map);
                                    // After the loop, the first teacher is shown and selected, and
                                    // the last popup built holds every entry.
                                    teacherName.setText(listTeacherName.get(0).get("time"));
                                    teacherId = listTeacherName.get(0).get("id");
                                    initPopWindow();
                                }

                                // A launch extras bundle replaces the default choice with its
                                // "name" and "id", even when those keys are missing and come back
                                // null; this is reached only when the code is "0" and "data" is an
                                // array.
                                Intent intent = getIntent();
                                Bundle bundle = intent.getExtras();
                                if (bundle != null) {
                                    teacherName.setText(bundle.getString("name"));
                                    teacherId=bundle.getString("id");
                                }
                            }

                        } catch (JSONException e) {
                            // On a parse error, the entries added so far remain in the list.
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    // Network errors are ignored, so teacherId keeps its earlier value, which is
                    // empty on first load.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
        // With a backoff multiplier of 1.0, Volley doubles the timeout for the single retry: 60000
        // + 60000 × 1.0 = 120000 ms, so one load can wait about 180 seconds in total.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,//超时时间
                1,//最大重试次数
                1.0f));
        queue.add(request);
    }

}
