/*
 * A RecyclerView that calls the listener's onLoadMore when a downward scroll reaches the adapter's
 * last item. The scroll listener added in init asks isAtLastItem, which handles linear and
 * staggered-grid layout managers. loadMore sets loadingMore, which blocks further calls until the
 * caller calls loadMoreComplete. setEnableLoad switches the feature off.
 */
package com.ixmevia.hipal.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * 滑到底部时自动加载更多的RecyclerView。加载中不会再次触发，直到调用loadMoreComplete。
 */
public class LoadMoreRecyclerView extends RecyclerView {

	private boolean enableLoad = true;
	private boolean loadingMore = false;
	private boolean hasStickyHeader = false;
	private onLoadingMoreListener listener;

	public LoadMoreRecyclerView(Context context) {
		super(context);
		init();
	}

	public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls count, so a list too short to scroll never triggers a
				// load.
				if (dy > 0 && isAtLastItem()) {
					loadMore();
				}
			}
		});
	}

	private boolean isAtLastItem() {
		LayoutManager manager = getLayoutManager();
		Adapter adapter = getAdapter();
		if (manager == null || adapter == null || adapter.getItemCount() == 0) {
			return false;
		}
		int last;
		if (manager instanceof LinearLayoutManager) {
			last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
		} else if (manager instanceof StaggeredGridLayoutManager) {
			// Each span reports its own last visible position and the largest is used; for
			// example, spans [8, 9] with 10 items give 9, which is at least 10 − 1.
			int[] into = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
			last = into[0];
			for (int position : into) {
				last = Math.max(last, position);
			}
		} else {
			// GridLayoutManager is a LinearLayoutManager and takes the first branch; any other
			// manager never triggers a load.
			return false;
		}
		return last >= adapter.getItemCount() - 1;
	}

	private void loadMore() {
		if (enableLoad && !loadingMore && listener != null) {
			// The flag is set before the callback, so scroll events raised during onLoadMore
			// cannot call it again. Until loadMoreComplete is called, no further load is started.
			loadingMore = true;
			listener.onLoadMore();
		}
	}

	public void setOnLoadingListener(onLoadingMoreListener listener) {
		this.listener = listener;
	}

	public void loadMoreComplete() {
		loadingMore = false;
	}

	public void setEnableLoad(boolean enableLoad) {
		this.enableLoad = enableLoad;
	}

	/** The sticky headers are drawn by an item decoration that the caller adds. */
	public void setHasStickyHeader(boolean hasStickyHeader) {
		this.hasStickyHeader = hasStickyHeader;
	}

	public RecyclerView getRecyclerView() {
		return this;
	}

	/**
	 * Some screens implement onLoadMore and others onLoadingMore; the list calls onLoadMore,
	 * which by default hands on to onLoadingMore.
	 */
	public interface onLoadingMoreListener {
		/**
		 * The default hands on to onLoadingMore, so screens may implement either method.
		 */
		default void onLoadMore() {
			onLoadingMore();
		}

		default void onLoadingMore() {
		}
	}
}
