package com.zallanex.kdx.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallanex.kdx.Custom.DataModal;

import java.util.List;

/**
 * The sales reps' names for the spinner.
 */
public class spinner_adpter extends BaseAdapter {
    Context context;
    List<DataModal> saleslist;

    public spinner_adpter(Context context, List<DataModal> saleslist) {
        this.context = context;
        this.saleslist = saleslist;
    }

    @Override
    public int getCount() {
        return saleslist.size();
    }

    @Override
    public Object getItem(int i) {
        return saleslist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(saleslist.get(i).getName());
        return view;
    }
}
