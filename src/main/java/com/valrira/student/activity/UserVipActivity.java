/*
 * Shows the member status screen. It reads a member flag and a day count from the launching intent
 * and sets the status text and the recharge button's label from them. It fills the avatar and
 * nickname from the cached user object. Its two listeners open the recharge history and recharge
 * screens. bindListener uses tvRecord, which only initView sets, so initView must run first.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;

public class UserVipActivity extends BaseActivity{

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.image_avatar)
    public ImageView imageAvatar;
    @BindView(R.id.layout_avatar)
    public RelativeLayout layoutAvatar;
    @BindView(R.id.tv_nick)
    public TextView tvNick;
    @BindView(R.id.tv_vip_days)
    public TextView tvVipDays;
    @BindView(R.id.image_cloud)
    public ImageView imageCloud;
    @BindView(R.id.tv_online_exercise)
    public TextView tvOnlineExercise;
    @BindView(R.id.layout_function1)
    public RelativeLayout layoutFunction1;
    @BindView(R.id.image_crown)
    public ImageView imageCrown;
    @BindView(R.id.tv_test_bank)
    public TextView tvTestBank;
    @BindView(R.id.layout_function2)
    public RelativeLayout layoutFunction2;
    @BindView(R.id.btn_recharge)
    public Button btnRecharge;

    private TextView tvRecord;

    @Override
    public void bindListener() {
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(UserVipActivity.this,VipRechargeHistoryActivity.class);
                startActivity(it);
            }
        });
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(UserVipActivity.this,VipRechargeActivity.class);
                startActivity(it);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Setting the status bar colour here makes it a side effect of the base class asking for
        // the layout id.
        StatusBarCompat.setStatusBarColor(this,Color.WHITE);
        return R.layout.activity_uservip;
    }

    @Override
    public void initData() {
        // getExtras() returns null when the intent carries no extras, so callers must put at least
        // one extra. Missing keys read as false and 0.
        Bundle extras = getIntent().getExtras();
        boolean is_vip = extras.getBoolean("is_vip");
        int days = extras.getInt("days");
        // Two flags give four texts. For example, is_vip true with days 5 shows the member
        // days-left text and a renew label. is_vip false with days 0 shows the trial-expired text
        // and an open-membership label.
        if(is_vip){
            if(days<1){
                tvVipDays.setText("你的会员已经过期了");
            }else{
                tvVipDays.setText("你的会员还有"+days+"天过期");
            }
            btnRecharge.setText("立即续费");
        }else{
            if(days<1){
                tvVipDays.setText("你的会员体验已经过期了");
            }else{
                tvVipDays.setText("你的会员体验还有"+days+"天过期");
            }
            btnRecharge.setText("开通会员");
        }

        String channelName = AnalyticsConfig.getChannel(this);
        String CagtanChannelName = "seewo";
        SharedPreferences sp = getSharedPreferences("token", MODE_PRIVATE);
        int enter_school = sp.getInt("enter_school", 0);
        // The recharge button is hidden when the stored enter_school value is 1 or the analytics
        // channel equals the fixed name above.
        if (enter_school == 1 || channelName.equals(CagtanChannelName)) {
            btnRecharge.setVisibility(View.GONE);
        }

        PersonalBean data = (PersonalBean) CacheUtils.getObject(mContext,"USER_DATA");
        // Without a cached user, the avatar and nickname keep whatever the layout shows.
        if(data!=null) {
            Picasso.with(this)
                    .load(data.getAvatar())
                    .transform(new TransformCircle())
                    .into(imageAvatar);
            tvNick.setText(data.getNick());
        }
    }

    @Override
    public void initView() {
        tvRecord=topbar.getTv_right();
        tvRecord.setText("会员记录");
        topbar.getTv_title().setText("vip会员");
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
