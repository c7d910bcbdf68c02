/*
 * Shows a single album's detail page: header info (cover, title, author, play count, score, intro,
 * tag), a subscribe toggle, a bottom purchase bar and two child-fragment tabs. Arguments from
 * newInstance are read in initUi, then loadData either uses the passed Album or fetches it by id,
 * and setupTabs plus initTitleBar fill the UI once an Album exists. Tapping the short intro
 * inflates a full-intro panel once and swaps it with the tabs; the close buttons reverse that.
 * Subscription state is shared through AlbumCollectHelper: a listener registered in initUi and
 * removed in onDestroy keeps the button in step with changes made elsewhere.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.view.OnViewActionListener;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CountFormatter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.toast.CustomToast;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ThirdPartyLoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.StickyNavLayout;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.List;

public class AlbumAfterSaleFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Id from the arguments; used for the network fetch when no Album was passed, and forwarded to
     * both tabs.
     */
    private long albumId;
    /**
     * Null until supplied by arguments or by a successful fetch; most UI handlers return early or
     * skip work while it is null.
     */
    private Album album;
    private TextView shortIntroView;
    private TextView subscribeView;
    private TextView authorView;
    private TextView playNumView;
    private RoundImageView coverImageView;
    private TextView nameView;
    private View detailShortLayout;
    private TextView scoreView;
    private NestedScrollView infoScrollView;
    /**
     * Root of the inflated full-intro stub; null until the short intro is first tapped, which is
     * also how onClick knows inflation has happened.
     */
    private View detailStubView;
    private StickyNavLayout stickyNavLayout;
    private MyViewPager contentViewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Backed by fragmentHolders, so adding to that list and calling notifyDataSetChanged is how
     * tabs appear.
     */
    private TabCommonAdapter tabAdapter;
    private List<TabCommonAdapter.FragmentHolder> fragmentHolders;

    /**
     * Opaque value passed through unchanged from the arguments to both child tabs.
     */
    private int businessType;
    private View bottomLayout;
    private TextView orangeButton;
    private TextView redButton;
    private TextView tagView;
    private TextView sampleView;

    // scrolls the page and the expanded intro back to the top
    private OnViewActionListener scrollListener = new OnViewActionListener() {

        @Override
        public void onViewAction(View view) {
            if (stickyNavLayout != null) {
                stickyNavLayout.scrollTo(0, 0);
            }
            if (infoScrollView != null) {
                infoScrollView.scrollTo(0, 0);
            }
        }
    };
    // subscribe
    private final AlbumCollectHelper.CollectListener subscribeCallback = this::onSubscribeStateChanged;

    /**
     * Called by AlbumCollectHelper for any album's subscription change; events for a different
     * album id, or arriving when the UI can't be updated, are dropped so only this page's Album is
     * touched.
     */
    private void onSubscribeStateChanged(boolean subscribed, long albumId) {
        if (!canUpdateUi())
            return;

        if (album == null || album.getId() != albumId)
            return;

        album.setHasSubscribed(subscribed);
        updateSubscribeButton();
    }


    /**
     * The three bundle keys written here are the same ones initUi reads back and setupTabs
     * forwards to the tabs, so they must stay in sync.
     */
    public static AlbumAfterSaleFragment newInstance(long albumId, Album album,int businessType) {
        Bundle bundle = new Bundle();
        AlbumAfterSaleFragment fragment = new AlbumAfterSaleFragment();
        bundle.putLong("sdk_key_bundle_album_id", albumId);
        bundle.putParcelable("sdk_key_bundle_album", album);
        bundle.putInt("sdk_key_bundle_album_business_type",businessType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_album_after_sale;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        // A single space clears the title until initTitleBar sets the album title.
        setTitleText(" ");
        if (getArguments() != null) {
            albumId = getArguments().getLong("sdk_key_bundle_album_id");
            album = getArguments().getParcelable("sdk_key_bundle_album");
            businessType = getArguments().getInt("sdk_key_bundle_album_business_type");
        }
        coverImageView = (RoundImageView) findViewById(R.id.framework_album_after_cover_iv);
        detailShortLayout = findViewById(R.id.framework_album_after_detail_short_layout);
        shortIntroView = (TextView) findViewById(R.id.framework_album_after_detail_short_tv);

        subscribeView = (TextView) findViewById(R.id.framework_album_after_subscribe);
        subscribeView.setOnClickListener(this);
        // The subscribe button is only made visible here when the SDK config reports hasPm;
        // otherwise it keeps whatever visibility the layout gives it.
        if (XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().hasPm()) {
            subscribeView.setVisibility(View.VISIBLE);
        }


        scoreView = (TextView) findViewById(R.id.framework_album_after_score);
        playNumView = (TextView) findViewById(R.id.main_tv_album_play_num);
        authorView = (TextView) findViewById(R.id.framework_album_after_author);

        stickyNavLayout = (StickyNavLayout) findViewById(R.id.framework_stickynav);
        detailShortLayout.setOnClickListener(this);
        tagView = (TextView) findViewById(R.id.framework_album_tag);
        sampleView = (TextView) findViewById(R.id.main_sample_tv);
        nameView = (TextView) findViewById(R.id.framework_album_after_name);
        bottomLayout = findViewById(R.id.framework_vg_album_bottom_layout);
        orangeButton = (TextView) findViewById(R.id.bottom_tv_orange);
        redButton = (TextView) findViewById(R.id.bottom_tv_red);
        orangeButton.setOnClickListener(this);
        redButton.setOnClickListener(this);


        contentViewPager = (MyViewPager) findViewById(R.id.framework_id_stickynavlayout_content);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.framework_id_stickynavlayout_indicator);
        fragmentHolders = new ArrayList<TabCommonAdapter.FragmentHolder>();
        // Starts with an empty holder list; tabs are added later by setupTabs once the Album is
        // known.
        tabAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentHolders);
        contentViewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(contentViewPager);

        // Paired with removeCollectListener in onDestroy so the helper stops calling back into
        // this fragment after it is gone.
        AlbumCollectHelper.addCollectListener(subscribeCallback);


        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to the first tab title because setupTabs adds the track list tab
                // first and the recommendation tab second; reordering tabs there requires changing
                // both trace calls.
                new TraceBuilder().click(37434)
                        .put("currPage", "album")
                        .put("tabName", position == 0 ? "节目" : "相似推荐").put(
                        "currAlbumId", album.getId() + "").put(
                        "currAlbumName", album.getAlbumTitle()).put(
                        "albumType", AlbumBottomBarHelper.getAlbumType(album))
                        .send();
                new TraceBuilder().setMetaId(37435).setServiceId("slipPage").put("currPage",
                        "album").put(
                        "exploreType",
                        "0").put("tabName",
                        position != 0 ? "相似推荐" : "节目").put(
                        "currAlbumId", album.getId() + "").put(
                        "currAlbumName", album.getAlbumTitle()).put(
                        "albumType", AlbumBottomBarHelper.getAlbumType(album))
                        .send();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void loadData() {
        // A passed-in Album skips the network request entirely.
        if (album != null) {
            setupTabs();
        } else {
            onPageLoadingCompleted(BaseFragment.LoadState.LOADING);
            // Fetches by albumId; a null response becomes NO_CONTENT, an error becomes NET_ERROR,
            // and a response whose data is null reaches setupTabs, which also reports NO_CONTENT.
            DataRequester.getAlbumDetail(albumId, new IDataCallBack() {
                public void onAlbumLoaded(@Nullable ResponseData<Album> albumResponseData) {
                    if (albumResponseData != null) {
                        album = albumResponseData.getData();
                        setupTabs();
                    } else {
                        onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    onPageLoadingCompleted(BaseFragment.LoadState.NET_ERROR);
                }

                @Override
                public void onSuccess(@Nullable Object o) {
                    // The generic callback delivers an Object, which is cast to the album response
                    // type expected from getAlbumDetail.
                    onAlbumLoaded((ResponseData<Album>) o);
                }
            });
        }
    }

    /**
     * Builds the two tabs from the loaded Album; each call appends two more holders to
     * fragmentHolders, so it is meant to run once per load.
     */
    private void setupTabs() {
        if (album != null) {
            onPageLoadingCompleted(BaseFragment.LoadState.OK);
            initTitleBar();
            // Both tabs receive this same Bundle, carrying the Album, its id and the business type
            // under the newInstance keys.
            Bundle wholeAlbumBundle = new Bundle();
            wholeAlbumBundle.putParcelable("sdk_key_bundle_album", album);
            wholeAlbumBundle.putLong("sdk_key_bundle_album_id", albumId);
            wholeAlbumBundle.putInt("sdk_key_bundle_album_business_type",businessType);
            //章节
            fragmentHolders.add(
                    new TabCommonAdapter.FragmentHolder(AlbumTrackListFragment.class, "节目",
                            wholeAlbumBundle));
            fragmentHolders.add(
                    new TabCommonAdapter.FragmentHolder(RelativeRecommendFragment.class,
                            "相似推荐", wholeAlbumBundle));
            // Both the adapter and the tab strip must be notified, or the pager and the indicator
            // would disagree on the tab count.
            tabAdapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        } else {
            onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
        }
    }

    /**
     * Fills the header from the Album; callers must ensure album is non-null, as setupTabs does.
     */
    private void initTitleBar() {
        AlbumBottomBarHelper.bindBottomBar(album, bottomLayout, orangeButton, redButton);
        // 专辑标签
        AlbumBottomBarHelper.bindAlbumTag(tagView, album);
        setTitleText(album.getAlbumTitle());
        SpannableString spannableString = new SpannableString(album.getAlbumTitle());
        // For albums flagged isFinishedForSite the sample label is shown and the title's first
        // line is indented by 30dp (the rest take 0 margin), keeping the text from starting under
        // that label.
        if(album.isFinishedForSite()){
            sampleView.setVisibility(View.VISIBLE);
            LeadingMarginSpan.Standard sp = new LeadingMarginSpan.Standard(DensityUtil2.dp2px(mContext, 30), 0);
            spannableString.setSpan(sp, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }else {
            sampleView.setVisibility(View.GONE);
        }
        nameView.setText(spannableString);
        // Intro text falls back in order: in-short intro, then short intro, then full album intro,
        // then a fixed placeholder when all three are empty.
        if (!TextUtils.isEmpty(album.getInShortIntro())) {
            shortIntroView.setText(album.getInShortIntro());
        } else if (!TextUtils.isEmpty(album.getShortInto())) {
            shortIntroView.setText(album.getShortInto());
        } else if (!TextUtils.isEmpty(album.getAlbumIntro())) {
            shortIntroView.setText(album.getAlbumIntro());
        } else {
            shortIntroView.setText("暂无一句话简介");
        }
        ImageLoader2.getInstance(mContext)
                .displayImage(coverImageView, album.getValidCover(), R.drawable.host_default_album_145);
        // Play count goes through CountFormatter rather than being shown raw.
        playNumView.setText(CountFormatter.formatCount(album.getPlayCount()));
        authorView.setText("主播：" + album.getAlbumAnchor());
        //score
        if (album.getAlbumScoreForSite() > 0) {

            scoreView.setText(
                    album.getAlbumScoreForSite() + "分");
            scoreView.setVisibility(View.VISIBLE);
        } else {
            scoreView.setVisibility(View.INVISIBLE);
        }


        // Same rendering as updateSubscribeButton; changes to the button's text or icons need
        // making in both places.
        if (album.isHasSubscribed()) {
            subscribeView.setText("已收藏");
            subscribeView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.framework_album_icon_has_subscribe, 0, 0, 0);
        } else {
            subscribeView.setText("收藏");
            subscribeView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.framework_album_icon_subscribe, 0, 0, 0);
        }
        // Entitlement toasts below are only shown to logged-in users.
        if (!LoginManager.isLoggedIn()) {
            return;
        }

        // The VIP check comes first, so an album that is both VIP-free and bought shows only the
        // VIP message; the purchase message also needs a paid, not free-listen, authorized album
        // whose price type is neither 1 nor 5.
        if (LoginManager.isVip2() && (album.isVipFree() || album.isVipExclusive())) {
            CustomToast.show("VIP尊享特权：该专辑您可以免费畅听");
        } else if (album.isPaid()
                && !album.isFreeListen()
                && album.isAuthorized()
                && album.getPriceType() != 1
                && album.getPriceType() != 5) {
            CustomToast.show("您已购买该专辑，尊享无限畅听");
        }
    }

    @Override
    public void onClick(View v) {
        // ClickFilter drops clicks it rejects for this view before any branch runs.
        if (!ClickFilter.getInstance().canClick(v))
            return;

        int viewId = v.getId();
        if (viewId == R.id.framework_album_after_detail_short_layout) {
            if (album == null)
                return;

            // The stub can only be inflated once, so inflation, wiring of both close buttons and
            // adding the intro fragment happen only on the first tap; later taps just show the
            // existing panel.
            if (detailStubView == null) {
                detailStubView = ((ViewStub) (findViewById(R.id.album_detail_stub))).inflate();
                infoScrollView = detailStubView.findViewById(R.id.album_info_scroll_view);
                detailStubView.findViewById(R.id.framework_album_stub_close_tv1)
                        .setOnClickListener(this);
                detailStubView.findViewById(R.id.framework_album_stub_close_tv2)
                        .setOnClickListener(this);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                WholeAlbumIntroFragment fragment = WholeAlbumIntroFragment.newInstance(
                        album.getId(), album);
                transaction.replace(R.id.framework_album_stub_container, fragment,
                        "albumIntroFragment");
                // Commits immediately and tolerates an already-saved state, so the intro fragment
                // is in the stub's container before the panel is made visible below.
                transaction.commitNowAllowingStateLoss();
            }
            // Enabling title clicks and adding scrollListener lets the page host scroll both the
            // page and the intro back to the top while the panel is open.
            if (getPageHost() != null) {
                getPageHost().setTitleClickEnabled(true);
                getPageHost().addViewActionListener(scrollListener);
            }
            // Shows the panel and hides the short intro, tab strip and pager together; the close
            // branch restores exactly these four views.
            detailStubView.setVisibility(View.VISIBLE);
            detailShortLayout.setVisibility(View.GONE);
            tabStrip.setVisibility(View.GONE);
            contentViewPager.setVisibility(View.GONE);
            new TraceBuilder().click(37423).put(
                    "currPage", "album").put(
                    "currAlbumId", album.getId() + "").put(
                    "currAlbumName", album.getAlbumTitle()).put(
                    "albumType", AlbumBottomBarHelper.getAlbumType(album)).send();
        } else if (viewId == R.id.framework_album_stub_close_tv1
                || viewId == R.id.framework_album_stub_close_tv2) {
            // The close buttons live inside the inflated stub, so detailStubView is already set
            // whenever this branch runs.
            detailStubView.setVisibility(View.GONE);
            detailShortLayout.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.VISIBLE);
            contentViewPager.setVisibility(View.VISIBLE);
            // Undoes the host setup from the open branch so the scroll listener isn't left
            // attached after the panel closes.
            if (getPageHost() != null) {
                getPageHost().setTitleClickEnabled(false);
                getPageHost().removeViewActionListener(scrollListener);
            }
        } else if (viewId == R.id.bottom_tv_orange) {
            AlbumBottomBarHelper.onBottomButtonClick(orangeButton, album);
        } else if (viewId == R.id.bottom_tv_red) {
            AlbumBottomBarHelper.onBottomButtonClick(redButton, album);
        } else if (viewId == R.id.framework_album_after_subscribe) {
            // Despite its name, this call starts the subscribe toggle.
            showLoading();
        }
    }

    /**
     * Toggles the subscription state rather than only showing progress. A user who isn't logged in
     * gets the web login started and nothing else. It does nothing until the album is loaded.
     */
    private void showLoading() {
        if (!LoginManager.isLoggedIn()) {
            ThirdPartyLoginManager.getInstance().authorizeWithWeb();
            return;
        }

        if (album == null)
            return;

        // Requests the opposite of the current state; the button and Album are only updated from
        // the callback, not optimistically.
        AlbumCollectHelper.setCollect(this, !album.isHasSubscribed(), album.getId(),
                new AlbumCollectHelper.SubscribeCallback() {
                    @Override
                    public void onCollectSuccess(boolean selected, boolean result) {
                        if (!canUpdateUi())
                            return;

                        if (album != null) {
                            // Stores the result reported by the helper as the new state, so the
                            // button reflects the server result rather than the requested one.
                            album.setHasSubscribed(result);
                            // The success toast appears only when result is true and selected is
                            // false.
                            if (result && !selected)
                                ToastUtil2.showSuccessToast("收藏成功 可在“我的-收藏”查看");
                            updateSubscribeButton();

                            // The status field is read after the Album was updated, so it reflects
                            // the new subscription state.
                            new TraceBuilder().click(37424).put(
                                    "status", album.isHasSubscribed() ? "取消收藏" : "收藏").put("currPage", "album").put("currAlbumId",album.getId()+"").put
                                    ("currAlbumName",album.getAlbumTitle()).put("albumType", AlbumBottomBarHelper.getAlbumType(album)).send();
                        }
                    }

                    @Override
                    public void onCollectFail(String errorMsg) {
                        if (!canUpdateUi())
                            return;

                        // Falls back to a fixed failure message when the helper gives no error
                        // text.
                        ToastUtil2.showFailToast(TextUtils.isEmpty(errorMsg) ? "收藏失败！" : errorMsg);
                    }
                });
    }

    /**
     * Shared by the toggle callback and the external listener; a null Album leaves the button as
     * it is.
     */
    private void updateSubscribeButton() {
        if (album == null)
            return;

        if (album.isHasSubscribed()) {
            subscribeView.setText("已收藏");
            subscribeView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.framework_album_icon_has_subscribe, 0, 0, 0);
        } else {
            subscribeView.setText("收藏");
            subscribeView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.framework_album_icon_subscribe, 0, 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initUi.
        AlbumCollectHelper.removeCollectListener(subscribeCallback);
    }

    @Override
    public int getContainerId() {
        // Returns the title bar container id to the base fragment.
        return R.id.framework_vg_title_bar;
    }

    @Override
    public String getPageLogicName() {
        return "AlbumAfterSaleFragment";
    }
}
