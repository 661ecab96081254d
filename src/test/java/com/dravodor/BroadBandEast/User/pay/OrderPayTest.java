/*
 * Pays for an order through OrderPayActivity, first refused with WeChat and with Alipay, then
 * accepted through PayTask's paid switch, and checks the result code and the stored pay type.
 */
package com.dravodor.BroadBandEast.User.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.dravodor.BroadBandEast.User.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.dravodor.BroadBandEast.User.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /**
     * Counting toasts instead of comparing text lets the second identical "支付失败" register as new;
     * the wait ends on the first toast shown after the click.
     */
    private void submitAndWaitForToast(Activity pay, String toast) {
        int shown = ShadowToast.shownToastCount();
        pay.findViewById(R.id.tv_submit_pay).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentFailsWhileUnpaidAndReturnsOkOncePaid() {
        Map<String, Object> order = order(login(), 20, null);
        // The total extra "80" is shown with 元 appended.
        Intent intent = new Intent().putExtra("order_id", (String) order.get("id")).putExtra("order_total", "80");
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        assertEquals("80元", text(pay, R.id.tv_total));
        submitAndWaitForToast(pay, "支付失败"); // WeChat, chosen at the start
        pay.findViewById(R.id.layout_Alipay).performClick();
        submitAndWaitForToast(pay, "支付失败");
        assertFalse(pay.isFinishing());

        // The paid switch is cleared in finally so later tests start unpaid even if this one
        // fails.
        PayTask.setPaid(true);
        try {
            submitAndWaitForToast(pay, "支付成功");
        } finally {
            PayTask.setPaid(false);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // With Alipay selected at the time of payment, the order's payType reads "1".
        assertEquals("1", order.get("payType"));
    }
}
