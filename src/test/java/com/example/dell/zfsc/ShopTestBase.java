/*
 * Lets Robolectric tests drive the app's screens against one shop server started per test class.
 * startServer writes the server's address to the system property shop.server, which PostRequest
 * reads so that the app's own requests go there. The helpers post, register and loginAs call the
 * same server directly, using the token held in shared preferences. Each activity started through
 * launch or follow is recorded so that tearDownBase can wind it down after the test. Network
 * answers come back through the main looper, so tests poll with waitFor, waitForToast or
 * waitForStart, which idle the looper between checks.
 */
package com.example.dell.zfsc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dell.zfsc.Utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: a stand-in shop server per test class, and ways to drive the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * Shared by every test of the class: set in startServer before the first test and stopped in
     * stopServer after the last.
     */
    protected static ShopServer server;
    /**
     * Holds the controllers created by launch, in launch order; JUnit makes a new instance for
     * each test, so this list starts empty each time.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start(0);
        // The URL uses port() as reported after start, so this property and post always name the
        // same port.
        System.setProperty("shop.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpBase() {
        AppHost.hostApplication();
        paystub.PaymentService.setPaid(false);
    }

    @After
    public void tearDownBase() {
        // Walks the controllers in launch order; a RuntimeException from one is dropped so the
        // rest still get paused, stopped and destroyed.
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferencesUtil prefs() {
        // Makes a new wrapper on the application context on each call; the helpers below read and
        // write the same preferences through it.
        return new SharedPreferencesUtil(context());
    }

    /** Posts a form straight to the stand-in server with the stored token, as another client of the shop would. */
    protected static String post(String path, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        // kv holds alternating names and values; an odd count makes kv[i + 1] throw, e.g. post(p,
        // "phone") fails at i = 0.
        for (int i = 0; i < kv.length; i += 2) {
            b.add(kv[i], kv[i + 1]);
        }
        // A fresh OkHttpClient runs the call synchronously on the calling thread; the status code
        // is not checked, so the body text comes back whatever the HTTP status.
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .header("Authorization", "Bearer " + prefs().getValue("AppToken", ""))
                .post(b.build()).build()).execute().body().string();
    }

    /** Registers a user through the server's SMS and register calls. */
    protected static void register(String name, String phone, String pwd) throws Exception {
        // The SMS send for the phone runs first, and the register form's vcode is then read from
        // server.smsCode(phone).
        post("/mall/sms/send", "phone", phone);
        post("/mall/admin/register", "name", name, "username", phone, "pwd", pwd, "pwdRepeat", pwd,
                "vcode", server.smsCode(phone));
    }

    /** Logs the demo user in through the server's login call and stores what the login screen stores. */
    protected static void loginDemo() throws Exception {
        loginAs("13800000000", "123456");
    }

    protected static void loginAs(String phone, String pwd) throws Exception {
        // Needs a JSON answer with a data object holding token, userId, username and name; a
        // missing key makes getJSONObject or getString throw JSONException.
        org.json.JSONObject data = new org.json.JSONObject(post("/mall/admin/login", "username", phone, "pwd", pwd))
                .getJSONObject("data");
        // The token goes under AppToken, the key post reads for its Bearer header, so later posts
        // act as this user.
        prefs().setValue("AppToken", data.getString("token"));
        prefs().setValue("UserId", data.getString("userId"));
        prefs().setValue("Username", data.getString("username"));
        prefs().setValue("Name", data.getString("name"));
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(context(), cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the controller is kept for teardown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        // Runs the tasks posted to the main looper during startup before the test inspects the
        // activity.
        idle();
        return c.get();
    }

    /** Starts the activity that {@code from} asked for, as the system would. */
    protected Activity follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so calling follow twice on the
        // same activity needs two starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        // Runs the main-looper tasks that are due now; work still running on OkHttp threads is not
        // awaited here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive from OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for about 10 seconds: each round idles the looper, checks, then sleeps 20 ms so
        // that callbacks posted from other threads run on the next idle(). After the deadline the
        // condition is still checked once more before the AssertionError; an exception from
        // condition.call() ends the wait at once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts, so a match followed by any other toast is missed;
                // a null text throws NullPointerException.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void click(Activity a, int id) {
        // A missing id fails the assertion; performClick runs the listener synchronously, then
        // idle() runs whatever it posted.
        View v = a.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        idle();
    }

    /**
     * Assumes the id names an EditText in a's layout; unlike click, nothing is idled afterwards.
     */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until some activity has been started (network answers arrive from OkHttp's threads). */
    protected static void waitForStart(final Activity a) throws Exception {
        // Peeks rather than takes, so follow can still consume the intent afterwards.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /** Fills in and submits the login screen. */
    protected static void login(Activity a, String phone, String pwd) {
        // Both fields are filled before the click, since performClick runs the login listener at
        // once.
        type(a, R.id.phone, phone);
        type(a, R.id.pwd, pwd);
        click(a, R.id.login);
    }

    /** Finds the first TextView under root whose text contains s. */
    protected static TextView findText(View root, String s) {
        // Searches depth-first and pre-order: a matching TextView is returned before its children
        // are searched, and children go in index order, so the first match in layout order wins;
        // an EditText matches as well, being a TextView.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(s)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        // Reached for a view that is neither a matching TextView nor a group containing a match.
        return null;
    }
}
