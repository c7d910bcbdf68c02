/*
 * Shows albums related to the current one in a three-column grid, optionally mixing in albums from
 * an ad configuration. loadData first fetches the ad albums when an ad config and album exist,
 * then always calls requestRecommendAlbums, which merges the two lists and fills the adapter.
 * clearAnimListeners switches between the grid and a lazily inflated empty view. Visibility
 * changes start and stop a timer, and reportStayDuration then records an exposure for every shown
 * album.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.BrowseExposureRecorder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.album.RelativeRecommendAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.AudioAlbumResp;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.SdkAudioAd;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.JumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关专辑推荐列表
 */
public class RelativeRecommendFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Hidden by clearAnimListeners(true) in favour of the empty view, and shown again by
     * clearAnimListeners(false).
     */
    private RecyclerView recyclerView;
    private RelativeRecommendAdapter adapter;
    /**
     * Null until the ViewStub is first inflated, so every use checks it.
     */
    private View noContentView;
    private long albumId;
    private Album album;
    /**
     * Set when the page becomes visible; stays 0 if it never has, which keeps reportStayDuration
     * from reporting.
     */
    private long startTime;
    /**
     * Set only on the ad path of loadData; the merge reads it only when ad albums were received on
     * that path.
     */
    private SdkAudioAd.RelativeAudio relativeAudio;
    /**
     * Queue of ad albums still waiting to be inserted; requestRecommendAlbums consumes it from the
     * front.
     */
    private final List<Album> albums = new ArrayList<>();

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_relative_album;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        if(getArguments() != null){
            albumId = getArguments().getLong("sdk_key_bundle_album_id",0);
            album = getArguments().getParcelable("sdk_key_bundle_album");
        }
        // The jump button is visible only when the SDK config enables toastInAlbumDetailPage.
        View back = findViewById(R.id.framework_layout_jump_to_xmly);
        back.setOnClickListener(this);
        if(XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().toastInAlbumDetailPage) back.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);
        // Turning off change animations makes item updates redraw in place instead of
        // cross-fading.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        adapter = new RelativeRecommendAdapter();
        if(album != null) adapter.setAlbumUid(album.getUid());
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        // View type 1 takes all 3 spans, a full-width row; every other type takes one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        onPageLoadingCompleted(LoadState.LOADING);
    }

    @Override
    public void loadData() {
        // Without an album id nothing can be requested, so the empty view is shown at once.
        if(albumId == 0){
            clearAnimListeners(true);
            return;
        }

        if(AdManager.getInstance(mContext).getAdConfig() != null && album != null){
            // 配置了广告则请求并插入广告
            relativeAudio = AdManager.getInstance(mContext).getAdConfig().getRelativeAudio();
            List<Map<String,Object>> rquestParam = new ArrayList<>();
            Map<String,Object> options = new HashMap<>();
            // A categoryId of -1 is left out of the request; pageSize comes from the ad config's
            // show count.
            if(album.getCategoryId() != -1)options.put("categoryId",album.getCategoryId());
            options.put("pageSize",relativeAudio.getShowCount());
            rquestParam.add(options);
            // The body is a JSON array holding one options map, and only the first response
            // entry's albums are used.
            DataRequester.getAudioAlbums(new Gson().toJson(rquestParam), new IDataCallBack<ResponseData<List<AudioAlbumResp>>>() {
                @Override
                public void onSuccess(@Nullable ResponseData<List<AudioAlbumResp>> data) {
                    if(data != null && data.getData() != null && data.getData().size() > 0){
                        albums.clear();
                        albums.addAll(data.getData().get(0).getAlbums());
                    }
                    requestRecommendAlbums();
                }

                @Override
                public void onError(int code, String message) {
                    // A failed ad request still goes on to the recommendations, so ads never block
                    // the list.
                    requestRecommendAlbums();
                }
            });
        }else{
            requestRecommendAlbums();
        }
    }

    /**
     * Always marks loading as finished, then shows either the empty view or the list.
     * ViewStub.inflate can run only once, so the inflated view is cached in noContentView.
     */
    private void clearAnimListeners(boolean noContent) {
        onPageLoadingCompleted(LoadState.OK);
        if (noContent) {
            if (noContentView == null) {
                noContentView = ((ViewStub) findViewById(R.id.framework_recommend_no_content_layout)).inflate();
                noContentView.findViewById(R.id.framework_recommend_btn_no_content).setOnClickListener(this);
            }
            if (noContentView != null) {
                noContentView.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.GONE);
        } else {
            if (noContentView != null) {
                noContentView.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求推荐的专辑
     */
    private void requestRecommendAlbums() {
        Map<String, String> recommentAlbumsMaps = new HashMap<>();
        // Always asks for 12 recommendations for the current album id.
        recommentAlbumsMaps.put("page_size", "12");
        recommentAlbumsMaps.put("album_id",albumId+"");

        DataRequester.getRecommendAlbums(recommentAlbumsMaps, new IDataCallBack<ResponseData<List<Album>>>() {
            @Override
            public void onSuccess(@Nullable ResponseData<List<Album>> data) {
                if(data != null && data.getData() != null && data.getData().size() != 0){
                    clearAnimListeners(false);
                    onPageLoadingCompleted(LoadState.OK);
                    adapter.setAlbum(album);
                    List<Album> items = new ArrayList<>();
                    List<Album> remoteData = data.getData();
                    if(albums == null || albums.size() <= 0){
                        items.addAll(remoteData);
                    } else {
                        // Maps each album id to its index in items, so duplicates are skipped and
                        // ad albums already present can be flagged in place.
                        Map<Long,Integer> albumConflictCheckMap = new HashMap<>();
                        for(int i = 0;i < remoteData.size();i++){
                            if(!albumConflictCheckMap.containsKey(remoteData.get(i).getId())){
                                items.add(remoteData.get(i));
                                albumConflictCheckMap.put(remoteData.get(i).getId(),items.size() - 1);
                            }
                            // After every showIndex-th remote album, the head of the ad queue is
                            // inserted. Example: showIndex 4, 12 remote albums and ads [A,B,C] put
                            // A after the 4th, B after the 8th and C after the 12th. An ad equal
                            // to the current album is dropped, but it is still removed from the
                            // queue.
                            if(relativeAudio.getShowIndex() != 0 && (i+1) % relativeAudio.getShowIndex() == 0 && albums.size() > 0) {
                                if(albums.get(0).getId() != albumId) {
                                    if(!albumConflictCheckMap.containsKey(albums.get(0).getId())){
                                        albums.get(0).setExtension(true);
                                        items.add(albums.get(0));
                                        albumConflictCheckMap.put(albums.get(0).getId(),items.size() - 1);
                                    } else {
                                        // The ad album is already listed, so that entry is marked
                                        // as an extension instead of being added twice. A later
                                        // remote album with the same id is skipped by the
                                        // containsKey check above.
                                        items.get(albumConflictCheckMap.get(albums.get(0).getId())).setExtension(true);
                                    }
                                }
                                albums.remove(0);
                            }
                        }
                    }
                    adapter.setItems(items);

                } else {
                    clearAnimListeners(true);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Shows the list container first, then overrides the page state with the network
                // error state.
                clearAnimListeners(false);
                onPageLoadingCompleted(LoadState.NET_ERROR);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // ClickFilter rejects clicks it does not count as valid before either action runs.
        if(!ClickFilter.getInstance().isValidClick(v)) return;
        int id = v.getId();
        if (id == R.id.framework_recommend_btn_no_content) {
            JumpUtil.openApp();
        } else if( id == R.id.framework_layout_jump_to_xmly){
            JumpUtil.jumpToApp(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startTime = System.currentTimeMillis();
        } else {
            reportStayDuration();
        }
    }

    /**
     * Reports only stays longer than 1 s and shorter than 1 h, in whole seconds (2500 ms gives 2).
     * Every adapter item is assumed to be an Album, and items with id 0 are skipped.
     */
    public void reportStayDuration(){
        long stayInTime = System.currentTimeMillis() - startTime;
        if (stayInTime > 1000 && stayInTime < 60 * 60 * 1000 && adapter.getItems() != null && adapter.getItems().size() > 0) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                Album a = (Album) adapter.getItems().get(i);
                if (a.getId() != 0) {
                    BrowseExposureRecorder.getInstance().addExposureRecord(String.valueOf(a.getId()), "", (int) (stayInTime / 1000), 5,a);
                }
            }
        }
    }

    @Nullable
    @Override
    public String getPageLogicName() {
        return "RelativeRecommendFragment";
    }
}
