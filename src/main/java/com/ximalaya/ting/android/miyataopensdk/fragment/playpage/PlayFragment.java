/*
 * Runs the playback page. On resume it registers as a player and ad status listener and stores the
 * current track id in PlayingSoundCache, then asks that cache for the playing sound's info. From
 * that info it fills the cover, titles, intro, album card, subscribe toggle and a recommendation
 * list. Player callbacks are passed on to seek-bar, play-area, PlayPageControls and AuditionPanel
 * helpers, each built on its first getter call and then reused. The loaded info sits in
 * playingInfo, which the refresh, subscribe, click and tracking code all share. onPause undoes the
 * listener and receiver registrations from onMyResume and reports how long the listed albums were
 * seen.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.playpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.BrowseExposureRecorder;
import com.ximalaya.ting.android.miyataopensdk.PlayerStateTracker;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.RecommendAdapter;
import com.ximalaya.ting.android.miyataopensdk.fragment.OffTheShelfFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.cache.PlayingSoundCache;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls.AuditionPanel;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls.PlayAreaView;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls.PlayPageControls;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls.PlayProgressController;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.AudioAlbumResp;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.SdkAudioAd;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCache;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ThirdPartyLoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.MainThreadPoster;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.RichSeekBar;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CountFormatter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.JumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayInfoCallback;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放页面fragment
 */
public class PlayFragment extends BaseFragment2 implements View.OnClickListener, IXmAdsStatusListener, IXmPlayerStatusListener {

    private RoundImageView coverImage;
    private TextView introText;
    private View introLayout;
    private TextView checkAllText;

    private FrameLayout offShelfContainer;

    private ImageView albumCoverImage;
    private TextView subscribeText;
    private TextView albumNameText; //专辑信息
    private TextView trackCountText; //声音总数
    private TextView playCountText;
    private TextView trackTitleText; //声音标题
    private View recommendLayout;
    private NestedScrollView scrollContainer;
    private RecommendAdapter recommendAdapter;
    private RelativeLayout adLayout;

    /**
     * Info for the playing sound, set by the request in clearAnimListeners or by setPlayingInfo.
     * It stays null until the first successful load, so the UI code checks it before reading album
     * or track fields.
     */
    private PlayingSoundInfo playingInfo;
    /**
     * Ad setting for promoted albums, taken from AdManager's audio ad when info loads. Its show
     * count sizes the promoted-album request and its show index sets how often refreshPlayInfo
     * inserts one.
     */
    private SdkAudioAd.RelativeAudio relativeAudio;
    /**
     * Queue of promoted albums. refreshPlayInfo takes entries from the front and removes each one
     * it consumes, so a later merge only sees what is left unless a new request refills the queue.
     */
    private final List<Album> recommendAlbums = new ArrayList<>();
    private PlayProgressController seekBarController;
    private PlayAreaView playAreaController;
    private PlayPageControls recommendController;
    private AuditionPanel auditionController;
    /**
     * Set at the end of onMyResume; reportPlayDuration subtracts it from the current time to get
     * the stay time.
     */
    private long lastResumeTime;

    /**
     * Set to true when the info request fails and back to false when it succeeds; loadData only
     * requests again while it is true.
     */
    private boolean needsReload;

    /**
     * Hides the notify card. showPlayNotifyCard posts it with a delay and removes any pending copy
     * through MainThreadPoster first; onDestroy removes it again so it cannot run after the page
     * is destroyed.
     */
    public Runnable hideAdRunnable = new Runnable() {
        @Override
        public void run() {
            adLayout.setVisibility(View.GONE);
        }
    };

    /**
     * 刷新播放页信息
     */
    private void refreshPlayInfo() {
        // Async callbacks call this method and may return after the page's views are gone, so it
        // does nothing once the UI can no longer be updated.
        if (!canUpdateUi()) {
            return;
        }
        //加载推荐的相关列表
        if (playingInfo != null && playingInfo.albumId != AlbumCache.getInstance().getCachedAlbumId()) {
            // The recommendation block only reloads when the playing album differs from the album
            // id AlbumCache holds. A new track in the same album keeps the current list, and the
            // page scrolls back to the top only when the album changes.
            if (null != scrollContainer) {
                scrollContainer.scrollTo(0, 0);
            }
            // The callback runs later, so it checks canUpdateUi again before touching any view.
            AlbumCache.getInstance().loadAlbums(3, playingInfo.albumId, new IDataCallBack<List<Album>>() {
                @Override
                public void onSuccess(@Nullable List<Album> albums) {
                    if (!canUpdateUi()) {
                        return;
                    }
                    // A null or empty result hides the whole recommendation block rather than
                    // showing an empty list.
                    if (albums != null && albums.size() > 0) {
                        if (recommendLayout.getVisibility() != View.VISIBLE) {
                            recommendLayout.setVisibility(View.VISIBLE);
                        }
                        List<Album> resultList = new ArrayList<>();
                        //插入广告的专辑列表
                        if (recommendAlbums != null && recommendAlbums.size() > 0) {
                            // Maps each album id to its position in resultList. Repeated ids from
                            // the server list are dropped, and a promoted album that is already
                            // listed gets its flag set in place instead of being added twice.
                            Map<Long, Integer> indexMap = new HashMap<>();
                            for (int i = 0; i < albums.size(); i++) {
                                if (!indexMap.containsKey(albums.get(i).getId())) {
                                    resultList.add(albums.get(i));
                                    indexMap.put(albums.get(i).getId(), resultList.size() - 1);
                                }
                                // A promoted album is inserted after every showIndex-th server
                                // album while the queue lasts. Example: showIndex 3 with seven
                                // server albums a0 to a6 and two queued P0 and P1 gives a0 a1 a2
                                // P0 a3 a4 a5 P1 a6. A showIndex of 0 turns insertion off and
                                // avoids dividing by zero.
                                if (relativeAudio.getShowIndex() != 0 && (i + 1) % relativeAudio.getShowIndex() == 0
                                        && recommendAlbums.size() > 0) {
                                    // A promoted album that is the playing album is not shown, but
                                    // it is still removed from the queue below, so the next slot
                                    // uses the next entry.
                                    if (recommendAlbums.get(0).getId() != playingInfo.albumId) {
                                        if (!indexMap.containsKey(recommendAlbums.get(0).getId())) {
                                            // Promoted entries are marked with setExtension(true),
                                            // both when newly added and when an existing copy is
                                            // found through indexMap.
                                            recommendAlbums.get(0).setExtension(true);
                                            resultList.add(recommendAlbums.get(0));
                                            indexMap.put(recommendAlbums.get(0).getId(), resultList.size() - 1);
                                        } else {
                                            resultList.get(indexMap.get(recommendAlbums.get(0).getId())).setExtension(true);
                                        }
                                    }
                                    //移除被插入的数据
                                    recommendAlbums.remove(0);
                                }
                            }
                        } else {
                            // With no promoted albums the server list is used as it is, repeated
                            // ids included.
                            resultList.addAll(albums);
                        }
                        recommendAdapter.setData(resultList);
                    } else {
                        recommendLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (!canUpdateUi()) {
                        return;
                    }
                    // A failed load hides the block. The album id check above then depends on what
                    // AlbumCache recorded for this attempt.
                    recommendLayout.setVisibility(View.GONE);
                }
            });
        }

        // The audition panel is updated on every refresh, including when no info has loaded.
        getAuditionController().update();

        if (playingInfo != null) {
            // Called only inside this null check, because showPlayNotifyCard reads playingInfo's
            // album and track ids without checking.
            showPlayNotifyCard();
            setTitleText(playingInfo.albumTitle);
            // The intro section is hidden when the intro text is null or empty.
            if (!TextUtils.isEmpty(playingInfo.albumIntro)) {
                introLayout.setVisibility(View.VISIBLE);
                introText.setText(playingInfo.albumIntro);
            } else {
                introLayout.setVisibility(View.GONE);
            }
            trackTitleText.setText(playingInfo.title);
            ImageLoader2.getInstance(mContext).displayImage(coverImage,
                    playingInfo.getValidCover(),
                    R.drawable.framework_default_album);
        } else {
            // With no info, the track part is cleared: the intro is hidden, the title is emptied
            // and the cover image is removed.
            introLayout.setVisibility(View.GONE);
            trackTitleText.setText("");
            coverImage.setImageDrawable(null);
        }
        // Subscribe state is refreshed here on every call, with or without info.
        updateSubscribeState();
        if (null != playingInfo) {
            //专辑名、播放量
            albumNameText.setText(playingInfo.albumTitle);
            ImageLoader2.getInstance(mContext).displayImage(albumCoverImage,
                    playingInfo.getAlbumValidCover(),
                    R.drawable.framework_default_album);
            playCountText.setVisibility(View.VISIBLE);
            playCountText.setText(CountFormatter.format(playingInfo.albumPlayCount));
            // A total of 0 makes the track count INVISIBLE, which keeps its space in the layout,
            // unlike GONE.
            if (0 != playingInfo.totalTrackCount) {
                trackCountText.setVisibility(View.VISIBLE);
                trackCountText.setText(playingInfo.totalTrackCount + "");
            } else {
                trackCountText.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no info, the album card falls back to the default cover and empty or hidden
            // counts.
            playCountText.setVisibility(View.INVISIBLE);
            trackCountText.setVisibility(View.INVISIBLE);
            albumNameText.setText("");
            albumCoverImage.setImageResource(R.drawable.framework_default_album);
        }
    }

    private void showPlayNotifyCard() {
        // Shows the notify card from the direct-customer ad config. It returns quietly when there
        // is no config or no card, when the card's album filter excludes the playing album, or
        // when the display time is not positive.
        DirectCustomerAd directCustomerAd = AdManager.getInstance(getActivity()).getDirectCustomerAd();
        if (null != directCustomerAd) {
            DirectCustomerAd.PlayNotifyCard playNotifyCard = directCustomerAd.getPlayNotifyCard();
            if (null == playNotifyCard) {
                return;
            }

            // 配置了专辑列表时，只在列表内的专辑展示
            boolean canShow = true;
            // A non-empty album id list limits the card to those albums. Example: a list of 10 and
            // 20 shows the card for album 20, but not for album 30 or for an album id of 0.
            if (playNotifyCard.getAlbumIds() != null && playNotifyCard.getAlbumIds().size() > 0) {
                if (playingInfo.albumId == 0 || !playNotifyCard.getAlbumIds().contains(playingInfo.albumId)) {
                    canShow = false;
                }
            }

            if (!canShow) {
                return;
            }

            // getPlaySec is in seconds and postDelayed takes milliseconds, so a value of 5 hides
            // the card after 5000 ms. Zero or a negative value shows nothing.
            if (playNotifyCard.getPlaySec() > 0) {
                adLayout.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance(mContext).displayImage((ImageView) findViewById(R.id.iv_ad), playNotifyCard.getPicUrl(), -1);
                // Any pending hide is removed first, so a refresh restarts the countdown instead
                // of an earlier post hiding the new card too soon.
                MainThreadPoster.removeFromMain(hideAdRunnable);
                postDelayed(hideAdRunnable,
                        playNotifyCard.getPlaySec() * 1000
                );
                // An exposure event is sent each time the card is shown, with the current track
                // and album ids.
                new TraceBuilder().setEventId(37535)
                        .setServiceType("slipPage")
                        .put("currTrackId", playingInfo.trackId + "")
                        .put("currAlbumId", playingInfo.albumId + "")
                        .put("currPage", "soundPlayPage")
                        .put("exploreType", "1")
                        .put("type", "")
                        .put("", "true")
                        .send();

                // The close button hides the card at once; the pending hide still runs later and
                // only sets GONE again.
                findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * 更新订阅状态
     */
    private void updateSubscribeState() {
        // The subscribe view is made visible only when the SDK config reports hasPm. Otherwise it
        // keeps whatever visibility it already has, and it is set to GONE when there is no info.
        if (playingInfo != null) {
            if (XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().hasPm()) {
                subscribeText.setVisibility(View.VISIBLE);
            }
            // Only the icon shows the state: the subscribed or unsubscribed drawable is picked
            // from albumHasSubscribed, and the text is cleared in both branches.
            if (playingInfo.albumHasSubscribed) {
                subscribeText.setText("");
                subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_icon_subscribe, 0, 0, 0);
            } else {
                subscribeText.setText("");
                subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_icon_un_subscribe, 0, 0, 0);
            }
        } else {
            subscribeText.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前播放的声音
     */
    private Track getCurrentTrack() {
        // Returns the player's current sound as a Track, or null when nothing is loaded;
        // initTitleBar handles the null.
        XmPlayerManager playerManager = XmPlayerManager.getInstance(mContext);
        return playerManager.getCurrSoundIgnoreKind(true);

    }

    /**
     * 切换订阅状态
     */
    private void toggleSubscribe() {
        // A user who is not logged in is sent to web authorization, and the state is not toggled.
        if (!LoginManager.isLoggedIn()) {
            ThirdPartyLoginManager.getInstance().authorizeWithWeb();
            return;
        }
        if (playingInfo == null) {
            return;
        }
        // Asks for the opposite of the current flag, so a subscribed album is unsubscribed and the
        // other way round.
        AlbumCollectHelper.toggleCollect(this, !playingInfo.albumHasSubscribed, playingInfo.albumId,
                new AlbumCollectHelper.SubscribeCallback() {
                    @Override
                    public void onSuccess(boolean silent, boolean subscribeNow) {
                        if (!canUpdateUi()) {
                            return;
                        }
                        // playingInfo is read again when the result comes back; if it is null by
                        // then, nothing is updated.
                        if (playingInfo != null) {
                            playingInfo.albumHasSubscribed = subscribeNow;
                            // The success toast is shown only for a new subscription that is not
                            // silent; unsubscribing shows no toast.
                            if (subscribeNow && !silent) {
                                ToastUtil2.showSuccessToast("收藏成功 可在“我的-收藏”查看");
                            }
                            updateSubscribeState();
                            Track t = PlayingSoundInfo.trackInfo2Track(getCurrentInfo());
                            // Sends a click event with the new state and the current track and
                            // album details.
                            new TraceBuilder()
                                    .click(37448)
                                    .put("status", subscribeNow ? "" : "")
                                    .put("currPage", "soundPlayPage")
                                    .put("currTrackName", playingInfo.title)
                                    .put("albumType", AlbumBottomBarHelper.getTrackType(t).equals("") ? "" : AlbumBottomBarHelper.getTrackType(t))
                                    .put("trackType", AlbumBottomBarHelper.getTrackType(t))
                                    .put("currTrackId", playingInfo.trackId + "")
                                    .put("currAlbumId", playingInfo.albumId + "")
                                    .put("currAlbumName", playingInfo.albumTitle)
                                    .send();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!canUpdateUi()) {
                            return;
                        }
                        // A failure shows the server message, or an empty text when the message is
                        // null or empty.
                        ToastUtil2.showFailToast(TextUtils.isEmpty(msg) ? "" : msg);
                    }
                });
    }

    public PlayingSoundInfo getCurrentInfo() {
        return playingInfo;
    }

    /**
     * Returns the data id of the player's current track, or 0 when none is loaded. Callers store
     * this value in PlayingSoundCache as the current track id.
     */
    public long initTitleBar() {
        PlayableModel currentTrack = getCurrentTrack();
        if (currentTrack != null) {
            return currentTrack.getDataId();
        }
        return 0;
    }

    /**
     * Returns the XmPlayerManager singleton; the page uses it for progress, position and listener
     * registration.
     */
    public XmPlayerManager showLoading() {
        return XmPlayerManager.getInstance(mContext);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_play_layout;
    }

    public PlayProgressController getSeekBarController() {
        // Built on the first call from the page's RichSeekBar and reused afterwards; initUi calls
        // init on it once.
        if (seekBarController == null) {
            RichSeekBar sb = findViewById(R.id.framework_seek_bar);
            seekBarController = new PlayProgressController(sb, this);
        }
        return seekBarController;
    }

    public PlayAreaView getPlayAreaController() {
        // Built on the first call from the play area view group and reused afterwards.
        if (playAreaController == null) {
            ViewGroup playArea = findViewById(R.id.framework_play_area);
            playAreaController = new PlayAreaView(mContext, this, playArea);
        }
        return playAreaController;
    }

    /**
     * 初始化UI
     */
    @Override
    public void initUi(Bundle bundleInSaveInstanceState) {
        offShelfContainer = findViewById(R.id.off_the_shelf_container);
        scrollContainer = findViewById(R.id.framework_play_area);
        coverImage = findViewById(R.id.framework_play_cover_iv);
        albumCoverImage = findViewById(R.id.framework_iv_play_album_cover);
        trackTitleText = findViewById(R.id.framework_play_track_title_tv);
        albumNameText = findViewById(R.id.framework_tv_play_album_name);
        subscribeText = findViewById(R.id.framework_tv_play_album_subscribe);
        introText = findViewById(R.id.framework_tv_play_info_short);
        introLayout = findViewById(R.id.framework_tv_play_info_layout);
        RecyclerView recyclerView = findViewById(R.id.framework_play_recommend_recycler);
        recommendLayout = findViewById(R.id.framework_play_recommend_layout);
        playCountText = findViewById(R.id.framework_tv_play_album_play_count);
        trackCountText = findViewById(R.id.framework_tv_play_album_track_count);
        adLayout = findViewById(R.id.rl_ad);
        View jumpToXmly = findViewById(R.id.framework_layout_jump_to_xmly);
        jumpToXmly.setOnClickListener(this);
        // The button that jumps to the main app stays at its layout default unless the SDK config
        // sets toastInTrackPage.
        if (XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().toastInTrackPage) {
            jumpToXmly.setVisibility(View.VISIBLE);
        }
        checkAllText = findViewById(R.id.framework_tv_play_info_check_all);
        checkAllText.setOnClickListener(this);
        albumNameText.setOnClickListener(this);
        albumCoverImage.setOnClickListener(this);
        subscribeText.setOnClickListener(this);
        // Turning off change animations makes updated rows redraw in place without the cross-fade
        // the default item animator plays.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(recommendAdapter = new RecommendAdapter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Every helper is created here, apart from the audition panel, which is created on first
        // use, so that the resume and callback code finds them bound to their views.
        getSeekBarController().init();
        getPlayAreaController();
        getRecommendController();
        // Registered here and removed only in onDestroy, so subscription changes made elsewhere
        // still reach the page while it is paused.
        AlbumCollectHelper.addCollectListener(collectListener);
        setTitleText(" ");
    }

    public PlayPageControls getRecommendController() {
        // Built on the first call and reused; onMyResume, onPause and the button broadcast all use
        // the same instance.
        if (recommendController == null) {
            recommendController = new PlayPageControls(this, mContext);
        }
        return recommendController;
    }

    public AuditionPanel getAuditionController() {
        // Built on the first call from the two ViewStubs for the VIP cover and the audition area,
        // then reused.
        if (auditionController == null) {
            ViewStub vipContainer = findViewById(R.id.framework_play_cover_vip_layout);
            ViewStub auditionContainer = findViewById(R.id.framework_play_vg_audition_layout);
            auditionController = new AuditionPanel(this, vipContainer, auditionContainer);
        }
        return auditionController;
    }

    public boolean isLoggedIn() {
        // Returns LoginManager.isVip2().
        return LoginManager.isVip2();
    }

    @Override
    public void loadData() {
        // Reloads only after a failed request; a normal resume loads through onMyResume instead.
        if (needsReload) {
            PlayingSoundCache.getInstance().setCurrentTrackId(initTitleBar());
            clearAnimListeners(true);
        }
    }

    @Override
    public void loadingViewCallback(BaseFragment.LoadingCallback callback) {

    }

    private void clearAnimListeners(final boolean needRefresh) {
        // The container shown by handleResultCode is hidden before each load. The loading state is
        // shown only when no info exists yet, so a reload keeps the previous content on screen.
        offShelfContainer.setVisibility(View.GONE);
        if (playingInfo == null) {
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        }
        // needRefresh is passed to the cache and also decides below whether a page-view event is
        // sent.
        PlayingSoundCache.getInstance().requestPlayingInfo(new PlayInfoCallback() {
            @Override
            public void onSuccess(@Nullable PlayingSoundInfo info) {
                if (!canUpdateUi()) {
                    return;
                }
                needsReload = false;
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                scrollContainer.setVisibility(View.VISIBLE);

                if (info != null) {
                    playingInfo = info;
                    if (!handleResultCode(info.copyRightStatus)) {
                        return;
                    }
                }

                // With an audio ad configured, promoted albums are fetched first and
                // refreshPlayInfo runs in both callbacks, so insertion uses the new queue. Without
                // one, the refresh runs at once.
                if (AdManager.getInstance(mContext).getAudioAd() != null
                        && playingInfo != null) {
                    relativeAudio = AdManager.getInstance(mContext).getAudioAd().getRelativeAudio();

                    // The body is a JSON array holding one object, for example
                    // [{"categoryId":12,"pageSize":5}]. categoryId is left out when it is -1.
                    List<Map<String, Object>> postData = new ArrayList<>();
                    Map<String, Object> pageMap = new HashMap<>();
                    if (playingInfo.categoryId != -1) {
                        pageMap.put("categoryId", playingInfo.categoryId);
                    }
                    pageMap.put("pageSize", relativeAudio.getShowCount());
                    postData.add(pageMap);

                    DataRequester.getRelativeAlbums(new Gson().toJson(postData), new IDataCallBack<ResponseData<List<AudioAlbumResp>>>() {
                        @Override
                        public void onSuccess(@Nullable ResponseData<List<AudioAlbumResp>> listResponseData) {
                            // Only the first entry's albums replace the queue; a null or empty
                            // response keeps the old queue.
                            if (listResponseData != null && listResponseData.getData() != null && listResponseData.getData().size() > 0) {
                                recommendAlbums.clear();
                                recommendAlbums.addAll(listResponseData.getData().get(0).getAlbums());
                            }
                            refreshPlayInfo();
                        }

                        @Override
                        public void onError(int i, String s) {
                            refreshPlayInfo();
                        }
                    });
                } else {
                    refreshPlayInfo();
                }

                // The page-view event is sent only for loads started with needRefresh true, such
                // as the one on resume. Loads started by a sound switch pass false.
                if (needRefresh) {
                    Track track = PlayingSoundInfo.trackInfo2Track(playingInfo);
                    if (track != null) {
                        new TraceBuilder().pageView(37437, "soundPlayPage")
                                .put("currTrackName", playingInfo.title)
                                .put("albumType", AlbumBottomBarHelper.getTrackType(track).equals("") ? "" : AlbumBottomBarHelper.getTrackType(track))
                                .put("trackType", AlbumBottomBarHelper.getTrackType(track))
                                .put("currTrackId", playingInfo.trackId + "")
                                .put("currAlbumId", playingInfo.albumId + "")
                                .put("currAlbumName", playingInfo.albumTitle)
                                .send();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // After a failure, loadData will try again and the content area is hidden behind
                // the network error state.
                needsReload = true;
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.NET_ERROR);
                scrollContainer.setVisibility(View.GONE);
            }
        }, needRefresh);
    }

    public void reportPlayDuration() {
        // Stay time is counted from the last resume and used only when it is above 1 second and
        // below 1 hour. Example: 42,500 ms records 42 seconds for each listed album.
        long stayTime = System.currentTimeMillis() - lastResumeTime;
        if (stayTime > 1000 && stayTime < 3600000) {
            if (recommendAdapter.getData() != null && recommendAdapter.getData().size() > 0) {
                for (int i = 0; i < recommendAdapter.getData().size(); i++) {
                    Album album = (Album) recommendAdapter.getData().get(i);
                    // Albums with id 0 get no exposure record. Each entry is cast to Album, so the
                    // adapter's list must hold only albums.
                    if (album.getId() != 0) {
                        BrowseExposureRecorder.getInstance().addExposureRecord(String.valueOf(album.getId()), "", (int) (stayTime / 1000), 6, album);
                    }
                }
            }
        }
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Set to true here and back to false in onPause, so the flag follows the page's visible
        // period.
        PlayerStateTracker.getInstance().setInAudition(true);
        // Progress is seeded from the player because no progress callbacks arrive while the
        // listener is detached.
        getSeekBarController().updateProgress(showLoading().getPlayCurrPositon(), showLoading().getDuration());
        // These registrations pair with the removals in onPause; adding them anywhere else would
        // leave duplicate or dangling listeners.
        showLoading().addPlayerStatusListener(this);
        showLoading().addAdsStatusListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("framework_broadcast_update_btn_status");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateReceiver, filter);
        // The current track id is stored before the request so that onSoundSwitch can tell whether
        // a later switch needs a reload.
        long currentID = initTitleBar();
        PlayingSoundCache.getInstance().setCurrentTrackId(currentID);
        clearAnimListeners(true);
        getPlayAreaController().onResume();
        getRecommendController().onResume();
        updateSubscribeState();
        // Stamped last, after the reload has started, as the starting point for
        // reportPlayDuration.
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerStateTracker.getInstance().setInAudition(false);
        showLoading().removePlayerStatusListener(this);
        showLoading().removeAdsStatusListener(this);
        getRecommendController().onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateReceiver);
        // The page-exit event is sent only when the stored info converts to a Track; the duration
        // report below runs either way.
        Track t3 = PlayingSoundInfo.trackInfo2Track(playingInfo);
        if (t3 != null) {
            new TraceBuilder().pageExit(37438, "soundPlayPage")
                    .put("currTrackName", playingInfo.title)
                    .put("albumType", AlbumBottomBarHelper.getTrackType(t3).equals("") ? "" : AlbumBottomBarHelper.getTrackType(t3))
                    .put("trackType", AlbumBottomBarHelper.getTrackType(t3))
                    .put("currTrackId", playingInfo.trackId + "")
                    .put("currAlbumId", playingInfo.albumId + "")
                    .put("currAlbumName", playingInfo.albumTitle)
                    .send();
        }
        reportPlayDuration();
    }

    @Override
    public boolean shouldKeepOnHide() {
        return true;
    }

    @Override
    public String getPageLogicName() {
        return "PlayFragment";
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    /**
     * Refreshes the button states of the play area and the PlayPageControls helper when the
     * button-status broadcast arrives; it is registered only between resume and pause.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!canUpdateUi()) {
                return;
            }
            getPlayAreaController().updateButtons();
            getRecommendController().updateButtons();
        }
    };

    /**
     * Applies a subscription change only when it concerns the album that is playing.
     */
    private final AlbumCollectHelper.CollectListener collectListener = new AlbumCollectHelper.CollectListener() {
        @Override
        public void onCollectChanged(boolean collected, long albumId) {
            if (!canUpdateUi()) {
                return;
            }
            if (playingInfo != null && playingInfo.albumId == albumId) {
                playingInfo.albumHasSubscribed = collected;
                updateSubscribeState();
            }
        }
    };

    @Override
    public void onStartGetAdsInfo() {

    }

    @Override
    public void onGetAdsInfo(AdvertisList advertisList) {

    }

    @Override
    public void onAdsStartBuffering() {

    }

    @Override
    public void onAdsStopBuffering() {

    }

    @Override
    public void onStartPlayAds(Advertis advertis, int position) {
        if (!canUpdateUi()) {
            return;
        }
        // Seeking is turned off while an ad plays and turned back on by ad completion, play start
        // or a player error.
        getSeekBarController().setCanSeek(false);
        getPlayAreaController().updatePlayStatus();
        getPlayAreaController().setBuffering(false);
    }

    @Override
    public void onCompletePlayAds() {
        if (!canUpdateUi()) {
            return;
        }
        getSeekBarController().setCanSeek(true);
        getPlayAreaController().updatePlayStatus();
    }

    @Override
    public boolean onError(XmPlayerException e) {
        if (canUpdateUi()) {
            // Updates the play status and returns false.
            getPlayAreaController().updatePlayStatus();
        }
        getPlayAreaController().updatePlayStatus();
        return false;
    }

    @Override
    public void onPlayStart() {
        if (!canUpdateUi()) {
            return;
        }
        // Seeking is turned back on at play start in case an ad had turned it off.
        getSeekBarController().setCanSeek(true);
        getPlayAreaController().onPlayStart();
    }

    @Override
    public void onPlayPause() {
        if (!canUpdateUi()) {
            return;
        }
        getPlayAreaController().updatePlayStatus();
    }

    @Override
    public void onPlayStop() {
        if (!canUpdateUi()) {
            return;
        }
        getPlayAreaController().updatePlayStatus();
    }

    @Override
    public void onSoundPlayComplete() {
        if (!canUpdateUi()) {
            return;
        }
        getPlayAreaController().updatePlayStatus();
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {
        if (!canUpdateUi()) {
            return;
        }
        // Reloads info only when the new model is a Track whose id differs from the stored one. It
        // passes false, so no page-view event is sent for the switch.
        if (newModel instanceof Track && newModel.getDataId() != PlayingSoundCache.getInstance().getCurrentTrackId()) {
            PlayingSoundCache.getInstance().setCurrentTrackId(newModel.getDataId());
            clearAnimListeners(false);
        }
        // 试听声音播放结束
        if (newModel == null && oldModel instanceof Track) {
            // An audition track switching to no sound while the player status is 0 shows the
            // audition-over state.
            if (((Track) oldModel).isAudition()) {
                if (XmPlayerManager.getInstance(mContext).getPlayerStatus() == 0) {
                    Logger.e("", "onAudioAuditionOver");
                    getAuditionController().showAuditionOver(true);
                }
            }
        }
        // The seek bar and play area are told about every switch, whether or not info was
        // reloaded.
        getSeekBarController().onSoundSwitch(newModel);
        getPlayAreaController().onSoundSwitch();
    }

    @Override
    public void onBufferingStart() {
        if (!canUpdateUi()) {
            return;
        }
        getPlayAreaController().setBuffering(true);
    }

    @Override
    public void onBufferingStop() {
        if (!canUpdateUi()) {
            return;
        }
        getPlayAreaController().setBuffering(false);
    }

    @Override
    public void onBufferProgress(int percent) {
        if (!canUpdateUi()) {
            return;
        }
        // Passes the player's buffer percentage to the seek bar's secondary progress.
        getSeekBarController().updateBufferProgress(percent);
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        if (!canUpdateUi()) {
            return;
        }
        // Each progress tick moves the seek bar and lets the play area update its own display.
        getSeekBarController().updateProgress(currPos, duration);
        getPlayAreaController().onPlayProgress();
    }

    @Override
    public void onError(int what, int extra) {
        if (!canUpdateUi()) {
            return;
        }
        // After a player error, seeking is allowed again and the buffering indicator is cleared.
        getSeekBarController().setCanSeek(true);
        getPlayAreaController().setBuffering(false);
    }

    @Override
    public void onClick(View view) {
        if (!canUpdateUi()) {
            return;
        }
        // ClickFilter can drop clicks on a view, so a quick second tap may do nothing.
        if (!ClickFilter.getInstance().canClick(view)) {
            return;
        }
        if (view.getId() == R.id.framework_tv_play_album_subscribe) {
            toggleSubscribe();
        } else if (view.getId() == R.id.framework_iv_play_album_cover || view.getId() == R.id.framework_tv_play_album_name) {
            PlayingSoundInfo playingSoundInfo = getCurrentInfo();
            if (playingSoundInfo == null) {
                return;
            }
            // The album is opened with the id from the current info; the tracking call below reads
            // playingInfo, the same object.
            AlbumBottomBarHelper.openAlbum(playingSoundInfo.albumId);
            Track t = PlayingSoundInfo.trackInfo2Track(playingSoundInfo);
            //37449 点击专辑
            new TraceBuilder()
                    .click(37449)
                    .put("currPage", "soundPlayPage")
                    .put("currTrackName", playingInfo.title)
                    .put("albumType", !AlbumBottomBarHelper.getTrackType(t).equals("") ? AlbumBottomBarHelper.getTrackType(t) : "")
                    .put("trackType", AlbumBottomBarHelper.getTrackType(t))
                    .put("currTrackId", playingInfo.trackId + "")
                    .put("currAlbumId", playingInfo.albumId + "")
                    .put("currAlbumName", playingInfo.albumTitle)
                    .send();

        } else if (view.getId() == R.id.framework_tv_play_info_check_all) {
            // Toggles the intro between 8 lines and no limit. Example: at 8 lines a tap expands
            // the text and shows the close icon; the next tap collapses it again.
            if (introText.getMaxLines() == 8) {
                checkAllText.setText("");
                checkAllText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.framework_tv_play_info_all_close, 0);
                introText.setMaxLines(Integer.MAX_VALUE);
            } else {
                introText.setMaxLines(8);
                checkAllText.setText("");
                checkAllText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.framework_tv_play_info_all, 0);
            }
            //37450 查看全部简介
            if (playingInfo == null) {
                return;
            }
            // The toggle above is applied even when no info is loaded, but the tracking event
            // needs info.
            Track pt = PlayingSoundInfo.trackInfo2Track(playingInfo);
            new TraceBuilder()
                    .click(37450)
                    .put("currPage", "soundPlayPage")
                    .put("currTrackName", playingInfo.title)
                    .put("albumType", !AlbumBottomBarHelper.getTrackType(pt).equals("") ? AlbumBottomBarHelper.getTrackType(pt) : "")
                    .put("trackType", AlbumBottomBarHelper.getTrackType(pt))
                    .put("currTrackId", playingInfo.trackId + "")
                    .put("currAlbumId", playingInfo.albumId + "")
                    .put("currAlbumName", playingInfo.albumTitle)
                    .send();
        } else if (view.getId() == R.id.framework_layout_jump_to_xmly) {
            // Opens the main app through JumpUtil; this button is shown only when the config flag
            // set in initUi allows it.
            JumpUtil.jumpToMainApp(this);
        }
    }

    @Override
    public View getNoContentView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending card hide, resets the shared playing-sound cache and removes the
        // subscription listener added in initUi.
        MainThreadPoster.removeFromMain(hideAdRunnable);
        PlayingSoundCache.getInstance().reset();
        AlbumCollectHelper.removeCollectListener(collectListener);
    }

    public static NestedScrollView getScrollContainer(PlayFragment fragment) {
        return fragment.scrollContainer;
    }

    /**
     * Sets the fragment's info from outside and returns the same object, for use in an expression.
     */
    public static PlayingSoundInfo setPlayingInfo(PlayFragment fragment, PlayingSoundInfo info) {
        fragment.playingInfo = info;
        return info;
    }

    public static SdkAudioAd.RelativeAudio setRelativeAudio(PlayFragment fragment, SdkAudioAd.RelativeAudio relativeAudio) {
        fragment.relativeAudio = relativeAudio;
        return relativeAudio;
    }

    /**
     * 版权状态为 8、9、15 时展示下架页面并返回 false
     */
    private boolean handleResultCode(int resultCode) {
        // Album id used for statuses 8 and 9 when no info is loaded.
        long id = 0L;
        // Status 15 stops playback and shows OffTheShelfFragment with album id 0.
        // commitAllowingStateLoss lets the replace go through even after the fragment's state has
        // been saved.
        if (resultCode == 15) {
            PlayerTrackUtil.stopPlay(getContext());

            offShelfContainer.setVisibility(View.VISIBLE);
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.replace(R.id.off_the_shelf_container, OffTheShelfFragment.newInstance(0L, true));
            beginTransaction.commitAllowingStateLoss();
            return false;
        } else if (resultCode == 8 || resultCode == 9) {
            PlayerTrackUtil.stopPlay(getContext());

            offShelfContainer.setVisibility(View.VISIBLE);
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.replace(R.id.off_the_shelf_container, OffTheShelfFragment.newInstance(playingInfo != null ? playingInfo.albumId : id, true));
            beginTransaction.commitAllowingStateLoss();
            return false;
        }
        return true;
    }
}
