/*
 * Shows a two-level report where subject rows head their module rows, all kept flat in mList as
 * TreeItems whose view type picks the row layout. A subject row sets its top margin, its
 * background and an expand/collapse toggle. Tapping the toggle inserts or removes that subject's
 * children after the first one directly in mList, then notifies the RecyclerView of that range.
 * The expanded flag is stored on the TreeItem, so it survives rebinding and decides which branch
 * the next tap takes.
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
import com.valrira.student.model.ReportListData;
import com.valrira.student.model.TreeItem;
import com.valrira.student.util.StringUtils;
import com.valrira.student.view.IconTextView;
import com.obvimex.libutil.DensityUtil;

import java.util.List;

public class RvAIReportAdapter extends BaseRvAdapter<TreeItem<ReportListData>, RecyclerView.ViewHolder> {

    public RvAIReportAdapter(Context mContext, List<TreeItem<ReportListData>> mList) {
        super(mContext, mList);
    }

    /**
     * These are the values returned by TreeItem.getViewType. SUBJECT_FLAG rows use
     * ParentViewHolder and MODULE_FLAG rows use ChildViewHolder.
     */
    public static final int SUBJECT_FLAG = 1;
    public static final int MODULE_FLAG = 2;

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the stored view type; every type other than SUBJECT_FLAG is bound as a
        // child row.
        int itemViewType = getItemViewType(position);
        if (itemViewType == SUBJECT_FLAG) {
            bindParentView(position, (ParentViewHolder) holder);
        } else {
            bindChildView(position, (ChildViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case SUBJECT_FLAG:
                View viewParent = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_ai_practice_subject_report, parent, false);
                viewHolder = new ParentViewHolder(viewParent);
                break;
            case MODULE_FLAG:
                View viewChild = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_ai_practice_module_report, parent, false);
                viewHolder = new ChildViewHolder(viewChild);
                break;
            // Any unknown view type gets the subject row layout and a ParentViewHolder.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_ai_practice_subject_report, parent, false);
                viewHolder = new ParentViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * When the item's data is null, the holder's views are left untouched.
     */
    private void bindChildView(int position, ChildViewHolder holder) {
        TreeItem<ReportListData> treeItem = mList.get(position);
        ReportListData data = treeItem.getData();
        if (data != null) {
            String moduleName = data.getName();
            TreeItem<ReportListData> parentTree = treeItem.getParentBean();

            // The module name is set first. It is replaced by the parent's name, a space and the
            // module name when both the parent and its data exist, so parent "A" with module "B"
            // reads "A B".
            holder.tvSubjectModule.setText(moduleName);
            if (parentTree != null) {
                ReportListData parentData = parentTree.getData();
                if (parentData != null) {
                    holder.tvSubjectModule.setText(parentData.getName()+" "+moduleName);
                }
            }

            // The count is turned into text by string concatenation, so 12 becomes "12". Passing
            // the int straight to setText would make it be read as a resource id.
            holder.tvPracticedNum.setText(data.getNumber() + "");
            holder.tvPracticedRate.setText(data.getRate());
        }
    }

    private void bindParentView(int position, final ParentViewHolder holder) {
        // The first row sits flush at the top, and every later subject row gets a 16dp gap. The
        // gap is converted to pixels for the screen density.
        if (position == 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            marginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            marginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 16);
        }
        final TreeItem<ReportListData> treeBean = mList.get(position);

        StringUtils.setLetterSpace(holder.tvSubject, 0.3f);

        // The name must be non-null, because a switch on a null String throws. Each listed name
        // picks its own background, and any other name reuses the background of the 小学数学 case.
        String subject = treeBean.getData().getName();
        holder.tvSubject.setText(subject);
        switch (subject) {
            case "语文":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_chinese_bg);
                break;
            case "小学数学":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_pm_bg);
                break;
            case "初中数学":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_mm_bg);
                break;
            case "高中数学":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_hm_bg);
                break;
            case "物理":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_physics_bg);
                break;
            case "化学":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_chemistry_bg);
                break;
            case "英语":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_english_bg);
                break;
            default:
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_pm_bg);
                break;
        }
        // The label and arrow are set from the stored flag on every bind, because holders are
        // reused across subjects.
        if (treeBean.isExpand()) {
            holder.tvExpandCollapse.setText("收起全部");
            holder.itvExpandCollapse.setText(R.string.up_triangle);
        } else {
            holder.tvExpandCollapse.setText("展开全部");
            holder.itvExpandCollapse.setText(R.string.down_triangle);
        }

        // The first child is always shown, so the toggle appears only when there are at least two
        // children.
        if (treeBean.getChildrenList() == null || treeBean.getChildrenList().size() <= 1) {
            holder.llExpandCollapse.setVisibility(View.GONE);
        }else {
            holder.llExpandCollapse.setVisibility(View.VISIBLE);
        }

        // The listener keeps this TreeItem, not the bound position, and finds the row by uuid on
        // each tap. Its indices therefore stay correct after rows above it have been inserted or
        // removed.
        holder.llExpandCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取本科目在列表中的下标，第一个子项始终显示，其余子项从下标+2处开始
                int firstIndex = getCurrentPosition(treeBean.getUuid());
                //已展开则收起其余子项，未展开则插入其余子项
                if (treeBean.isExpand()) {
                    treeBean.setExpand(false);
                    holder.tvExpandCollapse.setText("展开全部");
                    holder.itvExpandCollapse.setText(R.string.down_triangle);
                    // Removes every child after the first, since they sit directly after it. For a
                    // subject at index 3 with 4 children, this clears indices 5 to 7 and reports 3
                    // items removed starting at 5.
                    getListForRemove(RvAIReportAdapter.this).subList(firstIndex + 2, firstIndex + 2 + treeBean.getChildrenList().size() - 1).clear();
                    notifyItemRangeRemoved(firstIndex + 2, treeBean.getChildrenList().size() - 1);
                } else {
                    treeBean.setExpand(true);
                    holder.tvExpandCollapse.setText("收起全部");
                    holder.itvExpandCollapse.setText(R.string.up_triangle);
                    // Takes children 1 onward, skipping the first child that is always shown. With
                    // 4 children, this inserts 3 rows starting at firstIndex + 2.
                    List<TreeItem<ReportListData>> objectTreeBeans = treeBean.getChildrenList().subList(1, treeBean.getChildrenList().size());
                    // The list returned here is mList itself, so this edits the adapter's data
                    // before the insert is reported.
                    getListForInsert(RvAIReportAdapter.this).addAll(firstIndex + 2, objectTreeBeans);
                    notifyItemRangeInserted(firstIndex + 2, objectTreeBeans.size());
                }
            }
        });
    }


    /**
     * Both helpers return the adapter's own backing list, not a copy, so edits made through them
     * change the shown data directly.
     */
    public static List getListForRemove(RvAIReportAdapter adapter) {
        return adapter.mList;
    }

    public static List getListForInsert(RvAIReportAdapter adapter) {
        return adapter.mList;
    }


    /**
     * Scans in order for the first item whose uuid matches, ignoring case, and returns -1 when
     * none matches. The argument must be non-null because it is the receiver of equalsIgnoreCase.
     */
    public int getCurrentPosition(String uuid) {
        for (int i = 0; i < mList.size(); i++) {
            if (uuid.equalsIgnoreCase(mList.get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Holder for subject rows. Its fields are filled when ButterKnife.bind runs the matching
     * binding class.
     */
    public static class ParentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_subject)
        public TextView tvSubject;
        @BindView(R.id.tv_expand_collapse)
        public TextView tvExpandCollapse;
        @BindView(R.id.itv_expand_collapse)
        public IconTextView itvExpandCollapse;
        @BindView(R.id.ll_expand_collapse)
        public LinearLayout llExpandCollapse;

        public ParentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holder for module rows, filled by ButterKnife the same way as the subject holder.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_subject_module)
        public TextView tvSubjectModule;
        @BindView(R.id.tv_practiced_num)
        public TextView tvPracticedNum;
        @BindView(R.id.tv_practiced_rate)
        public TextView tvPracticedRate;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
