/*
 * Drives the home activity's personal tab and work tab under Robolectric. Each test logs in by
 * writing a user's data from the local backend straight into App's static fields, then builds a
 * fresh activity so it renders for that user. setUp resets login state through TestSupport.logOut,
 * and logIn must run before any assertion that depends on user fields. Expected page addresses are
 * rebuilt here with AESUtils.encrypt, and TestSupport.page also checks that each click opens
 * WebActivity with the item's label as its title.
 */
package com.alrevia.commonframe;

import static com.alrevia.commonframe.TestSupport.assertRefused;
import static com.alrevia.commonframe.TestSupport.click;
import static com.alrevia.commonframe.TestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alrevia.commonframe.activities.CanLianActivity;
import com.alrevia.commonframe.activities.LoginNewActivity;
import com.alrevia.commonframe.utils.AESUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineAndWorkTest {

    private static final String MODEL = "http://203.0.113.10:8081/sdcl/pages/mobile/model/";
    private static final String OA = "http://203.0.113.10:8081/ywjb/pages/mobile/";
    /**
     * The six personal-tab items whose visibility assertShows checks and that the logged-out test
     * clicks one by one.
     */
    private static final int[] ITEMS = {R.id.wdbj, R.id.wdqz, R.id.grjl, R.id.yjfk, R.id.cjwt, R.id.qybd};
    /**
     * Replaced on every openTab call, so assertions after a second logIn read the newly built
     * activity, not the earlier one.
     */
    private CanLianActivity home;

    @Before
    public void setUp() {
        TestSupport.logOut();
    }

    private void logIn(String group, String username) throws Exception {
        JSONObject data = TestSupport.user(group, username);
        // oaUsers entries nest the profile under a user key, while users entries are used whole;
        // roles are read from the same data in both cases.
        App.userInfo = "oaUsers".equals(group) ? data.getJSONObject("user") : data;
        App.roleInfo = data.getJSONArray("userRoles");
        // OA accounts are forced to login type 3, while other accounts carry their own type in
        // their data.
        App.loginType = "oaUsers".equals(group) ? "3" : data.getString("loginType");
        // Opening the tab last means the activity is built only after all three App fields are
        // set.
        openTab(R.id.mine_page);
    }

    private void openTab(int tab) {
        // A new activity on each call, rather than reusing one, so the tab reflects the App fields
        // as they stand now.
        home = Robolectric.setupActivity(CanLianActivity.class);
        home.findViewById(tab).performClick();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The name, phone and address lines, then which items are hidden. */
    private void assertShows(String name, String phone, String address, int... hidden) {
        assertEquals(name, text(R.id.user_name));
        assertEquals(phone, text(R.id.cardPackageBtn));
        assertEquals(address, text(R.id.gesture_btn));
        for (int item : ITEMS) {
            boolean gone = false;
            // Linear scan of the varargs: an item listed twice is still just hidden, and an empty
            // list means all six items must be visible.
            for (int h : hidden) gone |= h == item;
            assertEquals(gone ? View.GONE : View.VISIBLE, home.findViewById(item).getVisibility());
        }
        // The logout button follows login state alone, whatever items are hidden.
        assertEquals(App.userInfo == null ? View.GONE : View.VISIBLE, home.findViewById(R.id.logout_btn).getVisibility());
    }

    @Test
    public void withoutLoginEveryItemAsksForOne() {
        openTab(R.id.mine_page);
        // No hidden items are passed, so all six stay visible while logged out; only the three
        // lines fall back to their bare labels.
        assertShows("登陆/注册", "电话：", "地址：");
        assertEquals(LoginNewActivity.class.getName(), click(home, R.id.login_rl).getComponent().getClassName());
        for (int item : ITEMS) {
            // Every item, like the login row, routes to LoginNewActivity and shows the same toast.
            assertEquals(LoginNewActivity.class.getName(), click(home, item).getComponent().getClassName());
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void eachKindOfUserSeesTheirOwnDetailsAndItems() throws Exception {
        logIn("users", "zhangsan");
        assertShows("张三", "电话：13800000001", "地址：济南市历下区文化东路12号");
        // The plain values are encrypted with the same AESUtils the app uses, so the query string
        // can be compared without knowing the ciphertext.
        String params = "?idcard=" + AESUtils.encrypt("370102199001011234") + "&areaId=" + AESUtils.encrypt("370102")
                + "&name=" + AESUtils.encrypt("张三");
        assertEquals(MODEL + "faq/faq.html" + params, page(home, R.id.cjwt));
        assertEquals(MODEL + "resume/add/add.html" + params, page(home, R.id.grjl));
        assertEquals(MODEL + "bind/bind.html" + params, page(home, R.id.qybd));

        logIn("users", "wangwu");
        // This account shows a different prefix on the phone line, loses grjl and wdqz, and its
        // qybd item leads to a different page than the first account's.
        assertShows("王五", "公司名称：济南康复用品有限公司", "地址：济南市高新区舜华路1号", R.id.grjl, R.id.wdqz);
        assertEquals(MODEL + "bind/unbind.html?idcard=" + AESUtils.encrypt("370104198808083456")
                + "&areaId=" + AESUtils.encrypt("370104") + "&name=" + AESUtils.encrypt("王五"), page(home, R.id.qybd));

        logIn("users", "kangfu");
        assertShows("济南康复用品有限公司", "电话：0531-88880000", "地址：济南市高新区舜华路1号", R.id.grjl, R.id.wdqz);
        // For this account the wdbj address carries creditcode in place of areaId and name.
        assertEquals(MODEL + "mybanjian/list.html?idcard=" + AESUtils.encrypt("370105197001014567")
                + "&creditcode=" + AESUtils.encrypt("91370100MA3C12345X"), page(home, R.id.wdbj));

        logIn("oaUsers", "oa_admin");
        // An OA login hides all six items, leaving only the profile lines and the logout button.
        assertShows("赵主任", "电话：0531-86660001", "地址：济南市",
                R.id.wdbj, R.id.grjl, R.id.yjfk, R.id.cjwt, R.id.wdqz, R.id.qybd);
    }

    /**
     * Clicks logout, checks the dialog's title and message, and presses the given button. It then
     * pumps the main looper until the dialog closes, so whatever the button starts has run before
     * the caller asserts.
     */
    private void answerLogout(int button) throws Exception {
        home.findViewById(R.id.logout_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title view is looked up by the appcompat id because the dialog is the support
        // AlertDialog.
        assertEquals("退出登录", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("确认退出登录？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        TestSupport.waitUntil(() -> !dialog.isShowing());
    }

    @Test
    public void logoutAsksFirstAndCancelKeepsTheUser() throws Exception {
        logIn("users", "zhangsan");
        answerLogout(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(App.userInfo);
        // A negative answer leaves the user set and starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        answerLogout(DialogInterface.BUTTON_POSITIVE);
        assertNull(App.userInfo);
        // A positive answer clears App.userInfo and opens LoginNewActivity.
        assertEquals(LoginNewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void workButtonsCheckTheUsersRoles() throws Exception {
        // The clerk account reaches four work pages below and is refused six others with the
        // permission toast.
        logIn("oaUsers", "oa_clerk");
        home.findViewById(R.id.oa_page).performClick();
        String params = "?areaId=" + AESUtils.encrypt("370102") + "&userId=" + AESUtils.encrypt("1002")
                + "&areaName=" + AESUtils.encrypt("历下区") + "&userName=" + AESUtils.encrypt("钱干事");
        assertEquals(OA + "oa/lzzx/oa.html" + params, page(home, R.id.dxszz_btn));
        assertEquals(OA + "model/search/cjlxbb/baobiao.html" + params, page(home, R.id.jcxx_jbqk));
        assertEquals(OA + "model/search/user/checkidcard.html" + params, page(home, R.id.cjrxxcx_btn));
        // tjfx_jbqk opens its page without the encrypted query string the other three buttons get.
        assertEquals(OA + "oa/jbqk/oa.html", page(home, R.id.tjfx_jbqk));
        for (int refused : new int[]{R.id.pxjh_btn, R.id.jyns_btn, R.id.wqgl_btn, R.id.gl12385_btn, R.id.kfgl_btn, R.id.fjgl_btn}) {
            assertRefused(home, refused, "您没有该功能的权限！");
        }
        // dtgx_btn is refused with a different toast from the role checks.
        assertRefused(home, R.id.dtgx_btn, "该功能暂未开放！");

        logIn("oaUsers", "oa_admin");
        home.findViewById(R.id.oa_page).performClick();
        // These two buttons, refused to the clerk, open for the admin, with the account name in
        // plain text rather than encrypted.
        assertEquals("http://203.0.113.11:8081/h5/#/pages/index/index?account=zhaozr", page(home, R.id.wqgl_btn));
        assertEquals("http://service.example/h5/#/pages/index/kffw?account=zhaozr", page(home, R.id.kfgl_btn));
        for (int fold : new int[]{R.id.fold_btn_dxszz, R.id.fold_btn_xxcx, R.id.fold_btn_tjfx}) {
            View box = home.findViewById(fold);
            // Each fold control sits two levels below its section, whose third child is the folded
            // content; the first click hides that content and the second shows it again.
            ViewGroup group = (ViewGroup) box.getParent().getParent();
            box.performClick();
            assertEquals(View.GONE, group.getChildAt(2).getVisibility());
            box.performClick();
            assertEquals(View.VISIBLE, group.getChildAt(2).getVisibility());
        }
    }
}
