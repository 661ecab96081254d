package com.dravodor.BroadBandEast.User;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import example.service.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the order tests share: a signed-in customer on the stand-in, rows the service side makes, waiting, list rows. */
public class OrderTestSupport {

    /** A customer with a bound router, signed in: a users row of the stand-in and its ticket in the preferences. */
    public static Map<String, Object> login() {
        // Rows added here stay in the tables alongside whatever earlier tests left.
        Backend.start();
        Map<String, Object> user = add("users", "mobile", "13800000000", "ticket", UUID.randomUUID().toString());
        // The stored token equals the row's ticket, which is how requests match this user.
        ITmanPreferences.setToken((String) user.get("ticket"));
        ITmanPreferences.setPhone("13800000000");
        ITmanPreferences.setHasDevice(true);
        return user;
    }

    /**
     * kv holds key, value pairs, so an odd length throws. Null values are left out because
     * ConcurrentHashMap refuses them. An "id" pair overwrites the random id. The returned map is
     * the same object handed to the table.
     */
    public static Map<String, Object> add(String table, Object... kv) {
        Map<String, Object> row = new ConcurrentHashMap<>();
        row.put("id", UUID.randomUUID().toString());
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) row.put((String) kv[i], kv[i + 1]);
        Backend.table(table).add(row);
        return row;
    }

    /** An order of the customer as the service holds it, in the given state (10 new ... 20 to pay, 21 done). */
    public static Map<String, Object> order(Map<String, Object> user, int status, Object engineerId) {
        // statusToUser is derived from status: below 20 gives 1, 20 gives 2, above gives 3. Status
        // 10 maps to 1.
        long now = System.currentTimeMillis();
        Map<String, Object> order = add("orders", "owner", user.get("id"), "orderno", "1", "createDate", now,
                "serviceAddress", "东方路1号", "appointDate", now, "userMobile", "13800000000", "totalFee", "80",
                "sumPrice", "80", "basePrice", "80", "statusToUser", status < 20 ? 1 : status == 20 ? 2 : 3, "subStatus", status, "status", status, "isCommented", 0,
                "engineerId", engineerId, "timelineList", new ArrayList<>(Arrays.asList(Map.of("content", "工单已提交", "createdate", now))),
                "toolSpendList", new ArrayList<>());
        // Set after add, because the id is only assigned inside add.
        order.put("orderId", order.get("id"));
        return order;
    }

    /** Lets the main looper run (Volley delivers there) until done, or fails. */
    public static void waitFor(BooleanSupplier done) {
        // At most 300 rounds of about 10 ms each. Sleeping lets background requests finish between
        // looper runs, and the final assert fails once the time is up.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static ListAdapter adapter(View list) {
        // Unwraps both list wrappers down to the plain ListView.
        if (list instanceof PullAndLoadListView) list = ((PullAndLoadListView) list).mPullToRefreshListView;
        ListView lv = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
        ListAdapter a = lv.getAdapter();
        // Header and footer rows are stripped, so counts and positions refer to data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public static int count(View list) {
        return adapter(list).getCount();
    }

    /** The view of the list's i-th row, as the list shows it. */
    public static View row(View list, int i) {
        // Passing a null convertView builds a fresh view for every call.
        return adapter(list).getView(i, null, null);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
