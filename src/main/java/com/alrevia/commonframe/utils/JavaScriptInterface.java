/*
 * Keeps the Activity it is constructed with in a private field.
 */
package com.alrevia.commonframe.utils;

import android.app.Activity;

/**
 * 网页中以 "mobile" 注册的对象
 */
public class JavaScriptInterface {

    private Activity activity;

    public JavaScriptInterface(Activity activity) {
        this.activity = activity;
    }
}
