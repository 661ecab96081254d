/*
 * Robolectric tests drive the user-manager screens against the in-memory Backend tables that
 * Router.signIn fills before each test: the white, black and guest lists, the admin list, and the
 * add and set screens they open. Each test builds a list activity and opens its add or set screen
 * for a result through add or adminMenu. It builds that screen from the captured intent, acts on
 * its views, then hands the result back with back. Rows arrive asynchronously, so every check on
 * loaded rows goes through Router.await. The final checks look at both the drawn rows and the
 * Backend tables.
 */
package com.dravodor.BroadBandEast.User.usermanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.usermanager.activity.AddBlackManagerActivity;
import com.dravodor.BroadBandEast.User.usermanager.activity.AddGuestManagerActivity;
import com.dravodor.BroadBandEast.User.usermanager.activity.AddWhiteManagerActivity;
import com.dravodor.BroadBandEast.User.usermanager.activity.ManagerAdminActivity;
import com.dravodor.BroadBandEast.User.usermanager.activity.ManagerBlackActivity;
import com.dravodor.BroadBandEast.User.usermanager.activity.ManagerGuestActivity;
import com.dravodor.BroadBandEast.User.usermanager.activity.ManagerWhiteActivity;
import com.dravodor.BroadBandEast.User.usermanager.activity.SetManagerActivity;
import com.dravodor.BroadBandEast.User.usermanager.activity.SetSuperAdminActivity;
import com.dravodor.BroadBandEast.User.usermanager.activity.UserManagerActivity;
import com.dravodor.BroadBandEast.User.usermanager.fragment.ConstactFragment;
import com.dravodor.BroadBandEast.User.usermanager.fragment.EditUserListFragment;
import com.dravodor.BroadBandEast.User.usermanager.fragment.InputAddUserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import example.service.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Shared application, used to read started activities, popup windows, permission grants and
     * string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts from a cleared Backend store holding user u1, router d1 and super admin
        // a1, with preferences marking the user as bound to d1 with role 1; tests add terminals or
        // admins on top of that.
        Router.signIn();
    }

    /** The phone's contacts: what the test inserts, answered to the contacts query. */
    public static class Contacts extends ContentProvider {
        /**
         * Kept in insertion order, and query returns them in that order whatever the selection or
         * sort order asks, so the contacts screen sees the people in the order the test inserted
         * them.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as started, so the resolver hands queries to it.
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The uri is ignored, so an insert on any contacts uri lands in this one list.
            rows.add(values);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are exactly the caller's projection, so the screen gets back
            // only the columns it asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                // Each column is looked up by name in the inserted values, so a column the test
                // never put comes back as null.
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows, since the screens under test
            // only read contacts.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the screen the list's add button starts, for its result. */
    private Intent add(Activity list) {
        // The add icon starts the add screen for a result; the shadow records that start, and
        // reading it removes it from the queue, so each call returns the next started screen.
        list.findViewById(R.id.iv_add_item).performClick();
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    /** Hands the add screen's result back to the list screen. */
    private void back(Activity list, Intent request, Activity adder) {
        // The add screen must have finished itself, otherwise its result code and intent are not
        // final.
        assertTrue(adder.isFinishing());
        // The result goes back with the original request intent, so onActivityResult sees the
        // request code the list screen used.
        shadowOf(list).receiveResult(request, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());
    }

    /**
     * Numbers on one list from the Backend terminals table ("0" white, "1" black, "2" guest).
     */
    private static List<String> phones(String listType) {
        List<String> phones = new ArrayList<>();
        for (Map<String, Object> t : Backend.table("terminals")) {
            if (listType.equals(t.get("listType"))) phones.add((String) t.get("phone"));
        }
        // Sorted so assertions do not depend on the order rows were added or changed in the table.
        Collections.sort(phones);
        return phones;
    }

    private static void typePassword(String pwd) {
        // The password prompt is a popup window, not a dialog, so it is the application's latest
        // popup; call this only after the submit click that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_dailog_speed)).setText(pwd);
        popup.getContentView().findViewById(R.id.tv_dailog_ok).performClick();
    }

    @Test
    public void userManagerOpensTheWhiteBlackGuestAndAdminLists() {
        // setup runs create, start and resume, so the views exist and take clicks.
        Activity home = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        int[] items = {R.id.layout_user_manager_white, R.id.layout_user_manager_black, R.id.layout_user_manager_guest, R.id.layout_user_manager_admin};
        List<String> opened = new ArrayList<>();
        for (int item : items) {
            // The click goes to each item's icon rather than to the item layout.
            home.findViewById(item).findViewById(R.id.iv_item_icon).performClick();
            // Reading the next started activity removes it, so each turn sees only the screen its
            // own click started, and the list keeps the click order.
            opened.add(shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList(ManagerWhiteActivity.class.getName(), ManagerBlackActivity.class.getName(),
                ManagerGuestActivity.class.getName(), ManagerAdminActivity.class.getName()), opened);
    }

    @Test
    public void aDeviceOfTheWhiteListPickedOnTheAddScreenGoesOnTheBlackList() throws InterruptedException {
        Router.terminal("13800000001", "0");
        Router.terminal("13800000002", "0");
        Activity black = Robolectric.buildActivity(ManagerBlackActivity.class).setup().get();
        Intent request = add(black);
        // Built from the captured intent so the add screen's result answers the black list's
        // request.
        AddBlackManagerActivity adder = Robolectric.buildActivity(AddBlackManagerActivity.class, request).setup().get();
        // On this add screen the white list sits inside an EditUserListFragment page.
        ListView whites = Router.list(Router.page(adder, EditUserListFragment.class));
        Router.await(() -> Router.rows(whites).size() == 2);
        // Row 1 is the second white-list device, 13800000002, which the later checks expect on the
        // black list.
        Router.rows(whites).get(1).performClick();
        TextView submit = (TextView) adder.findViewById(R.id.tv_submit);
        // The submit label counts the picked rows, here 1.
        assertEquals("加入黑名单(1)", submit.getText().toString());
        submit.performClick();
        back(black, request, adder);
        ListView list = Router.list(black.getWindow().getDecorView());
        // After the result the black list reloads; with no name set, the row shows the phone.
        Router.await(() -> Router.names(list).equals(Arrays.asList("13800000002")));
        // Only the picked device changed its list type from "0" to "1"; 13800000001 stays on the
        // white list.
        assertEquals(Arrays.asList("13800000002"), phones("1"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPageOfTheBlackListIsAskedAgainOnTheNextPullUp() throws InterruptedException {
        // i from 10 to 34 gives 25 black-list numbers, 13800000010 to 13800000034: a first page of
        // 20 and 5 more.
        for (int i = 10; i < 35; i++) Router.terminal("138000000" + i, "1");
        ManagerBlackActivity black = Robolectric.buildActivity(ManagerBlackActivity.class).setup().get();
        ListView list = Router.list(black.getWindow().getDecorView());
        Router.await(() -> Router.rows(list).size() == 20);
        // Taking the router out of the devices table makes the next page request fail with the
        // toast awaited below.
        Map<String, Object> router = Backend.table("devices").remove(0);
        black.onPullUpToRefresh(null);
        Router.await(() -> "请先绑定设备".equals(ShadowToast.getTextOfLatestToast()));
        Backend.table("devices").add(router);
        // Rows reaching 20 + 5 = 25 shows the refused page 2 was asked again rather than skipped.
        black.onPullUpToRefresh(null);
        Router.await(() -> Router.rows(list).size() == 25);
    }

    @Test
    public void theAddScreensListAsksARefusedPageAgainAndReloadsOnPullDown() throws InterruptedException {
        // The first terminal's map is kept so it can be given a name before the reload.
        Map<String, Object> first = Router.terminal("13800000010", "0");
        for (int i = 11; i < 35; i++) Router.terminal("138000000" + i, "0");
        Intent request = add(Robolectric.buildActivity(ManagerBlackActivity.class).setup().get());
        AddBlackManagerActivity adder = Robolectric.buildActivity(AddBlackManagerActivity.class, request).setup().get();
        // The white list is the add screen's first fragment.
        EditUserListFragment whites = (EditUserListFragment) adder.getSupportFragmentManager().getFragments().get(0);
        ListView list = Router.list(whites.getView());
        Router.await(() -> Router.rows(list).size() == 20);
        Map<String, Object> router = Backend.table("devices").remove(0);
        whites.onPullUpToRefresh(null);
        Router.await(() -> "请先绑定设备".equals(ShadowToast.getTextOfLatestToast()));
        Backend.table("devices").add(router);
        whites.onPullUpToRefresh(null);
        Router.await(() -> Router.rows(list).size() == 25);

        // Naming the first terminal lets the reloaded rows be told apart from the ones already
        // shown.
        first.put("name", "Tom");
        View pull = whites.getView().findViewById(R.id.listview);
        // A drag from y 50 down to 450 on the pull view, through 90, far enough to start a reload.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)); // pull down
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 90, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 450, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, 450, 0));
        // The name now shows in place of the phone in the first row.
        Router.await(() -> Router.names(list).get(0).equals("Tom"));
        // A reload replaces the 25 rows with a fresh first page of 20 instead of appending.
        assertEquals(20, Router.rows(list).size());
    }

    @Test
    public void blackListEntriesAreDeletedAfterTheConfirmDialogAndInEditMode() throws InterruptedException {
        Router.terminal("13800000001", "1");
        Router.terminal("13800000002", "1");
        Router.terminal("13800000003", "1");
        Activity black = Robolectric.buildActivity(ManagerBlackActivity.class).setup().get();
        ListView list = Router.list(black.getWindow().getDecorView());
        Router.await(() -> Router.rows(list).size() == 3);
        // A long press on a row asks, in a dialog, to delete that one entry; its OK button
        // confirms.
        Router.rows(list).get(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dailog_ok).performClick();
        Router.await(() -> Router.rows(list).size() == 2);
        // Only the long-pressed number, 13800000001, is gone from the Backend.
        assertEquals(Arrays.asList("13800000002", "13800000003"), phones("1"));

        View edit = black.findViewById(R.id.tv_bt_title_bar_right_one);
        // The right title button turns on edit mode, in which row clicks select the rows and the
        // left title button deletes the selection.
        edit.performClick();
        Router.rows(list).get(0).performClick();
        Router.rows(list).get(1).performClick();
        black.findViewById(R.id.tv_bt_title_bar_left_one).performClick();
        Router.await(() -> Router.rows(list).isEmpty());
        assertEquals(Collections.emptyList(), phones("1"));
        // Once the list is empty, the screen shows the empty hint and hides the edit button.
        TextView empty = (TextView) black.findViewById(R.id.iv_empty_hint);
        assertEquals("黑名单中还没有用户", empty.getText().toString());
        assertTrue(empty.isShown() && edit.getVisibility() == View.GONE);
    }

    @Test
    public void whiteListAddsAPickedContactUnderItsFirstLetterAndATypedNumberAfterAskingForTheContactsPermission() throws InterruptedException {
        // Registered under the contacts authority, so the contacts page's queries on the
        // phone-number uri reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        String[][] people = {{"Alice", "13800000005"}, {"张三", "13800000008"}};
        for (int i = 0; i < people.length; i++) {
            ContentValues contact = new ContentValues();
            // Columns named as the phone contacts table names them: display name, number in data1,
            // and a distinct contact id per person.
            contact.put("display_name", people[i][0]);
            contact.put("data1", people[i][1]);
            contact.put("contact_id", i);
            app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        }

        Activity white = Robolectric.buildActivity(ManagerWhiteActivity.class).setup().get();
        Intent request = add(white);
        AddWhiteManagerActivity adder = Robolectric.buildActivity(AddWhiteManagerActivity.class, request).setup().get();
        ViewGroup tabs = (ViewGroup) adder.findViewById(R.id.tablebutton);
        // Tab 1 opens the contacts page, which asks for both read and write contacts permissions
        // before loading.
        tabs.getChildAt(1).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                shadowOf(adder).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Only read is granted, and the result code 0 is the platform's granted value.
        adder.onRequestPermissionsResult(ConstactFragment.REQUESRT_CODE_PERMISSION, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        ListView contacts = Router.list(Router.page(adder, ConstactFragment.class));
        Router.await(() -> Router.texts(contacts, R.id.tv_constact_name).equals(Arrays.asList("Alice", "张三")));
        // The catalog column shows each name's letter as this screen computes it, A and Z here.
        assertEquals(Arrays.asList("A", "Z"), Router.texts(contacts, R.id.tv_constact_catalog));
        // Item positions count the header, so the first contact row, Alice with 13800000005, is
        // clicked at position 1.
        contacts.performItemClick(Router.rows(contacts).get(0), 1, 0);

        // Tab 2 holds the typed-number page; layout_add is clicked before the number is typed.
        tabs.getChildAt(2).performClick();
        View typed = Router.page(adder, InputAddUserFragment.class);
        typed.findViewById(R.id.layout_add).performClick();
        ((EditText) typed.findViewById(R.id.et_add_number)).setText("13800000006");
        TextView submit = (TextView) adder.findViewById(R.id.tv_submit);
        // Two picks: the clicked contact and the typed number.
        assertEquals("加入白名单(2)", submit.getText().toString());
        submit.performClick();
        back(white, request, adder);
        ListView list = Router.list(white.getWindow().getDecorView());
        Router.await(() -> Router.rows(list).size() == 2);
        // The second contact was not picked, so only 13800000005 and the typed 13800000006 join
        // the white list.
        assertEquals(Arrays.asList("13800000005", "13800000006"), phones("0"));
    }

    @Test
    public void guestListAddsATypedNumberOfElevenDigitsOnly() throws InterruptedException {
        Activity guest = Robolectric.buildActivity(ManagerGuestActivity.class).setup().get();
        Intent request = add(guest);
        Activity adder = Robolectric.buildActivity(AddGuestManagerActivity.class, request).setup().get();
        EditText number = (EditText) adder.findViewById(R.id.et_edit_info_content);
        // Seven digits are refused with the phone-number error toast, and the screen stays open.
        number.setText("1380000");
        adder.findViewById(R.id.tv_bt_title_bar_right_one).performClick();
        assertEquals(app.getString(R.string.phone_number_error), ShadowToast.getTextOfLatestToast());
        // Eleven digits are accepted; the screen finishes, and back checks that it did.
        number.setText("13800000007");
        adder.findViewById(R.id.tv_bt_title_bar_right_one).performClick();
        back(guest, request, adder);
        ListView list = Router.list(guest.getWindow().getDecorView());
        Router.await(() -> Router.names(list).equals(Arrays.asList("13800000007")));
        assertEquals(Arrays.asList("13800000007"), phones("2"));
    }

    /** Opens the admin list, waits for its rows and picks an entry of its edit menu. */
    private Intent adminMenu(Activity admins, int entry) throws InterruptedException {
        ListView list = Router.list(admins.getWindow().getDecorView());
        // Waits until the list shows every Backend admin; there is at least one, since signIn adds
        // a1.
        Router.await(() -> Router.rows(list).size() == Backend.table("admins").size());
        // The right title button opens a popup menu whose entry, set_manager or set_admin, starts
        // the matching screen for a result.
        admins.findViewById(R.id.tv_bt_title_bar_right_one).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return shadowOf(admins).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aWhiteListDeviceBecomesAnAdminWithTheSuperAdminPassword() throws InterruptedException {
        Router.terminal("13800000001", "0");
        Activity admins = Robolectric.buildActivity(ManagerAdminActivity.class).setup().get();
        Intent request = adminMenu(admins, R.id.set_manager);
        Activity set = Robolectric.buildActivity(SetManagerActivity.class, request).setup().get();
        ListView list = Router.list(set.getWindow().getDecorView());
        // The only white-list device is the only row offered.
        Router.await(() -> Router.rows(list).size() == 1);
        Router.rows(list).get(0).performClick();
        set.findViewById(R.id.tv_submit).performClick();
        // A wrong password gives the error toast and leaves the screen open, so submit is clicked
        // again below.
        typePassword("123456");
        Router.await(() -> "超级管理员密码错误".equals(ShadowToast.getTextOfLatestToast()));
        set.findViewById(R.id.tv_submit).performClick();
        // Matches the superPwd stored on device d1 by signIn.
        typePassword("888888");
        Router.await(set::isFinishing);
        back(admins, request, set);
        ListView adminList = Router.list(admins.getWindow().getDecorView());
        Router.await(() -> Router.rows(adminList).size() == 2);
        // The super admin a1 comes first, then the new admin shown by its phone.
        assertEquals(Arrays.asList("13900000000", "13800000001"), Router.names(adminList));
        assertEquals("普通管理员", ((TextView) Router.rows(adminList).get(1).findViewById(R.id.tv_title)).getText().toString());
        // The new admin row points at terminal x13800000001, Router's "x" + phone id, as an
        // ordinary admin with userType 3.
        assertEquals(3, Backend.find("admins", "terminalId", "x13800000001").get("userType"));
    }

    @Test
    public void atMostThreeAdminsSoOneIsReplacedByAWhiteListDevice() throws InterruptedException {
        Router.terminal("13800000001", "0");
        // Adds a2 to a4 (phones 13800000002 to 13800000004) as ordinary admins, so with a1 the
        // table holds four.
        for (int i = 2; i < 5; i++) Router.admin("a" + i, "1380000000" + i, 3);
        Activity admins = Robolectric.buildActivity(ManagerAdminActivity.class).setup().get();
        Activity set = Robolectric.buildActivity(SetManagerActivity.class, adminMenu(admins, R.id.set_manager)).setup().get();
        ListView list = Router.list(set.getWindow().getDecorView());
        Router.await(() -> Router.rows(list).size() == 4);
        Router.rows(list).get(3).performClick();
        set.findViewById(R.id.tv_submit).performClick();
        typePassword("888888");
        // Picking only the device would make 3 + 1 = 4 ordinary admins; the toast is checked
        // without waiting, so this refusal happens on the screen itself.
        assertEquals("最多只能设置3个管理员", ShadowToast.getTextOfLatestToast());
        // Also picking a2 turns the change into a swap that keeps the count at three.
        Router.rows(list).get(0).performClick();
        set.findViewById(R.id.tv_submit).performClick();
        typePassword("888888");
        Router.await(set::isFinishing);
        // a2 is gone and the device is an admin in its place.
        assertEquals(null, Backend.find("admins", "adminId", "a2"));
        assertEquals(3, Backend.find("admins", "terminalId", "x13800000001").get("userType"));
    }

    @Test
    public void superAdminIsHandedToAnAdminWithTheSuperAdminPassword() throws InterruptedException {
        // a2 is the only ordinary admin and so the only candidate.
        Map<String, Object> next = Router.admin("a2", "13800000001", 3);
        Activity admins = Robolectric.buildActivity(ManagerAdminActivity.class).setup().get();
        Intent request = adminMenu(admins, R.id.set_admin);
        Activity set = Robolectric.buildActivity(SetSuperAdminActivity.class, request).setup().get();
        ListView list = Router.list(set.getWindow().getDecorView());
        // Checked without Router.await, so this list is already filled when setup returns.
        assertEquals(Arrays.asList("13800000001"), Router.names(list));
        Router.rows(list).get(0).performClick();
        set.findViewById(R.id.tv_submit).performClick();
        typePassword("888888");
        Router.await(set::isFinishing);
        // The map that Router.admin put into the table now holds 4, so the Backend changed that
        // row in place.
        assertEquals(4, next.get("userType"));
        assertEquals(3, Backend.find("admins", "adminId", "a1").get("userType"));
        // The local role goes from 1, set by signIn, to 2, now that this user is no longer super
        // admin.
        assertEquals(2, ITmanPreferences.getRoleId());
        back(admins, request, set);
        // Once the result arrives, the admin list closes itself.
        assertTrue(admins.isFinishing());
    }
}
