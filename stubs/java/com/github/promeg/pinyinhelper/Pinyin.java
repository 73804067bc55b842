/*
 * Stand-in for com.github.promeg.pinyinhelper.Pinyin (TinyPinyin, not served), written from its callers ToolManager
 * and ContactFragment; the readings come from com.belerweb:pinyin4j.
 */
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /** True for a Chinese character that has a pinyin reading. */
    public static boolean isChinese(char c) {
        return reading(c) != null;
    }

    /**
     * The pinyin of a Chinese character in upper case without tone, ü written V, ê as E, the first reading for a character
     * with several (e.g. "ZHANG"); any other character is returned as itself.
     */
    public static String toPinyin(char c) {
        String reading = reading(c);
        return reading != null ? reading : String.valueOf(c);
    }

    private static String reading(char c) {
        String[] readings;
        try {
            readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        // The table writes ê as "E^": letters only.
        return readings != null && readings.length > 0 ? readings[0].replaceAll("[^A-Z]", "") : null;
    }
}
