/*
 * Reads its three arguments, and for an existing product posts the product id to get_product to
 * prefill the four fields. Save checks that every field has text, then save_product picks the add
 * or update endpoint from the same "add" test and posts the field values. On a reply whose "error"
 * is false, it toasts and either pops the back stack or finishes the activity. Both requests go
 * through the shared request queue, and their replies land in callbacks that write to the views
 * captured in onCreateView.
 */
package com.zallanex.kdx.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Custom.AppRequestQueue;
import com.zallanex.kdx.Custom.Config;
import com.zallanex.kdx.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form of one product of an order. Arguments: "order_id", the product's id or "add" for a new one,
 * and "customer_id", the order's id. Saving adds or updates the product on the server, then goes
 * back.
 */
public class ProductDetailFragment extends Fragment {
    EditText product, size, quantity, color;
    Button save;
    String product_id, order_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_product_detail, container, false);
        product = (EditText) v.findViewById(R.id.detail_product);
        size = (EditText) v.findViewById(R.id.detail_size);
        quantity = (EditText) v.findViewById(R.id.detail_quantity);
        color = (EditText) v.findViewById(R.id.detail_color);
        save = (Button) v.findViewById(R.id.detail_save);
        Bundle bundle = getArguments();
        product_id = bundle.getString("order_id");
        order_id = bundle.getString("customer_id");
        // The "add" check ignores case. Only an existing product is fetched, so a new form starts
        // empty.
        if (!product_id.equalsIgnoreCase("add")) {
            get_product();
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test is isEmpty, so a field holding only spaces counts as filled.
                if (product.getText().toString().isEmpty() || size.getText().toString().isEmpty()
                        || quantity.getText().toString().isEmpty() || color.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please fill all fields!", Toast.LENGTH_SHORT).show();
                } else {
                    save_product();
                }
            }
        });
        return v;
    }

    private void get_product() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.get_product, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdf", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The fields are filled only when "error" is false. A reply missing any key
                    // throws, and the exception is only printed.
                    if (!jsonObject.getBoolean("error")) {
                        product.setText(jsonObject.getString("product"));
                        size.setText(jsonObject.getString("size"));
                        quantity.setText(jsonObject.getString("quantity"));
                        color.setText(jsonObject.getString("color"));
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
                params.put("id", product_id);
                return params;
            }
        };
        AppRequestQueue.get(getActivity()).add(stringRequest);
    }

    /**
     * A new product is added to the order under "customer_id"; an existing one is updated by its
     * "id".
     */
    private void save_product() {
        // The flag is worked out once and captured as final, so the URL choice and getParams below
        // always agree.
        final boolean add = product_id.equalsIgnoreCase("add");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, add ? Config.add_product : Config.update_product, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdf", response);
                try {
                    // Only a reply with "error" false toasts and navigates away. Any other reply
                    // leaves the form open as it is.
                    if (!new JSONObject(response).getBoolean("error")) {
                        Toast.makeText(getActivity(), "Product Saved", Toast.LENGTH_SHORT).show();
                        // Back to what opened the form: the screen under it, or EditProductActivity's caller.
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        } else {
                            getActivity().finish();
                        }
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
                // For example, product_id "add" sends customer_id=<order id> to add_product, while
                // product_id "42" sends id=42 to update_product.
                if (add) {
                    params.put("customer_id", order_id);
                } else {
                    params.put("id", product_id);
                }
                // Volley calls getParams when it builds the body, so these texts are read at send
                // time, not at the moment of the click.
                params.put("product", product.getText().toString());
                params.put("size", size.getText().toString());
                params.put("quantity", quantity.getText().toString());
                params.put("color", color.getText().toString());
                return params;
            }
        };
        AppRequestQueue.get(getActivity()).add(stringRequest);
    }
}
