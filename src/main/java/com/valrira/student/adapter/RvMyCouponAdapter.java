/*
 * Flattens coupon groups into a single list of coupon entries and binds each one to a row with
 * name, value, expiry and a use button. The constructor and upData both go through fill, which
 * copies only entries of the chosen type. onBindViewHolder then tells the two kinds apart by
 * class. The use button either opens another screen, returns a result to the hosting Activity, or
 * runs a network exchange and finishes the Activity on success.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.activity.UseCouponActivity;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MyCouponBean;
import com.obvimex.libhttp.token.TokenStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的优惠券列表。数据是只含一个 MyCouponBean 的列表，type 为 0 时显示其中的满减券
 * （reduction），为 1 时显示兑换券（convert）。
 * inWay 为 0（从个人中心进入）时，点“使用”打开该券可用的课程/套餐；
 * inWay 为 1（从订单进入）时，满减券以结果码 26 带回 checkedId 和 value，
 * 兑换券则直接为 orderId 订单兑换，成功后以结果码 5005 返回让订单页刷新。
 */
public class RvMyCouponAdapter extends RecyclerView.Adapter<RvMyCouponAdapter.ViewHolder> {
    /**
     * These are the values for type. Only TYPE_REDUCTION is ever compared, so any other value
     * selects convert coupons.
     */
    public static final int TYPE_REDUCTION = 0;
    public static final int TYPE_CONVERT = 1;

    private Context mContext;
    /**
     * Holds reduction and convert entities as plain Objects. Because each adapter has a single
     * type, the list only ever holds one kind.
     */
    private List<Object> coupons = new ArrayList<>();
    private int inWay;
    private int type;
    private String orderId;

    /**
     * The list is raw, so each element must be a MyCouponBean; fill casts every element.
     */
    public RvMyCouponAdapter(Context context, List list, int inWay, int type, String orderId) {
        mContext = context;
        this.inWay = inWay;
        this.type = type;
        this.orderId = orderId;
        fill(list);
    }

    /**
     * 用新数据替换全部旧数据并刷新
     */
    public void upData(List list) {
        // Clearing first makes upData a replacement, because fill on its own appends.
        coupons.clear();
        fill(list);
        notifyDataSetChanged();
    }

    private void fill(List list) {
        // A null list leaves the adapter empty rather than failing.
        if (list == null) {
            return;
        }
        for (Object item : list) {
            // An element that is not a MyCouponBean throws ClassCastException here.
            MyCouponBean bean = (MyCouponBean) item;
            if (type == TYPE_REDUCTION) {
                if (bean.getReduction() != null) {
                    // Entries from several beans are concatenated in list order, and a null group
                    // is skipped.
                    coupons.addAll(bean.getReduction());
                }
            } else {
                if (bean.getConvert() != null) {
                    coupons.addAll(bean.getConvert());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_my_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object coupon = coupons.get(position);
        // Anything that is not a ReductionEntity is cast to ConvertEntity in the else branch.
        if (coupon instanceof MyCouponBean.ReductionEntity) {
            final MyCouponBean.ReductionEntity reduction = (MyCouponBean.ReductionEntity) coupon;
            holder.tvName.setText(reduction.getName());
            holder.tvValue.setText("¥" + reduction.getVal());
            holder.tvTime.setText("有效期至 " + reduction.getExpire_time());
            holder.tvUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any inWay value other than 0 takes the order path.
                    if (inWay == 0) {
                        openUsableGoods(reduction.getId());
                    } else {
                        // 选中的满减券带回订单页，由订单页重新计算价格
                        Intent intent = new Intent();
                        // mContext must be an Activity for the setResult and finish calls that
                        // follow; otherwise those casts throw ClassCastException.
                        Bundle bundle = new Bundle();
                        // The bundle carries ut_id, not the id that is used when opening usable
                        // goods.
                        bundle.putString("checkedId", reduction.getUt_id());
                        bundle.putString("value", reduction.getVal());
                        intent.putExtras(bundle);
                        ((Activity) mContext).setResult(26, intent);
                        ((Activity) mContext).finish();
                    }
                }
            });
        } else {
            final MyCouponBean.ConvertEntity convert = (MyCouponBean.ConvertEntity) coupon;
            holder.tvName.setText(convert.getName());
            holder.tvValue.setText("兑换券");
            holder.tvTime.setText("有效期至 " + convert.getExpire_time());
            holder.tvUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inWay == 0) {
                        openUsableGoods(convert.getId());
                    } else {
                        // The screen stays open until the exchange call returns.
                        exchangeForOrder(convert);
                    }
                }
            });
        }
    }

    private void openUsableGoods(String ticketId) {
        // Starts a new screen without finishing this one, so the coupon list remains underneath
        // it.
        Intent intent = new Intent(mContext, UseCouponActivity.class);
        intent.putExtra("ticket_id", ticketId);
        mContext.startActivity(intent);
    }

    private void exchangeForOrder(MyCouponBean.ConvertEntity convert) {
        // The request sends the session token, the convert id as an int, orderId and the CSRF
        // token. A non-numeric id makes Integer.parseInt throw before any request is sent.
        RetrofitClient.getAPIService().exchangeCourse(TokenStore.getTokenStore().getToken(),
                Integer.parseInt(convert.getId()), orderId, TokenStore.getTokenStore().getCsrfToken())
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String msg) {
                        // A failure only shows the message; the screen stays open and the coupon
                        // can be tried again.
                        ToastUtil.showFail(msg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // Result 5005 is set with no data Intent, and then the Activity closes.
                        ToastUtil.showSuccess("兑换成功");
                        ((Activity) mContext).setResult(5005);
                        ((Activity) mContext).finish();
                    }
                });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvValue;
        public TextView tvTime;
        public TextView tvUse;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvUse = (TextView) itemView.findViewById(R.id.tv_use);
        }
    }
}
