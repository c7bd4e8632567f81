/*
 * Keeps update-related values in the private "verson_info" preferences file and drives the
 * install-or-download prompt for a new version. installOrDownLoadNewVersonFile looks for the APK
 * under the update directory and compares its size with the length stored by
 * setNewVersonFileLength. It then either opens the package installer through Instanll or starts a
 * notification download, with or without a dialog. Every setter writes with commit(), which saves
 * synchronously.
 */
package com.ixmevia.hipal.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.constants.Constants;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VersonUtils {

	private static String LAST_GET_NEW_VERSON_DATE = "last_get_new_verson_date";
	private static String VERSON_INFO = "verson_info";
	private static String VERSON_KEY = "verson";
	private static String FRIST_LOGIN = "frist_login_3.6";

	private static String NEW_VERSON_DOWNLOAD_URL = "new_verson_download_url";

	public static String getLastGetNewVersonDate(Context context) {
		SharedPreferences sp = context.getSharedPreferences(VERSON_INFO,
				Context.MODE_PRIVATE);
		String result = sp.getString(LAST_GET_NEW_VERSON_DATE, "");
		return result;
	}

	/**
	 * Stores only the day as yyyy-MM-dd, so the time of day is lost; a null date keeps the old
	 * value.
	 */
	public static void setLastGetNewVersonDate(Date lastDate, Context context) {
		if (lastDate != null) {
			SharedPreferences sp = context.getSharedPreferences(VERSON_INFO,
					Context.MODE_PRIVATE);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String date = df.format(lastDate);
			sp.edit().putString(LAST_GET_NEW_VERSON_DATE, date).commit();
		}
	}

	public static String getLocalCurrVerson(Context context) {
		SharedPreferences sp = context.getSharedPreferences(VERSON_INFO,
				Context.MODE_PRIVATE);
		String verson = sp.getString(VERSON_KEY, "");
		return verson;
	}

	public static void setLocalCurrVerson(Context context, String verson) {
		SharedPreferences sp = context.getSharedPreferences(VERSON_INFO,
				Context.MODE_PRIVATE);
		sp.edit().putString(VERSON_KEY, verson).commit();
	}

	public static void setFirstLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(VERSON_INFO,
				Context.MODE_PRIVATE);
		sp.edit().putBoolean(FRIST_LOGIN, false).commit();
	}

	/**
	 * Returns true until setFirstLogin has stored false under this key.
	 */
	public static boolean isFirstLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(VERSON_INFO,
				Context.MODE_PRIVATE);
		boolean isFirstLogin = sp.getBoolean(FRIST_LOGIN, true);
		return isFirstLogin;
	}

	public static String getNewVersonDownLoadURL(Context context) {
		SharedPreferences sp = context.getSharedPreferences(VERSON_INFO,
				Context.MODE_PRIVATE);
		return sp.getString(NEW_VERSON_DOWNLOAD_URL, "");
	}

	public static void setNewVersonDownLoadURL(Context context, String url) {
		if (url != null) {
			SharedPreferences sp = context.getSharedPreferences(VERSON_INFO,
					Context.MODE_PRIVATE);
			sp.edit().putString(NEW_VERSON_DOWNLOAD_URL, url).commit();
		}
	}

	/**
	 * Lengths are keyed by the bare file name, in the same preferences file as the other entries.
	 */
	public static void setNewVersonFileLength(Context context, String fileName,
			long length) {
		SharedPreferences sp = context.getSharedPreferences(VERSON_INFO,
				Context.MODE_PRIVATE);
		sp.edit().putLong(fileName, length).commit();
	}

	/**
	 * Returns 0 when no length was stored for that name.
	 */
	public static long getNewVersonFileLength(Context context, String fileName) {
		SharedPreferences sp = context.getSharedPreferences(VERSON_INFO,
				Context.MODE_PRIVATE);
		long length = sp.getLong(fileName, 0l);
		return length;
	}

	/**
	 * The APK path is the update directory plus "HipalSports", the version and ".apk". The file
	 * counts as ready only if it exists and its size equals the stored length; with no stored
	 * length, the default 0 matches only an empty file. With showDialog false, the install or
	 * download starts at once.
	 */
	public static void installOrDownLoadNewVersonFile(final Context c,
			final String newVerson, String description,
			final String downloadUrl, boolean showDialog) {

		final File tempFile = new File(Constants.VERSON_UPDATE_PATH + "/"
				+ "HipalSports" + newVerson + ".apk");

		// Returns without any prompt when the resolved file's parent is not the update directory
		// itself, as happens when newVerson contains separators such as "/../".
		if (!isInUpdateDir(tempFile)) {
			return;
		}

		long newVersonFileLength = getNewVersonFileLength(c, tempFile.getName());

		String PositiveButtonTitle = "";
		String NegativeButtonTitle = "";

		if (tempFile.exists() && tempFile.length() == newVersonFileLength) {
			PositiveButtonTitle = c.getResources().getString(
					R.string.verson_update_install_now);
			NegativeButtonTitle = c.getResources().getString(
					R.string.verson_update_install_future);
			fileExists = true;
		} else {
			PositiveButtonTitle = c.getResources().getString(
					R.string.verson_update_download_now);
			NegativeButtonTitle = c.getResources().getString(
					R.string.verson_update_download_future);
			fileExists = false;
		}

		if (showDialog) {
			// Copies the shared static flag into a local, so the click handler acts on this call's
			// check even if another call changes fileExists before the click.
			final boolean installReady = fileExists;
			AlertDialog.Builder dialog = new AlertDialog.Builder(c);
			dialog.setTitle(c.getResources().getString(
					R.string.verson_update_have_new_verson));
			dialog.setMessage(description);
			dialog.setPositiveButton(PositiveButtonTitle,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							if (installReady) {
								Instanll(tempFile, c);
							} else {
								
								Toast.makeText(
										c,
										c.getResources().getString(
												R.string.verson_update_start_download),
										Toast.LENGTH_SHORT).show();
								
								NotificationDownLoadFileUtils nu = new NotificationDownLoadFileUtils(
										c);
								nu.downFile(
										downloadUrl,
										"HipalSports"
												+ newVerson);
								// Marks in the shared Constants flag that a download was started
								// once downFile returns.
								Constants.isDownloadingVersonUpdate = true;
							}
						}

					});
			dialog.setNegativeButton(NegativeButtonTitle, null);

			dialog.create().show();

		} else {
			if (fileExists) {
				Instanll(tempFile, c);
			} else {
				Toast.makeText(
						c,
						c.getResources().getString(
								R.string.verson_update_start_download),
						Toast.LENGTH_SHORT).show();
				NotificationDownLoadFileUtils nu = new NotificationDownLoadFileUtils(
						c);
				nu.downFile(downloadUrl, "HipalSports"
						+ newVerson);
				Constants.isDownloadingVersonUpdate = true;
			}
		}

	}

	/**
	 * Shared by every call; within one call it carries the ready state from the size check to the
	 * branch that acts on it.
	 */
	private static boolean fileExists = false;

	/**
	 * Canonical paths resolve ".." and symbolic links on both sides before comparing, and an
	 * IOException counts as outside.
	 */
	private static boolean isInUpdateDir(File file) {
		try {
			File base = new File(Constants.VERSON_UPDATE_PATH + "/")
					.getCanonicalFile();
			return base.equals(file.getCanonicalFile().getParentFile());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the installer start from a non-activity context; the file is
	 * passed as a file URI with the APK MIME type.
	 */
	public static void Instanll(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Returns this package's versionName, or "" if the lookup throws.
	 */
	public static String getAppVersion(Context c) {
		String s = "";
		try {
			PackageInfo packageInfo = c.getPackageManager().getPackageInfo(
					"com.ixmevia.hipal", 0);
			s = packageInfo.versionName;
		} catch (Exception e) {

		}
		return s;
	}

}
