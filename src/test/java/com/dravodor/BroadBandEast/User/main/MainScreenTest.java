/*
 * Tests the main screen and the screens around it: router detail, drawer and button navigation,
 * the network states, the speed test, the speed dashboard, messages, push handling, the update
 * check and download, and the text editor. setUp starts the Backend, clears the first-run flag and
 * reports a Wi-Fi network. user() seeds a logged-in user and, when bound, a router row. network()
 * sets the connectivity shadow, and await() idles the main looper for up to a given number of
 * seconds. Push tests send JPush broadcasts and follow the chain of started activities, and the
 * update test changes Backend.version and restores it in a finally block.
 */
package com.dravodor.BroadBandEast.User.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.device.activity.DeviceManagerActivity;
import com.dravodor.BroadBandEast.User.main.view.DashboardView;
import com.dravodor.BroadBandEast.User.main.view.MainViewLayout;
import com.dravodor.BroadBandEast.User.message.activity.MessageListActivity;
import com.dravodor.BroadBandEast.User.myself.activity.AboutActivity;
import com.dravodor.BroadBandEast.User.myself.activity.EditUserInfoActivity;
import com.dravodor.BroadBandEast.User.myself.activity.OrderCenterActivity;
import com.dravodor.BroadBandEast.User.myself.activity.OrderDetailActivity;
import com.dravodor.BroadBandEast.User.myself.activity.SettingActivity;
import com.dravodor.BroadBandEast.User.netmanager.activity.NetManagerActivity;
import com.dravodor.BroadBandEast.User.repair.activity.OneKeyRepairActivity;
import com.dravodor.BroadBandEast.User.service.SpeedService;
import com.dravodor.BroadBandEast.User.service.UpdateService;
import com.dravodor.BroadBandEast.User.usermanager.activity.UserManagerActivity;
import com.dravodor.BroadBandEast.User.view.NotNetWorkDialog;
import com.dravodor.BroadBandEast.User.view.PublicAlertDialog;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;
import com.smile.applibrary.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import example.service.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs (router detail, drawer, speed test, messages, push, about, update, no network, editor). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity last built by open() or set directly; text() and click() look up their views in
     * it.
     */
    private Activity a;

    @Before
    public void setUp() {
        Backend.start();
        ITmanPreferences.setFrist(false);
        // Every test begins on Wi-Fi; the mobile-data and no-network tests override this before
        // opening the screen.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** A logged-in user whom the stand-in holds; with a router bound, its row is returned. */
    private Map<String, Object> user(String phone, boolean bound) {
        // deviceId is "d" plus the phone when a router is bound and an empty string otherwise.
        Backend.table("users").add(new HashMap<>(Map.of("id", "u" + phone, "mobile", phone, "pwd", "123456",
                "ticket", "t" + phone, "deviceId", bound ? "d" + phone : "")));
        ITmanPreferences.setToken("t" + phone);
        // Unbound users return null; the callers that pass false ignore the result.
        if (!bound) return null;
        // Router row with id d+phone, owner u+phone and serial SN+phone, kept mutable so tests can
        // add connection counts before the screen asks for them.
        Map<String, Object> router = new HashMap<>(Map.of("id", "d" + phone, "owner", "u" + phone, "sn", "SN" + phone));
        Backend.table("devices").add(router);
        ITmanPreferences.setDeviceId("d" + phone);
        ITmanPreferences.setHasDevice(true);
        return router;
    }

    private void network(int type) {
        // A negative type means no active network (null); any other value becomes a connected
        // network of that type with an LTE subtype, e.g. network(-1) in the no-network test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, TelephonyManager.NETWORK_TYPE_LTE, true,
                NetworkInfo.State.CONNECTED));
    }

    private void open(Class<? extends Activity> screen) {
        a = Robolectric.buildActivity(screen).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    /** Runs the main looper (where Volley and the speed test deliver) until the answer has shown. */
    private void await(int seconds, BooleanSupplier shown) throws InterruptedException {
        // seconds*100 rounds of 10 ms, so await(60, ...) allows 6000 rounds, about a minute plus
        // idle time.
        for (int i = 0; i < seconds * 100 && !shown.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown.getAsBoolean());
    }

    private String nextScreen() {
        // Returns null when nothing was started, which the unbound test uses to prove a button
        // opened no screen; unlike the login test's helper, it does not wait.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void mainScreenShowsTheRoutersDetailAndOpensTheScreensOfTheDrawerAndTheButtons() throws Exception {
        Map<String, Object> router = user("13900000001", true);
        // The counts and running minutes are put into the router row before opening, so the main
        // screen's request returns them.
        router.putAll(Map.of("mobileConnectCount", 3, "padConnectCount", 1, "pcConnectCount", 2, "runingMinutes", 1500L));
        open(MainActivity.class);
        // The network label comes from the Wi-Fi set in setUp and shows at once; the link counts
        // need the Backend's answer.
        assertEquals("当前网络：WIFI", text(R.id.tv_main_view_network_type));
        await(5, () -> text(R.id.tv_phone_link_num).equals("接入数：3"));
        assertEquals("接入数：1", text(R.id.tv_pad_link_num));
        assertEquals("接入数：2", text(R.id.tv_pc_link_num));
        // The expected runtime is built with the same DateUtils call on 1500, so the test does not
        // fix the text format itself.
        assertEquals("运行时间：" + DateUtils.getDetailTime(1500L), text(R.id.tv_device_runtime));

        // Parallel arrays in which clicking buttons[i] must start screens[i]; each nextScreen()
        // consumes its own intent, so a missing start shows up as a null.
        int[] buttons = {R.id.layout_main_view_left_ap_manager, R.id.layout_main_view_left_order, R.id.layout_main_view_left_setting,
                R.id.layout_main_view_left_about, R.id.layout_main_view_left_head, R.id.iv_one_key_repair, R.id.iv_net_manager,
                R.id.iv_user_manager, R.id.iv_bt_main_view_notice};
        Class<?>[] screens = {DeviceManagerActivity.class, OrderCenterActivity.class, SettingActivity.class, AboutActivity.class,
                EditUserInfoActivity.class, OneKeyRepairActivity.class, NetManagerActivity.class, UserManagerActivity.class,
                MessageListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(screens[i].getName(), nextScreen());
        }

        open(AboutActivity.class);
        assertEquals("宽带东方", text(R.id.tv_about_app_name));
        assertEquals("版本号：1.0", text(R.id.tv_about_version));
    }

    @Test
    public void withNoRouterBoundTheRouterScreensSaySoAndAnExpiredTicketLogsOut() throws Exception {
        user("13900000002", false);
        open(MainActivity.class);
        click(R.id.iv_one_key_repair);
        // With no router bound, the repair button shows a toast and starts nothing.
        assertEquals("您还没有绑定设备", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());

        // "expired" matches no user's ticket, and the screen's request ends in log-out: the
        // activity finishes and the token is cleared to "".
        ITmanPreferences.setToken("expired");
        open(MainActivity.class);
        await(5, a::isFinishing);
        assertEquals("", ITmanPreferences.getToken());
    }

    @Test
    public void withNoNetworkTheDialogOffersTheWifiSettings() {
        user("13900000003", true);
        network(-1);
        open(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no active network, a NotNetWorkDialog is showing and the centre of the screen is
        // hidden.
        assertTrue(dialog instanceof NotNetWorkDialog && dialog.isShowing());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_center).getVisibility());
        dialog.findViewById(R.id.tv_set).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void onMobileDataTheRouterIsNotAskedAndTheSpeedTestAsksFirst() throws Exception {
        Map<String, Object> router = user("13900000008", true);
        // The router holds 3 phone links, yet the screen shows 0 and hides the runtime, proving
        // that no request went to the router on mobile data.
        router.put("mobileConnectCount", 3);
        network(ConnectivityManager.TYPE_MOBILE);
        open(MainActivity.class);
        assertEquals("当前网络：4G", text(R.id.tv_main_view_network_type));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_device_runtime).getVisibility());
        assertEquals("接入数：0", text(R.id.tv_phone_link_num));
        // findViewById may return null until the button has been added, so the test waits for it
        // first.
        await(5, () -> a.findViewById(R.id.tv_bt_start_check_speed) != null);
        click(R.id.tv_bt_start_check_speed);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前不是WIFI网络，测速会消耗较多流量，是否继续？",
                ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The button stays visible because the test stops at the question, before any measuring
        // starts.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_bt_start_check_speed).getVisibility());
    }

    @Test
    public void speedTestMeasuresUploadAndDownloadAgainstTheStandIn() throws Exception {
        user("13900000004", true);
        open(MainActivity.class);
        Robolectric.buildService(SpeedService.class).create(); // the bound service, as the phone starts it
        MainViewLayout main = (MainViewLayout) a.findViewById(R.id.layout_main_view);
        await(5, () -> a.findViewById(R.id.tv_bt_start_check_speed) != null);
        click(R.id.tv_bt_start_check_speed);
        // The click hides the button; its return to VISIBLE, within 60 seconds, marks the end of
        // both measurements.
        assertEquals(View.GONE, a.findViewById(R.id.tv_bt_start_check_speed).getVisibility());
        await(60, () -> a.findViewById(R.id.tv_bt_start_check_speed).getVisibility() == View.VISIBLE);
        // "[1-9][0-9]*kb" accepts a value such as "512kb" and rejects "0kb", an empty result and
        // leading zeros.
        assertTrue(main.mTvUpSpeed.speed, main.mTvUpSpeed.speed.matches("[1-9][0-9]*kb"));
        assertTrue(main.mTvDowmSpeed.speed, main.mTvDowmSpeed.speed.matches("[1-9][0-9]*kb"));
    }

    @Test
    public void theDashboardShowsAMegabyteSpeedWithItsDecimal() throws Exception {
        user("13900000009", true);
        open(MainActivity.class);
        await(5, () -> a.findViewById(R.id.dashvoardview) != null);
        DashboardView dashboard = (DashboardView) a.findViewById(R.id.dashvoardview);
        // 1536 is expected to be drawn as "1.5" with the unit "MB/S".
        dashboard.updataSpeed(1536);
        List<String> drawn = new ArrayList<>();
        // The bitmap only gives the canvas a target; drawText is overridden, so the texts are
        // collected instead of being painted.
        dashboard.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.contains("1.5") && drawn.contains("MB/S"));
    }

    @Test
    public void messagesArePagedNewestFirstAndALongPressDeletesOne() throws Exception {
        user("13900000005", false);
        // Message i has createDate i*1000, so m5-21 is the newest and 21 rows are one more than a
        // first page of 20.
        for (int i = 1; i <= 21; i++) {
            Backend.table("messages").add(new HashMap<>(Map.of("id", "m5-" + i, "messageId", "m5-" + i, "owner", "u13900000005",
                    "title", "消息" + i, "content", "内容" + i, "createDate", i * 1000L)));
        }
        open(MessageListActivity.class);
        // The list's adapter is a HeaderViewListAdapter, so the counts are taken from the wrapped
        // adapter and exclude header and footer views.
        ListView list = ((PullAndLoadListView) a.findViewById(R.id.lv_message_list)).mPullToRefreshListView.getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(5, () -> rows.getCount() == 20);
        ((MessageListActivity) a).onPullUpToRefresh(null);
        await(5, () -> rows.getCount() == 21);

        // Row 0 must be message 21, the newest, which proves newest-first order across the pages.
        View first = rows.getView(0, null, list);
        assertEquals("消息21", ((TextView) first.findViewById(R.id.tv_item_message_title)).getText().toString());
        // A long press opens a confirmation dialog; its OK button deletes the message, leaving 20
        // rows, and the Backend no longer finds m5-21.
        first.findViewById(R.id.item_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dailog_ok).performClick();
        await(5, () -> rows.getCount() == 20);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.find("messages", "messageId", "m5-21"));
    }

    @Test
    public void theAlertDialogBuiltWithAThemeShowsItsTextAndCloses() {
        // The dialog is built with the themed constructor on a plain activity, apart from any
        // screen that uses it.
        PublicAlertDialog dialog = new PublicAlertDialog(Robolectric.buildActivity(Activity.class).setup().get(), R.style.loading_dialog);
        dialog.setData(0, "提示", "确定删除该消息吗？");
        dialog.show();
        assertEquals("确定删除该消息吗？", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.tv_dailog_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /** A push the user opens: the launcher, then the main screen and the screen the push names (the newest started). */
    private Intent openPush(String extra) {
        // Opening a notification sends this broadcast; the idle runs the receiver, which starts
        // WelcomActivity.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomActivity.class.getName(), welcome.getComponent().getClassName());
        // Building WelcomActivity with the received intent makes it start the main screen and the
        // target screen.
        Robolectric.buildActivity(WelcomActivity.class, welcome).setup();
        // getNextStartedActivity returns the newest start first, so shown is the screen the push
        // names, and the call after it yields MainActivity.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), nextScreen());
        return shown;
    }

    @Test
    public void anOpenedPushOpensTheMessagesOrTheOrderAndAReceivedOneChangesTheRole() {
        user("13900000006", true);
        // messageType 1 with orderId 42 opens OrderDetailActivity carrying "42", while messageType
        // 2 opens the message list.
        Intent order = openPush("{\"messageType\":1,\"orderId\":\"42\"}");
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("42", order.getStringExtra(OrderDetailActivity.KEY_ORDER_ID));
        assertEquals(MessageListActivity.class.getName(), openPush("{\"messageType\":2}").getComponent().getClassName());

        // A received push, as opposed to an opened one, with messageType 0, userType 3 and
        // deviceId d9 must leave roleId 2 and device id d9.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"messageType\":0,\"userType\":3,\"deviceId\":\"d9\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ITmanPreferences.getRoleId());
        assertEquals("d9", ITmanPreferences.getDeviceId());
    }

    @Test
    public void aReceivedPushWithoutExtrasOrMessageTypeChangesNothing() {
        user("13900000009", true);
        // One push has no extras and the next has extras but no messageType; after each, the
        // device id is unchanged.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("d13900000009", ITmanPreferences.getDeviceId());
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"orderId\":\"o1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("d13900000009", ITmanPreferences.getDeviceId());
    }

    @Test
    public void updateCheckSaysNewestThenOffersTheNewerVersionAndDownloadsIt() throws Exception {
        user("13900000007", false);
        open(SettingActivity.class);
        click(R.id.layoiut_setting_updata_date);
        // With the Backend's version unchanged, the check reports that the app is up to date.
        await(5, () -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        // Raising the version to 2 must bring up the update dialog, and the finally block restores
        // version 1 even if the wait fails.
        Backend.version.putAll(Map.of("versionCode", 2, "versionName", "2.0", "updataContent", "修复测速"));
        try {
            click(R.id.layoiut_setting_updata_date);
            await(5, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Backend.version.putAll(Map.of("versionCode", 1, "versionName", "1.0", "updataContent", ""));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本:2.0", ((TextView) dialog.findViewById(R.id.dialog_updata_title)).getText().toString());
        dialog.findViewById(R.id.dialog_bt_updata).performClick();
        // The update button starts UpdateService; its intent is reused to build the service, since
        // started services are only recorded.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());

        // External storage is reported as mounted before the download runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        await(10, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 256 << 10 is 262144 bytes, the size the downloaded file must have.
        assertEquals(256 << 10, UpdateService.updateFile.length());
        // The notification is looked up under the id R.layout.layout_notification_view, and its
        // text must report a finished download.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.layout.layout_notification_view);
        assertEquals("下载完成", done.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void anUpdateDownloadThatFailsStopsWithoutInstalling() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateService update = Robolectric.buildService(UpdateService.class,
                new Intent().putExtra("Key_Down_Url", "http://service.example:81/download/BroadBandEast.apk")).create().startCommand(0, 1).get();
        await(10, () -> shadowOf(update).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anUpdateRestartedWithoutItsIntentStopsItself() {
        UpdateService update = Robolectric.buildService(UpdateService.class).create().get();
        // A null intent carries no download address, and the service must stop itself at once.
        update.onStartCommand(null, 0, 2); // how the system restarts a sticky service after the process died
        assertTrue(shadowOf(update).isStoppedBySelf());
    }

    @Test
    public void theEditorReturnsTheChangedText() {
        // The extras give the text to edit, the title and the label of the save button.
        a = Robolectric.buildActivity(EditInfoActivity.class, new Intent(app, EditInfoActivity.class)
                .putExtra(EditInfoActivity.KEY_EDIT_INFO, "旧地址").putExtra(EditInfoActivity.KEY_EDIT_TITLE, "设备地址")
                .putExtra(EditInfoActivity.KEY_EDIT_BOTTOM_SAVE, "保存")).setup().get();
        assertEquals("设备地址", text(R.id.tv_title_bar_title));
        assertEquals("旧地址", text(R.id.et_edit_info_content));
        ((EditText) a.findViewById(R.id.et_edit_info_content)).setText("新地址");
        click(R.id.tv_edit_bottom_save);
        assertTrue(a.isFinishing());
        // Saving finishes with RESULT_OK and returns the edited text under the same key it came in
        // with.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("新地址", shadowOf(a).getResultIntent().getStringExtra(EditInfoActivity.KEY_EDIT_INFO));
    }
}
