/*
 * Binds each UserInfo of a search result to a SortAdapter.Row showing avatar and nickname, and
 * makes a tap on the row open UserDetailActivity for that user.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevia.hipal.adapter.ListBaseAdapter;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.helper.ImageLoaderHelper;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.modules.event.friend.view.SortAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索用户的结果：头像和昵称，点击一行打开该用户的详情
 */
public class SearchFriendAdapter extends ListBaseAdapter<UserInfo> {

	public SearchFriendAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is already a Row; any other convertView is
		// ignored and a new Row is built.
		SortAdapter.Row row = convertView instanceof SortAdapter.Row ? (SortAdapter.Row) convertView
				: new SortAdapter.Row(context);
		final UserInfo user = list.get(position);
		// Search results have no letter sections, so the letter bar that Row shares with the
		// sorted friend list stays hidden on every bind.
		row.letter.setVisibility(View.GONE);
		row.name.setText(user.getNickName());
		ImageLoader.getInstance().displayImage(user.getLogoUrl(), row.avatar, ImageLoaderHelper.getOptions());
		// The listener is set again on each bind, so a reused row opens the user now at this
		// position rather than the one it showed before.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserDetailActivity.class);
				intent.putExtra("userinfo", user);
				intent.putExtra("moduleType", "FRIEND");
				context.startActivity(intent);
			}
		});
		return row;
	}
}
