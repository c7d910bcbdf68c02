/*
 * Shows nine fixed recharge options from parallel arrays and tracks which one is selected. When
 * activityGone is true an option shows its amount without badges; otherwise it shows its price, an
 * icon from icons and, at indexes 2 and 5, a bottom-left badge. A tap passes the value and index
 * to the TransmitMoney callback, which must be set through setTransmitMoney before any tap, and
 * marks the option selected by disabling its text view. setP and setActivtyGone change state from
 * outside and redraw every row.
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

public class RvRechargeMoneyAdapter extends BaseRvAdapter<Integer, RvRechargeMoneyAdapter.ViewHolder> {
    /**
     * amounts, prices and icons are parallel by index; for example, index 2 is amount 500, price
     * 488 and the third icon. Since getItemCount uses amounts.length, prices and icons need at
     * least nine entries each.
     */
    private static final int[] amounts = {100, 300, 500, 1000, 2000, 3000, 4000, 5000, 6000};
    private static final int[] prices = {98, 298, 488, 998, 1998, 2998, 3998, 4998, 5898};
    /**
     * Defaults to 0, so the first option starts disabled as the selection until setP or a tap
     * changes it.
     */
    private int selectedPosition;
    private boolean activityGone = false;

    private static final int[] icons = {R.mipmap.give_40_super_coin_icon,
            R.mipmap.give_150_super_coin_icon,
            R.mipmap.give_400_super_coin_icon,
            R.mipmap.give_600_super_coin_icon,
            R.mipmap.give_1300_super_coin_icon,
            R.mipmap.give_2500_super_coin_icon,
            R.mipmap.give_3000_super_coin_icon,
            R.mipmap.give_4000_super_coin_icon,
            R.mipmap.give_5898_super_coin_icon};

    private TransmitMoney transmitter;

    private boolean hadBuy488 = false;

    /**
     * Rows come from the static arrays, so no list is passed to the base adapter.
     */
    public RvRechargeMoneyAdapter(Context mContext, boolean activtyGone, boolean hadBuy488) {
        super(mContext);
        activityGone = activtyGone;
        this.hadBuy488 = hadBuy488;
    }

    @Override
    public int getItemCount() {
        // The count is fixed by amounts and ignores mList.
        return amounts.length;
    }

    /**
     * Each flag is compared on its own. The adapter redraws only when a flag changes, and twice
     * when both do.
     */
    public void setActivtyGone(boolean activtyGone, boolean hadBuy488) {
        if (this.activityGone != activtyGone) {
            this.activityGone = activtyGone;
            notifyDataSetChanged();
        }

        if (this.hadBuy488 != hadBuy488) {
            this.hadBuy488 = hadBuy488;
            notifyDataSetChanged();
        }
    }

    public void setP(int p) {
        // Every row is redrawn so the previously selected option is enabled again.
        this.selectedPosition = p; // 将选中项的position记录下来
        notifyDataSetChanged();
    }

    public interface TransmitMoney {
        /**
         * money is the amount when activityGone is true and the price otherwise.
         */
        void transmitMoney(int money, final int position);
    }

    public void setTransmitMoney(TransmitMoney transmitMoney) {
        transmitter = transmitMoney;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (activityGone) { // 已经失效，只显示

            // A recycled holder may still show badges from a bind in the other mode, so they are
            // hidden here.
            if (holder.ivBottomLeftFlag.getVisibility() == View.VISIBLE) {
                holder.ivBottomLeftFlag.setVisibility(View.GONE);
            }

            if (holder.ivTopRightFlag.getVisibility() == View.VISIBLE) {
                holder.ivTopRightFlag.setVisibility(View.GONE);
            }

            holder.tvRecharge.setText(amounts[position] + "元");

            // The selected option is shown by its disabled state.
            if (selectedPosition == position) {
                holder.tvRecharge.setEnabled(false);
            } else {
                holder.tvRecharge.setEnabled(true);
            }

            holder.tvRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped view is disabled at once. notifyDataSetChanged rebinds on the
                    // next layout pass, by which time selectedPosition holds the tapped index, so
                    // the old choice is enabled again.
                    transmitter.transmitMoney(amounts[position], position);
                    notifyDataSetChanged();
                    selectedPosition = position;
                    view.setEnabled(false);
                }
            });
        } else {

            // Restores the top-right badge that the activityGone branch may have hidden on this
            // recycled holder.
            if (holder.ivTopRightFlag.getVisibility() == View.GONE) {
                holder.ivTopRightFlag.setVisibility(View.VISIBLE);
            }

            // The default icon for the index; index 2 overwrites it below.
            holder.ivTopRightFlag.setImageResource(icons[position]);

            if (position == 2) { // 488元赠送400超币
                holder.ivBottomLeftFlag.setVisibility(View.VISIBLE);
                // When hadBuy488 is true, both badges at index 2 are swapped for their cannot-buy
                // images.
                if (hadBuy488) {
                    holder.ivTopRightFlag.setImageResource(R.mipmap.give_400_cannot_buy_super_coin_icon);
                    holder.ivBottomLeftFlag.setImageResource(R.mipmap.cannot_buy_one_time);
                } else {
                    holder.ivTopRightFlag.setImageResource(R.mipmap.give_400_super_coin_icon);
                    holder.ivBottomLeftFlag.setImageResource(R.mipmap.purchase_one_time_icon);
                }

            } else if (position == 5) {
                holder.ivBottomLeftFlag.setVisibility(View.VISIBLE);
                holder.ivBottomLeftFlag.setImageResource(R.mipmap.recommed_icon);
            } else {
                // Other indexes hide the bottom-left badge so a holder recycled from index 2 or 5
                // shows no stale badge.
                holder.ivBottomLeftFlag.setVisibility(View.GONE);
            }

            holder.tvRecharge.setText(prices[position] + "元");

            if (selectedPosition == position) {
                holder.tvRecharge.setEnabled(false);
            } else {
                holder.tvRecharge.setEnabled(true);
            }

            holder.tvRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback fires on every tap, including index 2 after hadBuy488 is set;
                    // only the selection update below is skipped in that case.
                    transmitter.transmitMoney(prices[position], position);

                    if (position != 2) {
                        notifyDataSetChanged();
                        selectedPosition = position;
                        view.setEnabled(false);

                    } else {
                        if (!hadBuy488) { // 没有买过488，点击不能无效
                            notifyDataSetChanged();
                            selectedPosition = position;
                            view.setEnabled(false);
                        }

                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mInflater comes from the base adapter.
        View view = mInflater.inflate(R.layout.item_recharge_money, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Static, unlike the other holders, since it needs no adapter state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_recharge)
        public TextView tvRecharge;
        @BindView(R.id.iv_top_right_flag)
        public ImageView ivTopRightFlag;
        @BindView(R.id.iv_left_bottom_flag)
        public ImageView ivBottomLeftFlag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
