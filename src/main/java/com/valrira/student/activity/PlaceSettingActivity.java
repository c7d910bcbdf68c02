/*
 * Lets the user pick a province, then a city, then an area, all in one ListView, with each level
 * fetched by a Volley GET that sends the saved token in the query and the saved cookie as a
 * header. Each successful response turns the values of its "data" object into PlaceData entries.
 * The city and area responses also swap the adapter, retitle the top bar and replace the item
 * click listener, so the same list moves down one level. The chosen ids and names are kept in
 * fields as the user goes. On the final pick, setType decides: 1 posts the area id through
 * Retrofit and closes on success, and 2 hands all six values back to the caller and closes.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.valrira.student.adapter.ListViewPlaceAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 地区选择Activity
 */

public class PlaceSettingActivity extends OldBaseActivity {

    /**
     * Declared without a type argument but filled only with PlaceData by the response handlers;
     * each list is handed to its adapter, and click positions index straight into it.
     */
    private List           provinceList;
    private List           cityList;
    private List           areaList;
    private RequestQueue   requestQueue = null;
    private String         cookies;
    private ListView       listView;
    private TopBar         topBar;
    private String         token;
    private Typeface       typeface;
    private int            setType;    //设置类型：1为直接提交所选地区  2为将所选地区返回给上一界面
    private String         csrfCodeKey;
    private String         csrfCodeValue;
    /**
     * Ids are kept as strings, built by appending "" to the int id in the click handlers; these
     * six fields are read only when setType is 2, to build the result bundle.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String provinceName;
    private String cityName;
    private String areaName;

    /**
     * One adapter per level; the list view is pointed at the city or area adapter only after that
     * level's request succeeds.
     */
    private ListViewPlaceAdapter provinceAdapter;

    private ListViewPlaceAdapter cityAdapter;

    private ListViewPlaceAdapter areaAdapter;

    /**
     * Must run before initView, because loadProvinces uses requestQueue, token and cookies; any
     * preference that was never saved comes back as null.
     */
    private void initData() {

        requestQueue = Volley.newRequestQueue(this);

        SharedPreferences shared = getSharedPreferences("Login", Activity.MODE_PRIVATE);
        cookies = shared.getString("Cookies", null);
        csrfCodeKey = shared.getString("csrf_code_key", null);
        csrfCodeValue = shared.getString("csrf_code_value", null);
        token = shared.getString("token", null);
        // The launching intent must carry extras or getExtras() returns null and this line throws;
        // a missing "settype" key reads as 0, which later takes the switch's default branch, so
        // picking an area does nothing.
        setType = getIntent().getExtras().getInt("settype");
    }

    private void initView() {

        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.getTv_title().setText("选择省份");

        // A missing key reads as 0, the same value the city and area adapters are given as their
        // third argument.
        int provinceid = getIntent().getExtras().getInt("provinceid");

        listView = (ListView) findViewById(R.id.listview);

        provinceList = new ArrayList<PlaceData>();
        cityList = new ArrayList<PlaceData>();
        areaList = new ArrayList<PlaceData>();


        //获取省份信息
        loadProvinces(token);

        provinceAdapter = new ListViewPlaceAdapter(this, provinceList, provinceid);
        cityAdapter = new ListViewPlaceAdapter(this, cityList, 0);
        areaAdapter = new ListViewPlaceAdapter(this, areaList, 0);

        listView.setAdapter(provinceAdapter);

        // This listener covers only the province level; loadCities replaces it once cities arrive.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // arg2 is the tapped row position, which indexes provinceList because the adapter
                // was built over that list.
                PlaceData info = (PlaceData) provinceList.get(arg2);
                provinceAdapter.changeselected(info.id);   //更新已选择省份
                loadCities(info.id);
                provinceId = info.id +"";
                provinceName = info.name;
            }
        });
    }

    //获取省份信息
    private void loadProvinces(final String token) {

        // The token travels in the query string, and getHeaders below adds the cookie.
        String url = CjktConstants.MAIN_ADDRESS + "district/province?token=" + token;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {

                            // Only code 0 fills the list; any other code leaves it empty and shows
                            // no message.
                            int code = response.getInt("code");
                            if (code == 0) {

                                JSONObject C = response.getJSONObject("data");
                                Iterator<String> iterator = C.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    // Each value under "data" is fetched as JSON text and parsed
                                    // again. For example, {"11":{"id":11,"name":"A"}} gives one
                                    // PlaceData with id 11 and name "A"; the key itself is not
                                    // used.
                                    String json = C.getString(key);

                                    JSONObject json2 = new JSONObject(json);

                                    int id = json2.getInt("id");
                                    String name = json2.getString("name");

                                    PlaceData info = new PlaceData();
                                    info.id = id;
                                    info.name = name;
                                    provinceList.add(info);
                                }

                                provinceAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Any network or HTTP failure only shows a toast, and the list stays as it was.
                ToastUtil.showWrong("连接服务器失败，请重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The stored cookie is sent with every request made by this activity.
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", cookies);
                return map;
            }
        };

            requestQueue.add(jsonObjectRequest);

    }

    //获取城市信息
    private void loadCities(int provinceId) {

        // Cities are requested by province id in the path, for example district/area/11.
        String url = CjktConstants.MAIN_ADDRESS + "district/area/" + provinceId + "?token=" + token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            int code = response.getInt("code");
                            if (code == 0) {

                                JSONObject C = response.getJSONObject("data");
                                Iterator<String> iterator = C.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String json = C.getString(key);

                                    JSONObject json2 = new JSONObject(json);

                                    int id = json2.getInt("id");
                                    String name = json2.getString("name");

                                    PlaceData info = new PlaceData();
                                    info.id = id;
                                    info.name = name;
                                    cityList.add(info);
                                }


                                // The adapter is swapped only on success, so after a failed
                                // request the province list stays on screen and the user can pick
                                // again.
                                listView.setAdapter(cityAdapter);
                                topBar.getTv_title().setText("选择城市");

                                // This replaces the province listener, so from now on row
                                // positions index cityList.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                        PlaceData info = (PlaceData) cityList.get(arg2);
                                        cityAdapter.changeselected(info.id);   //更新已选择城市
                                        loadAreas(info.id);
                                        cityId = info.id + "";
                                        cityName = info.name;
                                    }
                                });


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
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
            requestQueue.add(jsonObjectRequest);

    }

    //获取地区信息
    private void loadAreas(int cityId) {

        // Areas are requested by city id in the path; the cityId parameter here hides the field of
        // the same name.
        String url = CjktConstants.MAIN_ADDRESS + "district/city/" + cityId + "?token=" + token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            int code = response.getInt("code");
                            if (code == 0) {

                                JSONObject C = response.getJSONObject("data");
                                Iterator<String> iterator = C.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String json = C.getString(key);

                                    JSONObject json2 = new JSONObject(json);

                                    int id = json2.getInt("id");
                                    String name = json2.getString("name");

                                    PlaceData info = new PlaceData();
                                    info.id = id;
                                    info.name = name;
                                    areaList.add(info);
                                }

                                listView.setAdapter(areaAdapter);
                                topBar.getTv_title().setText("选择地区");

                                // Listener for the last level; the area id and name are stored
                                // before the branch, so case 2 can read them.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                        PlaceData info = (PlaceData) areaList.get(arg2);
                                        areaId = info.id + "";
                                        areaName = info.name;
                                        switch (setType){
                                            case 1:
                                                // The screen closes only when submitArea gets a
                                                // successful reply; on error the user stays on the
                                                // area list.
                                                areaAdapter.changeselected(info.id);
                                                submitArea(info.id);
                                                break;
                                            case 2:
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("province_id",provinceId);
                                                // Qualified with PlaceSettingActivity.this because
                                                // the int parameter cityId of loadAreas hides the
                                                // String field.
                                                bundle.putString("city_id",PlaceSettingActivity.this.cityId);
                                                bundle.putString("area_id",areaId);
                                                bundle.putString("province_str",provinceName);
                                                bundle.putString("city_str",cityName);
                                                bundle.putString("area_str",areaName);
                                                intent.putExtras(bundle);
                                                // The caller receives result code 2, not RESULT_OK,
                                                // and must check for 2 to read these extras.
                                                setResult(2,intent);
                                                finish();
                                                break;
                                            // Reached when setType is neither 1 nor 2, including
                                            // the 0 read from a missing "settype" extra; the
                                            // selection is recorded but nothing else happens.
                                            default:
                                                break;
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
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
            requestQueue.add(jsonObjectRequest);

    }

    //向服务器提交所选地区
    private void submitArea(final int areaid) {

        SharedPreferences sharedPreferences = getSharedPreferences("Login",Activity.MODE_PRIVATE);
        csrfCodeValue = sharedPreferences.getString("csrf_code_value",null);
       final  String url = CjktConstants.MAIN_ADDRESS + "profile/onLoginStateChanged";

        // Sends the area id as the value together with the field name "area_id". onError shows the
        // server's message and keeps the screen open; onSuccess shows a success toast and closes
        // it.
        RetrofitClient.getAPIService().postUpdateProfile(areaid+"", "area_id").enqueue(new HttpCallback<BaseResponse>() {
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

    /**
     * Holds one row from the server, its numeric id and display name; an inner class, so each
     * instance keeps a reference to the activity.
     */
    public class PlaceData {
        public int id;
        public String name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        // The layout must be set before initView, which looks up topbar and listview in it.
        setContentView(R.layout.activity_gradesetting);
        initData();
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
}
