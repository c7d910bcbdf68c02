/*
 * Lists subject credit ranks with the current user's own standing pinned at the top.
 * getItemViewType marks position 0 as VIEW_TYPE_MY and every other position as VIEW_TYPE_RANK. All
 * rows inflate the same item_rv_rank layout, and onBindViewHolder fills row 0 from myRank and
 * later rows from getData().
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.SubjectRankBean;

import com.obvimex.libutil.DensityUtil;

public class RvCreditRankAdapter extends BaseRvAdapter<SubjectRankBean.RanksBean, RvCreditRankAdapter.CreditRankViewHolder> {

    public static final int VIEW_TYPE_MY = 0;
    public static final int VIEW_TYPE_RANK = 1;
    /**
     * setMyRank only stores the value without notifying the adapter, so row 0 changes the next
     * time it is bound.
     */
    public SubjectRankBean.MyBean myRank;

    public RvCreditRankAdapter(Context context) {
        super(context);
    }

    public void setMyRank(SubjectRankBean.MyBean myRank) {
        this.myRank = myRank;
    }

    @Override
    public void onBindViewHolder(CreditRankViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_MY:
                // With no myRank, row 0 is left as inflated.
                if (myRank != null) {
                    // The own row is 70dp tall with a 10dp bottom margin, applied through new
                    // MarginLayoutParams on rl.
                    int height = DensityUtil.dip2px(mContext, 70.0F);
                    int bottomMargin = DensityUtil.dip2px(mContext, 10.0F);
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    lp.bottomMargin = bottomMargin;
                    holder.rl.setLayoutParams(lp);

                    // RecyclerView pools holders by view type, so the resized rl and the visible
                    // divider stay with VIEW_TYPE_MY holders and never reach rank rows.
                    holder.divider.setVisibility(View.VISIBLE);
                    mImageManager.loadCircleImage(myRank.getAvatar(), holder.ivItemRankAvatar);
                    holder.tvItemRankNick.setText(myRank.getNick());
                    // Prefixing "" turns the value into a String, so setText takes its text
                    // overload.
                    holder.tvRank.setText("" + myRank.getRank());
                    holder.tvCredits.setText("" + myRank.getCredits());
                }
                break;
            case VIEW_TYPE_RANK:
                // The data index equals the adapter position, so the entry at index 0 is never
                // displayed. The rank shown is the position itself, so index 3 is labeled 3.
                SubjectRankBean.RanksBean bean = getData().get(position);
                mImageManager.loadCircleImage(bean.getAvatar(), holder.ivItemRankAvatar);
                holder.tvItemRankNick.setText(bean.getNick());
                holder.tvRank.setText("" + position);
                holder.tvCredits.setText("" + bean.getCredits());
                break;
            default:
        }
    }

    @Override
    public CreditRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rv_rank, parent, false);
        return new CreditRankViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_MY;
        } else {
            return VIEW_TYPE_RANK;
        }
    }

    public static class CreditRankViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_rank_avatar)
        public ImageView ivItemRankAvatar;
        @BindView(R.id.tv_item_rank_nick)
        public TextView tvItemRankNick;
        @BindView(R.id.tv_rank)
        public TextView tvRank;
        @BindView(R.id.tv_credits)
        public TextView tvCredits;
        @BindView(R.id.tv_jifen)
        public TextView tvJifen;
        @BindView(R.id.divider)
        public View divider;
        @BindView(R.id.rl)
        public RelativeLayout rl;


        public CreditRankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
