/*
 * Lists question-bank subjects in a grid. Each cell loads the subject's image URL as the
 * background of a LinearLayout and shows the subject's question count. Cells are recycled through
 * a ViewHolder in the view tag, and both the background and the count are set on every bind, so
 * nothing carries over from a previous subject.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.obvimex.libhttp.model.MyQuestionSubjectData;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ImageManager;

import java.util.List;

/**
 * 我的题库科目网格：每格以科目图片为背景，显示该科目的题目数量。
 */
public class GridViewQuesNumAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference. A null list gives an empty grid, but getItem assumes a non-null list and
     * a position inside it.
     */
    private List<MyQuestionSubjectData> subjects;

    public GridViewQuesNumAdapter(Context context, List<MyQuestionSubjectData> subjects) {
        mContext = context;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rv_myquestion_store, parent, false);
            holder = new ViewHolder();
            holder.tvSubjectQuestionCount = (TextView) convertView.findViewById(R.id.tv_subject_question_count);
            holder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyQuestionSubjectData subject = subjects.get(position);
        // The 108 by 133 dp size is passed through DensityUtil.dip2px with the context, and the
        // results are given with the URL as the size for the background load.
        ImageManager.getInstance().loadUrlBackground(subject.getImg3x(), holder.llBg,
                DensityUtil.dip2px(mContext, 108.0F),
                DensityUtil.dip2px(mContext, 133.0F));
        // Concatenating with an empty string makes the argument a String. That selects the
        // CharSequence overload of setText, so the count is shown as text.
        holder.tvSubjectQuestionCount.setText("" + subject.getCounts());
        return convertView;
    }

    public class ViewHolder {
        public TextView tvSubjectQuestionCount;
        public LinearLayout llBg;
    }
}
