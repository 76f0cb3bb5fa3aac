/*
 * Tells whether the app's current configuration uses the Chinese language.
 */
package com.jalbelor.aelos.util;

/**
 * App-wide checks.
 */
public class AppUtils {

    /**
     * True when the app runs in Chinese.
     */
    public static boolean isCN() {
        return "zh".equals(UIUtils.getContext().getResources().getConfiguration().locale.getLanguage());
    }
}
