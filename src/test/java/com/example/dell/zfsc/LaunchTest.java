package com.example.dell.zfsc;

import android.app.Activity;

import com.example.dell.zfsc.Activity.LogingActivity;
import com.example.dell.zfsc.Activity.StartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LaunchTest extends ShopTestBase {

    private Activity startAndWait() {
        StartActivity start = launch(StartActivity.class);
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        return follow(start);
    }

    @Test
    public void withoutTokenEndsOnLogin() {
        prefs().setValue("Privacy", "true");
        assertEquals(LogingActivity.class, startAndWait().getClass());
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
}
