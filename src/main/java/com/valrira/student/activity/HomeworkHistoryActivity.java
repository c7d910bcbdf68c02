/*
 * Shows a student's homework history grouped by date, loaded page by page from the server and
 * drawn as a timeline where each date row holds its own nested list. onCreate reads the saved
 * cookie and token, builds the views, then asks for page 1. Pulling the footer asks for the next
 * page and appends it, while a first-page load replaces the list. Each response also refreshes the
 * membership fields (VIP flag and remaining days), which the date adapter's click handler reads to
 * open a tapped homework directly, show a once-a-day membership reminder first, or refuse it.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.valrira.student.adapter.HomeworkRecordAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.model.ClassesHomeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业记录Activity
 */
public class HomeworkHistoryActivity extends OldBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {
    private TopBar topBar;

    /**
     * Only footer (load-more) pulling is used; pull-down refresh is switched off in initView, so
     * the list is rebuilt only by the first request in onCreate.
     */
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    /**
     * loadingLayout is hidden once a response or error arrives; blankLayout is made visible only
     * when the first page comes back with no homework.
     */
    private FrameLayout loadingLayout, blankLayout;

    /**
     * One entry per date group, in server order; the same list object is shared with dateAdapter,
     * so changes here must be followed by notifyDataSetChanged.
     */
    private List<HomeworkDate> homeworkDates;
    private ListHomeworkDateAdapter dateAdapter;

    /**
     * One date group: its date label, the homework parsed for that date, and a
     * HomeworkRecordAdapter built once over that same list so the nested ListView can reuse it on
     * every getView.
     */
    public class HomeworkDate {
        public String date;
        public List<ClassesHomeBean.HomeworksBean> homeworks;
        public HomeworkRecordAdapter adapter;

        private HomeworkDate() {
        }
    }

    /**
     * One-based page index; onFooterRefresh increments it before requesting, and failed load-more
     * requests decrement it so the next pull asks for the same page again.
     */
    private int currentPage = 1;
    private Typeface typeface;

    /**
     * isVip and remainingDays are overwritten from the "vip" object of each successful response;
     * when no response has carried one, remainingDays stays 0 and taps fall into the non-member
     * dialog path.
     */
    private boolean isVip;
    private int remainingDays;
    private String datetime;
    private String days;
    /**
     * Read from the "Login" preferences; token goes into the query string and cookie into the
     * Cookie header of every request.
     */
    private String cookie, token;
    private RequestQueue requestQueue = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_homeworkhistory);
        initData();
        initView();
        showLoadWindow("努力加载中…");
        requestHomeworks(currentPage, false);
    }

    /**
     * Sends one GET for the given page; isLoadMore decides whether results are appended (footer
     * pull) or replace the current list (first load), and which footer and page-counter cleanup
     * runs afterwards.
     */
    private void requestHomeworks(int page, final boolean isLoadMore) {
        String url = CjktConstants.MAIN_ADDRESS + "member/homework?page=" + page + "&token=" + token + "&from=app";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String ss = response.toString();
                try {
                    int code = response.getInt("code");
                    // A code of 0 means success; any other code is treated like a network failure
                    // for paging (page rolled back on load-more) but shows no message.
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        JSONObject vip = data.optJSONObject("vip");//vip信息
                        if (vip != null) {
                            isVip = vip.optBoolean("is_vip");
                            datetime = vip.optString("datetime");
                            days = vip.optString("days");
                            // The "days" string is parsed into remainingDays, which later picks
                            // the click path: for example 10 opens homework directly, 3 shows the
                            // daily reminder, and 0 blocks doing homework.
                            remainingDays = Integer.parseInt(days);
                        }
                        JSONArray homeworks = data.optJSONArray("homeworks");

                        // An absent or empty "homeworks" array means there is nothing on this
                        // page: on load-more a toast and footer completion are posted after 1000
                        // ms, on a first load the blank placeholder is shown.
                        if (homeworks == null || homeworks.length() == 0) {
                            if (isLoadMore) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showWrong("没有更多作业了");
                                        pullToRefreshView.onFooterRefreshComplete();
                                    }
                                }, 1000);

                            } else {
                                blankLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!isLoadMore) {
                                // A first-page load clears earlier groups so the list is replaced
                                // rather than duplicated; load-more keeps them and appends.
                                homeworkDates.removeAll(homeworkDates);
                            }
                            // Each array element is one date group whose inner "homeworks" array
                            // is copied field by field into beans; any missing required key throws
                            // JSONException, which ends parsing of the rest of the response.
                            for (int i = 0; i < homeworks.length(); i++) {
                                JSONObject homeworkJson = homeworks.getJSONObject(i);
                                String date = homeworkJson.getString("date");
                                JSONArray homeworkArray = homeworkJson.getJSONArray("homeworks");
                                HomeworkDate mHomeworkDate = new HomeworkDate();
                                mHomeworkDate.date = date;
                                mHomeworkDate.homeworks = new ArrayList<>();
                                for (int j = 0; j < homeworkArray.length(); j++) {
                                    JSONObject mHomeworkJson = homeworkArray.getJSONObject(j);
                                    ClassesHomeBean.HomeworksBean mHomework = new ClassesHomeBean.HomeworksBean();
                                    mHomework.setId(mHomeworkJson.getString("id"));
                                    mHomework.setAvatar(mHomeworkJson.getString("avatar"));
                                    mHomework.setStarttime(mHomeworkJson.getString("starttime"));
                                    mHomework.setEndtime(mHomeworkJson.getString("endtime"));
                                    mHomework.setHomework_id(mHomeworkJson.getString("homework_id"));
                                    mHomework.setSubject(mHomeworkJson.getString("subject"));
                                    mHomework.setSubject_id(mHomeworkJson.getInt("subject_id"));
                                    mHomework.setTeacher_name(mHomeworkJson.getString("teacher_name"));
                                    mHomework.setName(mHomeworkJson.getString("name"));
                                    mHomework.setCompleted(mHomeworkJson.getInt("completed"));
                                    mHomework.setExpire(mHomeworkJson.getInt("expire"));
                                    mHomework.setType(mHomeworkJson.getInt("type"));
                                    mHomework.setCate(mHomeworkJson.getString("cate"));
                                    mHomework.setWholeendtime(mHomeworkJson.getString("wholeendtime"));
                                    mHomeworkDate.homeworks.add(mHomework);
                                }
                                // The nested adapter is created here, once per group, so getView
                                // only attaches it and never rebuilds it while scrolling.
                                mHomeworkDate.adapter = new HomeworkRecordAdapter(HomeworkHistoryActivity.this, mHomeworkDate.homeworks);
                                homeworkDates.add(mHomeworkDate);
                            }
                            String size = ""+homeworkDates.size();
                            dateAdapter.notifyDataSetChanged();
                        }

                        // On load-more the footer spinner is closed 1000 ms later rather than at
                        // once; on an empty page this is posted in addition to the toast runnable
                        // above.
                        if (isLoadMore) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pullToRefreshView.onFooterRefreshComplete();
                                }
                            }, 1000);

                        }
                        loadingLayout.setVisibility(View.GONE);
                        hideLoadWindow();
                    } else {
                        // On a failure code during load-more the page counter is rolled back so
                        // the next pull asks for the same page.
                        if (isLoadMore) {
                            currentPage--;
                            pullToRefreshView.onFooterRefreshComplete();
                        }
                        loadingLayout.setVisibility(View.GONE);
                        hideLoadWindow();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors undo the page increment on load-more, close the footer and
                // loading indicators, and show Volley's error message.
                if (isLoadMore) {
                    currentPage--;
                    pullToRefreshView.onFooterRefreshComplete();
                }
                loadingLayout.setVisibility(View.GONE);
                hideLoadWindow();
                ToastUtil.showFail(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mHeaders = new HashMap<>();
                mHeaders.put("Cookie", cookie);
                return mHeaders;
            }

        };
        requestQueue.add(jsonObjectRequest);
    }

    private void initData() {
        // One Volley queue per activity instance, used for all page requests.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Both values may be null when nothing was saved under these keys, in which case they are
        // passed on as they are.
        cookie = sharedPreferences.getString("Cookies", null);
        token = sharedPreferences.getString("token", null);
        homeworkDates = new ArrayList<>();
    }


    private void initView() {
        typeface = IconFont.getInstance();
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.getTv_title().setText("作业记录");
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnPullHalfListener(this);
        pullToRefreshView.setOnPullListener(this);
        // Pull-down refresh is turned off so only the footer listener triggers requests here.
        pullToRefreshView.setEnablePullTorefresh(false);

        listView = (ListView) findViewById(R.id.Listview_homeworkbytime);
        // The adapter holds the same list instance that requestHomeworks fills, so it sees
        // appended groups after notifyDataSetChanged.
        dateAdapter = new ListHomeworkDateAdapter(homeworkDates);
        listView.setAdapter(dateAdapter);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The counter is advanced before the request; requestHomeworks rolls it back if that page
        // fails.
        currentPage++;
        requestHomeworks(currentPage, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Credentials are re-read when returning to this activity so later page requests use
        // whatever login values are saved now.
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookie = sharedPreferences.getString("Cookies", null);
        token = sharedPreferences.getString("token", null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPullhalf() {

    }

    /**
     * PullToRefreshView drag listener.
     */
    @Override
    public void onPull() {

    }

    /**
     * 按日期分组的作业列表Adapter
     */
    public class ListHomeworkDateAdapter extends BaseAdapter {
        /**
         * Holds a reference to the activity's homeworkDates list rather than a copy, so its size
         * and items follow that list.
         */
        private List<HomeworkDate> dates;

        public ListHomeworkDateAdapter(List<HomeworkDate> dates) {
            this.dates = dates;
        }

        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row view through ViewHolder and draws the timeline connectors by position,
         * then attaches the group's nested adapter and a click handler that decides what tapping a
         * homework does.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(HomeworkHistoryActivity.this).inflate(R.layout.item_list_homeworkdate, null);
                holder.clockIcon = (TextView) convertView.findViewById(R.id.icon_clock);
                holder.clockIcon.setTypeface(typeface);
                holder.topLine = convertView.findViewById(R.id.view_top);
                holder.midLine = convertView.findViewById(R.id.view_mid);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.homeworkList = (MyListView) convertView.findViewById(R.id.ListView_homework);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final HomeworkDate homeworkDate = dates.get(position);
            // A single group shows no connectors or clock icon; with several, the first hides its
            // top line and the last hides its mid line, e.g. with three dates row 0 shows only the
            // mid line, row 1 both, row 2 only the top line.
            if (dates.size() == 1) {
                holder.topLine.setVisibility(View.INVISIBLE);
                holder.midLine.setVisibility(View.INVISIBLE);
                holder.clockIcon.setVisibility(View.INVISIBLE);

            } else {
                if (position == 0) {
                    holder.topLine.setVisibility(View.INVISIBLE);
                } else {
                    holder.topLine.setVisibility(View.VISIBLE);
                }
                if (position == dates.size() - 1) {
                    holder.midLine.setVisibility(View.INVISIBLE);
                } else {
                    holder.midLine.setVisibility(View.VISIBLE);
                }
            }

            holder.timeText.setText(homeworkDate.date);
            // The nested adapter was built with the response, so the same adapter object is set
            // again when a recycled row shows this group.
            holder.homeworkList.setAdapter(homeworkDate.adapter);
            // The listener is replaced on each getView so it captures the homeworkDate for this
            // position, not the one the recycled view showed before.
            holder.homeworkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An expire value of 0 takes the unexpired path gated by membership and start
                    // time; any other value takes the expired path below, which allows review for
                    // a limited time.
                    if (homeworkDate.homeworks.get(position).getExpire() == 0) {
                        final String id1 = homeworkDate.homeworks.get(position).getId();
                        final String avatar = homeworkDate.homeworks.get(position).getAvatar();
                        final String teacher_name = homeworkDate.homeworks.get(position).getTeacher_name();
                        // Membership gating: more than 7 remaining days opens the homework
                        // directly, 1 to 7 days shows the reminder dialog at most once per day,
                        // and 0 or fewer shows the dialog with doing homework disabled.
                        if (remainingDays > 0) {
                            if (remainingDays > 7) {
                                // Current time in seconds is compared with the start time parsed
                                // with the pattern "yyyy年MM月dd日 HH:mm"; before that moment only a
                                // toast is shown.
                                if (System.currentTimeMillis() / 1000 >= DateUtils.getTimeStamp(homeworkDate.homeworks.get(position).getStarttime(), "yyyy年MM月dd日 HH:mm")) {
                                    // Type 1 opens DoHomeworkActivity with id, teacher name and
                                    // avatar; type 2 opens HomeworkExerciseActivity with only the
                                    // id; other types do nothing.
                                    if (homeworkDate.homeworks.get(position).getType() == 1) {
                                        Intent intent = new Intent(HomeworkHistoryActivity.this, DoHomeworkActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", id1);
                                        bundle.putString("teacher_name", teacher_name);
                                        bundle.putString("avatar", avatar);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (homeworkDate.homeworks.get(position).getType() == 2) {
                                        Intent intent = new Intent(HomeworkHistoryActivity.this, HomeworkExerciseActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", homeworkDate.homeworks.get(position).getId());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                } else {
                                    ToastUtil.showWrong("别急，还没到开始时间呢");
                                }
                            } else {
                                // Formatting now with a fixed 00:00:00 time and parsing it back
                                // through Date gives the start of the current day in local time,
                                // used as the boundary for the once-a-day check.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd 00:00:00");
                                Date date = new Date(simpleDateFormat.format(new Date()));
                                long tomorrow = date.getTime();
                                String tomorrow_s = tomorrow + "";
                                SharedPreferences sp = getSharedPreferences("VIPCheck", Context.MODE_PRIVATE);
                                // last_time defaults to 0, so the first tap on a device always
                                // shows the reminder.
                                long last_day = sp.getLong("last_time", 0);
                                // If the last reminder was before today's midnight it is shown
                                // again and now is stored; e.g. a reminder stored at 20:00
                                // yesterday is below today's 00:00, so the dialog appears, while a
                                // second tap today finds last_time above midnight and opens the
                                // homework directly.
                                if (last_day - tomorrow < 0) {
                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    Date date1 = new Date(simpleDateFormat1.format(new Date()));
                                    long now = date1.getTime();
                                    String now_s = now + "";
                                    SharedPreferences.Editor editor = getSharedPreferences("VIPCheck", Context.MODE_PRIVATE).edit();
                                    editor.putLong("last_time", now);
                                    editor.commit();
                                    // is24 is true on this path, so the dialog lets the user
                                    // continue; the final argument tells it whether the start time
                                    // has been reached.
                                    openRemindDialog(homeworkDate, position, id1, true, System.currentTimeMillis() / 1000 >= DateUtils.getTimeStamp(homeworkDate.homeworks.get(position).getStarttime(), "yyyy年MM月dd日 HH:mm") ? true : false);
                                } else {
                                    if (System.currentTimeMillis() / 1000 >= DateUtils.getTimeStamp(homeworkDate.homeworks.get(position).getStarttime(), "yyyy年MM月dd日 HH:mm")) {
                                        if (homeworkDate.homeworks.get(position).getType() == 1) {
                                            Intent intent = new Intent(HomeworkHistoryActivity.this, DoHomeworkActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("id", id1);
                                            bundle.putString("teacher_name", teacher_name);
                                            bundle.putString("avatar", avatar);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else if (homeworkDate.homeworks.get(position).getType() == 2) {
                                            Intent intent = new Intent(HomeworkHistoryActivity.this, HomeworkExerciseActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("id", homeworkDate.homeworks.get(position).getId());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    } else {
                                        ToastUtil.showWrong("别急，还没到开始时间呢");
                                    }
                                }
                            }
                        } else {
                            // With no remaining days the dialog is opened with is24 false, which
                            // greys out the do-homework button and only allows going to recharge.
                            openRemindDialog(homeworkDate, position, id1, false, System.currentTimeMillis() / 1000 >= DateUtils.getTimeStamp(homeworkDate.homeworks.get(position).getStarttime(), "yyyy年MM月dd日 HH:mm") ? true : false);
                        }
                    } else {
                        ClassesHomeBean.HomeworksBean homeworksBean = homeworkDate.homeworks.get(position);
                        long time = System.currentTimeMillis() / 1000;
                        // l is the number of seconds since the homework's overall end time, parsed
                        // with "yyyy-MM-dd HH:mm:ss", and is turned into days by
                        // DateUtils.timeStamp2Days.
                        long l = time - DateUtils.getTimeStamp(homeworksBean.getWholeendtime(), "yyyy-MM-dd HH:mm:ss");
                        //获取时间相差的天数
                        long Days = DateUtils.timeStamp2Days(l, 10);
                        // Expired homework can still be opened while at most 7 days have passed by
                        // that count; after that only a toast is shown.
                        if (Days <= 7) {
                            String id1 = homeworksBean.getId();
                            if (homeworksBean.getType() == 1) {
                                Intent intent = new Intent(HomeworkHistoryActivity.this, DoHomeworkActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id1);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (homeworksBean.getType() == 2) {
                                // Expired type 2 homework opens the explanation screen under the
                                // key "hid", unlike the unexpired path which uses "id".
                                Intent intent = new Intent(HomeworkHistoryActivity.this, LookExerciseExplainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("hid", homeworksBean.getId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtil.showWrong("该作业已失效，不能再继续看视频做练习～");
                        }
                    }
                }
            });
            return convertView;
        }

        //点击未过期的作业后弹出vip提醒Dialog
        private void openRemindDialog(final HomeworkDate homeworkDate, int position, final String id, boolean is24, final boolean isStared) {
            // Builds the membership reminder dialog: is24 selects whether doing homework is still
            // allowed, isVip picks the message text, and isStared says whether the start time has
            // passed when the button is tapped.
            final AlertDialog dialog = new AlertDialog.Builder(HomeworkHistoryActivity.this, R.style.dialog_center).create();
            final Window window = dialog.getWindow();
            // The dialog is shown before its window content is replaced with the custom layout, so
            // the views looked up below come from that layout.
            dialog.show();
            window.setContentView(R.layout.alertdialob_vip_remind);
            //获取屏幕尺寸
            Display display = getWindowManager().getDefaultDisplay();
            //获取dialog布局属性
            WindowManager.LayoutParams wlp = window.getAttributes();
            TextView tvDetail = (TextView) window.findViewById(R.id.tv_detail);
            Button btnDoHomework = (Button) window.findViewById(R.id.btn_dohomewprk);
            Button btnRecharge = (Button) window.findViewById(R.id.btn_recharge);
            // is24 is true only when called from the 1 to 7 remaining-days path; the message then
            // reports remainingDays with wording chosen by isVip.
            if (is24) {
                if (isVip) {
                    tvDetail.setText("您的vip会员还有" + remainingDays + "天到期，请及时充值");
                    btnDoHomework.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isStared was computed when the row was tapped, so the start-time
                            // check uses that moment rather than the time the button is pressed.
                            if (isStared) {
                                // The same type mapping as the direct path applies, but type 1
                                // here passes only the id, without teacher name or avatar.
                                if (homeworkDate.homeworks.get(position).getType() == 1) {
                                    Intent intent = new Intent(HomeworkHistoryActivity.this, DoHomeworkActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", id);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    dialog.dismiss();
                                } else if (homeworkDate.homeworks.get(position).getType() == 2) {
                                    Intent intent = new Intent(HomeworkHistoryActivity.this, HomeworkExerciseActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", homeworkDate.homeworks.get(position).getId());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.showWrong("别急，还没到开始时间呢");
                            }
                        }
                    });
                } else {
                    tvDetail.setText("你还不是vip会员哦，体验会员为期一个月，你还有" + remainingDays + "天体验时间");
                    btnDoHomework.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isStared) {
                                if (homeworkDate.homeworks.get(position).getType() == 1) {
                                    Intent intent = new Intent(HomeworkHistoryActivity.this, DoHomeworkActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", id);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    dialog.dismiss();
                                } else if (homeworkDate.homeworks.get(position).getType() == 2) {
                                    Intent intent = new Intent(HomeworkHistoryActivity.this, HomeworkExerciseActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", homeworkDate.homeworks.get(position).getId());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.showWrong("别急，还没到开始时间呢");
                            }
                        }
                    });
                }
            } else {
                // Reached when remainingDays is 0 or less: the button is greyed and only shows a
                // toast, leaving recharge as the only way forward.
                tvDetail.setText("你不是vip会员哦，快去充值vip吧");
                btnDoHomework.setBackgroundResource(R.drawable.bg_roundrect_solid_grey);
                btnDoHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showWrong("您不是vip，暂不能做题");
                    }
                });
            }
            // The recharge button opens VipRechargeActivity in every case; the dialog is left open
            // behind it.
            btnRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeworkHistoryActivity.this, VipRechargeActivity.class);
                    startActivity(intent);
                }
            });
        }

        /**
         * Caches the row's views so recycled rows skip repeated findViewById calls; clockIcon gets
         * the icon font once, when the row is first inflated.
         */
        public class ViewHolder {
            public TextView timeText;
            public TextView clockIcon;
            public View topLine;
            public View midLine;
            public MyListView homeworkList;

            private ViewHolder() {
            }
        }
    }
}
