/*
 * Reads and writes three entries in one private SharedPreferences file: an agreement string, a
 * remember-login flag, and the last login as JSON text. Each getter supplies a default when its
 * entry is missing.
 */
package com.alrevia.commonframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;

/**
 * 本地保存: 协议同意状态, 记住密码和登录信息
 */
public class SharedPreferenceUtil {

    private static final String NAME = "commonframe";
    private static final String AGREEMENT = "agreement";
    private static final String IS_REMEMBER = "isRemember";
    private static final String LOGIN_INFO = "loginInfo";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getAgreement(Context context) {
        // Empty until setAgreement runs; HomeTest expects "1" after the agreement has been
        // accepted.
        return preferences(context).getString(AGREEMENT, "");
    }

    public static void setAgreement(Context context, String agreement) {
        preferences(context).edit().putString(AGREEMENT, agreement).apply();
    }

    public static boolean getIsRemember(Context context) {
        return preferences(context).getBoolean(IS_REMEMBER, false);
    }

    public static void isRemember(Context context, boolean remember) {
        preferences(context).edit().putBoolean(IS_REMEMBER, remember).apply();
    }

    /**
     * Replaces any earlier entry, so only the latest name and password pair is kept.
     */
    public static void setLoginInfo(Context context, String logname, String password) {
        JSONObject loginInfo = new JSONObject();
        loginInfo.put("logname", logname);
        loginInfo.put("password", password);
        // apply writes to disk in the background, but later reads in the same process already see
        // the new value.
        preferences(context).edit().putString(LOGIN_INFO, loginInfo.toJSONString()).apply();
    }

    /**
     * @return JSON文本, 含 logname 和 password
     */
    public static String getLoginInfo(Context context) {
        // The "{}" default lets a caller parse an empty object when nothing has been saved.
        return preferences(context).getString(LOGIN_INFO, "{}");
    }
}
