package com.zallanex.kdx.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallanex.kdx.Activity.EditProductActivity;
import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.R;

import java.util.List;

/**
 * Rows of product, size, quantity and colour. With flag 2 a tap on a row opens EditProductActivity
 * for that product; with 1 the taps are left to the screen's own RecyclerTouchListener.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
    Context context;
    List<DataModal> productlist;
    int flag;

    public ProductAdapter(Context context, List<DataModal> productlist, int flag) {
        this.context = context;
        this.productlist = productlist;
        this.flag = flag;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView product, size, qty, color;

        public MyViewHolder(View itemView) {
            super(itemView);
            product = (TextView) itemView.findViewById(R.id.row_product);
            size = (TextView) itemView.findViewById(R.id.row_size);
            qty = (TextView) itemView.findViewById(R.id.row_qty);
            color = (TextView) itemView.findViewById(R.id.row_color);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_product, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DataModal dm = productlist.get(position);
        holder.product.setText(dm.getProduct());
        holder.size.setText(dm.getSize());
        holder.qty.setText(dm.getQty());
        holder.color.setText(dm.getColor());
        if (flag == 2) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, EditProductActivity.class);
                    i.putExtra("order_id", ((Activity) context).getIntent().getStringExtra("order_id"));
                    i.putExtra("product_id", dm.getId());
                    context.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return productlist.size();
    }
}
