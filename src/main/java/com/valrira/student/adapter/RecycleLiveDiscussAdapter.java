/*
 * Shows live discussion messages in a RecyclerView as lines of the form "nick : content", with the
 * rows taken from the list held by BaseRvAdapter. onCreateViewHolder inflates a row, and the
 * ViewHolder binds its views through ButterKnife. onBindViewHolder then picks the colouring.
 * Messages from the current user are shown all in orange. Other messages get dark text, with the
 * nick and colon in the theme blue. The current user id is read from CacheUtils on every bind.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.LiveDiscussBean;
import com.obvimex.libutil.cache.CacheUtils;

import java.util.List;

public class RecycleLiveDiscussAdapter extends BaseRvAdapter<LiveDiscussBean ,RecycleLiveDiscussAdapter.ViewHolder> {
    public RecycleLiveDiscussAdapter(Context mContext, List<LiveDiscussBean> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LiveDiscussBean data=mList.get(position);
        String str=data.getNick()+" : "+data.getContent();
        // index is the first ':' in str, so a nick that itself contains a colon cuts the span
        // short. Example: nick "Ann" and content "hi" give "Ann : hi" with index 4, so the span
        // covers positions 0 to 5, "Ann :".
        int index=str.indexOf(":");
        // getUid() must be non-null here because equals is called on it. A missing cached id just
        // makes the row count as someone else's.
        if (data.getUid().equals(CacheUtils.getString(mContext, "USER_ID"))){
            // Both branches set the text colour because a recycled row may still carry the colour
            // from the other branch.
            holder.tvComment.setTextColor(ContextCompat.getColor(mContext,R.color.font_orange));
            holder.tvComment.setText(str);
        }else {
            holder.tvComment.setTextColor(ContextCompat.getColor(mContext,R.color.font_33));
            SpannableString spannableString=new SpannableString(str);
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.theme_blue));
            spannableString.setSpan(colorSpan,0,index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvComment.setText(spannableString);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout attributes are not resolved
        // against the RecyclerView.
        View view=LayoutInflater.from(mContext).inflate(R.layout.live_discuss_item_layout,null);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_comment)
        public TextView tvComment;
        @BindView(R.id.rl_time_lien)
        public RelativeLayout timeLineContainer;
        @BindView(R.id.tv_time_line)
        public TextView timeLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
