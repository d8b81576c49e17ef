/*
 * Robolectric tests of the home screen, CanLianActivity: paging, the agreement dialog, banner
 * timing, foldable groups, and which buttons open a page, the login screen or a refusal for each
 * kind of account. A login is faked by setting App.userInfo and App.loginType from TestSupport
 * fixtures before opening a fresh activity. Page URLs are compared against AESUtils.encrypt of the
 * expected values, with each query parameter encrypted on its own.
 */
package com.alrevia.commonframe;

import static com.alrevia.commonframe.TestSupport.assertRefused;
import static com.alrevia.commonframe.TestSupport.click;
import static com.alrevia.commonframe.TestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alrevia.commonframe.activities.CanLianActivity;
import com.alrevia.commonframe.activities.LoginNewActivity;
import com.alrevia.commonframe.utils.AESUtils;
import com.alrevia.commonframe.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String GUIDE = "http://203.0.113.10:8081/sdcl/pages/mobile/model/";
    private CanLianActivity home;

    /**
     * Every test starts logged out with the agreement already accepted, so the agreement dialog
     * appears only where a test clears it.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.logOut();
        SharedPreferenceUtil.setAgreement(RuntimeEnvironment.getApplication(), "1");
    }

    private void open() {
        home = Robolectric.setupActivity(CanLianActivity.class);
    }

    /**
     * Opens a new home screen after setting the login, so each account's checks run against a
     * screen started under that login.
     */
    private void logIn(String username) throws Exception {
        App.userInfo = TestSupport.user("users", username);
        App.loginType = App.userInfo.getString("loginType");
        open();
    }

    @Test
    public void swipeSelectsItsTabAndTitleAndWorkTabFollowsLoginOnResume() {
        App.loginType = "3";
        // buildActivity keeps the controller, so the test can pause and resume this same activity
        // later.
        ActivityController<CanLianActivity> controller = Robolectric.buildActivity(CanLianActivity.class).setup();
        home = controller.get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Under login type "3" there are five pages, and page 4 is the work page titled "工作".
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        assertEquals("工作", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
        assertTrue(home.findViewById(R.id.oa_page).isSelected());
        assertFalse(home.findViewById(R.id.main_page).isSelected());
        assertEquals(View.VISIBLE, home.findViewById(R.id.oa_page).getVisibility());

        App.loginType = "1";
        // After the login type changes and the activity passes through pause and resume, the work
        // tab is hidden, so the screen rechecks it on resume.
        controller.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.oa_page).getVisibility());
    }

    @Test
    public void agreementShowsUntilAccepted() {
        // An empty agreement means it is not yet accepted, which makes the dialog appear when the
        // screen opens.
        SharedPreferenceUtil.setAgreement(RuntimeEnvironment.getApplication(), "");
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("欢迎使用", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(home.getString(R.string.str_home_agreement_policy), ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals("不同意", ((TextView) dialog.findViewById(R.id.btn_neg)).getText().toString());
        TextView accept = dialog.findViewById(R.id.btn_pos);
        assertEquals("同意并继续", accept.getText().toString());
        accept.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", SharedPreferenceUtil.getAgreement(home));

        open();
        // ShadowDialog records every dialog shown in this test; the count stays at one, so the
        // second open showed no new dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bannerTurnsToTheNextPictureAfterFiveSeconds() {
        open();
        ImageView picture = (ImageView) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(R.mipmap.banner1, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Advancing the main looper clock by five seconds runs the delayed banner switch without
        // any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(R.mipmap.banner2, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void foldBoxHidesAndShowsTheGroupsFurtherRows() {
        open();
        View fold = home.findViewById(R.id.fold_btn_jy);
        // The group is the fold button's grandparent, and its children 1 and 2 are the rows
        // checked below.
        ViewGroup group = (ViewGroup) fold.getParent().getParent();
        // The first click folds the group, keeping row 1 visible and hiding row 2; the second
        // click shows row 2 again.
        fold.performClick();
        assertEquals(View.VISIBLE, group.getChildAt(1).getVisibility());
        assertEquals(View.GONE, group.getChildAt(2).getVisibility());
        fold.performClick();
        assertEquals(View.VISIBLE, group.getChildAt(2).getVisibility());
    }

    @Test
    public void openPagesNeedNoLogin() {
        open();
        assertEquals(GUIDE + "guide/list.html", page(home, R.id.bszn_btn));
        assertEquals(GUIDE + "policy/list.html", page(home, R.id.zcfg_btn));
        assertEquals(GUIDE + "recruitment/jobfair/list.html", page(home, R.id.zph_btn));
        // Even with nothing to encrypt, PKCS5 padding adds one full 16-byte block, so the result
        // is 32 hex digits; logged-out pages carry that value as their id.
        String empty = AESUtils.encrypt("");
        assertTrue(empty.matches("[0-9a-f]{32}"));
        assertEquals(GUIDE + "recruitment/qzjl/list.html?creditcode=" + empty, page(home, R.id.qzjl_btn));
        assertEquals(GUIDE + "recruitment/postionall/list.html?idcard=" + empty, page(home, R.id.qzzp_btn));
    }

    @Test
    public void otherButtonsFollowTheLoginRules() throws Exception {
        open();
        // The click helper returns the started intent; while logged out, this button leads to the
        // login screen and shows a toast.
        Intent login = click(home, R.id.zbg_btn);
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // For a personal account, the change page carries the encrypted id card number, followed
        // by ywType, linkUrl and ywid in that order.
        logIn("zhangsan");
        String change = page(home, R.id.zbg_btn);
        assertTrue(change.startsWith(GUIDE + "guide/rundetail/detail.html?idcard=" + AESUtils.encrypt("370102199001011234")));
        assertTrue(change.endsWith("&ywType=" + AESUtils.encrypt("bg") + "&linkUrl=" + AESUtils.encrypt("update")
                + "&ywid=" + AESUtils.encrypt("SDCL-010601")));
        // The same account is refused the other two buttons: one for lacking rights, the other for
        // having no bound company.
        assertRefused(home, R.id.xbz_btn, "无权限");
        assertRefused(home, R.id.qybz_btn, "未绑定企业！请先去 '我的' 栏目中绑定企业信息！");

        // The second account may use xbz but is refused zbg, which is open only to personal users.
        logIn("lisi");
        assertTrue(page(home, R.id.xbz_btn).endsWith("&ywType=" + AESUtils.encrypt("xbz") + "&linkUrl=" + AESUtils.encrypt("add")
                + "&ywid=" + AESUtils.encrypt("SDCL-010601")));
        assertRefused(home, R.id.zbg_btn, "该功能只对个人用户开放");

        logIn("wangwu");
        assertTrue(page(home, R.id.qybz_btn).endsWith("&ywid=" + AESUtils.encrypt("SDCL-010401")));
        assertTrue(page(home, R.id.qyzp_btn).endsWith("&ywid=" + AESUtils.encrypt("SDCL-010801")));

        // The company account, with login type "2", gets a qybz URL keyed by its credit code and
        // login type instead of an id card.
        logIn("kangfu");
        assertEquals(GUIDE + "guide/rundetail/detail.html?creditcode=" + AESUtils.encrypt("91370100MA3C12345X") + "&loginType="
                + AESUtils.encrypt("2") + "&ywid=" + AESUtils.encrypt("SDCL-010401"), page(home, R.id.qybz_btn));
    }

    @Test
    public void leaveApplicationAsksTheApplyWindowFirst() throws Exception {
        // window is the live backend object, so edits to it reach the next request; saved is a
        // copy used for restoring it.
        JSONObject window = TestSupport.backend().getJSONObject("applyWindow");
        JSONObject saved = (JSONObject) window.clone();
        LocalDate today = LocalDate.now();
        try {
            logIn("zhangsan");
            // A window from yesterday to tomorrow contains today, so the check passes and the
            // leave page opens with its ywid.
            window.put("from", today.minus(1, ChronoUnit.DAYS).toString());
            window.put("to", today.plus(1, ChronoUnit.DAYS).toString());
            home.findViewById(R.id.lzzx_btn).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            TestSupport.waitUntil(() -> !loading.isShowing());
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertTrue(intent.getStringExtra("url").endsWith("&ywid=" + AESUtils.encrypt("SDCL-010201")));

            // A window starting tomorrow excludes today: the toast names both dates and no page
            // opens.
            window.put("from", today.plus(1, ChronoUnit.DAYS).toString());
            window.put("to", today.plus(2, ChronoUnit.DAYS).toString());
            home.findViewById(R.id.lzzx_btn).performClick();
            TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("请在申请开放时间内申请,申请开放时间为:" + window.get("from") + "至" + window.get("to"),
                    ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(home).getNextStartedActivity());

            // An unreadable start date ends with the network-failure toast, and removing the
            // window entirely gives the "not set" toast.
            window.put("from", "-");
            home.findViewById(R.id.lzzx_btn).performClick();
            TestSupport.waitUntil(() -> !loading.isShowing());
            assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            TestSupport.backend().remove("applyWindow");
            home.findViewById(R.id.lzzx_btn).performClick();
            TestSupport.waitUntil(() -> !loading.isShowing());
            assertEquals("未设置申请开放时间", ShadowToast.getTextOfLatestToast());
        } finally {
            // The window object is put back first and then refilled from saved, so later tests see
            // the original dates.
            TestSupport.backend().put("applyWindow", window);
            window.putAll(saved);
        }
    }
}
