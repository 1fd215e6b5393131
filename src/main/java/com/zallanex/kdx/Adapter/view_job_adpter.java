package com.zallanex.kdx.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.Custom.ReplaceFragment;
import com.zallanex.kdx.Fragment.View_job_details;
import com.zallanex.kdx.R;

import java.util.List;

/**
 * Job rows: description, company and benefits. A tap opens View_job_details with the job's and
 * its poster's details.
 */
public class view_job_adpter extends RecyclerView.Adapter<view_job_adpter.MyViewHolder> {
    Context context;
    List<DataModal> joblist;

    public view_job_adpter(Context context, List<DataModal> joblist) {
        this.context = context;
        this.joblist = joblist;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView desc, company, benefits;

        public MyViewHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.row_title);
            company = (TextView) itemView.findViewById(R.id.row_detail);
            benefits = (TextView) itemView.findViewById(R.id.row_extra);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_text, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DataModal dm = joblist.get(position);
        holder.desc.setText(dm.getJob_desc());
        holder.company.setText(dm.getCompany_name());
        holder.benefits.setText(dm.getJob_benf());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("customer_id", dm.getCustomer_id());
                bundle.putString("customer_name", dm.getName());
                bundle.putString("customer_email", dm.getEmail());
                bundle.putString("customer_contact", dm.getContact());
                bundle.putString("job_desc", dm.getJob_desc());
                bundle.putString("company_name", dm.getCompany_name());
                bundle.putString("company_contact", dm.getCompany_contact());
                bundle.putString("job_benf", dm.getJob_benf());
                View_job_details fragment = new View_job_details();
                fragment.setArguments(bundle);
                ReplaceFragment.replace_fragment(fragment, (Activity) context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return joblist.size();
    }
}
