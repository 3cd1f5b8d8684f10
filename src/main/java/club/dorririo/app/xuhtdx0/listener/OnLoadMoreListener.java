/*
 * Scroll listener that calls the abstract onLoadMore when the adapter's final item sits exactly on
 * the RecyclerView's inner bottom edge. A subclass supplies onLoadMore, and this class is attached
 * to a RecyclerView as its scroll listener. The check runs on every scroll callback, so each
 * callback that still meets the condition calls onLoadMore again.
 */
package club.dorririo.app.xuhtdx0.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The last attached child is null when the layout manager holds no children, as with an
        // empty list, and the null check then skips loading.
        super.onScrolled(recyclerView, dx, dy);
        // 获取最后一个子view
        View lastChild = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
        if (lastChild != null) {
            int lastItemBottom = lastChild.getBottom();
            // For example, a height of 800 and a bottom padding of 20 give 780, so a last child
            // whose bottom is exactly 780 counts as flush.
            int recyclerBottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            //获取当前最后一个个view的位置索引
            int currentPosition = recyclerView.getLayoutManager().getPosition(lastChild);
            //判断最底下的条目位置和当前view的位置
            if (lastItemBottom == recyclerBottom && currentPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                //上拉加载更多
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();
}
