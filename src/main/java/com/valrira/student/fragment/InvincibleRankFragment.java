/*
 * Shows a subject-filtered leaderboard: a tab strip of seven subject titles picks a subject id,
 * and fetchRankList sends a Volley GET carrying the token, subject and paging values. The response
 * fills a top-three podium, a personal stats card and a RecyclerView of the remaining rows.
 * onCreateView binds the views, then onActivityCreated reads login values from shared preferences,
 * attaches the adapter and makes the first fetch, so it depends on onCreateView having run first.
 * Pull-to-refresh, tab clicks and the message handler all go through refreshRankList, which reads
 * the shared subjectId, page, pageSize, offset and refresh fields at the moment the request is
 * built.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valrira.student.adapter.MyRecyclerViewInvincibleRankAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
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
 * Registers for three pull callbacks from PullToRefreshView, but only the header refresh triggers
 * any work; the other two are empty.
 */
public class InvincibleRankFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullListener, PullToRefreshView.OnPullHalfListener {
    /**
     * Session values are read from the "Login" preferences in onActivityCreated and are null if a
     * key is absent; string concatenation turns a null token into the text null in the query
     * string.
     */
    private String cookie;
    private String csrfKey;
    private String csrfValue;
    private String token;
    /**
     * Starts empty and is handed to the adapter as its initial data; later results reach the
     * adapter through reloadAll instead of through this list.
     */
    private List<Map<String, String>> rankList = new ArrayList<>();
    private List<Map<String, String>> spareRankList = new ArrayList<>();
    /**
     * Sent as the subject query parameter; the tab click switch maps tab index 6 to id 7, so ids
     * do not always equal tab indices.
     */
    private int subjectId = -1;//科目ID  全部：-1  语文：1  初中数学：2  英语：3  初中物理：4  初中化学：5  高中数学：7
    /**
     * page, pageSize and offset go straight into the query; the handler sets them to 1, 30, 0 for
     * a refresh or to page+1, 10, 1 for loading more.
     */
    private int page = 1;
    private int pageSize = 30;
    private int offset = 0;


    /**
     * These static accessors take the fragment explicitly so the anonymous listeners and handler
     * below can read and write its private fields.
     */
    public static FrameLayout getLoadingLayout(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.loadingLayout;
    }

    public static String getCookie(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.cookie;
    }

    public static MyRecyclerViewInvincibleRankAdapter getRankAdapter(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.rankAdapter;
    }

    public static List getTitles(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.titleList;
    }

    public static ViewPager getViewPager(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.viewPager;
    }

    /**
     * Returns the value just assigned, the same as an assignment expression, so callers can ignore
     * or chain it.
     */
    public static int setSubjectId(InvincibleRankFragment invincibleRankFragment, int subjectId) {
        return invincibleRankFragment.subjectId = subjectId;
    }

    public static ScrollView getScrollView(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.scrollView;
    }

    public static ImageView getGoldAvatar(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.goldAvatar;
    }

    private MyRecyclerViewInvincibleRankAdapter rankAdapter;
    /**
     * Splitting gives seven titles in tab order; a title's index here is the index that the click
     * switch in initNavigator turns into a subject id.
     */
    private static final String[] SUBJECT_TITLES = "总排行,语文,初中数学,英语,初中物理,初中化学,高中数学".split(",");
    private Typeface iconTypeface;

    private MagicIndicator magicIndicator;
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
    @ViewInject(R.id.imageView_studyRank_pic)
    private ImageView studyRankPic;
    @ViewInject(R.id.textView_studyRank_nick)
    private TextView studyRankNick;
    @ViewInject(R.id.textView_studyRank_credits)
    private TextView studyRankCredits;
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
    /**
     * Overlay shown while loading; every response path and the error path set it to GONE.
     */
    @ViewInject(R.id.layout_loading)
    private FrameLayout loadingLayout;
    @ViewInject(R.id.mPullToRefreshView)
    private PullToRefreshView refreshView;
    @ViewInject(R.id.ralativeLayout_theBest2)
    private RelativeLayout theBestLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.scrollView_rank)
    private ScrollView scrollView;

    /**
     * Looked up by id in onCreateView rather than injected; it must be non-null before
     * onActivityCreated builds the adapter around it.
     */
    private RecyclerView recyclerView;
    /**
     * listRank holds the latest full parsed result, and listRank2 is a subList view over it
     * covering the rows after the podium.
     */
    public List<Map<String, String>> listRank = new ArrayList<>();
    public List<Map<String, String>> listRank2 = new ArrayList<>();
    /**
     * Arrays.asList gives a fixed-size list, so add or remove calls throw
     * UnsupportedOperationException; the pager adapter and the navigator count both read it.
     */
    private List<String> titleList = Arrays.asList(SUBJECT_TITLES);
    private ExamplePagerAdapter titleAdapter = new ExamplePagerAdapter(titleList);
    public int in = 1;
    /**
     * Read in the response handler to pick the boolean passed to reloadAll: 1 passes true and any
     * other value passes false.
     */
    public int refresh = 1;//1代表刷新，2代表加载更多


    /**
     * Needs magicIndicator and viewPager to be set, which is why onCreateView calls it only after
     * injection and after giving the pager its adapter.
     */
    private void initNavigator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#f9f9fa"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows titleList, so the strip always has seven titles.
                return getTitles(InvincibleRankFragment.this).size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the indicator line as wide as the title text instead of
                // the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#f9f9fa"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#1897eb"));
                // The cast is needed because getTitles returns a raw List, whose get returns
                // Object.
                colorTransitionPagerTitleView.setText((CharSequence) getTitles(InvincibleRankFragment.this).get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switches the pager page first, then records the subject that page stands
                        // for.
                        getViewPager(InvincibleRankFragment.this).setCurrentItem(index);
                        // Example: tapping the last tab, index 6, stores subject id 7, while index
                        // 0 stores -1 for all subjects; an index outside 0–6 leaves the id
                        // unchanged.
                        switch (index) {
                            case 0:
                                setSubjectId(InvincibleRankFragment.this, -1);
                                break;
                            case 1:
                                setSubjectId(InvincibleRankFragment.this, 1);
                                break;
                            case 2:
                                setSubjectId(InvincibleRankFragment.this, 2);
                                break;
                            case 3:
                                setSubjectId(InvincibleRankFragment.this, 3);
                                break;
                            case 4:
                                setSubjectId(InvincibleRankFragment.this, 4);
                                break;
                            case 5:
                                setSubjectId(InvincibleRankFragment.this, 5);
                                break;
                            case 6:
                                setSubjectId(InvincibleRankFragment.this, 7);
                                break;
                        }
                        // Only subjectId changes here; page, pageSize, offset and refresh keep
                        // whatever the last handler message left in them.
                        refreshRankList(InvincibleRankFragment.this);
                        // Scrolls back to the top so the podium for the new subject is in view.
                        getScrollView(InvincibleRankFragment.this).scrollTo(0, 0);
                    }

                });
                return colorTransitionPagerTitleView;

            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selected title in step with the pager's page changes,
        // including swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /*
     * 获取题排行
     * */
    private void fetchRankList() {
        // Example: with the defaults the query ends in subject=-1&page=1&page_size=30&offset=0,
        // after the token.
        String url = CjktConstants.MAIN_ADDRESS + "rank/god?token=" + token + "&subject=" + subjectId + "&page=" + page + "&page_size=" + pageSize + "&offset=" + offset;
        // Every fetch goes through the app's one request queue.
        RequestQueue queue = APP.getRequestQueue();
        // Volley delivers both listeners on the main thread, so they can update views directly.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Stops when the fragment is no longer attached, before any view is touched; the
                // loading overlay is left as it is on this path.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject ob = new JSONObject(s);
                    String code = ob.optString("code");
                    // optString coerces a numeric code to text, so both 0 and "0" in the JSON
                    // match here.
                    if ("0".equals(code)) {
                        // The parser re-reads the raw response string rather than the JSONObject
                        // built above.
                        listRank = ParseJson.parseInvincibleRankToList(s);
                        String rankText = "" + listRank;
                        //第一名
                        Picasso.with(getActivity())
                                .load(listRank.get(0).get("r_avatar"))
                                .transform(new TransformCircle())
                                .into(getGoldAvatar(InvincibleRankFragment.this));
                        //第二名
                        Picasso.with(getActivity())
                                .load(listRank.get(1).get("r_avatar"))
                                .transform(new TransformCircle())
                                .into(getSilverAvatar(InvincibleRankFragment.this));
                        //第三名
                        Picasso.with(getActivity())
                                .load(listRank.get(2).get("r_avatar"))
                                .transform(new TransformCircle())
                                .into(getBronzeAvatar(InvincibleRankFragment.this));
                        // Each podium slot shows the entry's r_nick and its r_rights count after
                        // the label 答对.
                        getGoldName(InvincibleRankFragment.this).setText(listRank.get(0).get("r_nick"));
                        getGoldData(InvincibleRankFragment.this).setText("答对" + listRank.get(0).get("r_rights"));
                        getSilverName(InvincibleRankFragment.this).setText(listRank.get(1).get("r_nick"));
                        getSilverData(InvincibleRankFragment.this).setText("答对" + listRank.get(1).get("r_rights"));
                        getBronzeName(InvincibleRankFragment.this).setText(listRank.get(2).get("r_nick"));
                        getBronzeData(InvincibleRankFragment.this).setText("答对" + listRank.get(2).get("r_rights"));
                        //从第4个开始往下的数据
                        listRank2 = listRank.subList(Math.min(3, listRank.size()), Math.min(30, listRank.size()));
                        // The personal card reads other keys of the first entry (avatar, nick,
                        // credits, level, rank and so on), not the r_ keys used by the podium.
                        Picasso.with(getActivity())
                                .load(listRank.get(0).get("avatar"))
                                .transform(new TransformCircle())
                                .into(getStudyRankPic(InvincibleRankFragment.this));

                        getStudyRankNick(InvincibleRankFragment.this).setText(listRank.get(0).get("nick"));
                        getStudyRankCredits(InvincibleRankFragment.this).setText("做题积分: " + listRank.get(0).get("credits") + "分");
                        getCreditsWeekAdd(InvincibleRankFragment.this).setText("本周增加: " + listRank.get(0).get("increase_credit_week") + "分");
                        getCreditsMonthAdd(InvincibleRankFragment.this).setText("本月增加: " + listRank.get(0).get("increase_credit_month") + "分");
                        getGrade(InvincibleRankFragment.this).setText("我的等级: " + listRank.get(0).get("level") + "级");
                        getRank(InvincibleRankFragment.this).setText("做题排名: " + listRank.get(0).get("rank") + "名");
                        getRankWeekAdd(InvincibleRankFragment.this).setText("本周进步: " + listRank.get(0).get("increase_rank_week") + "名");
                        getRankMonthAdd(InvincibleRankFragment.this).setText("本月进步: " + listRank.get(0).get("increase_rank_month") + "名");
                        getAccuracy(InvincibleRankFragment.this).setText("正确率: " + listRank.get(0).get("right_percent") + "%");
                        // A refresh passes true and a load-more passes false, so the adapter can
                        // tell a replacement from an addition.
                        if (refresh == 1) {
                            getRankAdapter(InvincibleRankFragment.this).reloadAll(listRank2, true);
                        } else {
                            getRankAdapter(InvincibleRankFragment.this).reloadAll(listRank2, false);
                        }
                    } else if ("40011".equals(code)) {
                        ShowRelogin.showReloginWindow(getActivity());
                    }
                    // Reached only if nothing above threw a JSONException; the header spinner
                    // stops here for success and for any other code.
                    getRefreshView(InvincibleRankFragment.this).onHeaderRefreshComplete();
                    // Moves focus onto the podium layout once the data is in place.
                    getTheBestLayout(InvincibleRankFragment.this).setFocusable(true);
                    getTheBestLayout(InvincibleRankFragment.this).setFocusableInTouchMode(true);
                    getTheBestLayout(InvincibleRankFragment.this).requestFocus();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try block, so the overlay is hidden after success, after
                // another code, and after a JSONException.
                getLoadingLayout(InvincibleRankFragment.this).setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the lists and views keep their old content; only the
                // message, the header spinner and the overlay are handled.
                ToastUtil.showWrong("网络异常，数据加载失败！");
                getRefreshView(InvincibleRankFragment.this).onHeaderRefreshComplete();
                getLoadingLayout(InvincibleRankFragment.this).setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Sends the stored login cookie string as the Cookie header on every rank request.
                headers.put("Cookie", getCookie(InvincibleRankFragment.this));
                return headers;
            }
        };
        queue.add(request);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * messages run there; what 0 is refresh, 1 is load more, 2 is a plain refetch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://刷新
                    // Resets to the first page of 30 rows with offset 0 before fetching.
                    setPage(InvincibleRankFragment.this, 1);
                    refresh = 1;
                    setPageSize(InvincibleRankFragment.this, 30);
                    setOffset(InvincibleRankFragment.this, 0);
                    refreshRankList(InvincibleRankFragment.this);
                    break;
                case 1://加载更多
                    // Example: page 1 becomes 2 and 2 becomes 3, and both fetch 10 rows; page 3
                    // becomes 4 and shows the 30-row limit message instead of fetching.
                    incrementPage(InvincibleRankFragment.this);
                    refresh = 2;
                    setPageSize(InvincibleRankFragment.this, 10);
                    setOffset(InvincibleRankFragment.this, 1);
                    if (getPage(InvincibleRankFragment.this) <= 3) {
                        refreshRankList(InvincibleRankFragment.this);
                    } else {
                        ToastUtil.showWrong("最多查看30条记录");
                    }
                    // Runs whether or not a fetch was made, and passes the current item count as
                    // the position.
                    rankAdapter.notifyItemRemoved(rankAdapter.getItemCount());

                    break;
                case 2:
                    // Refetches with the paging values exactly as they stand.
                    refreshRankList(InvincibleRankFragment.this);
                    break;
            }
        }
    };


    public static int getPage(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.page;
    }

    public static int setPage(InvincibleRankFragment invincibleRankFragment, int page) {
        return invincibleRankFragment.page = page;
    }

    /**
     * Pre-increment, so the returned value is the new page number.
     */
    public static int incrementPage(InvincibleRankFragment invincibleRankFragment) {
        return ++invincibleRankFragment.page;
    }

    public static ImageView getSilverAvatar(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.silverAvatar;
    }

    public static int setPageSize(InvincibleRankFragment invincibleRankFragment, int pageSize) {
        return invincibleRankFragment.pageSize = pageSize;
    }

    public static ImageView getBronzeAvatar(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.bronzeAvatar;
    }

    public static TextView getGoldName(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.goldName;
    }

    public static TextView getGoldData(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.goldData;
    }

    public static TextView getSilverName(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.silverName;
    }

    public static TextView getSilverData(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.silverData;
    }

    public static TextView getBronzeName(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.bronzeName;
    }

    public static TextView getBronzeData(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.bronzeData;
    }

    public static ImageView getStudyRankPic(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.studyRankPic;
    }

    public static TextView getStudyRankNick(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.studyRankNick;
    }

    public static TextView getStudyRankCredits(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.studyRankCredits;
    }

    public static int setOffset(InvincibleRankFragment invincibleRankFragment, int offset) {
        return invincibleRankFragment.offset = offset;
    }

    public static TextView getCreditsWeekAdd(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.creditsWeekAdd;
    }

    public static TextView getCreditsMonthAdd(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.creditsMonthAdd;
    }

    public static TextView getGrade(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.grade;
    }

    public static TextView getRank(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.rank;
    }

    public static TextView getRankWeekAdd(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.rankWeekAdd;
    }

    public static TextView getRankMonthAdd(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.rankMonthAdd;
    }

    public static TextView getAccuracy(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.accuracy;
    }

    public static PullToRefreshView getRefreshView(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.refreshView;
    }

    public static RelativeLayout getTheBestLayout(InvincibleRankFragment invincibleRankFragment) {
        return invincibleRankFragment.theBestLayout;
    }

    /**
     * The single entry point that listeners and the handler use to start a fetch.
     */
    public static void refreshRankList(InvincibleRankFragment invincibleRankFragment) {
        invincibleRankFragment.fetchRankList();
    }

    /**
     * Runs after onCreateView, so the injected views and recyclerView already exist when the
     * adapter is created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // MODE_PRIVATE opens the app-private "Login" preferences file holding the session values.
        SharedPreferences preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookie = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);
        String jsonList = token + "";
        // The adapter receives the still-empty rankList together with the RecyclerView it will
        // manage.
        rankAdapter = new MyRecyclerViewInvincibleRankAdapter(getActivity(), rankList, recyclerView);
        recyclerView.setAdapter(rankAdapter);
        // Item taps do nothing, and the long-click handler returns false, so long presses are not
        // consumed.
        rankAdapter.setOnRecyclerViewListener(new MyRecyclerViewInvincibleRankAdapter.OnRecyclerViewInvincibleRankListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
        // First load with subject -1, page 1, 30 rows and offset 0, and refresh at 1.
        fetchRankList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_studyrank, container, false);
        // Fills every @ViewInject field from this root; the lines below depend on viewPager,
        // refreshView and loadingLayout being set here.
        ViewUtils.inject(this, root);
        magicIndicator = (MagicIndicator) root.findViewById(R.id.magic_indicator);
        // The pager gets its adapter before initNavigator binds the indicator to it.
        viewPager.setAdapter(titleAdapter);
        initNavigator();
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnPullListener(this);
        refreshView.setOnPullHalfListener(this);
        // An empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        iconTypeface = IconFont.getInstance();
        // This lookup must happen here because onActivityCreated passes recyclerView to the
        // adapter.
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView_studyRank);
        LoadingView loadingview = (LoadingView) root.findViewById(R.id.loadingview);
        loadingview.setDuration(2000L);
        loadingview.setmTwoBallColor(0xff1997eb);
        loadingview.setOneBallColor(0xffffffff);
        // dip2px turns the dp sizes into pixels for the screen density, so the ball spacing and
        // radii look the same across screens.
        loadingview.setDistance(DensityUtil.dip2px(getActivity(), 15.0F));
        loadingview.setMaxRadius(DensityUtil.dip2px(getActivity(), 7.0F));
        loadingview.setMinRadius(DensityUtil.dip2px(getActivity(), 3.0F));
        recyclerView.setHasFixedSize(true);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // DefaultItemAnimator animates row inserts, moves and removals in the list.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return root;
    }

    /*
    * 刷新
    * */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Waits 1000 ms on the main thread before fetching; the header spinner stops only when the
        // response or the error arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRankList(InvincibleRankFragment.this);
            }
        }, 1000L);
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onPullhalf() {

    }
}
