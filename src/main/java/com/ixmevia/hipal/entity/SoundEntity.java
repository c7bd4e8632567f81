/*
 * Holds one voice pack. The five-argument constructor fills id, path, name, language and gender;
 * the two display strings are set afterwards.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 语音包（VoiceFile 表中的一行）。
 */
public class SoundEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String voiceFileDocumentPath;
	private String voiceName;
	private String voiceLanguage;
	private String gender;
	private String displayName;
	/**
	 * Has a setter but no getter, so this value cannot be read back through the class.
	 */
	private String voiceShowNameAndLanguage;

	/**
	 * The no-arg form leaves every field at null or 0, for code that fills the fields another way.
	 */
	public SoundEntity() {
	}

	public SoundEntity(int id, String voiceFileDocumentPath, String voiceName, String voiceLanguage, String gender) {
		this.id = id;
		this.voiceFileDocumentPath = voiceFileDocumentPath;
		this.voiceName = voiceName;
		this.voiceLanguage = voiceLanguage;
		this.gender = gender;
	}

	public int getId() {
		return id;
	}

	public String getVoiceFileDocumentPath() {
		return voiceFileDocumentPath;
	}

	public String getVoiceName() {
		return voiceName;
	}

	public String getVoiceLanguage() {
		return voiceLanguage;
	}

	public String getGender() {
		return gender;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setVoiceShowNameAndLanguage(String voiceShowNameAndLanguage) {
		this.voiceShowNameAndLanguage = voiceShowNameAndLanguage;
	}
}
