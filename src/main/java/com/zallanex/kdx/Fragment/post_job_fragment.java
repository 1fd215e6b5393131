/*
 * Collects a job description, company name, company contact and benefits, then posts them with a
 * click-time job id and the saved user id as form parameters to Config.post_job through Volley.
 * While the request runs, the loading indicator shows and the window ignores touches. A JSON reply
 * with "error" false shows a toast and swaps in remove_post_view_job. An "error" of true, an
 * unparsable reply or a network error only hides the indicator and restores touch.
 */
package com.zallanex.kdx.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class post_job_fragment extends Fragment
{
    /**
     * Read twice: once for the empty check on click, and again when Volley builds the request body
     * in getParams.
     */
    EditText jobdesription,compname,compcontact,benefit;
    Button submit;
    /**
     * job_id is rebuilt on every click; user_id is read once when the view is created.
     */
    String job_id,user_id;
    SharedPreferences preferences;
    AVLoadingIndicatorView indicatorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.fragment_post_job_fragment, container, false);
        jobdesription=(EditText)view.findViewById(R.id.jobdesc);
        compname=(EditText)view.findViewById(R.id.compname);
        compcontact=(EditText)view.findViewById(R.id.compcontact);
        benefit=(EditText)view.findViewById(R.id.job_benefit);
        submit=(Button)view.findViewById(R.id.sbmit_btn);
        indicatorView=(AVLoadingIndicatorView)view.findViewById(R.id.avi_post);
        preferences=getActivity().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE);
        // With no "id" saved, user_id is "0", as every other reader of "id" has it.
        user_id=preferences.getString("id",String.valueOf(0));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The id is the click time in milliseconds, so a click at millisecond 1234 gives
                // "job_1234". It is set before the check below, so a rejected click still replaces
                // it.
                job_id="job_"+System.currentTimeMillis();
                // All four fields must be non-empty. isEmpty does not trim, so text of only spaces
                // passes.
                if (!jobdesription.getText().toString().isEmpty() && !compcontact.getText().toString().isEmpty()
                        && !compname.getText().toString().isEmpty() && !benefit.getText().toString().isEmpty())
                {
                    // The id goes in as a parameter, and getParams uses that captured value rather
                    // than the field.
                    callservice(job_id);
                }
                else
                {
                    Toast.makeText(getActivity(), "please fill all feilds", Toast.LENGTH_LONG).show();
                }
            }
        });


        return view;
    }

    private void callservice(final String job_id) {
        indicatorView.setVisibility(View.VISIBLE);
        // Blocks touches, including a second submit, while the request runs; every callback path
        // below, and leaving the form (onDestroyView), clears this flag, or the screen stays frozen.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The reply is expected to be a JSON object with a boolean "error" key.
        StringRequest request=new StringRequest(Request.Method.POST, Config.post_job, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdf",response);
                // The user left the form while the job was being posted; onDestroyView has given
                // touch back.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // getBoolean throws if "error" is missing or not a boolean, which lands in the
                    // catch below.
                    if (!obj.getBoolean("error")) {
                        Toast.makeText(getActivity(), "You Have Successfully Posted a Job", Toast.LENGTH_LONG).show();
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        indicatorView.setVisibility(View.GONE);
                        // The indicator and touch block are cleared first, so the menu screen that
                        // replaces this form is usable.
                        ReplaceFragment.replace_fragment(new remove_post_view_job(),getActivity());
                    } else {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        indicatorView.setVisibility(View.GONE);
                    }
                } catch (JSONException j) {
                    // A reply that is not valid JSON gets no toast; the form simply becomes usable
                    // again.
                    j.printStackTrace();
                    indicatorView.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (getActivity() == null) {
                    return;
                }
                indicatorView.setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> hashMap=new HashMap<>();
                hashMap.put("job_description",jobdesription.getText().toString());
                hashMap.put("company_name",compname.getText().toString());
                hashMap.put("company_contact",compcontact.getText().toString());
                hashMap.put("job_benefits",benefit.getText().toString());
                hashMap.put("job_id",job_id);
                // user_id is "0" when no "id" was saved.
                hashMap.put("customer_id",user_id);
                return hashMap;
            }
        };
        // Each submit goes on the app's one request queue.
        RequestQueue requestQue = AppRequestQueue.get(getActivity());
        requestQue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving while a job is being posted must not leave the window untouchable.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

}
