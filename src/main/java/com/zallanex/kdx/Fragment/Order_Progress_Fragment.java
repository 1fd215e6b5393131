/*
 * Loads the signed-in customer's orders with status "5,6" from the server and lists them in a
 * RecyclerView through TintedAdapter. onCreateView shows a loading indicator, reads the customer
 * id from "AndroidPref" and queues the request. The response handler turns each JSON object into a
 * DataModal and adds it to orderprogresslist. Only then does it set the adapter and hide the
 * indicator.
 */
package com.zallanex.kdx.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Adapter.TintedAdapter;
import com.zallanex.kdx.Custom.AppRequestQueue;
import com.zallanex.kdx.Custom.Config;
import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order_Progress_Fragment extends Fragment {
    RecyclerView orderprogress_recycler;
    TintedAdapter orderprogressdapter;
    SharedPreferences preferences;
    /**
     * Filled by prepare_order and handed to the adapter. It is created anew in each onCreateView,
     * so a recreated view starts empty.
     */
    List<DataModal> orderprogresslist;
    DataModal dm;
    String userid;
    AVLoadingIndicatorView avi_tinted;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tinted, container, false);
        avi_tinted=(AVLoadingIndicatorView) view.findViewById(R.id.avi_tinted);
        avi_tinted.setIndicator("BallScaleMultipleIndicator");
        avi_tinted.setVisibility(View.VISIBLE);
        preferences = getActivity().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE);
        userid = preferences.getString("id", String.valueOf(0));
        orderprogress_recycler = (RecyclerView) view.findViewById(R.id.tinted_recycler);
        orderprogresslist = new ArrayList<>();
        // The request is only queued here, and Volley replies later on the main thread. The layout
        // manager set below is therefore in place before the adapter is set.
        prepare_order();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        orderprogress_recycler.setLayoutManager(mLayoutManager);
        orderprogress_recycler.setItemAnimator(new DefaultItemAnimator());

        return view;
    }

    private void prepare_order() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.getCustomerDetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("asdf", response);
                try {
                    JSONArray JA = new JSONArray(response);
                    // An empty array shows a toast but still falls through, so an empty adapter is
                    // set and the indicator is hidden.
                    if(String.valueOf(JA.length()).equalsIgnoreCase("0")){

                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();

                    }

                    for (int i = 0; i < JA.length(); i++) {
                        // A new DataModal per element, so each list entry is its own object even
                        // though dm is a shared field.
                        dm = new DataModal();
                        // Each object must hold "job", "id", "date" and "due_date". A missing key
                        // throws and skips the rest of the list. The indicator then stays visible,
                        // because the catch only prints the trace.
                        JSONObject JO = JA.getJSONObject(i);
                        dm.setJob_po(JO.getString("job"));
                        dm.setId(JO.getString("id"));
                        dm.setDate(JO.getString("date"));
                        dm.setDue_date(JO.getString("due_date"));
                        orderprogresslist.add(dm);

                    }
                    avi_tinted.setVisibility(View.GONE);
                    orderprogressdapter = new TintedAdapter(getActivity(), orderprogresslist);
                    orderprogress_recycler.setAdapter(orderprogressdapter);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        },new Response.ErrorListener() {
            // On a network error the loading indicator is hidden and the error is toasted.
            @Override
            public void onErrorResponse(VolleyError error) {
                avi_tinted.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();


                // userid falls back to "0" when no id is saved. Both statuses are sent together as
                // the single string "5,6".
                params.put("customer_id",userid);
                params.put("status","5,6");

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);

    }
}
