/*
 * Shows the student's teacher messages in a pull-to-refresh list and lets the student either reply
 * inline or open a message's detail screen. getListTeacherMessage fetches one page with Volley,
 * using the token from the Login preferences. Its two flags choose between the first load, a
 * header refresh (page reset to 1, list replaced) and a footer load-more (page incremented,
 * results appended). The page counter is shared by the pull callbacks, onStart, a successful reply
 * and the failure handler, which rolls back a failed load-more. Replies go through Retrofit and,
 * on success, trigger a page-1 refresh.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.LeaveMessageActivity;
import com.valrira.student.activity.TeacherMessageActivity;
import com.valrira.student.adapter.MyListViewTMessageAdapter;
import com.valrira.student.util.CjktConstants;
import com.example.cjkt.json.ParseJson;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class TeacherMessageFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnPullHalfListener,PullToRefreshView.OnPullListener{

    @ViewInject(R.id.refreshview_teacherMessage)
    private PullToRefreshView refreshView;                 //刷新页面
    @ViewInject(R.id.listview_teacherMessage)
    private ListView listView;                             //消息列表
    @ViewInject(R.id.frameLayout_teacherMessage)
    private FrameLayout messageLayout;                    //留言按钮layout
    @ViewInject(R.id.textView_course_teacherMessageIcon)
    private TextView iconTextView;                        //留言按钮
    @ViewInject(R.id.frameLayout_input)
    private FrameLayout inputLayout;                       //输入布局
    @ViewInject(R.id.layout_blank)
    private FrameLayout blankLayout;                      //空白填充布局
    @ViewInject(R.id.etDisuss)
    private EditText replyEditText;                        //输入框
    @ViewInject(R.id.view_blank)
    private View blankView;                               //空白区域
    @ViewInject(R.id.btn_send)
    private Button sendButton;                             //发送按钮

    private String token;
    private RequestQueue requestQueue;
    private MyListViewTMessageAdapter adapter;
    /**
     * Everything shown so far. Item clicks index into it, so it must stay in step with what the
     * adapter displays.
     */
    public List<Map<String,String>> listAllTeacherMessage;
    /**
     * Only the page parsed from the latest successful response.
     */
    public List<Map<String,String>> listTeacherMessage;
    /**
     * Empty list given to the adapter when it is created; real rows arrive later through
     * reloadlistView.
     */
    private List<Map<String,String>> messagelist = new ArrayList<>();    //消息列表
    private Typeface typeface;                                      //加载图标

    private String stemp;
    private String scontent;

    /**
     * Page requested by the next load. Refreshes reset it to 1 and load-more raises it.
     */
    private int page = 1;
    private int defaultPage = 1;


    /**
     * 加载页面，获取老师消息列表
     * @param isReload 是否刷新
     * @param isMore   是否加载更多
     */
    private void getListTeacherMessage(final boolean isReload, final boolean isMore) {

        // The token is re-read on every call, so a newer login is picked up without re-creating
        // the fragment.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login",Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token",null);

        if (requestQueue == null) {
            // Created lazily with the application context and reused until onDestroy stops it.
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }

        // Example: the second load-more after a refresh requests page=3 with the saved token.
        String URL = CjktConstants.MAIN_ADDRESS + "classesMessage?page="+page+"&token="+token;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // Any other code is handled in onLoadFailed, the same as a transport error.
                    if ("0".equals(code)){
                        listTeacherMessage = ParseJson.parseTeacherMessageToList(response);
                        // Three modes. The initial load (both flags false) replaces the list and
                        // toggles the blank layout. Load-more appends. Refresh replaces the list
                        // and hides the blank layout once messages arrive.
                        if (!isMore && !isReload) {
                            // Example: an empty first page has size 0, so the blank placeholder is
                            // shown in place of the list.
                            listAllTeacherMessage = listTeacherMessage;
                            if (listAllTeacherMessage.size() <= 0) {
                                blankLayout.setVisibility(View.VISIBLE);
                            }else{
                                blankLayout.setVisibility(View.GONE);
                            }
                            adapter.reloadlistView(listAllTeacherMessage, true);
                        }

                        //上拉刷新 （加载更多）
                        if (isMore){
                            // listAllTeacherMessage holds earlier pages, if any. The new page
                            // is appended to that same list.
                            if (listAllTeacherMessage == null) {
                                listAllTeacherMessage = new ArrayList<>();
                            }
                            // Example: 10 rows from page 1 plus 10 from page 2 give 20 rows, and
                            // reloadlistView redraws all of them.
                            listAllTeacherMessage.addAll(listTeacherMessage);
                            adapter.reloadlistView(listAllTeacherMessage, true);
                        }

                        //下拉加载（刷新）
                        if (isReload){
                            // Unlike the first load, a refresh never shows the blank layout again,
                            // so an empty refresh leaves it as it was.
                            listAllTeacherMessage = listTeacherMessage;
                            if (listAllTeacherMessage.size() > 0) {
                                blankLayout.setVisibility(View.GONE);
                            }
                            adapter.reloadlistView(listAllTeacherMessage, true);
                        }

                        // Counts the messages array in this response, not the accumulated list, to
                        // decide whether load-more found nothing.
                        int datalength = jsonObject.optJSONObject("data").optJSONArray("messages").length();
                        if (datalength<1 && isMore){
                            // Shown only for an empty load-more page; an empty refresh or first
                            // load shows no toast.
                            ToastUtil.showWrong("无更多消息");
                        }

                        if (isMore) {
                            // Completion is posted one second later through a Handler on the
                            // thread delivering the response, so the pull indicator stays visible
                            // briefly. The first load has neither flag and stops no indicator.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    refreshView.onFooterRefreshComplete();
                                }
                            },1000);
                        }else if (isReload) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    refreshView.onHeaderRefreshComplete();
                                }
                            },1000);
                        }
                    } else {
                        onLoadFailed(isReload, isMore);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadFailed(isReload, isMore);
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,1,1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Undoes the load-more increment so the next footer pull asks for the same page again. For
     * example, page 2 raised to 3 falls back to 2. A refresh has no page to restore and only stops
     * the header indicator.
     */
    private void onLoadFailed(boolean isReload, boolean isMore) {
        if (isMore) {
            page--;
            refreshView.onFooterRefreshComplete();
        } else if (isReload) {
            refreshView.onHeaderRefreshComplete();
        }
    }

    /**
     * 页面下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to page 1 before the request so that the response replaces the list.
        page = 1;
        getListTeacherMessage(true,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, after onCreateView's first load, so the list is
        // fetched again from page 1 whenever the screen comes back into view.
        page = 1;
        getListTeacherMessage(true,false);
    }

    /**
     * 页面上拉加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the request; onLoadFailed lowers it again if that page cannot be loaded.
        page++;
        getListTeacherMessage(false,true);
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onPullhalf() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_teachermessage,container,false);
        // Fills the @ViewInject fields, which every line below relies on.
        ViewUtils.inject(this,rootview);

        // The icon font is loaded from assets and applied to the leave-message button icon.
        typeface = Typeface.createFromAsset(getActivity().getAssets(),"iconfont/iconfont.ttf");
        iconTextView.setTypeface(typeface);

        // The fragment serves as all four pull listeners, but only header and footer pulls trigger
        // loads.
        this.refreshView.setOnFooterRefreshListener(this);
        this.refreshView.setOnHeaderRefreshListener(this);
        this.refreshView.setOnPullHalfListener(this);
        this.refreshView.setOnPullListener(this);
        this.refreshView.setEnablePullTorefresh(true);

        adapter = new MyListViewTMessageAdapter(getActivity(),messagelist);

        listView.setAdapter(adapter);

        // Tapping the blank area closes the reply panel, discards any typed text and hides the
        // keyboard.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputLayout.setVisibility(View.GONE);
                replyEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(iconTextView.getWindowToken(), 0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // A message whose r_count is "0" opens the inline reply panel. Any other value
                // opens the detail screen instead.
                if ("0".equals(listAllTeacherMessage.get(position).get("r_count"))){
                    inputLayout.setVisibility(View.VISIBLE);
                    replyEditText.setHint("回复"+ listAllTeacherMessage.get(position).get("teacher_name")+"老师:");
                    replyEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard so it appears for the focused reply box.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    // The send listener is replaced on every such tap, so the reply goes to the
                    // message tapped most recently.
                    sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty input only shows a toast, and nothing is sent.
                            if (replyEditText.getText() == null || "".equals(replyEditText.getText().toString())){
                                ToastUtil.showWrong("请先输入内容");
                            }else {
                                sendReply(listAllTeacherMessage.get(position).get("id"));
                            }
                        }
                    });
                }else {
                    Intent intent = new Intent(getActivity(),TeacherMessageActivity.class);
                    Bundle bundle = new Bundle();
                    // Only the list position is passed, under the key point.
                    bundle.putInt("point",position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),LeaveMessageActivity.class);
                startActivity(intent);
            }
        });

        // Giving the blank layout a listener makes it clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        blankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // First load, with both flags off; whether the blank layout shows depends on its result.
        getListTeacherMessage(false,false);

        return rootview;
    }

    /**
     * 发送回复
     */
    private void sendReply(final String message_id){
        // Sends the message id together with the current text of the reply box.
        RetrofitClient.getAPIService().postClassesMessageReply(message_id,replyEditText.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("回复成功");
                // After a successful reply, the list is fetched again from page 1, then the panel
                // is closed and its text cleared.
                page = 1;
                getListTeacherMessage(true,false);
                inputLayout.setVisibility(View.GONE);
                replyEditText.setText("");
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(iconTextView.getWindowToken(),0);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }
}
