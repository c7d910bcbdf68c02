/*
 * Shows cash back records, each with an icon and text colors picked by its type and a state label
 * picked by its status. Records live in the adapter's own items list. updata appends a page and
 * refreshes every row, while clear empties the list without notifying. After clear, the rows on
 * screen change only at the next notify, such as the one in updata.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.view.refreshview.recyclerview.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.CashBackListBean;

import java.util.ArrayList;
import java.util.List;

public class RvCashBackListAdapter extends BaseRecyclerAdapter<RvCashBackListAdapter.ViewHolder> {

    /**
     * Starts empty and is assigned only once; updata is the only method that adds to it.
     */
    private List<CashBackListBean.ListBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;


    public RvCashBackListAdapter(Context mContext, List<CashBackListBean.ListBean> mList) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getAdapterItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Appends rather than replaces, so a second page is added after the first. The argument must
     * not be null.
     */
    public void updata(List<CashBackListBean.ListBean> datas) {
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position, boolean isItem) {
        CashBackListBean.ListBean listBean = items.get(position);
        String type = listBean.getType();

        // Both texts are reset to the dark default first, because a recycled holder may still
        // carry the red set for a type "1" or "2" record.
        holder.tvCashType.setTextColor(Color.parseColor("#222222"));
        holder.tvCashBalance.setTextColor(Color.parseColor("#222222"));

        // The type must be non-null. Type "0" uses the invite icon. Type "1" uses the success icon
        // and turns both the description and the amount red. Type "2" uses the success icon with
        // only the amount red. Any other type uses the order icon.
        if (type.equals("0")) {
            holder.ivCashType.setImageResource(R.drawable.list_icon_invite);
        } else if (type.equals("1")) {
            holder.ivCashType.setImageResource(R.drawable.list_icon_success);
            holder.tvCashType.setTextColor(Color.parseColor("#FF4E4E"));
            holder.tvCashBalance.setTextColor(Color.parseColor("#FF4E4E"));
        } else if (type.equals("2")) {
            holder.ivCashType.setImageResource(R.drawable.list_icon_success);
            holder.tvCashBalance.setTextColor(Color.parseColor("#FF4E4E"));
        } else {
            holder.ivCashType.setImageResource(R.drawable.list_icon_order);
        }

        holder.tvCashType.setText(listBean.getDesc());
        holder.tvTime.setText(listBean.getCreate_time());
        holder.tvCashBalance.setText(listBean.getMoney());

        // Status 0 shows an empty label. Statuses 1 and 3 get a grey label, and status 2 gets a
        // red one.
        int status = listBean.getStatus();
        switch (status){
            case 0:
                holder.tvCashState.setText("");
                break;
            case 1:
                holder.tvCashState.setText("已入账");
                holder.tvCashState.setTextColor(ContextCompat.getColor(context,R.color.font_999999));
                break;
            case 2:
                holder.tvCashState.setText("冻结中");
                holder.tvCashState.setTextColor(ContextCompat.getColor(context,R.color.font_ff4e4e));
                break;
            case 3:
                holder.tvCashState.setText("已退款");
                holder.tvCashState.setTextColor(ContextCompat.getColor(context,R.color.font_999999));
                break;

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_back_list, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Holder for cash back rows. Its fields are filled when ButterKnife.bind runs the matching
     * binding class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cash_type)
        public ImageView ivCashType;
        @BindView(R.id.tv_cash_type)
        public TextView tvCashType;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_cash_balance)
        public TextView tvCashBalance;
        @BindView(R.id.tv_cash_state)
        public TextView tvCashState;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
