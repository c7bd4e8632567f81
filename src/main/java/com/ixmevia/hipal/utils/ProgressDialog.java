/*
 * Loading dialog that counts nested show calls so overlapping tasks share one dialog. It closes
 * only after dismiss has been called as many times as show. Its spinner animation starts when the
 * dialog is first shown and is cleared when it finally closes.
 */
package com.ixmevia.hipal.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.R;

/**
 * 加载对话框类
 * 
 */
public class ProgressDialog extends Dialog {

	private TextView textView;
	private ImageView imageView;
	private Animation animation;
	/**
	 * Number of outstanding show calls; e.g. show, show, dismiss leaves 1 with the dialog still
	 * up, and the next dismiss closes it.
	 */
	int showCount = 0;

	public ProgressDialog(Context context) {
		super(context, R.style.dialog);

		setCanceledOnTouchOutside(false);
		setContentView(R.layout.load_progressdialog);
		imageView = findViewById(R.id.loading_process_dialog_progressBar);
		textView = findViewById(R.id.loading_process_dialog_message);
		animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
	}

	/**
	 * 按钮监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置 提示内容
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		textView.setText(content);
	}

	/**
	 * 显示进度显示对话框
	 */
	@Override
	public void show() {
		if (!isShowing()) {
			// Set to 1 rather than incremented, so any count left over from an earlier session
			// does not carry into this one.
			showCount = 1;
			try {
				super.show();
			} catch (Exception e) {

			}
			// The animation starts even if super.show threw, since that exception is swallowed.
			imageView.startAnimation(animation);
		} else {
			showCount++;
		}
	}

	/**
	 * 消除进度显示对话框
	 */
	@Override
	public void dismiss() {
		try {
			// Extra show calls are undone one at a time without closing the dialog.
			if (showCount > 1) {
				showCount--;
				return;
			}
			if (isShowing()) {
				showCount--;
				super.dismiss();
				imageView.clearAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
