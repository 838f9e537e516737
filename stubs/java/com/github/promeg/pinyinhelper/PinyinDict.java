// Stand-in for the TinyPinyin dictionary interface (not served here): only the members this app's stand-ins use.
package com.github.promeg.pinyinhelper;

import java.util.Set;

/** Words whose reading differs from the default reading of their characters. */
public interface PinyinDict {
    Set<String> words();

    /** One upper-case syllable per character of word. */
    String[] toPinyin(String word);
}
