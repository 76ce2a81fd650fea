/*
 * Robolectric tests of the sign-in flows: logging in, registering, resetting a password, logging
 * out, and being sent back to login when the stored token is refused. Each test drives real
 * activities through the ShopTestBase helpers and checks the toast shown, the next started
 * activity and the values read back through prefs(). SMS codes are taken from the test server
 * instead of a phone.
 */
package com.example.dell.zfsc;

import android.app.Activity;

import com.example.dell.zfsc.Activity.LogingActivity;
import com.example.dell.zfsc.Activity.NewPasswordActivity;
import com.example.dell.zfsc.Activity.ReceivingAddressListActivity;
import com.example.dell.zfsc.Activity.SystemMessageActivity;
import com.example.dell.zfsc.Activity.RegisterActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends ShopTestBase {

    /**
     * Returns the main activity rather than a fragment, so callers find the mine tab's views and
     * follow its started screens through it.
     */
    private Activity openMine() {
        Activity main = launch(MainActivity.class);
        click(main, R.id.tab_mine);
        return main;
    }

    @Test
    public void loginStoresPrefsAndOpensMain() throws Exception {
        LogingActivity a = launch(LogingActivity.class);
        click(a, R.id.register);
        // Each link is followed and checked before the real login, which then runs on the same
        // login screen.
        assertEquals(RegisterActivity.class, follow(a).getClass());
        click(a, R.id.forget);
        assertEquals(NewPasswordActivity.class, follow(a).getClass());
        login(a, "13800000000", "123456");
        // Login answers asynchronously, so the test waits for a started activity before following
        // it.
        waitForStart(a);
        assertEquals(MainActivity.class, follow(a).getClass());
        // A successful login also finishes the login screen.
        assertTrue(a.isFinishing());
        assertEquals("13800000000", prefs().getValue("Username", ""));
        assertEquals("演示用户", prefs().getValue("Name", ""));
        // The exact id and token come from the server, so only their shape is checked: all digits,
        // and longer than ten characters.
        assertTrue(prefs().getValue("UserId", "").matches("\\d+"));
        assertTrue(prefs().getValue("AppToken", "").length() > 10);
    }

    @Test
    public void loginRefusals() throws Exception {
        LogingActivity a = launch(LogingActivity.class);
        // The two refusals give different toasts. Afterwards nothing has been started and no token
        // is stored.
        login(a, "13800000000", "");
        waitForToast("手机号和密码不能为空！");
        login(a, "13800000000", "wrong");
        waitForToast("账号或密码错误");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", prefs().getValue("AppToken", ""));
    }

    @Test
    public void registerThenLogin() throws Exception {
        LogingActivity login = launch(LogingActivity.class);
        click(login, R.id.register);
        Activity a = follow(login);
        type(a, R.id.name, "新用户");
        type(a, R.id.phone, "13911112222");
        click(a, R.id.msg_time);
        waitForToast("短信验证码已发送");
        // The send toast confirms a code was issued, and the code itself is read from the test
        // server.
        type(a, R.id.phone_num, server.smsCode("13911112222"));
        type(a, R.id.pwd, "abc123");
        type(a, R.id.pwd2, "abc123");
        click(a, R.id.login);
        waitForToast("注册成功！");
        // Registration finishes its own screen, which leaves the login screen that opened it to
        // sign in with the new account.
        assertTrue(a.isFinishing());
        login(login, "13911112222", "abc123");
        waitForStart(login);
        // The name comes from registration, which proves the new account was signed in and not the
        // demo one.
        assertEquals("新用户", prefs().getValue("Name", ""));
    }

    @Test
    public void registerRefusals() throws Exception {
        Activity a = launch(RegisterActivity.class);
        // Each step fills more fields, and the toast moves on to the next rule: empty fields, no
        // phone for the SMS button, a phone already registered, a wrong code, then mismatched
        // passwords.
        click(a, R.id.login);
        waitForToast("输入选项不能为空！");
        click(a, R.id.msg_time);
        waitForToast("手机号不能为空！");
        type(a, R.id.name, "某人");
        type(a, R.id.phone, "13800000000");
        click(a, R.id.login);
        waitForToast("输入选项不能为空！");
        // The phone is the demo account's, so the registered check fires before the made-up code
        // is looked at.
        type(a, R.id.phone_num, "000000");
        type(a, R.id.pwd, "abc123");
        type(a, R.id.pwd2, "abc123");
        click(a, R.id.login);
        waitForToast("手机号已被注册！");
        // A fresh phone passes the registered check, so the wrong code is reported next.
        type(a, R.id.phone, "13922223333");
        click(a, R.id.login);
        waitForToast("验证码不正确！");
        // The code is still wrong, yet the mismatch toast appears, so the password comparison wins
        // over the code check.
        type(a, R.id.pwd2, "abc124");
        click(a, R.id.login);
        waitForToast("两次密码不一致！");
        // No refusal finishes the screen.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void resetPasswordThenLoginWithNewOne() throws Exception {
        String phone = "13933334444";
        // The account is created up front so only the reset flow is driven through the UI.
        register("重置", phone, "old111");
        LogingActivity login = launch(LogingActivity.class);
        click(login, R.id.forget);
        Activity a = follow(login);
        type(a, R.id.phone, phone);
        click(a, R.id.msg_time);
        waitForToast("短信验证码已发送");
        type(a, R.id.phone_num, server.smsCode(phone));
        type(a, R.id.pwd, "new222");
        // The reset screen's confirm field is pwds, not pwd2 as on registration.
        type(a, R.id.pwds, "new222");
        click(a, R.id.login);
        waitForToast("修改成功!");
        assertTrue(a.isFinishing());
        // After the reset the old password must fail and the new one must succeed.
        login(login, phone, "old111");
        waitForToast("账号或密码错误");
        login(login, phone, "new222");
        waitForStart(login);
        assertEquals(MainActivity.class, follow(login).getClass());
    }

    @Test
    public void resetPasswordRefusals() throws Exception {
        Activity a = launch(NewPasswordActivity.class);
        // Same stepwise refusals as registration, plus a phone-format check on the SMS button that
        // refuses 12345.
        click(a, R.id.login);
        waitForToast("不能为空！");
        click(a, R.id.msg_time);
        waitForToast("手机号码不能为空！");
        type(a, R.id.phone, "12345");
        click(a, R.id.msg_time);
        waitForToast("手机号码格式错误");
        type(a, R.id.phone, "13800000000");
        click(a, R.id.login);
        waitForToast("不能为空！");
        type(a, R.id.phone_num, "000000");
        type(a, R.id.pwd, "x1");
        type(a, R.id.pwds, "x1");
        click(a, R.id.login);
        // Both passwords still match here, so the wrong code is reported. Changing pwds then
        // brings the mismatch toast.
        waitForToast("验证码不正确！");
        type(a, R.id.pwds, "x2");
        click(a, R.id.login);
        waitForToast("两次密码不一致！");
        assertTrue(!a.isFinishing());
    }

    @Test
    public void logoutClearsPrefsAndOpensLogin() throws Exception {
        // Starts signed in as the demo user, so the mine tab shows that name.
        loginDemo();
        Activity main = openMine();
        assertTrue(findText(main.findViewById(R.id.fl_content), "演示用户") != null);
        // After this click the login screen must be next, main must finish, and the token and name
        // must be empty.
        click(main, R.id.sj1);
        assertEquals(LogingActivity.class, follow(main).getClass());
        assertTrue(main.isFinishing());
        assertEquals("", prefs().getValue("AppToken", ""));
        assertEquals("", prefs().getValue("Name", ""));
    }

    @Test
    public void badTokenSendsUserToLogin() throws Exception {
        loginDemo();
        // A token the server refuses stands in for an expired session, while the other stored
        // values stay.
        prefs().setValue("AppToken", "expired");
        Activity main = openMine();
        click(main, R.id.sj10);
        Activity list = follow(main);
        assertEquals(ReceivingAddressListActivity.class, list.getClass());
        // The list screen calls the server on open. The refused token must make it start login,
        // finish itself and clear the stored user id.
        waitForStart(list);
        assertEquals(LogingActivity.class, follow(list).getClass());
        assertTrue(list.isFinishing());
        assertEquals("", prefs().getValue("UserId", ""));

        // The first half cleared the session, so the demo user signs in again before the second
        // screen is tried with a bad token.
        loginDemo();
        prefs().setValue("AppToken", "expired");
        // The same main activity is reused. A second screen from the mine tab must handle the
        // refused token the same way.
        click(main, R.id.sj5);
        Activity messages = follow(main);
        assertEquals(SystemMessageActivity.class, messages.getClass());
        waitForStart(messages);
        assertEquals(LogingActivity.class, follow(messages).getClass());
        assertEquals("", prefs().getValue("UserId", ""));
    }
}
