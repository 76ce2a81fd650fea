package com.example.dell.zfsc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.example.dell.zfsc.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host: Robolectric creates the launcher activity, runs its looper and clock, starts each
 * activity that a screen asks for and prints each screen that opens. Run it with
 * mvn test -Dtest=AppHost -Dshop.server=http://127.0.0.1:8080 (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /** What a device gives every app and Robolectric leaves unset: Fresco's SoLoader needs nativeLibraryDir. */
    static void hostApplication() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
    }

    @Test
    public void run() {
        hostApplication();
        // setup() takes the activity through create, start, resume and visible.
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        Dialog shown = null;
        // Each tick advances the main looper 100 ms; host.seconds (default 10) gives ten ticks per
        // second.
        for (int tick = 0; tick < Integer.getInteger("host.seconds", 10) * 10; tick++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog is printed once, not on every tick while it stays showing.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("dialog on " + screen.getClass().getSimpleName());
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Only intents naming a component are followed; implicit ones are ignored.
            if (next != null && next.getComponent() != null) {
                try {
                    // The intent is passed on so the new screen sees its extras; the previous
                    // screen is not destroyed.
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    System.out.println("screen: " + screen.getClass().getSimpleName());
                } catch (ClassNotFoundException e) {
                    // A started activity class that cannot be loaded fails the run.
                    throw new AssertionError(e);
                }
            }
        }
    }
}
