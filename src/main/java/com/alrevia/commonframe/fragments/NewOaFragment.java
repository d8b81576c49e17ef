/*
 * Shows a WebView that loads a URL passed in the arguments, exposes a JavaScriptInterface to pages
 * as "mobile", and copies page titles into the hosting activity's title bar. Back navigation runs
 * through an activity-level left button, which appears once a search.html link is followed, and
 * through the hardware back key, which also stops text-to-speech. newInstance must supply the URL,
 * because onCreate reads it before onCreateView loads it.
 */
package com.alrevia.commonframe.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevia.commonframe.R;
import com.alrevia.commonframe.base.BaseFragment;
import com.alrevia.commonframe.utils.JavaScriptInterface;
import com.alrevia.commonframe.utils.TTSUtil;

@RequiresApi(api = Build.VERSION_CODES.M)
public class NewOaFragment extends BaseFragment {

    private WebView webView;
    private String url;
    private ImageView left_btn;
    private TextView title_text;


    /**
     * The URL is stored in arguments rather than a field so that it survives fragment recreation;
     * onCreate reads it back.
     */
    public static NewOaFragment newInstance(String url) {
        NewOaFragment fragment = new NewOaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        return initView(view);
    }

    @Override
    public View initView(View view) {
        // These views are looked up in the hosting activity, not in fragment_news, so that
        // activity's layout must contain them.
        left_btn = getActivity().findViewById(R.id.left_btn2);
        title_text = getActivity().findViewById(R.id.title_text);

        webView = getView(view, R.id.webView);
        webView.getSettings().setSupportZoom(false);
        //设置是否出现缩放工具
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "mobile");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The title is read as navigation starts, so it comes from the page being left.
                title_text.setText(view.getTitle());
                if (url.contains("search.html")) {
                    left_btn.setVisibility(View.VISIBLE);
                }
                // Returning true cancels the load when there is no hit-test result; returning
                // false lets the WebView load the link itself.
                if (webView.getHitTestResult() == null) {
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(url);
        // Hides itself and steps back one page.
        left_btn.setOnClickListener((v) -> {
            left_btn.setVisibility(View.GONE);
            webView.goBack();

        });

        webView.setOnKeyListener((v, keyCode, event) -> {

            // The key is consumed only on press-down while history remains; otherwise false lets
            // the activity handle back.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                webView.goBack();
                TTSUtil.getInstance(getActivity()).cancel();
                return true;
            }
            return false;
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was created through newInstance.
        url = getArguments().getString("url");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any speech once the fragment leaves the foreground.
        TTSUtil.getInstance(getActivity()).cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TTSUtil.getInstance(getActivity()).cancel();
    }


}
