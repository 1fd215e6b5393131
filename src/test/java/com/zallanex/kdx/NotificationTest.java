/*
 * Checks the notifications list: after an order's status changes on the server, the customer's
 * list shows an unread row, tapping it opens that order's products, and the server then reports
 * the notification read. A load that fails must hide the spinner and show the exception in a
 * toast.
 */
package com.zallanex.kdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallanex.kdx.Activity.MainActivity;
import com.zallanex.kdx.Fragment.NotificationFragment;
import com.zallanex.kdx.Fragment.ProductFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 11: reading notifications, each opening its order. */
public class NotificationTest extends AppTest {

    /**
     * Shared by the two read tests; the status decides which kind of order is opened. The row's
     * background must be the unread colour before the tap, and the read flag is polled on the
     * server because marking happens by request.
     */
    static View openNotifiedOrder(String customerId, String status) throws Exception {
        customer(customerId);
        String orderId = placeOrder(customerId, "JOB-" + customerId, "0");
        post("updateOrderStatus", "customer_id", orderId, "status", status);
        MainActivity main = startMain();
        RecyclerView list = rows(open(main, R.id.menu_notifications, NotificationFragment.class).getView(), R.id.current_recycler, 1);
        assertEquals(main.getColor(R.color.unread), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        tap(list, 0);
        View products = shown(main, ProductFragment.class).getView();
        assertEquals("JOB-" + customerId, text(products, R.id.job));
        waitFor(() -> post("getNotificationList", "customer_id", customerId).contains("\"isRead\":\"1\""));
        return products;
    }

    @Test
    public void opensTheNotifiedOrderAndMarksItRead() throws Exception {
        View products = openNotifiedOrder("11", "5");
        // Status 5 leaves the order confirmable.
        assertEquals(View.VISIBLE, products.findViewById(R.id.confirm).getVisibility());
    }

    @Test
    public void aCompletedOrdersNotificationOpensItReadOnly() throws Exception {
        View products = openNotifiedOrder("12", "3");
        // Status 3 opens the order read-only: confirm is hidden.
        assertEquals(View.GONE, products.findViewById(R.id.confirm).getVisibility());
    }

    @Test
    public void aFailedLoadHidesTheSpinnerAndSaysWhy() throws Exception {
        MainActivity main = startMain();
        // The app starts while the server is reachable, so only the notifications load happens
        // offline.
        try (AutoCloseable offline = serverUnreachable()) {
            View list = open(main, R.id.menu_notifications, NotificationFragment.class).getView();
            waitFor(() -> list.findViewById(R.id.avi_current).getVisibility() == View.GONE);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }
}
