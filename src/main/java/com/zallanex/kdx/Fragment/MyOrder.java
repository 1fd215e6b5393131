/*
 * Shows an order screen with three tabs for pending, in-progress and completed orders, and picks
 * what opens first from the arguments a notification tap passes in. onCreateView reads those
 * arguments into fields, builds the tabs, opens one fragment, selects a tab, and only then
 * attaches the tab listener. With an order id and type "1" or "2" it opens ViewCurrentOrder for
 * that order; otherwise it opens a list fragment in the tab frame. After that, tab taps swap list
 * fragments through ReplaceFragment, and onResume clears the routing fields.
 */
package com.zallanex.kdx.Fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallanex.kdx.Custom.ReplaceFragment;
import com.zallanex.kdx.R;

public class MyOrder extends Fragment {
    FrameLayout simpleframelayout;
    /**
     * Static, so each new MyOrder view overwrites this one shared reference with its own tabs.
     */
    public static TabLayout tabLayout;
    /**
     * Holds the fragment chosen during onCreateView; the tab listener builds its own fragments and
     * does not use this field.
     */
    Fragment currentFragment = null;

    /**
     * These start empty, so the routing checks below compare against "" when no arguments arrive.
     */
    String notificationmsg = "", order_id = "", notificationId = "";

    public MyOrder() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_order, container, false);
        // Resets ViewCurrentOrder's shared static flag before any fragment is opened from here.
        ViewCurrentOrder.productflag = 0;

        Bundle bundle = this.getArguments();
        if (bundle != null) {

            // The "abc" key carries the notification type ("1" or "2"), and order_id is read only
            // when that key is present.
            if (bundle.containsKey("abc")) {
                notificationmsg = bundle.getString("abc");
                order_id = bundle.getString("order_id");
                Log.d("asdfgmsgmyorder", notificationmsg + " " + order_id);

            }
            // Read on its own; it is passed on only when an order screen is opened.
            if (bundle.containsKey("notificationId")) {
                notificationId = bundle.getString("notificationId");
            }
        }
        Log.d("asdf","My order notification id   "+notificationId);


        simpleframelayout = (FrameLayout) v.findViewById(R.id.simpleFrameLayout);
        tabLayout = (TabLayout) v.findViewById(R.id.simpleTabLayout);

        // Set Tab Icon and Text
        // Add tab to layout of tabLayout


        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setIcon(R.drawable.pending_order); // set icon
        firstTab.setText("Pending Orders Needing Confirmation");
        // Passing true selects the first tab, but no listener is attached yet, so no fragment is
        // swapped in here.
        tabLayout.addTab(firstTab, true);


        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Orders in Progress");
        secondTab.setIcon(R.drawable.partial_order);
        tabLayout.addTab(secondTab);


        TabLayout.Tab thirdTab = tabLayout.newTab();
        thirdTab.setIcon(R.drawable.complete_order);
        thirdTab.setText("Completed Orders");
        tabLayout.addTab(thirdTab);

        // Trace: abc="2" with order_id="15" opens ViewCurrentOrder with id "15", orderflag 1 and
        // def 1; abc="1" with the same id gives orderflag 2 instead.
        if (!order_id.equalsIgnoreCase("") && notificationmsg.equalsIgnoreCase("2")) {
            Log.d("myorder", notificationmsg);
            Bundle bundle1 = new Bundle();
            bundle1.putString("id", order_id);
            bundle1.putInt("orderflag", 1);
            bundle1.putInt("def", 1);
            if (!notificationId.equalsIgnoreCase(""))
                bundle1.putString("notificationId", notificationId);
            currentFragment = new ViewCurrentOrder();
            currentFragment.setArguments(bundle1);
            // The two order branches replace R.id.container through the activity's manager, not
            // the simpleFrameLayout used by the tab branches.
            FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, currentFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            // Selecting before the listener is set only moves the tab highlight and does not
            // trigger onTabSelected.
            tabLayout.getTabAt(2).select();
        } else if (!order_id.equalsIgnoreCase("") && notificationmsg.equalsIgnoreCase("1")) {
            Log.d("myorder", notificationmsg);
            Bundle bundle1 = new Bundle();
            bundle1.putString("id", order_id);
            bundle1.putInt("orderflag", 2);
            bundle1.putInt("def", 1);
            if (!notificationId.equalsIgnoreCase(""))
                bundle1.putString("notificationId", notificationId);
            currentFragment = new ViewCurrentOrder();
            currentFragment.setArguments(bundle1);
            FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, currentFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            tabLayout.getTabAt(2).select();
        } else if (notificationmsg.equalsIgnoreCase("2")) {
            currentFragment = new TintedFragment();
            FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.simpleFrameLayout, currentFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            tabLayout.getTabAt(2).select();

        } else if (notificationmsg.equalsIgnoreCase("1")) {
            currentFragment = new CurrentOrder();
            FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.simpleFrameLayout, currentFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            tabLayout.getTabAt(0).select();
        } else {

            // No usable arguments (or any other type) falls back to the first tab's CurrentOrder
            // list.
            currentFragment = new CurrentOrder();
            FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.simpleFrameLayout, currentFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            tabLayout.getTabAt(0).select();
        }

        // Set last so the programmatic selections above do not open a second fragment.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = null;
                // Positions follow the order the tabs were added: 0 pending, 1 in progress, 2
                // completed, and a new fragment is built on every selection.
                switch (tab.getPosition()) {
                    case 0:
                        fragment = new CurrentOrder();
                        break;

                    case 1:
                        fragment = new Order_Progress_Fragment();
                        break;

                    case 2:
                        fragment = new TintedFragment();
                        break;
                }
                ReplaceFragment.replace_tabfragment(fragment, getActivity());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab again does nothing, so the shown list is not rebuilt.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return v;
    }

    @Override
    public void onResume() {
        // Clears the type and order id once the screen resumes; notificationId is kept, and a new
        // onCreateView reads the values from the arguments again.
        super.onResume();
        notificationmsg="";
        order_id="";
    }
}
