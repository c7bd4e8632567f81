/*
 * Manages one picture file at a fixed path under external storage and records its path and source
 * URL in the pictrueInfo preferences, which AdvertisingActivity reads. getFile prepares the file,
 * savePicture records it, and isFileExist reports whether a non-empty copy is present.
 */
package com.ixmevia.hipal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class AdvertisingUtil {

	// 图片的存储路径
	private static String dirName = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/com.haipal/";
	// 图片的名字
	public static String filename = dirName + "my" + ".jpg";
	private static SharedPreferences.Editor editor;

	public static void savePicture(Activity activity,File file,String pictrueUrl) {
		SharedPreferences sharePref = activity.getSharedPreferences("pictrueInfo",
				Activity.MODE_PRIVATE);
		editor = sharePref.edit();
		String name = file.getAbsolutePath();
		editor.putString("pictrue", name).commit();
		editor.putString("url", pictrueUrl).commit();
	}
	
	// 获取图的文件
	public static File getFile(Context context) {
		// Creates the directory if it is missing. An existing file is deleted and recreated so the
		// caller starts from an empty file; a missing file is not created here.
		File file = new File(dirName);
		if (file.exists() == false) {
			file.mkdirs();
		}
		File files = new File(filename);
		if (files.exists() == true) {
			try {
				files.delete();
				files.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return files;
	}
	
	//是否存在文件
	public static boolean isFileExist(){
		File files = new File(filename);
		File file = new File(dirName);
		if(files.exists() && files.length()>0 && file.exists()) {
			return true;
		}else{
			return false;
		}
	}
}
