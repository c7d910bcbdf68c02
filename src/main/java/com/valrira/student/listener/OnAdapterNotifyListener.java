package com.valrira.student.listener;

/**
 * @Description: 子项需要更新父recyerView的时候通知adpter调用
 */
public interface OnAdapterNotifyListener {

    //订单列表点击去付款按钮回调
    void onAdapterNewlyNotify(String id, int position);
    //订单列表点击取消按钮回调
    void onAdapterCancelNotify(String id,int position);
    //订单列表点击删除按钮回调
    void onAdapterDeleteNotify(String id,int position);
    //订单列表点击取消退款按钮回调
    void onAdapterCancelRefundNotify(String id,int position);

}
