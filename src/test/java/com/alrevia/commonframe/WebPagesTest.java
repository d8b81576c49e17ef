/*
 * Exercises WebActivity and the news fragment's WebView under Robolectric. Robolectric has no real
 * browser engine, so the tests call the clients and listeners the app installs directly. setUp
 * resets login state and builds a WebActivity with a SpannableString title and a fixed page
 * address. Back keys, speech shutdown, file chooser results and link handling are each checked by
 * invoking the hook, then reading the started intents or the shadow's counters.
 */
package com.alrevia.commonframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrevia.commonframe.activities.CanLianActivity;
import com.alrevia.commonframe.activities.WebActivity;
import com.alrevia.commonframe.fragments.NewsFragment;
import com.alrevia.commonframe.utils.JavaScriptInterface;
import com.alrevia.commonframe.utils.TTSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static final String URL = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/list.html";
    private WebActivity web;
    private WebView webView;

    @Before
    public void setUp() {
        TestSupport.logOut();
        web = Robolectric.buildActivity(WebActivity.class, new Intent()
                .putExtra("title", new SpannableString("办事指南")).putExtra("url", URL)).setup().get();
        webView = web.findViewById(R.id.webView);
    }

    @Test
    public void webActivityShowsTheTitleAndLoadsThePage() {
        assertEquals("办事指南", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        ShadowWebView page = shadowOf(webView);
        assertEquals(URL, page.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(page.getJavascriptInterface("mobile") instanceof JavaScriptInterface);

        // View.dispatchKeyEvent hands keys to this listener; Robolectric's WebView has no provider that calls it.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no history the listener returns false, so the key falls through; once canGoBack is
        // true it consumes the key and goes back exactly once.
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        page.setCanGoBack(true);
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, page.getGoBackInvocations());
    }

    @Test
    public void backButtonStopsSpeechAndFinishes() throws Exception {
        // The TextToSpeech held by the TTSUtil singleton is private, so it is read by reflection
        // to see whether the back button stops it.
        Field field = TTSUtil.class.getDeclaredField("textToSpeech");
        field.setAccessible(true);
        TextToSpeech speech = (TextToSpeech) field.get(TTSUtil.getInstance(web));
        // Speaking first gives the check meaning, since before the click the shadow reports not
        // stopped.
        speech.speak("办事指南", TextToSpeech.QUEUE_FLUSH, null, "id");
        assertFalse(shadowOf(speech).isStopped());
        web.findViewById(R.id.back_btn).performClick();
        assertTrue(shadowOf(speech).isStopped());
        // The same click also finishes the activity.
        assertTrue(web.isFinishing());
    }

    /** What the WebView provider, which Robolectric lacks, does for a picked file. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Only the data Uri is read: OK with data gives a one-element array, and anything else
            // gives null. An Intent carrying only ClipData gets null here, so the two-Uri result
            // below has to come from the app's own handling.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void fileChooserHandsPickedFilesToThePage() {
        List<Uri[]> received = new ArrayList<>();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
            // Multiple mode, which the app is expected to pass on as EXTRA_ALLOW_MULTIPLE on the
            // chooser intent.
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        };
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        Uri one = Uri.parse("content://files/1");
        Uri two = Uri.parse("content://files/2");
        ClipData clip = ClipData.newRawUri("files", one);
        clip.addItem(new ClipData.Item(two));
        Intent several = new Intent();
        several.setClipData(clip);
        // Three rounds: one Uri set as data, two Uris in clip data with no data, and a cancel with
        // a null Intent.
        Intent[] results = {new Intent().setData(one), several, null};
        for (Intent result : results) {
            assertTrue(chrome.onShowFileChooser(webView, received::add, params));
            // The chooser is started for a result from the activity, and feeding the result back
            // routes it to the callback passed to onShowFileChooser in this round.
            Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
            assertTrue(chooser.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
            shadowOf(web).receiveResult(chooser, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        }
        assertArrayEquals(new Uri[]{one}, received.get(0));
        assertArrayEquals(new Uri[]{one, two}, received.get(1));
        // A cancel still calls the callback, passing null.
        assertNull(received.get(2));
    }

    @Test
    public void newsOpensDetailPagesInWebActivity() {
        CanLianActivity home = Robolectric.setupActivity(CanLianActivity.class);
        home.findViewById(R.id.message_page).performClick();
        NewsFragment news = null;
        // The news fragment is found by type among the attached fragments; if there were several,
        // the loop would keep the last one.
        for (Object fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFragment) news = (NewsFragment) fragment;
        }
        WebView newsView = news.getView().findViewById(R.id.webView);
        ShadowWebView page = shadowOf(newsView);
        assertEquals("http://203.0.113.1:8081/sdcl/pages/mobile/model/news/list.html", page.getLastLoadedUrl());

        String detail = "http://203.0.113.1:8081/sdcl/pages/mobile/model/news/detail.html?id=7";
        // A detail link is taken over: the method returns true and opens WebActivity with that
        // address and a title.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(newsView, detail));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(detail, opened.getStringExtra("url"));
        assertTrue(opened.hasExtra("title"));

        TextView title = home.findViewById(R.id.title_text);
        title.setText("资讯");
        // A list link stays in the fragment. No activity starts, and the host title is replaced by
        // the WebView's title, or by an empty string when that is null, overwriting the text set
        // just before.
        page.getWebViewClient().shouldOverrideUrlLoading(newsView, "http://203.0.113.1:8081/sdcl/pages/mobile/model/news/list.html?page=2");
        assertEquals(newsView.getTitle() == null ? "" : newsView.getTitle(), title.getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());

        View back = home.findViewById(R.id.left_btn);
        // The button is made visible by hand, so the click's effect of hiding it can be seen.
        back.setVisibility(View.VISIBLE);
        page.setCanGoBack(true);
        back.performClick();
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(1, page.getGoBackInvocations());
    }
}
