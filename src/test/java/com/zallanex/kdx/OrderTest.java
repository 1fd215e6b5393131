/*
 * Drives the new-order form in MainActivity: its validation toasts, the due-date picker with its
 * time-slot spinner, the delivery address, and placing the order. A placed order is found through
 * the id the app writes to the "order_id" preferences, then read back from the server. One test
 * shifts the default time zone to fix the local hour, and one leaves the screen while its request
 * is held.
 */
package com.zallanex.kdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.zallanex.kdx.Activity.MainActivity;
import com.zallanex.kdx.Activity.Order_detail;
import com.zallanex.kdx.Fragment.Order;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2, placing an order, and the rules of its form. */
public class OrderTest extends AppTest {

    /**
     * The job is "PO-" plus the phone, so each test's order can be found by its job.
     */
    static View newOrderForm(MainActivity main, String name, String phone) throws Exception {
        View form = open(main, R.id.menu_new_order, Order.class).getView();
        ((EditText) form.findViewById(R.id.input_customer)).setText(name);
        ((EditText) form.findViewById(R.id.input_Phone)).setText(phone);
        ((EditText) form.findViewById(R.id.input_job_po)).setText("PO-" + phone);
        return form;
    }

    /** Picks the day in the due date's picker, days after today. */
    static void pickDueDate(View form, int daysAhead) {
        pickDueDate(form, R.id.input_Duedate, daysAhead);
    }

    /**
     * Expects the click to open a DatePickerDialog; Calendar.add rolls over month ends, so January
     * 31 plus one day is February 1. Idling after OK lets the slot list and any toast appear.
     */
    static void pickDueDate(View form, int field, int daysAhead) {
        form.findViewById(field).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JSONObject placedOrder(MainActivity main) throws Exception {
        // Placing starts Order_detail; waiting for that Intent means the id is already stored.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Order_detail.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        String id = main.getSharedPreferences("order_id", 0).getString("order", "");
        return new JSONObject(post("getCustomerDetailById", "id", id));
    }

    @Test
    public void placesAnOrderForALaterDay() throws Exception {
        MainActivity main = startMain();
        View form = newOrderForm(main, "", "5550201");
        form.findViewById(R.id.submit).performClick();
        // An empty name is refused before any request.
        assertEquals("Please fill all fields!", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.input_customer)).setText("Dana Evans");
        pickDueDate(form, 2);
        Spinner slots = form.findViewById(R.id.input_Duetime);
        assertEquals(9, slots.getCount());
        // On a later day all nine slots, 9am to 5pm, are offered; index 6 is "3pm".
        assertEquals("9am", slots.getItemAtPosition(0));
        assertEquals("5pm", slots.getItemAtPosition(8));
        slots.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.submit).performClick();

        JSONObject order = placedOrder(main);
        assertEquals("PO-5550201", order.getString("job"));
        assertEquals("0", order.getString("deliver"));
        String day = ((EditText) form.findViewById(R.id.input_Duedate)).getText().toString();
        // The form shows the day with dashes, while the server stores slashes and the slot in
        // 24-hour time.
        assertEquals(day.replace("-", "/") + " 15:00:00", order.getString("due_date"));
    }

    @Test
    public void deliveryNeedsAnAddress() throws Exception {
        MainActivity main = startMain();
        View form = newOrderForm(main, "Eli Foster", "5550202");
        pickDueDate(form, 1);
        form.findViewById(R.id.order_delivery).performClick();
        EditText address = form.findViewById(R.id.input_address);
        // Choosing delivery shows the address field, and submitting it empty is refused.
        assertEquals(View.VISIBLE, address.getVisibility());
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please fill all fields!", ShadowToast.getTextOfLatestToast());

        address.setText("1 Main St");
        form.findViewById(R.id.submit).performClick();
        JSONObject order = placedOrder(main);
        assertEquals("1", order.getString("deliver"));
        assertEquals("1 Main St", order.getString("address"));
    }

    @Test
    public void noSlotLeftTodayRefusesTheOrder() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is 7 pm now: no time slot is left for today.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset moves local time to 19:xx: at 22 UTC it is -3, giving GMT-03:00; at 5 UTC it
        // is +14, giving GMT+14:00.
        int offset = 19 - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:00", offset < 0 ? "-" : "+", Math.abs(offset))));
        try {
            MainActivity main = startMain();
            View form = newOrderForm(main, "Gina Hale", "5550203");
            pickDueDate(form, 0);
            // Picking today at 7 pm leaves no slot, so the picker warns and the submit then fails
            // validation: no id is stored and nothing is started.
            assertEquals("You can not make order by right now", ShadowToast.getTextOfLatestToast());
            form.findViewById(R.id.submit).performClick();
            assertEquals("Please fill all fields!", ShadowToast.getTextOfLatestToast());
            assertTrue(main.getSharedPreferences("order_id", 0).getString("order", "").isEmpty());
            assertNull(shadowOf(main).peekNextStartedActivity());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void leavingWhileTheOrderIsSentGivesTouchBack() throws Exception {
        customer("14");
        MainActivity main = startMain();
        View form = newOrderForm(main, "Ivy Lane", "5550204");
        pickDueDate(form, 1);
        // The order is sent with the queue held and the form left before it goes out.
        sendAndLeave(main, R.id.submit);
        // The held request still reaches the server as a pending order, status 1, found by its
        // job.
        waitFor(() -> post("getCustomerDetail", "customer_id", "14", "status", "1").contains("PO-5550204"));
        runFor(1000);
        // A second later the window must not still block touches, and no Order_detail may start
        // for the form that was left.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
