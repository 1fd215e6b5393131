package com.zallanex.kdx.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.R;

import java.util.List;

/**
 * Chat rows. Each row holds the viewer's id (getId) and the sender's id (getCustomer_id): the
 * viewer's own messages use the given layout (right), the others' R.layout.left.
 */
public class ChatAdapter extends ArrayAdapter<DataModal> {
    int resource;

    public ChatAdapter(Context context, int resource, List<DataModal> messagelist) {
        super(context, resource, messagelist);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataModal dm = getItem(position);
        int layout = dm.getId().equals(dm.getCustomer_id()) ? resource : R.layout.left;
        View row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) row.findViewById(R.id.chat_msg)).setText(dm.getMessage());
        return row;
    }
}
