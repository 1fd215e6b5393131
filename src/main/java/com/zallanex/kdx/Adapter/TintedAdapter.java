package com.zallanex.kdx.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.R;

import java.util.List;

/**
 * Order rows: job, date and due date.
 */
public class TintedAdapter extends RecyclerView.Adapter<TintedAdapter.MyViewHolder> {
    Context context;
    List<DataModal> orderlist;

    public TintedAdapter(Context context, List<DataModal> orderlist) {
        this.context = context;
        this.orderlist = orderlist;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView job, date, due;

        public MyViewHolder(View itemView) {
            super(itemView);
            job = (TextView) itemView.findViewById(R.id.row_title);
            date = (TextView) itemView.findViewById(R.id.row_detail);
            due = (TextView) itemView.findViewById(R.id.row_extra);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_text, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DataModal dm = orderlist.get(position);
        holder.job.setText(dm.getJob_po());
        holder.date.setText("Date: " + dm.getDate());
        holder.due.setText("Due: " + dm.getDue_date());
    }

    @Override
    public int getItemCount() {
        return orderlist.size();
    }
}
