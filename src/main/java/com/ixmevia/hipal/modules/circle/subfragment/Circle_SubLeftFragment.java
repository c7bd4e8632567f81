/*
 * Fills a list screen with fifteen locally built sample circles through CircleLeftAdapter.
 * onCreateView finds the ListView first, then builds the data and attaches the adapter, so
 * initView must run before initData.
 */
package com.ixmevia.hipal.modules.circle.subfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.modules.circle.adapter.CircleLeftAdapter;

import java.util.ArrayList;
import java.util.List;

public class Circle_SubLeftFragment extends Fragment {
	private ListView listview;
	private List<CircleEntity> circleList;
	private CircleLeftAdapter mAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.circle_sub_left_fragment, null);
		// Stretches the root to fill its parent, because inflating with a null parent does not
		// apply the layout params from the XML.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initView(view);
		initListener();
		initData();
		return view;
	}

	public void initView(View view){
		listview = (ListView) view.findViewById(R.id.listview_left);
	}
	
	public void initListener(){
	}
	
	public void initData(){
		// getData assigns circleList as a side effect, so it must run before the adapter is built
		// or the adapter would receive null.
		getData();
		mAdapter = new CircleLeftAdapter(getActivity(),circleList);
		listview.setAdapter(mAdapter);
	}
	
	/**
	 * 生成示例圈子列表
	 * @return
	 */
	private List<CircleEntity> getData() {
		circleList = new ArrayList<CircleEntity>();
		// Each sample uses index i in its name and as its total mileage, so mileage runs from 0 to
		// 14.
		for (int i = 0; i < 15; i++) {
			CircleEntity entity=new CircleEntity();
			entity.setLogoPath("2130838406");
			entity.setName("号朋圈"+i);
			entity.setTotalMembers(12);
			entity.setBase("xxx");
			entity.setTotalMileage(i);
			circleList.add(entity);
		}
		return circleList;
	}
}
