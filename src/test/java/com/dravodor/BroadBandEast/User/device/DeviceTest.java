/*
 * Robolectric tests that drive the router screens against Backend's tables. Before each test the
 * store is cleared and holds one user and one device, and the session is set in ITmanPreferences.
 * Each test builds a screen, acts on its views, then uses await until the replies have reached the
 * screen, and checks both the views and the rows Backend holds. next checks which screen was
 * started. edit fills in and saves the EditInfoActivity a screen opened, then hands its result
 * back as the system would.
 */
package com.dravodor.BroadBandEast.User.device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.device.activity.BackupsActivity;
import com.dravodor.BroadBandEast.User.device.activity.ChangeModleActivity;
import com.dravodor.BroadBandEast.User.device.activity.DeviceDetailActivity;
import com.dravodor.BroadBandEast.User.device.activity.DeviceManagerActivity;
import com.dravodor.BroadBandEast.User.device.activity.NetAccountSettingActivity;
import com.dravodor.BroadBandEast.User.device.activity.SadetyManagerActivity;
import com.dravodor.BroadBandEast.User.device.entity.DeviceEntity;
import com.dravodor.BroadBandEast.User.login.activity.BundleActivity;
import com.dravodor.BroadBandEast.User.main.EditInfoActivity;
import com.dravodor.BroadBandEast.User.myself.activity.ResetAdminPasswordActivity;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import example.service.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric simulates activities, the main looper, dialogs and toasts inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same map is the device row added to Backend. Tests read it after a request to see fields
     * such as deviceAddress or workingMode change, and re-add it after clearing the table.
     */
    private Map<String, Object> device;

    /** A user who has bound router "d1" and is its super admin. */
    @Before
    public void login() {
        Backend.start();
        // The store is reached statically and outlives each test, so it is cleared to keep rows
        // from earlier tests out.
        Backend.store.clear();
        // Map.of gives an immutable map, so rows are copied into a ConcurrentHashMap that can be
        // changed.
        Backend.table("users").add(new ConcurrentHashMap<>(Map.of("id", "u1", "ticket", "t1", "mobile", "13800000000", "deviceId", "d1")));
        device = new ConcurrentHashMap<>(Map.of("id", "d1", "deviceId", "d1", "owner", "u1", "deviceName", "客厅路由器",
                "deviceVersion", "BE-100", "bundlingTime", 0L, "workingMode", 0, "isRemoteManager", 0));
        Backend.table("devices").add(device);
        ITmanPreferences.setToken("t1");
        ITmanPreferences.setRoleId(1);
        ITmanPreferences.setHasDevice(true);
        ITmanPreferences.setDeviceId("d1");
    }

    /** Lets the main looper run until the stand-in has answered and the screen shows it. */
    private static void await(BooleanSupplier done) {
        // Checks at most 300 times, 10 ms apart, which is about three seconds, and then the final
        // assert fails the test if the condition still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // idle runs the tasks posted to the main looper, where replies update the screen.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt becomes an unchecked failure, because the loop cannot throw a
                // checked exception.
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with header or footer views wraps its adapter, so unwrapping makes counts and
        // positions cover data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(PullAndLoadListView view, int position) {
        // The rows live in the inner list of the pull-to-refresh view.
        ListView list = view.mPullToRefreshListView.getRefreshableView();
        // With no view to reuse, this builds a fresh row from the adapter's current data, so
        // calling it again after an update shows the new values.
        return rows(list).getView(position, null, list);
    }

    private Intent next(Class<? extends Activity> screen) {
        // Each call takes the oldest started intent not yet checked, so calls must follow the
        // order in which screens were opened.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Types into the EditInfoActivity the screen opened, saves, and hands its result back to the screen. */
    private void edit(Activity screen, String text) {
        Intent intent = next(EditInfoActivity.class);
        // setup runs create, start and resume, so the editor's views exist before they are typed
        // into.
        EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_edit_info_content)).setText(text);
        editor.findViewById(R.id.tv_edit_bottom_save).performClick();
        // The editor's result code and intent reach the screen's onActivityResult as the reply to
        // the intent it started.
        shadowOf(screen).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private DeviceDetailActivity detail() {
        DeviceEntity entity = new DeviceEntity();
        entity.setDeviceId("d1");
        Intent intent = new Intent(app, DeviceDetailActivity.class).putExtra(DeviceDetailActivity.KEY_AP_INFO, entity);
        final DeviceDetailActivity screen = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        // Returns only after the first load has filled in the router's name.
        await(() -> "客厅路由器".equals(((TextView) screen.findViewById(R.id.tv_name)).getText().toString()));
        return screen;
    }

    @Test
    public void listShowsTheRoutersOpensOnesDetailAndAddsOneWhenNoneIsBound() {
        PullAndLoadListView list = (PullAndLoadListView) Robolectric.buildActivity(DeviceManagerActivity.class).setup().get()
                .findViewById(R.id.listview);
        // The store holds one device, so the list settles at one row.
        await(() -> rows(list.mPullToRefreshListView.getRefreshableView()).getCount() == 1);
        View row = row(list, 0);
        assertEquals("名称: 客厅路由器", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        // Tapping the row opens the detail screen, and the entity it passes carries id d1.
        row.findViewById(R.id.layout_content).performClick();
        Intent detail = next(DeviceDetailActivity.class);
        assertEquals("d1", ((DeviceEntity) detail.getSerializableExtra(DeviceDetailActivity.KEY_AP_INFO)).getDeviceId());

        // With no device rows and hasDevice false, the title bar's add button shows and opens
        // BundleActivity.
        Backend.table("devices").clear();
        ITmanPreferences.setHasDevice(false);
        Activity screen = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        TextView add = (TextView) screen.findViewById(R.id.tv_bt_title_bar_right_one);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        next(BundleActivity.class);
    }

    @Test
    public void detailSetsTheAddressSwitchesRemoteManagementOpensItsScreensAndUnbinds() {
        DeviceDetailActivity screen = detail();
        screen.findViewById(R.id.layout_setup_address).performClick();
        // The new address must show on the screen and also reach the device row.
        edit(screen, "幸福路8号");
        TextView address = (TextView) screen.findViewById(R.id.tv_address);
        await(() -> "幸福路8号".equals(address.getText().toString()));
        assertEquals("幸福路8号", device.get("deviceAddress"));

        // The switch turns remote management on. A second detail screen then loads the value back
        // and must show the switch selected.
        screen.findViewById(R.id.iv_switch).performClick();
        await(() -> Integer.valueOf(1).equals(device.get("isRemoteManager")));
        assertTrue(detail().findViewById(R.id.iv_switch).isSelected());

        // The two arrays are paired by index: clicking the i-th row must start the i-th screen.
        int[] rows = {R.id.layout_ap_norm, R.id.layout_safety_manager, R.id.layout_backup, R.id.layout_reset_super_pwd};
        Class<?>[] screens = {NetAccountSettingActivity.class, SadetyManagerActivity.class, BackupsActivity.class, ResetAdminPasswordActivity.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        screen.findViewById(R.id.tv_unbunding).performClick();
        // Unbinding asks for confirmation first. Pressing OK sends the request, and success
        // finishes the screen, removes the device row, clears hasDevice and shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dailog_ok).performClick();
        await(screen::isFinishing);
        assertTrue(Backend.table("devices").isEmpty());
        assertFalse(ITmanPreferences.isHasDevice());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeModeSetsTheRoutersModeAndHandsItBackToTheDetail() {
        DeviceDetailActivity screen = detail();
        screen.findViewById(R.id.layout_ap_modle_change).performClick();
        Intent intent = next(ChangeModleActivity.class);
        ChangeModleActivity modes = Robolectric.buildActivity(ChangeModleActivity.class, intent).setup().get();
        // workingMode starts at 0, which shows the normal mode as selected.
        assertTrue(modes.findViewById(R.id.iv_modle_normal).isSelected());
        modes.findViewById(R.id.layout_modle_white).performClick();
        await(() -> modes.findViewById(R.id.iv_modle_white).isSelected());
        // Picking the white mode stores 1 as the router's mode.
        assertEquals(1, device.get("workingMode"));

        // After the result comes back, opening the mode screen again passes device_mode 1, so the
        // detail has kept the new mode.
        shadowOf(screen).receiveResult(intent, shadowOf(modes).getResultCode(), shadowOf(modes).getResultIntent());
        screen.findViewById(R.id.layout_ap_modle_change).performClick();
        assertEquals(1, next(ChangeModleActivity.class).getIntExtra("device_mode", -1));
    }

    @Test
    public void backupsListTheRoutersBackupsAndMakeANewOne() {
        Intent intent = new Intent(app, BackupsActivity.class).putExtra("device_id", "d1");
        Activity screen = Robolectric.buildActivity(BackupsActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The save button makes one backup of d1, and it appears as the only row.
        screen.findViewById(R.id.tv_save).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast());
        assertEquals("d1", Backend.table("backups").get(0).get("deviceId"));
    }

    @Test
    public void blockedSitesAreAddedEditedPagedAndDeletedAfterConfirm() {
        Intent intent = new Intent(app, SadetyManagerActivity.class).putExtra(SadetyManagerActivity.KEY_DEVICE_ID, "d1");
        SadetyManagerActivity screen = Robolectric.buildActivity(SadetyManagerActivity.class, intent).setup().get();
        PullAndLoadListView list = (PullAndLoadListView) screen.findViewById(R.id.lv_sadety_manager);
        ListView rows = list.mPullToRefreshListView.getRefreshableView();
        // The save button here opens the editor for a new blocked site.
        screen.findViewById(R.id.tv_save).performClick();
        edit(screen, "www.game.example");
        await(() -> rows(rows).getCount() == 1);
        assertEquals("www.game.example", Backend.table("sites").get(0).get("url"));

        // The edit icon on a row opens the editor again and replaces that site's url.
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        edit(screen, "www.video.example");
        await(() -> "www.video.example".equals(((TextView) row(list, 0).findViewById(R.id.item_name)).getText().toString()));
        assertEquals("www.video.example", Backend.table("sites").get(0).get("url"));

        // A long press asks for confirmation before the site is deleted.
        row(list, 0).findViewById(R.id.item_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dailog_ok).performClick();
        await(() -> rows(rows).getCount() == 0);
        assertTrue(Backend.table("sites").isEmpty());

        // Sites added straight to the table show after a reload. The counts show pages of 20: pull
        // down loads 20 and pull up adds the other 5.
        for (int i = 0; i < 25; i++) {
            Backend.table("sites").add(new ConcurrentHashMap<>(Map.of("id", "s" + i, "deviceId", "d1", "url", "site" + i)));
        }
        screen.onPullDownToRefresh(list.mPullToRefreshListView);
        await(() -> rows(rows).getCount() == 20);
        screen.onPullUpToRefresh(list.mPullToRefreshListView);
        await(() -> rows(rows).getCount() == 25);

        screen.findViewById(R.id.tv_bt_title_bar_right_one).performClick(); // 编辑: pick rows, then 删除
        // In edit mode, taps pick rows, and the left title button deletes the two picked ones,
        // leaving 23 of 25.
        row(list, 0).findViewById(R.id.item_layout).performClick();
        row(list, 1).findViewById(R.id.item_layout).performClick();
        screen.findViewById(R.id.tv_bt_title_bar_left_one).performClick();
        await(() -> rows(rows).getCount() == 23);
        assertEquals(23, Backend.table("sites").size());
    }

    @Test
    public void aRefusedPageOfBlockedSitesIsAskedAgainAndARefusedReloadStopsTheSpinner() {
        // 25 sites make the first page 20 rows, with 5 left for the next page.
        for (int i = 0; i < 25; i++) {
            Backend.table("sites").add(new ConcurrentHashMap<>(Map.of("id", "s" + i, "deviceId", "d1", "url", "site" + i)));
        }
        Intent intent = new Intent(app, SadetyManagerActivity.class).putExtra(SadetyManagerActivity.KEY_DEVICE_ID, "d1");
        SadetyManagerActivity screen = Robolectric.buildActivity(SadetyManagerActivity.class, intent).setup().get();
        PullAndLoadListView list = (PullAndLoadListView) screen.findViewById(R.id.lv_sadety_manager);
        ListView rows = list.mPullToRefreshListView.getRefreshableView();
        await(() -> rows(rows).getCount() == 20);
        // With no device, loading the next page is refused and its reason shows as a toast. After
        // the device is back, the same pull up loads the 5 remaining rows, so the refused page is
        // asked for again rather than skipped.
        Backend.table("devices").clear();
        screen.onPullUpToRefresh(list.mPullToRefreshListView);
        await(() -> "数据不存在".equals(ShadowToast.getTextOfLatestToast()));
        Backend.table("devices").add(device);
        screen.onPullUpToRefresh(list.mPullToRefreshListView);
        await(() -> rows(rows).getCount() == 25);

        Backend.table("devices").clear();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)); // pull down
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 90, 0));
        // The drag goes from y 50 to 450, which must be far enough for the list to start
        // refreshing, as the assert below checks.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 450, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, 450, 0));
        assertTrue(list.isRefreshing());
        // The device table is empty again, so the reload is refused, and the spinner must still
        // stop.
        await(() -> !list.isRefreshing());
    }

    @Test
    public void lineAccountIsCheckedAndSaved() {
        Activity screen = Robolectric.buildActivity(NetAccountSettingActivity.class).setup().get();
        EditText account = (EditText) screen.findViewById(R.id.et_net_account);
        EditText password = (EditText) screen.findViewById(R.id.et_net_password);
        View save = screen.findViewById(R.id.tv_save);
        // The checks run in order: empty account, empty password, then a password shorter than 6
        // characters. Each click shows the toast for the first check that fails.
        save.performClick();
        assertEquals("请输入宽带账号", ShadowToast.getTextOfLatestToast());
        account.setText("bb123456");
        save.performClick();
        assertEquals("请输入宽带密码", ShadowToast.getTextOfLatestToast());
        // Five characters, one short of the minimum.
        password.setText("12345");
        save.performClick();
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        password.setText("pw123456");
        save.performClick();
        // A valid save finishes the screen and writes the account to the device row.
        await(screen::isFinishing);
        assertEquals("bb123456", device.get("deviceAccount"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusalShowsTheServersReasonAndKeepsTheScreenOpen() {
        // With no device bound, the server refuses and its reason shows as a toast while the
        // screen stays open.
        Backend.table("devices").clear();
        Activity screen = Robolectric.buildActivity(NetAccountSettingActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_net_account)).setText("bb123456");
        ((EditText) screen.findViewById(R.id.et_net_password)).setText("pw123456");
        screen.findViewById(R.id.tv_save).performClick();
        await(() -> "请先绑定设备".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
