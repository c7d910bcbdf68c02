/*
 * Shows the student's homework history page by page from the server, grouped by date. onCreate()
 * reads the saved cookie and token, sets the pull-to-refresh view to load from the footer only,
 * and requests page 1; each footer pull increments page and requests the next page. loadHomework()
 * sends a Volley GET with the token in the query and the cookie as a header. It parses the VIP
 * fields and date groups into DateSection objects and a flat item list shared with the list
 * adapter, then updates the loading, empty and footer state. A failed later page steps the page
 * counter back, so the next pull asks for the same page again.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.model.HomeWork;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.HomeworkGroupAdapter;
import com.valrira.student.adapter.HomeworkListAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ApiConfig;
import com.valrira.student.util.IconFontUtil;
import com.valrira.student.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业记录：部分加载数据
 */
public class HomeworkHistoryNewActivity extends OldBaseActivity implements
    PullToRefreshView.OnFooterRefreshListener,
    PullToRefreshView.OnPullHalfListener,
    PullToRefreshView.OnPullListener{

  private TextView backButton, titleText;
  private String cookie, accessToken;
  private PullToRefreshView refreshView;
  private Typeface iconTypeface;
  private FrameLayout blankLayout, loadingLayout;
  private ListView listView;

  /**
   * Flat list of every loaded item across pages. The same list object is given to the list
   * adapter, so adding here and then calling notifyDataSetChanged() refreshes the ListView.
   */
  private List<HomeWork> homeworkItems;
  private HomeworkListAdapter adapter;

  /**
   * Date groups, each with its own HomeworkGroupAdapter; they are replaced on a first-page load
   * and appended to on later pages.
   */
  private List<DateSection> dateSections;

  private RequestQueue requestQueue = null;
  /**
   * VIP state from the latest response that had a vip object; it is passed to each new group
   * adapter.
   */
  private boolean isVip;
  private int vipDaysCount;
  private String vipDatetime, vipDays;
  /**
   * Page last requested, starting at 1. onFooterRefresh() raises it before the request, and the
   * failure paths lower it again.
   */
  private int page = 1;

  /**
   * initData() must run before initViews(), because the adapter is built on homeworkItems, which
   * initData() creates.
   */
  @Override public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    setContentView(R.layout.activity_homeworkhistory);
    initData();
    initViews();
    showLoadWindow("努力加载中…");
    loadHomework(page, false);
  }

  private void initViews() {
    iconTypeface = IconFontUtil.getTypeface();
    backButton = (TextView) findViewById(R.id.icon_back);
    backButton.setTypeface(iconTypeface);
    titleText = (TextView) findViewById(R.id.tv_title);
    titleText.setText("作业记录");
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
    loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);

    refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
    refreshView.setOnFooterRefreshListener(this);
    refreshView.setOnPullHalfListener(this);
    refreshView.setOnPullListener(this);
    // Top pull-to-refresh is off, so only the footer triggers loading.
    refreshView.setEnablePullTorefresh(false);

    listView = (ListView) findViewById(R.id.Listview_homeworkbytime);
    adapter = new HomeworkListAdapter(this, homeworkItems);
    listView.setAdapter(adapter);
  }

  private void initData() {
    requestQueue = Volley.newRequestQueue(this);
    // Cookie and token from the Login preferences; either is null if nothing was stored, and
    // onRestart() reads them again.
    SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
    cookie = preferences.getString("Cookies", null);
    accessToken = preferences.getString("token", null);

    dateSections = new ArrayList<>();
    homeworkItems = new ArrayList<>();
  }

  /**
   * isChangePage is true for footer loads of later pages and false for the first load. It decides
   * whether old groups are cleared, how an empty page is reported and whether the footer spinner
   * is stopped.
   */
  private void loadHomework(int page, final boolean isChangePage) {
    String url = ApiConfig.BASE_URL + "member/homework?page=" + page + "&token=" + accessToken + "&from=app";
    Log.i("page", "page=" + page);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
        new Response.Listener<JSONObject>() {
          @Override public void onResponse(JSONObject response) {
            Log.i("response", response.toString());
            try {
              int code = response.getInt("code");
              if (code == 0) {
                JSONObject jobData = response.getJSONObject("data");
                // 解析vip数据
                JSONObject jobVip = jobData.optJSONObject("vip");
                // A response without a vip object keeps the previous VIP values.
                if (jobVip != null) {
                  isVip = jobVip.optBoolean("is_vip");
                  vipDatetime = jobVip.optString("datetime");
                  vipDays = jobVip.optString("days");
                  // "days" is read twice: as text, and as an int count for the group adapters.
                  vipDaysCount = jobVip.optInt("days");
                }
                // 解析按日期分组的作业数据
                JSONArray jaPager = jobData.optJSONArray("homeworks");
                // Only a non-empty homeworks array changes the data; on a first-page load the
                // existing groups are removed before the new ones are added.
                if (jaPager != null && jaPager.length() != 0) {
                  if (!isChangePage) dateSections.removeAll(dateSections);
                  for (int i = 0; i < jaPager.length(); i++) {
                    JSONObject jobPager = jaPager.getJSONObject(i);
                    String date = jobPager.getString("date");
                    Log.i("data", date);
                    JSONArray jaHomework = jobPager.getJSONArray("homeworks");
                    DateSection ds = new DateSection();
                    ds.date = date;
                    ds.items = new ArrayList<>();
                    for (int j = 0; j < jaHomework.length(); j++) {
                      JSONObject jobHomework = jaHomework.getJSONObject(j);
                      HomeWork item = new HomeWork();
                      item.name = jobHomework.optString("name");
                      item.teacher_name = jobHomework.optString("teacher_name");
                      item.starttime = jobHomework.optString("starttime");
                      item.endtime = jobHomework.optString("endtime");
                      item.subject = jobHomework.optString("subject");
                      item.homework_id = jobHomework.optString(("homework_id"));
                      item.subject_id = jobHomework.optInt("subject_id");
                      item.id = jobHomework.optString("id");
                      item.avatar = jobHomework.optString("avatar");
                      item.type = jobHomework.optInt("type");
                      item.expire = jobHomework.optInt("expire");
                      item.completed = jobHomework.optInt("completed");
                      ds.items.add(item);
                      // Each item goes both into its date group and into the flat list behind the
                      // ListView.
                      homeworkItems.add(item);
                    }
                    // 为该日期分组创建适配器
                    ds.adapter = new HomeworkGroupAdapter(ds.items, HomeworkHistoryNewActivity.this,
                        isVip, vipDaysCount);
                    //加入数据
                    dateSections.add(ds);
                  }
                  Log.i("size", dateSections.size() + "");
                  adapter.notifyDataSetChanged();
                } else if (isChangePage) {
                  new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                      Toast.makeText(HomeworkHistoryNewActivity.this, "没有更多作业了", Toast.LENGTH_SHORT)
                          .show();
                      refreshView.onFooterRefreshComplete();
                    }
                  }, 1000);
                } else {
                  blankLayout.setVisibility(View.VISIBLE);
                }
                // Any successful later-page response stops the footer spinner one second later.
                if (isChangePage) {
                  new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                      refreshView.onFooterRefreshComplete();
                    }
                  }, 1000);
                }
                // The loading indicators are hidden whether or not the page had data.
                loadingLayout.setVisibility(View.GONE);
                hideLoadWindow();
              } else {
                loadingLayout.setVisibility(View.GONE);
                hideLoadWindow();
                if (isChangePage) {
                  HomeworkHistoryNewActivity.this.page--;
                  refreshView.onFooterRefreshComplete();
                }
                Toast.makeText(HomeworkHistoryNewActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT)
                    .show();
              }
            } catch (JSONException e) {
              // Parse errors only print a stack trace.
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      // Network or HTTP errors get the same rollback as a non-zero code, with a different toast.
      @Override public void onErrorResponse(VolleyError error) {
        loadingLayout.setVisibility(View.GONE);
        hideLoadWindow();
        if (isChangePage) {
          HomeworkHistoryNewActivity.this.page--;
          refreshView.onFooterRefreshComplete();
        }
        Toast.makeText(HomeworkHistoryNewActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT)
            .show();
      }
    }) {
      // Sends the stored login cookie as the Cookie header of this request.
      @Override public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", cookie);
        return headers;
      }
    };
    requestQueue.add(request);
  }

  /**
   * One date's homework: its date text, its items, and a group adapter built over those items.
   */
  private class DateSection {
    String date;
    List<HomeWork> items;
    HomeworkGroupAdapter adapter;
  }

  /**
   * Called by the view on a footer pull; it moves to the next page and loads it as an appended
   * page.
   */
  @Override public void onFooterRefresh(PullToRefreshView view) {
    page++;
    loadHomework(page, true);
  }

  @Override public void onResume() {
    // Page start and end are reported to MobclickAgent under the same name, which pairs the two
    // events for this screen.
    MobclickAgent.onPageStart("HomeworkHistoryScreen"); //统计页面
    super.onResume();
  }

  @Override public void onPause() {
    MobclickAgent.onPageEnd("HomeworkHistoryScreen");
    super.onPause();
  }

  @Override public void onPullhalf() {

  }

  @Override public void onPull() {

  }

  /**
   * Reads the login cookie and token again on return to this activity, so later requests use any
   * values saved in the meantime.
   */
  @Override protected void onRestart() {
    super.onRestart();
    SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
    cookie = preferences.getString("Cookies", null);
    accessToken = preferences.getString("token", null);
  }
}
