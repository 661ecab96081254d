/*
 * Drives the personal-centre screens under Robolectric against the Backend tables, clicking views
 * by id and then checking toasts, started activities and the stored rows. setUp seeds a fresh
 * user, its device and two admins, and puts the user's ticket and device id into ITmanPreferences
 * before any screen opens. open replaces the shared field a, and type, click, text, nextScreen and
 * edit all act on whatever a holds, so each test opens a screen before touching it. Server answers
 * arrive later on the main looper, so checks that follow a request go through await rather than
 * asserting at once.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.EditInfoActivity;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;
import com.dravodor.BroadBandEast.User.view.SelectPicturePopwindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import example.service.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre's jobs (user info, settings, feedback, passwords, alarms, help), each from its screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    /**
     * Source of the shadows that record started activities and popups, and of the string resources
     * compared against.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screen currently under test; each open replaces it, and earlier screens are no longer
     * reachable through the helpers.
     */
    private Activity a;
    /**
     * The user row exactly as added to the users table, so assertions on it see the fields written
     * later, such as pwd, nickName or alarmSwitch.
     */
    private Map<String, Object> u;

    /** A logged-in user (password 123456) whose router (super admin password 888888) has two admins. */
    @Before
    public void setUp() {
        Backend.start();
        // Makes every id in this test distinct: a nanoTime ending in 4123456789 gives 4123456789 %
        // 100000000 = 23456789 and so "13923456789"; the remainder is not zero-padded, so a small
        // remainder gives a shorter number.
        String phone = "139" + System.nanoTime() % 100000000;
        // Map.of is copied into a HashMap because Map.of gives an immutable map, and new fields
        // are later written into this same row.
        u = new HashMap<>(Map.of("id", "u" + phone, "mobile", phone, "pwd", "123456", "ticket", "t" + phone,
                "deviceId", "d" + phone, "isBindDevice", 2, "roleId", 1));
        Backend.table("users").add(u);
        // The device row shares the user's deviceId and names the user as owner; its superPwd is
        // what the admin password test changes.
        Backend.table("devices").add(new HashMap<>(Map.of("id", "d" + phone, "owner", u.get("id"), "superPwd", "888888")));
        // Two admins for the device, in this order: the alarm test waits for two rows and picks
        // index 1, expecting adminId a2 plus the phone and the name 李四.
        Backend.table("admins").add(new HashMap<>(Map.of("adminId", "a1" + phone, "deviceId", "d" + phone, "name", "张三", "userType", 4)));
        Backend.table("admins").add(new HashMap<>(Map.of("adminId", "a2" + phone, "deviceId", "d" + phone, "name", "李四", "userType", 3)));
        // The token equals the user's ticket and the device id equals the seeded device's id, so
        // the screens' requests carry this user's values.
        ITmanPreferences.setToken("t" + phone);
        ITmanPreferences.setDeviceId("d" + phone);
        // Marks the user as having a router; the settings test clears it to see the alarm row
        // refused.
        ITmanPreferences.setHasDevice(true);
    }

    private void open(Class<? extends Activity> screen) {
        // setup takes the activity through create, start and resume, so its views exist and any
        // start-up requests are already sent.
        a = Robolectric.buildActivity(screen).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private String text(int row) {
        // Reads the item_value text inside a row layout; only rows built with that child work
        // here.
        return ((TextView) a.findViewById(row).findViewById(R.id.item_value)).getText().toString();
    }

    /** Runs the main looper (where Volley delivers) until the stand-in's answer has shown. */
    private void await(BooleanSupplier shown) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep and a main-looper idle, about five seconds: the
        // sleep lets the reply come in off the main thread and idle runs the callbacks posted for
        // it.
        for (int i = 0; i < 500 && !shown.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting after the loop makes a reply that never shows fail the test instead of passing
        // silently.
        assertTrue(shown.getAsBoolean());
    }

    private void awaitToast(String text) throws InterruptedException {
        // Only the latest toast's text is compared, so a toast with the same text shown earlier
        // would satisfy this at once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String nextScreen(int row) {
        click(row);
        // getNextStartedActivity takes the intent off the queue, so calling this for several rows
        // in turn checks each row's own start; a click that starts nothing makes the getComponent
        // call throw.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Edits a row of the user info on the edit screen it opens, and hands the result back. */
    private void edit(int row, String value) {
        click(row);
        // The row starts EditInfoActivity for a result; Robolectric only records that start, so
        // the editor is built by hand from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(EditInfoActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_edit_info_content)).setText(value);
        // The title bar's right button saves, and its result code and intent are handed back to a
        // through receiveResult, which runs a's onActivityResult.
        editor.findViewById(R.id.tv_bt_title_bar_right_one).performClick();
        shadowOf(a).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void editUserInfoSavesNicknameCompanyAndTheNewAvatarWhichShowNextTime() throws Exception {
        open(EditUserInfoActivity.class);
        edit(R.id.layout_edit_user_nickname, "小明");
        edit(R.id.layout_edit_user_company, "东方科技");

        click(R.id.iv_head);
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        // Choosing the album starts a GET_CONTENT pick; answering it with a content Uri makes the
        // screen start the crop action next.
        picker.getContentView().findViewById(R.id.select_picture_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The upload reads the file at SelectPicturePopwindow's path and name, so an 8x8 PNG is
        // written there before the crop result is delivered, giving the upload real bytes.
        File picture = new File(SelectPicturePopwindow.path, SelectPicturePopwindow.pictureName);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The avatar uploads as soon as the crop returns, before the save click; the stored file's
        // byte count must equal the PNG's length.
        await(() -> ITmanPreferences.getHeadUrl().startsWith("http://service.example/files/"));
        assertEquals(picture.length(), ((byte[]) Backend.find("files", "url", ITmanPreferences.getHeadUrl()).get("bytes")).length);

        // Saving writes the nickname, company and avatar URL onto u.
        click(R.id.tv_bt_title_bar_right_one);
        awaitToast("保存成功");
        assertEquals("小明", u.get("nickName"));
        assertEquals("东方科技", u.get("companyname"));
        assertEquals(ITmanPreferences.getHeadUrl(), u.get("avatar"));
        // A fresh screen shows the saved nickname at once, while the avatar picture arrives later
        // and so is awaited.
        open(EditUserInfoActivity.class);
        assertEquals("小明", text(R.id.layout_edit_user_nickname));
        await(() -> ((ImageView) a.findViewById(R.id.iv_head)).getDrawable() != null);
        assertEquals(ServerAddressActivity.class.getName(), nextScreen(R.id.layout_edit_user_address));
    }

    @Test
    public void thePicturePopupDimsTheScreenOnlyWhileItShows() {
        open(EditUserInfoActivity.class);
        // The window alpha is 1 before the popup, 0.3 while it shows and 1 again after cancel; the
        // comparisons use a zero delta.
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0f);
        click(R.id.iv_head);
        assertEquals(0.3f, a.getWindow().getAttributes().alpha, 0f);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.select_picture_cancel).performClick();
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void settingsOpenEachScreenAlarmsOnlyWithARouterAndCheckForUpdates() throws Exception {
        open(SettingActivity.class);
        // Each nextScreen consumes one started intent, so these rows are checked in turn without
        // clearing anything.
        assertEquals(ResetPasswordActivity.class.getName(), nextScreen(R.id.layoiut_setting_reset_pwd));
        assertEquals(HelperActivity.class.getName(), nextScreen(R.id.layoiut_setting_helper));
        assertEquals(FoodBackActivity.class.getName(), nextScreen(R.id.layoiut_setting_foodback));
        assertEquals(AlarmActivity.class.getName(), nextScreen(R.id.layoiut_setting_alarm));
        // With no router, the alarm row starts nothing and shows the not_bind_device message at
        // once.
        ITmanPreferences.setHasDevice(false);
        click(R.id.layoiut_setting_alarm);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.not_bind_device), ShadowToast.getTextOfLatestToast());

        // The update check is answered by the server, so its toast is awaited.
        click(R.id.layoiut_setting_updata_date);
        awaitToast("已经是最新版本！");
    }

    @Test
    public void feedbackShorterThan15CharactersIsRefusedLongerIsSent() throws Exception {
        open(FoodBackActivity.class);
        // Four characters, under the 15-character minimum, refused at once with no request.
        type(R.id.et_food_back_content, "网速太慢");
        click(R.id.tv_bt_title_bar_right_one);
        assertEquals("反馈内容不能少于15个字", ShadowToast.getTextOfLatestToast());

        // Twenty-three characters including the two commas, so it passes the length check and is
        // sent.
        String text = "晚上八点以后网速太慢，视频总是卡顿，请帮忙看看";
        type(R.id.et_food_back_content, text);
        click(R.id.tv_bt_title_bar_right_one);
        awaitToast("提交成功");
        assertTrue(a.isFinishing());
        assertEquals(text, Backend.find("feedback", "owner", u.get("id")).get("content"));
    }

    @Test
    public void resetTheLoginPasswordChecksItsFieldsAndTheOldPassword() throws Exception {
        open(ResetPasswordActivity.class);
        // The checks run in order: length first ("abc" is 3 characters, under 6), then the two new
        // fields must match, both answered at once; only then is the old password sent to the
        // server, which rejects 000000.
        type(R.id.et_reset_old_pwd, "000000");
        type(R.id.et_reset_pwd, "abc");
        type(R.id.et_reset_pwd_two, "abc");
        click(R.id.tv_reset_submit);
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(R.id.et_reset_pwd, "abcdef");
        click(R.id.tv_reset_submit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(R.id.et_reset_pwd_two, "abcdef");
        click(R.id.tv_reset_submit);
        awaitToast("原密码错误");

        // With the seeded 123456 the change succeeds and the new password lands on u.
        type(R.id.et_reset_old_pwd, "123456");
        click(R.id.tv_reset_submit);
        awaitToast("密码修改成功");
        assertEquals("abcdef", u.get("pwd"));
    }

    @Test
    public void selectWhichPasswordThenResetTheRoutersAdminPassword() throws Exception {
        open(SelectResetPwdActivity.class);
        // The choice screen opens either the login password reset or the router admin reset.
        assertEquals(ResetPasswordActivity.class.getName(), nextScreen(R.id.layout_reset_user_pwd));
        assertEquals(ResetAdminPasswordActivity.class.getName(), nextScreen(R.id.layout_reset_admin_pwd));

        open(ResetAdminPasswordActivity.class);
        // The old password here is the device's superPwd, and success changes that field on the
        // device row.
        type(R.id.et_reset_old_pwd, "888888");
        type(R.id.et_reset_pwd, "666666");
        type(R.id.et_reset_pwd_two, "666667");
        click(R.id.tv_reset_submit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(R.id.et_reset_pwd_two, "666666");
        click(R.id.tv_reset_submit);
        awaitToast("密码修改成功");
        assertEquals("666666", Backend.find("devices", "id", u.get("deviceId")).get("superPwd"));
    }

    @Test
    public void alarmsSwitchOnAndGoToTheChosenAdmin() throws Exception {
        open(AlarmActivity.class);
        // The switch writes alarmSwitch on the user row, not the device row.
        click(R.id.iv_alarm_switch);
        await(() -> "on".equals(u.get("alarmSwitch")));

        open(AlarmSetListActivity.class);
        // The ListView sits inside PullAndLoadListView's pull-to-refresh view, and its adapter is
        // wrapped in a HeaderViewListAdapter, so the wrapped adapter is taken to count only the
        // admin rows.
        ListView list = ((PullAndLoadListView) a.findViewById(R.id.listview)).mPullToRefreshListView.getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> rows.getCount() == 2);
        // Row 1 is the second seeded admin; the row is built straight from the adapter and
        // clicked, then the submit button and the dialog's OK confirm the choice.
        rows.getView(1, null, list).findViewById(R.id.layout_item).performClick();
        click(R.id.tv_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dailog_ok).performClick();
        awaitToast("设置成功");
        assertEquals("a2" + u.get("mobile"), Backend.find("devices", "id", u.get("deviceId")).get("alarmAdminId"));

        // Reopening loads the saved state: the chosen admin's name and a selected switch.
        open(AlarmActivity.class);
        TextView user = (TextView) a.findViewById(R.id.tv_alarm_to_user);
        await(() -> "李四".equals(user.getText().toString()));
        assertTrue(a.findViewById(R.id.iv_alarm_switch).isSelected());
    }

    @Test
    public void helpListsTheQuestionsWithTheirAnswers() {
        open(HelperActivity.class);
        // The help rows come from string arrays, so no waiting is needed; row i must pair title i
        // with answer i.
        ListView list = (ListView) a.findViewById(R.id.listview);
        String[] titles = app.getResources().getStringArray(R.array.page_helper_title);
        String[] answers = app.getResources().getStringArray(R.array.page_helper_content);
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(answers[i], ((TextView) row.findViewById(R.id.content)).getText().toString());
        }
    }
}
