/*
 * Shows a row of video index labels, and the adapter tracks a single selection through
 * selectedView. Taps go through selectItem, and so does binding a data item marked selected.
 * selectItem clears the old label, marks the new one and tells the listener. The listener fires
 * only when the selected label view actually changes. Binding an unselected item clears that
 * label, and also drops selectedView if it pointed to that label.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libutil.DensityUtil;

import java.util.List;

public class RecycleVideoIndexAdapter extends BaseRvAdapter<RecycleVideoIndexAdapter.VideoIndexData,RecycleVideoIndexAdapter.ViewHolder> {
    public RecycleVideoIndexAdapter(Context mContext, List<VideoIndexData> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VideoIndexData data=mList.get(position);
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) holder.llContainer.getLayoutParams();
        if (position==0){
            // Only the first label gets a 13.5dp left margin. The others are reset to 0 because
            // holders are recycled.
            layoutParams.leftMargin= DensityUtil.dip2px(mContext,13.5f);
        }else {
            layoutParams.leftMargin= DensityUtil.dip2px(mContext,0);
        }
        // A selected item goes through selectItem during binding, which can fire the listener.
        // Otherwise this label is cleared, and selectedView is dropped if it was this label.
        if (data.isSelected()){
            selectItem(holder);
        }else {
            holder.tvVideoIndex.setSelected(false);
            if (selectedView == holder.tvVideoIndex) selectedView = null;
        }
        holder.tvVideoIndex.setText(data.getIndexStr());
        // A new listener is set on every bind. It captures this holder, so a tap selects whatever
        // item the holder currently shows.
        holder.tvVideoIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecycleVideoIndexAdapter.selectViewHolder(RecycleVideoIndexAdapter.this,holder);
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.video_index_item_layout,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    /**
     * The label view last selected, compared by identity. Because holders are recycled, it refers
     * to a view rather than to a position.
     */
    private View selectedView;
    /**
     * Static entry point used by the click listener. It forwards to the private selectItem of the
     * given adapter.
     */
    public static void selectViewHolder(RecycleVideoIndexAdapter videoIndexAdapter, ViewHolder viewHolder) {
        videoIndexAdapter.selectItem(viewHolder);
    }

    private void selectItem(ViewHolder viewHolder) {
        // Example: tapping label A and then label B clears A, selects B and fires the listener
        // once for B. Tapping B again skips this block and fires nothing.
        if (selectedView != viewHolder.tvVideoIndex) {
            if (selectedView != null) selectedView.setSelected(false);
            viewHolder.tvVideoIndex.setSelected(true);
            if (onItemClickListener != null) onItemClickListener.onItemClick(viewHolder);
        }
        // Set even when nothing changed, so rebinding a selected item keeps selectedView pointing
        // at that item's label.
        selectedView = viewHolder.tvVideoIndex;
    }

    /**
     * Optional. While it is null, the selection still changes but no one is notified.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_video_index)
        public TextView tvVideoIndex;
        @BindView(R.id.ll_container)
        public LinearLayout llContainer;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


    /**
     * An inner, non-static class, so each instance needs an enclosing adapter, for example
     * adapter.new VideoIndexData().
     */
    public class VideoIndexData {
        private String indexStr;
        private boolean selected;

        public String getIndexStr() {
            return indexStr;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setIndexStr(String indexStr) {
            this.indexStr = indexStr;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
