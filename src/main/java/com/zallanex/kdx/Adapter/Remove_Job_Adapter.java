package com.zallanex.kdx.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Custom.AppRequestQueue;
import com.zallanex.kdx.Custom.Config;
import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user's own jobs, each with a remove button that deletes the job on the server and then
 * drops its row.
 */
public class Remove_Job_Adapter extends RecyclerView.Adapter<Remove_Job_Adapter.MyViewHolder> {
    Context context;
    List<DataModal> joblist;

    public Remove_Job_Adapter(Context context, List<DataModal> joblist) {
        this.context = context;
        this.joblist = joblist;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView desc, company;
        Button remove;

        public MyViewHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.row_title);
            company = (TextView) itemView.findViewById(R.id.row_detail);
            remove = (Button) itemView.findViewById(R.id.row_remove);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_job_remove, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DataModal dm = joblist.get(position);
        holder.desc.setText(dm.getJob_desc());
        holder.company.setText(dm.getCompany_name());
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove_job(dm);
            }
        });
    }

    private void remove_job(final DataModal dm) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.delete_job, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdf", response);
                try {
                    if (!new JSONObject(response).getBoolean("error")) {
                        int position = joblist.indexOf(dm);
                        joblist.remove(position);
                        notifyItemRemoved(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", dm.getId());
                return params;
            }
        };
        AppRequestQueue.get(context).add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return joblist.size();
    }
}
