/*
 * Keeps adapter data in mList for BaseRecyclerAdapter and reports its size as the adapter item
 * count, with the same helper fields and list methods as BaseRvAdapter. Only upData notifies
 * RecyclerView; add, remove, clearAll and addALL leave notifying to the caller.
 */
package com.valrira.student.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.util.IconFont;
import com.valrira.student.util.dialogUtils.DialogHelper;
import com.valrira.student.view.refreshview.recyclerview.BaseRecyclerAdapter;
import com.obvimex.libutil.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseXRvAdapter<E, VH extends RecyclerView.ViewHolder>
        extends BaseRecyclerAdapter<VH> {

    public List<E> mList = new ArrayList<>();
    public Context mContext;
    public DialogHelper dialogHelper;
    public LayoutInflater mInflater;
    public Typeface iconfont;
    public ImageManager mImageManager;

    public BaseXRvAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        iconfont = IconFont.getInstance();
        mImageManager = ImageManager.getInstance();
    }

    @Override
    public int getAdapterItemCount() {
        return mList.size();
    }

    public List<E> getData() {
        return mList;
    }

    public void add(E e) {
        mList.add(e);
    }

    public void remove(E e) {
        mList.remove(e);
    }

    public void clearAll() {
        mList.clear();
    }

    /**
     * 直接删除全部旧数据，并添加全部新数据
     */
    public void upData(List<E> mList) {
        // Clears first, so a null or empty new list leaves the adapter empty after the notify.
        clearAll();
        addALL(mList);
        notifyDataSetChanged();
    }

    /**
     * Uses BaseRvAdapter's ItemClickListener type, so the same listener implementations fit both
     * adapters.
     */
    public BaseRvAdapter.ItemClickListener listener;

    public void addALL(List<E> list) {
        // Null or empty lists are skipped without changing mList.
        if (list == null || list.size() == 0) {
            return;
        }
        mList.addAll(list);
    }

}
