/*
 * Lays circles out two per list row. getCount reports rows, and getView maps a row number to
 * circle indices row*2 and row*2+1, inflating a row whose left and right halves are filled by
 * initView. Tapping a half goes through click, which either asks a logged-out user to log in or
 * opens CircleDynamicActivity2 for that circle. The NavigationActivity given to setActivity is
 * used only to log off before the login screen opens.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.circle.CircleDynamicActivity2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CircleLeftAdapter extends BaseAdapter {
	/**
	 * Set through setActivity and may stay null, in which case click skips the logoff call.
	 */
	private NavigationActivity activity;
	private List<CircleEntity> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int position;
	private Context context;
	// 每列显示的数目
	public static final int COL_NUM = 2;

	public void setActivity(NavigationActivity activity) {
		this.activity = activity;
	}

	public CircleLeftAdapter(Context context, List<CircleEntity> lt) {
		this.context = context;
		this.list = lt;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initImageUtil();
	}

	/**
	 * Avatar options: the default drawable while loading, for an empty URI and on failure, with
	 * memory and disk caching and 10-pixel rounded corners.
	 */
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}

	/**
	 * Counts rows, not circles: 5 circles give ceil(5/2.0) = 3 rows, and an empty list gives 0.
	 */
	@Override
	public int getCount() {
		// 重新计算ListView的行数
		return (int) Math.ceil(list.size() / (COL_NUM + 0.0f));
	}

	@Override
	public Object getItem(int position) {
		// Indexed by circle, not by row. An index at or past the end yields null, which getView
		// uses for the blank right half of the last row.
		return position >= list.size() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// start_pos and first hold the same left index, and second is the right index; for row 2,
		// first is 4 and second is 5.
		final int start_pos = position * COL_NUM;
		final int size = list.size();
		final int first = position * COL_NUM;
		final int second = position * COL_NUM + 1;
		// 定义左右两边的列表项
		CircleEntity circleEntity1 = (CircleEntity) getItem(start_pos);
		CircleEntity circleEntity2 = (CircleEntity) getItem(start_pos + 1);
		// A new row is inflated on every call and convertView is not reused, so neither half
		// carries state from another row.
		final View view = inflater.inflate(R.layout.circle_left_item, null);
		FrameLayout lay1 = (FrameLayout) view.findViewById(R.id.layout_left);
		FrameLayout lay2 = (FrameLayout) view.findViewById(R.id.layout_right);
		// 初始化左右两边的列表项
		initView(lay1, circleEntity1);
		lay1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click(first, view);
			}
		});
		// With 5 circles, the last row has second = 5, which equals size, so the right half is
		// still bound; getItem returned null for it, and initView hides it.
		if (second <= size) {
			initView(lay2, circleEntity2);
			lay2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					click(second, view);
				}
			});
		}
		return view;
	}

	/**
	 * When there is no logged-in user, or Constants.uid equals "-100", this shows a dialog and
	 * returns without navigating. The dialog's positive button logs off through the activity when
	 * one was set and then opens LoginOrRegisterActivity.
	 */
	private void click(int position, View holder) {
		if (MyApplication.getInstance().getLoginUserInfo() == null
				|| Constants.uid.equals("-100")) {
			AlertDialog.Builder ab = new AlertDialog.Builder(context);
			ab.setTitle(
					context.getResources().getString(R.string.window_title))
					.setMessage(
							context.getResources().getString(
									R.string.public_not_login));
			ab.setNegativeButton(context.getResources().getString(
					R.string.account_cancel), null);
			ab.setPositiveButton(
					context.getResources().getString(R.string.btn_login),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent logoffIntent = new Intent(context,
									LoginOrRegisterActivity.class);
							if (activity != null) {
								activity.logoff();
							}
							context.startActivity(logoffIntent);
						}
					});
			ab.create().show();
			return;
		}
		// For a logged-in user, opens the circle's detail screen with its group id and name plus
		// the current user id, the same extras CirCleMyAdapter sends.
		CircleEntity circleEntity = list.get(position);
		Intent intent = new Intent(context, CircleDynamicActivity2.class);
		intent.putExtra("groupId", circleEntity.getGroupId());
		intent.putExtra("userId",
				MyApplication.getInstance().getLoginUserInfo().getUserId());
		intent.putExtra("groupName", circleEntity.getName());
		context.startActivity(intent);
	}

	/**
	 * 初始化列表项
	 * 
	 * @param view
	 * @param gameModel
	 */
	public void initView(View view, CircleEntity gameModel) {
		// The two halves use different child view ids, so the container's own id selects which set
		// to look up; any container other than layout_left is treated as the right half.
		if (view.getId() == R.id.layout_left) {
			ImageView iv_circle = (ImageView) view.findViewById(R.id.iv_circle);
			TextView circle_name = (TextView) view
					.findViewById(R.id.circle_name);
			TextView tv_peopleno = (TextView) view
					.findViewById(R.id.tv_peopleno);
			TextView tv_kilometre = (TextView) view
					.findViewById(R.id.tv_kilometre);

			if (gameModel == null) {
				// 最后一行的列表项设置为透明（即不显示任何内容）
				view.setVisibility(View.INVISIBLE);
			} else {
				// The logo is requested only for a non-empty path; otherwise the freshly inflated
				// image view keeps the drawable set in the layout.
				if (!"".equals(gameModel.getLogoPath())
						&& gameModel.getLogoPath() != null) {
					iv_circle.setTag(gameModel.getLogoPath());
					imageLoader.displayImage(gameModel.getLogoPath(),
							iv_circle, options);
				}
				circle_name.setText(gameModel.getName());
				tv_peopleno.setText(gameModel.getTotalMembers() + "/"
						+ gameModel.getMaxMembers());
				// Mileage is shown divided by 1000 with a km suffix.
				tv_kilometre
						.setText((gameModel.getTotalMileage() / 1000) + "km");
			}
		} else {
			ImageView right_iv_circle = (ImageView) view
					.findViewById(R.id.right_iv_circle);
			TextView right_circle_name = (TextView) view
					.findViewById(R.id.right_circle_name);
			TextView right_tv_peopleno = (TextView) view
					.findViewById(R.id.right_tv_peopleno);
			TextView right_tv_kilometre = (TextView) view
					.findViewById(R.id.right_tv_kilometre);

			if (gameModel == null) {
				// 最后一行的列表项设置为透明（即不显示任何内容）
				view.setVisibility(View.INVISIBLE);
			} else {
				// The right half repeats the left half's binding, using the right_ view ids.
				if (!"".equals(gameModel.getLogoPath())
						&& gameModel.getLogoPath() != null) {
					right_iv_circle.setTag(gameModel.getLogoPath());
					imageLoader.displayImage(gameModel.getLogoPath(),
							right_iv_circle, options);
				}
				right_circle_name.setText(gameModel.getName());
				right_tv_peopleno.setText(gameModel.getTotalMembers() + "/"
						+ gameModel.getMaxMembers());
				right_tv_kilometre.setText((gameModel.getTotalMileage() / 1000)
						+ "km");
			}
		}

	}
}
