/*
 * Renders the answer card grid shown after exercises have expired. Each cell shows the 1-based
 * question number, and its background comes from the exercise's tested and istrue fields: right,
 * wrong or not attempted. Cell taps go to a listener of RecyclerViewVipTeacherAdapter's
 * OnItemClickListener type, which is set through setOnItemClickListener.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.model.Exercise;

import java.util.List;

/**
 * 答题卡的adapter，用于题目过期后显示
 */
public class RecyclerViewAnswerCardExpireAdapter extends RecyclerView.Adapter<RecyclerViewAnswerCardExpireAdapter.ViewHolder> {
    private List<Exercise> exercises;
    private Context context;
    /**
     * Typed as RecyclerViewVipTeacherAdapter's listener interface, not the nested interface
     * declared at the bottom of this class.
     */
    private RecyclerViewVipTeacherAdapter.OnItemClickListener onItemClickListener;

    public RecyclerViewAnswerCardExpireAdapter(Context context, List<Exercise> mData){
        exercises=mData;
    }
    @Override
    public RecyclerViewAnswerCardExpireAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =LayoutInflater.from(parent.getContext());
        RecyclerViewAnswerCardExpireAdapter.ViewHolder holder = new RecyclerViewAnswerCardExpireAdapter.ViewHolder(inflater.inflate(R.layout.item_grid_num,parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewAnswerCardExpireAdapter.ViewHolder holder, int position) {
        Exercise exercise=exercises.get(position);
        // Numbers are 1-based, so position 0 shows "1" and position 9 shows "10".
        holder.numberView.setText((position+1)+"");

        // An untested exercise always gets blue text on the undo background, whatever istrue
        // holds. A tested one gets white text, with the right background only when istrue equals
        // 1; any other value counts as wrong.
        if (exercise.tested){
            holder.numberView.setTextColor(Color.WHITE);
            if(exercise.istrue==1){
                holder.numberView.setBackgroundResource(R.drawable.bg_exercise_right);
            }else{
                holder.numberView.setBackgroundResource(R.drawable.bg_exercise_wrong);
            }
        }else{
            holder.numberView.setTextColor(0xff1997eb);
            holder.numberView.setBackgroundResource(R.drawable.bg_exercise_undo);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView numberView;

        public ViewHolder(View v) {
            super(v);
            numberView=(TextView) v.findViewById(R.id.tv_num);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //注意这里使用getLayoutPosition方法获取position
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(RecyclerViewVipTeacherAdapter.OnItemClickListener onRecyclerViewListener) {
        this.onItemClickListener = onRecyclerViewListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
