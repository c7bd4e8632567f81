/*
 * Holds one shared instance; each getInstance call rebuilds the default voice list through
 * MediaUtils and starts copying voice packages that are missing or incomplete.
 */
package com.ixmevia.hipal.manager;

import android.content.Context;

import com.ixmevia.hipal.bean.SoundEntity;

import java.util.List;

/**
 * 管理音乐文件<br>
 */
public class AudioManager {

	/**
	 * Built once from the first context; contexts passed in later calls are ignored.
	 */
	private static AudioManager audioManager = null;
	private Context context;
	private MediaUtils mediaUtils;
	List<SoundEntity> soundList;
	private AudioManager(Context context) {
		this.context = context;
		this.mediaUtils = MediaUtils.getInstance(context);
	}

	public static AudioManager getInstance(Context context) {
		if (audioManager == null) {
			audioManager = new AudioManager(context);
		}
		// Runs on every call, not only the first, so each call rechecks the sound folder.
		audioManager.initAudio();
		return audioManager;
	}

	/**
	 * 创建或读取数据库<br>
	 */

	private void initAudio() {
		//查询或创建默认文件列表
		soundList = mediaUtils.createVoiceFileList();
		//判断文件包是否都存在，如果不存在则从assets资源中复制到目标文件夹中
		List<SoundEntity> notExistsFiles = mediaUtils.fileIsExists(soundList);
		if (notExistsFiles != null && notExistsFiles.size() > 0) {
			//把文件复制到指定路径
			mediaUtils.copyFileToSDCard(notExistsFiles, context);
		}
	}
}
