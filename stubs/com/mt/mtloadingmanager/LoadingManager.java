/*
 * Stand-in for the com.mt.mtloadingmanager library (not served by any registry): a modal progress
 * dialog, written from the app's calls only.
 */
package com.mt.mtloadingmanager;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingManager {

    private final ProgressDialog dialog;

    public LoadingManager(Context context) {
        dialog = new ProgressDialog(context);
    }

    public void show(String message) {
        dialog.setMessage(message);
        dialog.show();
    }

    /** Callers pass null: there is nothing to run once the dialog is gone. */
    public void hide(Object unused) {
        dialog.dismiss();
    }
}
