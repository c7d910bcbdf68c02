/*
 * Shows the signed-in user's credit log as a paged list that grows as the user pulls up at the
 * footer, with a popup to filter by date range and log type. onCreate reads the saved cookie and
 * token, then builds the views and asks for page 1. loadLogs sends a GET request and parses the
 * JSON reply into CriditsDetail rows and the type-name list. Those rows feed the list adapter, and
 * the type names feed the filter popup's type wheel. The activity fields pageNum, selectedType,
 * startTime, endTime and typeNames carry state between the first load, footer loads and filtered
 * searches.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.ListViewCriditsDetailAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.datepick.ArrayWheelAdapter;
import com.valrira.student.datepick.NumericWheelAdapter;
import com.valrira.student.datepick.OnWheelScrollListener;
import com.valrira.student.datepick.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriditsDetailActivity extends OldBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    private Typeface iconFont;
    private TextView iconBack;
    private TextView sortText;
    private TextView blankText;
    private RelativeLayout sortLayout;
    private RelativeLayout rootLayout;
    private FrameLayout blankLayout;
    private FrameLayout loadingLayout;
    private ListView detailListView;
    private PullToRefreshView refreshView;
    /**
     * The list the adapter was built with in initView; rows are added and removed in place, so the
     * same list must stay in use for notifyDataSetChanged to show changes.
     */
    private List<CriditsDetail> details;
    private ListViewCriditsDetailAdapter adapter;
    private String cookies;
    private String token;
    /**
     * Tells the popup's confirm button which text field receives the picked date: 1 for the start
     * field, 2 for the end field. At 0, before either field is tapped, confirming changes nothing.
     */
    private int pickTarget=0;
    private PopupWindow popupWindow;
    /**
     * Filled from the "types" array of each successful reply, so it is null until the first
     * response arrives. Its positions match the numeric "type" field of each log item.
     */
    private String[] typeNames;
    private RequestQueue requestQueue = null;
    /**
     * Index chosen on the type wheel, which is also the type value sent to the server on searches
     * and footer loads. It starts at 0.
     */
    private int selectedType;
    /**
     * The date strings sent as starttime and endtime. They stay empty until a search is run with a
     * date picked, and they keep that value for later footer loads and searches.
     */
    private String startTime="";
    private String endTime="";
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView typeWheel;

    /**
     * Page of results most recently requested. Footer loads raise it before the request and lower
     * it again if the request fails.
     */
    private int pageNum=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_cridits_detail);
        initData();
        initView();
    }

    /**
     * The token and cookie come from the "Login" preferences. Both are read once here and reused
     * by every request this screen sends.
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        token=sp.getString("token",null);
    }

    /**
     * Pull-down refresh is turned off, so only the footer pull (onFooterRefresh) loads more. The
     * first load sends empty type and dates, meaning no filter.
     */
    private void initView() {
        iconFont = IconFont.getInstance();
        iconBack = (TextView) findViewById(R.id.icon_back);
        sortText = (TextView) findViewById(R.id.tv_sort);
        iconBack.setTypeface(iconFont);
        sortText.setTypeface(iconFont);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        blankText = (TextView) findViewById(R.id.tv_blank);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView=(LoadingView)findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        loadingView.setDistance(dip2px(this, 15));
        loadingView.setMaxRadius(dip2px(this, 7));
        loadingView.setMinRadius(dip2px(this, 3));
        sortLayout = (RelativeLayout) findViewById(R.id.layout_sort);
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
               buildFilterPopup();
                // The popup is rebuilt on every tap, so its wheels and text fields start fresh
                // each time. It is shown 69 dp below the top of the root layout.
                popupWindow.showAtLocation(rootLayout, Gravity.TOP, 0, dip2px(CriditsDetailActivity.this,69));
            }
        });
        refreshView = (PullToRefreshView) findViewById(R.id.RefreshView);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        refreshView.setEnablePullTorefresh(false);
        detailListView = (ListView) findViewById(R.id.listview_detail);
        details = new ArrayList<CriditsDetail>();
        adapter = new ListViewCriditsDetailAdapter(this, details);
        detailListView.setAdapter(adapter);
        loadLogs("",pageNum,"","",false,false);
    }

    /**
     * 加载积分日志
     */
    private void loadLogs(String type,int page,String startTime,String endTime,final boolean sort ,final boolean loadMore) {
        // Parameters are joined straight into the query string. Empty type or dates still add
        // their keys, for example "type=&page=1&starttime=&endtime=".
        String url = CjktConstants.MAIN_ADDRESS +"mobile/credits/log?"+"type="+type+"&page="+page+"&starttime="+startTime+"&endtime="+endTime+"&token="+token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code=response.getInt("code");
                            if(code==0){
                                JSONObject resultData = response.getJSONObject("data");
                                JSONArray logs= resultData.getJSONArray("logs");
                                JSONArray types=resultData.getJSONArray("types");
                                // A filtered search (sort true) clears the old rows before adding
                                // new ones, while a normal or footer load appends to them. The
                                // empty-state message differs between the filtered case and the
                                // unfiltered one.
                                if(sort){
                                    details.removeAll(details);
                                    popupWindow.dismiss();
                                    blankText.setText("暂无此类型数据");
                                }else {
                                    blankText.setText("你还没有获得积分，赶快去完成任务吧");
                                }
                                if (logs.length()>0){
                                    for (int i=0;i<logs.length();i++){
                                        JSONObject item=(JSONObject)logs.get(i);
                                        CriditsDetail criditsDetail=new CriditsDetail();
                                        criditsDetail.id=item.getString("id");
                                        criditsDetail.credits=item.getString("credits");
                                        criditsDetail.desc=item.getString("desc");
                                        criditsDetail.create_time=item.getString("create_time");
                                        // Each log's numeric "type" is an index into the types
                                        // array of the same reply. For example, type 2 takes the
                                        // "text" of types[2] as the row's type label.
                                        JSONObject type=(JSONObject)types.get(item.getInt("type"));
                                        criditsDetail.type=type.getString("text");
                                        details.add(criditsDetail);
                                    }
                                    blankLayout.setVisibility(View.GONE);
                                }else {
                                    // An empty page means something different per case: on a
                                    // footer load the list already has rows, so only a toast says
                                    // there are no more records. On a first or filtered load, the
                                    // blank layout is shown instead.
                                    if(loadMore){
                                        ToastUtil.showWrong("没有更多记录了");
                                    }else {
                                        blankLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Rebuilt from every successful reply, so the type wheel in the
                                // next popup reflects the latest list the server sent.
                                typeNames=new String[types.length()];
                                for (int k=0;k<types.length();k++){
                                    JSONObject item=(JSONObject)types.get(k);
                                    String typeName=item.getString("text");
                                    typeNames[k]=typeName;
                                }
                                adapter.notifyDataSetChanged();
                                // On footer loads, the footer's loading state is ended one second
                                // later rather than at once.
                                if(loadMore){
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshView.onFooterRefreshComplete();;
                                        }
                                    }, 1000);
                                }
                            }else if(code==40011){
                                // Server code 40011 opens the relogin window and ends any footer
                                // loading state.
                                ShowRelogin.showReloginWindow(CriditsDetailActivity.this);
                                refreshView.onFooterRefreshComplete();
                            }else if(loadMore){
                                pageNum--;
                                refreshView.onFooterRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after success, after any error code, and after a JSON parse
                        // failure, so the loading overlay is hidden in each of these cases.
                        loadingLayout.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                       loadingLayout.setVisibility(View.GONE);
                        // A failed footer load rolls back the page number, just as an error code
                        // does. The first load and filtered searches only get the toast.
                        if(loadMore){
                            pageNum--;
                            refreshView.onFooterRefreshComplete();
                        }
                        ToastUtil.showFail("连接服务器失败，请重试");
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 构建弹出窗口
     */
    private void buildFilterPopup() {
        // Builds a new filter popup: three date wheels preset to today, a type wheel, and start,
        // end and type fields. Its buttons store the chosen filter in the activity fields and
        // start a search from page 1.
        int defaultYear;
        int defaultMonth;
        int defaultDay;
        final Calendar calendar = Calendar.getInstance();
        defaultYear=calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to match the month wheel's 1 to 12 range;
        // the wheel index is that value minus 1.
        defaultMonth=calendar.get(Calendar.MONTH)+1;
        defaultDay=calendar.get(Calendar.DAY_OF_MONTH);
        View popupView= LayoutInflater.from(this).inflate(R.layout.popwindow_datepick_bottom, null);
        final LinearLayout datePickLayout=(LinearLayout) popupView.findViewById(R.id.layout_datepick);
        final LinearLayout typePickLayout=(LinearLayout) popupView.findViewById(R.id.layout_typepick);
        RelativeLayout startTimeLayout=(RelativeLayout) popupView.findViewById(R.id.layout_starttime);
        RelativeLayout endTimeLayout=(RelativeLayout) popupView.findViewById(R.id.layout_endtime);
        RelativeLayout typeLayout=(RelativeLayout) popupView.findViewById(R.id.layout_type);
        final TextView startTimeText=(TextView) popupView.findViewById(R.id.tv_starttime);
        final TextView endTimeText=(TextView) popupView.findViewById(R.id.tv_endtime);
        final TextView typeText=(TextView) popupView.findViewById(R.id.tv_type);
        yearWheel=(WheelView) popupView.findViewById(R.id.wheel_year);
        monthWheel=(WheelView) popupView.findViewById(R.id.wheel_month);
        dayWheel=(WheelView) popupView.findViewById(R.id.wheel_day);
        typeWheel=(WheelView) popupView.findViewById(R.id.wheel_type);
        // The year wheel covers 2008 to the current year, and the item index is the year minus 2008; for
        // example, 2015 is index 7. The same offset is added back when a date is read.
        yearWheel.setViewAdapter(new NumericWheelAdapter(this, 2008,defaultYear));
        yearWheel.setCurrentItem(defaultYear-2008);
        yearWheel.setCyclic(true);
        yearWheel.addScrollingListener(scrollListener);
        monthWheel.setViewAdapter(new NumericWheelAdapter(this, 1,12));
        monthWheel.setCurrentItem(defaultMonth-1);
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(scrollListener);
        // The day wheel's range is sized for today's month. Day values are shown two digits wide,
        // for example "05".
        dayWheel.setViewAdapter(new NumericWheelAdapter(this, 1,daysInMonth(defaultYear,defaultMonth),"%02d"));
        dayWheel.setCurrentItem(defaultDay-1);
        dayWheel.setCyclic(true);
        dayWheel.addScrollingListener(scrollListener);
        // Built from whatever typeNames holds right now, taken from the most recent successful
        // reply.
        typeWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, typeNames));
        typeWheel.setCyclic(true);
        typeWheel.addScrollingListener(scrollListener);

        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickLayout.setVisibility(View.VISIBLE);
                // The date wheels are shared by both fields; pickTarget records which field the
                // next confirm writes into.
                pickTarget=1;
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickLayout.setVisibility(View.VISIBLE);
                pickTarget=2;
            }
        });
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typePickLayout.setVisibility(View.VISIBLE);
            }
        });
        Button btnsure = (Button) popupView.findViewById(R.id.btn_sure);
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String month,day;
                // Wheel indexes count from 0, so 1 is added and single digits get a leading zero.
                // For example, month item 2 becomes "03" and day item 8 becomes "09".
                if((monthWheel.getCurrentItem()+1)<10){
                    month="0"+(monthWheel.getCurrentItem()+1);
                }else {
                    month=""+(monthWheel.getCurrentItem()+1);
                }

                if((dayWheel.getCurrentItem()+1)<10){
                    day="0"+(dayWheel.getCurrentItem()+1);
                }else {
                    day=""+(dayWheel.getCurrentItem()+1);
                }
                // The year adds back the wheel offset of 2008. With year item 7, month item 2 and
                // day item 8 the result is "2015-03-09".
                String time=""+(yearWheel.getCurrentItem()+2008)+"-"+month+"-"+day;
                switch(pickTarget){
                    case 1:
                        startTimeText.setText(time);
                        datePickLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        endTimeText.setText(time);
                        datePickLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
        Button btncancel = (Button) popupView.findViewById(R.id.btn_cancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickLayout.setVisibility(View.GONE);
            }
        });
        Button btntypesure = (Button) popupView.findViewById(R.id.btn_typesure);
        btntypesure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is saved even when typeNames is null. In that case the type text field
                // keeps its prompt.
                selectedType=typeWheel.getCurrentItem();
                if (typeNames!=null){
                    typeText.setText(typeNames[selectedType]);
                }
                typePickLayout.setVisibility(View.GONE);
            }
        });
        Button btntypecancel = (Button) popupView.findViewById(R.id.btn_typecancel);
        btntypecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePickLayout.setVisibility(View.GONE);
            }
        });
        Button btnSearch= (Button) popupView.findViewById(R.id.btn_search);
        Button btnSearchCancel= (Button) popupView.findViewById(R.id.btn_search_cancel);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A field still showing its prompt text means no date was picked, so the earlier
                // startTime or endTime value is kept.
                if(!startTimeText.getText().toString().equals("请选择起始日期")){
                    startTime=startTimeText.getText().toString();
                }
                if(!endTimeText.getText().toString().equals("请选择结束日期")){
                    endTime=endTimeText.getText().toString();
                }
                // Runs with sort true, so the reply clears the old rows instead of adding to them.
                int index=selectedType;
                popupWindow.dismiss();
                // a new search starts again from the first page
                pageNum=1;
                loadLogs(""+index,1,startTime,endTime, true,false);
            }
        });
        btnSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               popupWindow.dismiss();
            }
        });
        // The popup fills the whole window and takes focus, so the activity behind it gets no
        // input while it is open.
        popupWindow=new PopupWindow(popupView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch outside the popup closes it and is consumed. All other touches pass through to
        // the popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Returns the day count used to size the day wheel. A year divisible by 4 counts as a leap
     * year here, so 2016 gives 29 days for month 2 and 2015 gives 28.
     */
    private int daysInMonth(int year,int month){
        boolean bIsLeapYear=false;
        int iDays = 0;
        if(year%4==0)
            bIsLeapYear=true;
        else
            bIsLeapYear=false;
        switch(month){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:iDays=31;break;
            case 4:
            case 6:
            case 9:
            case 11:
            // Months 4, 6, 9 and 11 fall through to the default branch, so they get 30 days, and
            // so does any value outside 1 to 12.
            default:iDays=30;break;
            case 2:
                if(bIsLeapYear){
                    iDays=29;
                } else{
                    iDays=28;
                }
                break;
        }
        return iDays;
    }

    /**
     * Shared by all four wheels. Whenever a scroll ends, the day wheel is resized for the current
     * year and month, even if only the day or type wheel moved.
     */
    public OnWheelScrollListener scrollListener=new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The same offsets as the date read in the confirm button: year item plus 2008 and
            // month item plus 1.
            int n_year = yearWheel.getCurrentItem() + 2008;//年
            int n_month = monthWheel.getCurrentItem() + 1;//月
            updateDayWheel(n_year,n_month);
        }
    };

    /**
     * Replaces only the day wheel's adapter. For example, month 2 of 2016 gives a range of 1 to
     * 29.
     */
    private void updateDayWheel(int year,int month) {
        dayWheel.setViewAdapter(new NumericWheelAdapter(this, 1,daysInMonth(year,month),"%02d"));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number goes up before the request. The load sends the stored type and dates as
        // they stand, with sort false and loadMore true, so new rows are appended.
        pageNum++;
        loadLogs(""+selectedType,pageNum,startTime,endTime,false,true);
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
     * Both pull callbacks are registered in initView but do nothing here.
     */
    @Override
    public void onPull() {

    }

    @Override
    public void onPullhalf() {

    }

    private void placeholder() {
    }

    /**
     * One credit log row. Each field holds the reply's value as a string, and type holds the label
     * looked up from the types array, not its numeric index.
     */
    public class CriditsDetail{
        public String id;
        public String credits;
        public String desc;
        public String type;
        public String create_time;
    }


}
