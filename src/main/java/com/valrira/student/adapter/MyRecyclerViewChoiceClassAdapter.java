/*
 * Lists classes in a recycler list with a join button on each row, passing the chosen class id to
 * a listener the screen registers. Rows are bound from the inherited list and inflater, with
 * ButterKnife filling the holder's views.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.ClassInfoNewBean;

import java.util.List;

public class MyRecyclerViewChoiceClassAdapter extends BaseRvAdapter<ClassInfoNewBean.ClassesBean, MyRecyclerViewChoiceClassAdapter.ViewHolder> {
    public MyRecyclerViewChoiceClassAdapter(Context mContext, List<ClassInfoNewBean.ClassesBean> mList) {
        super(mContext, mList);
    }

    /**
     * Static accessor for the listener; it returns null until setOnJoinClassClickListener is
     * called.
     */
    public static OnJoinClassClickListener getJoinClassClickListener(MyRecyclerViewChoiceClassAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ClassInfoNewBean.ClassesBean bean = mList.get(position);
        holder.tvClassName.setText(bean.getName());
        // A new click handler replaces the old one each time a row is rebound, so a recycled row
        // reports the class now at its position. The listener is read at click time, so one set
        // after binding still applies.
        holder.tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJoinClass(bean.getClass_id());
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_textview_choiceclass, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_class_name)
        public TextView tvClassName;
        @BindView(R.id.tv_join)
        public TextView tvJoin;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // 点击班级项监听
    private OnJoinClassClickListener listener;

    /**
     * Passing null stops join clicks from being reported, since the handler checks for null.
     */
    public void setOnJoinClassClickListener(OnJoinClassClickListener listener) {
        this.listener = listener;
    }

    public interface OnJoinClassClickListener {
        void onJoinClass(String classId);
    }
}
