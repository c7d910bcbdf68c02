/*
 * Shows the user's on-demand videos as rows of cover image and title, read from the adapter's own
 * copy of the list; upData replaces that copy and refreshes. The cover is loaded from the item's
 * image URL on every bind, so a recycled row is given the new item's image.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.obvimex.libhttp.model.OndemadVideoBean;
import com.obvimex.libutil.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点播列表：每行显示视频封面和标题。点击由页面按同一位置打开播放。
 */
public class OndemandVideoListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A private list. The constructor and upData copy elements into it, so the caller's list can
     * change without affecting what is shown.
     */
    private List<OndemadVideoBean> videoList = new ArrayList<>();

    public OndemandVideoListAdapter(Context context, List<OndemadVideoBean> videoList) {
        mContext = context;
        if (videoList != null) {
            this.videoList.addAll(videoList);
        }
    }

    /**
     * 用新数据替换全部旧数据并刷新，null 视为空列表
     */
    public void upData(List<OndemadVideoBean> list) {
        videoList.clear();
        if (list != null) {
            videoList.addAll(list);
        }
        // Refreshing even when the new list is empty clears any rows that were shown.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so a click maps back to getItem at the same index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ondemand_video, parent, false);
            holder = new ViewHolder();
            holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OndemadVideoBean bean = videoList.get(position);
        ImageManager.getInstance().loadUrlImage(bean.getImg(), holder.ivCover);
        holder.tvTitle.setText(bean.getTitle());
        return convertView;
    }

    public class ViewHolder {
        public ImageView ivCover;
        public TextView tvTitle;
    }
}
