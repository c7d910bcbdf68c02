/*
 * Binds a list of orders into rows that show order number, creation time, price, status text and a
 * nested product list, with a row of action buttons below. Each bind stores the order for that
 * position in currentOrder, and the status-to-buttons logic and setBtnVisible then read that
 * field, so they must run after the assignment. getItemType maps the status code to a label, and
 * the label decides which buttons in llBtn stay visible. Click handlers either open an activity or
 * send the order id and the first product's is_package to the listener set through
 * setOnAdapterNotifyListener.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.BuyOrderInfoActivity;
import com.valrira.student.activity.RefundWayActivity;
import com.valrira.student.activity.RequestRefundActivity;
import com.valrira.student.base.BaseXRvAdapter;
import com.valrira.student.listener.OnAdapterNotifyListener;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.obvimex.libhttp.APIService;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.model.OrderBean;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Describe :订单信息Adapter
 *
 */
public class RvOrderAdapter extends BaseXRvAdapter<OrderBean, RvOrderAdapter.OrderViewHolder> {
    //待支付
    public static final String WAIT_PAY = "待支付";
    //已取消
    public static final String CHANCELED = "已取消";
    //支付成功（已支付）
    public static final String SUCESS_PAY = "支付成功";
    //已退款
    public static final String REFUNDED = "已退款";
    private APIService apiService;
    /**
     * Receives cancel, reorder, delete and cancel-refund requests. It must be set before any of
     * those buttons is clicked, because the handlers call it directly.
     */
    private OnAdapterNotifyListener adapterNotifyListener;
    /**
     * Order of the row being bound, overwritten on every onBindViewHolder. Click handlers use the
     * order they captured instead, since this field changes as other rows bind.
     */
    private OrderBean currentOrder;

    public RvOrderAdapter(Context context) {
        super(context);
        apiService = RetrofitClient.getAPIService();
    }


    /**
     * 根据类型设置改变按钮状态
     *
     * @param holder
     */
    private void setButtonsByStatus(OrderViewHolder holder, int position) {
        // The switch works on the label from getItemType. A label of "" matches no case and leaves
        // the buttons as they were.
        switch (getItemType(position)) {
            case WAIT_PAY://待支付状态
                setBtnVisible(holder, R.id.btn_pay, R.id.btn_cancel_order);
                break;
            case CHANCELED://已取消
                setBtnVisible(holder, R.id.btn_newlybuy, R.id.btn_delete_order);
                break;
            case SUCESS_PAY://已支付
                //退款状态
                if (currentOrder.getRefund() != null && currentOrder.getRefund().getStatus().equals("3")) {
                    setBtnVisible(holder, R.id.btn_refundway);
                } else {
                    //is_package 为 2 时隐藏全部按钮
                    if (currentOrder.getProduct().get(0).getIs_package() == ConstantData.VIDEO_TYPE) {
                        for (int i = 0; i < holder.llBtn.getChildCount(); i++) {
                            holder.llBtn.getChildAt(i).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        setBtnVisible(holder, R.id.btn_refund);
                    }
                }

                break;
            case REFUNDED://已退款
                // Refund status "2" adds delete, "1" adds cancel-refund, and any other status, or
                // no refund record at all, shows refund-way alone.
                if (currentOrder.getRefund() != null) {
                    if (currentOrder.getRefund().getStatus().equals("2")) {
                        setBtnVisible(holder, R.id.btn_refundway, R.id.btn_delete_order);
                    } else {
                        if (currentOrder.getRefund().getStatus().equals("1")) {
                            setBtnVisible(holder, R.id.btn_refundway, R.id.btn_cancel_refund);
                        } else {
                            setBtnVisible(holder, R.id.btn_refundway);
                        }
                    }
                } else {
                    setBtnVisible(holder, R.id.btn_refundway);
                }

                break;

        }
    }

    /**
     * Sets the listeners on all seven buttons at every bind, each capturing this order, so a
     * recycled holder never acts on an earlier order. Which buttons are visible is decided
     * separately by setButtonsByStatus.
     */
    private void bindClickListeners(OrderViewHolder holder, final OrderBean order) {
        /*取消订单*/
        holder.btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyDailogBuilder(mContext, R.style.dialog_center).setContent("确认取消此订单?")
                        .addCancelBtn()
                        .addConfirmBtn("确定", new MyDailogBuilder.OnConfirmListener() {
                            @Override
                            public void confirmBtnOnClick(AlertDialog dialog) {
                                // The listener is reached only after the user confirms in the
                                // dialog.
                                adapterNotifyListener.onAdapterCancelNotify(order.getId(), order.getProduct().get(0).getIs_package());
                                dialog.dismiss();
                            }
                        }, true).create().show();

            }
        });
        /*去支付*/
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BuyOrderInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", order.getId());
                // The video type sends "goOndemandList" and both synchronous course types send
                // "syn_course". Any other is_package adds no type extra.
                if (order.getProduct().get(0).getIs_package() == ConstantData.VIDEO_TYPE) {
                    bundle.putString("type", "goOndemandList");
                } else if (order.getProduct().get(0).getIs_package() == ConstantData.SYN_COURSE_TYPE) {
                    bundle.putString("type", "syn_course");
                } else if (order.getProduct().get(0).getIs_package() == ConstantData.PEOPLE_SYN_COURSE_TYPE) {
                    bundle.putString("type", "syn_course");
                }
                // The cast on the next line requires the adapter's context to be an Activity. The
                // result comes back under the pay-order request code.
                intent.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(intent, ConstantData.ON_DEMAND_PAY_ORDER_REQUEST_CODE);
            }
        });
        /*申请退款*/
        if (order.getPay_time() != null) {
            // The current time is formatted to text and parsed back with the same Date string
            // parser used for the pay time, after the pay time's dashes become slashes. Both
            // values therefore go through one parsing path and lose milliseconds alike.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String currentTime = simpleDateFormat.format(new Date());
            String payTimeStr = order.getPay_time().replaceAll("-", "/");
            Date payTime = new Date(payTimeStr);
            Date currentTimeStr = new Date(currentTime);
            // days holds elapsed milliseconds since payment, measured when the row is bound, not
            // when the button is clicked.
            final long days = currentTimeStr.getTime() - payTime.getTime();
            holder.btnRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An amount string of exactly "0" counts as free and is refused before the
                    // time check.
                    if (order.getAmount().equals("0")) {
                        ToastUtil.showWrong("免费课程无法申请退款哟~");
                    } else {
                        //超过三天无法进行退款申请
                        if (days > 3 * 24 * 60 * 60 * 1000) {
                            ToastUtil.showWrong("该订单已过退款期限：三个工作日，无法退款");
                        } else {
                            Intent intent = new Intent(mContext, RequestRefundActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("oid", order.getId());
                            bundle.putInt("is_package", order.getProduct().get(0).getIs_package());
                            intent.putExtras(bundle);
                            ((Activity) mContext).startActivityForResult(intent, ConstantData.APPLY_REFUND_REQUEST_CODE);
                        }
                    }

                }
            });
        } else {
            // With no pay time the listener is cleared, so a recycled holder does not keep an
            // earlier order's refund handler.
            holder.btnRefund.setOnClickListener(null);
        }
        /*重新购买*/
        holder.btnNewlybuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NumberFormatException when the id is not a decimal integer, before the
                // listener is reached.
                String orderId = "" + Integer.parseInt(order.getId());
                // Reordering goes straight to the listener with no confirm dialog.
                adapterNotifyListener.onAdapterNewlyNotify(order.getId(), order.getProduct().get(0).getIs_package());
            }
        });
        /*删除订单*/
        holder.btnDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyDailogBuilder(mContext, R.style.dialog_center).setContent("确认取消此订单?")
                        .addCancelBtn()
                        .addConfirmBtn("确定", new MyDailogBuilder.OnConfirmListener() {
                            @Override
                            public void confirmBtnOnClick(AlertDialog dialog) {
                                // Deleting, like cancelling, reaches the listener only after the
                                // dialog's confirm button.
                                adapterNotifyListener.onAdapterDeleteNotify(order.getId(), order.getProduct().get(0).getIs_package());
                                dialog.dismiss();
                            }
                        }, true).create().show();
            }
        });
        /*退款方式*/
        holder.btnRefundway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.getRefund() == null) {
                    return;
                }
                // Opens the refund-way screen with the refund id and is_package. It uses a plain
                // startActivity, so no result comes back.
                Intent intent = new Intent(mContext, RefundWayActivity.class);
                String rid = order.getRefund().getId();
                Bundle bundle = new Bundle();
                bundle.putString("rid", rid);
                bundle.putInt("is_package", order.getProduct().get(0).getIs_package());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        /*取消退款*/
        holder.btnCancelRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the refund id here, not the order id.
                adapterNotifyListener.onAdapterCancelRefundNotify(order.getRefund().getId(), order.getProduct().get(0).getIs_package());
            }
        });
    }

    /**
     * 获取订单状态
     *
     * @return
     */
    public String getItemType(int position) {
        // Status codes map to labels: "1" waiting for payment, "2" and "-4" both paid, "3"
        // refunded, "4" cancelled. The same label is shown as the row's status text, and a null
        // status throws at the switch.
        switch (getData().get(position).getStatus()) {
            case "1":
                return WAIT_PAY;
            case "2":
            case "-4":
                return SUCESS_PAY;
            case "3":
                return REFUNDED;
            case "4":
                return CHANCELED;

        }
        // Any other code yields an empty label.
        return "";
    }

    /**
     * 设置给定按钮可见
     * @param holder
     * @param btnIds
     */
    public void setBtnVisible(OrderViewHolder holder, int... btnIds) {
        // First hides every child of llBtn with GONE, then shows each child whose id is in btnIds.
        // Ids with no matching child are ignored.
        for (int i = 0; i < holder.llBtn.getChildCount(); i++) {
            holder.llBtn.getChildAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < holder.llBtn.getChildCount(); i++) {
            for (int k = 0; k < btnIds.length; k++) {
                if (holder.llBtn.getChildAt(i).getId() == btnIds[k]) {
                    // For the refund-way button the right margin depends on the refund status.
                    // Statuses 1 and 2 give 12dp, since setButtonsByStatus then shows a second
                    // button with it; any other status gives 0. parseInt throws if the status is
                    // not numeric.
                    if (btnIds[k] == R.id.btn_refundway && currentOrder.getRefund() != null) {
                        LinearLayout.MarginLayoutParams rightlp = (LinearLayout.MarginLayoutParams) holder.llBtn.getChildAt(i).getLayoutParams();
                        if (Integer.parseInt(currentOrder.getRefund().getStatus()) != 2 &&  Integer.parseInt(currentOrder.getRefund().getStatus()) != 1) {
                            rightlp.rightMargin = 0;
                        } else {
                            rightlp.rightMargin = DensityUtil.dip2px(mContext, 12);
                        }
                        holder.llBtn.getChildAt(i).setVisibility(View.VISIBLE);

                    } else {
                        holder.llBtn.getChildAt(i).setVisibility(View.VISIBLE);

                    }
                }
            }

        }

    }

    public void setOnAdapterNotifyListener(OnAdapterNotifyListener listener) {
        this.adapterNotifyListener = listener;
    }

    @Override
    public RvOrderAdapter.OrderViewHolder getViewHolder(View view) {
        // Holders made here pass false, so ButterKnife does not bind them and all their view
        // fields stay null.
        return new RvOrderAdapter.OrderViewHolder(view, false);
    }

    @Override
    public void onBindViewHolder(RvOrderAdapter.OrderViewHolder holder, int position, boolean isItem) {
        // Must be assigned before setButtonsByStatus, which reads currentOrder both directly and
        // through setBtnVisible.
        currentOrder = getData().get(position);
        holder.tvOrderid.setText(String.format("订单号:%s", currentOrder.getOrderid()));
        holder.tvCreattime.setText(String.format("下单时间:%s", currentOrder.getCreate_time()));
        holder.tvOrderPrice.setText(StringUtils.addColorForWithNumString(String.format("超级币:%s", currentOrder.getAmount()),
                mContext.getResources().getColor(R.color.theme_orange), 1.0F));
        holder.tvStatus.setText(getItemType(position));
        // A new product adapter and layout manager are created on every bind, so the nested list
        // never reuses state from a previous order.
        RvOrderItmeProductAdapter adapter = new RvOrderItmeProductAdapter(mContext);
        holder.rvProduct.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rvProduct.setAdapter(adapter);
        adapter.addALL(currentOrder.getProduct());
        adapter.notifyDataSetChanged();
        setButtonsByStatus(holder, position);
        bindClickListeners(holder, currentOrder);
    }

    @Override
    public RvOrderAdapter.OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = mInflater.inflate(R.layout.item_rv_fragment_order, parent, false);
        // Passing true makes the holder bind its views through ButterKnife.
        return new RvOrderAdapter.OrderViewHolder(view, true);
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_orderid)
        public TextView tvOrderid;
        @BindView(R.id.tv_creattime)
        public TextView tvCreattime;
        @BindView(R.id.tv_status)
        public TextView tvStatus;
        @BindView(R.id.rv_product)
        public RecyclerView rvProduct;
        @BindView(R.id.btn_cancel_order)
        public TextView btnCancelOrder;
        @BindView(R.id.btn_pay)
        public TextView btnPay;
        @BindView(R.id.btn_refund)
        public TextView btnRefund;
        @BindView(R.id.btn_newlybuy)
        public TextView btnNewlybuy;
        @BindView(R.id.btn_cancel_refund)
        public TextView btnCancelRefund;
        @BindView(R.id.btn_refundway)
        public TextView btnRefundway;
        @BindView(R.id.btn_delete_order)
        public TextView btnDeleteOrder;
        @BindView(R.id.ll_btn)
        public LinearLayout llBtn;
        @BindView(R.id.tv_order_price)
        public TextView tvOrderPrice;

        public OrderViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the generated binding class;
            // when isItem is false those fields stay null.
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }

        }
    }
}
