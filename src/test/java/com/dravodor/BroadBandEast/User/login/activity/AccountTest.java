/*
 * Drives the account screens (login, registration, password recovery, the agreement page, router
 * binding, the super-admin password and log-out) under Robolectric by typing into and clicking
 * their real views. It checks the results through toasts, started activities, ITmanPreferences and
 * the rows kept in the Backend tables. Each test starts the Backend in setUp, seeds a user row
 * through user() when it needs one, and opens a screen with open(). The type, click and await
 * helpers then act on the activity that open() stored in field a. Server answers arrive on the
 * main looper, so await() polls a condition while idling that looper, and nextScreen() waits for a
 * started activity before naming it.
 */
package com.dravodor.BroadBandEast.User.login.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.MainActivity;
import com.dravodor.BroadBandEast.User.myself.activity.EditUserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import example.service.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from its screen against the back end's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The shadow of this application records every activity started, which nextScreen() reads, and
     * its shared preferences hold the push alias checked after login.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); type, click and the assertions all find views in it, so opening another
     * screen redirects every later helper call.
     */
    private Activity a;

    @Before
    public void setUp() {
        Backend.start();
    }

    /** A user the stand-in holds as registered (password 123456), logged in on this phone. */
    private Map<String, Object> user(String phone) {
        // A HashMap copy of Map.of keeps the row mutable, so the app can change fields such as pwd
        // in place; e.g. phone 13800000001 gives id u13800000001 and ticket t13800000001.
        Map<String, Object> u = new HashMap<>(Map.of("id", "u" + phone, "mobile", phone, "pwd", "123456",
                "ticket", "t" + phone, "roleId", -1, "isBindDevice", 1, "deviceId", ""));
        Backend.table("users").add(u);
        // Storing the row's ticket as the token makes the app act as this user without passing
        // through the login screen.
        ITmanPreferences.setToken("t" + phone);
        return u;
    }

    private void open(Class<? extends Activity> screen) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any type or click.
        a = Robolectric.buildActivity(screen).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    /** Runs the main looper (where Volley delivers) until the stand-in's answer has shown. */
    private void await(BooleanSupplier shown) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus a looper idle, about 5 seconds, ending early
        // once the condition holds; the assertTrue below fails the test if it never did.
        for (int i = 0; i < 500 && !shown.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs the callbacks posted to the main looper, which is where the answers are
            // delivered; without it they would not run while the test thread sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown.getAsBoolean());
    }

    private void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String nextScreen() throws InterruptedException {
        // Peeking waits without consuming the intent; getNextStartedActivity then removes it, so
        // the next call sees only a later start.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private String smsCode(String phone) {
        // Reads the code the Backend stored for this phone, so the test types the same code the
        // SMS would carry.
        return (String) Backend.find("codes", "mobile", phone).get("code");
    }

    @Test
    public void loginChecksThePhoneAndThePasswordThenSavesTheUserBindsThePushAliasAndOpensTheMainScreen() throws Exception {
        Map<String, Object> u = user("13800000001");
        open(LoginActivity.class);
        // Ten digits only, so the check fails on the phone itself and the toast is asserted at
        // once with no server answer to wait for.
        type(R.id.et_login_username, "1380000000");
        type(R.id.et_login_password, "123456");
        click(R.id.tv_login_bt);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());

        type(R.id.et_login_username, "13800000001");
        // Right phone but wrong password needs the Backend's reply, hence awaitToast rather than
        // an immediate assertion.
        type(R.id.et_login_password, "654321");
        click(R.id.tv_login_bt);
        awaitToast("手机号或密码错误");

        type(R.id.et_login_password, "123456");
        click(R.id.tv_login_bt);
        assertEquals(MainActivity.class.getName(), nextScreen());
        // After success, the ticket from the user row becomes the token, and the phone number is
        // saved as the alias in the "jpush" preferences.
        assertEquals(u.get("ticket"), ITmanPreferences.getToken());
        assertEquals("13800000001", app.getSharedPreferences("jpush", 0).getString("alias", null));
    }

    @Test
    public void registerWithTheSmsCodeThenBindTheRouter() throws Exception {
        open(RegisterActivity.class);
        type(R.id.et_login_username, "13800000002");
        type(R.id.et_login_password, "abc123");
        // Phone and password are filled before asking for a code; the toast confirms the request
        // reached the Backend.
        click(R.id.tv_login_get_code);
        awaitToast("验证码已发送，请注意查收短信");

        // "x" cannot match the stored code, so registration is refused with a toast and no screen
        // is started.
        type(R.id.et_login_code, "x");
        click(R.id.tv_register_bt);
        awaitToast("验证码错误");

        type(R.id.et_login_code, smsCode("13800000002"));
        click(R.id.tv_register_bt);
        // A successful registration goes straight to router binding, and the new row keeps the
        // typed password.
        assertEquals(BundleActivity.class.getName(), nextScreen());
        Map<String, Object> u = Backend.find("users", "mobile", "13800000002");
        assertEquals("abc123", u.get("pwd"));
        assertEquals(u.get("ticket"), ITmanPreferences.getToken());
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() throws Exception {
        open(LoginActivity.class);
        TextView link = (TextView) a.findViewById(R.id.tv_login_agreement);
        Spanned text = (Spanned) link.getText();
        // The first ClickableSpan in the agreement text is fired directly, with the TextView as
        // the clicked view.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        assertEquals(ProtocolActivity.class.getName(), nextScreen());

        // The agreement screen is built separately, because a started intent is only recorded and
        // not launched.
        open(ProtocolActivity.class);
        WebView page = (WebView) a.findViewById(R.id.wb_protocl);
        assertEquals("http://agreement.example/api/user/h5/regAgreement", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void findPasswordWithTheSmsCodeSetsTheNewPassword() throws Exception {
        Map<String, Object> u = user("13800000003");
        open(FindPasswordActivity.class);
        type(R.id.et_login_username, "13800000003");
        click(R.id.tv_login_get_code);
        awaitToast("验证码已发送，请注意查收短信");
        type(R.id.et_login_code, smsCode("13800000003"));
        click(R.id.tv_next);
        // A correct code switches the screen to its second step, the password form in layout_two.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_two).getVisibility());

        type(R.id.et_reset_pwd, "newpwd1");
        type(R.id.et_reset_pwd_two, "newpwd2");
        click(R.id.tv_reset_submit);
        // Mismatched passwords are refused before any request, so the toast is read without
        // waiting.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(R.id.et_reset_pwd_two, "newpwd1");
        click(R.id.tv_reset_submit);
        awaitToast("密码修改成功");
        assertTrue(a.isFinishing());
        // u is the map added to the users table, so the assertion relies on the app's change
        // reaching that same object.
        assertEquals("newpwd1", u.get("pwd"));
    }

    @Test
    public void bindTheRouterThenTheFirstBinderSetsTheSuperAdminPassword() throws Exception {
        Map<String, Object> u = user("13800000004");
        open(BundleActivity.class);
        type(R.id.et_device_series_number, "SN0004");
        click(R.id.tv_bundle);
        // Binding serial SN0004 records the user's id as the router's owner and stores the router
        // id and the has-device flag locally.
        assertEquals(SetSuperAdminPwdActivity.class.getName(), nextScreen());
        Map<String, Object> router = Backend.find("devices", "sn", "SN0004");
        assertEquals(u.get("id"), router.get("owner"));
        assertEquals(router.get("id"), ITmanPreferences.getDeviceId());
        assertTrue(ITmanPreferences.isHasDevice());

        open(SetSuperAdminPwdActivity.class);
        type(R.id.et_pwd_one, "888888");
        type(R.id.et_pwd_two, "888888");
        click(R.id.tv_submit);
        // Success is shown by layout_success becoming visible; the password lands in the router
        // row as superPwd.
        await(() -> a.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE);
        assertEquals("888888", router.get("superPwd"));
    }

    @Test
    public void logOutKeepsThePhoneAndTheFirstRunFlagAndClearsTheRest() {
        // No awaits in this test: log-out works only on local state, with the token and the device
        // id left as empty strings.
        user("13800000005");
        ITmanPreferences.setPhone("13800000005");
        ITmanPreferences.setFrist(false);
        ITmanPreferences.setDeviceId("7");
        open(EditUserInfoActivity.class);
        click(R.id.tv_edit_info_exit);
        assertTrue(a.isFinishing());
        assertEquals("13800000005", ITmanPreferences.getphone());
        assertFalse(ITmanPreferences.getFrist());
        assertTrue(ITmanPreferences.getToken().isEmpty() && ITmanPreferences.getDeviceId().isEmpty());
    }
}
