/*
 * Robolectric tests of the login flows: LoginNewActivity for personal and office accounts, the
 * NewLoginActivity chooser, and LoginActivity for company accounts. Each request is asynchronous,
 * so a test waits for the loading dialog, a toast or the screen finishing before it asserts. On
 * success App.userInfo is set, CanLianActivity is started and the login screen finishes; each
 * failure tested leaves App.userInfo null and the screen open.
 */
package com.alrevia.commonframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevia.commonframe.activities.CanLianActivity;
import com.alrevia.commonframe.activities.LoginActivity;
import com.alrevia.commonframe.activities.LoginNewActivity;
import com.alrevia.commonframe.activities.NewLoginActivity;
import com.alrevia.commonframe.activities.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // The backend fixture is obtained before each test; failedRequestHidesTheLoadingMessage
        // shows that requests reach it through the http.proxyPort setting.
        TestSupport.backend();
        TestSupport.logOut();
    }

    /**
     * Sets both fields without clicking, so validation runs only on the next login click.
     */
    private static void fill(Activity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.user_name_edit)).setText(username);
        ((EditText) activity.findViewById(R.id.user_password_edit)).setText(password);
    }

    /** Clicks login and waits until the loading message has come and gone. */
    private static void logIn(LoginNewActivity activity, String username, String password) throws Exception {
        fill(activity, username, password);
        activity.findViewById(R.id.login_btn).performClick();
        // Both fields must pass validation first; otherwise no loading dialog is shown, and this
        // line finds none or an older one.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("加载中请稍后...", shadowOf(loading).getMessage().toString());
        TestSupport.waitUntil(() -> !loading.isShowing());
    }

    private static String startedActivity(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees a later start,
        // and null means nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void personLogsInAndErrorsStayOnTheScreen() throws Exception {
        LoginNewActivity activity = Robolectric.setupActivity(LoginNewActivity.class);
        EditText name = activity.findViewById(R.id.user_name_edit);
        EditText password = activity.findViewById(R.id.user_password_edit);
        fill(activity, "", "zs123456");
        // Empty fields are caught before any request: the field gets an error and no loading
        // dialog is ever shown.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("用户名不能为空", name.getError().toString());
        fill(activity, "zhangsan", "");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("密码不能为空", password.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password, and a company account on the personal screen, each end with a toast,
        // no stored user and the screen still open.
        logIn(activity, "zhangsan", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(App.userInfo);
        assertFalse(activity.isFinishing());
        logIn(activity, "kangfu", "kf123456");
        assertEquals("该账户不是个人用户", ShadowToast.getTextOfLatestToast());
        assertNull(App.userInfo);

        logIn(activity, "zhangsan", "zs123456");
        assertEquals("张三", App.userInfo.getString("name"));
        assertEquals(CanLianActivity.class.getName(), startedActivity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void officeStaffLogInAndSeeTheWorkTab() throws Exception {
        LoginNewActivity activity = Robolectric.setupActivity(LoginNewActivity.class);
        // The office radio sets App.loginType to "3" and hides the register and forgot-password
        // links; the person radio sets "1" and shows register again.
        activity.findViewById(R.id.oa_radio).performClick();
        assertEquals("3", App.loginType);
        assertEquals(View.GONE, activity.findViewById(R.id.register).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.forgetPass).getVisibility());
        activity.findViewById(R.id.person_radio).performClick();
        assertEquals("1", App.loginType);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register).getVisibility());
        activity.findViewById(R.id.oa_radio).performClick();

        // A closed office account is refused, and neither App.userInfo nor App.roleInfo is set.
        logIn(activity, "oa_closed", "cl123456");
        assertEquals("该账户已经被注销，无法登陆！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(App.userInfo);
        assertNull(App.roleInfo);

        // An office login also fills App.roleInfo. The home screen then shows the work tab, yet
        // wdzz_btn still refuses this account with no permission.
        logIn(activity, "oa_admin", "oa123456");
        assertEquals("赵主任", App.userInfo.getString("name"));
        assertTrue(App.roleInfo.contains("07011000"));
        assertEquals(CanLianActivity.class.getName(), startedActivity(activity));
        CanLianActivity home = Robolectric.setupActivity(CanLianActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.oa_page).getVisibility());
        assertEquals("工作", ((TextView) home.findViewById(R.id.oa_page)).getText().toString());
        TestSupport.assertRefused(home, R.id.wdzz_btn, "无权限");
    }

    @Test
    public void rememberedLoginFillsBothLoginScreens() throws Exception {
        LoginNewActivity first = Robolectric.setupActivity(LoginNewActivity.class);
        ((CheckBox) first.findViewById(R.id.remember_username)).setChecked(true);
        // Logging in with remember checked stores the credentials, so a fresh screen opens with
        // the box checked and both fields filled.
        logIn(first, "zhangsan", "zs123456");

        LoginNewActivity second = Robolectric.setupActivity(LoginNewActivity.class);
        assertTrue(((CheckBox) second.findViewById(R.id.remember_username)).isChecked());
        assertEquals("zhangsan", ((EditText) second.findViewById(R.id.user_name_edit)).getText().toString());
        assertEquals("zs123456", ((EditText) second.findViewById(R.id.user_password_edit)).getText().toString());
        // LoginActivity with which set to "1" also shows the remembered password.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("which", "1")).setup().get();
        assertEquals("zs123456", ((EditText) other.findViewById(R.id.user_password_edit)).getText().toString());

        ((CheckBox) second.findViewById(R.id.remember_username)).setChecked(false);
        // Logging in with the box cleared forgets the credentials: the next screen is unchecked
        // and its name field is empty.
        logIn(second, "zhangsan", "zs123456");
        LoginNewActivity third = Robolectric.setupActivity(LoginNewActivity.class);
        assertFalse(((CheckBox) third.findViewById(R.id.remember_username)).isChecked());
        assertEquals("", ((EditText) third.findViewById(R.id.user_name_edit)).getText().toString());
    }

    @Test
    public void registerAndForgotPasswordOpenTheirPages() {
        LoginNewActivity activity = Robolectric.setupActivity(LoginNewActivity.class);
        // Each link starts WebActivity with the "title" and "url" extras, the two extras
        // WebActivity reads.
        activity.findViewById(R.id.register).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("注册", register.getStringExtra("title"));
        assertTrue(register.getStringExtra("url").endsWith("/view/register.html?uuid=YOUR_APP_UUID"));
        activity.findViewById(R.id.forgetPass).performClick();
        Intent forgot = shadowOf(activity).getNextStartedActivity();
        assertEquals("找回密码", forgot.getStringExtra("title"));
        assertTrue(forgot.getStringExtra("url").endsWith("/view/findpwd.html?uuid=YOUR_APP_UUID"));
    }

    @Test
    public void failedRequestHidesTheLoadingMessage() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Binding to port 0 picks a free port, and closing the socket at once leaves a port
        // nothing listens on, so every proxied request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            LoginNewActivity activity = Robolectric.setupActivity(LoginNewActivity.class);
            // Even when the request fails, the loading dialog goes away, no user is stored and the
            // login button stays enabled.
            logIn(activity, "zhangsan", "zs123456");
            assertNull(App.userInfo);
            assertFalse(activity.isFinishing());
            assertTrue(activity.findViewById(R.id.login_btn).isEnabled());
        } finally {
            // Restores the proxy port, so later tests reach the backend again.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void chooserOpensTheLoginOfEachKind() {
        NewLoginActivity chooser = Robolectric.setupActivity(NewLoginActivity.class);
        assertEquals("请选择", ((TextView) chooser.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.back_btn).getVisibility());
        String[] buttons = {"个人用户登录", "企业用户登录"};
        int[] ids = {R.id.geren_btn, R.id.qiye_btn};
        // A fresh chooser is set up for each button, because each click finishes the chooser
        // clicked. Button i passes which as i + 1, so personal is "1" and company is "2".
        // LoginActivity then titles its toolbar with that button's label.
        for (int i = 0; i < 2; i++) {
            chooser = Robolectric.setupActivity(NewLoginActivity.class);
            chooser.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(chooser).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("which"));
            assertTrue(chooser.isFinishing());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            assertEquals(buttons[i], ((Toolbar) login.findViewById(R.id.toolbar)).getTitle().toString());
        }
    }

    @Test
    public void companyLogsInThroughLoginActivity() throws Exception {
        // LoginActivity takes its account kind from the which extra; "2" is the company login.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("which", "2")).setup().get();
        fill(activity, "", "kf123456");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("用户名不能为空", ((EditText) activity.findViewById(R.id.user_name_edit)).getError().toString());

        fill(activity, "nobody", "kf123456");
        activity.findViewById(R.id.login_btn).performClick();
        // This screen's test waits for the toast on failure, and on success waits until the screen
        // is finishing before it checks the stored user.
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

        fill(activity, "kangfu", "kf123456");
        activity.findViewById(R.id.login_btn).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("济南康复用品有限公司", App.userInfo.getString("name"));
        assertEquals("2", App.loginType);
        assertEquals(CanLianActivity.class.getName(), startedActivity(activity));
    }
}
