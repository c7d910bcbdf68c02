/*
 * Hosts five order lists as ViewPager pages kept in step with a row of radio buttons. The "type"
 * extra picks the starting tab by index, and checking that button moves the pager through the
 * radio group listener. Each fragment reports order changes through its callback interface. The
 * activity then puts new fragment instances into the shared list for the pages affected and
 * notifies the pager adapter.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.adapter.MyPagerStateAdapter;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.fragment.OrderAllFragment;
import com.valrira.student.fragment.OrderPaySuccessFragment;
import com.valrira.student.fragment.OrderPaycancelFragment;
import com.valrira.student.fragment.OrderRefundFragment;
import com.valrira.student.fragment.OrderWaitPayFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends OldBaseActivity implements OrderPaycancelFragment.OnCancelorderchangeListener, OrderWaitPayFragment.OnWaitpayorderchangeListener, OrderPaySuccessFragment.OnSuccessorderchangeListener, OrderRefundFragment.OnRefundorderchangeListener, OrderAllFragment.OnAllorderchangeListener {

    private Typeface iconfont;
    private TextView icon_back;
    private RadioGroup radiogroup;
    private RadioButton rediobtn_all, rediobtn_waitpay, rediobtn_success, rediobtn_cancel, rediobtn_refund;
    private RelativeLayout layout_back;
    private ViewPager ViewPager_order;
    private MyPagerStateAdapter myPagerAdapter;
    private OrderAllFragment fragmentallorder;
    private OrderWaitPayFragment fragmentwaitpay;
    private OrderPaySuccessFragment fragmentpaysuccess;
    private OrderPaycancelFragment fragmentpaycancel;
    private OrderRefundFragment fragmentrefund;
    /**
     * Page order by index: 0 all, 1 waiting for payment, 2 paid, 3 cancelled, 4 refund;
     * radioButtons and the switch in initTab use the same indices.
     */
    private List<Fragment> Fragments = new ArrayList<Fragment>();
    private RadioButton[] radioButtons;
    private String token,csrf_code_key,csrf_code_value;
    /**
     * Set through setOnAllFragmentRefreshListener; OnAllorderchange calls it with no null check,
     * so it must be registered before that callback fires.
     */
    private allFragmentRefreshListener mFragmentRefreshListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("===>", "order新建");
        setContentView(R.layout.activity_myorder);
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must be present and type must be 0 to 4, or the radioButtons lookup
        // below fails.
        int type = bundle.getInt("type");
        initView();
        initViewPager();
        initTab();
        // Runs after initTab, so the group listener is already installed and moves the pager to
        // the matching page.
        radioButtons[type].setChecked(true);

    }

    private void initView() {
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        icon_back = (TextView) findViewById(R.id.icon_back);
        icon_back.setTypeface(iconfont);

        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);

        rediobtn_all = (RadioButton) findViewById(R.id.rediobtn_all);
        rediobtn_waitpay = (RadioButton) findViewById(R.id.rediobtn_waitpay);
        rediobtn_success = (RadioButton) findViewById(R.id.rediobtn_success);
        rediobtn_cancel = (RadioButton) findViewById(R.id.rediobtn_cancel);
        rediobtn_refund = (RadioButton) findViewById(R.id.rediobtn_refund);

        ViewPager_order = (ViewPager) findViewById(R.id.ViewPager_order);
        // A limit of 5 with five pages keeps every page's fragment attached while swiping.
        ViewPager_order.setOffscreenPageLimit(5);

        layout_back = (RelativeLayout) findViewById(R.id.layout_back);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.this.finish();
            }
        });

    }

    private void initViewPager() {
        fragmentallorder = new OrderAllFragment();
        fragmentwaitpay = new OrderWaitPayFragment();
        fragmentpaysuccess = new OrderPaySuccessFragment();
        fragmentpaycancel = new OrderPaycancelFragment();
        fragmentrefund = new OrderRefundFragment();

        Fragments.add(fragmentallorder);
        Fragments.add(fragmentwaitpay);
        Fragments.add(fragmentpaysuccess);
        Fragments.add(fragmentpaycancel);
        Fragments.add(fragmentrefund);
        myPagerAdapter = new MyPagerStateAdapter(getSupportFragmentManager(), Fragments, null);
        ViewPager_order.setAdapter(myPagerAdapter);
        // Built here, after initView has found the buttons, in the same order as Fragments, so
        // onPageSelected can check a button by page index.
        radioButtons = new RadioButton[]{rediobtn_all, rediobtn_waitpay, rediobtn_success, rediobtn_cancel, rediobtn_refund};
        ViewPager_order.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching button, which fires the group listener and calls
                // setCurrentItem for the page already shown.
                radioButtons[position].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initTab() {

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button id to its page index; any other id is ignored.
                switch (checkedId) {
                    case R.id.rediobtn_all:
                        ViewPager_order.setCurrentItem(0);
                        break;
                    case R.id.rediobtn_waitpay:
                        ViewPager_order.setCurrentItem(1);
                        break;
                    case R.id.rediobtn_success:
                        ViewPager_order.setCurrentItem(2);
                        break;
                    case R.id.rediobtn_cancel:
                        ViewPager_order.setCurrentItem(3);
                        break;
                    case R.id.rediobtn_refund:
                        ViewPager_order.setCurrentItem(4);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Callback for a listener outside this class, told when the all-orders page reports a change.
     */
    public interface allFragmentRefreshListener {
        void allRefresh();
    }

    public void setOnAllFragmentRefreshListener(allFragmentRefreshListener mlistener){
        mFragmentRefreshListener=mlistener;
    }

    @Override
    public void OnCancelorderchange() {
        // A change reported by the cancelled page only replaces the all-orders page.
        Fragments.set(0, new OrderAllFragment());
        myPagerAdapter.notifyDataSetChanged();
        Log.i("------>", "取消订单回调生效");
    }

    @Override
    public void onWaitpayorderchange() {
        // A change reported by the waiting-for-payment page replaces the all-orders page (0) and
        // the cancelled page (3).
        Fragments.set(0, new OrderAllFragment());
        Fragments.set(3, new OrderPaycancelFragment());
        myPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnSuccessorderchange() {
        Fragments.set(0, new OrderAllFragment());
        myPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnRefundorderchange() {
        Fragments.set(0, new OrderAllFragment());
        myPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnAllorderchange() {
        // A change reported by the all-orders page replaces every other page, then notifies the
        // registered listener.
        Fragments.set(1, new OrderWaitPayFragment());
        Fragments.set(2, new OrderPaySuccessFragment());
        Fragments.set(3, new OrderPaycancelFragment());
        Fragments.set(4, new OrderRefundFragment());
        myPagerAdapter.notifyDataSetChanged();
        mFragmentRefreshListener.allRefresh();
    }
}
