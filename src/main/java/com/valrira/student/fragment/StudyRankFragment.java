/*
 * Shows a study ranking screen with a subject tab strip tied to a ViewPager, a podium for the top
 * three, the current user's own figures, and a RecyclerView for the rows after the podium. Every
 * refresh path ends in loadRankData: tab clicks, the header pull-to-refresh and the paging
 * handler. That method builds a GET URL from the saved token, subjectIndex, page, pageSize and
 * offset, sends it through the app's shared Volley queue with the saved cookies, and fills all
 * views from the parsed list when the reply code is "0". onCreateView injects the views and
 * prepares the RecyclerView. onActivityCreated then reads the login preferences, attaches the
 * adapter and makes the first request.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valrira.student.R;
import com.valrira.student.adapter.ExamplePagerAdapter;
import com.valrira.student.adapter.MyRecyclerViewRankAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.util.CjktConstants;
import com.example.cjkt.json.ParseJson;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.FullyLinearLayoutManager;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.TransformCircle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only onHeaderRefresh does work among the three PullToRefreshView callbacks; onPull and
 * onPullhalf have empty bodies.
 */
public class StudyRankFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullListener, PullToRefreshView.OnPullHalfListener {
    /**
     * These annotated views are filled by ViewUtils.inject in onCreateView and stay null until
     * then.
     */
    @ViewInject(R.id.imageView_studyRank_pic)
    private ImageView rankPic;
    @ViewInject(R.id.imageView_gold_avatar)
    private ImageView goldAvatar;
    @ViewInject(R.id.imageView_silver_avatar)
    private ImageView silverAvatar;
    @ViewInject(R.id.imageView_bronze_avatar)
    private ImageView bronzeAvatar;
    @ViewInject(R.id.textView_silver_name)
    private TextView silverName;
    @ViewInject(R.id.textView_silver_data)
    private TextView silverData;
    @ViewInject(R.id.textView_gold_name)
    private TextView goldName;
    @ViewInject(R.id.textView_gold_data)
    private TextView goldData;
    @ViewInject(R.id.textView_bronze_name)
    private TextView bronzeName;
    @ViewInject(R.id.textView_bronze_data)
    private TextView bronzeData;


    @ViewInject(R.id.textView_studyRank_nick)
    private TextView nick;
    @ViewInject(R.id.textView_studyRank_credits)
    private TextView credits;
    @ViewInject(R.id.textView_studyRank_creditsWeekAdd)
    private TextView creditsWeekAdd;
    @ViewInject(R.id.textView_studyRank_creditsMonthAdd)
    private TextView creditsMonthAdd;
    @ViewInject(R.id.textView_studyRank_grade)
    private TextView grade;
    @ViewInject(R.id.textView_studyRank_rank)
    private TextView rank;
    @ViewInject(R.id.textView_studyRank_rankWeekAdd)
    private TextView rankWeekAdd;
    @ViewInject(R.id.textView_studyRank_rankMonthAdd)
    private TextView rankMonthAdd;
    @ViewInject(R.id.textView_studyRank_accuracy)
    private TextView accuracy;
    @ViewInject(R.id.mPullToRefreshView)
    private PullToRefreshView pullToRefreshView;
    @ViewInject(R.id.relativeLayout_studyRank_choose)
    private RelativeLayout chooseLayout;
    @ViewInject(R.id.ralativeLayout_theBest2)
    private RelativeLayout theBestLayout;
    @ViewInject(R.id.layout_loading)
    private FrameLayout loadingLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.scrollView_rank)
    private ScrollView rankScrollView;

    private Typeface iconTypeface;

    /**
     * All four values are read from the "Login" preferences in onActivityCreated. cookies is sent
     * as the Cookie header and token as a query parameter of every rank request.
     */
    private String cookies;
    private String csrfCodeKey;
    private String csrfCodeValue;
    private String token;
    /**
     * The adapter is built around this list. Later loads hand it new rows through reloadAll rather
     * than through this list.
     */
    private List<Map<String, String>> rankItems = new ArrayList<>();
    private List<Map<String, String>> spareRankList = new ArrayList<>();
    private List<Map<String, String>> spareRankList2 = new ArrayList<>();//备用list
    /**
     * Sent as the subject parameter. -1 is the overall tab, and the tab click switch sets every
     * other value.
     */
    private int subjectIndex = -1;
    /**
     * page, pageSize and offset go straight into the URL. Handler message 0 resets them to 1, 30
     * and 0, and message 1 switches to pages of 10 with offset 1.
     */
    private int page = 1;//分页加载
    private int pageSize = 30;//分页大小
    private int offset = 0;
    /**
     * listRank holds the latest parsed reply. listRank2 is a subList view of it, so it changes
     * whenever listRank is replaced.
     */
    public List<Map<String, String>> listRank = new ArrayList<>();
    public List<Map<String, String>> listRank2 = new ArrayList<>();
    /**
     * Set to 1 by a reset and to 2 by a page step; it selects the boolean passed to reloadAll.
     */
    public int refresh = 1;

    private RecyclerView rankRecyclerView;

    private MyRecyclerViewRankAdapter rankAdapter;

    private MagicIndicator magicIndicator;
    /**
     * Title positions map to subject ids in the click switch inside initMagicIndicator, so
     * reordering this array changes which subject each tab requests.
     */
    private static final String[] categoryTitles = new String[]{"总排行", "语文", "初中数学", "英语", "初中物理", "初中化学", "高中数学"};
    private List<String> tabTitleList = Arrays.asList(categoryTitles);
    /**
     * Built from the same title list, so the pager has one page per tab.
     */
    private ExamplePagerAdapter pagerAdapter=new ExamplePagerAdapter(tabTitleList);
    /**
     * Needs magicIndicator and viewPager already set, which is why onCreateView calls it after
     * finding both.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#f9f9fa"));


        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // The line indicator uses the same colour as the strip background set above.
                // Selection is therefore shown only by the title colour change.
                indicator.setColors(Color.parseColor("#f9f9fa"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(
                        context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#1897eb"));
                colorTransitionPagerTitleView.setText(tabTitleList.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                        // Maps the tab position to the subject id sent to the server. Tab 0 sends
                        // -1, tabs 1 to 5 send their own position, and tab 6 (高中数学) sends 7.
                        switch (index){
                            case 0:
                                subjectIndex = -1;
                                break;
                            case 1:
                                subjectIndex = 1;
                                break;
                            case 2:
                                subjectIndex = 2;
                                break;
                            case 3:
                                subjectIndex = 3;
                                break;
                            case 4:
                                subjectIndex = 4;
                                break;
                            case 5:
                                subjectIndex = 5;
                                break;
                            case 6:
                                subjectIndex = 7;
                                break;
                        }
                        // Page, pageSize and offset are not reset here, so a tab change reuses
                        // whatever paging state the handler last set.
                        loadRankData();
                        // Returns the scroll view to the top so the new subject's podium is
                        // visible.
                        rankScrollView.scrollTo(0,0);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager swipes. Only a title click changes subjectIndex
        // and reloads, so a swipe moves the highlight without fetching data.
        ViewPagerHelper.bind(magicIndicator,viewPager);
    }




    public int in = 1;

    /**
     * With subjectIndex 2 and the default paging, the URL ends in
     * "rank/talent?token=…&subject=2&page=1&page_size=30&offset=0". If no token was saved, string
     * concatenation writes the text "null" there.
     */
    private void loadRankData() {
        String rankUrl = CjktConstants.MAIN_ADDRESS + "rank/talent" + "?token=" + token + "&subject=" + subjectIndex+"&page="+page+"&page_size="+pageSize +"&offset="+offset;
        StringRequest rankRequest = new StringRequest(Request.Method.GET, rankUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The reply can arrive after the fragment has left its activity. Picasso, the
                // dialog and the relogin window all need the activity, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject1 = new JSONObject(s);
                    // "0" fills the screen and "40011" opens the relogin window. Any other code
                    // only ends the header refresh and hides the overlay.
                    String code = jsonObject1.optString("code");
                    if ("0".equals(code)) {
                        listRank = ParseJson.parseRankToList(s);
                        // Indices 0 to 2 fill the gold, silver and bronze slots from the
                        // "r_"-prefixed keys.
                        Picasso.with(getActivity()).load(listRank.get(0).get("r_avatar")).transform(new TransformCircle()).into(goldAvatar);
                        Picasso.with(getActivity()).load(listRank.get(1).get("r_avatar")).transform(new TransformCircle()).into(silverAvatar);
                        Picasso.with(getActivity()).load(listRank.get(2).get("r_avatar")).transform(new TransformCircle()).into(bronzeAvatar);
                        goldName.setText(listRank.get(0).get("r_nick"));
                        goldData.setText("积分" + listRank.get(0).get("r_credits"));
                        silverName.setText(listRank.get(1).get("r_nick"));
                        silverData.setText("积分" + listRank.get(1).get("r_credits"));
                        bronzeName.setText(listRank.get(2).get("r_nick"));
                        bronzeData.setText("积分" + listRank.get(2).get("r_credits"));
                        // Entries 3 to 29 (at most 27 rows) go to the list below the podium. The
                        // podium entries are not repeated there.
                        listRank2 = listRank.subList(Math.min(3, listRank.size()), Math.min(30, listRank.size()));
                        // The level-up dialog appears only when the first entry has new_visit "1"
                        // and a positive weekly rank increase, for example increase_rank_week "4".
                        if ("1".equals(listRank.get(0).get("new_visit")) && Integer.parseInt(listRank.get(0).get("increase_rank_week")) > 0) {
                            showLevelUpDialog();

                        }
                        String rankText = "" + listRank;
                        // The user's own figures come from the same index-0 map, read under the
                        // unprefixed keys (avatar, nick, credits, level, rank and so on).
                        Picasso.with(getActivity()).load(listRank.get(0).get("avatar")).transform(new TransformCircle()).into(rankPic);
                        nick.setText(listRank.get(0).get("nick"));
                        credits.setText("我的积分: " + listRank.get(0).get("credits") + "分");
                        creditsWeekAdd.setText("本周增加: " + listRank.get(0).get("increase_credit_week") + "分");
                        creditsMonthAdd.setText("本月增加: " + listRank.get(0).get("increase_credit_month") + "分");
                        grade.setText("我的等级: " + listRank.get(0).get("level") + "级");
                        rank.setText("我的排名: " + listRank.get(0).get("rank") + "名");
                        rankWeekAdd.setText("本周进步: " + listRank.get(0).get("increase_rank_week") + "名");
                        rankMonthAdd.setText("本月进步: " + listRank.get(0).get("increase_rank_month") + "名");
                        accuracy.setText("正确率: " + listRank.get(0).get("right_percent") + "%");

                        // refresh is 1 after a reset and 2 after a page step, and it decides the
                        // flag given to reloadAll.
                        if (refresh == 1) {
                            rankAdapter.reloadAll(listRank2,true);
                        } else {
                            rankAdapter.reloadAll(listRank2,false);
                        }
                    } else if ("40011".equals(code)) {
                        ShowRelogin.showReloginWindow(getActivity());
                    }
                    // Runs for both success and non-zero codes. If the body is not valid JSON, the
                    // catch skips this, and only the overlay below is hidden.
                    pullToRefreshView.onHeaderRefreshComplete();
                    //重新获取焦点
                    theBestLayout.setFocusable(true);
                    theBestLayout.setFocusableInTouchMode(true);
                    theBestLayout.requestFocus();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached whether parsing succeeded or threw JSONException, so the loading overlay
                // never stays up after a reply.
                loadingLayout.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the previous listRank and the views stay as they were; only
                // a toast, the end of the refresh and hiding the overlay happen.
                ToastUtil.showWrong("网络异常，数据加载失败！");
                pullToRefreshView.onHeaderRefreshComplete();
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            //重写这个请求头函数，放入cookies
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        // Every load goes through the app's one request queue.
        RequestQueue requestQueue = APP.getRequestQueue();
        requestQueue.add(rankRequest);
    }

    /**
     * Held in a field so the OK button's listener can dismiss the same dialog it belongs to.
     */
    private AlertDialog levelUpDialog;

    /**
     * Reads weekly figures from listRank index 0, so it must run after the response has assigned
     * listRank.
     */
    private void showLevelUpDialog() {
        levelUpDialog = new AlertDialog.Builder(getActivity()).create();
        Window window = levelUpDialog.getWindow();
        // show() comes before setContentView so that the dialog window already exists and the
        // custom layout replaces its default content.
        levelUpDialog.show();
        //设置弹窗视图
        window.setContentView(R.layout.alertdialog_levelup);
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        TextView buttonOK = (TextView) window.findViewById(R.id.textView_ok);
        TextView creditsUp = (TextView) window.findViewById(R.id.textView_creditsup);
        TextView rankUp = (TextView) window.findViewById(R.id.textView_rankup);
        creditsUp.setText("本周增加  : " + listRank.get(0).get("increase_credit_week") + "积分");
        rankUp.setText("本周进步  : " + listRank.get(0).get("increase_rank_week") + "名");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                levelUpDialog.dismiss();
            }
        });
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing keys come back as null, so before any login both cookies and token are null.
        SharedPreferences preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfCodeKey = preferences.getString("csrf_code_key", null);
        csrfCodeValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);
        String tokenText = "" + token;
        // rankRecyclerView was assigned in onCreateView, which the fragment lifecycle runs before
        // this method.
        rankAdapter = new MyRecyclerViewRankAdapter(getActivity(), rankItems,rankRecyclerView);
        rankRecyclerView.setAdapter(rankAdapter);
        // Row clicks do nothing, and long clicks return false so they are not consumed.
        rankAdapter.setOnRecyclerViewListener(new MyRecyclerViewRankAdapter.OnRecyclerViewRankListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // The first load uses the field defaults: subject -1, page 1, page size 30 and offset 0.
        loadRankData();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studyrank, container, false);
        ViewUtils.inject(this, view);
        // magic_indicator has no @ViewInject field, so it is looked up by hand after injection.
        magicIndicator= (MagicIndicator) view.findViewById(R.id.magic_indicator);
        // The pager gets its adapter before initMagicIndicator binds the indicator to it.
        viewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
        // Loading more by pulling up is turned off, so the header refresh is the only pull action
        // that fetches data.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnPullListener(this);
        pullToRefreshView.setOnPullHalfListener(this);
        // An empty click listener makes the overlay consume taps, so the views beneath it cannot
        // be used while a load is running.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        rankRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_studyRank);
        
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        // The animation runs for 2000 ms. The distance and radii are given in dp (15, 7 and 3) and
        // converted to pixels for the current screen density.
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(0xffffffff);
        loadingView.setDistance(DensityUtil.dip2px(getActivity(), 15));
        loadingView.setMaxRadius(DensityUtil.dip2px(getActivity(), 7));
        loadingView.setMinRadius(DensityUtil.dip2px(getActivity(), 3));
        rankRecyclerView.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rankRecyclerView.setLayoutManager(linearLayoutManager);
        rankRecyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }




    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The Handler is created on the main thread, so the reload runs there one second after the
        // pull. The paging fields are left as they are.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadRankData();

            }
        }, 1000);
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onPullhalf() {
    }

    /**
     * Message codes drive the paging state: 0 resets it to the first page, 1 steps forward, and 2
     * reloads with the current fields.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Back to one page of 30 from the start, with refresh 1.
                    page = 1;
                    refresh = 1;
                    pageSize = 30;
                    offset = 0;
                    loadRankData();
                    break;
                case 1:

                    // Starting from a reset, the first message 1 gives page 2, size 10 and offset
                    // 1 and loads. The second gives page 3 and loads. The third gives page 4,
                    // which is over 3, so only the toast shows.
                    page++;
                    refresh = 2;
                    pageSize = 10;
                    offset = 1;
                    if (page<=3){
                        loadRankData();
                    }else {
                        ToastUtil.showWrong("最多查看30条记录");
                    }
                    // Runs whether or not a load was started, using the adapter's current item
                    // count as the position.
                    rankAdapter.notifyItemRemoved(rankAdapter.getItemCount());

                    break;
                case 2:
                    // Reloads with the current subject and paging fields unchanged.
                    loadRankData();
                    break;
                default:
                    break;
            }
        }
    };
}
