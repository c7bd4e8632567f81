/*
 * Shows a sectioned list of events in three groups (the user's own, recommended and nearby),
 * filled by three separate network requests whose responses each pass through dealResponse into
 * the adapter. Loading starts from onResume once the network is available and the user is logged
 * in. Pull-to-refresh reloads only the first two groups, while load-more fetches further pages of
 * nearby events. A broadcast receiver registered in onCreate and released in onDestroy keeps the
 * user's group in step with events added, joined, left or closed elsewhere in the app.
 */
package com.ixmevia.hipal.modules.organize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.ixmevia.hipal.api.volley.EventAPI2;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.campaign.SearchCampaign;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;

public class ActivitySubFragment extends Fragment {

	/**
	 * Group keys passed to the adapter; each value also indexes the title array in getGroupTitle,
	 * so their order must match it.
	 */
	private static final int ORDER_MY = 0;
	private static final int ORDER_HOT = 1;
	private static final int ORDER_NEARBY = 2;

	/**
	 * Number of nearby events asked for by each load-more request.
	 */
	private static final int PAGE_SIZE = 10;

	/**
	 * Actions the receiver listens for: the first two add an event to the user's group, the last
	 * two remove one.
	 */
	private static final String UPDATE_ACTION_ADD = "com.action.add_new_event";
	private static final String UPDATE_ACTION_JOIN = "com.action.join_event";
	private static final String UPDATE_ACTION_EXIT = "com.action.exit_event";
	private static final String UPDATE_ACTION_CLOSE = "com.action.close_event";

	private XListView mListView;
	private ActivityAdapter mAdapter;
	private BroadcastReceiver mReceiver;

	/**
	 * Set only once initData has actually sent its requests, so onResume keeps retrying until the
	 * network is up and the user is logged in.
	 */
	private boolean mLoaded = false;
	/**
	 * Lets the very first load run without the progress dialog; every later initData call shows
	 * it.
	 */
	private boolean mFirstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered once per fragment instance and released in onDestroy, so broadcasts still
		// reach the adapter while no view exists; addMy and removeMy check mAdapter for that case.
		registerReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.organize_sub_fragment_layout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!mLoaded) {
			mLoaded = initData();
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}

	private void initView(View view) {
		mListView = (XListView) view.findViewById(R.id.listview);
		// The adapter outlives view recreation, so reattaching it keeps the groups already loaded,
		// and mLoaded stays true so nothing is fetched again.
		if (mAdapter == null) {
			mAdapter = new ActivityAdapter(getActivity());
		}
		mListView.setAdapter(mAdapter);

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);

		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					ToastHelper.toast(getActivity(), R.string.no_network);
				} else {
					Global.showProgressDialog(getActivity());
					// Refresh reloads only the user's and recommended groups; nearby results stay
					// as paged so far.
					initData_myEvent();
					initData_hotEvent();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					ToastHelper.toast(getActivity(), R.string.no_network);
				} else {
					// With location unusable, initData_nearbyEvent returns without a request, so
					// no response would ever call onLoaded; stopping the footer here keeps it from
					// spinning.
					if (LocationHelper.isUseable()) {
						Global.showProgressDialog(getActivity());
						initData_nearbyEvent();
					} else {
						mListView.stopLoadMore();
					}
				}
			}
		});

		setText(R.id.tv_search, R.string.search_event);

		View panel_search = view.findViewById(R.id.panel_search);
		panel_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchCampaign.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Returns true only when the three requests were sent; with no network it toasts and returns
	 * false, and when not logged in it returns false silently.
	 */
	private boolean initData() {
		boolean ret = false;
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastHelper.toast(getActivity(), R.string.no_network);
		} else if (Global.isLogined()) {
			if (!mFirstLoad) {
				Global.showProgressDialog(getActivity());
			} else {
				mFirstLoad = false;
			}
			initData_myEvent();
			initData_hotEvent();
			initData_nearbyEvent();
			ret = true;
		}
		return ret;
	}

	private void initData_myEvent() {
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				// A response can arrive after the fragment is detached, and dealResponse needs
				// getText and the activity, so late responses are dropped.
				if (ActivitySubFragment.this.isAdded() && !ActivitySubFragment.this.isDetached()) {
					dealResponse(data, ORDER_MY, false);
				}
			}
		};

		EventAPI2.getMyEvents(getActivity(), Global.getUid(), 0, 100, listener);
	}

	private void initData_hotEvent() {
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				if (ActivitySubFragment.this.isAdded() && !ActivitySubFragment.this.isDetached()) {
					dealResponse(data, ORDER_HOT, false);
				}
			}
		};

		EventAPI2.getRecommendEvents(getActivity(), listener);
	}

	private void initData_nearbyEvent() {
		if (!LocationHelper.isUseable()) {
			return;
		}

		double latitude = LocationHelper.getLatitude();
		double longitude = LocationHelper.getLongitude();

		// The offset is how many entries the nearby group already holds, so each call continues
		// after them: with 20 shown it passes offset 20 and page size 10.
		String text_nearby = getText(R.string.event_nearby).toString();
		int offset = mAdapter.getItemCount(text_nearby);

		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				if (ActivitySubFragment.this.isAdded() && !ActivitySubFragment.this.isDetached()) {
					dealResponse(data, ORDER_NEARBY, true);
				}
			}
		};

		EventAPI2.getAboutEvents(getActivity(), latitude, longitude, offset, PAGE_SIZE, listener);
	}

	/**
	 * onLoaded and checkEmpty run even for null data, so the progress dialog and the list's
	 * refresh and load-more states are cleared after every response.
	 */
	private void dealResponse(String data, int order, boolean append) {
		String title = getGroupTitle(order);
		if (data != null) {
			dealEvent(data, order, title, append);
		}
		onLoaded();
		checkEmpty();
	}

	private String getGroupTitle(int order) {
		// The modulo keeps the index within the three titles; ORDER_NEARBY (2) maps to
		// event_nearby.
		order = order % 3;
		int[] text_ids = new int[] { R.string.myevent, R.string.event_hot, R.string.event_nearby };
		return getText(text_ids[order]).toString();
	}

	/**
	 * Appending extends a group (nearby paging), otherwise the parsed list goes to add. A null
	 * parse result or a JSONException each shows a toast and leaves the adapter untouched.
	 */
	private void dealEvent(String data, int order, String title, boolean append) {
		if (data != null) {
			try {
				List<ActivityEntity> events = ParseHelper.parseActivity(data);
				if (events != null) {
					if (append) {
						mAdapter.append(order, title, events);
					} else {
						mAdapter.add(order, title, events);
					}
				} else {
					ToastUtils.ShowTextToastShort(getActivity(), "读取数据错误");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.ShowTextToastShort(getActivity(), getResources().getString(R.string.json_parse_failed));
			}
		}

	}

	private void onLoaded() {
		Global.dismissProgressDialog();

		mListView.stopRefresh();
		mListView.stopLoadMore();
		String time = getText(R.string.just_now).toString();
		// Labels the pull header with the just-now text after each response.
		mListView.setRefreshTime(time);
	}

	private void checkEmpty() {
		setText(R.id.tv_no_data, R.string.not_activity_for_you);
		int count = mAdapter != null ? mAdapter.getCount() : 0;
		// The empty panel appears only when the adapter has no rows at all, headers included.
		setVisibility(R.id.panel_no_data, count != 0 ? View.GONE : View.VISIBLE);
	}

	private void registerReceiver() {
		// The null check keeps the same receiver from being registered twice.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if ((UPDATE_ACTION_ADD.compareTo(action) == 0 || UPDATE_ACTION_JOIN.compareTo(action) == 0)) {
						addMy(intent);
					} else if (UPDATE_ACTION_EXIT.compareTo(action) == 0 || UPDATE_ACTION_CLOSE.compareTo(action) == 0) {
						removeMy(intent);
					}
				}
			};

			String[] actions = new String[] { UPDATE_ACTION_ADD, UPDATE_ACTION_JOIN, UPDATE_ACTION_EXIT, UPDATE_ACTION_CLOSE };

			IntentFilter filter = new IntentFilter();
			for (String action : actions) {
				filter.addAction(action);
			}
			// RECEIVER_NOT_EXPORTED (API 33 and up) keeps these actions to broadcasts sent from within this app.
			if (Build.VERSION.SDK_INT >= 33) {
				getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(mReceiver, filter);
			}
		}
	}

	private void unregisterReceiver() {
		if (mReceiver != null) {
			// Clearing the field lets a later registerReceiver call create and register a new
			// receiver.
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Expects a serializable ActivityEntity under the eventEntity extra and inserts it into the
	 * user's group; intents without it are ignored.
	 */
	private void addMy(Intent intent) {
		if (intent.hasExtra("eventEntity")) {
			ActivityEntity entity = (ActivityEntity) intent.getSerializableExtra("eventEntity");
			if (entity != null && mAdapter != null) {
				String text_myevent = getText(R.string.myevent).toString();
				mAdapter.add(ORDER_MY, text_myevent, entity);
			}
		}
	}

	/**
	 * Removes by the id in the event id extra; an empty id or a missing adapter is ignored.
	 */
	private void removeMy(Intent intent) {
		if (intent.hasExtra("event id")) {
			String eventid = intent.getStringExtra("event id");
			if (!TextUtils.isEmpty(eventid) && mAdapter != null) {
				mAdapter.remove(eventid);
			}
		}
	}

	/**
	 * Looks up a child of the fragment's root view and returns null when no view exists yet or any
	 * more, so setText and setVisibility then do nothing.
	 */
	private View getView(int res_id) {
		View content = getView();
		return content == null ? null : content.findViewById(res_id);
	}

	private void setText(int res_id, int text_id) {
		View view = getView(res_id);
		if (view != null && (view instanceof TextView)) {
			TextView tv = (TextView) view;
			tv.setText(text_id);
		}
	}

	private void setVisibility(int res_id, int visibility) {
		View view = getView(res_id);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

}
