package com.ixmevia.hipal.utils;

import android.icu.text.Transliterator;

/**
 * Chinese characters to pinyin, for sorting names by letter.
 */
public class CharacterParser {

    private static CharacterParser instance;

    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        // ICU's Han-Latin rules give pinyin; Latin-ASCII drops the tone marks.
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    /** The pinyin of the Chinese characters in text; other characters stay as they are. */
    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        return transliterator.transliterate(text);
    }
}
