/*
 * Common base for the app's activities: onCreate records the activity as context, runs
 * NetworkUtil.isConnected on it, and turns on WebView content debugging for debuggable builds on
 * KitKat or later. Subclasses supply initView, and the helpers cover typed view lookup, toolbar
 * setup and a back handler that cancels TTS speech before finishing.
 */
package com.alrevia.commonframe.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.alrevia.commonframe.utils.NetworkUtil;
import com.alrevia.commonframe.utils.TTSUtil;

/**
 * 所有的acivity的抽象类
 */
public abstract class BaseActivity extends AppCompatActivity{

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        NetworkUtil.isConnected(context);
        // setWebContentsDebuggingEnabled exists only from API 19, and the FLAG_DEBUGGABLE test
        // keeps it off in release builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            Log.i("Your app", "Enabling web debugging");
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
    public abstract void initView();

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    /**
     * Needs the content view already set, since it finds the toolbar by id; getSupportActionBar
     * returns this toolbar only after setSupportActionBar.
     */
    public Toolbar setToolBar(String title, int toolbarId, boolean isShowUpEnabled) {
        Toolbar toolbar = findViewById(toolbarId);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(isShowUpEnabled);
        return toolbar;
    }
    /**
     * The View parameter lets this be wired directly as an android:onClick handler in layout XML.
     */
    public void onBackBtnClicked(View view){
        TTSUtil.getInstance(context).cancel();
        finish();
    }

}
