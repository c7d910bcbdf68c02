/*
 * Shows a vertical list of audio albums fetched in one batch request for the ids passed to
 * getInstance, and opens an album screen when a row is tapped. getInstance stores the ids in the
 * argument bundle and loadAlbums reads them back, so the fragment must be created through
 * getInstance or getArguments returns null. initHolder creates the album list and hands that same
 * list to the adapter. The success callback of loadAlbums appends into it and refreshes the
 * adapter, so it relies on initHolder having run first.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.activity.FMAlbumActivity;
import com.valrira.student.adapter.RvAlbumAdapter;
import com.valrira.student.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FMCategoryFragment extends BaseFragment {
    @BindView(R.id.rv)
    public RecyclerView rv;
    /**
     * Simple class name, returned by getClassName.
     */
    private static final String TAG = FMCategoryFragment.class.getSimpleName();
    private List<Album> albums;
    private RvAlbumAdapter albumAdapter;
    /**
     * Sent as the page query parameter; starts at 1 and is not changed in this class.
     */
    private int page = 1;


    public static String getClassName() {
        return TAG;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_fm_category, null);
    }

    @Override
    public void initHolder(View v) {
        albums = new ArrayList<>();
        // The adapter receives the very list instance that loadAlbums appends to, which is why
        // notifyDataSetChanged alone is enough to show new rows.
        albumAdapter = new RvAlbumAdapter((ArrayList) albums, mContext);
        rv.setAdapter(albumAdapter);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        albumAdapter.setOnItemClickListener(new RvAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(mContext, FMAlbumActivity.class);
                // Position indexes the same list the adapter displays, so the id and play count
                // belong to the tapped row.
                intent.putExtra("album_id", albums.get(position).getId());
                intent.putExtra("play_count", albums.get(position).getPlayCount());
                startActivity(intent);

            }
        });
    }

    @Override
    public void initData() {
        loadAlbums();
    }

    @Override
    public void bindListener() {

    }

    /**
     * Factory that stores the ids under "ids" in the argument bundle before the fragment is
     * attached; loadAlbums reads that key back.
     */
    public static FMCategoryFragment getInstance(String ids) {
        FMCategoryFragment fragment = new FMCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ids", ids);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadAlbums() {
        Map<String, String> params = new HashMap<>();
        params.put("ids", getArguments().getString("ids"));
        params.put("page", String.valueOf(page));
        // GET with the ids and page parameters; the second callback turns the raw JSON into a
        // BatchAlbumList, and that object is what onSuccess receives.
        CommonRequest.baseGetRequest("http://api.ximalaya.com/albums/get_batch", params, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList object) {
                // Appends rather than replaces, so a second load would add its albums after the
                // existing rows.
                albums.addAll(object.getAlbums());
                albumAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                // Errors are not shown to the user; the list keeps whatever it already holds.
                getClassName();
                String errorMessage = "onError: " + message;
            }
        }, new BaseRequest.IRequestCallBack<BatchAlbumList>() {
            @Override
            public BatchAlbumList success(String jsonData) throws Exception {
                // The anonymous TypeToken subclass keeps the generic type List<Album> at runtime,
                // so the body is parsed as a list of albums.
                TypeToken<List<Album>> typeToken = new TypeToken<List<Album>>() {
                };
                List<Album> data = (List<Album>) BaseResponse.getResponseBodyStringToObject(typeToken.getType(), jsonData);
                // The parsed list is wrapped in a BatchAlbumList to match the type the data
                // callback declares.
                BatchAlbumList batchAlbumList = new BatchAlbumList();
                batchAlbumList.setAlbums(data);
                return batchAlbumList;
            }
        });
    }
}
