/*
 * Each helper begins a transaction on the activity's fragment manager, swaps the given fragment
 * into one container with the open transition, and commits it, so the swap runs later on the main
 * thread rather than inside the call.
 */
package com.zallanex.kdx.Custom;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.zallanex.kdx.R;

/**
 * Swaps screens: replace_fragment into the activity's R.id.container with a back-stack entry,
 * replace_tabfragment into MyOrder's R.id.simpleFrameLayout without one.
 */
public class ReplaceFragment {

    public static void replace_fragment(Fragment fragment, Activity activity) {
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // With this entry, Back undoes the replacement and shows the fragment that was in the
        // container before.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void replace_tabfragment(Fragment fragment, Activity activity) {
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.simpleFrameLayout, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // No back-stack entry here, so switching tabs builds no history for Back to walk through.
        fragmentTransaction.commit();
    }
}
