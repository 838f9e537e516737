// Stand-in for TinyPinyin (not served here): only the members this app calls, handed on to pinyin4j.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.List;

/**
 * Chinese to upper-case pinyin without tones. Words of the dictionaries given to {@link #init}
 * take precedence (longest match first); other characters use their first reading from pinyin4j;
 * non-Chinese characters are kept as they are.
 */
public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static volatile List<PinyinDict> dicts = new ArrayList<>();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    public static void init(Config config) {
        dicts = config == null ? new ArrayList<PinyinDict>() : new ArrayList<>(config.dicts);
    }

    public static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /** Pinyin of one character, or the character itself when it is not Chinese. */
    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (Exception ignored) {
            // fall through
        }
        return String.valueOf(c);
    }

    /** Pinyin of a string, syllables joined with separator. */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            String[] word = null;
            int wordLength = 0;
            for (PinyinDict dict : dicts) {
                for (String w : dict.words()) {
                    if (w.length() > wordLength && str.startsWith(w, i)) {
                        String[] p = dict.toPinyin(w);
                        if (p != null && p.length == w.length()) {
                            word = p;
                            wordLength = w.length();
                        }
                    }
                }
            }
            if (word != null) {
                for (String syllable : word) {
                    append(out, syllable, separator);
                }
                i += wordLength;
            } else {
                append(out, toPinyin(str.charAt(i)), separator);
                i++;
            }
        }
        return out.toString();
    }

    private static void append(StringBuilder out, String part, String separator) {
        if (out.length() > 0 && separator != null) {
            out.append(separator);
        }
        out.append(part);
    }

    /** Dictionaries to use. */
    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
