/*
 * Base class for the event statistics pages that show a paged list. A subclass calls inflate from
 * onCreateView, sets adapter, and implements initData to request page pageIndex. Pull-to-refresh
 * resets pageIndex to 0 and empties the list before asking again, while pull-up increments
 * pageIndex and appends to the list. Subclasses call onLoad when a reply arrives to stop both
 * indicators, and turn pull-up on only after a full page.
 */
package com.ixmevia.hipal.modules.event.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.modules.circle.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动统计的分页列表（里程、参赛者）：下拉刷新重读第一页，上拉读下一页（满一页才可上拉）。
 */
public abstract class CampaignCountListFragment<T> extends BaseFragment implements XListView.IXListViewListener {

	/** 活动数据实体 **/
	protected ActivityEntity activityEntity;
	protected List<T> list;
	protected BaseAdapter adapter;
	protected XListView listview;
	protected int pageIndex = 0;
	protected EventAPI eventApi;
	private Handler mHandler = new Handler();

	/**
	 * 由 CampaignCountAvtivity 在添加本页之前调用
	 */
	public void setActivityEntity(ActivityEntity activityEntity) {
		this.activityEntity = activityEntity;
	}

	/** Inflates the page's layout and sets up its list view. */
	protected View inflate(int layoutResId, int listviewId) {
		View v = View.inflate(getActivity(), layoutResId, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listview = (XListView) v.findViewById(listviewId);
		listview.setXListViewListener(this);
		listview.setPullRefreshEnable(true);
		// Pull-up starts off because no page has been seen yet; a subclass enables it only after a
		// full page.
		listview.setPullLoadEnable(false);
		list = new ArrayList<T>();
		eventApi = new EventAPI();
		return v;
	}

	/** Reads page pageIndex. */
	protected abstract void initData();

	/** 停止刷新 */
	protected void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The reset runs as a message posted to mHandler rather than inside the list view's
		// callback; adapter must already be set, or notifyDataSetChanged meets a null reference.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				pageIndex = 0;
				list.clear();
				// Emptying the list and notifying before the request keeps the view from showing
				// rows that the new first page will replace.
				adapter.notifyDataSetChanged();
				initData();
			}
		});
	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				pageIndex++;
				initData();
			}
		});
	}
}
