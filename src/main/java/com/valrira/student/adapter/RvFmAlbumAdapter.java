/*
 * Lists the tracks of an album with index, title, play count and duration, highlights the track
 * that is playing, and asks for more tracks when the last row is bound. currentItem selects the
 * highlighted row and is changed through setCurrentItem, which redraws all rows. askedAfter
 * remembers which track last triggered loadMore. Row taps go to an OnItemClickListener and load
 * requests to a LoadMoreListener, both set by the caller.
 */
package com.valrira.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrira.student.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class RvFmAlbumAdapter extends RecyclerView.Adapter<RvFmAlbumAdapter.MyViewHolder> {

    private List<Track> tracks;
    private Context context;
    /**
     * Defaults to 0, so the first row is highlighted until setCurrentItem is called.
     */
    private int currentItem;//高亮item
    private LoadMoreListener loadMoreListener;
    /**
     * Compared by reference, so a newly appended last track triggers another load, while rebinding
     * the same last track does not.
     */
    private Track askedAfter;

    public RvFmAlbumAdapter(List<Track> list, Context context) {
        tracks = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView playingIcon;
        public TextView title, playCount, duration, index;

        public MyViewHolder(View itemView) {
            super(itemView);
            index = (TextView) itemView.findViewById(R.id.tv_index);
            playingIcon = (ImageView) itemView.findViewById(R.id.img_playing);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            playCount = (TextView) itemView.findViewById(R.id.tv_play_count);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fm_album, null);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {
        // The playing row replaces its number with the playing icon and turns its title blue; all
        // other rows show the number with a dark gray title.
        if (position == currentItem) {
            myViewHolder.index.setVisibility(View.GONE);
            myViewHolder.playingIcon.setVisibility(View.VISIBLE);
            myViewHolder.title.setTextColor(Color.parseColor("#1997EB"));
        } else {
            myViewHolder.index.setVisibility(View.VISIBLE);
            myViewHolder.playingIcon.setVisibility(View.GONE);
            myViewHolder.title.setTextColor(Color.parseColor("#333333"));
        }
        // Numbers are 1-based, so position 0 shows 1.
        myViewHolder.index.setText(String.valueOf(position + 1));
        myViewHolder.title.setText(tracks.get(position).getTrackTitle());
        myViewHolder.playCount.setText(tracks.get(position).getPlayCount() + "");
        Glide.with(context).load(R.drawable.playing).into(myViewHolder.playingIcon);

        // Duration is treated as seconds and shown as zero-padded minutes and seconds. For
        // example, 125 gives 02:05 and 3725 gives 62:05, since hours are not split out.
        int mins = tracks.get(position).getDuration() / 60;
        int secs = tracks.get(position).getDuration() % 60;
        String min = mins < 10 ? "0" + mins : mins + "";
        String sec = secs < 10 ? "0" + secs : secs + "";
        myViewHolder.duration.setText(min + ":" + sec);

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view, position);
            }
        });

        // Fires once for each last track, not again on a later bind while its load is running.
        if (position == getItemCount() - 1 && tracks.get(position) != askedAfter) {
            // The track is recorded even when no listener is set, so setting a listener later will
            // not trigger a load for this same track.
            askedAfter = tracks.get(position);
            if (null != loadMoreListener) {
                loadMoreListener.loadMore();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface LoadMoreListener {
        void loadMore();
    }

    public void setLoadMoreListener(LoadMoreListener mLoadMoreListener) {
        loadMoreListener=mLoadMoreListener;
    }

    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        itemClickListener = mOnItemClickListener;
    }

    /**
     * Any index is accepted, and one outside the list highlights no row. notifyDataSetChanged
     * redraws every row, which clears the old highlight.
     */
    public void setCurrentItem(int currentIndex) {
        currentItem = currentIndex;
        notifyDataSetChanged();
    }
}
