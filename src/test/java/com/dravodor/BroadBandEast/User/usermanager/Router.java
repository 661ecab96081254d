package com.dravodor.BroadBandEast.User.usermanager;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import example.service.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's router at the stand-in (super admin password 888888), and what its lists show. */
public class Router {

    /**
     * Clears the backend store first, so every test starts from exactly one user, one device and
     * one admin. The token and device id set below must match the seeded "t1" and "d1".
     */
    public static void signIn() {
        Backend.start();
        Backend.store.clear();
        Backend.table("users").add(new HashMap<>(Map.of("id", "u1", "ticket", "t1", "mobile", "13900000000", "deviceId", "d1")));
        Backend.table("devices").add(new HashMap<>(Map.of("id", "d1", "owner", "u1", "superPwd", "888888")));
        // The signed-in user is also the router's super admin (type 4), so every admin list starts
        // with this one row.
        admin("a1", "13900000000", 4);
        ITmanPreferences.setToken("t1");
        ITmanPreferences.setDeviceId("d1");
        ITmanPreferences.setHasDevice(true);
        ITmanPreferences.setRoleId(1);
    }

    /** A device on the router's list (0 white, 1 black, 2 guest); its id is "x" + phone. */
    public static Map<String, Object> terminal(String phone, String listType) {
        // listType stays a string, so phones() in the tests can match it with equals; speed is a
        // Long.
        Map<String, Object> t = new HashMap<>(Map.of("id", "x" + phone, "deviceId", "d1", "phone", phone, "listType", listType, "speed", 0L));
        Backend.table("terminals").add(t);
        return t;
    }

    public static Map<String, Object> admin(String adminId, String phone, int userType) {
        // isSuper is 4 only for userType 4 and 0 for every other type.
        Map<String, Object> a = new HashMap<>(Map.of("id", adminId, "adminId", adminId, "deviceId", "d1", "phone", phone,
                "userType", userType, "isSuper", userType == 4 ? 4 : 0));
        Backend.table("admins").add(a);
        return a;
    }

    /** Lets the main looper run until the screen shows what the stand-in answered. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 250 rounds of 20 ms, about 5 seconds, and the assert below then fails the
        // test. Each sleep gives work off the main thread time to post to the looper, and idle
        // runs what was posted.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The view of the screen's first page of this type. */
    public static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // Returns null when no attached page has that type; passing it to list() then throws.
        return null;
    }

    public static ListView list(View screen) {
        // The rows and header views live in the ListView inside the pull-to-refresh wrapper.
        return ((PullAndLoadListView) screen.findViewById(R.id.listview)).mPullToRefreshListView.getRefreshableView();
    }

    /** The rows below the list's header, as the list draws them. */
    public static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        // The adapter's count includes the header views, so the loop skips them and index 0 is the
        // first data row.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            // A null convertView builds a new view on every call, so two calls never return the
            // same view objects.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** What each row shows in the given text view (the name, else the phone). */
    public static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    public static List<String> names(ListView list) {
        return texts(list, R.id.tv_item_net_name);
    }
}
