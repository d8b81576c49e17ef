/*
 * Hosts a WebView that loads a URL passed in through the fragment arguments and exposes a
 * JavaScriptInterface to the page as "mobile". newInstance stores the URL, onCreate reads it into
 * a field, and initView then configures the view and loads it, so that order is required. When the
 * page asks for a file, onShowFileChooser keeps the page's callback in uploadMessage and starts a
 * picker, and onActivityResult later answers that callback with the chosen URIs and clears it. The
 * back key steps through the page history before leaving the fragment.
 */
package com.alrevia.commonframe.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alrevia.commonframe.R;
import com.alrevia.commonframe.base.BaseFragment;
import com.alrevia.commonframe.utils.JavaScriptInterface;

public class WebFragment extends BaseFragment {
    private String url;
    private WebView webView;
    private final static int FILECHOOSER_RESULTCODE = 1;
    private final static int REQUEST_SELECT_FILE = 2;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> uploadMessage;

    public WebFragment() {
    }

    /**
     * Keeping the URL in the argument bundle lets it survive the fragment being recreated;
     * onCreate reads it back from there.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        return initView(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View initView(View view) {
        webView = getView(view, R.id.webView);
        // Zoom and wide viewport are switched off so the page lays out at the device width without
        // pinch zooming.
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        //启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // Scripts on the page can call the methods of JavaScriptInterface through the global
        // object named "mobile".
        webView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "mobile");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the WebView's own navigation; that happens only when
                // there is no hit test result, and otherwise the WebView loads the link itself.
                return webView.getHitTestResult() == null;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {

                // An earlier callback still waiting for an answer is given null before being
                // replaced, so the page is never left waiting on it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                // 允许多选
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                try {
                    // If no app can handle the picker intent, the callback is dropped and false is
                    // returned, telling the WebView that no chooser was shown.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }

                // Returning true means the fragment now owns uploadMessage and must answer it in
                // onActivityResult.
                return true;
            }

        });

        webView.loadUrl(url);
        webView.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_DOWN is handled so one press moves back one page; with no history, false
            // lets the activity handle the back key.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
            return false;
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only set when the fragment was built through newInstance.
        url = getArguments().getString("url");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                // A cancelled pick arrives with null data; the callback is answered with null so
                // the page can request a file again.
                if (uploadMessage == null || data == null) {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                    }
                    uploadMessage = null;
                    return;
                }
                //单个选中返回的Data不为空，多选返回的为空，需要特殊处理
                if (data.getData() != null) {
                    // A single pick comes back in getData, and parseResult turns it into a
                    // one-element array, or null if the result was not OK.
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                } else {
                    // Multiple picks come back as clip data, e.g. three selected files give a clip
                    // with three items and a three-element array.
                    if (data.getClipData() != null) {
                        Uri[] uris = new Uri[data.getClipData().getItemCount()];
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            uris[i] = data.getClipData().getItemAt(i).getUri();
                        }
                        uploadMessage.onReceiveValue(uris);
                    }
                }
                // Cleared after answering so the next chooser starts without a stale callback.
                uploadMessage = null;
            }
        } else {


            // Before Lollipop the callback takes a single URI, passed only when the result is
            // RESULT_OK.
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage || data == null) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                    }
                    mUploadMessage = null;
                    return;
                }
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }


        }
    }

}
