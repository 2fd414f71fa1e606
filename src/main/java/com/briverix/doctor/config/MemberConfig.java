/*
 * Holds the member currently being measured and builds the grouped member list. getData filters
 * members through MemberHelper, groups them by the upper-case first letter of their name's pinyin,
 * and returns the groups from A to Z with "#" last. init points the current member at
 * MemberHelper.getFirstBean.
 */
package com.briverix.doctor.config;

import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.database.MemberHelper;
import com.norralix.library.util.Handler_PinYin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MemberConfig {

    /**
     * 当前测量的会员
     */
    public static MemberBean bean;

    /**
     * 当前会员设为第一个会员(账号本人)
     */
    public static void init() {
        bean = MemberHelper.getFirstBean();
    }

    /**
     * 按姓名首字母(中文取拼音首字母)分组,A 到 Z 排序,其他字符开头的放在最后的 "#" 组
     *
     * @param filter 姓名或电话的关键字
     */
    public static LinkedHashMap<String, List<MemberBean>> getData(String filter) {
        // TreeMap sorts the keys as strings, and "#" sorts before "A". That is why the first pass
        // skips "#" and appends it afterwards.
        TreeMap<String, List<MemberBean>> sections = new TreeMap<>();
        for (MemberBean member : MemberHelper.getList(filter)) {
            String key = getInitial(member.getName());
            List<MemberBean> list = sections.get(key);
            if (list == null) {
                list = new ArrayList<>();
                sections.put(key, list);
            }
            // Within a group, members keep the order in which MemberHelper returned them.
            list.add(member);
        }
        LinkedHashMap<String, List<MemberBean>> data = new LinkedHashMap<>();
        for (Map.Entry<String, List<MemberBean>> entry : sections.entrySet()) {
            if (!"#".equals(entry.getKey()))
                data.put(entry.getKey(), entry.getValue());
        }
        if (sections.containsKey("#"))
            data.put("#", sections.get("#"));
        return data;
    }

    private static String getInitial(String name) {
        // A null name becomes an empty string and lands in "#".
        String pinyin = name == null ? "" : Handler_PinYin.cn2py(name).toUpperCase();
        // For example, pinyin beginning "zh" gives "Z", while pinyin that starts with a digit or a
        // symbol gives "#".
        return pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z' ? pinyin.substring(0, 1) : "#";
    }
}
