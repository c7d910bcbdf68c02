/*
 * Shows a month calendar on a ViewPager of 1000 pages, where page 500 is the current month and
 * each step left or right moves one month. computeYear and computeMonth turn a page index into a
 * year and a month. The pager adapter builds one grid adapter per page and caches adapters in
 * gridAdapters and views in gridViews. Taps in a grid move the selection between pages and may
 * scroll the pager. onPageSelected keeps the title and selectedDate in step with the page shown.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.CalenderCourseAdapter;
import com.valrira.student.adapter.CalenderGridAdapter;
import com.valrira.student.adapter.MyPageTransformer;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.model.CalenderData;
import com.valrira.student.util.DateUtils;
import com.valrira.student.view.TopBar;
import com.obvimex.libutil.ViewPagerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalenderCourseActivity extends BaseActivity {

    @BindView(R.id.vp_calender)
    public ViewPager vpCalender;
    @BindView(R.id.tb_top)
    public TopBar topBar;
    @BindView(R.id.lv_course)
    public ListView courseListView;

    private int year;//年
    private int month;//月
    private int day;//日
    private String selectedDay = "";
    private String selectedDate = "";

    private CalenderViewpagerAdapter viewpagerAdapter;//日期viewpager的适配器
    /**
     * Page whose grid holds the selected day; it starts at 500 to match the month shown first.
     */
    private int centerPosition = 500;//当前选中天数所对应的viewpager位置
    private int currentPosition = 500;//当前位置
    private int selectedYear;//选中的年
    private int selectedMonth;//选中的月
    /**
     * Keyed by page index and never cleared in destroyItem, so a month's selection state survives
     * its page being scrolled out of view.
     */
    private Map<Integer, CalenderGridAdapter> gridAdapters;
    /**
     * Inflated page views by page index; destroyItem removes entries when their page is destroyed.
     */
    private SparseArray<View> gridViews;
    private CalenderCourseAdapter courseAdapter;

    @Override
    public void initView() {
        gridAdapters = new HashMap<>();
        gridViews = new SparseArray<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_course;
    }

    @Override
    public void initData() {
        //获取系统当前日期
        year = DateUtils.getYear();
        month = DateUtils.getMonth();
        day = DateUtils.getDay();
        //初始化日历显示的年月
        topBar.setTitle(year + "年" + month + "月");
        viewpagerAdapter = new CalenderViewpagerAdapter(this);
        vpCalender.setAdapter(viewpagerAdapter);
        // The negative margin makes neighbouring pages overlap by 15 pixels. Keeping three pages
        // alive on each side means the adapters next to the visible page normally exist when a
        // cell is tapped.
        vpCalender.setPageMargin(-15);
        vpCalender.setOffscreenPageLimit(3);
        vpCalender.setCurrentItem(500);
        vpCalender.setPageTransformer(true, new MyPageTransformer());
        //viewpager切换速度
        ViewPagerUtil.setViewPagerScroller(vpCalender, 500);
        // Parts are not zero-padded, so month 3 and day 5 give year-3-5.
        selectedDate = year + "-" + month + "-" + day;
    }

    @Override
    public void bindListener() {
        vpCalender.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //切换viewpager页面时，切换对应日历的日期
                currentPosition = position;
                // Uses the year and month set in initData, the same base the pager adapter took,
                // so the title and the grid agree.
                selectedYear = computeYear(year, month, position);
                selectedMonth = computeMonth(month, position);
                topBar.setTitle(selectedYear + "年" + selectedMonth + "月");
                CalenderGridAdapter adapter = gridAdapters.get(position);
                List<CalenderData> datas = adapter.getDatas();
                boolean isToday = true;
                int loc = -1;
                // Scans the grid for the index of the in-month cell showing day 1 and for any cell
                // already marked selected.
                for (int i = 0; i < datas.size(); i++) {
                    CalenderData calenderData = datas.get(i);
                    String day = calenderData.getDay();
                    if (day.equals("1") && !calenderData.isOutOfMonth()) {
                        loc = i;
                    }

                    if (calenderData.isSelected()) {
                        selectedDay = day;
                        isToday = false;
                    }
                }
                //若该月没有选中的日期则默认选中1日
                if (isToday) {
                    selectedDay = "1";
                    adapter.changeselected(loc);
                }
                selectedDate=selectedYear+"-"+selectedMonth+"-"+selectedDay;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //根据viewpager位置计算年
    private int computeYear(int year, int month, int position) {
        // Pages e+1 through h-1 hold the 12 months of the base year, and page e is December of the
        // year before. With month 3, e is 497 and h is 510. Page 485 gives year-2, because
        // (497-485)/12+1 is 2.
        int e = 500 - month;
        int h = 512 - month + 1;
        if (position > e && position < h) {
            return year;
        } else if (position <= e) {
            year -= (e - position) / 12 + 1;
        } else {
            year += (position - h) / 12 + 1;
        }
        return year;
    }

    //根据viewpager位置计算月
    private int computeMonth(int month, int position) {
        int e = 500 - month;
        int h = 512 - month + 1;

        if (position > e && position < h) {
            // Inside the base year the month is offset from page 500: with month 3, page 509 gives
            // 12 and page 498 gives 1.
            return month - (500 - position);
        } else if (position <= e) {
            // Below the base year, months count down from December: with e at 497, page 497 gives
            // 12 and page 486 gives 1.
            return 12 - (e - position) % 12;
        } else {
            // Above the base year, months count up from January: with h at 510, page 510 gives 1
            // and page 521 gives 12.
            return (position - h) % 12 + 1;
        }
    }

    //日历viewpager的适配器
    public class CalenderViewpagerAdapter extends PagerAdapter {

        private Context context;
        private int baseYear;//基本年
        private int baseMonth;//基本月
        private List<CalenderData> datas;

        public CalenderViewpagerAdapter(Context context) {
            this.context = context;
            baseYear = DateUtils.getYear();
            baseMonth = DateUtils.getMonth();
        }

        @Override
        public int getCount() {
            // A fixed page count; starting at 500 leaves about 41 years on each side.
            return 1000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            gridViews.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = gridViews.get(position);
            if (null == view) {
                view = LayoutInflater.from(context).inflate(R.layout.calender_layout, null);
                gridViews.put(position, view);
            }
            final GridView gv = (GridView) view.findViewById(R.id.gv_calender);

            // Without a cached adapter, the month is built fresh from the page index. A cached
            // adapter is reused with its cells flagged as cached, so a selection made there
            // earlier is kept.
            CalenderGridAdapter adapter = gridAdapters.get(position);
            if (null == adapter) {
                int yearNum = computeYear(baseYear,baseMonth, position);
                int monthNum = computeMonth(baseMonth, position);
                // datas is one field shared by all pages and holds only the list of the page
                // instantiated last.
                datas = DateUtils.getFullMonthDays(yearNum, monthNum);
                adapter = new CalenderGridAdapter(context, datas);
                gridAdapters.put(position, adapter);
            } else {
                datas = adapter.getDatas();
                for (CalenderData caldaer : datas) {
                    caldaer.setCached(true);
                }
            }
            // Stores the page index in the adapter so the click handler can find the neighbouring
            // months in gridAdapters.
            adapter.setGridPosition(position);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CalenderGridAdapter _adapter = (CalenderGridAdapter) parent.getAdapter();
                    int gridPosition = _adapter.getGridPosition();
                    CalenderGridAdapter preAdapter = gridAdapters.get(gridPosition - 1);
                    CalenderGridAdapter nextAdapter = gridAdapters.get(gridPosition + 1);
                    List<CalenderData> preDatas = preAdapter.getDatas();
                    List<CalenderData> nextDatas = nextAdapter.getDatas();
                    List<CalenderData> currDatas = _adapter.getDatas();

                    //若选中不是本月
                    if (gridPosition != centerPosition) {
                        CalenderGridAdapter adapter = gridAdapters.get(centerPosition);
                        List<CalenderData> datas = adapter.getDatas();
                        for (CalenderData data : datas) {
                            if (data.isSelected()) {
                                data.setSelected(false);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        centerPosition = gridPosition;
                    }

                    CalenderData data = currDatas.get(position);

                    // Marks the tapped cell even when it is a spill-over day from a neighbouring
                    // month; such a cell is unmarked again below.
                    _adapter.changeselected(position);
                    //更新选中的日期
                    String day = data.getDay();
                    selectedYear = data.getYear();
                    selectedMonth = data.getMonth();
                    selectedDay = day;

                    // For a spill-over cell, the same day number is selected among the
                    // neighbouring page's in-month cells and the pager scrolls there.
                    // onPageSelected then rebuilds selectedDate from that selection.
                    if (data.isOutOfMonth()) {
                        data.setSelected(false);
                        _adapter.notifyDataSetChanged();
                        if (data.isLastMonth()) {
                            int size = preDatas.size();
                            for (int i = 0; i < size; i++) {
                                CalenderData calenderData = preDatas.get(i);
                                if (calenderData.getDay().equals(day) && !calenderData.isOutOfMonth()) {
                                    preAdapter.changeselected(i);
                                    break;
                                }
                            }
                            // centerPosition follows the selection, so a later tap on another page
                            // clears it on the right grid.
                            centerPosition = gridPosition - 1;
                            vpCalender.setCurrentItem(currentPosition - 1, true);
                            return;
                        }
                        if (data.isNextMonth()) {
                            int size = nextDatas.size();
                            for (int i = 0; i < size; i++) {
                                CalenderData calenderData = nextDatas.get(i);
                                if (calenderData.getDay().equals(day) && !calenderData.isOutOfMonth()) {
                                    nextAdapter.changeselected(i);
                                    break;
                                }
                            }
                            centerPosition = gridPosition + 1;
                            vpCalender.setCurrentItem(currentPosition + 1, true);
                            return;
                        }

                    }else {
                        selectedDate=selectedYear+"-"+selectedMonth+"-"+selectedDay;
                    }
                }
            });
            container.addView(view);
            return view;
        }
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
