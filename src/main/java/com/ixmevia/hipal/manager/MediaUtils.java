/*
 * Registers four built-in voices, keeps a static list of voice ids already stored through
 * MediaDao, and unpacks voice zip packages from the app assets into the sound folder. The
 * constructor loads the stored ids once; createVoiceFileList and updateVoiceFile write only voices
 * whose id is not yet in that list, adding the id as they go. fileIsExists picks voices whose
 * folder is missing or too small, and copyFileToSDCard copies and unzips each of them on its own
 * thread.
 */
package com.ixmevia.hipal.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.SoundEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.MediaDao;
import com.ixmevia.hipal.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 提供声音的操作工具类。
 */
public class MediaUtils {

	private Context context;
	private static MediaUtils mediaUtils = null;
	private MediaDao mediaDao = null;
	/**
	 * Static and filled in the constructor; it mirrors ids already written so the DAO is not sent
	 * duplicates.
	 */
	private static List<Integer> ids;

	private MediaUtils(Context context){
		this.context = context;
		// mediaDao starts null, so this branch runs on each construction, which getInstance limits
		// to one.
		if(mediaDao == null){
			mediaDao = new MediaDao();
			ids = containsID();
		}
	}

	public static MediaUtils getInstance(Context context){
		if(mediaUtils == null){
			mediaUtils = new MediaUtils(context);
		}
		return mediaUtils;
	}

	/**
	 * 查询所有的声音文件。
	 * @return list 返回数据库中的声音文件。
	 */
	public List<SoundEntity> queryVoiceFileList() {
		List<SoundEntity> result = new ArrayList<SoundEntity>();
		List<SoundEntity> soundEntitys = new ArrayList<SoundEntity>();
		// Each stored entity gets its label recalculated for the current resources; a null or
		// empty DAO result yields an empty list.
		soundEntitys = mediaDao.queryVoiceFileList();
		if(soundEntitys != null && soundEntitys.size() > 0) {
			for (SoundEntity sound : soundEntitys) {
				sound.setVoiceShowNameAndLanguage(getVoiceShowName(sound));
				result.add(sound);
			}
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * 创建默认的声音文件。
	 */
	public List<SoundEntity> createVoiceFileList() {
		
		List<SoundEntity> result = new ArrayList<SoundEntity>();
		List<SoundEntity> updateDatabaseResult = new ArrayList<SoundEntity>();
		// Builds the four fixed voices, ids 1 to 4, on every call; each package folder is
		// SOUND_PATH plus the voice name.
		for(int i = 0; i < 4; i++) {
			SoundEntity sound = new SoundEntity();
			if(i == 0) {
				sound.setId(1);
				sound.setVoiceLanguage("en");
				sound.setVoiceName("Female_Lily");
				sound.setGender(Constants.FEMALE);
				sound.setVoiceFileDocumentPath(Constants.SOUND_PATH + "/" + sound.getVoiceName());
				sound.setDisplayName("Female_Lily");
				sound.setVoiceShowNameAndLanguage(getVoiceShowName(sound));
			} else if(i == 1) {
				sound.setId(2);
				sound.setVoiceLanguage("cn");
				sound.setVoiceName("Female_Michelle");
				sound.setGender(Constants.FEMALE);
				sound.setVoiceFileDocumentPath(Constants.SOUND_PATH + "/" + sound.getVoiceName());
				sound.setDisplayName("秀秀");
				sound.setVoiceShowNameAndLanguage(getVoiceShowName(sound));
			} else if(i == 2) {
				sound.setId(3);
				sound.setVoiceLanguage("cn");
				sound.setVoiceName("Male_Will");
				sound.setGender(Constants.MALE);
				sound.setVoiceFileDocumentPath(Constants.SOUND_PATH + "/" + sound.getVoiceName());
				sound.setDisplayName("威威");
				sound.setVoiceShowNameAndLanguage(getVoiceShowName(sound));
			} else if(i == 3) {
				sound.setId(4);
				sound.setVoiceLanguage("cn");
				sound.setVoiceName("Child_katie");
				sound.setGender(Constants.FEMALE);
				sound.setVoiceFileDocumentPath(Constants.SOUND_PATH + "/" + sound.getVoiceName());
				sound.setDisplayName("可爱童声");
				sound.setVoiceShowNameAndLanguage(getVoiceShowName(sound));
			}
			// Only unknown ids are queued for the database, so a second call sends an empty list,
			// while all four voices are still returned.
			if(!ids.contains(sound.getId())) {
				ids.add(sound.getId());
				updateDatabaseResult.add(sound);
			}
			result.add(sound);
		}
		mediaDao.updateVoiceFile(updateDatabaseResult);
		return result;
	}
	
	/**
	 * 修改文件。
	 */
	public void updateVoiceFile(SoundEntity sound) {
		// Skips known ids; a new id is added to the shared list before the DAO write.
		if(!ids.contains(sound.getId())){
			if(mediaDao == null){
				mediaDao = new MediaDao();
			}
			ids.add(sound.getId());
			mediaDao.updateVoiceFile(sound);
		}
	}
	

	private String getVoiceShowName(SoundEntity sound){
		String result = "";
		String voiceLanguage = sound.getVoiceLanguage();
		// The label is the display name followed by the app_language_cn or app_language_en string
		// in parentheses; the device language does not change the result, and any other voice
		// language gives an empty label.
		String language = Locale.getDefault().getLanguage();
		String displayName = sound.getDisplayName();
		if("cn".equalsIgnoreCase(voiceLanguage)) {
			if("zh".equalsIgnoreCase(language)){
				result = displayName + "(" + context.getResources().getString(R.string.app_language_cn) + ")";
			} else if("en".equalsIgnoreCase(language)){
				result = displayName + "(" + context.getResources().getString(R.string.app_language_cn) + ")";
			} else {
				result = displayName + "(" + context.getResources().getString(R.string.app_language_cn) + ")";
			}
		} else if("en".equalsIgnoreCase(voiceLanguage)) {
			if("zh".equalsIgnoreCase(language)){
				result = displayName + "(" + context.getResources().getString(R.string.app_language_en) + ")";
			} else if("en".equalsIgnoreCase(language)){
				result = displayName + "(" + context.getResources().getString(R.string.app_language_en) + ")";
			} else {
				result = displayName + "(" + context.getResources().getString(R.string.app_language_en) + ")";
			}
		}
		return result;
	}
	
	/**
	 * 判断声音文件包是否存在且完整，返回不存在或不完整的文件列表；声音根目录不存在时创建它并返回原列表。
	 * */
	public List<SoundEntity> fileIsExists(List<SoundEntity> soundList){
		File file = new File(Constants.SOUND_PATH);
		List<SoundEntity> notExistsFiles = new ArrayList<SoundEntity>();
		// When the root folder is missing it is created and the whole input list is returned,
		// since no package can be present yet.
		if (file.exists()) {
			for(int i = 0; i < soundList.size(); i++){
				try {
					File soundFile = new File(soundList.get(i).getVoiceFileDocumentPath());
					if(!soundFile.exists()){
						notExistsFiles.add(soundList.get(i));
					}else{
						String[] list = soundFile.list();
						// A folder with fewer than 1000 entries counts as incomplete; if list()
						// returns null the exception is caught and that voice is left out.
						if(list.length < 1000){
							notExistsFiles.add(soundList.get(i));
						}
					}
				} catch (Exception e) {
					System.out.println("error7: " + e.toString());
				}
			}
			soundList = notExistsFiles;
			return soundList;
		} else {
			file.mkdirs();
		}
		return soundList;
	}
	
	private List<Integer> containsID() {
		List<SoundEntity> voiceFileList = mediaDao.queryVoiceFileList();
		List<Integer> ids = new ArrayList<Integer>();
		if(voiceFileList != null && voiceFileList.size() > 0) {
			for(int i = 0; i < voiceFileList.size(); i++) {
				ids.add(voiceFileList.get(i).getId());
			}
			return ids;
		} else {
			return ids;
		}
	}
	
	/**
	 * 复制asset文件到SDCard.
	 * */
	public void copyFileToSDCard(final List<SoundEntity> notExistsFiles, final Context context) {
		// One thread per voice; the zip check, copy and unzip run under a lock on
		// MediaUtils.class, so packages are handled one at a time.
		if(notExistsFiles != null && notExistsFiles.size() > 0) {
			final FileUtils fileUtils = new FileUtils();
			for (int i = 0; i < notExistsFiles.size(); i++) {
				final SoundEntity sound = notExistsFiles.get(i);
				//启用线程复制文件
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							File file = new File(Constants.SOUND_PATH);
							if(!file.exists()){
							  file.mkdir();
							}
							File zipFile = new File(file.getAbsolutePath()+"/" + sound.getVoiceName() + ".zip");
							synchronized (MediaUtils.class) {
							if(!zipFile.exists()){
								AssetManager assets = context.getAssets();
								InputStream is = null;
								OutputStream out = null;
								boolean copied = false;
								try {
									is = assets.open(sound.getVoiceName()+".zip");
									out = new FileOutputStream(zipFile);
									byte[] buyff = new byte[1024*2];

									int len=0;
									if(is != null){
										while ( (len=is.read(buyff)) > 0) {
											out.write(buyff, 0, len);
											out.flush();
										}
									}
									out.close();
									copied = true;
								} finally {
									if(is != null){
										try { is.close(); } catch (IOException ignored) { }
									}
									if(out != null){
										try { out.close(); } catch (IOException ignored) { }
									}
									// Deleting a partial zip makes the next run copy it again
									// instead of unzipping a truncated file.
									if(!copied){
										zipFile.delete();
									}
								}
							}
							// Unzips into the folder that fileIsExists checks.
							fileUtils.unZip(zipFile, file.getAbsolutePath()+"/" + sound.getVoiceName());
							}

						} catch (Exception e) {
							// Errors are only logged; the voice stays incomplete and is picked up
							// by the next fileIsExists check.
							Log.i("leo", "复制文件异常:"+ e.toString());
						}
					}
				}).start();
			}
		}
	}

	
}
