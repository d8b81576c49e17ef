/*
 * Shows one web page under a title bar with a visible back button. The title text comes from the
 * launching intent's "title" extra. The page itself is hosted by a WebFragment built from the
 * intent's "url" extra.
 */
package com.alrevia.commonframe.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrevia.commonframe.R;
import com.alrevia.commonframe.base.BaseActivity;
import com.alrevia.commonframe.fragments.WebFragment;

/**
 * 功  能: 显示网页, 标题取 "title", 地址取 "url"
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
    }

    @Override
    public void initView() {
        getView(R.id.back_btn).setVisibility(View.VISIBLE);
        TextView title_text = getView(R.id.title_text);
        title_text.setText(getIntent().getCharSequenceExtra("title"));
        // Using replace rather than add keeps a single WebFragment in the container, even when
        // onCreate runs again after a configuration change.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_container, WebFragment.newInstance(getIntent().getStringExtra("url")))
                .commit();
    }
}
