/*
 * Presents a dialog with a close button and a one-row recommendation list. The list is filled with
 * the first album that AlbumCache returns for the album id of the sound info held in
 * PlayingSoundCache. The view is inflated in onCreateView and wired in onViewCreated, where the
 * load is started. The callback fills the adapter, or hides the tip and the list when nothing
 * comes back or the load fails. Callbacks that arrive after the dialog can no longer update its
 * views are ignored.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.RecommendAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCache;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.cache.PlayingSoundCache;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

public class PlayNoCopyRightDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = PlayNoCopyRightDialog.class.getSimpleName();
    /**
     * Created empty and filled once the album load returns.
     */
    private RecommendAdapter recommendAdapter;
    private RecyclerView recommendRecycler;

    @Override
    public void onClick(View v) {
        // Only the close button is handled, and taps rejected by ClickFilter are ignored.
        if (ClickFilter.getInstance().canClick(v)) {
            if (v.getId() == R.id.framework_iv_close) {
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same style resource is passed as both the style and the theme argument.
        int theme = R.style.framework_dialog;
        setStyle(theme, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The title feature is requested here, before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // Without a window there is nothing to show, so the dialog closes without a state check
        // and returns no view.
        if (window == null) {
            dismissAllowingStateLoss();
            return null;
        }
        // The content root is passed only for layout params; attachToRoot false leaves adding the
        // view to the dialog.
        return inflater.inflate(R.layout.dialog_no_copy_right, (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT), false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(R.id.framework_iv_close).setOnClickListener(this);
        recommendRecycler = (RecyclerView) findViewById(R.id.framework_play_recommend_recycler);
        final View tipLayout = findViewById(R.id.framework_recommend_tip_layout);
        // Change animations are turned off, so resetting the data does not animate the row as a
        // change.
        if (recommendRecycler.getItemAnimator() instanceof SimpleItemAnimator) {
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recommendRecycler.getItemAnimator();
            itemAnimator.setSupportsChangeAnimations(false);
        }
        // Starts with no data; setData is called from the load callback.
        recommendAdapter = new RecommendAdapter(null);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.setBackgroundResource(R.drawable.framework_rect_radius_4_color_efefef);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recommendRecycler.setLayoutManager(manager);
        PlayingSoundInfo soundInfo = PlayingSoundCache.getInstance().getCurrentSoundInfo();
        // albumId is read from the current sound info, so that info has to be cached before this
        // view is created.
        AlbumCache.getInstance().loadAlbums(1, soundInfo.albumId, new IDataCallBack<List<Album>>() {
            @Override
            public void onSuccess(@Nullable List<Album> albums) {
                // The dialog may be gone when the result arrives; nothing is touched in that case.
                if (!canUpdateUi()) return;
                if (albums != null && albums.size() > 0) {
                    // Only the first album is kept, in a new list handed to the adapter.
                    List<Album> linkedList = new ArrayList<>();
                    linkedList.add(albums.get(0));
                    recommendAdapter.setData(linkedList);
                } else {
                    // With no album, the tip and the list are both hidden, which leaves the close
                    // button.
                    tipLayout.setVisibility(View.GONE);
                    recommendRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) return;
                // A failed load is handled the same way as an empty result.
                tipLayout.setVisibility(View.GONE);
                recommendRecycler.setVisibility(View.GONE);
            }
        });
    }
}
