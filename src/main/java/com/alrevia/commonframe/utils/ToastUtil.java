/*
 * Shows a short toast through the application context from App, so no Activity is needed.
 */
package com.alrevia.commonframe.utils;

import android.widget.Toast;

import com.alrevia.commonframe.App;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
