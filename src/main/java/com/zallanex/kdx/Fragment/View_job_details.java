/*
 * Displays job and customer details taken entirely from the fragment arguments; nothing is
 * fetched. The caller must set arguments containing company_name and company_contact, because
 * their values are dereferenced before use.
 */
package com.zallanex.kdx.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallanex.kdx.R;

public class View_job_details extends Fragment {
    TextView customer_name,customer_contact,customer_email,job_desc,job_benf,view_cname,view_ccontact;
    String customer_id;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_view_job_details,container,false);
        job_desc = (TextView)v.findViewById(R.id.view_job_desc);
        customer_name = (TextView)v.findViewById(R.id.view_name);
        customer_contact = (TextView)v.findViewById(R.id.view_contact);
        customer_email = (TextView)v.findViewById(R.id.view_email);
        job_benf = (TextView)v.findViewById(R.id.view_job_benf);
        view_cname = (TextView)v.findViewById(R.id.view_comp_name);
        view_ccontact = (TextView)v.findViewById(R.id.view_company_con);

        Bundle bundle = this.getArguments();
        // getArguments() is used directly, so the fragment expects its arguments to be set before
        // it is shown.
        customer_id = bundle.getString("customer_id");
        customer_name.setText(bundle.getString("customer_name"));
        customer_email.setText(bundle.getString("customer_email"));
        customer_contact.setText(bundle.getString("customer_contact"));
        job_desc.setText(bundle.getString("job_desc"));
        // A value equal to the text "null", compared ignoring case, leaves the company fields as
        // laid out instead of showing that word.
        if(!bundle.getString("company_name").equalsIgnoreCase("null")){
            view_cname.setText(bundle.getString("company_name"));
        }
        if(!bundle.getString("company_contact").equalsIgnoreCase("null")){
            view_ccontact.setText(bundle.getString("company_contact"));
        }
       // Any other missing key only yields null text, which a TextView shows as empty.
       job_benf.setText(bundle.getString("job_benf"));

        return v;
    }
}
