/*
 * Shows the list of credit rules fetched from the server. initData creates a Volley request queue
 * and reads the cookie and token from the "Login" preferences. initView binds the views and
 * creates ruleList and an adapter over that same list, then calls loadRules. loadRules appends
 * parsed rules into the shared list and notifies the adapter. initData must therefore run before
 * initView, because loadRules needs the queue, token and cookie.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.ListViewCriditsRuleAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriditsRuleActivity extends OldBaseActivity {

    private Typeface iconTypeface;
    private TextView backIcon, titleView;
    private ListView creditsListView;
    private String cookies;
    private String token;
    private RequestQueue requestQueue = null;
    private List<CriditsRule> ruleList;
    private ListViewCriditsRuleAdapter ruleAdapter;

    /**
     * Holder for one rule row: the credit amount, the rule name and its description, read by
     * ListViewCriditsRuleAdapter.
     */
    public class CriditsRule {
        public int credits;
        public String name;
        public String desc;
    }


    /**
     * GETs the rules endpoint with the token in the query string and the stored cookie in a Cookie
     * header. The list is filled only when the response "code" is 0. Any other code leaves the
     * list unchanged and shows nothing.
     */
    private void loadRules() {
        String URL = CjktConstants.MAIN_ADDRESS + "mobile/credits/guize?token=" + token;
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            // Each element must carry credits, name and desc. A missing or
                            // mistyped field throws JSONException, which ends the loop and skips
                            // the notify below. Rules added before that point stay in the list.
                            JSONObject temp = (JSONObject) dataJsonArray.get(i);
                            CriditsRule rule = new CriditsRule();
                            rule.credits = temp.getInt("credits");
                            rule.name = temp.getString("name");
                            rule.desc = temp.getString("desc");
                            ruleList.add(rule);
                        }
                        // Notifying once after the loop makes the ListView redraw with all
                        // appended rules together.
                        ruleAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error, such as no connection, a timeout or an HTTP error status,
                // shows a retry toast and leaves the list empty.
                ToastUtil.showWrong("连接服务器失败，请重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(jsonArrayRequest);
    }


    private void initData() {
        // A new request queue is created per activity instance rather than using a shared one.
        requestQueue = Volley.newRequestQueue(CriditsRuleActivity.this);
        SharedPreferences sharedPreferences = getSharedPreferences("Login",
                Context.MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies", null);
        token = sharedPreferences.getString("token", null);

    }

    private void initView() {
        iconTypeface = IconFont.getInstance();
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("积分规则");
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        creditsListView = (ListView) findViewById(R.id.listView_cridits);
        // The list is created here and handed to the adapter. loadRules mutates this same
        // instance, so it must exist before loadRules is called.
        ruleList = new ArrayList<CriditsRule>();
        ruleAdapter = new ListViewCriditsRuleAdapter(this, ruleList);
        creditsListView.setAdapter(ruleAdapter);
        // Rules load once, when the view is first built; onResume does not reload them.
        loadRules();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_rule);
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
