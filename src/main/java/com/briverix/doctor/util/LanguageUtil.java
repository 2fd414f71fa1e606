/*
 * Turns language entry strings into LanguageBean objects, either finding the one that matches a
 * locale tag or grouping all entries under capital initials A to Z. Entries that start with a
 * Chinese character are grouped by the first letter of their pinyin.
 */
package com.briverix.doctor.util;

import com.briverix.doctor.bean.LanguageBean;
import com.norralix.library.util.Handler_PinYin;
import com.norralix.library.util.Handler_Text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LanguageUtil {
    private static char[] initialtable = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    public static LanguageBean getData(String[] data, String local) {
        for (String string : data) {
            LanguageBean bean = new LanguageBean(string);
            // Only the part before the first hyphen is compared, so "zh-CN" matches prefix "zh".
            // The first match wins, and null means there was no match.
            if (bean.prefix.equals(local.split("-")[0])) {
                return bean;
            }
        }
        return null;
    }

    public static LinkedHashMap<String, List<LanguageBean>> getData(String[] data) {
        LinkedHashMap<String, List<LanguageBean>> list = new LinkedHashMap<>();
        // Letters are tried in A–Z order and the map keeps insertion order, so the groups come out
        // alphabetical. A letter with no entries gets no key.
        for (char c : initialtable) {
            setList(list, String.valueOf(c), data);
        }
        return list;
    }

    private static void setList(LinkedHashMap<String, List<LanguageBean>> list, String key, String[] data) {
        List<LanguageBean> languageBeen = new ArrayList<>();
        for (String string : data) {
            String name = string;
            if (Handler_Text.isChinese(name.substring(0, 1))) {
                name = Handler_PinYin.cn2py(name);
            }
            // An entry whose initial, after any pinyin conversion, is not A–Z falls into no group.
            if (name.substring(0, 1).toUpperCase().equals(key)) {
                languageBeen.add(new LanguageBean(string));
            }
        }
        if (languageBeen.size() != 0) {
            list.put(key, languageBeen);
        }
    }
}
