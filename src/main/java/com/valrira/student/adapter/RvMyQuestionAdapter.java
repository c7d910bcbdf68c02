/*
 * Lists the user's question-bank subjects, one row per MyQuestionSubjectData, with the subject's
 * image as the row background and its question count on top. Rows are inflated in
 * onCreateViewHolder and filled per position in onBindViewHolder from the list handed to the base
 * class.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.MyQuestionSubjectData;
import com.obvimex.libutil.DensityUtil;

import java.util.List;

/**
 * 我的题库列表适配器
 */

public class RvMyQuestionAdapter extends BaseRvAdapter<MyQuestionSubjectData, RvMyQuestionAdapter.ViewHolder> {
    public RvMyQuestionAdapter(Context mContext, List<MyQuestionSubjectData> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyQuestionSubjectData myQuestionSubjectData = mList.get(position);
        // The 108 by 133 dp sizes are converted to pixels for the current screen density before
        // being passed along with the image URL.
        mImageManager.loadUrlBackground(myQuestionSubjectData.getImg3x(),
                holder.llBg,
                DensityUtil.dip2px(mContext,108.0F),
                DensityUtil.dip2px(mContext,133.0F));
        // Concatenating with an empty string makes the count a String, so setText shows it as
        // text.
        holder.tvSubjectQuestionCount.setText(""+myQuestionSubjectData.getCounts());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's root gets its layout params from the
        // RecyclerView rather than from its own XML attributes.
        View inflate = mInflater.inflate(R.layout.item_rv_myquestion_store, null, false);
        return new ViewHolder(inflate);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_subject_question_count)
        public TextView tvSubjectQuestionCount;
        @BindView(R.id.ll_bg)
        public LinearLayout llBg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
