/*
 * Base list adapter that reuses item views through holders: subclasses give a layout id, build a
 * holder from an inflated view and bind one item into it. getView reuses a recycled view only when
 * its stored view-type tag matches the type of the position, and otherwise inflates and tags a new
 * view. setClickListener stores position, data and holder as view tags, so the adapter itself can
 * act as one shared listener and route child clicks to the subclass's four-argument onClick.
 * updateSingleItem and updateSingleItemByPos rebind one visible row in place without refreshing
 * the whole list.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.toast.ToastUtil2;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.List;

public abstract class HolderAdapter<T> extends BaseListAdapter<T> implements View.OnClickListener {

    public HolderAdapter(Context context, List<T> listData) {
        super(context, listData);
    }

    /** Base class of the view holders built by this adapter */
    public static class ViewHolder{

	}

    /** Use this method to output your item layout xml id */
	public abstract int getConvertViewId(int position);

    /**
     * This method bind data to holder's view
     */
    public abstract void  bindViewDatas(ViewHolder holder,T t,int position);

    /**
     * use this method to construct holder object which you have retrive from your layout xml
     */
    public abstract ViewHolder buildHolder(View convertView, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // -1 matches no real view type, so a recycled view without a type tag is always
        // re-inflated.
        int viewTypeTag = -1;
        Object tag = null;
        if (convertView != null && (tag = convertView.getTag(R.id.main_view_type)) instanceof Integer) {
            viewTypeTag = (Integer) tag;
        }

        ViewHolder holder;
        if (convertView != null  && viewTypeTag == type ) {
            // The default tag holds the holder and the main_view_type tag holds the type, and both
            // are set together in the else branch.
            holder = (ViewHolder) convertView.getTag();
        } else {
            int layoutId = getConvertViewId(position);
            convertView = layoutInflater.inflate(layoutId, parent, false);
            holder = buildHolder(convertView,position);
            convertView.setTag(holder);
            convertView.setTag(R.id.main_view_type, type);
        }
        // In debug builds an out-of-range position throws. Otherwise the view is returned without
        // being bound and keeps its previous content.
        if (position < getCount()) {
            T t = (T) getItem(position);
            bindViewDatas(holder, t, position);
        } else {
            if (ConstantsOpenSdk.isDebug)
                throw new RuntimeException(getClass().getName() + " error:getView listData:" + listData + "position:" + position);
        }

		return convertView;
	}

    @Override
    public void onClick(View view) {
        // Expects the view to have been set up by setClickListener, since the position tag is
        // unboxed straight to int.
        int position = (Integer) view.getTag(R.id.framework_view_holder_position);
        T data = (T) view.getTag(R.id.framework_view_holder_data);
        ViewHolder holder = (ViewHolder) view.getTag(R.id.framework_view_holder);
        onClick(view,data, position,holder);
    }

	/** This method is for item child view click*/
    public abstract void onClick(View view,T data, int position, ViewHolder holder);

    /**
     * Tags live on the view, so calling this again on a recycled view replaces the previous row's
     * position, data and holder.
     */
    public void setClickListener(View view, T data, int position, ViewHolder holder){
        if (view==null) return;
        view.setOnClickListener(this);
        view.setTag(R.id.framework_view_holder_position, new Integer(position));
        view.setTag(R.id.framework_view_holder_data, data);
        view.setTag(R.id.framework_view_holder, holder);
    }


    public void showToast(String text) {
        if (context != null) {
            ToastUtil2.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新listview中的某一个数据项
     * @param listView listview
     * @param obj 数据项
     */
    public void updateSingleItem(ListView listView,T obj){
        int firstVisiblePosition= listView.getFirstVisiblePosition();
        int lastVisiblePosition= listView.getLastVisiblePosition();

        // indexOf comes from the base adapter, and -1 means the item is not in the list.
        int position = indexOf(obj);
        if (position == -1) {
            Logger2.log("HolderAdapter", "没有找到数据，position == -1");
            return;
        }
        // ListView positions count header rows, so the data position is shifted by the header
        // count before the range check. For example, with 2 headers, first visible 3 and data
        // position 4, the list position is 6 and the child index is 4-3+2=3.
        if (position + listView.getHeaderViewsCount() >= firstVisiblePosition
                && position + listView.getHeaderViewsCount() <= lastVisiblePosition) {
            View convertView= listView.getChildAt(position-firstVisiblePosition + listView.getHeaderViewsCount());
            updateViewItem(convertView, position);
        }
    }

    /**
     * Update the data for the single item in the listview
     * @param listView listview
     * @param position 数据位置
     */
    public void updateSingleItemByPos(ListView listView,int position){
        int firstVisiblePosition= listView.getFirstVisiblePosition();
        int lastVisiblePosition= listView.getLastVisiblePosition();

        // The child index below adds the header count to the offset from the first visible row.
        if (position>=firstVisiblePosition
                && position <= lastVisiblePosition) {
            View convertView= listView.getChildAt(position-firstVisiblePosition + listView.getHeaderViewsCount());
            updateViewItem(convertView, position);
        }
    }

    /**
     * 刷新视图item
     * @param itemView 项视图
     * @param position position
     */
    public void updateViewItem(View itemView,int position){
        // Bad input throws in debug builds and returns quietly otherwise.
        if (listData == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("your listData is Null");
            }
            return;
        }
        if (itemView == null || position < 0 || position > listData.size() - 1) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("itemView == null Or position error; position = " + position + " listData size = " + listData.size());
            }
            return;
        }

        // Rebinds only when the row's default tag holds a ViewHolder, which getView sets on every
        // view it inflates.
        Object obj= itemView.getTag();
        if( obj instanceof ViewHolder){
            ViewHolder holder= (ViewHolder)obj;
            T t= listData.get(position);
            bindViewDatas(holder, t,position);
        }
    }
}
