/*
 * Renders discussion replies in a ListView with a recycled ViewHolder per row, drawing live
 * replies with avatar, level, reply-to prefix and like button, and deleted ones as a
 * struck-through block. Live rows forward taps on the text to the owner's listener by position;
 * the like button checks isBuy and the row's current like state, posts the like, and on success
 * updates both the row and the DataBean so a later rebind shows the new count. Because views are
 * reused, each branch of getView resets what the other branch changes.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valrira.student.R;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.DiscussReplyBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ImageManager;
import com.obvimex.libutil.image.ImageTextUtil;

import java.util.List;

import retrofit2.Call;

/**
 * 讨论详情页的回复列表。点击一条未删除的回复会把它的位置交给 OnItemClickListener，
 * 由页面把它设为回复对象；点赞需已购买课程。
 */
public class DiscussDetailListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept as passed; changes to it show up after notifyDataSetChanged.
     */
    private List<DiscussReplyBean.DataBean> replyList;
    /**
     * False until the owner calls setIsBuy(true), so likes are refused by default.
     */
    private boolean isBuy;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public DiscussDetailListAdapter(Context context, List<DiscussReplyBean.DataBean> replyList) {
        mContext = context;
        this.replyList = replyList;
    }

    public void setIsBuy(boolean buy) {
        isBuy = buy;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return replyList == null ? 0 : replyList.size();
    }

    @Override
    public Object getItem(int position) {
        return replyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they do not stay with a reply when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The holder is stored as the view's tag on first inflate and read back when ListView
        // hands the same view in again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_reply, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DiscussReplyBean.DataBean dataBean = replyList.get(position);

        ImageManager.getInstance().loadCircleImage(dataBean.getAvatar(), holder.ivAvatar);
        holder.tvUserName.setText(dataBean.getNick());
        // create_time must be a numeric string, since it is parsed as a long; getLevel must return
        // non-null for the level line below.
        holder.tvDiscussTime.setText(DateUtils.getCommentTime(Long.parseLong(dataBean.getCreate_time())));
        // With level id 3 the text is the level label, 3, the full-width colon, a space and the
        // level name.
        holder.tvLevel.setText(String.format("等级%s： %s", dataBean.getLevel().getId(), dataBean.getLevel().getName()));
        // 最后一行不显示分隔线
        holder.viewDividerLine.setVisibility(position == replyList.size() - 1 ? View.GONE : View.VISIBLE);

        // Only isdel "0" counts as live; any other value, including null, takes the deleted
        // branch.
        if ("0".equals(dataBean.getIsdel())) {
            holder.llInfoContainer.setVisibility(View.VISIBLE);
            // These resets undo width, strike-through, background, padding and disabled state set
            // by the deleted branch, because a recycled view may last have shown a deleted reply.
            holder.tvContent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.tvContent.setPaintFlags(holder.tvContent.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.tvContent.setBackgroundColor(Color.TRANSPARENT);
            holder.tvContent.setPadding(0, 0, 0, 0);
            holder.tvContent.setEnabled(true);
            if (dataBean.getTo_info() == null) {
                ImageTextUtil.setImageText(holder.tvContent, StringUtils.parseTextFace(dataBean.getContent()), null, -1, -1);
            } else {
                // 回复某人时，前缀中的昵称部分显示为蓝色
                String replyText = "回复 " + dataBean.getTo_info().getNick() + "：";
                ForegroundColorSpan replyTextSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue));
                // For nick abc the prefix is 回复 abc： of length 7, so the span range passed is 2 to
                // 7, skipping the two leading characters and the space.
                ImageTextUtil.setImageText(holder.tvContent, StringUtils.parseTextFace(replyText + dataBean.getContent()),
                        replyTextSpan, 2, replyText.length());
            }
            // The count is shown as received; the success path below parses it as an int, so it
            // must be a numeric string.
            holder.tvCommentLikeNum.setText(dataBean.getLike());
            holder.itvLike.setSelected("1".equals(dataBean.getIs_like()));
            holder.itvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isBuy) {
                        ToastUtil.showWrong("您尚未购买此课程，不能进行点赞");
                        return;
                    }
                    // Selection doubles as the liked state, set from is_like "1" above, so a
                    // second like is refused locally without a request.
                    if (holder.itvLike.isSelected()) {
                        ToastUtil.showWrong("您已经点赞此评论，去其他评论看看吧~");
                        return;
                    }
                    // 请求期间禁用，防止重复点赞；两个回调都会重新启用
                    holder.itvLike.setEnabled(false);
                    // The reply id must parse as an int before the request is queued.
                    RetrofitClient.getAPIService().commitCommentLike(Integer.parseInt(dataBean.getId()), 1).enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onError(int status, String msg) {
                            // On failure only the button is re-enabled; the like state and count
                            // stay unchanged and no message is shown.
                            holder.itvLike.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse result) {
                            holder.itvLike.setEnabled(true);
                            holder.itvLike.setSelected(true);
                            // Writing back to the DataBean keeps the new state when this row is
                            // recycled and rebound; a like count of "4" becomes "5".
                            dataBean.setIs_like("1");
                            dataBean.setLike(String.valueOf(Integer.parseInt(dataBean.getLike()) + 1));
                            holder.tvCommentLikeNum.setText(dataBean.getLike());
                        }
                    });
                }
            });
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is the row bound here; since a new listener is set on every
                        // bind, a recycled view always reports its current row.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            // 已删除的回复：整行删除线样式，不可点击
            holder.llInfoContainer.setVisibility(View.GONE);
            // Full width with a background block, 15dp left and 10dp top and bottom padding
            // converted to pixels, and the plain content without face parsing.
            holder.tvContent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.tvContent.setBackgroundResource(R.drawable.bg_delete_discuss);
            holder.tvContent.setPadding(DensityUtil.dip2px(mContext, 15.0F), DensityUtil.dip2px(mContext, 10.0F), 0, DensityUtil.dip2px(mContext, 10.0F));
            holder.tvContent.setText(dataBean.getContent());
            holder.tvContent.setPaintFlags(holder.tvContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Removing the listener and disabling the view keeps a listener left from a live row
            // from firing on a deleted reply.
            holder.tvContent.setOnClickListener(null);
            holder.tvContent.setEnabled(false);
        }
        return convertView;
    }

    /**
     * The view lookups run once per inflated row; getView afterwards only reads these fields.
     */
    public static class ViewHolder {
        public ImageView ivAvatar;
        public TextView tvUserName;
        public TextView tvLevel;
        public TextView tvDiscussTime;
        public TextView tvContent;
        public LinearLayout llInfoContainer;
        public IconTextView itvLike;
        public TextView tvCommentLikeNum;
        public View viewDividerLine;

        public ViewHolder(View rootView) {
            ivAvatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
            tvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
            tvLevel = (TextView) rootView.findViewById(R.id.tv_level);
            tvDiscussTime = (TextView) rootView.findViewById(R.id.tv_discuss_time);
            tvContent = (TextView) rootView.findViewById(R.id.tv_content);
            llInfoContainer = (LinearLayout) rootView.findViewById(R.id.ll_info_container);
            itvLike = (IconTextView) rootView.findViewById(R.id.itv_like);
            tvCommentLikeNum = (TextView) rootView.findViewById(R.id.tv_comment_like_num);
            viewDividerLine = rootView.findViewById(R.id.view_divider_line);
        }
    }
}
