/*
 * Shows the user's current sales representative, read from the "AndroidPref" preferences. It also
 * lets the user pick another representative from a server-supplied list and dial the current one.
 * onCreateView wires the views, asks for the phone permission, starts the GET that fills the
 * spinner list and attaches the click handlers. Picking a row stores its id in sales_rep, and the
 * Update button posts that id through update_sp. sp_contact and sales_name are shared by the load,
 * update and call paths, so a successful update changes both the name shown and the number the
 * call icon dials.
 */
package com.zallanex.kdx.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Adapter.spinner_adpter;
import com.zallanex.kdx.Custom.AppRequestQueue;
import com.zallanex.kdx.Custom.Config;
import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.Custom.SessionManagement;
import com.zallanex.kdx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sales_rep_fragment extends Fragment {
    SessionManagement session;
    /**
     * Filled from preferences in onCreateView, and each falls back to the string "0" when its key
     * is absent, so a user with no stored name sees "0" on the label.
     */
    String user_id,sp_name,sp_contact;
    SharedPreferences preferences ;
    TextView sales_name;
    Button change,update;
    Spinner spinner;
    ImageView call;
    spinner_adpter salesadpter;
    /**
     * Backs the spinner, and a position maps straight to an index here: index 0 is the placeholder
     * with id "0", and the representatives follow in reply order.
     */
    List<DataModal> saleslist;
    DataModal salesdm;
    String sales_contact;
    /**
     * Id of the row last reported by the spinner; null until the spinner first reports a
     * selection.
     */
    String sales_rep;
    /**
     * Request code that links the prompt in verifyCallPermission to the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sales_rep_fragment,container,false);
        // Asks for CALL_PHONE before the screen is used, because call_sp refuses to open the
        // dialer until that permission is granted.
        verifyCallPermission(getActivity());
        session = new SessionManagement(getActivity());
        change = (Button)v.findViewById(R.id.change_sp);
        update = (Button)v.findViewById(R.id.update);
        spinner = (Spinner)v.findViewById(R.id.sp);
        call = (ImageView) v.findViewById(R.id.call_sales);
        preferences = getActivity().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE);
        sp_contact = preferences.getString("sp_contact", String.valueOf(0));
        sp_name =  preferences.getString("sp_name",String.valueOf(0));
        user_id = preferences.getString("id",String.valueOf(0));
        sales_name = (TextView)v.findViewById(R.id.sales_name);
        sales_name.setText(sp_name);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveals the picker and the Update button and hides Change; a successful
                // update_sp reverses all three.
                spinner.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);
                change.setVisibility(View.GONE);
            }
        });
        // The list and adapter are assigned on the next lines, but the response listener only
        // touches them once the reply arrives, so they already exist by then.
        get_sales_rep();
        saleslist = new ArrayList<>();
        salesadpter = new spinner_adpter(getActivity(),saleslist);
        spinner.setAdapter(salesadpter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions index saleslist directly, so this holds only while the adapter shows
                // the same list in the same order; position 0 yields the placeholder id "0".
                sales_rep =  saleslist.get(i).getId();
                Log.d("asdf",sales_rep);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Catches both cases before any request is sent: no selection reported yet,
                    // and the placeholder row, whose id is "0".
                    if(sales_rep == null || sales_rep.equalsIgnoreCase("0")){
                        Toast.makeText(getActivity(),"Please Select Sales Representative",Toast.LENGTH_SHORT).show();
                    }else{
                            update_sp();
                    }
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call_sp();
            }
        });
        return v;
    }
    /**
     * Builds a dial intent for sp_contact, for example "tel:0" when no contact was stored, and
     * returns silently, with no message, while CALL_PHONE is not granted.
     */
    private void call_sp() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + sp_contact));
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return ;
        }
        startActivity(intent);
    }
    /**
     * Posts the chosen rep for this user. Only a reply with "error": false updates the session,
     * the label and sp_contact, and collapses the picker back to the Change button. Any other
     * reply, a parse failure or a network error leaves the screen as it was; a network error is
     * also toasted.
     */
    private void update_sp(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.update_user_salesrep, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdf",response);
                try {
                    JSONObject responseBoject = new JSONObject(response);
                    boolean error = responseBoject.getBoolean("error");
                    if(!error){
                          // Keeping sp_contact in step with the session means the next tap on the
                          // call icon dials the new representative without rereading preferences.
                          session.createsp(responseBoject.getString("name"),responseBoject.getString("contact"));
                          sales_name.setText(responseBoject.getString("name"));
                          sp_contact = responseBoject.getString("contact");
                        change.setVisibility(View.VISIBLE);
                        update.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getActivity() returns null once the fragment is detached, so the toast is
                // skipped if the reply arrives after the user has left.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields; by the time this runs, sales_rep is neither null nor "0"
                // because the Update handler checked it.
                Map<String,String> params  = new HashMap<>();
                params.put("UserId",user_id);
                params.put("salse_rep_id",sales_rep);

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }
    /**
     * Fetches every representative with a GET and appends a placeholder row followed by one row
     * per JSON object, reading id, name and contact from each. Rows are appended, not replaced. If
     * the reply is not an array, or an object lacks a key, the exception is logged; rows added
     * before the failure stay in the list, but the adapter is not notified.
     */
    private void get_sales_rep(){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.get_sales_rep, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdf",response);
                try {
                    JSONArray responseArray = new JSONArray(response);
                    salesdm = new DataModal("0","Select Sales Representative");
                    saleslist.add(salesdm);
                    for(int i=0; i<responseArray.length(); i++){
                        salesdm = new DataModal();
                        JSONObject currentobject = responseArray.getJSONObject(i);
                        salesdm.setId(currentobject.getString("id"));
                        salesdm.setName(currentobject.getString("name"));
                        salesdm.setContact(currentobject.getString("contact"));
                        saleslist.add(salesdm);
                    }
                    // The adapter already holds this list, so a notification is enough to show the
                    // new rows.
                    salesadpter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }
    /**
     * Requests CALL_PHONE only when it is missing and Android reports that no rationale is needed.
     * When a rationale is expected, it returns without asking or explaining anything.
     */
    public static void verifyCallPermission(Activity activity) {
        // Check if we have the call permission
        int call_permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE);

        if (call_permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{android.Manifest.permission.CALL_PHONE},
                        REQUEST_CALL_PHONE
                );
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PHONE) {
            // Any outcome other than exactly one grant shows the toast, including the empty result
            // Android returns for a cancelled request.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Cannot write images to external storage", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
