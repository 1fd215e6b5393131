package com.zallanex.kdx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.zallanex.kdx.Activity.MainActivity;
import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.Fragment.Sales_rep_fragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12: changing and calling the sales rep. */
public class SalesRepTest extends AppTest {

    @Test
    public void changesAndCallsTheSalesRep() throws Exception {
        customer("1");
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("AndroidPref", 0);
        preferences.edit().putString("sp_name", "Alice Morgan").putString("sp_contact", "5550101").commit();
        MainActivity main = startMain();
        View screen = open(main, R.id.menu_sales_rep, Sales_rep_fragment.class).getView();
        assertEquals("Alice Morgan", text(screen, R.id.sales_name));

        screen.findViewById(R.id.change_sp).performClick();
        Spinner reps = screen.findViewById(R.id.sp);
        assertEquals(View.VISIBLE, reps.getVisibility());
        waitFor(() -> reps.getAdapter().getCount() == 4);
        assertEquals("Select Sales Representative", ((DataModal) reps.getItemAtPosition(0)).getName());
        screen.findViewById(R.id.update).performClick();
        assertEquals("Please Select Sales Representative", ShadowToast.getTextOfLatestToast());

        reps.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.findViewById(R.id.update).performClick();
        waitFor(() -> text(screen, R.id.sales_name).equals("Ben Carter"));
        assertEquals("5550102", preferences.getString("sp_contact", ""));
        assertEquals("Ben Carter", preferences.getString("sp_name", ""));
        assertEquals(View.GONE, reps.getVisibility());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.call_sales).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550102", dial.getDataString());
    }
}
