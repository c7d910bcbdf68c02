/*
 * Shows one order or reminder message passed in through the intent extras "type", "message",
 * "date" and "orderType". The title follows the type. If StringUtils finds HTML in the message,
 * the message becomes styled span text with tappable links; otherwise it is shown as plain text.
 * Tapping the content of an order message opens OrderActivity for its order type, and the back
 * icon closes the screen.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.StringUtils;

public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.icon_back)
    public TextView iconBack;
    @BindView(R.id.layout_topbar)
    public LinearLayout layoutTopbar;
    @BindView(R.id.rl_content)
    public RelativeLayout rlContent;
    @BindView(R.id.activity_order_detail)
    public RelativeLayout activityOrderDetail;
    private String type;
    private String message;
    private String date;
    /**
     * Defaults to 1 when the extra is absent.
     */
    private int orderType = 1;

    @Override
    public void initView() {
        iconBack.setTypeface(iconfont);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        message = intent.getStringExtra("message");
        date = intent.getStringExtra("date");
        orderType = intent.getIntExtra("orderType", 1);
        // Any other type value leaves the title as the layout sets it.
        if (type.equals("order")) {
            tvTitle.setText("订单详情");
        } else if (type.equals("remind")) {
            tvTitle.setText("消息详情");
        }

        // A null result means no HTML was found, so the raw message is shown.
        String html = StringUtils.findHtml(message);
        if (html != null) {
            String text_data = StringUtils.findChapterID(message);
            String link_data = StringUtils.findVideoID(message);
            String defaultColor = StringUtils.findHref(message);
            // The link value is passed when found and null otherwise; LinkMovementMethod makes any
            // clickable spans respond to taps.
            if (link_data != null) {
                SpannableStringBuilder spanString = StringUtils.handler(MessageDetailActivity.this, html, text_data, link_data, defaultColor);
                tvDetail.setText(spanString);
                tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                SpannableStringBuilder spanString = StringUtils.handler(MessageDetailActivity.this, html, text_data, null, defaultColor);
                tvDetail.setText(spanString);
                tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            tvDetail.setText(message);
        }

        tvDate.setText(date);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @OnClick({R.id.icon_back, R.id.rl_content})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.rl_content:
                // Taps on the content do nothing for reminder messages.
                if (type.equals("order")) {
                    //到下个页面需要订单的类型
                    Intent intent = new Intent(mContext, OrderActivity.class);
                    // The order type is sent as a string, e.g. 1 becomes "1".
                    intent.putExtra("type", orderType + "");
                    startActivity(intent);
                }
                break;
        }
    }
}
