/*
 * Keeps the paint's link colour but turns off underlining. On click, it opens
 * CommonWebViewActivity with the stored title and URL passed as extras.
 */
package com.ixmevia.hipal.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixmevia.hipal.common.CommonWebViewActivity;

/**
 * 文本中的链接：不带下划线，点击后在内置网页中打开
 */
public class NoLineClickSpan extends ClickableSpan {

	private Context context;
	private String url;
	private String title;

	public NoLineClickSpan(Context context, String url, String title) {
		this.context = context;
		this.url = url;
		this.title = title;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so the default underline is never applied; only the colour is set.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, CommonWebViewActivity.class);
		intent.putExtra(CommonWebViewActivity.TITLE_KEY, title);
		intent.putExtra(CommonWebViewActivity.URL_KEY, url);
		context.startActivity(intent);
	}
}
