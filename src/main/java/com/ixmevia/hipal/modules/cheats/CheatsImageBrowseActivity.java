package com.ixmevia.hipal.modules.cheats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.adapter.ShowImageAdapter;
import com.ixmevia.hipal.modules.circle.view.ShowImageFragment;
import com.ixmevia.hipal.modules.sport.view.SportContinueOrEndViewPage;

import java.util.ArrayList;
import java.util.List;

public class CheatsImageBrowseActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView circle_release_title_tv;
	private SportContinueOrEndViewPage circle_image_browse_content_btn;
	private ShowImageAdapter adapter;
	private List<ShowImageFragment> imageItems;
	private List<String> imagePaths;
	/**
	 * Start page read from the intent, defaulting to 0.
	 */
	private int position = 0;

	private RelativeLayout circle_image_browse_layout;
	private Button circle_image_browse_back_btn, circle_image_browse_del_btn;

	private String currentTag;

	/**
	 * Flipped on each tap of the pager to show or hide the top bar.
	 */
	private boolean isShowTitle = false; // 是否显示标题栏
	// 如果设置的是true，点击图片直接关闭界面，不显示头部
	// 如果设置的是false，则头部的显示由用户点击控制
	private boolean foreverNotShowTitle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features are requested before super.onCreate and setContentView, since Android
		// rejects requestWindowFeature once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_browse);
		imageItems = new ArrayList<ShowImageFragment>();
		// Intent values come first, because initData reads currentTag and imagePaths and the view
		// fields set by initView.
		getIntentValues();
		initView();
		initListener();
		initData();
	}

	private void getIntentValues() {
		Intent intent = getIntent();
		imagePaths = intent.getStringArrayListExtra("imagePaths");
		currentTag = intent.getStringExtra("Tag");
		position = intent.getIntExtra("position", 0);
		foreverNotShowTitle = intent.getBooleanExtra("SHOW_TITLE", false);
	}

	private void initData() {

		if (imagePaths != null && imagePaths.size() > 0) {
			for (String path : imagePaths) {
				// The placeholder is skipped, so paths [a, addImageButton] yield one page and page
				// indices can differ from path indices.
				if (!"addImageButton".equals(path)) {

					// 本地图片需加上 file:// 前缀
					if (currentTag.equals(Constants.LOCAL)) {
						ShowImageFragment item = new ShowImageFragment();
						path = "file://" + path;
						item.setPath(path);
						item.setPathType(currentTag);
						imageItems.add(item);
					} else if (currentTag.equals(Constants.REMOTE)) {
						ShowImageFragment item = new ShowImageFragment();
						item.setPath(path);
						imageItems.add(item); // 添加数据
						item.setPathType(currentTag);
					}
				}
			}
			// The adapter exists only when paths were given; otherwise imageItems stays empty.
			adapter = new ShowImageAdapter(getSupportFragmentManager());
			adapter.setFragments(imageItems);
			circle_image_browse_content_btn.setAdapter(adapter);
			circle_image_browse_content_btn.setCurrentItem(position);
			circle_image_browse_content_btn.setOnPageChangeListener(this);
			circle_image_browse_content_btn.setOnClickListener(this);
			
		}
		
		// The counter text is replaced at once by the fixed title, so "n/total" first shows after
		// a page change.
		circle_release_title_tv.setText((position + 1) + "/" + imageItems.size());
		circle_release_title_tv.setText("查看图片");
	}

	@Override
	public void initView() {

		circle_image_browse_content_btn = (SportContinueOrEndViewPage) findViewById(R.id.circle_image_browse_content_btn);

		circle_image_browse_layout = (RelativeLayout) findViewById(R.id.circle_image_browse_layout);
		circle_image_browse_back_btn = (Button) findViewById(R.id.circle_image_browse_back_btn);
		circle_image_browse_del_btn = (Button) findViewById(R.id.circle_image_browse_del_btn);

		
		// The top bar and delete button start hidden until a tap reveals them.
		circle_image_browse_layout.setVisibility(View.GONE);
		circle_release_title_tv = (TextView) findViewById(R.id.circle_release_title_tv); // 使用的是已有代码的标题
		circle_image_browse_del_btn.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		circle_image_browse_back_btn.setOnClickListener(this);
		circle_image_browse_del_btn.setOnClickListener(this);
	}

	@Override
	public void resultBack(Object... values) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int selectPosition) {
		// One-based counter: selecting index 2 of 5 pages shows "3/5".
		circle_release_title_tv.setText((selectPosition + 1) + "/" + imageItems.size());
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_image_browse_content_btn:
		case R.id.circle_image_browse_content_view:
			if (foreverNotShowTitle) {
				finish();
			} else {
				// The delete button appears only for local images.
				if (currentTag.equals(Constants.LOCAL)) {
					circle_image_browse_del_btn.setVisibility(View.VISIBLE);
				}else{
					circle_image_browse_del_btn.setVisibility(View.GONE);
				}
				if (!isShowTitle) {
					circle_image_browse_layout.setVisibility(View.VISIBLE);
				} else {
					circle_image_browse_layout.setVisibility(View.GONE);
				}
				isShowTitle = !isShowTitle;
			}
			break;
		case R.id.circle_image_browse_back_btn:
			finish();
			break;

		case R.id.circle_image_browse_del_btn: {
			int index = circle_image_browse_content_btn.getCurrentItem();
			if (imageItems.size() > index) {
				imageItems.remove(index);
				if(AskQuestionActivity.imageList!=null&&AskQuestionActivity.imageList.size()>0){
					// Removing the same index keeps the shared list in step with imageItems.
					AskQuestionActivity.imageList.remove(index);
				}
				
				if (imageItems.size() == 0) {
					finish();
				} else {
					adapter.setFragments(imageItems);
					// Re-setting the adapter makes the pager rebuild its pages from the shortened
					// list.
					circle_image_browse_content_btn.setAdapter(adapter);
					// With 3 pages, deleting index 1 stays at 1 on the next image, while deleting
					// index 2 leaves 2 pages and returns to 0.
					if (index < imageItems.size()) {
						circle_image_browse_content_btn.setCurrentItem(index);
					} else {
						circle_image_browse_content_btn.setCurrentItem(0);
					}
					
					circle_release_title_tv.setText((circle_image_browse_content_btn.getCurrentItem() + 1) + "/"
							+ imageItems.size());
				}
			}
		}
			break;
		}
	}
	/*---------------------------------------------------------------------------------------------------*/
	
}
