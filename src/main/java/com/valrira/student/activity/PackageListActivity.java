/*
 * Shows a list of purchasable packages fetched from the server. onCreate reads the login values
 * from the "Login" preferences, sets up the back icon, the title and an adapter over an empty
 * list, then shows a loading window and sends one GET request through Volley. The response handler
 * fills the shared list, asks the adapter to redraw and hides both loading indicators on every
 * outcome; a server code of 40011 opens the relogin window instead. The static accessors let the
 * anonymous callbacks reach the activity's private state.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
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
import com.valrira.student.adapter.ListViewPackageAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.CJKTPackage;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageListActivity extends OldBaseActivity {
    //套餐列表
    private ListView                            listView;
    private TextView iconBack,tvTitle;
    private FrameLayout                         loadingLayout;
    /**
     * The adapter is built over this same list instance, so items added later appear after
     * notifyDataSetChanged without giving the adapter a new list.
     */
    private List<CJKTPackage>                             packages;
    private ListViewPackageAdapter              adapter;
    /**
     * Filled from the "Login" preferences in initData and again in onRestart; each is null when
     * its key has never been stored.
     */
    private String cookie,csrf_key,csrf_value,token;
    private Typeface                            iconTypeface;
    private RequestQueue                        requestQueue =null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packagelist);
        // initData must run before loadPackages, because the request URL and the Cookie header
        // read token and cookie from these fields. initView must run before any response arrives,
        // because the handler uses the list, the adapter and the loading layout.
        initData();
        initView();
        showLoadWindow("努力加载中…");
        loadPackages();
    }



    private void initData() {
        // One request queue is created per activity instance, with this activity as its context.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences prefs = getSharedPreferences("Login", MODE_PRIVATE);
        cookie=prefs.getString("Cookies",null);
        csrf_key=prefs.getString("csrf_code_key",null);
        csrf_value=prefs.getString("csrf_code_value",null);
        token=prefs.getString("token",null);
    }

    private void initView() {
        //初始化图标
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("套餐");
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);

        packages = new ArrayList<CJKTPackage>();
        listView = (ListView) findViewById(R.id.listView_package);
        adapter = new ListViewPackageAdapter(PackageListActivity.this,packages);
        listView.setAdapter(adapter);
    }

    private void loadPackages() {
        // The token is sent in the query string; a null token is appended as the literal text
        // "null" by string concatenation.
        String url2 = CjktConstants.MAIN_ADDRESS + "package" + "?token=" + token;
        final JsonObjectRequest myReq2 = new JsonObjectRequest(Request.Method.GET,
                url2,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws JSONException when "code" is absent, which lands in
                            // the catch below. Code 0 means success, 40011 triggers relogin, and
                            // any other value shows a failure toast.
                            int code = response.getInt("code");
                            if (code == 0) {
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    CJKTPackage cjktp = new CJKTPackage();
                                    // Every field below is required. getString or getInt throws
                                    // JSONException on a missing key, which ends the loop in the
                                    // catch below, where the items added so far are shown.
                                    cjktp.id = jsonObject.getString("id");
                                    cjktp.title = jsonObject.getString("title");
                                    cjktp.img = jsonObject.getString("img");
                                    cjktp.price = jsonObject.getString("price");
                                    cjktp.yprice = jsonObject.getString("yprice");
                                    cjktp.desc = jsonObject.getString("desc");
                                    cjktp.buyer_num = jsonObject.getString("buyer_num");
                                    cjktp.course_num = jsonObject.getString("course_num");
                                    cjktp.video_num = jsonObject.getString("video_num");
                                    cjktp.question_num = jsonObject.getString("question_num");
                                    cjktp.is_buy = jsonObject.getInt("is_buy");
                                    // Items are appended in server order to the list the adapter
                                    // already holds.
                                    getPackages(PackageListActivity.this).add(cjktp);
                                }
                                // A redraw is requested once, after the whole array is parsed,
                                // rather than once per item.
                                getAdapter(PackageListActivity.this).notifyDataSetChanged();
                                getLoadingLayout(PackageListActivity.this).setVisibility(View.GONE);
                                hideLoadWindow();
                            } else if (code == 40011) {
                                ShowRelogin.showReloginWindow(PackageListActivity.this);
                                getLoadingLayout(PackageListActivity.this).setVisibility(View.GONE);
                                hideLoadWindow();
                            } else {
                                ToastUtil.showWrong("加载失败，请重试");
                                getLoadingLayout(PackageListActivity.this).setVisibility(View.GONE);
                                hideLoadWindow();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showWrong("加载失败，请重试");
                            getAdapter(PackageListActivity.this).notifyDataSetChanged();
                            getLoadingLayout(PackageListActivity.this).setVisibility(View.GONE);
                            hideLoadWindow();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors arrive here instead of onResponse; the list
                        // stays as it was and only the loading UI is removed.
                        ToastUtil.showWrong("连接服务器失败，请重试");
                        getLoadingLayout(PackageListActivity.this).setVisibility(View.GONE);
                        hideLoadWindow();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("Cookie",getCookie(PackageListActivity.this));
                return map;
            }
        };
        requestQueue.add(myReq2);
    }

    /**
     * Static accessor used by the request's header override to read the private cookie field.
     */
    public static String getCookie(PackageListActivity packageListActivity) {
        return packageListActivity.cookie;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-reads the stored login values when the activity returns from being stopped, so any
     * request built afterwards uses the refreshed values; no reload is started here.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        SharedPreferences prefs = getSharedPreferences("Login", MODE_PRIVATE);
        cookie=prefs.getString("Cookies",null);
        csrf_key=prefs.getString("csrf_code_key",null);
        csrf_value=prefs.getString("csrf_code_value",null);
        token=prefs.getString("token",null);
    }

    /**
     * Returns the raw List type, so callers add items without generic type checking.
     */
    public static List getPackages(PackageListActivity packageListActivity) {
        return packageListActivity.packages;
    }

    public static ListViewPackageAdapter getAdapter(PackageListActivity packageListActivity) {
        return packageListActivity.adapter;
    }
    public static FrameLayout getLoadingLayout(PackageListActivity packageListActivity) {
        return packageListActivity.loadingLayout;
    }
}
