/*
 * Shows a list of SafeEduBean article items in a RecyclerView, one row per entry of the list
 * passed at construction. onCreateViewHolder inflates the row layout, and the ViewHolder fills its
 * view fields through ButterKnife. onBindViewHolder then writes the cover image, title and hit
 * count for the row's position. The list, inflater and image loader are not declared here and come
 * from BaseRvAdapter.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.SafeEduBean;

import java.util.List;

public class RvSafeEduArticleAdapter extends BaseRvAdapter<SafeEduBean.ArticlesBean.DataBean, RvSafeEduArticleAdapter.ViewHolder> {
    public RvSafeEduArticleAdapter(Context mContext, List<SafeEduBean.ArticlesBean.DataBean> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(RvSafeEduArticleAdapter.ViewHolder holder, int position) {
        // position is used directly as an index into mList, so it must lie within the list's
        // bounds.
        SafeEduBean.ArticlesBean.DataBean dataBean = mList.get(position);
        // The image is loaded from its URL into the cover view through the base class's image
        // manager.
        mImageManager.loadUrlImage(dataBean.getImage(),holder.ivCover);
        holder.tvTitle.setText(dataBean.getTitle());
        holder.tvWatchedNum.setText(dataBean.getHits());
    }

    @Override
    public RvSafeEduArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout's size params are resolved against it.
        View view = mInflater.inflate(R.layout.item_safe_edu_article, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Static holder whose four public fields are set by ButterKnife.bind from the row view and
     * cleared by its binding class on unbind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        public ImageView ivCover;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.iv_watched)
        public ImageView ivWatched;
        @BindView(R.id.tv_watched_num)
        public TextView tvWatchedNum;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding once per inflated row lets onBindViewHolder reuse the fields on every
            // recycle without new view lookups.
            ButterKnife.bind(this, itemView);
        }
    }
}
