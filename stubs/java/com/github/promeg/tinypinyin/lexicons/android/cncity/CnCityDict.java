// Stand-in for the TinyPinyin Chinese city-name dictionary (not served here): only the members this app calls.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** City names whose first character is read differently from its most common reading. */
public final class CnCityDict implements PinyinDict {
    private static volatile CnCityDict instance;
    private final Map<String, String[]> words = new LinkedHashMap<>();

    private CnCityDict() {
        put("重庆", "CHONG", "QING");
        put("长沙", "CHANG", "SHA");
        put("长春", "CHANG", "CHUN");
        put("长治", "CHANG", "ZHI");
        put("厦门", "XIA", "MEN");
        put("蚌埠", "BENG", "BU");
        put("六安", "LU", "AN");
        put("乐山", "LE", "SHAN");
        put("成都", "CHENG", "DU");
        put("佛山", "FO", "SHAN");
        put("台州", "TAI", "ZHOU");
    }

    private void put(String word, String... pinyin) {
        words.put(word, pinyin);
    }

    public static CnCityDict getInstance(Context context) {
        if (instance == null) {
            synchronized (CnCityDict.class) {
                if (instance == null) {
                    instance = new CnCityDict();
                }
            }
        }
        return instance;
    }

    @Override
    public Set<String> words() {
        return Collections.unmodifiableSet(words.keySet());
    }

    @Override
    public String[] toPinyin(String word) {
        return words.get(word);
    }
}
