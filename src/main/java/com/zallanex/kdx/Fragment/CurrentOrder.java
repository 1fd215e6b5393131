/*
 * Shows a loading spinner, reads the signed-in customer's id from preferences and posts it with a
 * status to the customer-detail endpoint on the shared request queue. The JSON array that comes
 * back is turned into DataModal rows, which fill currentorderlist before the adapter is set. The
 * list is shared state: the response callback fills it, and the tap handler reads it by position.
 * A tap passes the row's id to ViewCurrentOrder through ReplaceFragment, which adds a back-stack
 * entry.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Adapter.TintedAdapter;
import com.zallanex.kdx.Custom.AppRequestQueue;
import com.zallanex.kdx.Custom.ClickListener;
import com.zallanex.kdx.Custom.Config;
import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.Custom.RecyclerTouchListener;
import com.zallanex.kdx.Custom.ReplaceFragment;
import com.zallanex.kdx.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists this customer's pending orders (status 1). Tapping a row opens ViewCurrentOrder for that
 * order id with orderflag 2.
 */
public class CurrentOrder extends Fragment {
    RecyclerView current_recycler;
    List<DataModal> currentorderlist;
    SharedPreferences preferences;
    String userid;
    AVLoadingIndicatorView avi_current;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_current_order, container, false);
        avi_current = (AVLoadingIndicatorView) v.findViewById(R.id.avi_current);
        avi_current.setIndicator("BallScaleMultipleIndicator");
        avi_current.setVisibility(View.VISIBLE);
        preferences = getActivity().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE);
        // With no "id" stored, "0" is sent as the customer_id.
        userid = preferences.getString("id", String.valueOf(0));
        current_recycler = (RecyclerView) v.findViewById(R.id.current_recycler);
        // The list is created before the request goes out, because the response callback adds to
        // it.
        currentorderlist = new ArrayList<>();
        // The call only queues the request, so the recycler setup below runs before any rows
        // arrive.
        prepare_order();
        current_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        current_recycler.setItemAnimator(new DefaultItemAnimator());
        // Positions from the touch listener index currentorderlist, which is the same list handed
        // to TintedAdapter, so row n maps to element n.
        current_recycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), current_recycler, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", currentorderlist.get(position).getId());
                bundle.putInt("orderflag", 2);
                ViewCurrentOrder viewcurrentOrder = new ViewCurrentOrder();
                viewcurrentOrder.setArguments(bundle);
                // The back-stack entry means Back returns to this order list.
                ReplaceFragment.replace_fragment(viewcurrentOrder, getActivity());
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return v;
    }

    private void prepare_order() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.getCustomerDetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdf", response);
                try {
                    JSONArray responseArray = new JSONArray(response);
                    // An empty array shows the toast but does not stop here: the spinner is still
                    // hidden and an adapter with no rows is set.
                    if (responseArray.length() == 0) {
                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                    // Each element needs "job", "id", "date" and "due_date". If any is missing,
                    // getString throws, and the catch below leaves the spinner showing and sets no
                    // adapter, even for rows already parsed.
                    for (int i = 0; i < responseArray.length(); i++) {
                        DataModal dm = new DataModal();
                        JSONObject currentobject = responseArray.getJSONObject(i);
                        // The server's "job" field is stored as the job/PO value.
                        dm.setJob_po(currentobject.getString("job"));
                        dm.setId(currentobject.getString("id"));
                        dm.setDate(currentobject.getString("date"));
                        dm.setDue_date(currentobject.getString("due_date"));
                        currentorderlist.add(dm);
                    }
                    // The spinner is hidden only after every row has parsed.
                    avi_current.setVisibility(View.GONE);
                    current_recycler.setAdapter(new TintedAdapter(getActivity(), currentorderlist));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is hidden on any request error. The toast needs a context, so it is
                // skipped once the fragment is detached and getActivity() returns null.
                avi_current.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("customer_id", userid);
                params.put("status", String.valueOf(1));
                return params;
            }
        };
        // The request joins the app-wide queue kept by AppRequestQueue for this context.
        AppRequestQueue.get(getActivity()).add(stringRequest);
    }
}
