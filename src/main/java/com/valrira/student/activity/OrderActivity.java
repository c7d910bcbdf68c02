/*
 * Hosts five order-list tabs in a ViewPager, each an OrderFragment built with a different type
 * argument, and keeps them in step when one of them reports a change. initData builds the fragment
 * list once and opens the tab whose index arrives in the intent. After that, onActivityResult and
 * the OrderFragment.OnFragmentNotifyListener callbacks refresh chosen tabs by calling
 * notifyFragment on them, addressed by their position in the shared fragments list. Those
 * positions come from the order of the add calls in initData, so reordering tabs there changes
 * which tab each refresh reaches.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.VpMyOrderAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.fragment.OrderFragment;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.obvimex.libutil.ConstantData;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements OrderFragment.OnFragmentNotifyListener {
    @BindView(R.id.tab_my_order)
    public TabLayout tabMyOrder;
    @BindView(R.id.vp_my_order)
    public ViewPager vpMyOrder;
    private String[] titles;
    /**
     * Every refresh method indexes positions 0 to 4, so this must hold five entries from initData
     * before any result or notification arrives.
     */
    private List<BaseFragment> fragments;
    @Override
    public int getLayoutId() {
        // Besides returning the layout, this paints the status bar white each time it is called.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_new_my_order;
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        //初始化tab标题栏
        titles = getResources().getStringArray(R.array.arrOrder);
        //初始化fragment
        fragments = new ArrayList<>();
        // List positions decide which tab each refresh below reaches. Positions 3 and 4 are built
        // with 4 and 3, so for those two tabs the position and the construction argument differ.
        fragments.add(OrderFragment.newInstance(0));
        fragments.add(OrderFragment.newInstance(1));
        fragments.add(OrderFragment.newInstance(2));
        fragments.add(OrderFragment.newInstance(4));
        fragments.add(OrderFragment.newInstance(3));

        VpMyOrderAdapter adapter = new VpMyOrderAdapter(getSupportFragmentManager(),fragments,titles);
        vpMyOrder.setAdapter(adapter);
        // The tab strip takes its labels from the adapter, which was given the titles array read
        // from resources.
        tabMyOrder.setupWithViewPager(vpMyOrder);
        //设置vp滑动tab，字体颜色改变
        tabMyOrder.setTabTextColors(getResources().getColor(R.color.font_82),getResources().getColor(R.color.font_blue));
        // The extra is used as a tab position, not a construction argument: "3" opens the fourth
        // tab, whose fragment was built with 4. A missing or non-numeric extra makes parseInt
        // throw NumberFormatException.
        String type=getIntent().getStringExtra("type");
        Intent intent=getIntent();
        int index=Integer.parseInt(type);
        vpMyOrder.setCurrentItem(index);
    }

    /**
     * 根据返回结果刷新对应的订单fragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result and request codes are matched by value only. Each branch refreshes a fixed
        // set of tabs by list position, and position 0 is refreshed in every branch.
        if(resultCode==ConstantData.APPLY_REFUND_RESULT_CODE){
            if(fragments.get(3)!=null){
                ((OrderFragment) fragments.get(4)).notifyFragment();
            }
            if(fragments.get(4)!=null){
                ((OrderFragment) fragments.get(2)).notifyFragment();
            }
            if (fragments.get(0) != null) {
                ((OrderFragment) fragments.get(0)).notifyFragment();
            }
            return;
        }
        // Under this result code the request code picks the tabs; any other request code refreshes
        // nothing.
        if(resultCode==ConstantData.ON_DEMAND_ORDER_RESULT_CODE){
            if(requestCode==ConstantData.ON_DEMAND_NEWLY_BUY_ORDER_REQUEST_CODE){
                if (fragments.get(3) != null) {
                    ((OrderFragment) fragments.get(2)).notifyFragment();
                }
                if (fragments.get(0) != null) {
                    ((OrderFragment) fragments.get(0)).notifyFragment();
                }
            }else if(requestCode == ConstantData.ON_DEMAND_PAY_ORDER_REQUEST_CODE){

                if (fragments.get(1) != null) {
                    ((OrderFragment) fragments.get(2)).notifyFragment();
                }
                if (fragments.get(0) != null) {
                    ((OrderFragment) fragments.get(0)).notifyFragment();
                }
            }
        }
    }

    /**
     * Refreshes positions 3, 1 and 0, whose fragments were built with 4, 1 and 0.
     */
    @Override
    public void onFragmentCancelNotify() {
        if (fragments.get(3) != null) {
            ((OrderFragment) fragments.get(3)).notifyFragment();
        }
        if (fragments.get(1) != null) {
            ((OrderFragment) fragments.get(1)).notifyFragment();
        }

        if (fragments.get(0) != null) {
            ((OrderFragment) fragments.get(0)).notifyFragment();
        }
    }

    /**
     * Refreshes positions 4, 2 and 0, built with 3, 2 and 0.
     */
    @Override
    public void onFragmentCancelRefundNotify() {
        if (fragments.get(4) != null) {
            ((OrderFragment) fragments.get(4)).notifyFragment();
        }
        if (fragments.get(2) != null) {
            ((OrderFragment) fragments.get(2)).notifyFragment();
        }
        if (fragments.get(0) != null) {
            ((OrderFragment) fragments.get(0)).notifyFragment();
        }
    }

    /**
     * Refreshes positions 3, 4 and 0, built with 4, 3 and 0.
     */
    @Override
    public void onFragmentDeleteNotify() {
        if (fragments.get(3) != null) {
            ((OrderFragment) fragments.get(3)).notifyFragment();
        }
        if (fragments.get(4) != null) {
            ((OrderFragment) fragments.get(4)).notifyFragment();
        }
        if (fragments.get(0) != null) {
            ((OrderFragment) fragments.get(0)).notifyFragment();
        }
    }

    /**
     * Refreshes positions 3, 0 and 1, built with 4, 0 and 1.
     */
    @Override
    public void onFragmentNewlyNotify() {
        if (fragments.get(3) != null) {
            ((OrderFragment) fragments.get(3)).notifyFragment();
        }
        if (fragments.get(0) != null) {
            ((OrderFragment) fragments.get(0)).notifyFragment();
        }
        if (fragments.get(1) != null) {
            ((OrderFragment) fragments.get(1)).notifyFragment();
        }
    }
}
