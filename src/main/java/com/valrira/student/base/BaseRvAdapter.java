/*
 * Holds list data for a RecyclerView adapter in mList, together with an optional header and footer
 * view that take the first and last adapter positions. The add, remove, clearAll and addALL
 * variants change only mList and send no change notice. upData, addOneDataLast and the AndUpdata
 * methods also notify RecyclerView. An ItemClickListener can be stored with setClickListener, but
 * this class never calls it.
 */
package com.valrira.student.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.util.IconFont;
import com.obvimex.libutil.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<E> mList = new ArrayList<>();
    public Context mContext;
    public LayoutInflater mInflater;
    public Typeface iconfont;
    public ImageManager mImageManager;

    /**
     * A null list leaves mList empty. A non-null list has its elements added to the adapter's own
     * ArrayList, so later changes to the caller's list are not seen.
     */
    public BaseRvAdapter(Context context, List<E> list) {
        this(context);
        if (list != null) {
            mList.addAll(list);
        }
    }

    public BaseRvAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        iconfont = IconFont.getInstance();
        mImageManager = ImageManager.getInstance();
    }

    public List<E> getData() {
        return mList;
    }

    //向mList增加数据
    public void add(E e) {
        mList.add(e);
    }

    //从mList删除数据
    public void remove(E e) {
        mList.remove(e);
    }

    //清空mList数据
    public void clearAll() {
        mList.clear();//清空列表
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
     * 在末尾添加一个子项
     */
    public void addOneDataLast(E entity){
        mList.add(entity);
        // The adapter position of the new item, one past its mList index when a header is set.
        notifyItemInserted(mHeaderView == null ? mList.size()-1 : mList.size());
    }

    public ItemClickListener listener;

    /**
     * 设置监听器
     */
    public void setClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClickListner(View v, int position);
    }

    public View mHeaderView;
    public View mFooterView;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The header takes priority at position 0. With 3 items, a header and a footer, the count
        // is 5: position 0 is TYPE_HEADER, 4 is TYPE_FOOTER and 1 to 3 are TYPE_NORMAL. With an
        // empty list the two views alone take positions 0 and 1.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Each header or footer that is set adds one slot to the data size.
        int count = mList.size();
        count = mHeaderView == null ? count : count + 1;
        count = mFooterView == null ? count : count + 1;
        return count;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            }
        }
    }

    public void addALL(List<E> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mList.addAll(list);
    }

    public void addALLInFirst(List<E> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Items are inserted at index 0 in their given order, ahead of the existing data.
        mList.addAll(0,list);
    }

    /**
     * 把数据加载在List尾部并update
     */
    public void addAllAndUpdata(List<E> list) {
        addALL(list);
        notifyDataSetChanged();
    }

    /**
     * 把数据加载在List头部并update
     */
    public void addAllInFirstAndUpdata(List<E> list) {
        addALLInFirst(list);
        notifyDataSetChanged();
    }

}
