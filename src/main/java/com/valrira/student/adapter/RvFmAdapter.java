/*
 * Shows audio tracks as rows with a cover, title and play count, and forwards row taps to a
 * listener. The constructor stores the track list and context as given. The item count follows the
 * current list size, and covers are loaded with Glide into each row's image view.
 */
package com.valrira.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class RvFmAdapter extends RecyclerView.Adapter<RvFmAdapter.MyViewHolder> {

    /**
     * The list is held by reference, so changes the caller makes to it show up after a notify
     * call.
     */
    private List<Track> tracks;
    private Context context;

    public RvFmAdapter(List<Track> list, Context context) {
        tracks = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title, num;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Views are found by id once per holder rather than on every bind.
            cover = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            num = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fm, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {
        myViewHolder.title.setText(tracks.get(position).getTrackTitle());
        myViewHolder.num.setText(tracks.get(position).getPlayCount() + "次倾听");
        // Glide loads the large cover URL asynchronously, and Glide.with(context) ties the request
        // to that context's lifecycle.
        Glide.with(context).load(tracks.get(position).getCoverUrlLarge()).into(myViewHolder.cover);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time. The listener must be set before the
                // first tap, because it is called without a null check.
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        itemClickListener = mOnItemClickListener;
    }
}
