/*
 * Static helpers shared by the tests, all running on Robolectric's main looper. waitFor is the
 * core: it idles the looper and polls a condition, so replies that background threads post to the
 * main thread get handled. signIn writes the "Config" preferences and GlobalData fields the way
 * the login screen does, then logs into EMClient; call it before building screens that read the
 * login. The screen helpers type, tap and confirm through views and dialogs, idling the looper
 * around each action. noDoubleTap and refresh reach private fields by reflection, so they depend
 * on those field names.
 */
package com.dalbetro.cloud.frqserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.server.UDPService;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.dalbetro.cloud.frqserver.util.StringUtils;
import com.ellarel.android.utils.DateUtil;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The tests' helpers inside Robolectric's sandbox: waiting for the replies that the app's
 * background threads hand to the main thread, a stored login as the login screen leaves it, and
 * what a user does and sees on a screen.
 */
public final class TestApp {
    /**
     * Only static members; never instantiated.
     */
    private TestApp() {
    }

    /** Runs the main looper until done holds (10 s at most), as a device would go on running. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The limit is wall-clock time, not the looper's clock, so a condition that never holds
        // fails after about 10 s of real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks that are due now without moving the looper's clock; callers that need
            // delayed tasks move the clock themselves, as StartTest.nextStarted does.
            ShadowLooper.idleMainLooper();
            // Checked after each idle, so a condition that already holds still costs one idle
            // pass.
            if (done.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            // Gives the app's background threads time to post their results before the next pass.
            Thread.sleep(20);
        }
    }

    /**
     * The host's part of binding server/UDPService (MainTwoActivity binds it): binding reaches this
     * service, built and not yet created; its controller.
     */
    public static ServiceController<UDPService> udpService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UDPService.class);
        ServiceController<UDPService> service = Robolectric.buildService(UDPService.class, intent);
        // service.get() builds the service without onCreate, and its onBind result is registered
        // on the Application shadow, so any bindService with an equal intent gets that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
        // The controller lets a test create the service when it needs the service running.
        return service;
    }

    /** Stores the login of the server's user with this phone as TwoLoginActivity does after it. */
    public static void signIn(String phone) throws Exception {
        // The user's fuserid serves as userId, nickName and fuserid alike, matching what the app
        // keeps after logging in.
        Map<String, Object> user = user(phone);
        String userId = (String) user.get("fuserid");
        config().edit().putString("token", (String) user.get("token")).putString("fuserid", userId)
                .putString("fusername", phone).putString("userId", userId).putString("phone", phone)
                .putString("password", (String) user.get("fpassword")).putBoolean("login", true).commit();
        // Set as well as the preferences, since the app also keeps the login in these static
        // fields.
        GlobalData.userId = userId;
        GlobalData.userName = phone;
        GlobalData.nickName = userId;
        // A one-slot flag the callback can set; onError does nothing, so a refused chat login ends
        // in waitFor's time-out, not a quick failure.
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

    /** The server's user with this phone. */
    public static Map<String, Object> user(String phone) {
        // Looks up the server's "users" entry whose fusername equals the phone.
        return TestServer.server().find("users", "fusername", phone);
    }

    /** The app's "Config" preferences, where the login is kept. */
    public static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Config", Context.MODE_PRIVATE);
    }

    /** Home on the Mine tab, once its header shows this name and the service line has come. */
    public static MainTwoActivity mineTab(String name) throws Exception {
        // Setup and then a tap on nav_15 switch to the Mine tab; its name and tel fields fill only
        // when the server's replies come.
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        home.findViewById(R.id.nav_15).performClick();
        waitFor(() -> text(home, R.id.my_name_tag).equals(name) && !text(home, R.id.tel).isEmpty());
        // Empties the started-activity queue, so next() sees only what later taps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** The next screen the app started, which must be of this class; its Intent. */
    public static Intent next(Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // start in order.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    public static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not on screen.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A tap on the view, with what the main thread has to do before and after it done. */
    public static void tap(Activity a, int id) {
        // Idling first lets posted layout and listener setup finish before the tap; idling after
        // runs what the tap posted.
        ShadowLooper.idleMainLooper();
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the text (a picker's or a dialog's button) shown under root. */
    public static void tapText(View root, String text) {
        boolean found = false;
        // Taps every matching TextView; performClick is true only if a click listener ran, so text
        // that shows but cannot be tapped does not count as found.
        for (TextView t : views(root, TextView.class)) {
            if (t.getText().toString().equals(text)) found |= t.performClick();
        }
        // The text itself is the failure message.
        assertTrue(text, found);
        ShadowLooper.idleMainLooper();
    }

    public static void waitToast(String text) throws Exception {
        // Only the latest toast counts: one with this text followed by another toast is not
        // matched.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the dialog with this message and presses its positive button. */
    public static void confirm(String message) throws Exception {
        Dialog[] shown = new Dialog[1];
        waitFor(() -> {
            // The shown-dialog list keeps dialogs after they close, hence the isShowing test; when
            // several match, the last one wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
                if (m != null && message.equals(m.getText().toString())) shown[0] = d;
            }
            return shown[0] != null;
        });
        // Support and framework AlertDialogs are unrelated classes, so each needs its own cast to
        // reach getButton.
        if (shown[0] instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) shown[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) shown[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Forgets the last tap, so that the code's repeated-tap guards (1 s, real time) let the next one through. */
    public static void noDoubleTap() throws Exception {
        // Zeroing the static lastClickTime on both classes makes the next tap look far from the
        // last one; a missing field throws NoSuchFieldException.
        for (Class<?> guard : new Class<?>[]{DateUtil.class, StringUtils.class}) {
            Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        }
    }

    /** A pull on the layout: its spinner shows and it calls its listener (its animation does not run here). */
    public static void refresh(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing shows the spinner but does not call the listener, so the private mListener
        // is called directly; with no listener set this throws NullPointerException.
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** A small PNG picture written to this file. */
    public static File picture(File file) {
        // The result of mkdirs is not checked: if the folder cannot be made, ImageIO.write fails
        // and the IOException comes out wrapped.
        file.getParentFile().mkdirs();
        try {
            // A new TYPE_INT_RGB image has all pixels zero, so the file is a black 64×48 PNG.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        } catch (IOException e) {
            // Wrapped so that callers need no throws clause.
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /** The views of this type under v (v too), in layout order. */
    public static <T extends View> List<T> views(View v, Class<T> type) {
        // Depth-first, a view before its children, so the list follows layout order.
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) found.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }
}
