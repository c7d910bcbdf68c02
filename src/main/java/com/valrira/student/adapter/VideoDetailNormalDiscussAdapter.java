/*
 * A BaseAdapter turns a list of video comments into rows showing avatar, nick, level, time,
 * content, reply count and like count, with up to two inline replies that are inflated lazily from
 * ViewStubs. Rows are recycled: getView reuses the ViewHolder kept in the row's tag, hides every
 * reply stub, then rebinds from the comment at that position and calls setFirstSubData and
 * setSecondSubData, which store freshly looked-up reply views back on the holder. Comments or
 * replies whose isdel is not "0" are drawn struck through, and deleted comments are also disabled.
 * Like taps post to the comment-like API with 0 for a comment and 1 for a reply, update the bean
 * in place on success, and trigger notifyDataSetChanged. The isBuy flag, set by setIsBuy, gates
 * liking top-level comments and is forwarded to the detail screen that opens on tap.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.DiscussDetailActivity;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VideoCommentBeanNew;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ImageManager;
import com.obvimex.libutil.image.ImageTextUtil;

import java.util.List;

import retrofit2.Call;

public class VideoDetailNormalDiscussAdapter extends BaseAdapter {
    /**
     * Keeps the caller's list reference. getCount reports zero rows when it is null, and later
     * changes by the caller appear after notifyDataSetChanged.
     */
    private List<VideoCommentBeanNew.DataBean> commentList;
    private Context mContext;
    /**
     * False until setIsBuy is called. The click listeners read it when tapped, not when bound.
     */
    boolean isBuy;

    public VideoDetailNormalDiscussAdapter(Context context, List<VideoCommentBeanNew.DataBean> commentList) {
        mContext = context;
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        // No range check here; callers pass positions below getCount().
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout_* attributes are not
            // resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.videodetail_normal_discuss_item_layout, null);
            holder = new ViewHolder(convertView);
            // The holder is stored in the tag so a recycled convertView skips the ButterKnife
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoCommentBeanNew.DataBean dataBean = commentList.get(position);

        ImageManager.getInstance().loadCircleImage(dataBean.getAvatar(), holder.ivAvatar);
        holder.tvUserName.setText(dataBean.getNick());
        // create_time is a numeric string parsed to a long before formatting. Non-numeric text
        // throws NumberFormatException.
        holder.tvDiscussTime.setText(DateUtils.getCommentTime(Long.parseLong(dataBean.getCreate_time())));
        // Fills the level id and level name into a fixed format string with two %s slots.
        holder.tvLevel.setText(String.format("\u7b49\u7ea7%s\uff1a %s", dataBean.getLevel().getId(), dataBean.getLevel().getName()));
        final List<VideoCommentBeanNew.DataBean.ReplysBean> replys = dataBean.getReplys();
        // Hide all reply items before showing the ones this comment needs (views are recycled)
        holder.firstReplyItemStub.setVisibility(View.GONE);
        // On a stub that was already inflated, setVisibility applies to the inflated view, so GONE
        // hides a reply left over from the row's previous comment. On a stub that was never
        // inflated, it stays uninflated.
        holder.firstDeleteReplyItemStub.setVisibility(View.GONE);
        holder.secondReplyItemStub.setVisibility(View.GONE);
        holder.secondDeleteReplyItemStub.setVisibility(View.GONE);
        // At most the first two replies are shown inline
        if (replys != null && dataBean.getIsdel().equals("0")) {
            // Exactly one reply: show the comment divider and the first reply only.
            if (replys.size() == 1) {
                holder.viewDividerLine.setVisibility(View.VISIBLE);
                VideoCommentBeanNew.DataBean.ReplysBean bean1 = replys.get(0);
                // The parent comment's id is parsed once per call and passed down, so a tap on a
                // reply opens the parent's detail page.
                setFirstSubData(Integer.parseInt(dataBean.getId()), holder, convertView, bean1);
                // This runs after setFirstSubData, which is what assigns firstReplyDivider for
                // this row. Example: with 5 comments, position 4 hides the reply divider.
                if (position == commentList.size() - 1) {
                    holder.firstReplyDivider.setVisibility(View.GONE);
                } else {
                    holder.firstReplyDivider.setVisibility(View.VISIBLE);
                }
            } else if (replys.size() >= 2) {
                // Two or more replies: bind the first two, whatever their total.
                holder.viewDividerLine.setVisibility(View.VISIBLE);
                VideoCommentBeanNew.DataBean.ReplysBean bean1 = replys.get(0);
                setFirstSubData(Integer.parseInt(dataBean.getId()), holder, convertView, bean1);
                VideoCommentBeanNew.DataBean.ReplysBean bean2 = replys.get(1);
                setSecondSubData(Integer.parseInt(dataBean.getId()), holder, convertView, bean2);
                // The last row drops the divider below its second reply; other rows keep it.
                if (position == commentList.size() - 1) {
                    holder.secondReplyDivider.setVisibility(View.GONE);
                } else {
                    holder.secondReplyDivider.setVisibility(View.VISIBLE);
                }
                // Show the "more replies" hint when there are more replies than shown inline
                if (Integer.parseInt(dataBean.getReply()) > 2) {
                    holder.moreRepliesText.setVisibility(View.VISIBLE);
                } else {
                    // When the total is exactly 2, the hint is hidden, because the recycled view
                    // may still show it from an earlier comment. For example, a reply count of "5"
                    // shows it, while "2" hides it.
                    holder.moreRepliesText.setVisibility(View.GONE);
                }
            } else {
                // A visible comment with an empty reply list only toggles its own divider, hiding
                // it on the last row.
                if (position == commentList.size() - 1) {
                    holder.viewDividerLine.setVisibility(View.GONE);
                } else {
                    holder.viewDividerLine.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Reached for deleted comments or a null reply list, so no reply stub is shown.
            if (position == commentList.size() - 1) {
                holder.viewDividerLine.setVisibility(View.GONE);
            } else {
                holder.viewDividerLine.setVisibility(View.VISIBLE);
            }
        }

        // "0" marks a comment that is not deleted. Every other value takes the deleted-comment
        // branch below.
        if (dataBean.getIsdel().equals("0")) {
            holder.llInfoContainer.setVisibility(View.VISIBLE);
            holder.llContainer.setEnabled(true);
            holder.tvContent.setEnabled(true);

            // These four resets undo the width, strike-through, background and padding that the
            // deleted branch may have set on this recycled view.
            holder.tvContent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.tvContent.setPaintFlags(holder.tvContent.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.tvContent.setBackgroundColor(Color.TRANSPARENT);
            holder.tvContent.setPadding(0, 0, 0, 0);
            // The text goes through parseTextFace, then setImageText with no span (null, -1, -1),
            // so nothing is highlighted.
            ImageTextUtil.setImageText(holder.tvContent, StringUtils.parseTextFace(dataBean.getContent()), null, -1, -1);
            // The reply and like counts are shown exactly as the server strings give them.
            holder.tvSubCommentsNum.setText(dataBean.getReply());
            holder.tvCommentLikeNum.setText(dataBean.getLike());
            // "1" means the current user already liked the comment. The selected state drives both
            // the icon and the check on tap.
            if (dataBean.getIs_like().equals("1")) {
                holder.itvLike.setSelected(true);
            } else {
                holder.itvLike.setSelected(false);
            }
            // The tag records which bean this icon currently shows, so the async callback can tell
            // whether the row was rebound to another comment.
            holder.itvLike.setTag(dataBean);
            holder.itvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a purchase, only a fixed error toast is shown and no request is
                    // made.
                    if (isBuy) {
                        // Selected means already liked. Tapping again shows a fixed toast instead
                        // of sending a second like.
                        if (!holder.itvLike.isSelected()) {
                            // Disabled while the request is pending so repeated taps send no
                            // duplicates. Both callbacks enable it again.
                            holder.itvLike.setEnabled(false);
                            // The second argument is 0 for top-level comments; the reply helpers
                            // pass 1.
                            RetrofitClient.getAPIService().commitCommentLike(Integer.parseInt(dataBean.getId()), 0).enqueue(new HttpCallback<BaseResponse>() {
                                @Override
                                public void onError(int status, String msg) {
                                    holder.itvLike.setEnabled(true);
                                }

                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse result) {
                                    holder.itvLike.setEnabled(true);
                                    dataBean.setIs_like("1");
                                    // Like is a numeric string, so it is parsed, incremented and
                                    // stored back. For example, "7" becomes "8".
                                    dataBean.setLike(String.valueOf(Integer.parseInt(dataBean.getLike()) + 1));
                                    // By the time the response arrives, the row may show another
                                    // comment. The views are only touched if the tag still points
                                    // to this bean, while the bean itself is always updated.
                                    if (holder.itvLike.getTag() == dataBean) {
                                        holder.itvLike.setSelected(true);
                                        holder.tvCommentLikeNum.setText(dataBean.getLike());
                                    }
                                    // Rebinding the whole list makes every visible row reflect the
                                    // updated bean.
                                    VideoDetailNormalDiscussAdapter.this.notifyDataSetChanged();
                                }
                            });
                        } else {
                            ToastUtil.showWrong("\u60a8\u5df2\u7ecf\u70b9\u8d5e\u6b64\u8bc4\u8bba\uff0c\u53bb\u5176\u4ed6\u8bc4\u8bba\u770b\u770b\u5427~");
                        }
                    } else {
                        ToastUtil.showWrong("\u60a8\u5c1a\u672a\u8d2d\u4e70\u6b64\u8bfe\u7a0b\uff0c\u4e0d\u80fd\u8fdb\u884c\u70b9\u8d5e");
                    }
                }
            });
            // A tap on the row opens DiscussDetailActivity with this comment's id and the current
            // isBuy value.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DiscussDetailActivity.class);
                    intent.putExtra("commentId", Integer.parseInt(dataBean.getId()));
                    intent.putExtra("isBuy", isBuy);
                    mContext.startActivity(intent);
                }
            });

            // The content text has its own click listener, which makes it consume its touches, so
            // it repeats the row's navigation.
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DiscussDetailActivity.class);
                    intent.putExtra("commentId", Integer.parseInt(dataBean.getId()));
                    intent.putExtra("isBuy", isBuy);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Deleted comment: full-width, struck-through and not clickable
            holder.llInfoContainer.setVisibility(View.GONE);
            // Deleted comment: the info bar is hidden and the text spans the full width on a
            // distinct background. The 15dp and 10dp paddings are converted to pixels for this
            // screen.
            holder.tvContent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.tvContent.setBackgroundResource(R.drawable.bg_delete_discuss);
            holder.tvContent.setPadding(DensityUtil.dip2px(mContext, 15.0F), DensityUtil.dip2px(mContext, 10.0F), 0, DensityUtil.dip2px(mContext, 10.0F));
            // Plain setText with no face parsing, so any markup in a deleted comment shows as raw
            // text.
            holder.tvContent.setText(dataBean.getContent());
            holder.tvContent.setPaintFlags(holder.tvContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Disabled views do not fire their click listeners, so listeners left from an earlier
            // bind on this recycled row stay inert.
            holder.tvContent.setEnabled(false);
            holder.llContainer.setEnabled(false);
        }
        return convertView;
    }

    /**
     * Shows either the normal or the deleted-reply stub for the first reply, then looks up that
     * layout's children and stores them on the holder. Because these fields are reassigned on
     * every bind, they always point into the variant now on screen. getView reads
     * firstReplyDivider only after this call returns.
     */
    private void setFirstSubData(final int commentId, final ViewHolder holder, View convertView, final VideoCommentBeanNew.DataBean.ReplysBean bean1) {
        if (bean1.getIsdel().equals("0")) {
            // The first VISIBLE call inflates the stub into the row; later binds only show the
            // already inflated view again.
            holder.firstReplyItemStub.setVisibility(View.VISIBLE);
            // After inflation the reply layout is found by its own id within the row, not through
            // the stub.
            holder.firstReplyItem = convertView.findViewById(R.id.first_reply_item);
            holder.firstReplyContent = holder.firstReplyItem.findViewById(R.id.tv_content);
            // Clears strike-through on the normal reply text, whose paint flags may otherwise
            // carry it from an earlier state.
            holder.firstReplyContent.setPaintFlags(holder.firstReplyContent.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

            if (bean1.getTo_info() == null) {
                ImageTextUtil.setImageText(holder.firstReplyContent, StringUtils.parseTextFace(bean1.getContent()), null, -1, -1);
            } else {
                // Prefix the reply with the addressee's nick, highlighted in blue
                String replyText = "\u56de\u590d " + bean1.getTo_info().getNick() + "\uff1a";
                // The blue span runs from index 2 to replyText.length(), computed before
                // parseTextFace. For example, a 3-character nick gives a 7-character prefix (3
                // fixed, 3 nick, 1 trailing), so the span covers 2 to 7 and the reply body stays
                // uncoloured.
                ForegroundColorSpan replyTextSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue));
                ImageTextUtil.setImageText(holder.firstReplyContent, StringUtils.parseTextFace(replyText + bean1.getContent()),
                        replyTextSpan, 2, replyText.length());
            }
            // The like views come from the current reply layout, so the callback below updates
            // this reply's views and not the parent comment's.
            holder.firstReplyLikeNum = holder.firstReplyItem.findViewById(R.id.tv_comment_like_num);
            holder.firstReplyLikeNum.setText(bean1.getLike());
            holder.firstReplyLikeIcon = holder.firstReplyItem.findViewById(R.id.itv_like);
            if (bean1.getIs_like().equals("1")) {
                holder.firstReplyLikeIcon.setSelected(true);
            } else {
                holder.firstReplyLikeIcon.setSelected(false);
            }
            // The reply bean is tagged on the icon for the same stale-row check that the comment's
            // like uses.
            holder.firstReplyLikeIcon.setTag(bean1);
            holder.firstReplyLikeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!holder.firstReplyLikeIcon.isSelected()) {
                        holder.firstReplyLikeIcon.setEnabled(false);
                        // Type 1 marks a reply like. Unlike the comment like, this path does not
                        // check isBuy.
                        RetrofitClient.getAPIService().commitCommentLike(Integer.parseInt(bean1.getId()), 1).enqueue(new HttpCallback<BaseResponse>() {
                            @Override
                            public void onError(int status, String msg) {
                                holder.firstReplyLikeIcon.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(Call<BaseResponse> call, BaseResponse result) {
                                holder.firstReplyLikeIcon.setEnabled(true);
                                bean1.setIs_like("1");
                                bean1.setLike(String.valueOf(Integer.parseInt(bean1.getLike()) + 1));
                                // Only updates the views if the icon still shows this reply; the
                                // bean is updated regardless.
                                if (holder.firstReplyLikeIcon.getTag() == bean1) {
                                    holder.firstReplyLikeIcon.setSelected(true);
                                    holder.firstReplyLikeNum.setText(bean1.getLike());
                                }
                                VideoDetailNormalDiscussAdapter.this.notifyDataSetChanged();
                            }
                        });
                    } else {
                        ToastUtil.showWrong("\u60a8\u5df2\u7ecf\u70b9\u8d5e\u6b64\u8bc4\u8bba\uff0c\u53bb\u5176\u4ed6\u8bc4\u8bba\u770b\u770b\u5427~");
                    }
                }
            });
        } else {
            // A deleted reply uses the separate delete layout with plain struck-through text and
            // binds no like controls.
            holder.firstDeleteReplyItemStub.setVisibility(View.VISIBLE);
            holder.firstReplyItem = convertView.findViewById(R.id.first_delete_reply_item);
            holder.firstReplyContent = holder.firstReplyItem.findViewById(R.id.tv_content);
            holder.firstReplyContent.setText(bean1.getContent());
            holder.firstReplyContent.setPaintFlags(holder.firstReplyContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
        // These lookups run for both variants, so both reply layouts must contain tv_user_name,
        // tv_level, tv_discuss_time and view_sub_item_divider.
        holder.firstReplyUserName = holder.firstReplyItem.findViewById(R.id.tv_user_name);
        holder.firstReplyUserName.setText(bean1.getNick());
        holder.firstReplyLevel = holder.firstReplyItem.findViewById(R.id.tv_level);
        holder.firstReplyLevel.setText(String.format("\u7b49\u7ea7%s\uff1a %s", bean1.getLevel().getId(), bean1.getLevel().getName()));
        holder.firstReplyTime = holder.firstReplyItem.findViewById(R.id.tv_discuss_time);
        holder.firstReplyTime.setText(DateUtils.getCommentTime(Long.parseLong(bean1.getCreate_time())));
        // getView toggles this divider for single-reply rows right after this call, so the lookup
        // must happen here first.
        holder.firstReplyDivider = holder.firstReplyItem.findViewById(R.id.view_sub_item_divider);
        // Clicking a reply opens the detail page of the parent comment
        holder.firstReplyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries the parent commentId passed in, not the reply's own id.
                Intent intent = new Intent(mContext, DiscussDetailActivity.class);
                intent.putExtra("commentId", commentId);
                intent.putExtra("isBuy", isBuy);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Mirrors setFirstSubData for the second reply. It also looks up the more-replies hint and the
     * second divider, whose visibility getView sets after this call.
     */
    private void setSecondSubData(final int commentId, final ViewHolder holder, View convertView, final VideoCommentBeanNew.DataBean.ReplysBean bean2) {
        if (bean2.getIsdel().equals("0")) {
            holder.secondReplyItemStub.setVisibility(View.VISIBLE);
            holder.secondReplyItem = convertView.findViewById(R.id.second_reply_item);
            holder.secondReplyContent = holder.secondReplyItem.findViewById(R.id.tv_content);
            holder.secondReplyContent.setPaintFlags(holder.secondReplyContent.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            if (bean2.getTo_info() == null) {
                ImageTextUtil.setImageText(holder.secondReplyContent, StringUtils.parseTextFace(bean2.getContent()), null, -1, -1);
            } else {
                // Prefix the reply with the addressee's nick, highlighted in blue
                String replyText = "\u56de\u590d " + bean2.getTo_info().getNick() + "\uff1a";
                // The span covers index 2 to the prefix length, the same way as for the first
                // reply.
                ForegroundColorSpan replyTextSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue));
                ImageTextUtil.setImageText(holder.secondReplyContent, StringUtils.parseTextFace(replyText + bean2.getContent()),
                        replyTextSpan, 2, replyText.length());
            }
            holder.secondReplyLikeNum = holder.secondReplyItem.findViewById(R.id.tv_comment_like_num);
            holder.secondReplyLikeNum.setText(bean2.getLike());
            holder.secondReplyLikeIcon = holder.secondReplyItem.findViewById(R.id.itv_like);
            if (bean2.getIs_like().equals("1")) {
                holder.secondReplyLikeIcon.setSelected(true);
            } else {
                holder.secondReplyLikeIcon.setSelected(false);
            }
            holder.secondReplyLikeIcon.setTag(bean2);
            holder.secondReplyLikeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!holder.secondReplyLikeIcon.isSelected()) {
                        holder.secondReplyLikeIcon.setEnabled(false);
                        // Type 1 again: a reply like, with no purchase check.
                        RetrofitClient.getAPIService().commitCommentLike(Integer.parseInt(bean2.getId()), 1).enqueue(new HttpCallback<BaseResponse>() {
                            @Override
                            public void onError(int status, String msg) {
                                holder.secondReplyLikeIcon.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(Call<BaseResponse> call, BaseResponse result) {
                                holder.secondReplyLikeIcon.setEnabled(true);
                                bean2.setIs_like("1");
                                bean2.setLike(String.valueOf(Integer.parseInt(bean2.getLike()) + 1));
                                // The same stale-row check as for the other likes: the views
                                // change only if the icon is still tagged with this bean.
                                if (holder.secondReplyLikeIcon.getTag() == bean2) {
                                    holder.secondReplyLikeIcon.setSelected(true);
                                    holder.secondReplyLikeNum.setText(bean2.getLike());
                                }
                                VideoDetailNormalDiscussAdapter.this.notifyDataSetChanged();
                            }
                        });
                    } else {
                        ToastUtil.showWrong("\u60a8\u5df2\u7ecf\u70b9\u8d5e\u6b64\u8bc4\u8bba\uff0c\u53bb\u5176\u4ed6\u8bc4\u8bba\u770b\u770b\u5427~");
                    }
                }
            });
        } else {
            // The deleted second reply uses its own delete layout with struck-through plain text.
            holder.secondDeleteReplyItemStub.setVisibility(View.VISIBLE);
            holder.secondReplyItem = convertView.findViewById(R.id.second_delete_reply_item);
            holder.secondReplyContent = holder.secondReplyItem.findViewById(R.id.tv_content);
            holder.secondReplyContent.setText(bean2.getContent());
            holder.secondReplyContent.setPaintFlags(holder.secondReplyContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        holder.secondReplyUserName = holder.secondReplyItem.findViewById(R.id.tv_user_name);
        holder.secondReplyUserName.setText(bean2.getNick());
        holder.secondReplyLevel = holder.secondReplyItem.findViewById(R.id.tv_level);
        holder.secondReplyLevel.setText(String.format("\u7b49\u7ea7%s\uff1a %s", bean2.getLevel().getId(), bean2.getLevel().getName()));
        holder.secondReplyTime = holder.secondReplyItem.findViewById(R.id.tv_discuss_time);
        // create_time is parsed as a long here as well, so it must be numeric.
        holder.secondReplyTime.setText(DateUtils.getCommentTime(Long.parseLong(bean2.getCreate_time())));
        // Clicking a reply opens the detail page of the parent comment
        holder.secondReplyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DiscussDetailActivity.class);
                intent.putExtra("commentId", commentId);
                intent.putExtra("isBuy", isBuy);
                mContext.startActivity(intent);
            }
        });
        // The more-replies hint lives inside the second reply's layout, so it exists only once the
        // second reply has been bound for this row.
        holder.moreRepliesText = holder.secondReplyItem.findViewById(R.id.tv_more_reply);
        holder.secondReplyDivider = holder.secondReplyItem.findViewById(R.id.view_sub_item_divider);
    }

    /**
     * Changing this takes effect on the next tap in any row, because the listeners read the field
     * directly instead of a copy made at bind time.
     */
    public void setIsBuy(boolean buy) {
        isBuy = buy;
    }

    public static class ViewHolder {
        public TextView secondReplyTime;
        public IconTextView secondReplyLikeIcon;
        public TextView secondReplyLikeNum;
        public TextView secondReplyLevel;
        public TextView moreRepliesText;
        public TextView secondReplyUserName;


        public TextView firstReplyTime;
        public IconTextView firstReplyLikeIcon;
        public TextView firstReplyLikeNum;
        public TextView firstReplyLevel;
        public TextView firstReplyUserName;

        public TextView firstReplyContent;
        public TextView secondReplyContent;
        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        public TextView tvUserName;
        @BindView(R.id.tv_level)
        public TextView tvLevel;
        @BindView(R.id.tv_discuss_time)
        public TextView tvDiscussTime;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.ll_info_container)
        public LinearLayout llInfoContainer;
        @BindView(R.id.tv_sub_comments_num)
        public TextView tvSubCommentsNum;
        @BindView(R.id.itv_like)
        public IconTextView itvLike;
        @BindView(R.id.tv_comment_like_num)
        public TextView tvCommentLikeNum;
        @BindView(R.id.ll_container)
        public LinearLayout llContainer;
        @BindView(R.id.view_divider_line)
        public View viewDividerLine;

        @BindView(R.id.first_reply_item_stub)
        public ViewStub firstReplyItemStub;
        @BindView(R.id.first_delete_reply_item_stub)
        public ViewStub firstDeleteReplyItemStub;
        @BindView(R.id.second_reply_item_stub)
        public ViewStub secondReplyItemStub;
        @BindView(R.id.second_delete_reply_item_stub)
        public ViewStub secondDeleteReplyItemStub;

        public View firstReplyItem;
        public View secondReplyItem;
        public View firstReplyDivider;
        public View secondReplyDivider;
        public TextView firstReplyExtraText;

        public ViewHolder(View rootView) {
            // ButterKnife.bind runs the generated binding, which fails if any annotated id is
            // missing from rootView. The returned Unbinder is not kept.
            ButterKnife.bind(this, rootView);
        }
    }
}
