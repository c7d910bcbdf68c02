/*
 * Shows the ranking of users for one video. On creation, initData builds the Volley queue, reads
 * the stored login cookie, creates the list and its adapter, and takes the video id from the
 * launching intent. initView then attaches that adapter to the ListView, and getRankData fetches
 * the rank. Each rank entry is turned into a UserInfo and appended to the shared list before the
 * adapter is told to redraw. The order of the three calls matters, because each step uses fields
 * set by the one before it.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.Adapter.ListViewVideoRankAdapter;
import com.valrira.model.UserInfo;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.tools.ShowRelogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoRankActivity extends OldBaseActivity {
    /**
     * Backing list shared by reference with rankAdapter; responses only append to it, so the
     * adapter always reads this same instance.
     */
    private List<UserInfo> userlist;
    private ListViewVideoRankAdapter rankAdapter;
    private ListView listView_rank;
    private TextView icon_back ,icon_blank;
    private Typeface iconfont;
    /**
     * Created in initData; it stays null until then, so getRankData must not run earlier.
     */
    private RequestQueue mQueue = null;//创建请求队列
    private String vid;
    /**
     * Both come from the "Login" preferences and are null when the key is absent; rawCookies is
     * sent as the Cookie header of the rank request.
     */
    private String rawCookies, token;
    private RelativeLayout layout_back ,layout_blank ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videorank);
        // initData must come first: initView hands rankAdapter to the ListView, and getRankData
        // needs mQueue, rawCookies and userlist.
        initData();
        initView();
        getRankData(vid);
    }

    private void initView() {
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        icon_back = (TextView) findViewById(R.id.icon_back);
        icon_back.setTypeface(iconfont);
        icon_blank = (TextView) findViewById(R.id.icon_blank);
        icon_blank.setTypeface(iconfont);
        listView_rank = (ListView) findViewById(R.id.listView_rank);
        layout_blank = (RelativeLayout) findViewById(R.id.layout_blank);
        layout_back=(RelativeLayout)findViewById(R.id.layout_back);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // rankAdapter was built in initData, so the list view and the response handler share one
        // adapter and one userlist.
        listView_rank.setAdapter(rankAdapter);
    }

    private void initData() {
        mQueue= Volley.newRequestQueue(this);
        SharedPreferences shadata = getSharedPreferences("Login", MODE_PRIVATE);
        rawCookies = shadata.getString("Cookies", null);
        token = shadata.getString("token", null);
        userlist = new ArrayList<UserInfo>();
        rankAdapter = new ListViewVideoRankAdapter(this, userlist);
        // The launching intent must carry extras holding a "vid" string; with no extras,
        // getExtras() returns null and this line throws.
        vid=getIntent().getExtras().getString("vid");
    }

    private void getRankData(String vid) {
        // The video id is appended as is to the query string.
        String URL = "https://api.learnhub.example/chapter/video_rank?video_id="+vid;
        //请求排行数据
        JsonObjectRequest rankdataRequest = new JsonObjectRequest(Request
                .Method.GET,
                URL, null,new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code=response.getInt("code");
                    // Only code 0 fills the list; 40011 opens the relogin window, and any other
                    // code leaves the list unchanged with no message.
                    if(code==0) {
                        JSONArray rank = response.getJSONObject("data").getJSONArray("rank");
                        for (int i = 0; i < rank.length(); i++) {
                            JSONObject rankuser = rank.getJSONObject(i);
                            UserInfo userInfo = new UserInfo();
                            String avatar = rankuser.getString("avatar");
                            String nick = rankuser.getString("nick");
                            String credits = rankuser.getString("credits");
                            userInfo.avatar = avatar;
                            userInfo.nick = nick;
                            userInfo.cridits = credits;
                            // Rows keep the order of the server's rank array, so list position
                            // follows rank position.
                            userlist.add(userInfo);
                        }
                        // A single notify after the whole array is parsed redraws every new row at
                        // once.
                        rankAdapter.notifyDataSetChanged();
                    }else if(code==40011){
                        ShowRelogin.showReloginWindow(VideoRankActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only shows a toast, and the list keeps whatever it
                // held.
                Toast.makeText(VideoRankActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        }){
            /** 重写获取header方法，设置Cookie */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap();
                // The raw cookie string stored at login is sent unchanged as the Cookie header.
                localHashMap.put("Cookie", rawCookies);
                return localHashMap;
            }
        };

        //把请求添加到队列中
        mQueue.add(rankdataRequest);
    }
}
