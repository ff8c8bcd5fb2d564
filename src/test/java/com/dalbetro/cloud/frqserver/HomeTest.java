/*
 * Builds MainTwoActivity against the TestServer and drives it through tab taps, a pull to refresh
 * and back key presses. It also answers its version check, with and without storage and download,
 * and checks that the server receives the push registration id. Server-driven changes arrive from
 * other threads, so most checks poll with waitFor. Where the expected result is that nothing
 * changes, answered joins the request threads instead. The helpers shown and back idle the main
 * looper first, so fragment changes and key handling are complete before asserting.
 */
package com.dalbetro.cloud.frqserver;

import static com.dalbetro.cloud.frqserver.TestApp.refresh;
import static com.dalbetro.cloud.frqserver.TestApp.tap;
import static com.dalbetro.cloud.frqserver.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.fragment.FinancialMainFragment;
import com.dalbetro.cloud.frqserver.fragment.MineFragment;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The home screen: its tabs, refresh and back; the version check and update; the push binding. */
@RunWith(TestServer.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.server().reset();
        // clickItem is static, so a tab chosen by an earlier test could otherwise decide which tab
        // this home starts on.
        MainTwoActivity.clickItem = 0;
    }

    @Test
    public void tabsRefreshAndBack() throws Exception {
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        WebView page = home.findViewById(R.id.webViewPage);
        // Home starts on the financial main fragment.
        assertTrue(shown(home) instanceof FinancialMainFragment);

        // The second tab swaps the fragments out for the web page and loads the recommended page.
        tap(home, R.id.nav_12);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertFalse(home.findViewById(R.id.server_fragnent).isShown());
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("ydCompany/topRecommended.html"));
        // Loading a blank page first means the last URL can end with the recommended page again
        // only if the refresh reloaded it.
        page.loadUrl("about:blank");
        SwipeRefreshLayout refresh = home.findViewById(R.id.sw_layout);
        refresh(refresh);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("ydCompany/topRecommended.html"));
        // Advances the main looper by 1.2 s so the delayed end of the refresh has run and the
        // spinner has stopped.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertFalse(refresh.isRefreshing());

        // The third and fourth tabs start the login screen here instead of switching fragments.
        tap(home, R.id.nav_13);
        assertEquals(TwoLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home, R.id.nav_14);
        assertEquals(TwoLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home, R.id.nav_15);
        assertTrue(shown(home) instanceof MineFragment);

        // The first back from the mine tab returns to the financial tab without a toast. The next
        // shows the exit prompt and keeps the screen, and a third press right after finishes it.
        back(home);
        assertTrue(shown(home) instanceof FinancialMainFragment);
        assertNull(ShadowToast.getLatestToast());
        back(home);
        assertEquals("再按一次退出服务平台", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // With storage mounted the download can proceed; the version check starts by itself when
        // home is set up and shows the panel once the reply arrives.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        View panel = home.findViewById(R.id.update_layout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        Map<String, Object> version = TestServer.server().get("version");
        assertEquals(version.get("description"), ((TextView) home.findViewById(R.id.description)).getText().toString());

        // Choosing to update at once hides the panel and shows the download progress.
        home.findViewById(R.id.immediately).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loadding_log).getVisibility());
        // One-element array, so the lambda can keep the Intent it found.
        Intent[] install = new Intent[1];
        // Polled until the install Intent appears; getNextStartedActivity takes each Intent from
        // the queue as it reads it.
        waitFor(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install Intent points at the downloaded file; its name and its content holding 1.1
        // show that the bytes came from the server's download.
        File apk = new File(install[0].getData().getPath());
        assertEquals("yida2.apk", apk.getName());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("1.1"));
        // At the end the percent text reads 100%, the bar is full and the progress panel is
        // closed.
        assertEquals("100%", ((TextView) home.findViewById(R.id.jindu)).getText().toString());
        ProgressBar bar = home.findViewById(R.id.my_progress);
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(View.GONE, home.findViewById(R.id.loadding_log).getVisibility());
    }

    @Test
    public void updateThatCannotBeHadClosesTheProgress() throws Exception {
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.update_layout).getVisibility() == View.VISIBLE);
        // Unmounting after the panel appears makes the update refuse at once with the no-storage
        // toast, so no progress is shown.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        home.findViewById(R.id.immediately).performClick();
        assertEquals("没有sdcard，请安装上在试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.loadding_log).getVisibility());

        // Points the download URL at a path the server does not serve, so a second home's download
        // fails and closes its progress.
        TestServer.server().<Map<String, Object>>get("version").put("furl", TestServer.server().baseUrl() + "download/gone.apk");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainTwoActivity next = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        waitFor(() -> next.findViewById(R.id.update_layout).getVisibility() == View.VISIBLE);
        next.findViewById(R.id.immediately).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()) && next.findViewById(R.id.loadding_log).getVisibility() == View.GONE);
    }

    @Test
    public void laterClosesAndUpToDateShowsNothing() throws Exception {
        // A newer version without a minimum one still shows the panel.
        TestServer.server().<Map<String, Object>>get("version").put("minVersion", "");
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        View panel = home.findViewById(R.id.update_layout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.later).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // numCode 1 keeps the server's version from being newer, so no panel may appear. An
        // absence cannot be waited for, so the threads alive before setup are noted and answered
        // joins only the new ones.
        TestServer.server().<Map<String, Object>>get("version").put("numCode", "1");
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        MainTwoActivity upToDate = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        answered(running);
        assertEquals(View.GONE, upToDate.findViewById(R.id.update_layout).getVisibility());
    }

    @Test
    public void homeBindsThePushId() throws Exception {
        TestApp.signIn("13800000001");
        Robolectric.buildActivity(MainTwoActivity.class).setup();
        Map<String, Object> user = TestServer.server().find("users", "fuserid", "1");
        // user is read once, so the wait depends on the server writing registId into this same
        // map; it ends when that value equals JPush's registration id for this application.
        waitFor(() -> JPushInterface.getRegistrationID(app).equals(user.get("registId")));
    }

    /** Waits for the requests sent since (ModelHttp's threads, not in running) and handles the replies. */
    private static void answered(Set<Thread> running) throws Exception {
        // Threads missing from the snapshot and named Thread-N are each joined for up to 10 s;
        // idling the main looper afterwards runs what their replies posted.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(t) && t.getName().matches("Thread-\\d+")) t.join(10000);
        }
        ShadowLooper.idleMainLooper();
    }

    private static Fragment shown(MainTwoActivity home) {
        // Idles first so pending fragment transactions are done; returns the first visible
        // fragment, or null when none is visible.
        ShadowLooper.idleMainLooper();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    private static void back(MainTwoActivity home) {
        // A full press: the down and up events both go through dispatchKeyEvent, then idling runs
        // what handling them posted.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }
}
