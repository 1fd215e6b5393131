/*
 * Builds Order_detail, EditProductActivity and ReviewOrderActivity directly with Robolectric
 * instead of reaching them from MainActivity. Intents the shadows record are checked, then fed by
 * hand into the next activity, since Robolectric does not start them itself. The order id travels
 * through the "order_id" preferences or an extra, and each result is checked by reading the order
 * back from the server.
 */
package com.zallanex.kdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.zallanex.kdx.Activity.EditProductActivity;
import com.zallanex.kdx.Activity.Order_detail;
import com.zallanex.kdx.Activity.ReviewOrderActivity;
import com.zallanex.kdx.Activity.Thankyou_activity;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 5: a new order's products, one product's form, and the order's review. */
public class OrderDetailTest extends AppTest {

    /**
     * Types all four fields and presses save at once; an empty field ends in the validation toast
     * instead of a request.
     */
    static void fill(Activity form, String product, String size, String quantity, String color) {
        ((EditText) form.findViewById(R.id.detail_product)).setText(product);
        ((EditText) form.findViewById(R.id.detail_size)).setText(size);
        ((EditText) form.findViewById(R.id.detail_quantity)).setText(quantity);
        ((EditText) form.findViewById(R.id.detail_color)).setText(color);
        form.findViewById(R.id.detail_save).performClick();
    }

    @Test
    public void addsProductsToTheNewOrderThenReviewsIt() throws Exception {
        String orderId = placeOrder("3", "JOB-3", "0");
        // Order_detail reads its order from the "order_id" preferences under key "order", so this
        // is written before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("order_id", 0).edit().putString("order", orderId).commit();
        ActivityController<Order_detail> controller = Robolectric.buildActivity(Order_detail.class).setup();
        Order_detail detail = controller.get();
        View screen = detail.getWindow().getDecorView();
        // A count of 0 only waits for the adapter to exist: the new order has no products yet.
        assertEquals(0, rows(screen, R.id.order_detail_recycler, 0).getAdapter().getItemCount());

        detail.findViewById(R.id.order_detail_add).performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditProductActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(orderId, add.getStringExtra("order_id"));
        // The literal "add" as product_id tells the form to create a product rather than edit one.
        assertEquals("add", add.getStringExtra("product_id"));
        EditProductActivity edit = Robolectric.buildActivity(EditProductActivity.class, add).setup().get();
        fill(edit, "Shirt", "M", "2", "Red");
        waitFor(edit::isFinishing);

        // Pausing and resuming Order_detail makes it show the product just saved.
        controller.pause().resume();
        rows(screen, R.id.order_detail_recycler, 1);
        assertEquals("Shirt", text(screen, R.id.row_product));
        ((RecyclerView) detail.findViewById(R.id.order_detail_recycler)).getChildAt(0).performClick();
        Intent editRow = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditProductActivity.class.getName(), editRow.getComponent().getClassName());
        // Tapping a row passes the product's server id, read back here from the order's products.
        assertEquals(new JSONArray(post("getCustomerOrderDetail", "customer_id", orderId)).getJSONObject(0).getString("id"),
                editRow.getStringExtra("product_id"));

        detail.findViewById(R.id.order_detail_review).performClick();
        ShadowActivity.IntentForResult review = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ReviewOrderActivity.class.getName(), review.intent.getComponent().getClassName());
        assertEquals(orderId, review.intent.getStringExtra("order_id"));
        // Feeding RESULT_OK back from the review makes Order_detail start the thank-you screen and
        // finish.
        shadowOf(detail).receiveResult(review.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Thankyou_activity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void editsOneProduct() throws Exception {
        String orderId = placeOrder("4", "JOB-4", "0");
        String productId = addProduct(orderId, "Cap");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProductActivity.class)
                .putExtra("order_id", orderId).putExtra("product_id", productId);
        EditProductActivity edit = Robolectric.buildActivity(EditProductActivity.class, intent).setup().get();
        // A real product id makes the form load that product; waiting for its name ensures every
        // field is filled.
        waitFor(() -> text(edit.getWindow().getDecorView(), R.id.detail_product).equals("Cap"));
        assertEquals("Red", text(edit.getWindow().getDecorView(), R.id.detail_color));

        fill(edit, "Cap", "L", "3", "");
        // An empty colour is refused with a toast and the activity stays open.
        assertEquals("Please fill all fields!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        fill(edit, "Cap", "L", "3", "Blue");
        // With every field filled the form saves and closes; the server then holds the new size
        // and colour.
        waitFor(edit::isFinishing);
        JSONObject product = new JSONObject(post("get_product", "id", productId));
        assertEquals("L", product.getString("size"));
        assertEquals("Blue", product.getString("color"));
    }

    @Test
    public void reviewsAndUpdatesAnOrder() throws Exception {
        // Delivery "1" means the review opens with radio2 checked and the address shown.
        String orderId = placeOrder("5", "JOB-5", "1");
        addProduct(orderId, "Mug");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewOrderActivity.class).putExtra("order_id", orderId);
        ReviewOrderActivity review = Robolectric.buildActivity(ReviewOrderActivity.class, intent).setup().get();
        View screen = review.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.review_cname).equals("Dana Evans"));
        assertTrue(((RadioButton) review.findViewById(R.id.review_radioButton2)).isChecked());
        assertEquals(View.VISIBLE, review.findViewById(R.id.review_address).getVisibility());
        rows(screen, R.id.review_order_product_list, 1);
        assertEquals("Mug", text(screen, R.id.row_product));

        review.findViewById(R.id.review_radioButton1).performClick();
        // Switching to radio1 hides the address, and the update then sends delivery "0" with an
        // empty address.
        assertEquals(View.GONE, review.findViewById(R.id.review_address).getVisibility());
        ((EditText) review.findViewById(R.id.review_job_po)).setText("JOB-5B");
        review.findViewById(R.id.review_update).performClick();
        waitFor(review::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        assertEquals("Order " + orderId + " updated", ShadowToast.getTextOfLatestToast());
        JSONObject order = new JSONObject(post("getCustomerDetailById", "id", orderId));
        assertEquals("JOB-5B", order.getString("job"));
        assertEquals("0", order.getString("deliver"));
        assertEquals("", order.getString("address"));
        // The due date was not touched, so the server keeps the one placed with the order.
        assertEquals("12/30/2026 09:00:00", order.getString("due_date"));
    }

    @Test
    public void reviewOffersTodaysSlotsJustAfterMidnightAndSendsThemIn24HourTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is just past midnight now.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT-%02d:00", utcHour)));
        try {
            String orderId = placeOrder("15", "JOB-15", "0");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewOrderActivity.class).putExtra("order_id", orderId);
            ReviewOrderActivity review = Robolectric.buildActivity(ReviewOrderActivity.class, intent).setup().get();
            waitFor(() -> text(review.getWindow().getDecorView(), R.id.review_cname).equals("Dana Evans"));
            // Just after midnight every slot of today remains, so the spinner has nine; index 6 is
            // "3pm", saved as 15:00:00.
            OrderTest.pickDueDate(review.getWindow().getDecorView(), R.id.review_Duedate, 0);
            Spinner slots = review.findViewById(R.id.review_Duetime);
            assertEquals(9, slots.getCount());
            assertEquals("3pm", slots.getItemAtPosition(6));
            slots.setSelection(6);
            // Idling lets the spinner's selection reach the screen before Update reads it.
            shadowOf(Looper.getMainLooper()).idle();
            review.findViewById(R.id.review_update).performClick();
            waitFor(review::isFinishing);
            String day = text(review.getWindow().getDecorView(), R.id.review_Duedate);
            // The review's date field is compared as it stands, so it already matches the server's
            // format.
            assertEquals(day + " 15:00:00", new JSONObject(post("getCustomerDetailById", "id", orderId)).getString("due_date"));
        } finally {
            // Restores the real zone so later tests are unaffected.
            TimeZone.setDefault(zone);
        }
    }
}
