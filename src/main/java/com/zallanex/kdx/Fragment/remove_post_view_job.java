/*
 * Shows a menu of three buttons, each of which swaps in a new fragment through ReplaceFragment:
 * the job posting form, the job removal screen and the job list. The posting form returns here
 * after a successful post.
 */
package com.zallanex.kdx.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zallanex.kdx.Custom.ReplaceFragment;
import com.zallanex.kdx.R;

public class remove_post_view_job extends Fragment
{
    Button postjob,removejob,viewjob;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.fragment_remove_post_view_job, container, false);
        postjob=(Button)view.findViewById(R.id.post_btn);
        removejob=(Button)view.findViewById(R.id.remove_btn);
        viewjob=(Button)view.findViewById(R.id.viewpost_btn);

        postjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A new instance is made on each press, so the form always opens with empty
                // fields.
                ReplaceFragment.replace_fragment(new post_job_fragment(),getActivity());
            }
        });

        removejob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ReplaceFragment.replace_fragment(new Remove_job_Fragment(),getActivity());
            }
        });

        viewjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replace_fragment(new view_job_fragment(),getActivity());
            }
        });

        return view;
    }
}
