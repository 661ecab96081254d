/*
 * Follows the repair flow across the address list, the invoice-title list, the repair form and the
 * order center, with rows seeded through OrderTestSupport's add and read back through Backend. A
 * screen started for a result is built by hand from the recorded intent, filled in, and its result
 * passed back with receiveResult, since Robolectric only records the start. Rows returned by add
 * are the same maps the app's requests change, which is how isdefault on a seeded row can be
 * checked. Replies come in later, so every check after a request goes through waitFor.
 */
package com.dravodor.BroadBandEast.User.repair;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.MyFragmentPagerAdapter;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.EditInfoActivity;
import com.dravodor.BroadBandEast.User.myself.activity.AddServerAddressActivity;
import com.dravodor.BroadBandEast.User.myself.activity.OrderCenterActivity;
import com.dravodor.BroadBandEast.User.myself.activity.ServerAddressActivity;
import com.dravodor.BroadBandEast.User.repair.activity.OneKeyRepairActivity;
import com.dravodor.BroadBandEast.User.repair.activity.SelectInvoiceActivity;
import com.dravodor.BroadBandEast.User.repair.activity.SubmitRepairResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import example.service.Backend;

import static com.dravodor.BroadBandEast.User.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneKeyRepairTest {

    /**
     * Gives the shadow that records activities started without a result, and the connectivity
     * service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addressesAreAddedEditedSetDefaultAndDeleted() {
        Map<String, Object> user = login();
        ServerAddressActivity list = Robolectric.buildActivity(ServerAddressActivity.class).setup().get();
        View listView = list.findViewById(R.id.listview);
        // The first address is added through the form; after the form finishes, its result is
        // handed back so the list reloads.
        list.findViewById(R.id.add_address).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        AddServerAddressActivity form = Robolectric.buildActivity(AddServerAddressActivity.class, add.intent).setup().get();
        ((TextView) form.findViewById(R.id.et_address)).setText("东方路1号");
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> count(listView) == 1);
        assertEquals("东方路1号", text(row(listView, 0), R.id.select_address_name));
        // The only address becomes the repair address kept in ITmanPreferences.
        assertEquals("东方路1号", ITmanPreferences.getAddress());

        row(listView, 0).findViewById(R.id.iv_edit_address).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        form = Robolectric.buildActivity(AddServerAddressActivity.class, edit.intent).setup().get();
        TextView address = form.findViewById(R.id.et_address);
        // The edit form fills in the stored address from the server, so that is awaited before the
        // new text replaces it.
        waitFor(() -> address.getText().length() > 0);
        address.setText("东方路2号");
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        // A second, non-default address is added straight into the table while the form is away,
        // so the reload after the result shows two rows; the result passes no data.
        Map<String, Object> office = add("addresses", "owner", user.get("id"), "address", "西湖路9号", "isdefault", 0);
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null);
        waitFor(() -> count(listView) == 2);
        assertEquals("东方路2号", text(row(listView, 0), R.id.select_address_name));
        // The edited address keeps isdefault 1.
        assertEquals(1, Backend.find("addresses", "owner", user.get("id")).get("isdefault"));

        // Picking the second row's radio button makes it the default on the row itself and the
        // repair address; deleting row 0 then leaves only that office row.
        row(listView, 1).findViewById(R.id.select_address_radiobutton).performClick();
        waitFor(() -> "西湖路9号".equals(ITmanPreferences.getAddress()));
        assertEquals(1, office.get("isdefault"));
        row(listView, 0).findViewById(R.id.tv_delete_address).performClick();
        waitFor(() -> count(listView) == 1);
        assertEquals(office, Backend.find("addresses", "owner", user.get("id")));
    }

    @Test
    public void deletingTheDefaultAddressForgetsItAsTheRepairAddress() {
        Map<String, Object> user = login();
        add("addresses", "owner", user.get("id"), "address", "东方路1号", "isdefault", 1);
        add("addresses", "owner", user.get("id"), "address", "西湖路9号", "isdefault", 0);
        ServerAddressActivity list = Robolectric.buildActivity(ServerAddressActivity.class).setup().get();
        View listView = list.findViewById(R.id.listview);
        // Seeded with the default first; opening the list sets the repair address from it.
        waitFor(() -> "东方路1号".equals(ITmanPreferences.getAddress()));
        row(listView, 0).findViewById(R.id.tv_delete_address).performClick();
        waitFor(() -> count(listView) == 1);
        // Deleting the default leaves the repair address an empty string, even though another
        // address remains.
        assertEquals("", ITmanPreferences.getAddress());
    }

    @Test
    public void invoiceTitlesAreAddedEditedDeletedAfterConfirmAndOneIsPicked() {
        Map<String, Object> user = login();
        SelectInvoiceActivity screen = Robolectric.buildActivity(SelectInvoiceActivity.class).setup().get();
        View list = screen.findViewById(R.id.lv_select_invoice_list);
        for (String title : new String[]{"东方公司", "临时抬头"}) {
            // Each add starts EditInfoActivity, whose answer is given directly as the
            // key_edit_info extra without building it.
            screen.findViewById(R.id.iv_select_invoice_add).performClick();
            ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(EditInfoActivity.class.getName(), add.intent.getComponent().getClassName());
            shadowOf(screen).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("key_edit_info", title));
        }
        waitFor(() -> count(list) == 2);

        // Editing row 0 goes through the same extra and renames that row.
        row(list, 0).findViewById(R.id.iv_item_invoice_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("key_edit_info", "东方有限公司"));
        waitFor(() -> text(row(list, 0), R.id.tv_item_invoice_title_name).equals("东方有限公司"));

        // A long click asks for confirmation, and only the dialog's OK deletes the row.
        row(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dailog_ok).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("东方有限公司", Backend.find("invoices", "owner", user.get("id")).get("name"));

        // Choosing a row and pressing the title bar's right button returns its name under
        // KEY_SELECT_INVOICE.
        row(list, 0).findViewById(R.id.layout_item_invoice).performClick();
        screen.findViewById(R.id.tv_bt_title_bar_right_one).performClick();
        assertEquals("东方有限公司", shadowOf(screen).getResultIntent().getStringExtra(SelectInvoiceActivity.KEY_SELECT_INVOICE));
    }

    @Test
    public void repairOrderFiledWithAddressInvoiceAndTimeShowsInTheOrderList() {
        Map<String, Object> user = login();
        add("addresses", "owner", user.get("id"), "address", "东方路1号", "lat", "", "lng", "", "isdefault", 1);
        add("invoices", "owner", user.get("id"), "name", "东方公司", "isdefault", 0);
        ActivityController<OneKeyRepairActivity> controller = Robolectric.buildActivity(OneKeyRepairActivity.class).setup();
        OneKeyRepairActivity repair = controller.get();
        // With neither time nor address chosen, the time is the one asked for, so it is checked
        // first.
        repair.findViewById(R.id.one_key_submit).performClick();
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());

        repair.findViewById(R.id.one_key_address).performClick();
        // The address row starts ServerAddressActivity without a result; building it from that
        // intent lets its load make the default address the repair address.
        Robolectric.buildActivity(ServerAddressActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> "东方路1号".equals(ITmanPreferences.getAddress()));
        repair.findViewById(R.id.one_key_title).performClick();
        // The invoice row starts SelectInvoiceActivity for a result, and its choice is handed
        // back.
        ShadowActivity.IntentForResult pick = shadowOf(repair).getNextStartedActivityForResult();
        SelectInvoiceActivity invoices = Robolectric.buildActivity(SelectInvoiceActivity.class, pick.intent).setup().get();
        View list = invoices.findViewById(R.id.lv_select_invoice_list);
        waitFor(() -> count(list) == 1);
        row(list, 0).findViewById(R.id.layout_item_invoice).performClick();
        invoices.findViewById(R.id.tv_bt_title_bar_right_one).performClick();
        shadowOf(repair).receiveResult(pick.intent, shadowOf(invoices).getResultCode(), shadowOf(invoices).getResultIntent());
        // Pausing and resuming runs onPause and onResume, after which the address row shows the
        // chosen address.
        controller.pause().resume();
        repair.findViewById(R.id.one_key_server_time).performClick();
        // Confirming the time dialog unchanged picks today, shown as year-month-day without zero
        // padding.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        assertEquals("东方路1号", text(repair.findViewById(R.id.one_key_address), R.id.item_value));
        assertEquals("东方公司", text(repair.findViewById(R.id.one_key_title), R.id.item_value));
        assertEquals(new SimpleDateFormat("yyyy-M-d").format(new Date()), text(repair.findViewById(R.id.one_key_server_time), R.id.item_value));

        // A good submit finishes the form, starts SubmitRepairResultActivity and files an order
        // row carrying the invoice title.
        repair.findViewById(R.id.one_key_submit).performClick();
        waitFor(repair::isFinishing);
        assertEquals(SubmitRepairResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("东方公司", Backend.find("orders", "owner", user.get("id")).get("invoiceTitle"));
        OrderCenterActivity center = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        ViewPager pager = center.findViewById(R.id.viewpager_order_center);
        // The order center's first page lists the new order with its address, today's date in the
        // zero-padded slash form, and its state.
        View orders = ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.listview);
        waitFor(() -> count(orders) == 1);
        assertEquals("东方路1号", text(row(orders, 0), R.id.tv_order_item_address));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(row(orders, 0), R.id.tv_order_item_server_time));
        assertEquals("正在派单", text(row(orders, 0), R.id.tv_order_item_state));
    }

    @Test
    public void repairNeedsAnAddressAndOfflineOpensTheNetworkErrorScreen() {
        login();
        OneKeyRepairActivity repair = Robolectric.buildActivity(OneKeyRepairActivity.class).setup().get();
        // A time is picked so that the missing address is what submit refuses.
        repair.findViewById(R.id.one_key_server_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        repair.findViewById(R.id.one_key_submit).performClick();
        assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());

        // A null active network reads as offline; submit then starts the result screen at once,
        // even with no address, so the connection is checked before the address.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        repair.findViewById(R.id.one_key_submit).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        SubmitRepairResultActivity result = Robolectric.buildActivity(SubmitRepairResultActivity.class, next).setup().get();
        // The result screen shows its network-error layout and hides the success one.
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_submit_network_error).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.layout_submit_success).getVisibility());
    }
}
