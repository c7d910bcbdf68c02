package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.model.FeedbackBean;
import com.valrira.student.util.DensityUtil;

/**
 * Shows each feedback item with its time and, when one exists, the reply text next to a customer
 * service icon.
 */
public class RVFeedbackAdapter extends BaseRvAdapter<RVFeedbackAdapter.FeedbackViewHolder> {

    public RVFeedbackAdapter(Context context) {
        super(context);
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_feedback_content, parent, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {

        // The data must hold only SuggestBean items; anything else fails this cast.
        FeedbackBean.SuggestBean bean = (FeedbackBean.SuggestBean) getData().get(position);
        holder.tvContent.setText(bean.getContent());
        holder.tvTime.setText(bean.getCreate_time());

        //设置客服图标显示
        Drawable srIcon = context.getResources().getDrawable(R.mipmap.custom_service);
        // The icon is 37dp converted to pixels. setCompoundDrawables uses the drawable's existing
        // bounds, so they are set first.
        int srIconSize = DensityUtil.dp2px(context, 37);
        srIcon.setBounds(0, 0, srIconSize, srIconSize);
        holder.tvReply.setCompoundDrawables(srIcon, null, null, null);

        // A null or empty reply hides the row. Visibility is set in both branches because a
        // recycled holder keeps the last item's state.
        if (bean.getReply() == null || bean.getReply().length() == 0) {
            holder.tvReply.setVisibility(View.GONE);

        } else {
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.tvReply.setText(bean.getReply());
        }

    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_reply)
        TextView tvReply;

        FeedbackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
