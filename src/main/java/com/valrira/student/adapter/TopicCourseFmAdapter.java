/*
 * Lists audio albums from the Ximalaya SDK model, each showing a cover loaded with Glide, a title
 * and a track count. Tapping a row starts the album screen, passing the album id and play count as
 * extras.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valrira.student.R;
import com.valrira.student.activity.FMAlbumActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class TopicCourseFmAdapter extends BaseRvAdapter<Album, TopicCourseFmAdapter.ViewHolder> {

    public TopicCourseFmAdapter(Context mContext, List<Album> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener below can capture this row's album. The listener is replaced
        // on every bind, so a recycled row opens its current album.
        final Album album = mList.get(position);
        Glide.with(mContext).load(album.getCoverUrlMiddle()).into(holder.imgCover);
        holder.tvTitle.setText(album.getAlbumTitle());
        // The count is followed by 集, e.g. 24 gives "24集".
        holder.tvTrackCount.setText(album.getIncludeTrackCount() + "集");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击进入有声专辑
                Intent intent = new Intent(mContext, FMAlbumActivity.class);
                // The album screen reads these extras by the keys album_id and play_count.
                intent.putExtra("album_id", album.getId());
                intent.putExtra("play_count", album.getPlayCount());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the layout_ attributes on the item file's root are dropped, so the
        // RecyclerView's layout manager supplies the row's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_course_fm, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_cover)
        public ImageView imgCover;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_track_count)
        public TextView tvTrackCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
