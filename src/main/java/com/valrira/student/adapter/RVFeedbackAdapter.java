/*
 * Shows a list of feedback entries, each with its text, its time, an optional reply marked by a
 * customer service icon, and a row of image thumbnails. onBindViewHolder resets the icon, the
 * reply visibility and the image row on every bind, so a recycled holder keeps nothing from its
 * previous entry. Thumbnail taps go to the listener set through setOnImageCLickListener, along
 * with the whole image list and the tapped index.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.FeedbackBean;
import com.valrira.student.util.DensityUtil;

import java.util.List;

public class RVFeedbackAdapter extends BaseRvAdapter<FeedbackBean.SuggestBean, RVFeedbackAdapter.FeedbackViewHolder> {

    /**
     * May stay null, in which case taps are ignored. It is read at click time, so a listener set
     * after binding still receives taps.
     */
    private OnImageClickListener imageClickListener;

    public interface OnImageClickListener {
        /**
         * imgUrls is the entry's full image list, and pos is the index of the tapped thumbnail
         * within it.
         */
        void onImageClick(List<String> imgUrls, int pos);
    }

    public void setOnImageCLickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }

    public RVFeedbackAdapter(Context context) {
        super(context);
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_feedback_content, parent, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {

        // The data must hold only SuggestBean items; anything else fails here with a ClassCastException.
        FeedbackBean.SuggestBean bean = getData().get(position);
        holder.tvContent.setText(bean.getContent());
        holder.tvTime.setText(bean.getCreate_time());

        //设置客服图标显示
        Drawable srIcon = mContext.getResources().getDrawable(R.mipmap.custom_service);
        int srIconSize = DensityUtil.dp2px(mContext, 37);
        // setCompoundDrawables draws the drawable only within bounds set beforehand, so without
        // this call the icon would not appear at the intended size; here that size is a 37 dp
        // square.
        srIcon.setBounds(0, 0, srIconSize, srIconSize);
        holder.tvReply.setCompoundDrawables(srIcon, null, null, null);

        // A null reply and an empty reply are treated alike: the view is hidden and takes no space
        // in the row.
        if (bean.getReply() == null || bean.getReply().length() == 0) {
            holder.tvReply.setVisibility(View.GONE);

        } else {
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.tvReply.setText(bean.getReply());
        }

        //反馈附带的图片，点击后交给监听者展示大图
        holder.llImages.removeAllViews();
        final List<String> images = bean.getImages();
        if (images == null || images.size() == 0) {
            holder.llImages.setVisibility(View.GONE);
        } else {
            holder.llImages.setVisibility(View.VISIBLE);
            // Each thumbnail is a 60 dp square with 8 dp to its right, so three images take 3 × 68
            // = 204 dp of width.
            int size = DensityUtil.dp2px(mContext, 60);
            int margin = DensityUtil.dp2px(mContext, 8);
            for (int i = 0; i < images.size(); i++) {
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = margin;
                holder.llImages.addView(image, params);
                mImageManager.loadUrlImage(images.get(i), image);
                // A final copy of i is needed because the anonymous listener can only capture
                // final locals; it lets each thumbnail report its own index.
                final int pos = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.onImageClick(images, pos);
                        }
                    }
                });
            }
        }
    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_reply)
        TextView tvReply;

        LinearLayout llImages;

        FeedbackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            llImages = (LinearLayout) itemView.findViewById(R.id.ll_images);
        }
    }
}
