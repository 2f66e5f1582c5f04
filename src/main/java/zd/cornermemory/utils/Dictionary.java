/*
 * Fills two static maps when the class loads: each listed letter pair maps to its default
 * association word, and every pair gets the same picture resource.
 */
package zd.cornermemory.utils;

import java.util.HashMap;
import java.util.Map;

import zd.cornermemory.R;

/**
 * 字母对（两个编码）的默认联想词和图片
 */
public class Dictionary {
    public static Map<String, String> dic = new HashMap<>();
    public static Map<String, Integer> pic = new HashMap<>();

    static {
        String[][] words = {{"AB", "阿爸"}, {"BA", "爸爸"}, {"DA", "大象"}, {"MA", "妈妈"}, {"HE", "河马"}, {"XI", "西瓜"}};
        for (String[] word : words) {
            dic.put(word[0], word[1]);
            pic.put(word[0], R.drawable.lx_pic);
        }
    }
}
