/*
 * Shows the details of one record chosen by the id in the fragment arguments, then hands on to
 * ProductFragment with customer_id, job, due and orderflag. Prepare_data fetches the record, fills
 * the text fields and a two-choice radio group, and stores job and due for the handoff. The
 * handoff happens when the user taps Next, or automatically when def is 1 and the static
 * productflag is still 0. When the arguments carry a notificationId, update_notification also
 * posts it to the isRead endpoint.
 */
package com.zallanex.kdx.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Custom.AppRequestQueue;
import com.zallanex.kdx.Custom.Config;
import com.zallanex.kdx.Custom.ReplaceFragment;
import com.zallanex.kdx.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ViewCurrentOrder extends Fragment {
    EditText cname,cphone,cjob,caddress,cdate,cinstruction,cduedate;
    RadioGroup group;
    RadioButton radio1,radio2;
    Button btnnext;
    String deliever,due,job;
    /**
     * Stays "" when no arguments are given, and that value is then posted as the record id.
     */
    String id = "";
    /**
     * Static, so it is shared by every instance: after one automatic handoff sets it to 1, later
     * instances with def 1 stay on this screen.
     */
    static  public int productflag = 0;
    String notificationId = "";
    int orderflag = 0;
    /**
     * Set from the arguments; Bundle.getInt returns 0 for a missing key, so only an explicit def
     * of 1 triggers the automatic handoff.
     */
    int def = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_current_order,container,false);

        // Keeps the soft keyboard hidden on entry even though the screen is built from EditText
        // fields.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        cname = (EditText) v.findViewById(R.id.customer);
        cphone = (EditText) v.findViewById(R.id.Phone);
        cjob = (EditText) v.findViewById(R.id.job_po);
        caddress =(EditText)v.findViewById(R.id.address);
        cdate = (EditText)v.findViewById(R.id.cdate);
        cduedate = (EditText)v.findViewById(R.id.cDuedate);
        cinstruction = (EditText)v.findViewById(R.id.special_instruction);
        group = (RadioGroup)v.findViewById(R.id.Group);
        radio1 = (RadioButton)v.findViewById(R.id.radio1);
        radio2 = (RadioButton)v.findViewById(R.id.radio2);
        btnnext = (Button) v.findViewById(R.id.next);
        Bundle bundle = this.getArguments();
        if (bundle != null){
            id = bundle.getString("id");
            orderflag = bundle.getInt("orderflag");
            def = bundle.getInt("def");
            if(bundle.containsKey("notificationId")){
                notificationId = bundle.getString("notificationId");
            }

        }
        Log.d("asdf","view order notification id   "+notificationId);
        Log.d("asdfid",id);
       Prepare_data();
       btnnext.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Bundle bundle = new Bundle();
               bundle.putString("customer_id",id);
               // job and due are null if Next is tapped before Prepare_data's reply has filled
               // them.
               bundle.putString("job",job);
               bundle.putString("due",due);
               bundle.putInt("orderflag",orderflag);
               ProductFragment productFragment = new ProductFragment();
               productFragment.setArguments(bundle);
               ReplaceFragment.replace_fragment(productFragment,getActivity());
           }
       });
       // An empty notificationId means the screen was not opened from a notification, so nothing
       // is marked.
       if(!notificationId.equalsIgnoreCase("")){
           update_notification();
       }

        return v;
    }

    /**
     * Posts the notification id and only logs the reply; errors are ignored and nothing on screen
     * changes.
     */
    private void update_notification() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.isRead, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdf", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("notificationId", notificationId);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }

    private void Prepare_data(){
        // The reply must be a JSON object with "error" false for anything to be shown. A missing
        // key is caught and logged, and any fields already filled before it keep their text.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.getCustomerDetailById, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response",response);
                try {
                    JSONObject responseObject = new JSONObject(response);
                    boolean error = responseObject.getBoolean("error");
                    if(!error){
                       deliever = responseObject.getString("deliver");
                        cname.setText(responseObject.getString("customer_name"));
                        job = responseObject.getString("job");
                        cjob.setText(responseObject.getString("job"));
                        cphone.setText(responseObject.getString("phone"));
                        caddress.setText(responseObject.getString("address"));
                        cdate.setText(responseObject.getString("date"));
                        due = responseObject.getString("due_date");
                        cduedate.setText(responseObject.getString("due_date"));
                        cinstruction.setText(responseObject.getString("instruction"));
                        // A deliver value of "0" checks the first choice and "1" the second; any
                        // other value leaves both unchecked.
                        if(deliever.equalsIgnoreCase(String.valueOf(0))){
                            radio1.setChecked(true);
                        }else if(deliever.equalsIgnoreCase(String.valueOf(1))){
                            radio2.setChecked(true);
                        }

                        // Runs only after the fields and job and due are set, so the automatic
                        // handoff carries the same values a tap on Next would.
                        if(productflag == 0 && def == 1){
                            productflag = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("customer_id",id);
                            bundle.putString("job",job);
                            bundle.putString("due",due);
                            bundle.putInt("orderflag",orderflag);
                            ProductFragment productFragment = new ProductFragment();
                            productFragment.setArguments(bundle);
                            ReplaceFragment.replace_fragment(productFragment,getActivity());
                        }

                    }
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
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // Sends the id taken from the arguments.
                params.put("id",id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
