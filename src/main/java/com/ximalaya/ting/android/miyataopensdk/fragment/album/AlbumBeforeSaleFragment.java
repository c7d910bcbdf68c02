/*
 * Shows the pre-purchase album page: the cover, play count, selling-point intro, a subscribe
 * button, bottom purchase buttons, and a two-tab pager with the track list and the intro. The
 * album comes from the arguments or, if absent, from an album-detail request, and `populateTabs`
 * runs only once it is non-null. Subscription state lives on the `album` object and is changed in
 * two ways: by this page's own toggle request, or by the shared `AlbumCollectHelper` listener.
 * That listener is registered in `initUi` and removed in `onDestroy`. Every change ends in
 * `refreshSubscribeButton`.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ThirdPartyLoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CountFormatter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlbumBeforeSaleFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Read from the arguments and passed on to both tab fragments unchanged.
     */
    private long albumId;
    private int businessType;
    /**
     * Null until it is supplied by the arguments or by the detail request; every UI binding and
     * trace below reads it.
     */
    private Album album;

    private ImageView coverImage;

    private TextView subscribeButton;
    private TextView playCountText;
    private TextView albumNameText;
    private TextView introText;
    private PagerSlidingTabStrip tabStrip;
    private TabCommonAdapter adapter;
    private List<TabCommonAdapter.FragmentHolder> fragmentHolders;
    private View bottomLayout;
    private TextView orangeButton;
    private TextView redButton;

    /**
     * Registered with AlbumCollectHelper in initUi and removed in onDestroy, so subscribe changes
     * made elsewhere reach this page only while it exists.
     */
    private final AlbumCollectHelper.CollectListener subscribeListener = (subscribed, aid) -> {
        handleSubscribeChanged(subscribed, aid);
    };

    /**
     * Builds a bulleted list from the selling-point JSON, in the fixed order short intro, content
     * value, feeling, skipping absent or empty keys. For example
     * {"sp_shortIntro":"A","sp_feeling":"C"} gives "·A\n·C", and the last bullet has no trailing
     * newline. Only the JSONObject constructor can throw here, so unparseable input returns an
     * empty string.
     */
    private String buildIntroText(String s) {
        StringBuilder builder = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("sp_shortIntro") && !TextUtils.isEmpty(jsonObject.optString("sp_shortIntro"))) {
                builder.append("·");
                builder.append(jsonObject.optString("sp_shortIntro"));
                builder.append("\n");
            }
            if (jsonObject.has("sp_contentValue") && !TextUtils.isEmpty(jsonObject.optString("sp_contentValue"))) {
                builder.append("·");
                builder.append(jsonObject.optString("sp_contentValue"));
                builder.append("\n");
            }
            if (jsonObject.has("sp_feeling") && !TextUtils.isEmpty(jsonObject.optString("sp_feeling"))) {
                builder.append("·");
                builder.append(jsonObject.optString("sp_feeling"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Updates the cached album when a subscribe change reported through the collect helper matches
     * this page's album id. Changes for other albums, or those arriving after the UI can no longer
     * update, are dropped.
     */
    private void handleSubscribeChanged(boolean subscribed, long aid) {
        if (!canUpdateUi()) {
            return;
        }
        if (this.album == null || this.album.getId() != aid) {
            return;
        }
        this.album.setHasSubscribed(subscribed);
        refreshSubscribeButton();
    }

    /**
     * The bundle keys must match the ones read in initUi; the album is put in so that loadData can
     * skip the network request.
     */
    public static AlbumBeforeSaleFragment newInstance(long albumId, Album object, int businessType) {
        Bundle bundle = new Bundle();
        bundle.putLong("sdk_key_bundle_album_id", albumId);
        bundle.putParcelable("sdk_key_bundle_album", object);
        bundle.putInt("sdk_key_bundle_album_business_type", businessType);
        AlbumBeforeSaleFragment albumAfterSaleFragment = new AlbumBeforeSaleFragment();
        albumAfterSaleFragment.setArguments(bundle);
        return albumAfterSaleFragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_album_before_sale;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        if (getArguments() != null) {
            albumId = getArguments().getLong("sdk_key_bundle_album_id");
            album = getArguments().getParcelable("sdk_key_bundle_album");
            businessType = getArguments().getInt("sdk_key_bundle_album_business_type");
        }
        bottomLayout = findViewById(R.id.framework_vg_album_bottom_layout);
        orangeButton = (TextView) findViewById(R.id.bottom_tv_orange);
        redButton = (TextView) findViewById(R.id.bottom_tv_red);
        orangeButton.setOnClickListener(this);
        redButton.setOnClickListener(this);
        coverImage = (ImageView) findViewById(R.id.framework_album_after_cover_iv);
        subscribeButton = (TextView) findViewById(R.id.framework_album_after_subscribe);
        subscribeButton.setOnClickListener(this);
        // The subscribe button is only ever made visible here, when the SDK config is present and
        // reports hasPm; otherwise it keeps the visibility set by the layout.
        if (XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().hasPm()) {
            subscribeButton.setVisibility(View.VISIBLE);// 根据配置显示收藏按钮
        }
        playCountText = (TextView) findViewById(R.id.framework_album_after_play_count);
        albumNameText = (TextView) findViewById(R.id.framework_album_after_name);
        introText = (TextView) findViewById(R.id.framework_album_after_intro);
        MyViewPager myViewPager = (MyViewPager) findViewById(R.id.framework_id_stickynavlayout_content);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.framework_id_stickynavlayout_indicator);
        fragmentHolders = new ArrayList<>();
        // The adapter is backed directly by fragmentHolders, so populateTabs fills that list later
        // and then notifies the adapter.
        adapter = new TabCommonAdapter(getChildFragmentManager(), fragmentHolders);
        myViewPager.setAdapter(adapter);
        tabStrip.setViewPager(myViewPager);
        AlbumCollectHelper.addCollectListener(subscribeListener);
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Position 0 is reported as the programme tab and any other position as the intro tab,
            // matching the order populateTabs adds them. The album is non-null here because pages
            // exist only after populateTabs.
            @Override
            public void onPageSelected(int position) {
                new TraceBuilder()
                        .click(37434)
                        .put("currPage", "album")
                        .put("tabName", position == 0 ? "节目" : "简介")
                        .put("currAlbumId", album.getId() + "")
                        .put("currAlbumName", album.getAlbumTitle())
                        .put("albumType", AlbumBottomBarHelper.getAlbumType(album))
                        .createTrace();

                new TraceBuilder()
                        .setMetaId(37435)
                        .setServiceId("slipPage")
                        .put("currPage", "album")
                        .put("exploreType", "0")
                        .put("tabName", position == 0 ? "节目" : "简介")
                        .put("currAlbumId", album.getId() + "")
                        .put("currAlbumName", album.getAlbumTitle())
                        .put("albumType", AlbumBottomBarHelper.getAlbumType(album))
                        .createTrace();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void loadData() {
        // An album passed in by the caller is used as is, with no detail request.
        if (album != null) {
            populateTabs();
        } else {
            onPageLoadingCompleted(BaseFragment.LoadState.LOADING);
            DataRequester.requestAlbumDetail(albumId, new IDataCallBack<ResponseData<Album>>() {
                @Override
                public void onSuccess(@Nullable ResponseData<Album> responseDataResponseData) {
                    // A null response shows no content with no toast; a response with null data
                    // also toasts the server message.
                    if (responseDataResponseData == null || responseDataResponseData.getData() == null) {
                        if (responseDataResponseData != null) {
                            ToastUtil2.showFailToast(responseDataResponseData.getMsg());
                        }
                        onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
                        return;
                    }
                    AlbumBeforeSaleFragment.this.onPageLoadingCompleted(BaseFragment.LoadState.OK);
                    AlbumBeforeSaleFragment.this.album = responseDataResponseData.getData();
                    populateTabs();
                }

                @Override
                public void onError(int i, String s) {
                    AlbumBeforeSaleFragment.this.onPageLoadingCompleted(BaseFragment.LoadState.NET_ERROR);
                }
            });
        }
    }

    /**
     * Both tabs share one bundle holding the album, its id and the business type. The track list
     * is added first so it sits at position 0.
     */
    private void populateTabs() {
        initTitleBar();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sdk_key_bundle_album", album);
        bundle.putLong("sdk_key_bundle_album_id", albumId);
        bundle.putInt("sdk_key_bundle_album_business_type", businessType);
        fragmentHolders.add(new TabCommonAdapter.FragmentHolder(AlbumTrackListFragment.class, "节目", bundle));
        fragmentHolders.add(new TabCommonAdapter.FragmentHolder(WholeAlbumIntroFragment.class, "简介", bundle));
        // The tab strip keeps its own titles, so it has to be notified as well as the adapter.
        adapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    private void initTitleBar() {
        // Prefers the rich album's detail cover. Otherwise it switches to CENTER_INSIDE and loads
        // the album's valid cover; in both cases framework_default_album is the placeholder.
        if (album.getRichAlbum() != null && !TextUtils.isEmpty(album.getRichAlbum().getDetailCoverPath())) {
            ImageLoader2.from(mContext)
                    .displayImage(coverImage, album.getRichAlbum().getDetailCoverPath(), R.drawable.framework_default_album);
        } else {
            coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageLoader2.from(mContext)
                    .displayImage(coverImage, album.getValidCover(), R.drawable.framework_default_album);
        }
        refreshSubscribeButton();
        playCountText.setText(CountFormatter.formatCount(album.getPlayCount()));
        albumNameText.setText(album.getAlbumTitle());
        setTitleText(album.getAlbumTitle());
        String intro = buildIntroText(album.getSellingPoint());
        // An empty intro, whether from missing or invalid selling-point data, leaves the intro
        // view with its layout text.
        if (!TextUtils.isEmpty(intro)) {
            introText.setText(intro);
        }
        AlbumBottomBarHelper.bindBottomBar(album, bottomLayout, orangeButton, redButton);
    }

    /**
     * Toggles the subscription state of the album. Users who are not logged in get the web login
     * started instead, and nothing is sent.
     */
    private void showLoading() {
        if (!LoginManager.isLoggedIn()) {
            ThirdPartyLoginManager.getInstance().authorizeWithWeb();
            return;
        }

        if (this.album == null) {
            return;
        }

        // Asks for the opposite of the current state, so one click subscribes an unsubscribed
        // album and unsubscribes a subscribed one.
        AlbumCollectHelper.collectAlbum(this, !album.isHasSubscribed(), album.getId(), new AlbumCollectHelper.SubscribeCallback() {
            @Override
            public void onSuccess(boolean originSubscribeState, boolean nowSubscribeState) {
                if (AlbumBeforeSaleFragment.this.canUpdateUi()) {
                    if (AlbumBeforeSaleFragment.this.album != null) {
                        AlbumBeforeSaleFragment.this.album.setHasSubscribed(nowSubscribeState);
                        // The success toast appears only on a change from unsubscribed to
                        // subscribed, not on unsubscribing or on a repeated subscribe.
                        if (nowSubscribeState && !originSubscribeState) {
                            ToastUtil2.showSuccessToast("收藏成功 可在“我的-收藏”查看");
                        }
                        AlbumBeforeSaleFragment.this.refreshSubscribeButton();
                    }
                }
            }

            @Override
            public void onError(String e) {
                if (AlbumBeforeSaleFragment.this.canUpdateUi()) {
                    ToastUtil2.showFailToast(TextUtils.isEmpty(e) ? "收藏失败！" : e);
                }
            }
        });
    }

    /**
     * Subscribed albums get the fixed label with the filled icon. Others show the formatted
     * subscriber count inside the label with the outline icon.
     */
    private void refreshSubscribeButton() {
        if (this.album == null) {
            return;
        }
        if (this.album.isHasSubscribed()) {
            subscribeButton.setText("已收藏");
            subscribeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_album_icon_has_subscribe,
                    0, 0, 0);
        } else {
            subscribeButton.setText("收藏(" + CountFormatter.formatCount(album.getSubscribeCount()) + "人)");
            subscribeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_album_icon_subscribe,
                    0, 0, 0);
        }
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    @Override
    public void onClick(View v) {
        // Clicks the shared ClickFilter rejects are dropped before dispatch, so no handler below
        // runs for them.
        if (!ClickFilter.getInstance().canClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.framework_album_after_subscribe) {
            showLoading();
        } else if (id == R.id.bottom_tv_orange) {
            // Both bottom buttons go to the same helper, which receives the clicked view together
            // with the album that bindBottomBar set them up for.
            AlbumBottomBarHelper.onBottomButtonClick(orangeButton, album);
        } else if (id == R.id.bottom_tv_red) {
            AlbumBottomBarHelper.onBottomButtonClick(redButton, album);
        }
    }

    @Override
    public String getPageLogicName() {
        return "AlbumAfterSaleFragment";
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops the collect helper from calling back into this destroyed
        // fragment.
        super.onDestroy();
        AlbumCollectHelper.removeCollectListener(subscribeListener);
    }

}
