package com.alrevia.commonframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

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

    public static void logOut() {
        App.userInfo = null;
        App.roleInfo = null;
        App.loginType = "1";
        App.location_latlng = null;
    }
}
