/*
 * Drives the My Orders flow of MainActivity under Robolectric: each test stores its own customer
 * id, seeds orders and products on the shared test server through the AppTest helpers, then starts
 * the app and works its tabs, rows and buttons. Separate customer ids keep the tests' orders
 * apart, since one server serves the whole JVM. Between steps the tests wait on the main looper,
 * because every screen fills itself from Volley answers. Besides what the screens show, the tests
 * check that polling stops when a screen is left, that a failed confirm keeps the activity open,
 * and that completed orders offer no editing.
 */
package com.zallanex.kdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zallanex.kdx.Activity.MainActivity;
import com.zallanex.kdx.Activity.Thankyou_activity;
import com.zallanex.kdx.Fragment.MyOrder;
import com.zallanex.kdx.Fragment.ProductDetailFragment;
import com.zallanex.kdx.Fragment.ProductFragment;
import com.zallanex.kdx.Fragment.Que_AnsFragment;
import com.zallanex.kdx.Fragment.ViewCurrentOrder;
import com.zallanex.kdx.Fragment.remove_post_view_job;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 9: the order tabs, one order and its products, editing a product, confirming. */
public class MyOrderTest extends AppTest {

    /**
     * Casts the container's fragment to MyOrder, so call it only while My Orders is shown; any
     * fragment transaction the tab selection commits is run at once, so the returned view already
     * holds the chosen tab.
     */
    static View selectTab(MainActivity main, int position) {
        MyOrder myOrder = (MyOrder) main.getFragmentManager().findFragmentById(R.id.container);
        ((TabLayout) myOrder.getView().findViewById(R.id.simpleTabLayout)).getTabAt(position).select();
        main.getFragmentManager().executePendingTransactions();
        // Returns the whole MyOrder view, so callers look up the tab's recycler by id inside it.
        return myOrder.getView();
    }

    @Test
    public void listsOrdersByStatusUnderEachTab() throws Exception {
        customer("6");
        MainActivity main = startMain();
        View tabs = shown(main, MyOrder.class).getView();
        // Customer 6 has no orders yet, so the first load ends in the "No Data Found" toast before
        // anything is seeded.
        waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));

        // One order per status: the first stays pending, the others are moved to codes 5, 6 and 3;
        // placeOrder's returned id is what updateOrderStatus takes as customer_id.
        placeOrder("6", "PENDING", "0");
        post("updateOrderStatus", "customer_id", placeOrder("6", "IN-PROGRESS", "0"), "status", "5");
        post("updateOrderStatus", "customer_id", placeOrder("6", "CONFIRMED", "0"), "status", "6");
        post("updateOrderStatus", "customer_id", placeOrder("6", "COMPLETED", "0"), "status", "3");
        // Tab 1 must list exactly the two orders set to codes 5 and 6; rows waits until both are
        // laid out before counting.
        assertEquals(2, rows(selectTab(main, 1), R.id.tinted_recycler, 2).getAdapter().getItemCount());
        RecyclerView completed = rows(selectTab(main, 2), R.id.tinted_recycler, 1);
        assertEquals(1, completed.getAdapter().getItemCount());
        // text() returns the first row_title found anywhere in the MyOrder view, so this reads the
        // completed tab's only row.
        assertEquals("COMPLETED", text(tabs, R.id.row_title));
        // Pending orders sit in current_recycler, not the tinted_recycler the other two tabs use.
        RecyclerView pending = rows(selectTab(main, 0), R.id.current_recycler, 1);
        assertEquals(1, pending.getAdapter().getItemCount());
        assertEquals("PENDING", text(tabs, R.id.row_title));
    }

    @Test
    public void opensAnOrderAndItsProducts() throws Exception {
        customer("7");
        // Delivery "1" gives the order an address, and the product is added before the app starts,
        // so the first loads already include both.
        addProduct(placeOrder("7", "JOB-7", "1"), "Scarf");
        MainActivity main = startMain();
        tap(rows(shown(main, MyOrder.class).getView(), R.id.current_recycler, 1), 0);
        View order = shown(main, ViewCurrentOrder.class).getView();
        // The detail screen fills in from a request, so the test waits for the job before reading
        // the other fields; radio2 checked reflects delivery "1".
        waitFor(() -> text(order, R.id.job_po).equals("JOB-7"));
        assertEquals("Dana Evans", text(order, R.id.customer));
        assertEquals("1 Main St", text(order, R.id.address));
        assertTrue(((RadioButton) order.findViewById(R.id.radio2)).isChecked());

        // Next opens the products of the same order; its header repeats job and due date, and
        // confirm shows because the order is still pending.
        order.findViewById(R.id.next).performClick();
        View products = shown(main, ProductFragment.class).getView();
        rows(products, R.id.product_recycler, 1);
        assertEquals("Scarf", text(products, R.id.row_product));
        assertEquals("JOB-7", text(products, R.id.job));
        assertEquals("12/30/2026 09:00:00", text(products, R.id.due));
        assertEquals(View.VISIBLE, products.findViewById(R.id.confirm).getVisibility());

        // Ten seconds of polling on the products screen must add fewer than five threads.
        assertPollingStartsNoThreads();
        open(main, R.id.menu_jobs, remove_post_view_job.class);
        // Switching menus replaces the products screen; the five idle seconds let anything already
        // scheduled fire before the looper is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Nothing is left to run: the products screen stopped polling when it was left.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void editsAPendingOrdersProduct() throws Exception {
        customer("8");
        addProduct(placeOrder("8", "JOB-8", "0"), "Hat");
        MainActivity main = startMain();
        View products = openProducts(main, R.id.current_recycler).getView();
        tap(rows(products, R.id.product_recycler, 1), 0);
        // Before Edit is pressed, tapping a row only shows this hint and opens nothing.
        assertEquals("Click Edit Button If You Want To Edit", ShadowToast.getTextOfLatestToast());

        products.findViewById(R.id.edit).performClick();
        tap((RecyclerView) products.findViewById(R.id.product_recycler), 0);
        View form = shown(main, ProductDetailFragment.class).getView();
        // The form loads the product by request; waiting for its name means the loaded values are
        // in place before the quantity is changed.
        waitFor(() -> text(form, R.id.detail_product).equals("Hat"));
        ((EditText) form.findViewById(R.id.detail_quantity)).setText("7");
        form.findViewById(R.id.detail_save).performClick();

        View reloaded = shown(main, ProductFragment.class).getView();
        rows(reloaded, R.id.product_recycler, 1);
        // The reloaded list shows quantity 7, as read back from the server.
        assertEquals("7", text(reloaded, R.id.row_qty));
    }

    @Test
    public void confirmsAnOrder() throws Exception {
        customer("9");
        String orderId = placeOrder("9", "JOB-9", "0");
        addProduct(orderId, "Belt");
        MainActivity main = startMain();
        View products = openProducts(main, R.id.current_recycler).getView();
        rows(products, R.id.product_recycler, 1);
        // The first confirm runs with every connection sent to a closed port; the spinner hiding
        // marks the end of the failed request, and closing restores the proxy selector.
        try (AutoCloseable offline = serverUnreachable()) {
            products.findViewById(R.id.confirm).performClick();
            waitFor(() -> products.findViewById(R.id.avi_confirm).getVisibility() == View.GONE);
        }
        // A failure must name the exception in a toast and leave MainActivity open; the second
        // confirm, with the server reachable, finishes it and starts the thank-you screen.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertFalse(main.isFinishing());
        products.findViewById(R.id.confirm).performClick();
        waitFor(main::isFinishing);
        assertEquals(Thankyou_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After confirming, the server lists the order among customer 9's orders with status 5 or
        // 6.
        assertTrue(post("getCustomerDetail", "customer_id", "9", "status", "5,6").contains("\"id\":\"" + orderId + "\""));
    }

    @Test
    public void completedOrdersAreReadOnly() throws Exception {
        customer("13");
        String orderId = placeOrder("13", "JOB-13", "0");
        addProduct(orderId, "Sock");
        // Status 3 before the app starts puts the order under tab 2, in tinted_recycler.
        post("updateOrderStatus", "customer_id", orderId, "status", "3");
        MainActivity main = startMain();
        shown(main, MyOrder.class);
        selectTab(main, 2);
        View products = openProducts(main, R.id.tinted_recycler).getView();
        assertEquals(View.GONE, products.findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, products.findViewById(R.id.confirm).getVisibility());
        // Resetting the toasts means a null afterwards proves the tap raised none.
        ShadowToast.reset();
        tap(rows(products, R.id.product_recycler, 1), 0);
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        products.findViewById(R.id.view_que).performClick();
        View chat = shown(main, Que_AnsFragment.class).getView();
        // The chat of a completed order hides both the message field and the image button.
        assertEquals(View.GONE, chat.findViewById(R.id.message).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.imgbtn).getVisibility());
    }
}
