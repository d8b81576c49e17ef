package com.alrevia.commonframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alrevia.commonframe.activities.WebActivity;

import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Brings up the backend stand-in, points the app's fixed addresses at it, and waits for answers. */
public final class TestSupport {

    private static JSONObject data;

    /** The stand-in's data, which its answers read on every request. */
    public static JSONObject backend() throws Exception {
        if (data == null) {
            JSONObject loaded = Backend.loadData();
            int port = new Backend(loaded).start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            List<Proxy> route = ProxySelector.getDefault().select(new URI("http://203.0.113.1:8081/sdcl/jis/mobileLogin.do"));
            assertEquals(InetSocketAddress.createUnresolved("127.0.0.1", port), route.get(0).address());
            data = loaded;
        }
        return data;
    }

    /** The user's fields as the login would hand them to App.userInfo. */
    public static JSONObject user(String group, String username) throws Exception {
        for (Object entry : backend().getJSONArray(group)) {
            JSONObject user = (JSONObject) entry;
            if (user.getString("username").equals(username)) {
                return user.getJSONObject("data");
            }
        }
        throw new IllegalArgumentException(username);
    }

    /** Runs the main looper until the condition holds, as the app's network callbacks arrive there. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Clicks a view and returns the screen it starts, or null. */
    public static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks an item that must open WebActivity titled with its label, and returns the address. */
    public static String page(Activity activity, int id) {
        View item = activity.findViewById(id);
        Intent intent = click(activity, id);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        TextView label = (TextView) (item instanceof TextView ? item : ((ViewGroup) item).getChildAt(1));
        assertEquals(label.getText().toString(), intent.getCharSequenceExtra("title").toString());
        return intent.getStringExtra("url");
    }

    /** Clicks an item that must start nothing and toast the message. */
    public static void assertRefused(Activity activity, int id, String toast) {
        assertNull(click(activity, id));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    public static void logOut() {
        App.userInfo = null;
        App.roleInfo = null;
        App.loginType = "1";
        App.location_latlng = null;
    }
}
