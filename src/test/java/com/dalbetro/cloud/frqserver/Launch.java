/*
 * Walks the app from its launcher activity along the chain of activities each one starts. Each is
 * built in turn with the Intent it was started with, and the one before is stopped. Time advances
 * in 100 ms steps on both the main looper and the wall clock, so delayed posts and background
 * replies both move on. show reports each screen once, printing its visible texts and writing its
 * drawing as a numbered PNG. The walk returns after home is shown, and fails if a screen starts
 * nothing for 30 s.
 */
package com.dalbetro.cloud.frqserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.server.UDPService;
import com.dalbetro.cloud.frqserver.ui.GuideActivity;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start (README: `mvn -q test -Dtest=Launch`; the plain test run skips it). Does the host's
 * part: the stand-in server runs (TestServer points frq.server at it), the activity the manifest
 * names as MAIN/LAUNCHER starts under the Application the manifest names, the clock runs on as on
 * a device, and each activity the app starts is built and shown in turn. Each screen: its class
 * and visible texts on the console, its picture in target/screens/. Ends on the home screen.
 */
@RunWith(TestServer.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    private static final File DIR = new File("target/screens/");
    /**
     * Count of screens drawn so far, used to number the picture files.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DIR.mkdirs();
        // Clears earlier pictures, so the folder holds only this run's screens.
        for (File old : DIR.listFiles()) old.delete();
        System.out.println("server " + TestServer.server().baseUrl() + ", application " + app.getClass().getName());
        // A device has an ANDROID_ID (the splash derives its device id from it).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f1c5a7e9b2d4c60");
        // As Android does: binding server/UDPService (home does) reaches the running service.
        ServiceController<UDPService> service = TestApp.udpService().create();
        try {
            run(app);
        } finally {
            // Destroyed in finally, so the service also ends when a screen never moves on.
            service.destroy();
        }
    }

    private void run(Application app) throws Exception {
        // The first Intent is the manifest's MAIN/LAUNCHER activity; every later one is an Intent
        // a screen started.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<?> screen = null;
        while (next != null) {
            // Stops the previous screen before building the next, as a device moves it to the
            // background.
            if (screen != null) screen.pause().stop();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            Activity a = screen.get();
            // An activity started during setup becomes next at once. A screen that finishes at
            // once is only printed and marked seen, never drawn.
            next = shadowOf(app).getNextStartedActivity();
            boolean home = a instanceof MainTwoActivity, seen = a.isFinishing();
            if (seen) System.out.printf("%5.1f s  %s finishes at once%n", SystemClock.uptimeMillis() / 1000.0, a.getClass().getName());
            // As a device: the clock runs on in real time (the splash and boot page count down,
            // replies come in); a screen is shown once settled or as it leaves; the guide waits for a tap.
            for (int ms = 100; next == null; ms += 100) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
                next = shadowOf(app).getNextStartedActivity();
                // A screen is drawn when it starts the next one, or once it has run 500 ms (3000
                // ms for home). Home ends the walk as soon as it is drawn; any other screen that
                // starts nothing is drawn at 500 ms and then keeps waiting.
                if (!seen && (next != null || ms == (home ? 3000 : 500))) {
                    show(a);
                    seen = true;
                    if (home) return;
                }
                // The guide moves on only after a tap, made once it has been up for a second.
                if (a instanceof GuideActivity && ms == 1000) {
                    System.out.println("  tap 立即体验");
                    a.findViewById(R.id.guide_start).performClick();
                }
                if (ms == 30000) throw new AssertionError(a + " stays");
            }
        }
    }

    private void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.printf("%5.1f s  %s: %s%n", SystemClock.uptimeMillis() / 1000.0, a.getClass().getName(), texts(root));
        // Draws the decor view at its laid-out size into a bitmap; the native graphics mode set on
        // the class gives the picture real pixels.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // Numbered by draw order: for example, if the third screen drawn is the guide, it is saved
        // as 3-GuideActivity.png.
        File f = new File(DIR, (++shown) + "-" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // For home, also prints the texts of the row that holds the first tab.
        if (a instanceof MainTwoActivity) System.out.println("  tabs: " + texts(a.findViewById(R.id.nav_11).getParent()));
    }

    private static String texts(Object v) {
        // Takes Object because getParent returns a ViewParent, which is cast to View here.
        List<String> out = new ArrayList<>();
        collect((View) v, out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees add
        // nothing.
        if (!v.isShown()) return;
        // Non-empty texts are flattened to one line and a WebView is listed by its URL; children
        // are visited in order, so texts come out depth-first in layout order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().replace("\n", " "));
        if (v instanceof WebView) out.add("[web " + ((WebView) v).getUrl() + "]");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
