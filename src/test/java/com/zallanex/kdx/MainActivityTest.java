/*
 * Starts MainActivity and checks that My Orders comes up with its first tab in the inner frame. It
 * switches tabs and confirms which fragment each shows, then opens every drawer menu item and
 * waits for its screen in the main container. A separate test presses the thank-you screen's home
 * button and checks that it starts MainActivity and finishes itself.
 */
package com.zallanex.kdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;

import com.zallanex.kdx.Activity.MainActivity;
import com.zallanex.kdx.Activity.Thankyou_activity;
import com.zallanex.kdx.Fragment.CurrentOrder;
import com.zallanex.kdx.Fragment.MyOrder;
import com.zallanex.kdx.Fragment.NotificationFragment;
import com.zallanex.kdx.Fragment.Order;
import com.zallanex.kdx.Fragment.Order_Progress_Fragment;
import com.zallanex.kdx.Fragment.Sales_rep_fragment;
import com.zallanex.kdx.Fragment.TintedFragment;
import com.zallanex.kdx.Fragment.remove_post_view_job;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1, the app opens on My Orders and its menu opens every screen; job 16, the thank-you screen. */
public class MainActivityTest extends AppTest {

    @Test
    public void opensMyOrdersAndEveryMenuScreen() throws Exception {
        MainActivity main = startMain();
        MyOrder myOrder = shown(main, MyOrder.class);
        assertNotNull(main.getFragmentManager().findFragmentById(R.id.simpleFrameLayout));
        // The first tab's fragment is CurrentOrder, placed in the inner frame rather than the main
        // container.
        assertEquals(CurrentOrder.class, main.getFragmentManager().findFragmentById(R.id.simpleFrameLayout).getClass());
        TabLayout tabs = myOrder.getView().findViewById(R.id.simpleTabLayout);
        tabs.getTabAt(1).select();
        // Tab commits are not run at once, so pending transactions are executed before the inner
        // frame is read.
        main.getFragmentManager().executePendingTransactions();
        assertEquals(Order_Progress_Fragment.class, main.getFragmentManager().findFragmentById(R.id.simpleFrameLayout).getClass());
        tabs.getTabAt(2).select();
        main.getFragmentManager().executePendingTransactions();
        assertEquals(TintedFragment.class, main.getFragmentManager().findFragmentById(R.id.simpleFrameLayout).getClass());

        open(main, R.id.menu_new_order, Order.class);
        open(main, R.id.menu_notifications, NotificationFragment.class);
        open(main, R.id.menu_sales_rep, Sales_rep_fragment.class);
        open(main, R.id.menu_jobs, remove_post_view_job.class);
        // My Orders is opened last, after the other screens, so the test shows it can be reached
        // again.
        open(main, R.id.menu_my_orders, MyOrder.class);
    }

    @Test
    public void thankYouGoesBackToMainActivity() {
        Thankyou_activity thanks = Robolectric.buildActivity(Thankyou_activity.class).setup().get();
        thanks.findViewById(R.id.thank_home).performClick();
        // The next started activity must be MainActivity, and the thank-you screen must be
        // finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
        assertTrue(thanks.isFinishing());
    }
}
