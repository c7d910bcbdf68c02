/*
 * Lists order messages with per-row delete and mark-as-read buttons and an optional multi-select
 * edit mode. Full binds style a row as read or unread, wire its buttons and sync its checkbox with
 * the message's checked flag. A bind that carries payloads only switches the row to read styling.
 * The context must be both a BaseActivity (for the icon font) and an OrderMessageActivity, because
 * the row actions call that activity to delete or mark messages read.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.MessageDetailActivity;
import com.valrira.student.activity.OrderMessageActivity;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.refreshview.recyclerview.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class RvOrderMessageAdapter extends BaseRecyclerAdapter<RvOrderMessageAdapter.MyViewHolder> {

    /**
     * Kept as the reference passed in, so changes the caller makes to this list appear after the
     * next notify.
     */
    private List<MessageBean.OrderMessageBean> orderMessageList;
    /**
     * When true, each row shows its checkbox and spacer.
     */
    private boolean editMode;
    private OnItemSelectedListener onItemSelectedListener;
    private Context context;

    public RvOrderMessageAdapter(Context context,List<MessageBean.OrderMessageBean> orderMessageList) {

        this.context=context;
        this.orderMessageList=orderMessageList;
    }

    @Override
    public int getAdapterItemCount() {

        String tag1 = "orderMessageList.size()" + orderMessageList.size();

        return orderMessageList.size();
    }

    /**
     * Rebinds every row so checkbox visibility and checked state follow the new mode at once.
     */
    public void setEditMode(boolean editMode){
        this.editMode=editMode;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Built with isItem false, so ButterKnife is not run and every view field of this holder stays
     * null.
     */
    @Override
    public MyViewHolder getViewHolder(View view) {
        return new MyViewHolder(view,false);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        // Only this path builds holders with bound views, using the layout that holds the content
        // and the menu buttons.
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_rv_order_with_menu,parent,false);
        return new MyViewHolder(itemView,true);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position, List<Object> payloads) {

        // Any non-empty payload, whatever it contains, applies only the read styling. Text,
        // listeners and checkbox state from the last full bind stay as they were.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            holder.view_badge.setVisibility(View.GONE);
            int gray=context.getResources().getColor(R.color.font_a2);
            holder.tvDesc.setTextColor(gray);
            holder.tvTitle.setTextColor(gray);
            holder.positive.setVisibility(View.GONE);
            holder.tvIcon.setImageResource(R.mipmap.order_readed);
        }

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position, boolean isItem) {

        final MessageBean.OrderMessageBean message=orderMessageList.get(position); //消息内容
        String tag2 = "newsdata" + message.toString() ;
        String tag3 = "message" + message.getMessage();


        holder.tvDesc.setText(message.getMessage());
        holder.tvTitle.setText("订单消息");
        // Shows only the first 16 characters of the dateline, so the dateline must be at least
        // that long or substring throws.
        holder.tvTime.setText(message.getDateline().substring(0,16));
         // Same icon font the holder constructor already sets on this view.
         holder.negative.setTypeface(((BaseActivity)context).iconfont);
         //判断消息阅读状态
        if (message.getStatus().equals("0")){       //未读的情况
            holder.view_badge.setVisibility(View.VISIBLE);
            holder.tvDesc.setTextColor(context.getResources().getColor(R.color.font_82));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.font_33));
            holder.positive.setVisibility(View.VISIBLE);
            holder.tvIcon.setImageResource(R.mipmap.order);
        }else{                              //已读的样式
            holder.view_badge.setVisibility(View.GONE);
            int gray=context.getResources().getColor(R.color.font_a2);
            holder.tvDesc.setTextColor(gray);
            holder.tvTitle.setTextColor(gray);
            holder.positive.setVisibility(View.GONE);
            holder.tvIcon.setImageResource(R.mipmap.order_readed);
        }

        //点击”删除“按钮删除当前消息
        holder.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is flagged checked before its id is passed to the activity for
                // deletion.
                message.setChecked(true);
                ((OrderMessageActivity)context).deleteOrderReaded(message.getId());
            }
        });
        //点击”标记为读“按钮标记当前消息为以读
        holder.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at this bind, sent as a one-item list to the
                // activity along with the message id.
                message.setChecked(true);
                ArrayList<Integer> positions=new ArrayList<>();
                positions.add(position);
                ((OrderMessageActivity)context).markOrderReaded(message.getId(),positions);

            }
        });
        //点击当前消息列表单条样式
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unread message is marked read first; the detail screen opens in both cases
                // with the message text, date and the "order" type.
                if (message.getStatus().equals("0")){
                    message.setChecked(true);
                    ArrayList<Integer> positions=new ArrayList<>();
                    positions.add(position);
                    ((OrderMessageActivity)context).markOrderReaded(message.getId(),positions);
                }
                Intent intent=new Intent(context,MessageDetailActivity.class);
                intent.putExtra("message",message.getMessage());
                intent.putExtra("date",message.getDateline());
                intent.putExtra("type","order");

                context.startActivity(intent);
            }
        });
        // This listener is attached before setChecked below, so restoring the checkbox state in
        // edit mode also runs it. It writes the same value back and reports it to
        // onItemSelectedListener.
        holder.cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                message.setChecked(isChecked);
                if (onItemSelectedListener!=null){
                    onItemSelectedListener.onItemSelected(isChecked);
                }
            }
        });

        //根据是否是编辑模式显示多选框
        if (editMode){
            holder.cbItem.setVisibility(View.VISIBLE);
            holder.cbViewBlank.setVisibility(View.VISIBLE);
            // Restores the checkbox from the message's own flag, because a recycled checkbox may
            // still show another message's state.
            if (message.isChecked()) {
                holder.cbItem.setChecked(true);
            } else {
                holder.cbItem.setChecked(false);
            }
        }else{
            holder.cbItem.setVisibility(View.GONE);
            holder.cbViewBlank.setVisibility(View.GONE);
        }
    }



    /**
     * Holds the views of a message row. The fields are filled only when the holder is built with
     * isItem true.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.negative)
        public TextView negative;
        @BindView(R.id.positive)
        public TextView positive;
        @BindView(R.id.cb_view_blank)
        public View cbViewBlank;

        @BindView(R.id.tv_icon)
        public ImageView tvIcon;
        @BindView(R.id.view_badge)
        public View view_badge;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_desc)
        public TextView tvDesc;
        @BindView(R.id.content_view)
        public LinearLayout contentView;
        @BindView(R.id.cb_item)
        public CheckBox cbItem;            //编辑模式显示

        /**
         * With isItem false the fields stay null. With isItem true, the view's context must be a
         * BaseActivity for the typeface cast.
         */
        public MyViewHolder(View itemView,boolean isItem) {
            super(itemView);
            if (isItem){
                ButterKnife.bind(this,itemView);
                negative.setTypeface(((BaseActivity)itemView.getContext()).iconfont);
            }
        }
    }

    /**
     * Told each time a row's checkbox changes, with the new checked state.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(boolean isSelected);
    }

}
