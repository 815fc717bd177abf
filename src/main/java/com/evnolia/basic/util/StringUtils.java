/*
 * Phone number validation.
 */
package com.evnolia.basic.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Exactly eleven digits: a 1, then a digit from 3 to 9, then nine digits, so input starting 12
     * or ten digits long fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为有效的中国大陆手机号
     */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }
}
