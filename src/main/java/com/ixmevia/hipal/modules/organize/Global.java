/*
 * Static helpers for the organize screens: login state and user id from the application's login
 * info, plus the shared HTTP progress dialog.
 */
package com.ixmevia.hipal.modules.organize;

import android.content.Context;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.HttpProgressDialogUtils;

public class Global {
	private Global(){}
	
	public static boolean isLogined() {
		// Logged in requires both stored login info and a Constants.uid other than "-100".
		return (MyApplication.getInstance().getLoginUserInfo() != null
				&& !Constants.uid.equals("-100"));
	}
	
	public static String getUid() {
		// Returns an empty string when no one is logged in.
		return (MyApplication.getInstance().getLoginUserInfo() != null)
				? MyApplication.getInstance().getLoginUserInfo()
				.getUserId() : "";
	}
	
	public static void showProgressDialog(Context context) {
		HttpProgressDialogUtils.getProgressDialogInstance().showProgressDialog(
				context);
	}
	
	public static void dismissProgressDialog() {
		HttpProgressDialogUtils.getProgressDialogInstance().dismissProgressDialog();
	}
}
