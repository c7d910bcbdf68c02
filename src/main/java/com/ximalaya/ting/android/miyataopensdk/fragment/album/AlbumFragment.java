/*
 * Loads album details and then picks the child page: an off-the-shelf page, the after-sale page or
 * the before-sale page. `loadData` shows the loading state and waits 200 ms before requesting the
 * detail. On success it tags the album with the extension flag and response id, then hands it to
 * `PlayerStateTracker`. A "refresh_data_action" local broadcast, registered in `initUi` and
 * unregistered in `onDestroy`, runs `loadData` again. Browse records and page-view traces are sent
 * when content is shown, and a page-exit trace is sent on destroy.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.miyataopensdk.BrowseExposureRecorder;
import com.ximalaya.ting.android.miyataopensdk.PlayerStateTracker;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.OffTheShelfFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

/**
 * 专辑页：根据付费及授权状态加载售前或售后页面
 */
public class AlbumFragment extends BaseFragment2 {

    private long albumId;
    private int businessType;
    private Album album;
    /**
     * Copied from the arguments onto every loaded album, together with responseId.
     */
    private boolean isExtension;
    private String responseId;

    /**
     * Reloads the whole page on the refresh broadcast. Because children are added with replace, a
     * reload swaps in a new child instead of stacking another one.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (canUpdateUi()) {
                loadData();
            }
        }
    };

    public static AlbumFragment newInstance(long albumId, int businessType, boolean isExtension, String responseId) {
        Bundle bundle = new Bundle();
        AlbumFragment fragment = new AlbumFragment();
        bundle.putLong("sdk_key_bundle_album_id", albumId);
        bundle.putInt("sdk_key_bundle_album_business_type", businessType);
        bundle.putBoolean("key_bundle_album_extension", isExtension);
        bundle.putString("key_bundle_album_response_id", responseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_album;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        setTitleText("");
        if (getArguments() != null) {
            albumId = getArguments().getLong("sdk_key_bundle_album_id");
            businessType = getArguments().getInt("sdk_key_bundle_album_business_type");
            isExtension = getArguments().getBoolean("key_bundle_album_extension");
            responseId = getArguments().getString("key_bundle_album_response_id");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_data_action");
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void loadData() {
        // The loading state is shown at once, before the delayed request is posted.
        onPageLoadingCompleted(BaseFragment.LoadState.LOADING);

        postDelayedSafe(200L, new Runnable() {
            @Override
            public void run() {
                DataRequester.requestAlbumDetail(albumId, new IDataCallBack<ResponseData<Album>>() {
                    @Override
                    public void onSuccess(@Nullable ResponseData<Album> response) {
                        if (canUpdateUi()) {
                            if (response == null) {
                                onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
                            } else {
                                // The album is only replaced when data is present, so a response
                                // without data keeps any album from an earlier load.
                                if (response.getData() != null) {
                                    album = response.getData();
                                    album.isExtension = isExtension;
                                    album.responseId = responseId;
                                    PlayerStateTracker.getInstance().setAlbum(album);
                                }

                                // Response code 9 sends the page to OffTheShelfFragment in its own
                                // container and marks loading OK, whether or not album data came
                                // back.
                                if (response.getCode() == 9) {
                                    onPageLoadingCompleted(BaseFragment.LoadState.OK);
                                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                    transaction.replace(R.id.off_the_shelf_container, OffTheShelfFragment.newInstance(albumId));
                                    transaction.commitAllowingStateLoss();
                                } else {
                                    // Response code 8 marks the album as offline-hidden before the
                                    // normal content is shown.
                                    if (response.getCode() == 8 || response.getCode() == 9) {
                                        if (album != null) {
                                            album.setOfflineHidden(true);
                                        }
                                    }
                                    showContent();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        onPageLoadingCompleted(BaseFragment.LoadState.NET_ERROR);
                    }
                });
            }
        });
    }

    /**
     * A null album, for example a first load whose response had no data, ends in the no-content
     * state. Otherwise the chosen child is shown, the browse record is added and the page trace is
     * sent.
     */
    private void showContent() {
        if (album != null) {
            onPageLoadingCompleted(BaseFragment.LoadState.OK);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, createContentFragment());
            // commitAllowingStateLoss lets this run from the async callback even after the state
            // has been saved, without throwing.
            transaction.commitAllowingStateLoss();
            BrowseExposureRecorder.getInstance().addBrowseRecordByAlbum(String.valueOf(albumId), businessType, album);

            new TraceBuilder()
                    .pageEvent(37421, "album")
                    .put("albumType", AlbumBottomBarHelper.getAlbumType(album))
                    .put("currAlbumId", album.getId() + "")
                    .put("currAlbumName", album.getAlbumTitle())
                    .put("currPage", "album")
                    .createTrace();
        } else {
            onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
        }
    }

    /**
     * A paid album whose price type is neither 1 nor 5 gets the after-sale page if it is
     * VIP-exclusive or VIP-free and the user is a VIP, or if its price type is 2 or 6 and it is
     * authorized. Otherwise it gets the before-sale page. For example, paid with price type 3 and
     * a non-VIP user gives before-sale, while unpaid or price type 1 always gives after-sale.
     */
    private BaseFragment2 createContentFragment() {
        if (album.isPaid()
                && album.getPriceType() != 1
                && album.getPriceType() != 5) {
            if ((album.isVipExclusive() || album.isVipFree()) && LoginManager.isVip2()) {
                // The loaded album is passed along, so the child shows it without requesting it
                // again.
                return AlbumAfterSaleFragment.newInstance(albumId, album, businessType);
            } else if ((album.getPriceType() == 2 || album.getPriceType() == 6) && album.isAuthorized()) {
                return AlbumAfterSaleFragment.newInstance(albumId, album, businessType);
            } else {
                return AlbumBeforeSaleFragment.newInstance(albumId, album, businessType);
            }
        } else {
            return AlbumAfterSaleFragment.newInstance(albumId, album, businessType);
        }
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    @Override
    public String getPageLogicName() {
        return "album";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext)
                .unregisterReceiver(refreshReceiver);
        // The exit trace sends empty id and name strings when no album was ever loaded.
        new TraceBuilder()
                .pageEvent(37422, "album")
                .put("albumType", AlbumBottomBarHelper.getAlbumType(album))
                .put("currAlbumId", album != null ? album.getId() + "" : "")
                .put("currAlbumName", album != null ? album.getAlbumTitle() : "")
                .put("currPage", "album")
                .createTrace();
    }


}
