/*
 * Drives the launch screen under Robolectric and checks where it routes: to the login screen
 * without a stored token, to the main screen after a demo login, and through the privacy dialog on
 * a first run. The "Privacy" preference decides whether that dialog appears, so tests about other
 * things set it to "true" first. Main-looper time is advanced by hand, so the delayed jump fires
 * without real waiting.
 */
package com.example.dell.zfsc;

import android.app.Activity;

import com.example.dell.zfsc.Activity.LogingActivity;
import com.example.dell.zfsc.Activity.StartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends ShopTestBase {

    /**
     * Six seconds of virtual time covers the timed route, which the last test shows fires after
     * more than four seconds.
     */
    private Activity startAndWait() {
        StartActivity start = launch(StartActivity.class);
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        return follow(start);
    }

    @Test
    public void withoutTokenEndsOnLogin() {
        prefs().setValue("Privacy", "true");
        assertEquals(LogingActivity.class, startAndWait().getClass());
        StartActivity tapped = launch(StartActivity.class);
        // Drops any start queued before the tap, so follow returns the screen the skip button
        // opened.
        shadowOf(tapped).clearNextStartedActivities();
        click(tapped, R.id.tv_red_skip);
        assertEquals(LogingActivity.class, follow(tapped).getClass());
        shadowOf(tapped).clearNextStartedActivities();
        // Once the skip has routed, letting the delay run out must not start a second screen.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(tapped).getNextStartedActivity());
    }

    @Test
    public void withTokenEndsOnMainWithFourTabs() throws Exception {
        prefs().setValue("Privacy", "true");
        loginDemo();
        Activity main = startAndWait();
        assertEquals(MainActivity.class, main.getClass());
        for (int id : new int[]{R.id.tab_home, R.id.tab_category, R.id.tab_cart, R.id.tab_mine}) {
            assertNotNull(main.findViewById(id));
        }
    }

    /** Clicks a button of the privacy dialog on top and returns the title of the dialog shown next. */
    private static String answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "").getText().toString();
    }

    @Test
    public void privacyRefusedTwiceCloses() {
        StartActivity start = launch(StartActivity.class);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用户协议与隐私政策"));
        // Refusing the privacy dialog swaps it for a second prompt, agreeing there brings the
        // privacy dialog back, and a second refusal shows the prompt again.
        assertEquals("温馨提示", answer(R.id.btn_cancle));
        assertEquals("用户协议与隐私政策", answer(R.id.btn_sure));
        assertEquals("温馨提示", answer(R.id.btn_cancle));
        // Refusing on the second prompt closes the start screen: it finishes, no screen follows
        // and consent stays unsaved.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        assertTrue(start.isFinishing());
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals("", prefs().getValue("Privacy", ""));
    }

    @Test
    public void privacyAgreedRoutesThenRingOnNextLaunch() {
        StartActivity start = launch(StartActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("true", prefs().getValue("Privacy", ""));
        assertEquals(LogingActivity.class, follow(start).getClass());
        StartActivity again = launch(StartActivity.class);
        // With consent stored, the dialog is not shown again; at four seconds the screen is still
        // waiting, and by six seconds in total it has routed to login.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!again.isFinishing());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(LogingActivity.class, follow(again).getClass());
    }
}
