/*
 * Keeps one album id and up to three related albums fetched for it. loadAlbums answers from memory
 * when the same id is asked for again, and otherwise asks DataRequester for three related albums.
 * The cached list is replaced only after a successful, non-empty response. A request error falls
 * back to whatever list is still held, whichever id it was fetched for. Every branch ends in
 * exactly one call on the caller's callback, with the list trimmed to the requested size.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 这个类，是缓存更多界面用到的相关专辑的列表，做一步拉取数据，并缓存保存的工具类。
 *
 */
public class AlbumCache {

    // 正在缓存的album的id
    private long cachedAlbumId = 0;

    // 只缓存3个专辑
    private List<Album> cachedAlbums = new ArrayList<>(3);

    /**
     * Returns null when nothing is cached, and the list itself when it holds at most size items.
     * Otherwise it returns a subList view of the first size items: with three cached and size 2,
     * the result is items 0 and 1. The view shares storage with cachedAlbums, so a later
     * clear/addAll changes what an earlier caller holds. A negative size makes subList throw.
     */
    private List<Album> getLimitedAlbums(int size) {
        if (cachedAlbums == null || cachedAlbums.size() == 0) {
            return null;
        }
        if (cachedAlbums.size() <= size) {
            return cachedAlbums;
        }
        return cachedAlbums.subList(0, size);
    }

    /**
     * 单例模式
     */
    public static class InstanceHolder {private static final AlbumCache instance = new AlbumCache();
        public static AlbumCache getInstance() { return instance; }
    }
    private AlbumCache() {}
    public static AlbumCache getInstance() { return AlbumCache.InstanceHolder.getInstance(); }

    /**
     * @param albumId 传一个当前播放album的id，去获取它（如果获取到）的相关专辑
     * @param size 需要返回的 size
     * @param callBack 回调方法
     */
    public void loadAlbums(final int size, final long albumId, final IDataCallBack<List<Album>> callBack) {

        // A hit needs both the same id and a non-empty list. cachedAlbumId starts at 0, so asking
        // for id 0 before any load still goes to the network, because the list is empty.
        if (albumId == cachedAlbumId && cachedAlbums != null && cachedAlbums.size() > 0) {
            callBack.onSuccess(getLimitedAlbums(size));
        } else {
            HashMap<String, String> map = new HashMap<>();
            // Three albums are requested, so a size above 3 still yields at most three albums.
            map.put("page_size", "3");
            map.put("album_id", albumId + "");
            DataRequester.getRelativeAlbums(map, new IDataCallBack<ResponseData<List<Album>>>() {
                @Override
                public void onSuccess(@Nullable ResponseData<List<Album>> listResponseData){
                    if (listResponseData == null || listResponseData.getData() == null || listResponseData.getData().size() == 0 ){
                        // An empty or missing reply returns a fresh empty list and leaves the
                        // previous id and albums untouched.
                        callBack.onSuccess(new ArrayList<>());
                    }else {
                        cachedAlbumId = albumId;
                        cachedAlbums.clear();;
                        cachedAlbums.addAll(listResponseData.getData());
                        callBack.onSuccess(getLimitedAlbums(size));
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // On failure, any cached albums are delivered through onSuccess, so the caller
                    // sees an error only when nothing was ever cached.
                    if (cachedAlbums != null && cachedAlbums.size() > 0) {
                        callBack.onSuccess(getLimitedAlbums(size));
                    } else {
                        callBack.onError(code, message);
                    }
                }
            });
        }
    }

    public long getCachedAlbumId() {
        return cachedAlbumId;
    }
}
