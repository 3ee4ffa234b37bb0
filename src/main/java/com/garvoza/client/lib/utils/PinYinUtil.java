/*
 * Converts Chinese text to tone-less upper-case pinyin one char at a time and derives an index
 * letter from a string. getFirst only upper-cases the first char and tests it against A-Z, so it
 * works on pinyin output or on any other text.
 */
package com.garvoza.client.lib.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j), e.g. "南昌" gives "NANCHANG".
 */
public class PinYinUtil {

    /**
     * 大写全拼，不带声调; a polyphonic character takes its first reading, other characters stay as
     * they are (upper-cased).
     */
    public static String getPinYinUpperCase(String text) {
        if (text == null) return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, e.g. 绿 gives LV.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        // Each char is looked up on its own, so a polyphonic character's reading never depends on
        // its neighbours, and syllables are joined with no separator.
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // pinyin4j gives null for a char with no reading, e.g. 'a' or '1', and a format error
            // also leaves null; such chars are kept and upper-cased.
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * 首字母 A-Z, "#" when the text does not start with a letter.
     */
    public static String getFirst(String pinYin) {
        if (pinYin == null || pinYin.isEmpty()) return "#";
        char c = Character.toUpperCase(pinYin.charAt(0));
        // e.g. "nan" gives "N", while "1A" or "é" gives "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
