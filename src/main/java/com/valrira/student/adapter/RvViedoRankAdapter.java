/*
 * Renders a video ranking list with one row per RankBean, and highlights the row of the logged-in
 * user. set stores that user's id, and onBindViewHolder compares it with each row's user id. For
 * the matching row it swaps in a bordered background and shows point gaps to the neighbouring
 * rows. Every other row gets back the background the holder saved when it was created. Rows are
 * recycled, so every bind resets the gap views and the background.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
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
import com.obvimex.libhttp.model.VideoRankBean;

public class RvViedoRankAdapter extends BaseRvAdapter<VideoRankBean.RankBean, RvViedoRankAdapter.MyViewHolder> {

    /**
     * Compared with each row's user id. While it is null no row is highlighted.
     */
    private String userId;

    public RvViedoRankAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * 设置当前登陆用户的id
     *
     * @param user_id
     */
    public void set(String user_id) {
        // Takes effect on rows bound afterwards. Rows already on screen change only when they are
        // rebound.
        this.userId = user_id;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final VideoRankBean.RankBean datas = mList.get(position);
        String creditsStr = datas.getCredits();
        SpannableString spanCreditsStr = new SpannableString(creditsStr);
        // The credits text is drawn at 15 dp, because the true flag makes the size
        // density-independent, and bold, across the whole string.
        spanCreditsStr.setSpan(new AbsoluteSizeSpan(15, true), 0, creditsStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanCreditsStr.setSpan(new StyleSpan(Typeface.BOLD), 0, creditsStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvItemViewrankCredits.setText(spanCreditsStr);
        holder.tvItemViewrankNick.setText(datas.getNick());
        // The first row shows rank 4, so position 0 displays 4 and position 6 displays 10.
        holder.tvRank.setText(String.valueOf(position + 4));
        mImageManager.loadCircleImage(datas.getAvatar(), holder.imItemViewrankAvatar);
        // Both gap labels are hidden on every bind, so a recycled row that was highlighted before
        // does not keep them.
        holder.tvItemViewrankGaplast.setVisibility(View.GONE);
        holder.tvItemViewrankGapnest.setVisibility(View.GONE);
        //当前用户所在条目高亮显示
        if (userId != null && userId.equals(datas.getUser_id())) {
            // The background change is posted to the row's message queue rather than applied at
            // once, so it runs after the current bind.
            holder.rlItemVideorank.post(new Runnable() {
                @Override
                public void run() {
                    holder.rlItemVideorank.setBackground(
                            mContext.getResources().getDrawable(R.drawable.shape_boder_videorank));
                }
            });
            //查找相差的
            if (position != 0) {
                // The previous row has the higher score. For example, 120 above and 100 here gives
                // 20. Credits must parse as int, or parseInt throws NumberFormatException. The
                // first row has no previous row, so it shows no upward gap.
                int gapScore = Integer.parseInt(mList.get(position - 1).getCredits()) - Integer.parseInt(datas.getCredits());
                holder.tvItemViewrankGaplast.setText(String.format("距离上一名还差 %d分", gapScore));
                holder.tvItemViewrankGaplast.setVisibility(View.VISIBLE);
            }
            //查找拉开的
            if (position != mList.size() - 1) {
                // Own credits minus those of the next row. For example, 100 here and 85 below
                // gives 15. The last row is skipped because it has no next row.
                int gapRank = Integer.parseInt(datas.getCredits()) - Integer.parseInt(mList.get(position + 1).getCredits());
                holder.tvItemViewrankGapnest.setText(String.format("拉开下一名 %d分", gapRank));
                holder.tvItemViewrankGapnest.setVisibility(View.VISIBLE);
            }
        } else {
            holder.rlItemVideorank.post(new Runnable() {
                @Override
                public void run() {
                    // Restores the background saved in the holder, undoing any highlight left from
                    // an earlier bind.
                    holder.rlItemVideorank.setBackground(holder.defaultBackground);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rv_vidiorank, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank)
        public TextView tvRank;
        @BindView(R.id.im_item_viewrank_avatar)
        public ImageView imItemViewrankAvatar;
        @BindView(R.id.tv_item_viewrank_nick)
        public TextView tvItemViewrankNick;
        @BindView(R.id.tv_item_viewrank_gaplast)
        public TextView tvItemViewrankGaplast;
        @BindView(R.id.tv_item_viewrank_credits)
        public TextView tvItemViewrankCredits;
        @BindView(R.id.tv_item_viewrank_gapnest)
        public TextView tvItemViewrankGapnest;
        @BindView(R.id.rl_item_videorank)
        public RelativeLayout rlItemVideorank;
        /**
         * Captured before any highlight is applied, so it is the layout's own background for this
         * row.
         */
        private Drawable defaultBackground;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // rlItemVideorank is only available after ButterKnife.bind, so this line has to come
            // after it.
            defaultBackground = rlItemVideorank.getBackground();
        }
    }
}
