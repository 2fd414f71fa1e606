/*
 * Converts Han characters in a string to toneless lowercase pinyin with PinyinHelper, leaving
 * every other character as it is.
 */
package com.norralix.library.util;

import com.norralix.library.Yuki;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class Handler_PinYin {

    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     *
     * @param strs 要转换的汉字字符串
     * @return 全拼
     */
    public static String cn2py(String strs) {
        // Lowercase, no tone marks, and ü written as the Unicode character rather than a letter
        // pair.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();//输出设置，大小写，音标方式等
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);

        //去除左右两端空格
        strs = strs.trim();
        // Runs after trim, so leading and trailing whitespace is dropped; strs must not be null.
        char[] ch = strs.toCharArray();
        StringBuilder buffer = new StringBuilder("");
        String[] temp;

        try {
            for (char aCh : ch) {
                // Each char is checked alone against the CJK range U+4E00 to U+9FA5; kana, Latin
                // letters and punctuation are outside it and copied through.
                if (Character.toString(aCh).matches("[\\u4E00-\\u9FA5]+")) { // 是汉字
                    temp = PinyinHelper.toHanyuPinyinStringArray(aCh, format);// 将汉字的几种读音都列举出来
                    // A char without a reading (null or no entry) is copied unchanged.
                    if (temp == null || temp.length == 0) {
                        buffer.append(aCh);
                        continue;
                    }

                    // Each converted char adds its first reading and then a space, so a string of
                    // two Han chars yields two syllables and ends with a space.
                    buffer.append(temp[0]); // 默认取第一种读音(即多音)
                    buffer.append(" ");
                } else {
                    buffer.append(Character.toString(aCh));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The catch covers the whole loop, so on this error the partly built text is returned.
            Yuki.Ext.getLogger().e(e);
        }
        return buffer.toString();
    }

    /**
     * 测试主函数
     *
     * @param args
     */
    public static void main(String[] args) throws Exception {
        // Prints sample conversions, including mixed Han, kana and Latin text.
        System.out.println(cn2py("涼宮"));
        System.out.println(cn2py("涼宮ハルヒ"));
        System.out.println(cn2py("凉宫春日"));
        // 默认取第一种读音(即多音)
        System.out.println(cn2py("重庆重视发展IT行业，大多数外企，如，IBM等进驻山城"));
    }
}
