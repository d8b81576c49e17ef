/*
 * Hosts a web page in a WebView, sending detail pages out to WebActivity and keeping other pages
 * in place. onCreate reads the url argument, and initView configures the WebView, installs the
 * navigation and back handling, and loads the url. TTSUtil speech is cancelled whenever the user
 * navigates back, the fragment pauses or it is destroyed.
 */
package com.alrevia.commonframe.fragments;

import android.content.Intent;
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
import com.alrevia.commonframe.activities.WebActivity;
import com.alrevia.commonframe.base.BaseFragment;
import com.alrevia.commonframe.utils.JavaScriptInterface;
import com.alrevia.commonframe.utils.TTSUtil;

@RequiresApi(api = Build.VERSION_CODES.M)
public class NewsFragment extends BaseFragment {

    private WebView webView;
    private String url;
    private ImageView back_btn;
    private TextView title_text;



    public static NewsFragment newInstance(String url) {

        NewsFragment fragment = new NewsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url",url);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here because onCreate runs before onCreateView, which loads this url;
        // getArguments() is not null-checked, so newInstance must be used.
        url = getArguments().getString("url");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news,container,false);

        return initView(view);
    }

    @Override
    public View initView(View view) {

        // Looked up in the host activity, so the activity's layout must provide left_btn and
        // title_text.
        back_btn = getActivity().findViewById(R.id.left_btn);
        title_text = getActivity().findViewById(R.id.title_text);

        webView = getView(view,R.id.webView);

        webView.getSettings().setSupportZoom(false); //不支持缩放
        webView.getSettings().setBuiltInZoomControls(false); //不使用内置缩放控件
        webView.getSettings().setUseWideViewPort(false); //不将图片调整到适合webView的大小
        webView.getSettings().setLoadWithOverviewMode(false); //不缩放至屏幕的大小
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        webView.getSettings().setDomStorageEnabled(true); //开启本地DOM存储


        // Page scripts reach a JavaScriptInterface object through the global name mobile.
        webView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "mobile");

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Any url containing detail.html opens a new WebActivity carrying the current page
                // title and the target url, and returning true keeps this WebView on its current
                // page.
                if (url.contains("detail.html")){

                    Intent intent = new Intent(getActivity(),WebActivity.class);
                    intent.putExtra("title",view.getTitle());
                    intent.putExtra("url",url);
                    startActivity(intent);
                    return true;

                }else {

                    title_text.setText(view.getTitle());

                }

                // For other urls the WebView loads in place only when a hit test result exists;
                // returning true cancels the load.
                return (webView.getHitTestResult() == null);
            }

        });

        webView.loadUrl(url);

        //返回键
        back_btn.setOnClickListener(v1 -> {
            // Hides the activity's button through a fresh lookup, stops speech, then steps back
            // one page.
            getActivity().findViewById(R.id.left_btn).setVisibility(View.GONE);
            TTSUtil.getInstance(getActivity()).cancel();
            webView.goBack();
        });

        webView.setOnKeyListener((v, keyCode, event) -> {

            // Back key presses are consumed only while the WebView has history; otherwise false
            // lets the activity handle back.
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    if (webView.canGoBack()){
                        webView.goBack();
                        TTSUtil.getInstance(getActivity()).cancel();
                        return true;
                    }
                }
            }
            return false;
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        TTSUtil.getInstance(getActivity()).cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TTSUtil.getInstance(getActivity()).cancel();
    }
}
