/*
 * Plays spoken sport-data prompts and a short step-frequency beep, holding speech back while a
 * phone call rings or is active. One lazily created instance owns a MediaPlayer for prompts, a
 * single-stream SoundPool for the beep and a call-state listener that keeps phoneStateIsIdle
 * current. playSound(List) copies the clip names; for the en language it then plays each clip in
 * turn on a fresh player, and for any other language it joins the clips into one temporary mp3
 * that is deleted when playback completes. playSportDataing stays true while a prompt runs, and
 * playStepFrequencySound stays silent meanwhile.
 */
package com.ixmevia.hipal.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.setting.GlobalSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音播放单例对象
 * 
 */
public class SoundPlayUitls implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	private Context context = null;
	private MediaPlayer mediaPlayer = null;
	private SoundPool pool = null;
	private int load = 0;
	private static SoundPlayUitls soundPlayUitls = null;
	private boolean phoneStateIsIdle = true; // 手机电话状态值 只有手机 空闲时才允许播放提示音
	/**
	 * Set when a spoken prompt starts and cleared when it finishes, when no merged file exists or
	 * when player setup throws; while it is true the step beep is suppressed.
	 */
	private boolean playSportDataing = false; // 判断是否在播放运动数据
	private TelephonyManager manager = null;
	private PhoneStateListener lister = null;
	private GlobalSettings globalSettings;

	/**
	 * 单例模式 构造器
	 * 
	 * @param context
	 */
	private SoundPlayUitls(Context context) {
		this.context = context;
		// Settings are queried through this object at each play call, so changes to the voice
		// switch and the language apply to the next prompt.
		globalSettings = GlobalSettings.getInstance(context);
		// 初始化系统声音设置
		// 一、最大允许同时播放一个流（只播放一首）
		pool = new SoundPool(1, android.media.AudioManager.STREAM_MUSIC, 0);
		// 二、load():加载声音文件 这里加载的是res/raw下资源文件
		load = pool.load(context, R.raw.activity_step_frequency_2, 1);

		// 初始化监听器
		lister = new PhoneStateListener() {

			// Ringing and off-hook both mark the phone busy and pause a playing prompt; returning
			// to idle only allows new playback and does not resume the paused player.
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				// 处理电话状态改变
				if (state == TelephonyManager.CALL_STATE_IDLE) { // 空闲状态
					phoneStateIsIdle = true;
				} else if (state == TelephonyManager.CALL_STATE_RINGING) { // 响铃状态
					phoneStateIsIdle = false;
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) { // 通话中状态
					phoneStateIsIdle = false;
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				}
			}
		};

		// 初始化电话管家
		manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(lister, PhoneStateListener.LISTEN_CALL_STATE);

		// 初始化播放器对象
		initSoundPlay();
		// The field's null initializer runs before this constructor body, so this list survives
		// and is the one playSound copies into.
		voidFiles = new ArrayList<String>();
	}

	/**
	 * 初始化播放器对象
	 */
	private void initSoundPlay() {
		// Players made here report prepare and completion to this object, which serves the
		// merged-file path; the English path builds players with its own listeners.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
	}

	/**
	 * 单例模式
	 * 
	 * 得到对象
	 * 
	 * @param context
	 * @return
	 */
	public static SoundPlayUitls getInstance(Context context) {
		// Only the first call constructs; its context is kept and contexts passed later are
		// ignored.
		if (soundPlayUitls == null) {
			soundPlayUitls = new SoundPlayUitls(context);
		}
		return soundPlayUitls;
	}

	/**
	 * 结束播放器
	 */
	public void stopPlay() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private List<String> voidFiles = null;
	private int musicIndex = 0;

	/**
	 * 应该正式使用的方法
	 * 
	 * @param voidFiles
	 */
	public void playSound(List<String> voidFiles) {
		if (!globalSettings.isTTSPlayOnOrOff()) {
			return;
		}
		if (phoneStateIsIdle) {
			if (this.voidFiles != null) {
				synchronized (this.voidFiles) {
					this.voidFiles.clear();
					this.voidFiles.addAll(voidFiles);
				}
			}
			playSportDataing = true;
			String playVoiceLanguage = globalSettings.getPlayVoiceLanguage();
			// 判断是播放中文还是英文
			if ("en".equalsIgnoreCase(playVoiceLanguage)) {
				this.playSound(voidFiles, 0);
			} else {
				this.playSound(0);
			}
		}
	}

	private File finalFile = null;

	/**
	 * 播放单个文件
	 * 
	 * @param index
	 */
	private void playSound(int index) {
		try {
			if (mediaPlayer == null) {
				this.initSoundPlay();
			}
			// 先合并
			this.getFinalSoundFile();
			// reset() returns a reused player to idle so setDataSource is accepted; prepareAsync
			// then ends in onPrepared, which starts playback.
			mediaPlayer.reset();
			if (finalFile != null && finalFile.exists()) {
				mediaPlayer.setDataSource(finalFile.getAbsolutePath());
				mediaPlayer.prepareAsync();
			} else {
				playSportDataing = false;
			}
		} catch (Exception e) {
			Log.i("leo", "SoundPlayUitls_error2 = " + e.toString());
			playSportDataing = false;
		}

	}

	/**
	 * 步频播放声音
	 */
	private void pooleSound() {
		try {
			// Full left and right volume, priority 0, no loop, normal rate; with one stream
			// allowed, a new beep stops one still sounding.
			pool.play(load, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			Log.i("leo", "SoundPlayUitls_error_1 = " + e.toString());
		}
	}

	/**
	 * 得到最终合并成的文件
	 */
	private void getFinalSoundFile() {
		if (voidFiles != null && voidFiles.size() > 0) {
			boolean phoneStateIsIdle = this.phoneStateIsIdle;
			try {
				if (phoneStateIsIdle) {
					String path = globalSettings.getPlayVoicePath();
					// 首先判断首个文件是否存在 如果不存在初始化一下解压缩文件
					File file = new File(path);
					if (!file.exists() || file.list().length < 1) {
						AudioManager.getInstance(context);
					}
					List<File> listFile = new ArrayList<File>();
					finalFile = new File(path, "finalFile.mp3");
					long length = 0; // 记录所有文件大小
					// Each name maps to name.mp3 in the voice folder and missing files are
					// skipped, so [a, x, b] with no x.mp3 merges only a and b.
					for (String name : voidFiles) {
						File mp3File = new File(path, name + ".mp3");
						if (mp3File.exists()) { // 当且仅当文件存在的情况下 累计总的大小
							length += mp3File.length();
							listFile.add(mp3File);
						}
					}
					// The buffer holds the total size of all found files, so each file normally
					// goes through in one read: 3000 + 2000 bytes gives a 5000-byte buffer and a
					// 5000-byte merged file.
					byte[] buy = new byte[(int) length];
					// Opening the output truncates any earlier merged file; the finally blocks
					// close each stream even when a read fails.
					FileOutputStream out = new FileOutputStream(finalFile);
					try {
						for (File f : listFile) {
							FileInputStream in = new FileInputStream(f);
							try {
								// 读取字节数组
								int len;
								while ((len = in.read(buy)) > 0) {
									// 写入到输出流
									out.write(buy, 0, len);
									// 刷新输出流
									out.flush();
								}
							} finally {
								in.close();
							}
						}
					} finally {
						out.close();
					}
				}
			} catch (Exception e) {
				Log.i("leo", "SoundPlayUitls_error1 = " + e.toString());
			}
		}
	}

	/**
	 * 步频播放音乐
	 * 
	 */
	public void playStepFrequencySound() {
		if (!phoneStateIsIdle) {
			return;
		}

		if (playSportDataing) {
			return;
		}

		if (globalSettings.isTTSPlayOnOrOff()) {
			pooleSound();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playSportDataing = false;
		// 播放完毕后删除掉临时文件
		if (finalFile != null && finalFile.exists()) {
			finalFile.delete();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mediaPlayer.start();
	}

	/**
	 * 播放多个文件
	 * 
	 * @param voidFiles
	 * @param musicIndex
	 *            由于多个mp3文件分别播放 指定mp3文件列表中第一个开始播放
	 */
	private void playSound(final List<String> voidFiles, int musicIndex) {
		// Each clip gets its own player, released in its completion listener before the next index
		// plays; with three names, indexes 0, 1 and 2 play, then the index reaches 3, equal to the
		// size, and playSportDataing is cleared.
		if (voidFiles != null && voidFiles.size() > 0) {
			if (!phoneStateIsIdle) {
				return;
			}
			String path = globalSettings.getPlayVoicePath() + "/";
			// 首先判断首个文件是否存在 如果不存在初始化一下解压缩文件
			File textfiles = new File(path);
			if (!textfiles.exists() || textfiles.list().length < 1) {
				AudioManager.getInstance(context);
			}
			this.musicIndex = musicIndex;
			if (!"".equals(path)) {
				try {
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										// Advancing the index before release, and nulling the
										// field, lets the recursive call take the create branch
										// for the next clip.
										SoundPlayUitls.this.musicIndex++;
										mediaPlayer.release();
										mediaPlayer = null;
										if (SoundPlayUitls.this.musicIndex < voidFiles.size()) {
											playSound(voidFiles, SoundPlayUitls.this.musicIndex);
										} else {
											playSportDataing = false;
										}
									}
								});
						mediaPlayer
								.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

									@Override
									public void onPrepared(MediaPlayer mp) {
										mediaPlayer.start();
									}
								});
						mediaPlayer.setDataSource(path
								+ voidFiles.get(this.musicIndex) + ".mp3");
						mediaPlayer.prepareAsync();
					} else {
						// A leftover player, such as the one made in the constructor, is released
						// and the request re-enters through playSound(List), which copies the list
						// again and comes back here with the player null.
						mediaPlayer.release();
						mediaPlayer = null;
						playSound(voidFiles);
					}
				} catch (Exception e) {
					Log.i("leo", "SoundPlayUitls_error3 = " + e.toString());
					playSportDataing = false;
				}
			}
		}
	}
}
