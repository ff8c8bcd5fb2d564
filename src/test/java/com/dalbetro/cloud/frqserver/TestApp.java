package com.dalbetro.cloud.frqserver;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.hyphenate.chat.EMClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The tests' helpers inside Robolectric's sandbox: waiting for the replies that the app's
 * background threads hand to the main thread, and a stored login as the login screen leaves it.
 */
public final class TestApp {
    private TestApp() {
    }

    /** Runs the main looper until done holds (10 s at most), as a device would go on running. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Stores the login of the server's user with this phone as TwoLoginActivity does after it. */
    public static void signIn(String phone) throws Exception {
        Map<String, Object> user = TestServer.server().find("users", "fusername", phone);
        String userId = (String) user.get("fuserid");
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor config = app.getSharedPreferences("Config", Context.MODE_PRIVATE).edit();
        config.putString("token", (String) user.get("token")).putString("fuserid", userId)
                .putString("fusername", phone).putString("userId", userId).putString("phone", phone)
                .putString("password", (String) user.get("fpassword")).putBoolean("login", true).commit();
        GlobalData.userId = userId;
        GlobalData.userName = phone;
        GlobalData.nickName = userId;
        final boolean[] in = new boolean[1];
        EMClient.getInstance().login(phone, (String) user.get("fpassword"), new com.hyphenate.EMCallBack() {
            public void onSuccess() {
                in[0] = true;
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        waitFor(() -> in[0]);
    }
}
