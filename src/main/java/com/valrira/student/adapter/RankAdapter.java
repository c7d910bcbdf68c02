/*
 * Feeds a leaderboard RecyclerView from the inherited mList, with an optional first row for the
 * user's own standing. setMyRank stores that data and refreshes; while it is null there is no
 * header, and every position maps straight to mList. headerCount drives the item count, the view
 * type and the offset from adapter position to list index, so all three shift together when the
 * header appears. type chooses whether the header shows the weekly or the overall rank, points and
 * beat figure.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.RankBean;

/**
 * 排行榜列表。type 0 为每周之星，1 为总榜。setMyRank 之后第一行显示自己在该榜的名次、
 * 积分和击败比例，其后是榜单各行（名次、头像、昵称、积分）。
 */
public class RankAdapter extends BaseRvAdapter<RankBean.RankDataBean, RecyclerView.ViewHolder> {
    public static final int TYPE_WEEK_STAR = 0;
    public static final int TYPE_TOTAL = 1;

    /**
     * View type ids, kept apart from TYPE_WEEK_STAR and TYPE_TOTAL, which are board kinds and not
     * view types.
     */
    private static final int VIEW_TYPE_MINE = 10;
    private static final int VIEW_TYPE_RANK = 11;

    private int type;
    /**
     * A null value means no header row.
     */
    private RankBean.MyBean myBean;

    public RankAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setMyRank(RankBean.MyBean myBean) {
        this.myBean = myBean;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return myBean == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return mList.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header, position 0 is the mine row and positions 1 onward are rank rows.
        // Without one, position 0 is already a rank row.
        return position < headerCount() ? VIEW_TYPE_MINE : VIEW_TYPE_RANK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MINE) {
            return new MineViewHolder(mInflater.inflate(R.layout.item_rank_mine, parent, false));
        }
        return new RankViewHolder(mInflater.inflate(R.layout.item_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header branch reads myBean, which is non-null whenever position 0 has the mine view
        // type.
        if (holder instanceof MineViewHolder) {
            MineViewHolder mine = (MineViewHolder) holder;
            // Any type other than TYPE_WEEK_STAR, including TYPE_TOTAL, shows the overall figures.
            if (type == TYPE_WEEK_STAR) {
                mine.tvMyRank.setText("第" + myBean.getWeek_rank() + "名");
                mine.tvMyCredits.setText(String.valueOf(myBean.getWeek_credits()));
                mine.tvMyBeat.setText("击败了" + myBean.getWeek_beat() + "的同学");
            } else {
                mine.tvMyRank.setText("第" + myBean.getRank() + "名");
                mine.tvMyCredits.setText(String.valueOf(myBean.getCredits()));
                mine.tvMyBeat.setText("击败了" + myBean.getBeat() + "的同学");
            }
            return;
        }
        RankViewHolder rankHolder = (RankViewHolder) holder;
        // Example: with the header shown, position 3 reads mList index 2 and displays rank 3.
        // Without it, position 3 reads index 3 and displays 4.
        int index = position - headerCount();
        RankBean.RankDataBean bean = mList.get(index);
        // 名次按列表顺序从 1 开始
        rankHolder.tvRank.setText(String.valueOf(index + 1));
        mImageManager.loadCircleImage(bean.getAvatar(), rankHolder.ivAvatar);
        rankHolder.tvNick.setText(bean.getNick());
        rankHolder.tvCredits.setText(String.valueOf(bean.getCredits()));
    }

    public static class MineViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMyRank;
        public TextView tvMyCredits;
        public TextView tvMyBeat;

        public MineViewHolder(View itemView) {
            super(itemView);
            tvMyRank = (TextView) itemView.findViewById(R.id.tv_my_rank);
            tvMyCredits = (TextView) itemView.findViewById(R.id.tv_my_credits);
            tvMyBeat = (TextView) itemView.findViewById(R.id.tv_my_beat);
        }
    }

    public static class RankViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRank;
        public ImageView ivAvatar;
        public TextView tvNick;
        public TextView tvCredits;

        public RankViewHolder(View itemView) {
            super(itemView);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvNick = (TextView) itemView.findViewById(R.id.tv_nick);
            tvCredits = (TextView) itemView.findViewById(R.id.tv_credits);
        }
    }
}
