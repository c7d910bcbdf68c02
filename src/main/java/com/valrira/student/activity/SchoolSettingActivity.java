/*
 * Shows the schools for the area id and grade id passed in the intent extras and saves the tapped
 * school to the user's profile. onCreate sets the layout, then initData reads the stored cookie
 * and token plus the extras, and only after that initView builds the list and calls loadSchools,
 * which needs all of them set. The list is fetched with Volley and appended to schoolList before
 * the adapter is notified; a tap marks the row and posts the school id through the Retrofit
 * client, closing the screen on success.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.ListViewSingleCenterAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.School;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 学校选择：按所选地区（areaid）和年级（gradeid）列出学校，点选后提交到个人资料。
 * 与地区选择共用 activity_gradesetting 布局。
 */
public class SchoolSettingActivity extends OldBaseActivity {
    private TopBar topBar;
    private ListView listView;
    private RequestQueue requestQueue;
    private String cookies;
    private String token;
    private String areaId;
    private int gradeId;
    /**
     * Read by position in the tap handler, so it must stay in the same order as the rows the
     * adapter shows.
     */
    private List<School> schoolList;
    private ListViewSingleCenterAdapter schoolAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_gradesetting);
        initData();
        initView();
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences shared = getSharedPreferences("Login", Activity.MODE_PRIVATE);
        // Both values are null when nothing was stored under these keys; the cookie goes into the
        // request header and the token into the query string of loadSchools.
        cookies = shared.getString("Cookies", null);
        token = shared.getString("token", null);
        // The caller must pass areaid as a String and gradeid as an int; getInt yields 0 when
        // gradeid is absent.
        Bundle bundle = getIntent().getExtras();
        areaId = bundle.getString("areaid");
        gradeId = bundle.getInt("gradeid");
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.getTv_title().setText("选择学校");
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        // The list and adapter are created before loadSchools runs, so the response handler always
        // has a list to append to.
        schoolList = new ArrayList<>();
        schoolAdapter = new ListViewSingleCenterAdapter(this, schoolList);
        listView.setAdapter(schoolAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // changeselected is given the school id, not the row position, and the submit
                // starts at once with no confirmation step.
                School school = schoolList.get(position);
                schoolAdapter.changeselected(school.id);
                submitSchool(school.id);
            }
        });
        loadSchools();
    }

    /**
     * 获取该地区、该年级的学校列表，data 为含 id、name 的数组
     */
    private void loadSchools() {
        // With areaId "12" and gradeId 3 the request path is MAIN_ADDRESS followed by
        // district/school/12?grade=3&token= and the stored token.
        String url = CjktConstants.MAIN_ADDRESS + "district/school/" + areaId + "?grade=" + gradeId + "&token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Code 0 means success; any other code shows the server's msg. An item
                            // without an int id or a name throws JSONException, which ends the
                            // loop and is only printed, so notifyDataSetChanged is skipped.
                            if (response.getInt("code") == 0) {
                                JSONArray data = response.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    School school = new School();
                                    school.id = item.getInt("id");
                                    school.name = item.getString("name");
                                    // Items are appended, never replaced, so calling loadSchools
                                    // twice would list every school twice; initView calls it once.
                                    schoolList.add(school);
                                }
                                schoolAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showWrong(response.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showWrong("连接服务器失败，请重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", cookies);
                return map;
            }
        };
        requestQueue.add(request);
    }

    //向服务器提交所选学校
    private void submitSchool(int schoolId) {
        // The id is sent as a string with the field name school_id; on error the callback's
        // message is shown and the screen stays open so another school can be tapped.
        RetrofitClient.getAPIService().postUpdateProfile(schoolId + "", "school_id").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                ToastUtil.showSuccess("修改成功");
                finish();
            }
        });
    }
}
