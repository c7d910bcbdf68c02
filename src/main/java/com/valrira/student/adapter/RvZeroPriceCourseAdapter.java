/*
 * Shows a list of free courses, each as a title plus a button whose label and background depend on
 * whether the course was already claimed. The base adapter holds the context and list. Rows are
 * inflated in onCreateViewHolder and their views bound through ButterKnife in the holder. Button
 * taps are forwarded to a listener the caller registers with setButtonClickListener.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.ZeroPriceCourseBean;

import java.util.List;

public class RvZeroPriceCourseAdapter extends BaseRvAdapter<ZeroPriceCourseBean.DataEntity, RvZeroPriceCourseAdapter.ViewHolder> {

    /**
     * Must be set before the first button tap, because onClick calls it without a null check.
     */
    public ButtonClickListener mListener;

    public RvZeroPriceCourseAdapter(Context mContext, List<ZeroPriceCourseBean.DataEntity> mList) {
        super(mContext);
        addALL(mList);

    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        ZeroPriceCourseBean.DataEntity item = mList.get(position);
        // A have_buy of 0 shows the claim label with the unclicked background; any other value,
        // such as 1, shows the watch label with the clicked background. Both branches set text and
        // background because a recycled holder keeps the previous row's state.
        if (item.getHave_buy() == 0) {
            holder.btnCourseState.setText("点击领取");
            holder.btnCourseState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.zero_price_item_btn_unclick));
        } else {
            holder.btnCourseState.setText("去观看");
            holder.btnCourseState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.zero_price_item_btn_clicked));
        }
        holder.btnCourseState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not taken from the bind argument, so
                // it stays correct after items above are inserted or removed without rebinding
                // this row. The listener gets the whole row view, not the button.
                int pos = holder.getLayoutPosition();
                mListener.onButtonClickListener(holder.itemView, pos);
            }
        });
        holder.tvCourseName.setText(item.getTitle());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the item root's layout params against the
        // RecyclerView, while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_zero_price_course, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_zero_price_course)
        public TextView tvCourseName;
        @BindView(R.id.btn_item_zero_price_course)
        public Button btnCourseState;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ButtonClickListener {
        void onButtonClickListener(View v, int pos);
    }
}
