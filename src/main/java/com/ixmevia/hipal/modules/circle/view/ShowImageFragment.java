/*
 * Shows one image in a fragment page, loaded by Universal Image Loader from a path set before the
 * view is built. onCreate builds the loader options first. onCreateView then inflates the layout
 * and hands the path, the image view and those options to the loader, so setPath must be called
 * before the view is created.
 */
package com.ixmevia.hipal.modules.circle.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ShowImageFragment extends BaseFragment {
	private ImageView mImageView;
	private String path;
	/**
	 * Defaults to an empty string and must never be set to null, because onCreateView calls equals
	 * on it.
	 */
	private String pathType="";//获取远程还是本地
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public String getPathType() {
		return pathType;
	}
	public void setPathType(String pathType) {
		this.pathType = pathType;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//图片加载库设置
		initImageUtil();
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		//初始化组件
		View v=View.inflate(getActivity(), R.layout.image_scan_view_layout, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		if(pathType.equals(Constants.LOCAL)){
			
		}else if(pathType.equals(Constants.REMOTE)){
			
		}
		
		initView(v);
		
		return v;
	}
	private void initView(View v) {
		mImageView=(ImageView) v.findViewById(R.id.circle_image_browse_content_view);
		// Loading goes through the shared loader instance; a null or empty path shows the
		// placeholder set by showImageForEmptyUri.
		imageLoader.displayImage(path, mImageView, options);
	}
	/**
	 * 加载图片的地址
	 */
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * UniversalImageLoader加载图片库的工具初始化
	 */
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// The stub, empty-uri and failure cases all show the same drawable; images are cached in
		// memory and on disk and decoded as RGB_565, which uses two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}
}
