/*
 * Loads the records the server returns for this user with status 3, lists them, and opens the
 * tapped one in ViewCurrentOrder. onCreateView shows a loading indicator, reads the user id from
 * "AndroidPref", starts the POST in prepare_order and sets up the RecyclerView. The adapter is
 * created and attached only when the reply arrives, built over tintedorderlist, the same list the
 * tap handler indexes.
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

public class TintedFragment extends Fragment {
    RecyclerView tinted_recycler;
    TintedAdapter tintdadapter;
    List<DataModal> tintedorderlist;
    DataModal dm;
    SharedPreferences preferences;
    String userid;
    AVLoadingIndicatorView avi_tinted;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tinted,container,false);
        avi_tinted = (AVLoadingIndicatorView)v.findViewById(R.id.avi_tinted);
        avi_tinted.setIndicator("BallScaleMultipleIndicator");
        avi_tinted.setVisibility(View.VISIBLE);
        preferences = getActivity().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE);
        // Falls back to "0" when no id is stored, and that value is then posted as customer_id.
        userid  =  preferences.getString("id",String.valueOf(0));
        tinted_recycler = (RecyclerView)v.findViewById(R.id.tinted_recycler);
        tintedorderlist = new ArrayList<>();
        // The request completes after onCreateView returns, which is why tintedorderlist is
        // created just above: the response handler appends to it.
        prepare_order();
        LinearLayoutManager layoutmanager;
        layoutmanager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        tinted_recycler.setLayoutManager(layoutmanager);
        tinted_recycler.setItemAnimator(new DefaultItemAnimator());
        // A tapped position indexes tintedorderlist, which matches the rows shown because the
        // adapter is built over this same list.
        tinted_recycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), tinted_recycler, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Bundle bundle = new Bundle();
                bundle.putString("id",tintedorderlist.get(position).getId());
                // orderflag 1 reaches ViewCurrentOrder, which forwards it unchanged to
                // ProductFragment.
                bundle.putInt("orderflag",1);
                ViewCurrentOrder viewcurrentOrder = new ViewCurrentOrder();
                viewcurrentOrder.setArguments(bundle);
                ReplaceFragment.replace_fragment(viewcurrentOrder,getActivity());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return v;
    }
    /**
     * Posts customer_id and status "3", and expects a JSON array whose objects each carry job, id,
     * date and due_date. A missing key or a non-array reply is caught and logged.
     */
    private void prepare_order(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.getCustomerDetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdf",response);
                try {
                    JSONArray responseArray = new JSONArray(response);
                    Log.d("asdf",String.valueOf(responseArray.length()));
                    // Comparing the length as text is the same as testing for zero. An empty array
                    // shows the toast but still goes on to hide the indicator and attach an empty
                    // adapter.
                    if(String.valueOf(responseArray.length()).equalsIgnoreCase("0")){
                        Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_SHORT).show();
                    }
                    for (int i =0; i<responseArray.length(); i++){
                        dm = new DataModal();
                        JSONObject currentobject = responseArray.getJSONObject(i);
                        dm.setJob_po(currentobject.getString("job"));
                        dm.setId(currentobject.getString("id"));
                        dm.setDate(currentobject.getString("date"));
                        dm.setDue_date(currentobject.getString("due_date"));

                        tintedorderlist.add(dm);
                    }
                    // Here the indicator is hidden only after a successful parse, so bad JSON
                    // leaves it spinning. A network error hides it in the error listener.
                    avi_tinted.setVisibility(View.GONE);
                    // A new adapter is attached per reply rather than notifying an existing one,
                    // since none exists until this point.
                    tintdadapter = new TintedAdapter(getActivity(),tintedorderlist);
                    tinted_recycler.setAdapter(tintdadapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the indicator before the activity check, so it stops spinning even when
                // the toast is skipped.
                avi_tinted.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("customer_id",userid);
                // Only records in status 3 are requested.
                params.put("status",String.valueOf(3));
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }

}
