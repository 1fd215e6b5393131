/*
 * Loads every job from Config.get_job with a GET request and shows the jobs in a vertical
 * RecyclerView. The reply must be a JSON array of objects. Each object becomes a DataModal built
 * from ten string keys, and the adapter is attached once the whole array is parsed. The loading
 * indicator stays visible until parsing finishes or the request fails. On failure, the error
 * message is shown as a toast.
 */
package com.zallanex.kdx.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Adapter.view_job_adpter;
import com.zallanex.kdx.Custom.AppRequestQueue;
import com.zallanex.kdx.Custom.Config;
import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class view_job_fragment extends Fragment
{
    RecyclerView recyclerView;
    view_job_adpter adpter;
    AVLoadingIndicatorView avi_viewjob;
    /**
     * Created anew in each onCreateView, so returning to this screen does not append to an earlier
     * list.
     */
    List<DataModal>joblist;
    /**
     * A shared slot, but a new DataModal is assigned on each loop pass, so every list entry is a
     * separate object.
     */
    DataModal dataModal;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.fragment_view_job_fragment, container, false);
        avi_viewjob=(AVLoadingIndicatorView)view.findViewById(R.id.avi_viewjob);
        avi_viewjob.setIndicator("BallScaleMultipleIndicator");
        avi_viewjob.setVisibility(View.VISIBLE);
        recyclerView=(RecyclerView)view.findViewById(R.id.jobview_recycler);
        joblist=new ArrayList<>();
        // The request is only queued here. Volley delivers the reply on the main thread after this
        // method returns, so the layout manager set below is in place before the adapter is
        // attached.
        preparedata();
        RecyclerView.LayoutManager  lm=new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return view;
    }

    private void preparedata() {
        avi_viewjob.setVisibility(View.VISIBLE);
        StringRequest request=new StringRequest(Request.Method.GET, Config.get_job, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdf",response);
                try {
                    // A top-level JSON object rather than an array throws here and goes to the
                    // catch.
                    JSONArray jsonArray=new JSONArray(response);
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        dataModal=new DataModal();
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        // getString throws JSONException on any missing key, which jumps to the
                        // catch before the adapter is attached.
                        dataModal.setId(jsonObject.getString("id"));
                        dataModal.setJob_id(jsonObject.getString("job_id"));
                        dataModal.setJob_desc(jsonObject.getString("job_description"));
                        dataModal.setCompany_name(jsonObject.getString("company_name"));
                        dataModal.setCompany_contact(jsonObject.getString("company_contact"));
                        dataModal.setJob_benf(jsonObject.getString("job_benefits"));
                        dataModal.setCustomer_id(jsonObject.getString("customer_id"));
                        dataModal.setName(jsonObject.getString("name"));
                        dataModal.setContact(jsonObject.getString("contact"));
                        dataModal.setEmail(jsonObject.getString("email"));
                        joblist.add(dataModal);
                    }
                    avi_viewjob.setVisibility(View.GONE);
                    // The adapter gets the full list at once; an array of three objects gives
                    // three rows.
                    adpter=new view_job_adpter(getActivity(),joblist);
                    recyclerView.setAdapter(adpter);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                avi_viewjob.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        RequestQueue requestQueue= AppRequestQueue.get(getActivity());
        requestQueue.add(request);
    }

}
