package com.valrira.student.util.rvUtils.rvDiff;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.obvimex.libhttp.model.StandardTaskBean;

import java.util.List;

/**
 * Diff of the task list before and after a group is expanded or collapsed. Rows are the same item
 * when they are the same bean; their contents are the same when the shown fields match. Both lists
 * share the beans, so the old expand flags are kept when the callback is made: make it before the
 * group's flag is toggled.
 */
public class TaskStandardListDiffCallback extends DiffUtil.Callback {
    private final List<StandardTaskBean> oldList;
    private final List<StandardTaskBean> newList;
    private final int[] oldExpandFlags;

    public TaskStandardListDiffCallback(List<StandardTaskBean> oldList, List<StandardTaskBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
        oldExpandFlags = new int[oldList.size()];
        for (int i = 0; i < oldExpandFlags.length; i++) {
            oldExpandFlags[i] = oldList.get(i).getExpandFlag();
        }
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition) == newList.get(newItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        StandardTaskBean oldBean = oldList.get(oldItemPosition);
        StandardTaskBean newBean = newList.get(newItemPosition);
        return TextUtils.equals(oldBean.getTitle(), newBean.getTitle())
                && TextUtils.equals(oldBean.getDescription(), newBean.getDescription())
                && oldBean.getComplete() == newBean.getComplete()
                && oldExpandFlags[oldItemPosition] == newBean.getExpandFlag();
    }
}
