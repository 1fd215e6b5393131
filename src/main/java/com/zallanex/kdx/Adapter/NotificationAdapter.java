package com.zallanex.kdx.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.R;

import java.util.List;

/**
 * Notification rows: title, message and time. Unread ones (isRead "0") are bold on a tinted row.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    Context context;
    List<DataModal> notificationlist;

    public NotificationAdapter(Context context, List<DataModal> notificationlist) {
        this.context = context;
        this.notificationlist = notificationlist;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, message, time;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_title);
            message = (TextView) itemView.findViewById(R.id.row_detail);
            time = (TextView) itemView.findViewById(R.id.row_extra);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_text, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DataModal dm = notificationlist.get(position);
        holder.title.setText(dm.getName());
        holder.message.setText(dm.getMessage());
        holder.time.setText(dm.getDate());
        boolean unread = dm.getIsread().equalsIgnoreCase("0");
        holder.title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setBackgroundResource(unread ? R.color.unread : R.color.read);
    }

    @Override
    public int getItemCount() {
        return notificationlist.size();
    }
}
