/*
 * Reports when a list laid out by a LinearLayoutManager has scrolled to its end, so a subclass can
 * load the next page. The loading flag and previousTotal act as a latch. After onLoadMore fires,
 * no further call happens until the item count grows past the recorded total, so a load that adds
 * no items stops further paging.
 */
package com.valrira.student.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: recyclerview滚动到底部无限加载
 */

public abstract class OnRecylerViewScrollEndLessListener extends RecyclerView.OnScrollListener {

    /**
     * Number of items before the end at which paging starts. Zero means the last item must be on
     * screen.
     */
    private static final int offset=0;
    // 页数起始值
    private int currentPage = 0;
    // 主要用来存储上一个totalItemCount
    private int previousTotal = 0;

    // LayoutManager
    private LinearLayoutManager layoutManager;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    //是否正在loading
    private boolean loading = true;

    public abstract void onLoadMore(int currentPage);

    public OnRecylerViewScrollEndLessListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // loading starts as true, so the first scroll with items only records the current count in
        // previousTotal.
        if (loading) {
            if (totalItemCount > previousTotal) {
                // 说明数据已经加载结束
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 20 items, 8 visible, first visible position 12. Since 20-8-0=12 ≤ 12,
        // currentPage becomes 1 and onLoadMore(1) runs.
        if (!loading && totalItemCount - visibleItemCount - offset <= firstVisibleItem) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }
}
