/*
 * Lists audio albums with their title, play count and cover image. Taps are reported through an
 * optional click listener, and an optional load-more listener is called whenever the last row is
 * bound. The caller owns the albums list and must notify the adapter after changing it for new
 * rows to appear.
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
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class RvAlbumAdapter extends RecyclerView.Adapter<RvAlbumAdapter.MyViewHolder> {

    private RvAlbumAdapter.OnItemClickListener onItemClickListener;
    private RvAlbumAdapter.LoadMoreListener loadMoreListener;
    private List<Album> albums;
    private Context context;

    public RvAlbumAdapter(List<Album> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final RvAlbumAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The play count is joined to a fixed text suffix to form the label.
        holder.title.setText(albums.get(position).getAlbumTitle());
        holder.playNum.setText(albums.get(position).getPlayCount()+"次倾听");
        //加载封面图片
        Glide.with(context).load(albums.get(position).getCoverUrlLarge()).into(holder.cover);
        // The tap reports the position captured at bind time. Nothing happens if no listener is
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });
        // Binding the last row calls loadMore, and it is called again every time that row is bound
        // again.
        if (position == getItemCount()-1){
            if (loadMoreListener!=null){
                loadMoreListener.loadMore();
            }
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    //item点击事件接口
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Passing null removes the listener, which stops load-more calls.
     */
    public void setLoadMoreListener(RvAlbumAdapter.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title,playNum;
        public MyViewHolder(View itemView) {
            super(itemView);
            cover=(ImageView)itemView.findViewById(R.id.img);
            title=(TextView)itemView.findViewById(R.id.tv_title);
            playNum=(TextView)itemView.findViewById(R.id.tv_num);
        }
    }

    public interface LoadMoreListener{
        void loadMore();
    }

    @Override
    public RvAlbumAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates item_fm without a parent view, using the context given to the constructor.
        return new RvAlbumAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fm,null));
    }

    public void setOnItemClickListener(RvAlbumAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
