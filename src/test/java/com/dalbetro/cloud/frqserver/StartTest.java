/*
 * Robolectric tests of the app's start: the Application, the splash screen and its silent
 * re-login, the first-run guide, and the boot page. Each test runs against the one server that
 * TestServer shares. Each test builds SplashActivity and follows the chain of activities it starts
 * through the Application shadow's queue of started intents. Replies come from background threads
 * and the screens use delays, so the tests advance the main looper's clock with waitFor and
 * nextStarted. setUp marks the guide as seen, so the splash goes on to the boot page unless a test
 * clears that mark.
 */
package com.dalbetro.cloud.frqserver;

import static com.dalbetro.cloud.frqserver.TestApp.config;
import static com.dalbetro.cloud.frqserver.TestApp.text;
import static com.dalbetro.cloud.frqserver.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dalbetro.cloud.frqserver.activity.AdvertisingActivity;
import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.AdvertisingWebview;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.ui.GuideActivity;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.dalbetro.cloud.frqserver.ui.SplashActivity;
import com.dalbetro.cloud.frqserver.util.ProjectUtils;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dalbetro.cloud.frqserver.view.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The start: the Application, the splash with its silent re-login, the first-run guide, the boot page. */
@RunWith(TestServer.class)
public class StartTest {
    /**
     * The Application Robolectric built for the current test; its shadow records every activity
     * the app starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from TestApp.config() in setUp, after the guide preference is written; the tests use
     * it both to store a login and to watch how the app rewrites it.
     */
    private SharedPreferences config;

    @Before
    public void setUp() {
        // TestServer keeps one server for the whole JVM and the tests change its data
        // (bootPageTapSkipAndNoBootPage clears the boot page and marks its request failing), so
        // each test starts from reset.
        TestServer.server().reset();
        // Gives the app the same ANDROID_ID to read in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f1c5a7e9b2d4c60");
        // guidePageVer 1 in "ccc" is the value the guide's start button leaves (see
        // firstRunShowsTheGuideOnce), so the splash skips the guide here and goes on to the boot
        // page.
        app.getSharedPreferences("ccc", 0).edit().putInt("guidePageVer", 1).commit();
        config = config();
    }

    @Test
    public void appStartLogsInAgainSilently() throws Exception {
        // Robolectric created the Application and ran its onCreate before this test, so these
        // checks see what that first onCreate left.
        assertSame(app, AppContext.getInstance());
        assertEquals(Constant.companyUserLogin, app.getSharedPreferences("NetInfo", 0).getString("loginUrl", null));
        assertTrue(new File(ProjectUtils.getCacheExternalStoragePath(app) + ".nomedia").exists());
        // A stored login with a stale token "old" and no fuserid, which the silent re-login has to
        // replace.
        config.edit().putString("phone", "13800000001").putString("password", "123456").putString("token", "old")
                .putString("fuserid", "").putString("userId", "1").commit();
        // A second onCreate reads the login just stored, which is how GlobalData.userId becomes
        // "1".
        app.onCreate();
        assertEquals("1", GlobalData.userId);

        // Only created: the version text and the GlobalData request fields are set in onCreate,
        // before any start or resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals("版本:1.0", text(splash, R.id.tv_code));
        assertEquals("1.0", GlobalData._clientVer);
        assertEquals("1", GlobalData._ver);
        assertEquals("android", GlobalData._os);
        // The device id the splash publishes must be the one kept in device_id.xml, so it stays
        // the same across starts.
        assertEquals(app.getSharedPreferences("device_id.xml", 0).getString("deviceId", null), GlobalData._deviceId);
        assertNotNull(GlobalData._deviceId);
        // The re-login runs on a background thread; done when the token becomes "tk" followed by
        // the phone, and the reply also gives fuserid "1".
        waitFor(() -> config.getString("token", "").equals("tk13800000001"));
        assertEquals("1", config.getString("fuserid", ""));
    }

    @Test
    public void refusedLoginClearsItAndOpensTheLoginScreenOnce() throws Exception {
        // A stored token with a wrong password: the background login is refused even though a
        // token is present.
        config.edit().putString("phone", "13800000001").putString("password", "wrong").putString("token", "tk13800000001")
                .putString("fuserid", "1").putString("userId", "1").commit();
        // setup runs create, start, resume and visible, so the splash also starts its timers.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The refusal empties the whole "Config" file, not only the token.
        waitFor(() -> config.getAll().isEmpty());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", GlobalData.userId);
        // The splash finishes only after a delay, so each poll moves the clock on by 1 s until it
        // does.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return splash.isFinishing();
        });
        // Drains every activity the app started, so a second login screen or any boot page would
        // be counted.
        int logins = 0, ads = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(TwoLoginActivity.class.getName())) logins++;
            if (i.getComponent().getClassName().equals(AdvertisingActivity.class.getName())) ads++;
        }
        // Exactly one login screen and no boot page: the refusal both opens the login screen and
        // stops the normal way on to AdvertisingActivity.
        assertEquals(1, logins);
        assertEquals(0, ads);
    }

    @Test
    public void firstRunShowsTheGuideOnce() throws Exception {
        // With "ccc" empty, guidePageVer reads as 0, so the splash takes the first-run path: it
        // finishes during setup and starts GuideActivity.
        app.getSharedPreferences("ccc", 0).edit().clear().commit();
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        GuideActivity guide = start(GuideActivity.class, nextStarted());
        // The guide's start button writes guidePageVer 1 and starts the splash again.
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(1, app.getSharedPreferences("ccc", 0).getInt("guidePageVer", 0));
        Intent again = nextStarted();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        // Created only: setup's 2 s fade-in would run the clock on to the boot page's request.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, again).create();
        assertFalse(splash.get().isFinishing());
        assertEquals("版本:1.0", text(splash.get(), R.id.tv_code));
        // Now the fade-in and the boot-page request run; with the guide marked seen, the splash
        // goes on to AdvertisingActivity.
        splash.start().resume().visible();
        assertEquals(AdvertisingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bootPageCountsDownToHome() throws Exception {
        // Setup of the splash queues the AdvertisingActivity intent that nextStarted then picks
        // up.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<AdvertisingActivity> c = Robolectric.buildActivity(AdvertisingActivity.class, nextStarted()).create();
        AdvertisingActivity ad = c.get();
        // Before start the countdown shows its first value, 3 s.
        assertEquals("3秒跳过", text(ad, R.id.skip));
        c.start().resume().visible(); // the 2 s fade-in, the countdown alongside
        // The fade-in ran the looper 2 s on, and the countdown ran alongside: 3 − 2 = 1 s left.
        assertEquals("1秒跳过", text(ad, R.id.skip));
        ImageView picture = ad.findViewById(R.id.iv_sp);
        // The picture loads through Glide off the main thread, so the test waits for its bitmap to
        // appear.
        waitFor(() -> picture.getDrawable() instanceof GlideBitmapDrawable);
        // One more second takes the countdown from 1 to 0, which starts MainTwoActivity and
        // finishes the boot page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainTwoActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void bootPageTapSkipAndNoBootPage() throws Exception {
        // A tap on the picture opens the ad page at the next tick; back from it goes home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent toAd = nextStarted();
        AdvertisingActivity ad = start(AdvertisingActivity.class, toAd);
        // The picture's click listener is set only after the boot page's reply has come, so the
        // test waits for it before tapping.
        waitFor(() -> ad.findViewById(R.id.iv_sp).hasOnClickListeners());
        ad.findViewById(R.id.iv_sp).performClick();
        // The tap posts the start of the ad page; running the clock 1 s lets that posted start
        // happen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent page = nextStarted();
        Map<String, Object> boot = TestServer.server().get("bootPage");
        // The boot page's fjumpUrl is a path that the app joins to the server's base URL.
        assertEquals(TestServer.server().baseUrl() + boot.get("fjumpUrl"), page.getStringExtra("url"));
        AdvertisingWebview web = start(AdvertisingWebview.class, page);
        assertEquals("企业服务月", text(web, R.id.tv_title));
        android.webkit.WebView view = web.findViewById(R.id.wb_view);
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // The login goes to the app's own page only, not to an outside one the page went on to.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://x/a.html");
        // A finished load of an outside page leaves the last loaded URL as it was: nothing is
        // injected into that page.
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, page.getStringExtra("url"));
        // For the app's own page, onPageFinished loads a javascript: URL calling getUserIdToken,
        // which hands the page the login.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:getUserIdToken("));
        // Back from the web page always goes home and finishes the web screen, whatever page it
        // came from.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainTwoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(web.isFinishing());

        // Skip goes home at once.
        AdvertisingActivity again = start(AdvertisingActivity.class, toAd);
        again.findViewById(R.id.skip).performClick();
        // Only idle, with no time moved on: skip goes home with no delay.
        ShadowLooper.idleMainLooper();
        assertEquals(MainTwoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // No boot page, or its request fails: the splash counts down itself and goes home.
        boot.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainTwoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The same path is taken when the boot-page request fails instead.
        TestServer.server().failing.add("companyMyCenter/getBootPage");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainTwoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The next activity the app starts, running the clock (1 s steps) until it does. */
    private Intent nextStarted() throws Exception {
        // A one-slot array, because the lambda may only capture effectively final locals and has
        // to hand the intent out.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(app).getNextStartedActivity();
            // The clock moves on only when nothing is queued, so an intent started already is
            // taken at once; waitFor's 10 s real-time limit ends the loop if nothing ever starts.
            if (next[0] == null) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Checks that the intent names this class before building it fully with setup, so a wrong
     * screen fails here and not later with a cast error.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
