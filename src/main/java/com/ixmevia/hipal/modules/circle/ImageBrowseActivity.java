package com.ixmevia.hipal.modules.circle;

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

public class ImageBrowseActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener,View.OnClickListener {

	private List<String> imagePaths;
	private SportContinueOrEndViewPage circle_image_browse_content_btn;
	/**
	 * One fragment per shown path, in pager order; delete removes from this list by the pager
	 * index.
	 */
	private List<ShowImageFragment> imageItems;
	private ShowImageAdapter adapter;
	/**
	 * Either Constants.LOCAL or Constants.REMOTE; any other value leaves the pager without pages.
	 */
	private String currentTag;
	private TextView circle_release_title_tv;
	private RelativeLayout circle_image_browse_layout;
	private Button circle_image_browse_back_btn,circle_image_browse_del_btn;
	private int position=0;
	/**
	 * Tracks whether the title bar is currently shown; it starts hidden because initView sets the
	 * bar to GONE.
	 */
	private boolean isShowTitle=false;
	private boolean foreverNotShowTitle=false; //是否隐藏标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and flags are set before super.onCreate and setContentView, because a
		// feature such as no-title must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browse);
		imageItems=new ArrayList<ShowImageFragment>();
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
		foreverNotShowTitle=intent.getBooleanExtra("SHOW_TITLE", false);
	}
	
	private void initData() {
		ShowImageFragment imageItem=null;
		if(imagePaths!=null && imagePaths.size()>0)
		{
			for (String path : imagePaths) {
				// This placeholder entry is not an image, so it gets no page.
				if(!("addImageButton").equals(path))
				{
					if(currentTag.equals(Constants.LOCAL))
					{
						imageItem=new ShowImageFragment();
						String imageUri="file://"+path;
						imageItem.setPath(imageUri);
						imageItem.setPathType(currentTag);
						imageItems.add(imageItem);
					}else if(currentTag.equals(Constants.REMOTE))
					{
						imageItem=new ShowImageFragment();
						imageItem.setPath(path);
						imageItems.add(imageItem);
						imageItem.setPathType(currentTag);
					}
				}
			}
			// The adapter and listeners are only set up when there is at least one path.
			adapter=new ShowImageAdapter(getSupportFragmentManager());
			adapter.setFragments(imageItems);
			circle_image_browse_content_btn.setAdapter(adapter);
			circle_image_browse_content_btn.setCurrentItem(position);
			circle_image_browse_content_btn.setOnPageChangeListener(this);
			circle_image_browse_content_btn.setOnClickListener(this);
		}
		circle_release_title_tv.setText((position+1) +"/"+imageItems.size());
		// The title shows fixed text until the first page change, when onPageSelected replaces it
		// with a counter.
		circle_release_title_tv.setText("查看图片");
	}

	@Override
	public void initView() {
		circle_image_browse_content_btn = (SportContinueOrEndViewPage) findViewById(R.id.circle_image_browse_content_btn);
		circle_image_browse_layout = (RelativeLayout)findViewById(R.id.circle_image_browse_layout);
		
		circle_image_browse_back_btn = (Button)findViewById(R.id.circle_image_browse_back_btn);
		circle_image_browse_del_btn = (Button)findViewById(R.id.circle_image_browse_del_btn);
		circle_image_browse_layout.setVisibility(View.GONE);
		circle_release_title_tv = (TextView)findViewById(R.id.circle_release_title_tv);
	}

	@Override
	public void initListener() {
		circle_image_browse_back_btn.setOnClickListener(this);
		circle_image_browse_del_btn.setOnClickListener(this);
		
	}

	@Override
	public void resultBack(Object... param) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Converts the zero-based page into a one-based counter; page 0 of 4 reads "1/4".
		circle_release_title_tv.setText((arg0+1) +"/"+imageItems.size());
		
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_image_browse_content_view: 
		case R.id.circle_image_browse_content_btn:{
			if(!foreverNotShowTitle)
			{
				if(currentTag.equals(Constants.LOCAL))
				{
					circle_image_browse_del_btn.setVisibility(View.VISIBLE);
				}else
				{
					circle_image_browse_del_btn.setVisibility(View.GONE);
				}
				if(!isShowTitle)
				{
					circle_image_browse_layout.setVisibility(View.VISIBLE);
				}else
				{
					circle_image_browse_layout.setVisibility(View.GONE);
				}
				isShowTitle=!isShowTitle;
			}else
			{
				// With the SHOW_TITLE extra set, a tap closes the browser instead of toggling the
				// bar.
				finish();
			}
			break;
		}
		case R.id.circle_image_browse_back_btn:
			this.finish();
			break;
		case R.id.circle_image_browse_del_btn:{
			int curIndex = circle_image_browse_content_btn.getCurrentItem();
			if(imageItems.size()>curIndex){
				// The same index is removed from the static release list, so the two lists must
				// stay in the same order.
				imageItems.remove(curIndex);
			
				//把CircleCommonRelease对象的imageList里面也把数据去掉
				if(CircleCommonRelease.imageList!=null && CircleCommonRelease.imageList.size()>0)
				{
					CircleCommonRelease.imageList.remove(curIndex);
				}
				if(imageItems.size()==0)
				{
					this.finish();
				}else
				{
					// The adapter is re-set so the pager rebuilds its pages. If the deleted page
					// was the last one, the view jumps to the first page; for example, deleting
					// index 2 of 3 shows index 0 with "1/2".
					adapter.setFragments(imageItems);
					circle_image_browse_content_btn.setAdapter(adapter);
					if(curIndex<imageItems.size())
					{
						circle_image_browse_content_btn.setCurrentItem(curIndex);
					}else
					{
						circle_image_browse_content_btn.setCurrentItem(0);
					}
					
					int nextIndex = circle_image_browse_content_btn.getCurrentItem();
					circle_release_title_tv.setText((nextIndex+1) +"/"+imageItems.size());
				}
			}
			break;
		}	
		default:
			break;
		}
	}

}
