/*
 * Shows the user's course viewing history in a vertical RecyclerView, with a placeholder when it
 * is empty. totalList is handed to the adapter when it is built. When the GET returns code "0",
 * ParseJson turns the body into a list of string maps, reloadAll passes it to the adapter, and the
 * list size decides whether the placeholder shows. Code "40011" opens the relogin window; network
 * failures are ignored.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.Adapter.MyRecyclerViewCourseHistoryAdapter;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.tools.ShowRelogin;
import com.example.cjkt.json.ParseJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseHistoryActivity extends OldBaseActivity{
    private RecyclerView recyclerView_coursehistory;
    private FrameLayout frameLayout_coursehistory_noCourse;
    private MyRecyclerViewCourseHistoryAdapter myRecyclerViewCourseHistoryAdapter;
    private RelativeLayout relativeLayout_coursehistory_back;
    private TextView textView_coursehistory_backIcon;
    private Typeface iconfont;
    private String token;
    private String csrf_code_key;
    private String csrf_code_value;
    /**
     * Holds the most recent parsed history; its size drives the empty placeholder.
     */
    protected List<Map<String, String>> list;
    private String rawCookies;
    /**
     * It is created at declaration so it already exists when initView builds the adapter, before
     * any data arrives.
     */
    private List<Map<String,String>> totalList=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursehistory);
        // initView running before initData is harmless. Both must finish before loadCourseHistory,
        // whose request reads token and rawCookies and whose callback uses the adapter and
        // placeholder.
        initView();
        initData();
        loadCourseHistory();
    }

    private void initData() {
        SharedPreferences shadata = getSharedPreferences("Login", MODE_PRIVATE);
        rawCookies = shadata.getString("Cookies", null);
        csrf_code_key = shadata.getString("csrf_code_key", null);
        csrf_code_value = shadata.getString("csrf_code_value", null);
        token = shadata.getString("token", null);
    }

    private void initView() {
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        relativeLayout_coursehistory_back= $(R.id.relativeLayout_coursehistory_back);
        frameLayout_coursehistory_noCourse= $(R.id.frameLayout_coursehistory_noCourse);
        recyclerView_coursehistory= $(R.id.recyclerView_coursehistory);
        textView_coursehistory_backIcon= $(R.id.textView_coursehistory_backIcon);
        textView_coursehistory_backIcon.setTypeface(iconfont);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip re-measuring itself on updates.
        recyclerView_coursehistory.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_coursehistory.setLayoutManager(linearLayoutManager);

        recyclerView_coursehistory.setItemAnimator(new DefaultItemAnimator());
        myRecyclerViewCourseHistoryAdapter = new MyRecyclerViewCourseHistoryAdapter(this,totalList, recyclerView_coursehistory);
        recyclerView_coursehistory.setAdapter(myRecyclerViewCourseHistoryAdapter);

        relativeLayout_coursehistory_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /*--------------------------获取学习历史的数据------------------------------*/
    private void loadCourseHistory() {
        // A new queue is created on every call rather than kept in a field.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String JSONDataUrl = "https://api.study-app.example/myChapter/history?token="+token;
        StringRequest request = new StringRequest(Request.Method.GET,JSONDataUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("----观看记录----->", response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // optString returns the code as text whether the JSON holds a number
                            // or a string, hence the string comparisons. A missing code gives "",
                            // which matches neither branch.
                            String code=jsonObject.optString("code");
                            if ("0".equals(code)) {
                                list=ParseJson.parseCourseHistoryToList(response);
                                myRecyclerViewCourseHistoryAdapter.reloadAll(list,true);
                                Log.i("=====>", "listsize:" + list.size());
                                // The placeholder is toggled after every successful load, so it
                                // stays correct across reloads.
                                if (list.size()==0) {
                                    frameLayout_coursehistory_noCourse.setVisibility(View.VISIBLE);
                                }else{
                                    frameLayout_coursehistory_noCourse.setVisibility(View.GONE);
                                }
                            }else if("40011".equals(code)){
                                ShowRelogin.showReloginWindow(CourseHistoryActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },new Response.ErrorListener() {
            // Errors leave the list and the placeholder as they were, with no message to the user.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", rawCookies);
                return localHashMap;
            }
        };

        // The first attempt times out at 60000 ms and one retry is allowed. With multiplier 1.0,
        // the retry's timeout becomes 60000 + 60000 × 1.0 = 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        requestQueue.add(request);
    }
}
