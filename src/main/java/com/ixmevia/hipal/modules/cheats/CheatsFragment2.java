/*
 * Builds the discovery tab: a pull-to-refresh list whose header holds an auto-rotating banner with
 * dot indicators and four category tiles. Once the view exists, the banner pictures load on their
 * own request. A second chain loads the group list, then the hot group, then the first page of
 * entries for that hot group's id. Pull-down resets to page 0 and clears the shared cheatsList,
 * while pull-up asks for the next page, and every response appends to that list for the adapter.
 * The banner advances every 3 seconds between onStart and onStop, and each network callback
 * returns early once the fragment is no longer added.
 */
package com.ixmevia.hipal.modules.cheats;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.cheats.adapter.MyCheatsAdapter2;
import com.ixmevia.hipal.modules.cheats.adapter.TopViewPagerAdapter;
import com.ixmevia.hipal.modules.circle.CircleDynamicActivity2;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 选项卡菜单(发现)
 * 
 */
public class CheatsFragment2 extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

	private XListView cheats_listview;
	private MyCheatsAdapter2 myCheatsAdapter;
	/**
	 * Backing list shared with the adapter; created in initListViewHead, so onRefresh and
	 * onLoadMore depend on that having run first.
	 */
	private List<DynamicEntity> cheatsList;

	/**
	 * Group records from the group request; getIntoActivity reads forumTag, groupId and groupName
	 * from each map, and intoActivity passes the whole list on.
	 */
	private List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();

	private ViewPager viewPager; // 广告图片轮播
	private View[] dots; // 图片标题正文的那些点
	private ScheduledExecutorService scheduledExecutorService;// 用于有节奏地执行某个潜在的任务
	TopViewPagerAdapter topViewPagerAdapter = null;
	/**
	 * Written both by the page listener and by the scroll task's UI-thread runnable, so
	 * auto-scroll continues from a page the user picked by hand.
	 */
	private int currentItem = 0;// 当前图片的索引号
	LinearLayout dotgroup;
	TextView tv_title; // 标题
	private LayoutInflater inflater;
	/**
	 * Banner entries, cleared and refilled in place by dealPicture; its size bounds the
	 * auto-scroll index, and each entry's "comment" value is the banner title.
	 */
	private List<Map<String, String>> switchImagesList = new ArrayList<Map<String, String>>(); // 缓存

	/**
	 * Hot group id sent with every page request; set only when the hot-group response parses to at
	 * least one entry.
	 */
	private String groupid;
	/**
	 * Zero-based page number: 0 after a refresh, incremented by each load-more.
	 */
	private int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root the inflated view carries no layout params, so match_parent is set
		// explicitly here.
		View view = inflater.inflate(R.layout.cheats_fragment, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first because it finds cheats_listview, which initListViewHead
		// configures.
		initView(view);
		initListViewHead();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rotation runs only while the fragment is started; stopScroll in onStop is its
		// counterpart.
		startScroll();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The two top buttons open activities with the group list; each category tile opens its
		// group by forum tag 10, 20, 30 or 40.
		switch (v.getId()) {
		case R.id.btn_left:
			// 我的问题
			intoActivity(MyProblemActivity.class);
			break;
		case R.id.btn_right_txt:
			// 提问
			intoActivity(AskQuestionActivity.class);
			break;
		case R.id.layout_equipment:
		    //器械keyword:10
            getIntoActivity("10");
			break;
		case R.id.layout_training:
			//训练keyword:20
		    getIntoActivity("20");
			break;
		case R.id.layout_recovery:
			//恢复keyword:30
            getIntoActivity("30");
			break;
		case R.id.layout_nutrition:
			//营养keyword:40
            getIntoActivity("40");
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying before the request empties the list at once; page 0 is then
		// appended when its response arrives.
		pageIndex = 0;
		cheatsList.clear();
		myCheatsAdapter.notifyDataSetChanged();
		requestDynamicData();
	}

	@Override
	public void onLoadMore() {
		// The next page is appended to the existing entries by requestDynamicData's callback.
		pageIndex++;
		requestDynamicData();
	}

	/**
	 * 初始化页面布局
	 * 
	 * @param view
	 */
	private void initView(View view) {
		Button btn_right_txt = (Button) view.findViewById(R.id.btn_right_txt); // 提问按钮
		Button btn_left = (Button) view.findViewById(R.id.btn_left); // 按钮
		btn_right_txt.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		// This local shadows the tv_title field: it sets the top bar title, while the field holds
		// the banner title found in the header.
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(R.string.tab_title_discovery);

		cheats_listview = (XListView) view.findViewById(R.id.cheats_listview);
	}

	/*---------------------------以下是ListView头部的banner--------------------------------*/
	private void initListViewHead() {
		inflater = LayoutInflater.from(getActivity());

		View headview = inflater.inflate(R.layout.cheats_listview_headview, null);
		tv_title = (TextView) headview.findViewById(R.id.tv_title);
		viewPager = (ViewPager) headview.findViewById(R.id.cheats_viewpager);
		dotgroup = (LinearLayout) headview.findViewById(R.id.dotgroup);
		LinearLayout layout_equipment = (LinearLayout) headview.findViewById(R.id.layout_equipment); // 器械
		LinearLayout layout_training = (LinearLayout) headview.findViewById(R.id.layout_training); // 训练
		LinearLayout layout_recovery = (LinearLayout) headview.findViewById(R.id.layout_recovery); // 恢复
		LinearLayout layout_nutrition = (LinearLayout) headview.findViewById(R.id.layout_nutrition);
		layout_equipment.setOnClickListener(this);
		layout_training.setOnClickListener(this);
		layout_recovery.setOnClickListener(this);
		layout_nutrition.setOnClickListener(this);

		// 初始化listview
		cheats_listview.addHeaderView(headview); // 添加头
		cheats_listview.setPullRefreshEnable(true); // 开启下拉刷新
		cheats_listview.setPullLoadEnable(true); // 开启上拉加载
		cheats_listview.setXListViewListener(this); // 上拉下拉监听器
		cheats_listview.setRefreshTime(getTime());

		// Looks this fragment up by the tag "discoveryFragment" for the adapter; findFragmentByTag
		// yields null when nothing is registered under that tag.
		CheatsFragment2 cheatsFragment = (CheatsFragment2) getActivity().getSupportFragmentManager().findFragmentByTag("discoveryFragment");
		cheatsList = new ArrayList<DynamicEntity>();
		pageIndex = 0;
		groups.clear();
		myCheatsAdapter = new MyCheatsAdapter2(getActivity(), cheatsFragment, cheatsList);
		cheats_listview.setAdapter(myCheatsAdapter); // 设置适配器

		// 设置头部图片
		requestPicture();

		// 请求Gorup
		requestGorup();

        // The pager starts with an empty adapter; banner data reaches it later through
        // setswitchImagesList in dealPicture.
        topViewPagerAdapter = new TopViewPagerAdapter(getActivity(), new ArrayList<View>());
        viewPager.setAdapter(topViewPagerAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	// 初始化图片下面的原点
	private void initIndicator(List<Map<String, String>> switchImagesList) {
		// One 20x20 dot with 5 px side margins per banner entry, the first focused; three entries
		// give dots 0 to 2 with dot 0 highlighted.
		dots = new View[switchImagesList.size()];
		for (int i = 0; i < switchImagesList.size(); i++) {
			ImageView dotImageView = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
			layoutParams.setMargins(5, 0, 5, 0);
			dotImageView.setLayoutParams(layoutParams);

			dots[i] = dotImageView;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dot_focused); // 默认选中为第一张图
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
			dotgroup.addView(dots[i], layoutParams);
		}
	}

	/**
	 * Month-day hour:minute stamp shown as the list's last refresh time.
	 */
	private String getTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return simpleDateFormat.format(new Date());
	}

	/**
	 * Ends both the refresh and load-more indicators, whichever started, and stamps the refresh
	 * time.
	 */
	private void stoprefrsh() {
		cheats_listview.stopRefresh();
		cheats_listview.stopLoadMore();
		cheats_listview.setRefreshTime(getTime());
	}

	private void intoActivity(Class<?> classes) {
		Intent intent = new Intent(getActivity(), classes);
		// The group records go along as a Serializable extra for the started activity to read.
		intent.putExtra("groupList", (Serializable) groups);
		startActivity(intent);
	}

	/**
	 * 跳转activity
	 */
	private void getIntoActivity(String forumTag) {
		// Stays empty when the groups have not loaded or no group has this tag; the loop does not
		// break, so with duplicate tags the last match wins.
		String groupId = "";
		String groupName = "";
		Intent intent = new Intent(getActivity(), CircleDynamicActivity2.class);
		intent.putExtra("userId", Constants.uid);
		for (int i = 0; i < groups.size(); i++) {
			Map<String, Object> map = groups.get(i);
			// Every group map is expected to hold forumTag, and a matching one groupId and
			// groupName, since toString is called on them directly.
			if (forumTag.equals(map.get("forumTag").toString())) {
				groupId = map.get("groupId").toString();
				groupName = map.get("groupName").toString();
			}
		}
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", groupName);
		intent.putExtra("from", "from_cheats_forum");
		startActivity(intent);
	}

	/* ---------------------------------以下请求网络方法-------------------------------------- */
	/**
	 * 请求头部广告图
	 */
	private void requestPicture() {
		CheastUtil.requestPictur(getActivity(), new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				// A late callback can arrive after the fragment left its activity, so nothing
				// touches views or getActivity then.
				if (isDetached() || !isAdded()) {
					return;
				}
				if (response != null) {
					CheatsFragment2.this.dealPicture(response);
				}
			}
		});
	}

	/**
	 * 处理返回数据
	 * 
	 * @param data
	 */
	private void dealPicture(String data) {
		// Replaces the banner entries; the title and dots are set only when at least one entry
		// exists, but the adapter is updated even for an empty result.
		List<Map<String, String>> nalysisPictur = CheastUtil.nalysisPictur(data);
		switchImagesList.clear();
		switchImagesList.addAll(nalysisPictur);
		if (switchImagesList != null && switchImagesList.size() > 0) {
			tv_title.setText(switchImagesList.get(0).get("comment"));
			//添加点状图标
			initIndicator(switchImagesList);
		}
		topViewPagerAdapter.setswitchImagesList(switchImagesList); // 初始化头部广告
	}

	/**
	 * 请求groupid
	 */
	private void requestGorup() {
		CheastUtil.requestGorup(getActivity(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (isDetached() || !isAdded()) {
					return;
				}

				if (response != null) {
					List<Map<String, Object>> groupList = CheastUtil.nalysisGruopData(response);
					// Groups are appended rather than replaced; the hot-group request starts only
					// after they arrive.
					groups.addAll(groupList);
					requestHotGroupId();
				} else {
					// On a null response the chain stops here, so no hot group or list data is
					// requested.
					UIThreadUtils.runOnUiThread(getActivity(), "网络请求失败请");
				}
			}
		});
	}

	/**
	 * 请求hotGroupId
	 */
	private void requestHotGroupId() {
		CheastUtil.requestHotGroupId(getActivity(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (isDetached() || !isAdded()) {
					return;
				}

				if (response != null) {
					List<?> nalysisHotGruop = CheastUtil.nalysisHotGruop(response);
					if (nalysisHotGruop != null && !nalysisHotGruop.isEmpty()) {
						// Only the first hot group is used; its name, membership and role go to
						// the adapter and its id to groupid.
						CircleEntity c = (CircleEntity) nalysisHotGruop.get(0);
						myCheatsAdapter.setGroupName(c.getName()); // 热点小组
						groupid = c.getGroupId();
						MyCheatsAdapter2.setGroupUser(c.isGroupUser());
						myCheatsAdapter.setUserFromGroupRole(c.getUserFromGroupRole());
					}
					// List data is requested even when no hot group parsed, with groupid left as
					// it was.
					requestDynamicData();
				} else {
					UIThreadUtils.runOnUiThread(getActivity(), "网络请求失败请");
				}
			}
		});
	}

	/**
	 * 发现模块的数据
	 */
	private void requestDynamicData() {
		CheastUtil.requestDynamicData(pageIndex, groupid, getActivity(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (isDetached() || !isAdded()) {
					return;
				}

				if (response != null) {
					// An empty or unparsed page leaves the list unchanged but still ends the
					// indicators.
					List<DynamicEntity> entityList = CircleShareUtils.getCircleDynamicEntity(response, getActivity());
					if (entityList != null && entityList.size() > 0) {
						cheatsList.addAll(entityList);
						myCheatsAdapter.notifyDataSetChanged();
					}
					stoprefrsh();
				} else {
					UIThreadUtils.runOnUiThread(getActivity(), "网络请求失败请");
				}
			}

		});
	}

	/* ---------------------------------------------------------------------------------------------------------- */

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Index of the currently focused dot, so it can be reset when another page is selected.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			String comment = getSwitchImageValue(position, "comment");
			tv_title.setText(comment);
			// dots stays null until the first banner response builds it; for example oldPosition 0
			// and selection 2 focus dot 2, clear dot 0 and store 2.
			if (dots != null && position >= 0 && position < dots.length) {
				dots[position].setBackgroundResource(R.drawable.dot_focused);
				dots[oldPosition].setBackgroundResource(R.drawable.dot_normal);

				oldPosition = position;
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * 执行轮播图切换任务
	 *
	 */
	private class ScrollRunnable implements Runnable {
		@Override
		public void run() {
			// This runs on the executor thread, so the index and setCurrentItem are both handled
			// on the UI thread, where the list and index are also changed.
			synchronized (viewPager) {
				getActivity().runOnUiThread(new Runnable() { // 更新UI
					@Override
					public void run() {
						if (switchImagesList == null || switchImagesList.size() == 0) {
							return;
						}
						// Wraps to the first image: with 3 entries, index 2 becomes (2+1)%3 = 0;
						// an empty list skips the step.
						currentItem = (currentItem + 1) % switchImagesList.size();
						viewPager.setCurrentItem(currentItem);
					}
				});
			}
		}
	}

	private void startScroll() {
		// The null check stops a second executor being scheduled; stopScroll resets the field
		// because a shut-down executor cannot be reused.
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(); // 单线程池
			// First advance after 3 seconds, then every 3 seconds.
			scheduledExecutorService.scheduleAtFixedRate(new ScrollRunnable(), 3, 3, TimeUnit.SECONDS); // 轮播时间3
		}
	}

	private void stopScroll() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
	}

	/**
	 * Returns null for an empty list, a position out of range or an absent key; otherwise the
	 * entry's value.
	 */
	private String getSwitchImageValue(int posiFion, String key) {
		String result = null;
		if (switchImagesList == null || switchImagesList.size() == 0) {
			return result;
		}

		if (posiFion < 0 || posiFion >= switchImagesList.size()) {
			return result;
		}

		Map<String, String> stringMap = switchImagesList.get(posiFion);
		if (stringMap.containsKey(key)) {
			result = stringMap.get(key);
		}

		return result;
	}

	/*---------------------------------------------------------------------------------------*/
}
