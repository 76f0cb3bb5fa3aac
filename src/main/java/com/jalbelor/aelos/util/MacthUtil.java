/*
 * Whole-string format checks for the account forms: phone number, email address and password.
 */
package com.jalbelor.aelos.util;

import java.util.regex.Pattern;

/**
 * Format checks of the account forms.
 */
public class MacthUtil {

    /**
     * A mainland mobile number: 11 digits, "1" then 3 to 9.
     */
    public static boolean isMobileNO(String mobile) {
        return Pattern.matches("1[3-9]\\d{9}", mobile);
    }

    public static boolean isEmail(String email) {
        return Pattern.matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}", email);
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean isPassword(String password) {
        return Pattern.matches("[A-Za-z0-9]{6,16}", password);
    }
}
