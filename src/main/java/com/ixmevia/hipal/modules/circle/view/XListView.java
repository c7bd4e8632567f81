/*
 * A list that grows a header when pulled down at its top and a footer padding when pulled up at
 * its last row, then starts a refresh or a load through IXListViewListener. onTouchEvent turns
 * finger moves, damped by OFFSET_RADIO, into header height or footer padding. On release it
 * decides whether to start loading and hands the snap-back to a Scroller, which computeScroll
 * applies frame by frame. mScrollBack says which of the two views the Scroller drives.
 * mPullRefreshing and mPullLoading stop a second refresh or load from starting until the caller
 * calls stopRefresh or stopLoadMore.
 */
package com.ixmevia.hipal.modules.circle.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表
 * The header (hint and last refresh time) is the list's first header view, so item positions
 * given to OnItemClickListener are one higher than the adapter's. The footer is added with the
 * first adapter. Both are built in code.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * These hint states are shared by the header and the footer: normal, ready to release, and
	 * loading.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/**
	 * Finger movement is divided by this value, so a 90 px drag changes the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * A value of -1 means no gesture is being tracked. onTouchEvent sets it from the first event
	 * it sees and resets it on release.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Tells computeScroll whether the running Scroller animates the header height or the footer
	 * padding.
	 */
	private int mScrollBack;
	private IXListViewListener mListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * The header must be pulled past this height for a release to start a refresh, and it keeps
	 * this height while the refresh runs.
	 */
	private int mHeaderHeight;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	/**
	 * Guards setAdapter so the footer is added only once.
	 */
	private boolean mIsFooterReady = false;
	/**
	 * The footer padding must pass this value for a release to start a load.
	 */
	private int mPullLoadDelta;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mEnableAutoLoad = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// super is used so that this view becomes the list's own scroll listener, which lets
		// onScrollStateChanged drive auto-loading.
		super.setOnScrollListener(this);
		mHeaderHeight = dp(60);
		mPullLoadDelta = dp(50);

		mHeaderView = new LinearLayout(context);
		// The fixed-height content sits at the bottom of the header, so the hint shows from its
		// lower edge first as the header grows from 0.
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = newHint(context);
		mHeaderTime = newHint(context);
		mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// The header starts at height 0, so it stays hidden until pulled. Its height is the value
		// that updateHeaderHeight and computeScroll change.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		setHeaderState(STATE_NORMAL);
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHint = newHint(context);
		mFooterHint.setPadding(0, dp(12), 0, dp(12));
		mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Tapping the footer also loads more, under the same checks as in startLoadMore.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setFooterState(STATE_NORMAL);
		// The footer stays hidden until setPullLoadEnable(true) is called.
		mFooterView.setVisibility(View.GONE);
	}

	private TextView newHint(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return tv;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel. For example, 60 dp at density 1.5 gives 90.5, which is cast
		// to 90.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, as the last footer view.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE keeps the content's space, so a pull still stretches the header but shows no
		// hint, and release starts no refresh.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		// Both branches clear mPullLoading, so a running load is forgotten and a new one can
		// start.
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			mFooterView.setVisibility(View.GONE);
		} else {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
			mFooterView.setVisibility(View.VISIBLE);
		}
	}

	/** Loads more by itself when the list is scrolled to its last row. */
	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	/**
	 * Call this once refresh data has arrived. The header then animates back to 0.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
		setHeaderState(STATE_NORMAL);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		setFooterState(STATE_NORMAL);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Any unknown state shows the normal hint.
	 */
	private void setHeaderState(int state) {
		switch (state) {
		case STATE_READY:
			mHeaderHint.setText("松开刷新数据");
			break;
		case STATE_LOADING:
			mHeaderHint.setText("正在加载...");
			break;
		default:
			mHeaderHint.setText("下拉刷新");
			break;
		}
	}

	private void setFooterState(int state) {
		switch (state) {
		case STATE_READY:
			mFooterHint.setText("松开载入更多");
			break;
		case STATE_LOADING:
			mFooterHint.setText("正在加载...");
			break;
		default:
			mFooterHint.setText("查看更多");
			break;
		}
	}

	private int getHeaderVisibleHeight() {
		// The header's layout height is the visible pull distance.
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Negative heights are clamped to 0, so shrinking past the top simply hides the header.
		if (height < 0) {
			height = 0;
		}
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		// The footer's bottom padding stands for the pull-up distance.
		return mFooterView.getPaddingBottom();
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		// setPadding replaces all four sides, so the footer's other padding is always 0.
		mFooterView.setPadding(0, 0, 0, margin);
	}

	/**
	 * Adds the damped move to the header height and updates the hint. With mHeaderHeight 90, a
	 * height of 91 shows the release hint and 90 shows the pull hint.
	 */
	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list at its top row while the header changes, so the stretch stays on screen.
		setSelection(0);
	}

	/**
	 * Animates the header to 0, or to mHeaderHeight while a refresh runs and the header is taller.
	 * For example, refreshing at height 150 with mHeaderHeight 90 scrolls by -60 over 400 ms.
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, the header stays fully shown.
		if (mPullRefreshing && height <= mHeaderHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderHeight) {
			finalHeight = mHeaderHeight;
		}
		mScrollBack = SCROLL_BACK_HEADER;
		// The Scroller only computes values. invalidate triggers computeScroll, which applies
		// them.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * The hint is chosen from the unclamped height, and setFooterBottomMargin then clamps negative
	 * values to 0.
	 */
	private void updateFooterHeight(float delta) {
		int height = getFooterBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(height > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startRefresh() {
		// The flag stays set until stopRefresh. Meanwhile resetHeaderHeight holds the header at
		// mHeaderHeight.
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// The footer tap, release and auto-load all pass through here, so at most one load runs at
		// a time.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If ACTION_DOWN was not seen here, the first event starts tracking, so its delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY is a downward move, measured in raw screen coordinates.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top row, a downward move or an already stretched header resizes the header,
			// so moving up shrinks it again.
			if (getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// This branch runs only at the last row with loading on, and only for an upward
				// move or when padding is already shown. Negating deltaY makes an upward pull grow
				// the padding.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// UP, CANCEL and any other action end the gesture.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only if the header was pulled past mHeaderHeight.
				// resetHeaderHeight then settles the header at that height or hides it.
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// With a 75 px threshold, 80 px of padding starts a load, and the padding then
				// animates back to 0.
				if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// super still handles every event, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// This is true while the animation runs. Each frame sets the new size and asks for another
		// redraw.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				setHeaderVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Auto-load fires when scrolling stops with the last row visible, whatever the pull
		// distance.
		if (mEnableAutoLoad && scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	/**
	 * No work is done per scroll; only scroll-state changes matter here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called when a release starts a refresh. Answer it with stopRefresh.
		 */
		void onRefresh();

		/**
		 * Called when a load starts from a release, a footer tap or auto-load. Answer it with
		 * stopLoadMore.
		 */
		void onLoadMore();
	}
}
