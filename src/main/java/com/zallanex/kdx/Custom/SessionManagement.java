/*
 * Writes the sales rep's name and contact into the app's private preferences file in one edit.
 */
package com.zallanex.kdx.Custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the chosen sales rep in "AndroidPref" under "sp_name" and "sp_contact".
 */
public class SessionManagement {
    SharedPreferences preferences;

    public SessionManagement(Context context) {
        // This is the same file that CurrentOrder reads the customer's "id" from.
        preferences = context.getSharedPreferences("AndroidPref", Context.MODE_PRIVATE);
    }

    public void createsp(String name, String contact) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sp_name", name);
        editor.putString("sp_contact", contact);
        // Both values are written together in one synchronous write.
        editor.commit();
    }
}
