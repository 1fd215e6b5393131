/*
 * Lists the jobs tied to the signed-in user, reusing the view-job layout and its loading spinner.
 * onCreateView reads the user id from the "AndroidPref" preferences and calls preparedata.
 * preparedata posts that id as customer_id to Config.get_customer_job, parses the JSON array reply
 * into DataModal rows and attaches a Remove_Job_Adapter. The spinner shows while the request is
 * pending and is hidden on a full parse or on a network error.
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
import com.zallanex.kdx.Adapter.Remove_Job_Adapter;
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

public class Remove_job_Fragment extends Fragment {
    AVLoadingIndicatorView avi_removejob;
    SharedPreferences preferences;
    String userid;
    DataModal dataModal;
    Remove_Job_Adapter adpter;
    RecyclerView removerecycler;
    List<DataModal> removejoblist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the view-job layout, so the ids used below, avi_viewjob and jobview_recycler,
        // come from it.
        View view = inflater.inflate(R.layout.fragment_view_job_fragment, container, false);
        avi_removejob = (AVLoadingIndicatorView) view.findViewById(R.id.avi_viewjob);
        avi_removejob.setIndicator("BallScaleMultipleIndicator");
        avi_removejob.setVisibility(View.VISIBLE);
        preferences = getActivity().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE);
        userid = preferences.getString("id", String.valueOf(0));
        removerecycler = (RecyclerView) view.findViewById(R.id.jobview_recycler);
        removejoblist = new ArrayList<DataModal>();
        // Volley delivers the reply on the main thread after onCreateView has returned, so the
        // layout manager set below is already in place when the adapter is attached.
        preparedata();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        removerecycler.setLayoutManager(linearLayoutManager);
        removerecycler.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    private void preparedata() {
        // Shown here as well as in onCreateView, so every call to preparedata brings the spinner
        // up.
        avi_removejob.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.get_customer_job,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("asdf", response);
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(response);
                            // Each element needs id, job_id, job_description, company_name,
                            // company_contact, job_benefits and customer_id; a missing key throws,
                            // which skips both the spinner hide and the adapter, so the spinner
                            // keeps running with an empty list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                dataModal = new DataModal();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                dataModal.setId(jsonObject.getString("id"));
                                dataModal.setJob_id(jsonObject.getString("job_id"));
                                dataModal.setJob_desc(jsonObject.getString("job_description"));
                                dataModal.setCompany_name(jsonObject.getString("company_name"));
                                dataModal.setCompany_contact(jsonObject.getString("company_contact"));
                                dataModal.setJob_benf(jsonObject.getString("job_benefits"));
                                dataModal.setCustomer_id(jsonObject.getString("customer_id"));
                                removejoblist.add(dataModal);
                            }
                            // Hidden only after the whole array has parsed.
                            avi_removejob.setVisibility(View.GONE);
                            adpter = new Remove_Job_Adapter(getActivity(), removejoblist);
                            removerecycler.setAdapter(adpter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        avi_removejob.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The stored user id is sent under the key "customer_id".
                params.put("customer_id", userid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }
}
