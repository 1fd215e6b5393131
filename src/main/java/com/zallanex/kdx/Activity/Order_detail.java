package com.zallanex.kdx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Adapter.ProductAdapter;
import com.zallanex.kdx.Custom.AppRequestQueue;
import com.zallanex.kdx.Custom.Config;
import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The order just placed (its id is in preferences "order_id", key "order"): lists its products,
 * adds more through EditProductActivity, and sends it to ReviewOrderActivity. A reviewed order
 * (RESULT_OK) ends on the Thank-you screen.
 */
public class Order_detail extends AppCompatActivity {
    private static final int REVIEW = 1;
    RecyclerView product_recycler;
    Button add_product, review;
    String order_id;
    List<DataModal> productlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        order_id = getSharedPreferences("order_id", MODE_PRIVATE).getString("order", "");
        product_recycler = (RecyclerView) findViewById(R.id.order_detail_recycler);
        add_product = (Button) findViewById(R.id.order_detail_add);
        review = (Button) findViewById(R.id.order_detail_review);
        product_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        product_recycler.setItemAnimator(new DefaultItemAnimator());

        add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Order_detail.this, EditProductActivity.class);
                i.putExtra("order_id", order_id);
                i.putExtra("product_id", "add");
                startActivity(i);
            }
        });
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Order_detail.this, ReviewOrderActivity.class);
                i.putExtra("order_id", order_id);
                startActivityForResult(i, REVIEW);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on return from EditProductActivity.
        prepare_product();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REVIEW && resultCode == RESULT_OK) {
            startActivity(new Intent(this, Thankyou_activity.class));
            finish();
        }
    }

    private void prepare_product() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.getCustomerOrderDetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdf", response);
                try {
                    JSONArray array = new JSONArray(response);
                    productlist.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject JSOB = array.getJSONObject(i);
                        DataModal dmm = new DataModal();
                        dmm.setId(JSOB.getString("id"));
                        dmm.setProduct(JSOB.getString("product"));
                        dmm.setSize(JSOB.getString("size"));
                        dmm.setQty(JSOB.getString("quantity"));
                        dmm.setColor(JSOB.getString("color"));
                        productlist.add(dmm);
                    }
                    product_recycler.setAdapter(new ProductAdapter(Order_detail.this, productlist, 2));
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
                params.put("customer_id", order_id);
                return params;
            }
        };
        AppRequestQueue.get(this).add(stringRequest);
    }
}
