/*
 * Supplies pages for a looping pager: views come from the subclass's createView and are reused per
 * view type. getView first asks the pool for the item's view type and only creates a view when
 * none is returned. recycle detaches a view and puts it back in that pool, creating a pool of five
 * on first use. notifyDataSetChanged pre-fills the pools with created views, then tells the
 * listener. mViewHolderMap keeps weak references to handed-out views by position, and release
 * clears it and detaches pooled views.
 */
package com.ximalaya.ting.android.miyataopensdk.view.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.miyataopensdk.framework.util.ListUtils2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Pools;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseLoopPagerAdapter<T extends AutoScrollViewPager.IViewPagerItem> implements ILoopPagerAdapter {
    public Context mContext;
    private List<T> mDataList;
    /**
     * Pools are keyed by getViewType, so views are only reused between items of the same type.
     */
    private ArrayMap<Integer, ItemPool> mViewCache = new ArrayMap<>();
    /**
     * Weak references mean that tracking a view here does not by itself keep a discarded page
     * alive.
     */
    public ArrayMap<Integer, WeakReference<View>> mViewHolderMap = new ArrayMap<>();
    private DataChangeListener mDataChangeListener;
    public BaseLoopPagerAdapter(Context context,List<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Counts distinct view types, so items with types 1, 2, 1 give 2.
     */
    private int getItemTypeCount(){
        List<T> dataList = mDataList;
        if(ListUtils2.isEmpty(dataList)){
            return 0;
        }
        Set<Integer> set = new HashSet<>(3);
        for(T t:dataList){
            set.add(t.getViewType());
        }
        return set.size();
    }

    public class ItemPool extends Pools.ObjectPool<View> {

        private ItemPool(int max) {
            super(max);
        }
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public int getItemType(int position) {
        // Gives -1 for a position outside the list or a null element.
        return getItem(position) != null ? getItem(position).getViewType() : -1;
    }

    @Override
    public View getView(int position, ViewGroup container) {
        T data = getItem(position);
        if (data == null) {
            return null;
        }
        ItemPool viewPool = mViewCache.get(data.getViewType());
        View result = null;
        if(viewPool != null){
            result = viewPool.acquire();
        }
        if (result == null) {
            result = createView(position, container);
            // A created view without layout params gets MATCH_PARENT in both directions so it
            // fills the page.
            ViewGroup.LayoutParams params = result.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            result.setLayoutParams(params);
        } else {
            // A pooled view may still be attached to an old container, so it is detached before
            // the caller adds it again.
            if (result.getParent() != null) {
                ((ViewGroup) result.getParent()).removeView(result);
            }
        }
        if (mViewHolderMap != null) {
            // Entries are keyed by position, so a later getView for the same position replaces the
            // earlier reference.
            mViewHolderMap.put(position, new WeakReference<>(result));
        }
        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        // Pools are filled before the listener runs, so views the listener requests can come from
        // them.
        updateCacheViewPools();
        if(mDataChangeListener != null){
            mDataChangeListener.onChanged(mDataList);
        }
    }

    /*
    缓存复用
     */
    @Override
    public void recycle(int position, Object objectValue) {
        // The position only selects the view type, so it must still index an item of the type the
        // view was built for.
        T data = getItem(position);
        if (data == null) {
            return;
        }
        ItemPool viewPool = mViewCache.get(data.getViewType());
        View object = null;
        if (objectValue instanceof View) {
            object = (View) objectValue;
        }
        if (object != null && object.getParent() != null) {
            ((ViewGroup) object.getParent()).removeView(object);
        }
        if(viewPool != null){
            viewPool.release((View) object);
        } else {
            // The first recycled view of a type creates that type's pool with capacity 5.
            viewPool = new ItemPool(5);
            viewPool.release((View) object);
            mViewCache.put(data.getViewType(),viewPool);
        }

        if (mViewHolderMap != null) {
            mViewHolderMap.remove(position);
        }
    }

    @Override
    public void release() {
        if (mViewHolderMap != null) {
            mViewHolderMap.clear();
        }

        if(mViewCache != null && mViewCache.size()>0){
            for(Map.Entry<Integer,ItemPool> viewPagerItemPoolEntry : mViewCache.entrySet()){
                ItemPool pools = viewPagerItemPoolEntry.getValue();
                // Each View found in the array from getPool is detached from its parent and its
                // slot set to null.
                Object[] views = pools.getPool();
                if(views != null){
                    int index = 0;
                    for(Object view : views){
                        if(view != null){
                            if(view instanceof View){
                                removeFromParent((View) view);
                                views[index] = null;
                            }
                        }
                        index++;
                    }
                }
            }
        }
    }

    private void updateCacheViewPools(){
        List<T> dataList = mDataList;
        if(ListUtils2.isEmpty(dataList)){
            return;
        }
        // typeCount is used only to size a new map when mViewCache is null.
        int typeCount = getItemTypeCount();
        int index = 0;
        if(mViewCache == null){
            mViewCache = new ArrayMap<>(typeCount);
        }
        try{
            // index advances once per item, so items of types A, A, B call createView with 0, then
            // 1 if A's pool is not full, then 2.
            for(T data : dataList){
                ItemPool pool = (ItemPool) mViewCache.get(data.getViewType());
                if(pool == null){
                    pool = new ItemPool(5);
                    pool.release(createView(index,null));
                    mViewCache.put(data.getViewType(),pool);
                    index++;
                    continue;
                }
                if(!pool.isPoolFull()){
                    pool.release(createView(index,null));
                }
                index++;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void removeFromParent(View view){
        if(view != null && view.getParent() != null){
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static class LoopViewHolder{
        public View mRootView;
        public LoopViewHolder(View view){
            mRootView = view;
        }
    }

    @Override
    public void setDataChangeListener(DataChangeListener listener){
        mDataChangeListener = listener;
        // Setting the listener immediately fills the pools and reports the current list to it.
        notifyDataSetChanged();
    }

    public void setDataList(List<T> dataList) {
        // A list judged the same by isSameList is ignored; pools and the listener are not updated
        // here, only by notifyDataSetChanged.
        if(ListUtils2.isSameList(dataList,mDataList)){
            return;
        }
        mDataList = dataList;
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0 to size minus 1 give null, which makes getView return null and
        // recycle do nothing.
        return mDataList != null && (position >= 0 && position <= mDataList.size() - 1)
                ? mDataList.get(position) : null;
    }
}
