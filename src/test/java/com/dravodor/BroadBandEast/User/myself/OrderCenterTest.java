/*
 * Tests the order screens: lists by state, paging and reload after payment, the detail with its
 * track, cancellation, deletion, engineer comments, the engineer page, and a refused cancel. Rows
 * are seeded and lists are read through helpers statically imported from OrderTestSupport, and
 * waitFor stands in for looper polling. Screens started for a result are built from the recorded
 * intent, and their result code is handed back with receiveResult, because Robolectric only
 * records starts.
 */
package com.dravodor.BroadBandEast.User.myself;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.MyFragmentPagerAdapter;
import com.dravodor.BroadBandEast.User.myself.activity.CommentEngineerActivity;
import com.dravodor.BroadBandEast.User.myself.activity.EngineerActivity;
import com.dravodor.BroadBandEast.User.myself.activity.OrderCancelActivity;
import com.dravodor.BroadBandEast.User.myself.activity.OrderCenterActivity;
import com.dravodor.BroadBandEast.User.myself.activity.OrderDetailActivity;
import com.dravodor.BroadBandEast.User.myself.fragment.OrderListFragment;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.pay.OrderPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import example.service.Backend;

import static com.dravodor.BroadBandEast.User.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderCenterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a new order centre on each call and returns the list view of the fragment at that
     * pager index; tab 2 lists orders awaiting payment and tab 0 lists all.
     */
    private View orderList(int page) {
        OrderCenterActivity center = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        ViewPager pager = center.findViewById(R.id.viewpager_order_center);
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.listview);
    }

    private Intent next(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private OrderDetailActivity detail(Map<String, Object> order) {
        // The detail screen reads the order id from the "order_ID" extra.
        return Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_ID", (String) order.get("id"))).setup().get();
    }

    @Test
    public void orderListsByStateOpenTheDetailThePaymentAndTheEngineer() {
        Map<String, Object> user = login();
        Map<String, Object> engineer = add("engineers", "engineerName", "王师傅");
        // A status-20 order with an engineer and a status-10 order without one: the to-pay tab
        // shows only the first, as awaiting payment for 80 yuan, and the all tab shows both.
        Map<String, Object> order = order(user, 20, engineer.get("id"));
        order(user, 10, null);
        View toPay = orderList(2);
        waitFor(() -> count(toPay) == 1);
        View row = row(toPay, 0);
        assertEquals("待付款", text(row, R.id.tv_order_item_state));
        assertEquals("80元", text(row, R.id.tv_order_item_money));
        View all = orderList(0);
        waitFor(() -> count(all) == 2);

        // Three targets on the same row each start their screen with the matching id: the row
        // opens the detail, the pay button opens payment, and the head opens the engineer.
        row.performClick();
        assertEquals(order.get("id"), next(OrderDetailActivity.class).getStringExtra(OrderDetailActivity.KEY_ORDER_ID));
        row.findViewById(R.id.tv_order_item_pay).performClick();
        assertEquals(order.get("id"), next(OrderPayActivity.class).getStringExtra(OrderPayActivity.KEY_ORDER_ID));
        row.findViewById(R.id.layout_oraer_item_head).performClick();
        assertEquals(engineer.get("id"), next(EngineerActivity.class).getStringExtra(EngineerActivity.KEY_ENGINEER_ID));
    }

    @Test
    public void afterAPaymentTheListReloadsFromItsFirstPage() {
        Map<String, Object> user = login();
        // 16 orders make a first page of 15, and the pull-up loads the 16th.
        for (int i = 0; i < 16; i++) order(user, 20, null);
        OrderCenterActivity center = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        ViewPager pager = center.findViewById(R.id.viewpager_order_center);
        OrderListFragment all = (OrderListFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        View list = all.getView().findViewById(R.id.listview);
        waitFor(() -> count(list) == 15);
        all.onPullUpToRefresh(null);
        waitFor(() -> count(list) == 16);
        row(list, 15).findViewById(R.id.tv_order_item_pay).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(center).getNextStartedActivityForResult();
        // Handing RESULT_OK back to the order centre makes the list reload from its first page, so
        // the count drops from 16 to 15.
        shadowOf(center).receiveResult(pay.intent, Activity.RESULT_OK, null);
        waitFor(() -> count(list) == 15);
    }

    @Test
    public void orderDetailShowsTheTrackAndACancelledOrderShowsAsCancelled() {
        Map<String, Object> order = order(login(), 10, null);
        OrderDetailActivity detail = detail(order);
        View close = detail.findViewById(R.id.tv_close_order);
        // A status-10 order shows the close button once loaded, with "order submitted" as the
        // first track entry.
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        LinearLayout track = detail.findViewById(R.id.layout_order_track);
        assertEquals("工单已提交", text(track.getChildAt(0), R.id.tv_track_content));
        assertEquals("东方路1号", text(detail, R.id.tv_order_item_address));

        close.performClick();
        ShadowActivity.IntentForResult cancel = shadowOf(detail).getNextStartedActivityForResult();
        OrderCancelActivity form = Robolectric.buildActivity(OrderCancelActivity.class, cancel.intent).setup().get();
        ((RadioButton) form.findViewById(R.id.rb_two)).setChecked(true);
        form.findViewById(R.id.tv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        // The form's own result code is forwarded to the detail, which then hides the close
        // button; the shared order map shows subStatus 22.
        shadowOf(detail).receiveResult(cancel.intent, shadowOf(form).getResultCode(), null);
        waitFor(() -> close.getVisibility() == View.GONE);
        assertEquals(22, order.get("subStatus"));

        View all = orderList(0);
        waitFor(() -> count(all) == 1);
        assertEquals("已取消", text(row(all, 0), R.id.tv_order_item_state));
    }

    @Test
    public void aDeletedOrderLeavesTheServiceAndTheDetailCloses() {
        // A status-21 order can be deleted; the detail finishes, and the row leaves the orders
        // table.
        Map<String, Object> order = order(login(), 21, null);
        OrderDetailActivity detail = detail(order);
        waitFor(() -> "东方路1号".equals(text(detail, R.id.tv_order_item_address)));
        detail.findViewById(R.id.tv_delete_order).performClick();
        waitFor(detail::isFinishing);
        assertFalse(Backend.table("orders").contains(order));
    }

    @Test
    public void aCommentOnTheEngineerAppearsOnTheEngineersPage() {
        Map<String, Object> engineer = add("engineers", "engineerName", "王师傅", "isAuth", 1);
        // engineerId is set to the generated id, so the row can be found by either key.
        engineer.put("engineerId", engineer.get("id"));
        OrderDetailActivity detail = detail(order(login(), 21, engineer.get("id")));
        View comment = detail.findViewById(R.id.tv_comment);
        waitFor(() -> comment.getVisibility() == View.VISIBLE);
        comment.performClick();
        ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
        CommentEngineerActivity form = Robolectric.buildActivity(CommentEngineerActivity.class, write.intent).setup().get();
        // An empty comment is refused with a toast before any request.
        form.findViewById(R.id.tv_comment).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((RatingBar) form.findViewById(R.id.rb_engineer_star)).setRating(4);
        ((TextView) form.findViewById(R.id.et_comment_centent)).setText("上门及时，修得很好");
        form.findViewById(R.id.tv_comment).performClick();
        waitFor(form::isFinishing);
        shadowOf(detail).receiveResult(write.intent, shadowOf(form).getResultCode(), null);
        // The comment button is hidden as soon as the result is received, with no wait.
        assertEquals(View.GONE, comment.getVisibility());

        detail.findViewById(R.id.layout_order_engineer_info).performClick();
        EngineerActivity page = Robolectric.buildActivity(EngineerActivity.class, next(EngineerActivity.class)).setup().get();
        View comments = page.findViewById(R.id.lv_engineer_comment);
        waitFor(() -> count(comments) == 1);
        assertEquals("王师傅", text(page, R.id.tv_engineer_name));
        assertEquals("上门及时，修得很好", text(row(comments, 0), R.id.tv_comment_item_content));
    }

    @Test
    public void anEmptyAnswerForTheEngineerKeepsTheShownEngineersPhone() {
        login();
        Map<String, Object> engineer = add("engineers", "engineerName", "王师傅", "mobile", "13700000000");
        engineer.put("engineerId", engineer.get("id"));
        Intent intent = new Intent().putExtra(EngineerActivity.KEY_ENGINEER_ID, (String) engineer.get("id"));
        EngineerActivity page = Robolectric.buildActivity(EngineerActivity.class, intent).setup().get();
        waitFor(() -> "王师傅".equals(text(page, R.id.tv_engineer_name)));
        // After this empty reload, the call button must still dial the number shown before.
        page.OnNetworkSuccess(BaseNetWork.REQUEST_CODE_GET_ENGINEER_INFO, (Object) null); // a reload answered with no engineer
        // The permission is granted so the click reaches the dial intent.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        page.findViewById(R.id.iv_engineer_call_phone).performClick();
        assertEquals("tel:13700000000", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theServiceRefusesToCancelOnceTheEngineerHasArrived() {
        Map<String, Object> order = order(login(), 18, null);
        // The form reads "order_id" and "order_type"; type 2 shows the base price block.
        Intent intent = new Intent().putExtra("order_id", (String) order.get("id")).putExtra("order_type", 2);
        OrderCancelActivity form = Robolectric.buildActivity(OrderCancelActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_base_price).getVisibility());
        ((RadioButton) form.findViewById(R.id.rb_one)).setChecked(true);
        form.findViewById(R.id.tv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // For a status-18 order the service refuses the cancel, the form stays open and subStatus
        // stays at 18.
        waitFor(() -> "工程师已上门，无法取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(18, order.get("subStatus"));
    }
}
