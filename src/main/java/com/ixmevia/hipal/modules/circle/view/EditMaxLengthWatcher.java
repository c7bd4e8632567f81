/*
 * Cuts an EditText's text back to maxLen characters after each edit and, when a count view is
 * given, shows the current length against maxLen. The constructor only shows the first count; the
 * watcher trims text only once it is also added to the same EditText as a TextWatcher.
 */
package com.ixmevia.hipal.modules.circle.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制输入长度：超出maxLen的部分被截去；给了计数控件时显示“已输入/最大”
 */
public class EditMaxLengthWatcher implements TextWatcher {

	private int maxLen;
	private EditText editText;
	private TextView countView;

	public EditMaxLengthWatcher(int maxLen, EditText editText) {
		this(maxLen, editText, null);
	}

	public EditMaxLengthWatcher(int maxLen, EditText editText, TextView countView) {
		this.maxLen = maxLen;
		this.editText = editText;
		this.countView = countView;
		showCount(editText.getText().length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			// Deleting re-enters this watcher once with a text that fits.
			int selection = Math.min(editText.getSelectionEnd(), maxLen);
			s.delete(maxLen, s.length());
			editText.setSelection(selection);
		}
		// The count is shown after trimming, so it never exceeds maxLen.
		showCount(s.length());
	}

	private void showCount(int length) {
		if (countView != null) {
			countView.setText(length + "/" + maxLen);
		}
	}
}
