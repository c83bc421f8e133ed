package com.mivivik.cordova.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class RegexUtils {

    public static void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Checks an 18-character ID card number (17 digits, then a digit or X): birth date and check
     * character. Returns "" when the number is valid, else what is wrong with it.
     */
    public static String idCardValidate(String idCard) {
        if (idCard == null || !idCard.matches("^\\d{17}[0-9Xx]$")) {
            return "身份证号码应为18位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        if (Character.toUpperCase(idCard.charAt(17)) != checks.charAt(sum % 11)) {
            return "身份证校验码无效";
        }
        return "";
    }
}
