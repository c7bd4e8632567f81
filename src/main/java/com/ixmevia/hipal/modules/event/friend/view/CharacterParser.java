/*
 * A lazily created shared instance holds one ICU Transliterator; getSelling walks the text by code
 * point and converts Han characters one at a time.
 */
package com.ixmevia.hipal.modules.event.friend.view;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音：每个汉字换成不带声调的小写拼音并连在一起，其他字符原样保留。
 * For example "张三abc" gives "zhangsanabc". The conversion is ICU's Han-Latin transliteration.
 */
public class CharacterParser {

	private static CharacterParser instance;
	private final Transliterator transliterator;

	private CharacterParser() {
		// Latin-ASCII after Han-Latin removes the tone marks that Han-Latin leaves on each
		// syllable.
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** 把一句话转成拼音 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		// Stepping by code point keeps a Han character stored as two chars, outside the BMP,
		// together as one unit.
		for (int i = 0; i < chs.length(); ) {
			int codePoint = chs.codePointAt(i);
			String ch = new String(Character.toChars(codePoint));
			if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
				// Locale.US makes the lowercasing independent of the device language; only Han
				// output is lowercased, so other letters keep their case.
				buffer.append(transliterator.transliterate(ch).trim().toLowerCase(Locale.US));
			} else {
				buffer.append(ch);
			}
			i += Character.charCount(codePoint);
		}
		return buffer.toString();
	}

	public String toPinyin(String chs) {
		return getSelling(chs);
	}
}
