/*
 * Shows the user's circles in one list with three sections, "my", recommended and nearby, held by
 * a CircleAdapter. onResume starts the first load and retries on each resume until a load can
 * start, which needs a network and a logged-in user. Each request's listener passes the response
 * to dealResponse, which parses it, merges it into the adapter, stops the refresh and load-more
 * indicators and toggles the empty panel. Pull-to-refresh reloads the my and recommended sections,
 * and load-more pages the nearby section. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy; it adds or removes entries in the my section when circles are
 * created, joined, left or finished.
 */
package com.ixmevia.hipal.modules.organize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.torleto.util.ToastHelper;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.volley.CircleAPI2;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.modules.circle.SearchCircleActivity;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;

public class CircleSubFragment extends Fragment {
	/**
	 * Page length for the recommended and nearby requests; the my-circles request uses its own
	 * fixed range of 0 to 100.
	 */
	private static final int PAGE_SIZE = 10;

	private CircleAdapter mAdapter;
	private XListView mListView;

	/**
	 * These values order the sections, since ItemHelper keeps sections sorted by order, and they
	 * index the title array in getGroupTitle, so they must stay 0, 1 and 2.
	 */
	private static final int ORDER_MY = 0;
	private static final int ORDER_RECOMMAND = 1;
	private static final int ORDER_NEARBY = 2;

	private BroadcastReceiver mReceiver;
	/**
	 * mLoaded becomes true only once initData has started its requests, so a failed start is
	 * retried on the next resume; mFirstLoad lets the very first load skip the progress dialog.
	 */
	private boolean mLoaded = false;
	private boolean mFirstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent, so layout params are set here to make it fill its
		// container.
		View inflate = View.inflate(getActivity(), R.layout.organize_sub_fragment_layout, null);
		inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		return inflate;
	}

	@Override

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The view and adapter exist by now because onViewCreated runs before onResume.
		if(!mLoaded){
			mLoaded = initData();
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}

	private void initView(View inflate) {
		mListView = (XListView) inflate.findViewById(R.id.listview);
		// The adapter is created once and reused if the view is rebuilt, so loaded sections are
		// kept.
		if (mAdapter == null) {
			mAdapter = new CircleAdapter(getActivity());
		}
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					ToastHelper.toast(getActivity(), R.string.no_network);
					return;
				}
				Global.showProgressDialog(getActivity());
				// Both requests use offset 0; the nearby section is not refetched on refresh.
				initData_mycircle();
				initData_recommand();
			}

			@Override
			public void onLoadMore() {
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					ToastHelper.toast(getActivity(), R.string.no_network);
					return;
				}
				// Without a location there is no nearby page to fetch, so the footer is stopped at
				// once instead of staying in its loading state.
				if (LocationHelper.isUseable()) {
					Global.showProgressDialog(getActivity());
					initData_nearby();
				} else {
				    mListView.stopLoadMore();
				}
			}
		});

		setText(R.id.tv_search, R.string.search_circle);
		View searchPanel = inflate.findViewById(R.id.panel_search);
		searchPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), SearchCircleActivity.class);
				startActivity(intent);
			}
		});
	}

	private boolean initData() {
		boolean result = false;
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastHelper.toast(getActivity(), R.string.no_network);
		} else if (Global.isLogined()) {
			// Later loads show the dialog; every response calls onLoaded, which dismisses it, so
			// it closes when the first of the three requests answers.
			if(!mFirstLoad){
				Global.showProgressDialog(getActivity());
			}else{
				mFirstLoad = false;
			}
			initData_mycircle();
			initData_recommand();
			initData_nearby();
			result = true;
		}
		return result;
	}

	private void initData_recommand() {
		Response.Listener<String> mListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Responses can arrive after the fragment has left its activity, and getText and
				// getActivity need an attached fragment, so late responses are dropped.
				if (isAdded() && !isDetached()) {
					dealResponse(response, ORDER_RECOMMAND, false);
				}
			}
		};
		CircleAPI2.getRecommendGroups(getActivity(), 0,
				PAGE_SIZE, mListener);
	}

	private void initData_nearby() {
		if (!LocationHelper.isUseable()) return;

		double lat = LocationHelper.getLatitude();
		double lon = LocationHelper.getLongitude();

		// the number of nearby circles already shown is the paging offset
		String nearby = getText(R.string.circle_nearby).toString();
		// For example, with 20 nearby circles shown the request asks for 10 more starting at 20.
		int size = mAdapter.getItemCount(nearby);

		Response.Listener<String> mListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (isAdded() && !isDetached()) {
					dealResponse(response, ORDER_NEARBY, true);
				}
			}
		};

		CircleAPI2.getNearbyCircle(getActivity(), Global.getUid(), lat, lon, size,
				PAGE_SIZE, mListener);
	}

	private void initData_mycircle() {
		// These fall back to 0 when no location is known, and the request is still sent.
		double lat = LocationHelper.getLatitude();
		double lon = LocationHelper.getLongitude();

		Response.Listener<String> mListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (isAdded() && !isDetached()) {
					dealResponse(response, ORDER_MY, false);
				}
			}
		};

		CircleAPI2.getMyCircle(getActivity(), Global.getUid(), lat, lon, 0,
				100, mListener);
	}

	/**
	 * A null response skips parsing but still stops the indicators and refreshes the empty panel.
	 */
	private void dealResponse(String response, int order, boolean append) {
		String title = getGroupTitle(order);
		if (response != null) {
			dealCircle(response, order, title, append);
		}
		onLoaded();
		checkEmpty();
	}

	private String getGroupTitle(int order) {
		int[] resIds = { R.string.mycircle, R.string.circle_recommand, R.string.circle_nearby };
		// The modulo keeps the index within the three titles for any non-negative order.
		return getText(resIds[order % 3]).toString();
	}

	private List<CircleEntity> dealCircle(String response, int order, String title,
			boolean append) {
		List<CircleEntity> data = null;
		if (response != null) {
			try {
				data = ParseHelper.parseCircle(response);
				if (data != null) {
					// Nearby pages are appended to their section, while the other sections go
					// through the adapter's add.
					if (append) {
						mAdapter.append(order, title, data);
					} else {
						mAdapter.add(order, title, data);
					}
				} else {
					ToastUtils.ShowTextToastShort(getActivity(), "读取数据错误");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				String msg = getResources().getString(
						R.string.json_parse_failed);
				ToastUtils.ShowTextToastShort(getActivity(), msg);
			}
		}
		return data;
	}

	private void onLoaded() {
		Global.dismissProgressDialog();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		String date = getText(R.string.just_now).toString();
		mListView.setRefreshTime(date);
	}

	private void checkEmpty() {
		setText(R.id.tv_no_data, R.string.no_cricle_for_you);
		// The empty panel is shown only when the adapter holds no rows.
		int count = mAdapter != null ? mAdapter.getCount() : 0;
		setVisibility(R.id.panel_no_data, count != 0 ? View.GONE : View.VISIBLE);

	}

	private void registerReceiver() {
		// Guards against registering the receiver twice.
		if (mReceiver != null) {
			return;
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.action.add_new_circle".compareTo(action) == 0
						|| "com.action.join_circle".compareTo(action) == 0) {
					// Create and join broadcasts add a circle to the my section, and exit and
					// finish broadcasts remove one by its id.
					addMy(intent);
				} else if ("com.action.exit_circle".compareTo(action) == 0
						|| "com.action.finish_circle".compareTo(action) == 0) {
					removeMy(intent);
				}
			}
		};
		String[] actions = {
				"com.action.add_new_circle",
				"com.action.join_circle",
				"com.action.exit_circle",
				"com.action.finish_circle" };
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		getActivity().registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		if (mReceiver == null) {
			return;
		}
		getActivity().unregisterReceiver(mReceiver);
		// Clearing the field makes a second call a no-op.
		mReceiver = null;
	}

	private void addMy(Intent data) {
		if (!data.hasExtra("circleEntity")) {
			return;
		}
		CircleEntity circleEntity = (CircleEntity) data
				.getSerializableExtra("circleEntity");
		if (circleEntity == null || mAdapter == null) {
			return;
		}
		String title = getText(R.string.mycircle).toString();
		// The title must match getGroupTitle(ORDER_MY) so the entity joins the same section the
		// loads use.
		mAdapter.add(ORDER_MY, title, circleEntity);
	}

	private void removeMy(Intent data) {
		if (!data.hasExtra("circle id")) {
			return;
		}
		String id = data.getStringExtra("circle id");
		if (TextUtils.isEmpty(id) || mAdapter == null) {
			return;
		}
		mAdapter.remove(id);
	}

	/**
	 * Overload of Fragment.getView() that looks up a child; it returns null before the view is
	 * created or after it is destroyed.
	 */
	private View getView(int resId) {
		View view = getView();
		return view == null ? null : view.findViewById(resId);
	}

	private void setText(int resId, int strId) {
		View view = getView(resId);
		// Ids that are missing or not TextViews are ignored.
		if (view != null && view instanceof TextView) {
			((TextView) view).setText(strId);
		}
	}

	private void setVisibility(int resId, int visibility) {
		View view = getView(resId);
		if (view == null) {
			return;
		}
		view.setVisibility(visibility);
	}

}
