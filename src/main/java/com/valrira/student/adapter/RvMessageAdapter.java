/*
 * Feeds a message list from a MessageMainData. Row 0 summarises ads, row 1 summarises order
 * messages, and each further row shows one reminder, the one at index position minus 2.
 * onCreateViewHolder picks a plain layout or a layout with a menu by view type. The full bind
 * fills text, icon, badge and click handlers, while the payload bind only patches badge, text or
 * colours. setEditMode shows a checkbox on reminder rows and reports each tick through
 * OnMessageClickListener. The context is cast to Activity, BaseActivity and MessageActivity, so it
 * must be all three.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.AdsActivity;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MessageDetailActivity;
import com.valrira.student.activity.OrderMessageActivity;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.refreshview.recyclerview.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.MessageBean;
import com.obvimex.libhttp.model.MessageMainData;
import com.obvimex.libhttp.model.SuperRemindBean;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.DensityUtil;

import java.util.List;

public class RvMessageAdapter extends BaseRecyclerAdapter<RvMessageAdapter.CommonViewHolder> {
    /**
     * Both view types must be compile-time constants so they can serve as case labels in
     * onCreateViewHolder.
     */
    private final int plainViewType = 0;//普通ItemView类型
    private final int menuViewType = 1;//带Menu的ItemView类型
    /**
     * Boxed, and unboxed in the row click handler, so setEditMode must not be given null.
     */
    private Boolean editMode = false;//是否进入编辑模式
    private Context context;
    /**
     * Must be non-null whenever the adapter is counted or bound; updata can still store null here.
     */
    private MessageMainData mainData;//普通数据请求结果
    private OnMessageClickListener onMessageClickListener;//编辑模式下某一个选项点击回调监听

    /**
     * Receives the new checked state each time a reminder row's checkbox changes.
     */
    public interface OnMessageClickListener {
        void onMessageClick(boolean isChecked);
    }


    public RvMessageAdapter(Context mContext, MessageMainData messageMainData) {
        context = mContext;
        mainData = messageMainData;
    }

    @Override
    public int getAdapterItemCount() {
        // Two fixed rows plus one per reminder, with a null reminder list counted as empty: 3
        // reminders give 5 rows, and none give 2.
        int ret = 0;
        if (mainData.getSuperRemindBean() != null) {
            ret = mainData.getSuperRemindBean().size();
        }
        ret += 2;
        return ret;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Rows 0 and 1 use the plain layout; reminder rows from 2 on use the layout with a menu.
        if (position >= 0 && position < 2) {
            return plainViewType;
        } else if (position < 2 && position >= getAdapterItemCount()) {
            return plainViewType;
        } else {
            return menuViewType;
        }
    }

    /**
     * 设置编辑模式
     *
     * @param isEdit
     */
    public void setEditMode(Boolean isEdit) {
        // A full refresh is needed because every reminder row shows or hides its checkbox at bind
        // time.
        editMode = isEdit;
        notifyDataSetChanged();
    }

    /**
     * 设置编辑模式下某一个选项点击回调监听
     *
     * @param mOnMessageClickListener
     */
    public void setOnMessageClickListener(OnMessageClickListener mOnMessageClickListener) {
        this.onMessageClickListener = mOnMessageClickListener;
    }

    /**
     * 刷新MessageBean
     *
     * @param messageMainData
     */
    public void updata(MessageMainData messageMainData) {
        // Null is stored but not followed by a refresh, so only non-null data redraws the list.
        mainData = messageMainData;
        if (messageMainData != null) {
            notifyDataSetChanged();
        }
    }


    @Override
    public CommonViewHolder getViewHolder(View view) {
        // isItem is false, so no views are bound and the holder's fields stay null.
        return new CommonViewHolder(view, -1, false);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View myView;
        CommonViewHolder myViewHolder;
        switch (viewType) {
            case plainViewType:
                // attachToRoot is false because RecyclerView attaches the row itself, while the
                // parent still supplies the layout params.
                myView = LayoutInflater.from(context).inflate(R.layout.item_rv_message, parent, false);
                myViewHolder = new CommonViewHolder(myView, viewType, true);
                break;
            case menuViewType:
                myView = LayoutInflater.from(context).inflate(R.layout.item_rv_message_with_menu, parent, false);
                // Declared as CommonViewHolder, so the bind methods test with instanceof before
                // they touch the menu buttons.
                myViewHolder = new ViewHolderWithMenu(myView, viewType, true);
                break;
            default:
                // Any other view type gets a holder with no view and no bound fields.
                myViewHolder = new CommonViewHolder(null, viewType, false);
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position, boolean isItem) {
        int iconBackground;//tvIcon的背景
        // Only the reminder branch keeps this default icon text; rows 0 and 1 replace it.
        String tvIconText = context.getResources().getString(R.string.icon_message);//tvIcon里应显示的文字
        String tvTitleText;//tvTitle应显示的文字
        String tvTimeText = "";//tvTime应显示的文字
        String tvDescText;//tvDesc应显示的文字
        // Stays null for rows 0 and 1; the checkbox listener that reads it only runs on reminder
        // rows, since the box is shown only there.
        final SuperRemindBean superRemindBean;//应显示在该item项的提醒消息 (只针对position大于1的时候)
        if (position == 0) {                                                //广告
            holder.firstDivider.setVisibility(View.VISIBLE);
            tvIconText = context.getResources().getString(R.string.icon_bell_round);
            iconBackground = R.drawable.circle_shape_orangered_60;
            tvTitleText = context.getResources().getString(R.string.ads_gegz);
            superRemindBean = null;
            // Any link of this chain may be null. Only a non-empty ad list shows its first title
            // and the hot badge.
            if (mainData.getMessageDataBean() != null && mainData.getMessageDataBean().getAds() != null && mainData.getMessageDataBean().getAds().size() != 0) {
                tvDescText = mainData.getMessageDataBean().getAds().get(0).getTitle();
                holder.tvBadge.setVisibility(View.VISIBLE);
                holder.tvBadge.setText("hot");
                holder.tvBadge.setBackgroundResource(R.drawable.ads_viewbadger);
            } else {
                tvDescText = context.getResources().getString(R.string.no_ads);
                holder.tvBadge.setVisibility(View.GONE);
            }
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the context to be an Activity, and the result comes back
                    // under ADS_REQUEST_CODE.
                    Intent intent = new Intent(context, AdsActivity.class);
                    ((Activity) context).startActivityForResult(intent, ConstantData.ADS_REQUEST_CODE);
                }
            });
        } else if (position == 1) {                                         //订单
            holder.firstDivider.setVisibility(View.GONE);
            iconBackground = R.drawable.circle_shape_orange;
            tvIconText = context.getResources().getString(R.string.icon_order_round);
            tvTitleText = context.getResources().getString(R.string.order_news);
            superRemindBean = null;
            // Colours are reset here because a recycled holder may still carry the grey of a read
            // reminder.
            holder.tvDesc.setTextColor(context.getResources().getColor(R.color.font_82));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.font_33));

            if (mainData.getMessageDataBean() != null && mainData.getMessageDataBean().getOrder_message() != null && mainData.getMessageDataBean().getOrder_message().size() != 0) {
                tvDescText = mainData.getMessageDataBean().getOrder_message().get(0).getMessage();
                holder.tvBadge.setText(" ");
                holder.tvBadge.setBackgroundResource(R.drawable.red_point);
                holder.tvBadge.setHeight(DensityUtil.dip2px(context, 10));
                holder.tvBadge.setWidth(DensityUtil.dip2px(context, 10));
                holder.tvBadge.setVisibility(View.VISIBLE);
            } else {
                tvDescText = context.getResources().getString(R.string.no_orders);
                holder.tvBadge.setVisibility(View.GONE);
            }

            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same Activity cast as row 0; the result comes back under
                    // ORDER_MESSAGE_REQUEST_CODE.
                    Intent intent = new Intent(context, OrderMessageActivity.class);
                    ((Activity) context).startActivityForResult(intent, ConstantData.ORDER_MESSAGE_REQUEST_CODE);
                }
            });
        } else {                                                            //提醒
            holder.firstDivider.setVisibility(View.GONE);
            iconBackground = R.drawable.circle_shape_blue_60;
            // Reminder rows are offset by the two fixed rows, so position 4 reads the reminder at
            // index 2.
            superRemindBean = mainData.getSuperRemindBean().get(position - 2);
            tvTitleText = context.getResources().getString(R.string.cjkt_bell);
            tvDescText = superRemindBean.getMessage();
            // Keeps the first 16 characters of the dateline; a dateline shorter than that throws
            // StringIndexOutOfBoundsException.
            tvTimeText = superRemindBean.getDateline().substring(0, 16);
            // Status '1' is the value the row click sets when a reminder is opened, so such rows
            // are drawn grey, with no badge and no positive button.
            if (superRemindBean.getStatus().equals("1")) {
                holder.tvBadge.setVisibility(View.GONE);
                iconBackground = R.drawable.circle_shape_gray_60;
                holder.tvDesc.setTextColor(context.getResources().getColor(R.color.font_a2));
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.font_a2));
                if (holder instanceof ViewHolderWithMenu) {
                    ((ViewHolderWithMenu) holder).positive.setVisibility(View.GONE);
                }
            } else {
                // Unread rows restore the badge, blue icon, colours and positive button that a
                // recycled read row may have hidden.
                holder.tvBadge.setText(" ");
                holder.tvBadge.setBackgroundResource(R.drawable.red_point);
                holder.tvBadge.setHeight(DensityUtil.dip2px(context, 10));
                holder.tvBadge.setWidth(DensityUtil.dip2px(context, 10));
                holder.tvBadge.setVisibility(View.VISIBLE);
                iconBackground = R.drawable.circle_shape_blue_60;
                holder.tvDesc.setTextColor(context.getResources().getColor(R.color.font_82));
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.font_33));
                if (holder instanceof ViewHolderWithMenu) {
                    ((ViewHolderWithMenu) holder).positive.setVisibility(View.VISIBLE);
                }
            }

            // Only menu holders have the buttons, and onCreateViewHolder gives one to every
            // reminder row.
            if (holder instanceof ViewHolderWithMenu) {
                ((ViewHolderWithMenu) holder).contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In edit mode a tap on the row does nothing, and selection goes through
                        // the checkbox instead.
                        if (!editMode) {//非编辑模式
                            superRemindBean.setStatus("1");
                            // Payload 0 sends this refresh to the payload bind, whose default
                            // branch greys just this row without rebinding texts or listeners.
                            notifyItemChanged(position, 0);//单独刷新当前项
                            ((MessageActivity) context).markRemindReaded(superRemindBean.getId());

                            Intent intent = new Intent(context, MessageDetailActivity.class);
                            intent.putExtra("message", superRemindBean.getMessage());
                            intent.putExtra("date", superRemindBean.getDateline());
                            // A description containing the refund-request phrase opens the detail
                            // as an order of type 4; any other text opens it as a plain reminder.
                            if (tvDescText.contains("退款申请")) {
                                intent.putExtra("type", "order");
                                intent.putExtra("orderType", 4);
                            } else {
                                intent.putExtra("type", "remind");
                            }
                            context.startActivity(intent);
                        }
                    }
                });
                ((ViewHolderWithMenu) holder).positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reminder is flagged as checked before MessageActivity marks it as
                        // read.
                        superRemindBean.setChecked(true);
                        ((MessageActivity) context).markRemindReaded(superRemindBean.getId());
                    }
                });
                ((ViewHolderWithMenu) holder).negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flags the reminder as checked, then asks MessageActivity to delete it.
                        superRemindBean.setChecked(true);
                        ((MessageActivity) context).deleteRemindReaded(superRemindBean.getId());


                    }
                });
            }
        }

        // Icon texts are drawn in the BaseActivity's icon font, so the context must be a
        // BaseActivity.
        holder.tvIcon.setTypeface(((BaseActivity) context).iconfont);
        holder.tvIcon.setBackgroundResource(iconBackground);
        holder.tvIcon.setText(tvIconText);
        holder.tvTitle.setText(tvTitleText);
        holder.tvTime.setText(tvTimeText);
        holder.tvDesc.setText(tvDescText);
        // Attached before the checked state is restored below, so a restore that flips the box
        // also runs this listener and reports through onMessageClickListener.
        holder.cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                superRemindBean.setChecked(isChecked);
                if (onMessageClickListener != null) {
                    onMessageClickListener.onMessageClick(isChecked);
                }
            }
        });


        // The checkbox is shown only in edit mode and only on reminder rows. Its state is read
        // back from the reminder's checked flag on each bind because holders are reused.
        if (editMode && position > 1) {//处于编辑模式，并且当前item项为getAdapterItemCount里的一项，不是广告和订单
            holder.cbItem.setVisibility(View.VISIBLE);
            holder.cbViewBlank.setVisibility(View.VISIBLE);
            if (superRemindBean != null && superRemindBean.getChecked()) {
                holder.cbItem.setChecked(true);
            } else {
                holder.cbItem.setChecked(false);
            }
        } else {
            holder.cbItem.setVisibility(View.GONE);
            holder.cbViewBlank.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind through the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            switch (position) {
                case 0://广告
                    break;
                case 1://订单
                    // Clearing the order list makes later full binds of row 1 show the no-orders
                    // text as well.
                    if (mainData.getMessageDataBean() != null) {
                        mainData.getMessageDataBean().setOrder_message(null);
                    }
                    // This case needs the first payload to be a Boolean; any other payload type
                    // fails the cast.
                    holder.tvBadge.setVisibility((Boolean) payloads.get(0) ? View.VISIBLE : View.GONE);
                    holder.tvDesc.setText(R.string.no_orders);
                    break;
                default://颜色变灰色,关闭左侧确定图标按钮
                    // Gives the same grey look as a read reminder in the full bind. The row
                    // click's payload 0 arrives here.
                    int color = context.getResources().getColor(R.color.font_a2);
                    holder.tvDesc.setTextColor(color);
                    holder.tvTitle.setTextColor(color);
                    if (holder instanceof ViewHolderWithMenu) {
                        ((ViewHolderWithMenu) holder).positive.setVisibility(View.GONE);
                    }
                    holder.tvIcon.setBackgroundResource(R.drawable.circle_shape_gray_60);
                    break;
            }
        }
    }


    /**
     * Its public fields are filled by the generated binding class, and set to null again when that
     * binding is unbound.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_view)
        public LinearLayout contentView;
        @BindView(R.id.tv_icon)
        public TextView tvIcon;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_desc)
        public TextView tvDesc;
        @BindView(R.id.cb_item)
        public CheckBox cbItem;
        @BindView(R.id.cb_view_blank)
        public View cbViewBlank;
        @BindView(R.id.first_divider)
        public View firstDivider;
        @BindView(R.id.tv_badge)
        public TextView tvBadge;

        public CommonViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            // Views are bound only for real item rows; otherwise every field stays null.
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }

    }

    public static class ViewHolderWithMenu extends CommonViewHolder {
        @BindView(R.id.negative)
        public TextView negative;
        @BindView(R.id.positive)
        public TextView positive;

        public ViewHolderWithMenu(View itemView, int viewType, boolean isItem) {
            super(itemView, viewType, isItem);
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
            // The negative button uses the icon font, so the row's context must be a BaseActivity.
            negative.setTypeface(((BaseActivity) itemView.getContext()).iconfont);
        }
    }

}
