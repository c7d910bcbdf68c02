/*
 * Lists downloaded exercise PDFs and supports an edit mode for picking and deleting them.
 * Alongside the list, the adapter keeps two pieces of state: the editing flag, which shows the
 * select icons, and selectedList, which holds the picked entries. A tap on a select icon updates
 * both the entry's own selected flag and selectedList, then reports through
 * OnSelectChangeListener. selectAll, cancelSelectAll, startEdit and endEdit change this state and
 * redraw all rows, and delete removes the picked entries from disk, from the database and from the
 * list.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.model.ExercisePDFInfo;
import com.valrira.student.sqlite.DBManager;
import com.obvimex.libutil.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RvExerciseDownloadAdapter extends BaseRvAdapter<ExercisePDFInfo, RvExerciseDownloadAdapter.ViewHolder> {
    private boolean editing;
    /**
     * This list decides selection across rebinding, because every bind resets each entry's
     * selected flag from it.
     */
    private List<ExercisePDFInfo> selectedList = new ArrayList<>();
    private DBManager dbManager;

    private OnExerciseShareClickListener shareClickListener;
    public interface OnExerciseShareClickListener{
        void OnExerciseShareClick(ExercisePDFInfo exercisePDFInfo);
    }

    public void setOnExerciseShareClickListener(OnExerciseShareClickListener listener){
        this.shareClickListener = listener;
    }

    private OnSelectChangeListener selectChangeListener;
    public interface OnSelectChangeListener{
        void onSelected(boolean isOneSelected);
        void onSelectAll(boolean isAllSelected);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener){
        this.selectChangeListener = listener;
    }

    public RvExerciseDownloadAdapter(Context mContext, List<ExercisePDFInfo> mList) {
        super(mContext, mList);
        // The DBManager is built from the same context and is used only by delete.
        dbManager = new DBManager(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise_download, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ExercisePDFInfo exercisePDFInfo = mList.get(position);
        // contains compares entries with equals, so a selection survives rebinding as long as the
        // same entries stay in mList.
        if (selectedList.contains(exercisePDFInfo)) {
            exercisePDFInfo.setSelected(true);
            holder.ivSelect.setImageResource(R.mipmap.icon_selected);
        } else {
            exercisePDFInfo.setSelected(false);
            holder.ivSelect.setImageResource(R.mipmap.icon_normal);
        }
        // The title's right margin is changed in place: 25dp while the select icon shows and 60dp
        // otherwise.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.tvTitle.
                getLayoutParams();
        if (editing) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            params.rightMargin = DensityUtil.dip2px(mContext, 25);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
            params.rightMargin = DensityUtil.dip2px(mContext, 60);
        }
        // Only the last row hides its divider; with 3 items, for example, that is position 2.
        if (position == mList.size() - 1) {
            holder.viewDivider.setVisibility(View.GONE);
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
        }

        holder.tvTitle.setText(exercisePDFInfo.getTitle());
        holder.tvQNum.setText("数量：共" + exercisePDFInfo.getqNum() + "题");

        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download button reports a share click for this entry, and nothing happens if
                // no listener has been set.
                if (shareClickListener!= null){
                    shareClickListener.OnExerciseShareClick(exercisePDFInfo);
                }
            }
        });

        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting always reports onSelectAll(false) and reports onSelected(false) only
                // once the list is empty. Selecting reports onSelected(true), and also
                // onSelectAll(true) when the counts match, for example when the third of 3 items
                // is picked.
                if (exercisePDFInfo.isSelected()) {
                    exercisePDFInfo.setSelected(false);
                    holder.ivSelect.setImageResource(R.mipmap.icon_normal);
                    selectedList.remove(exercisePDFInfo);
                    if (selectChangeListener != null) {
                        selectChangeListener.onSelectAll(false);
                        if (selectedList.size() == 0) {
                            selectChangeListener.onSelected(false);
                        }
                    }
                } else {
                    exercisePDFInfo.setSelected(true);
                    holder.ivSelect.setImageResource(R.mipmap.icon_selected);
                    selectedList.add(exercisePDFInfo);
                    if (selectChangeListener != null) {
                        selectChangeListener.onSelected(true);
                        if (selectedList.size() == mList.size()) {
                            selectChangeListener.onSelectAll(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies every entry into selectedList and redraws, so each bind marks its row selected; no
     * select listener callback fires here.
     */
    public void selectAll() {
        selectedList.clear();
        selectedList.addAll(mList);
        notifyDataSetChanged();
    }

    public void cancelSelectAll() {
        selectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the flag changes here; the redraw then shows the select icons and narrows the title
     * margin on every row.
     */
    public void startEdit() {
        editing = true;
        notifyDataSetChanged();
    }

    public void endEdit() {
        editing = false;
        notifyDataSetChanged();
    }

    /**
     * For each picked entry, deletes its file if it exists and then its database record.
     * Afterwards the picked entries are removed from mList and the selection is cleared before the
     * redraw.
     */
    public void delete() {
        for (ExercisePDFInfo ePDFInfo : selectedList) {
            File file = new File(ePDFInfo.getPath());
            if (file.exists()) {
                file.delete();
            }
            dbManager.deleteExcrcisePDF(ePDFInfo);
        }
        mList.removeAll(selectedList);
        selectedList.clear();
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_q_num)
        public TextView tvQNum;
        @BindView(R.id.layout_play)
        public RelativeLayout layoutPlay;
        @BindView(R.id.btn_download)
        public Button btnDownload;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;
        @BindView(R.id.view_divider)
        public View viewDivider;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
