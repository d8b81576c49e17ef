/*
 * Checks three screens outside the personal tab: the collapsing-bar home, the older main menu
 * fragment hosted in WebActivity, and the OA web fragment hosted in CanLianActivity. show builds a
 * host with a blank url extra, then adds the fragment over the content area synchronously, so its
 * views exist when the test looks them up. setUp resets login state. Tests change the App fields
 * partway through, and later clicks behave according to the new values.
 */
package com.alrevia.commonframe;

import static com.alrevia.commonframe.TestSupport.assertRefused;
import static com.alrevia.commonframe.TestSupport.click;
import static com.alrevia.commonframe.TestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alrevia.commonframe.activities.CanLianActivity;
import com.alrevia.commonframe.activities.CanLianWithCollapseBarActivity;
import com.alrevia.commonframe.activities.LoginNewActivity;
import com.alrevia.commonframe.activities.WebActivity;
import com.alrevia.commonframe.fragments.NewOaFragment;
import com.alrevia.commonframe.fragments.OldMainMenuFragment;
import com.alrevia.commonframe.utils.AESUtils;
import com.alrevia.commonframe.utils.JavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static final String MODEL = "http://203.0.113.10:8081/sdcl/pages/mobile/model/";

    @Before
    public void setUp() {
        TestSupport.logOut();
    }

    private static <T extends FragmentActivity> T show(Class<T> host, Fragment fragment) {
        // The url extra is given so WebActivity, which loads it when set up, has a page; the other
        // host gets the same extra.
        T activity = Robolectric.buildActivity(host, new Intent().putExtra("url", "about:blank")).setup().get();
        // commitNow rather than commit, so the fragment's view exists before show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void collapsingHomeTurnsPagesAndTitles() {
        CanLianWithCollapseBarActivity home = Robolectric.setupActivity(CanLianWithCollapseBarActivity.class);
        CollapsingToolbarLayout bar = home.findViewById(R.id.collapse_layout);
        assertEquals("首页", bar.getTitle().toString());
        ImageView picture = (ImageView) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(R.mipmap.banner1, shadowOf(picture.getDrawable()).getCreatedFromResId());
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The pager holds four pages, and the tab clicks below switch among them.
        assertEquals(4, pager.getAdapter().getCount());

        home.findViewById(R.id.message_page).performClick();
        // The message tab selects page index 2 and its title. Setting index 1 directly also
        // updates the title and selects the service tab, so the link works in both directions.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("资讯", bar.getTitle().toString());
        pager.setCurrentItem(1);
        assertEquals("周边", bar.getTitle().toString());
        assertTrue(home.findViewById(R.id.service_page).isSelected());
    }

    @Test
    public void oldMainMenuFollowsItsOwnRules() throws Exception {
        WebActivity host = show(WebActivity.class, new OldMainMenuFragment());
        ImageView picture = (ImageView) ((ViewGroup) host.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(R.mipmap.banner1, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals(MODEL + "guide/list.html", page(host, R.id.bszn_btn));
        // Logged out, zbg_btn goes to the login screen with a toast; once a user is set below, the
        // same button opens a web page.
        assertEquals(LoginNewActivity.class.getName(), click(host, R.id.zbg_btn).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        View fold = host.findViewById(R.id.fold_btn_bz);
        fold.performClick();
        // Only the hiding half of the fold is checked here.
        assertEquals(View.GONE, ((ViewGroup) fold.getParent().getParent()).getChildAt(2).getVisibility());

        App.userInfo = TestSupport.user("users", "zhangsan");
        assertRefused(host, R.id.wdzz_btn, "开发中敬请期待");
        // With loginType still 1 from logOut, qybz_btn is refused; once loginType is 2 further
        // down, it opens a page.
        assertRefused(host, R.id.qybz_btn, "该功能只对企业用户开放");
        assertEquals(MODEL + "certificate/checkidcard/checkidcard.html?ywType=" + AESUtils.encrypt("bg")
                + "&linkUrl=" + AESUtils.encrypt("update"), page(host, R.id.zbg_btn));

        // applyWindow is changed in place because the server reads this same object on every
        // request; a copy is kept so it can be restored.
        JSONObject window = TestSupport.backend().getJSONObject("applyWindow");
        JSONObject saved = (JSONObject) window.clone();
        try {
            // A window running from today to today lets the lzzx_btn request succeed and open the
            // funding page.
            window.put("from", LocalDate.now().toString());
            window.put("to", LocalDate.now().toString());
            host.findViewById(R.id.lzzx_btn).performClick();
            // The click shows a loading dialog while the request runs, and waiting for it to close
            // lets the response reach the main looper.
            Dialog loading = ShadowDialog.getLatestDialog();
            TestSupport.waitUntil(() -> !loading.isShowing());
            assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("url").startsWith(MODEL + "funding/add/add.html?idcard="));
            // A from value of "-" is sent next; only the wait for the dialog is checked for this
            // case.
            window.put("from", "-");
            host.findViewById(R.id.lzzx_btn).performClick();
            TestSupport.waitUntil(() -> !loading.isShowing());
            // With the key removed the server returns no window, and the app shows its own toast.
            TestSupport.backend().remove("applyWindow");
            host.findViewById(R.id.lzzx_btn).performClick();
            TestSupport.waitUntil(() -> !loading.isShowing());
            assertEquals("未设置申请开放时间", ShadowToast.getTextOfLatestToast());
        } finally {
            // The finally block puts the same object back and restores its fields from the copy,
            // so a failure midway does not leave later tests with today's dates or no window.
            TestSupport.backend().put("applyWindow", window);
            window.putAll(saved);
        }

        App.userInfo = TestSupport.user("users", "kangfu");
        // Switching to the company account with loginType 2 lets qybz_btn open its page, with
        // idcard and creditcode encrypted into the address.
        App.loginType = "2";
        assertEquals(MODEL + "recruitment/review/add/add.html?idcard=" + AESUtils.encrypt("370105197001014567")
                + "&creditcode=" + AESUtils.encrypt("91370100MA3C12345X"), page(host, R.id.qybz_btn));
    }

    @Test
    public void oaPageLoadsItsAddressAndGoesBackFromSearch() {
        String url = "http://203.0.113.10:8081/ywjb/pages/mobile/oa/index.html";
        NewOaFragment fragment = NewOaFragment.newInstance(url);
        CanLianActivity home = show(CanLianActivity.class, fragment);
        // The WebView is looked up in the fragment's own view, not the host's.
        WebView webView = fragment.getView().findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        assertEquals(url, page.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(page.getJavascriptInterface("mobile") instanceof JavaScriptInterface);

        View back = home.findViewById(R.id.left_btn2);
        // Calling the client directly, as the page would on navigation to the search page, makes
        // the host's left_btn2 visible.
        page.getWebViewClient().shouldOverrideUrlLoading(webView, url.replace("index.html", "search.html"));
        assertEquals(View.VISIBLE, back.getVisibility());
        page.setCanGoBack(true);
        // With canGoBack true, the back click calls goBack once and hides the button again.
        back.performClick();
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(1, page.getGoBackInvocations());
    }
}
