/*
 * Holds text helpers for the robot screens. countSum measures display width from character codes.
 * getChineseTypeText looks up a catalogue category name's position in TYPES and returns the label
 * at the same position in R.array.action_text_array.
 */
package com.jalbelor.aelos.util;

import com.jalbelor.aelos.R;

import java.util.Arrays;
import java.util.List;

/**
 * Text helpers of the robot screens.
 */
public class StringUtils {

    /**
     * The category names as the catalogue stores them, in the order of R.array.action_text_array.
     */
    private static final List<String> TYPES = Arrays.asList("基础动作", "音乐舞蹈", "寓言故事", "足球", "拳击", "自定义");

    /**
     * Display width of a text: a Chinese (non-ASCII) character counts 1, two ASCII characters
     * count 1, rounded up. "挥手" gives 2, "Wave hands" gives 5.
     */
    public static int countSum(String text) {
        int halves = 0;
        for (int i = 0; i < text.length(); i++) {
            halves += text.charAt(i) < 128 ? 1 : 2;
        }
        // Half units are rounded up, so "abc" is 3 halves and gives 2, and an empty text gives 0.
        return (halves + 1) / 2;
    }

    /**
     * The label shown for a category given by its catalogue name; an unknown name is returned as
     * it is.
     */
    public static String getChineseTypeText(String type) {
        // indexOf matches exact text only, and the resource array must have an entry at every
        // index TYPES can return.
        int index = TYPES.indexOf(type);
        if (index < 0) {
            return type;
        }
        return UIUtils.getContext().getResources().getStringArray(R.array.action_text_array)[index];
    }
}
