/*
 * Builds the "mySpace" page, which has a header with avatar, nickname and VIP expiry, an optional
 * ad banner, and a tab pager whose tabs and account button depend on the third-party login type.
 * initUi finds the views, sets up the banner and the tabs, then registers the fragment as a login
 * listener and as a local-broadcast receiver. loadData asks for login info and fills the header,
 * or falls back to defaults. A "refresh_mine_data_action" broadcast reloads the data and rebuilds
 * the tabs, a login success reloads, and a logout closes the fragment. onDestroy undoes both
 * registrations. updateTabCount rewrites the titles held in tabHolders, which initTitleBar
 * replaces on every rebuild.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.LoginInfoListener;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.TuiAAd;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ThirdPartyLoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ImageUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CountFormatter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.ximalaya.ting.android.miyataopensdk.view.AlertDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.Utils;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineFragment extends BaseFragment2 implements LoginInfoListener {
    private RoundImageView headImage;
    private TextView nameText;
    private TextView vipText;

    private MyViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TextView logoutText;
    private AlertDialog unbindDialog;
    /**
     * Replaced by each initTitleBar call. Its size (1 or 2) tells updateTabCount which tab layout
     * is active.
     */
    private List<TabCommonAdapter.FragmentHolder> tabHolders;
    private View midLine;
    private RoundImageView adImage;

    /**
     * Guarded by canUpdateUi because a broadcast can arrive when the views are no longer usable. A
     * matching action refreshes the header and rebuilds the tab layout.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!canUpdateUi()) {
                return;
            }
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("refresh_mine_data_action")) {
                    loadData();
                    setupTabsFor(MineFragment.this);
                }
            }
        }
    };

    /**
     * Static wrapper that gives the receiver and outside callers a way to run the private
     * initTitleBar on a given instance.
     */
    public static void setupTabsFor(MineFragment mineFragment) {
        mineFragment.initTitleBar();
    }


    /**
     * This accessor and the three below expose private fields to static callers that hold only a
     * MineFragment reference.
     */
    public static Context getHostContext(MineFragment mineFragment) {
        return mineFragment.mContext;
    }

    public static RoundImageView getAdImage(MineFragment mineFragment) {
        return mineFragment.adImage;
    }

    public static RoundImageView getHeadImage(MineFragment mineFragment) {
        return mineFragment.headImage;
    }

    public static TextView getNameText(MineFragment mineFragment) {
        return mineFragment.nameText;
    }

    public static TextView getVipText(MineFragment mineFragment) {
        return mineFragment.vipText;
    }


    /**
     * Static because it uses no instance state. It logs the click, then starts the web-based
     * third-party login.
     */
    private static void bindAccount(View view) {
        new TraceBuilder().click(41790).put("item", "账号绑定").put("currPage", "mySpace").createTrace();

        ThirdPartyLoginManager.getInstance().loginWithWeb();
    }

    private void showUnbindDialog(View view) {
        new TraceBuilder().click(41790).put("item", "账号解绑").put("currPage", "mySpace").createTrace();

        // The dialog is built on first use and then reused, so its listeners are attached only
        // once. The left button confirms and the right button cancels.
        if (unbindDialog == null) {
            unbindDialog = new AlertDialog(getActivity());
            unbindDialog.setLeftClickListener(this::onUnbindConfirmClick);
            unbindDialog.setRightClickListener(this::onUnbindCancelClick);

        }
        // The dialog-view trace is logged on every show, not only when the dialog is created.
        new TraceBuilder().setMetaId(41795).setServiceId("dialogView").createTrace();
        unbindDialog.show();


    }

    private void onUnbindCancelClick(View view) {
        unbindDialog.dismiss();
    }

    /**
     * Handler for the dialog's left button. It logs the click, calls startTokenRefresh, and then
     * closes the dialog.
     */
    private void onUnbindConfirmClick(View view) {
        new TraceBuilder().setMetaId(41796).setServiceId("dialogClick").createTrace();
        ThirdPartyLoginManager.getInstance().startTokenRefresh();
        unbindDialog.dismiss();
    }

    private void onAdClick(View view) {
        AdManager.getInstance(Utils.getContext()).openAd(this);
        new TraceBuilder().click(41911).put("currPage", "mySpace").put("type", "推啊互动游戏广告").put("isAd", "true").createTrace();
    }

    /**
     * Handler for the "退出" button in login type 4. It logs the click and then calls
     * LoginManager.logout.
     */
    private void retryLoad(View view) {
        new TraceBuilder().click(37490).put("currPage", "mySpace").createTrace();
        LoginManager.logout(mContext);
    }

    /**
     * The banner is shown only when the ad config exists and its minePage URL is non-empty;
     * otherwise the view is GONE and nothing else runs. The exposure is reported on each call that
     * shows the banner, which is once per initUi.
     */
    private void setupAdBanner() {
        TuiAAd tuiAAd = AdManager.getInstance(Utils.getContext()).getTuiAAd();
        boolean show = tuiAAd != null && !TextUtils.isEmpty(tuiAAd.getMinePage());
        int status = show ? View.VISIBLE : View.GONE;
        adImage.setVisibility(status);
        if (show) {
            // A CustomTarget takes the raw bitmap, so the view can be sized to the image before
            // the image is displayed.
            Glide.with(mContext).asBitmap().load(tuiAAd.getMinePage()).into(new CustomTarget<Bitmap>() {

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                    // Sizes adImage to the bitmap's proportions before the bitmap is set on it.
                    ImageUtil.fitImageView(resource, adImage);
                    adImage.setImageBitmap(resource);
                }
            });
            adImage.setOnClickListener(this::onAdClick);

            AdManager.getInstance(Utils.getContext()).reportExposure();
            new TraceBuilder().setMetaId(41912).setServiceId("slipPage").put("currPage", "mySpace").put("exploreType", "1").put("type", "推啊互动游戏广告").put("isAd", "true").createTrace();
        }
    }

    /**
     * 初始化头部区域
     */
    private void initTitleBar() {
        // loginType chooses the layout: 2 gives only the purchased tab, 3 gives bind/unbind, and 4
        // gives logout. Any other value skips every branch, leaving the views as they are and
        // setting no adapter.
        int type = ThirdPartyLoginManager.getInstance().loginType;

        // Stored binding flag; it chooses between the unbind and bind labels and click handlers in
        // case 3.
        boolean isThirdLoginBind = SharedPreferencesUtil.getInstance(mContext).getBoolean("isThirdLoginBind");

        switch (type) {
            case 2:
                // Only the purchased tab, account button hidden
                tabStrip.setShouldExpand(false);
                midLine.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the button's space in the header while hiding
                // it.
                logoutText.setVisibility(View.INVISIBLE);

                // A fresh list each time, so updateTabCount edits the holders of the adapter now
                // attached.
                tabHolders = new ArrayList<>();
                tabHolders.add(new TabCommonAdapter.FragmentHolder(MyBoughtFragment.class, "已购", null));


                TabCommonAdapter adapter = new TabCommonAdapter(getChildFragmentManager(), tabHolders);
                viewPager.setAdapter(adapter);
                tabStrip.setViewPager(viewPager);

                break;
            case 3:
                // Account button binds or unbinds the third-party account
                tabStrip.setShouldExpand(true);
                midLine.setVisibility(View.VISIBLE);

                if (isThirdLoginBind) {
                    logoutText.setText("账号解绑");
                    new TraceBuilder().setMetaId(41791).setServiceId("slipPage").put("item", "账号解绑").put("currPage", "mySpace").createTrace();
                    logoutText.setOnClickListener(this::showUnbindDialog);

                } else {
                    logoutText.setText("账号绑定");

                    new TraceBuilder().setMetaId(41791).setServiceId("slipPage").put("item", "账号绑定").put("currPage", "mySpace").createTrace();



                    logoutText.setOnClickListener(MineFragment::bindAccount);
                }

                // Tab order matters: index 0 is the collection tab and index 1 is purchases, which
                // is how updateTabCount maps pos.
                tabHolders = new ArrayList<>();
                tabHolders.add(new TabCommonAdapter.FragmentHolder(SubscribeFragment.class, "收藏", null));
                tabHolders.add(new TabCommonAdapter.FragmentHolder(MyBoughtFragment.class, "已购", null));


                adapter = new TabCommonAdapter(getChildFragmentManager(), tabHolders);
                viewPager.setAdapter(adapter);
                tabStrip.setViewPager(viewPager);
                break;
            case 4:
                // Account button logs out
                tabStrip.setShouldExpand(true);
                midLine.setVisibility(View.VISIBLE);

                logoutText.setText("退出");

                // The same two-tab layout as case 3, but the button logs out instead of binding.
                logoutText.setOnClickListener(this::retryLoad);
                tabHolders = new ArrayList<>();
                tabHolders.add(new TabCommonAdapter.FragmentHolder(SubscribeFragment.class, "收藏", null));
                tabHolders.add(new TabCommonAdapter.FragmentHolder(MyBoughtFragment.class, "已购", null));


                adapter = new TabCommonAdapter(getChildFragmentManager(), tabHolders);
                viewPager.setAdapter(adapter);
                tabStrip.setViewPager(viewPager);
                break;
        }
    }


    @Override
    public int getContainerId() {
        // Resource ids the base fragment uses to locate the title bar and inflate this page's
        // layout.
        return R.id.framework_vg_title_bar;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_mine;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        headImage = (RoundImageView) findViewById(R.id.framework_mine_iv_head);
        nameText = (TextView) findViewById(R.id.framework_mine_tv_name);
        logoutText = (TextView) findViewById(R.id.framework_mine_tv_logout);
        vipText = (TextView) findViewById(R.id.framework_mine_tv_vip);
        viewPager = (MyViewPager) findViewById(R.id.mine_pager_content);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.mine_indicator);
        midLine = findViewById(R.id.view_tab_mid_line);

        adImage = (RoundImageView) findViewById(R.id.mine_iv_ad);
        // Must come after every findViewById, because setupAdBanner and initTitleBar dereference
        // these fields.
        setupAdBanner();
        initTitleBar();

        // Both registrations are paired with removals in onDestroy.
        LoginManager.getInstance().addListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_mine_data_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver, intentFilter);

        new TraceBuilder().pageView(37487, "mySpace").createTrace();
    }

    @Override
    public void loadData() {
        // The login info request sends no parameters.
        HashMap<String, String> para = new HashMap<>();

        DataRequester.requestLoginInfo(para, new IDataCallBack<ResponseData<LoginInfoModelNew>>() {
            // Shared helper, not a callback override; onSuccess forwards to it. A null response or
            // null data takes the fallback branch.
            public void handleResponse(@Nullable ResponseData<LoginInfoModelNew> response) {
                if (!canUpdateUi()) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    LoginInfoModelNew loginInfo = response.getData();
                    LoginManager.getInstance().setLoginInfo(loginInfo);
                    ImageLoader2.getInstance(mContext).displayImage(headImage, loginInfo.getMobileLargeLogo(), R.drawable.mine_icon_space_default_avatar_210);
                    nameText.setText(loginInfo.getNickname());
                    if (loginInfo.isVip()) {
                        // The expiry text is written only for VIP users. For non-VIP users the old
                        // text stays but is hidden by the next line.
                        vipText.setText(CountFormatter.formatDate(loginInfo.getExpireDate()) + "到期");
                    }
                    vipText.setVisibility(loginInfo.isVip() ? View.VISIBLE : View.GONE);

                    LoginManager.peekInstance().setLoginInfo(loginInfo);


                } else {
                    // Fallback when no data comes back: it clears the stored login info and shows
                    // "用户" followed by the third-party uid, plus the default avatar.
                    LoginManager.peekInstance().setLoginInfo(null);
                    nameText.setText("用户" + ThirdPartyLoginManager.getInstance().thirdPartyUid);
                    headImage.setImageResource(R.drawable.mine_icon_space_default_avatar_210);
                    vipText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(@Nullable ResponseData<LoginInfoModelNew> response) {
                handleResponse(response);
            }

            @Override
            public void onError(int code, String message) {
                // On error the nickname is left unchanged; only the avatar is reset, the VIP line
                // is hidden, and the server message is shown as a toast.
                if (!canUpdateUi()) {
                    return;
                }
                headImage.setImageResource(R.drawable.mine_icon_space_default_avatar_210);
                ToastUtil2.showToast(message);
                vipText.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from staying attached to an activity
        // that is going away.
        if (unbindDialog != null && unbindDialog.isShowing()) {
            unbindDialog.dismiss();
        }
        LoginManager.getInstance().removeListener(this);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);

        new TraceBuilder().pageExit(37488, "mySpace").createTrace();
    }

    /**
     * Example: with two tabs, pos 1 and count 5 gives "已购(5)". With one tab, pos is ignored and
     * the single title becomes "已购(5)". Any pos other than 0 or 1 with two tabs changes no title
     * but still refreshes the strip and logs a trace.
     */
    public void updateTabCount(int pos, int count) {
        if (!canUpdateUi()) {
            return;
        }
        // When the list is null or empty, nothing happens, including no strip refresh and no
        // trace.
        if (tabHolders != null && tabHolders.size() > 0) {
            if (tabHolders.size() == 2) {
                if (pos == 0) {
                    tabHolders.get(0).title = "收藏(" + count + ")";
                } else if (pos == 1) {
                    tabHolders.get(1).title = "已购(" + count + ")";
                }
            } else if (tabHolders.size() == 1) {
                tabHolders.get(0).title = "已购(" + count + ")";
            }
            tabStrip.notifyDataSetChanged();
            // tabName is "收藏" only for pos 0; every other pos, including the single-tab case, is
            // logged as "已购".
            new TraceBuilder().click(37489).put("tabName", pos == 0 ? "收藏" : "已购").put("currPage", "mySpace").createTrace();
        }
    }

    @Override
    public void onLoginSuccess(LoginInfoModelNew loginInfo) {
        // A new login reloads the header from the server.
        loadData();
    }

    @Override
    public void onLogout(LoginInfoModelNew loginInfo) {
        // Logging out closes this page instead of resetting it.
        finishFragment();
    }

    @Override
    public String getPageLogicName() {
        return "mySpace";
    }
}
