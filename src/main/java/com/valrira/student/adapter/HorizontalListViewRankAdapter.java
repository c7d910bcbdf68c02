/*
 * Shows a horizontal strip of ranked users' avatars, one per RankBean, drawn as circular images.
 * ArrayAdapter holds the list and supplies items through getItem. getView inflates a cell only
 * when none is recycled and keeps its ImageView in a ViewHolder tag.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valrira.student.R;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.List;

//横向排名listView
public class HorizontalListViewRankAdapter extends ArrayAdapter<VideoDetailBean.VideosBean.RankBean> {
    private Context context;
    public HorizontalListViewRankAdapter(Context context, List<VideoDetailBean.VideosBean.RankBean> rank) {
        // The layout resource here is 0 because getView is overridden and inflates its own layout.
        super(context, 0, rank);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_h_avatar, null);
            holder.avatar= view.findViewById(R.id.image_avatar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        VideoDetailBean.VideosBean.RankBean rank = getItem(position);
        // Picasso loads the avatar asynchronously and crops it to a circle; a new into call on a
        // recycled ImageView replaces that view's earlier request.
        Picasso.with(context).load(rank.getAvatar()).transform(new TransformCircle()).into(holder.avatar);
        return view;
    }


    public class ViewHolder {
        public ImageView avatar;
    }
}
