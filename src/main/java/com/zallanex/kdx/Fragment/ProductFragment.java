/*
 * Shows the product lines of one customer order and lets the user unlock editing, open a line's
 * details, open the question-and-answer chat or confirm the order. onCreateView reads the customer
 * id, job, due text and orderflag from the fragment arguments and the user id from the
 * "AndroidPref" preferences. It then calls prepare_product, which fetches the lines and attaches
 * the adapter when the response arrives. While the view exists, a Handler keeps re-running
 * get_count to show or hide the unread-chat badge, and onDestroyView removes those callbacks.
 * Confirm goes through confirm_data, which on success opens Thankyou_activity and finishes the
 * host activity; an orderflag of 1 makes the whole screen read-only.
 */
package com.zallanex.kdx.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Activity.Thankyou_activity;
import com.zallanex.kdx.Adapter.ProductAdapter;
import com.zallanex.kdx.Custom.AppRequestQueue;
import com.zallanex.kdx.Custom.ClickListener;
import com.zallanex.kdx.Custom.Config;
import com.zallanex.kdx.Custom.DataModal;
import com.zallanex.kdx.Custom.RecyclerTouchListener;
import com.zallanex.kdx.Custom.ReplaceFragment;
import com.zallanex.kdx.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductFragment extends Fragment {
    /**
     * Set in onCreateView from the arguments and preferences, then read later by the click
     * listeners and by the getParams builders of every request.
     */
    String job, due, customer_id, userid;
    /**
     * A value of 1 means read-only: the Edit and Confirm buttons are hidden and row taps do
     * nothing; getInt gives 0 when the key is missing, which counts as editable.
     */
    int orderflag;
    DataModal dmm;
    /**
     * Filled only by prepare_product's response, in array order, so a RecyclerView position
     * indexes straight into it when a row is tapped.
     */
    List<DataModal> productlist;
    TextView jobdata, duedata, view_que, badge_notification_1;
    ProductAdapter productAdapter;
    Button edit, confirm;
    String question;
    RecyclerView product_recycler;
    AVLoadingIndicatorView avi_confirm;
    SharedPreferences preferences;
    /**
     * Gate for opening product details; the Edit button sets it to true, and nothing in this class
     * sets it back to false.
     */
    boolean touch = false;
    ImageView blink_img;
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_product, container, false);
        Bundle bundle = getArguments();
        // userid falls back to "0" when no "id" key is stored.
        preferences = getActivity().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE);
        userid = preferences.getString("id", String.valueOf(0));
        // getArguments() must return a bundle here, because a null bundle throws before any view
        // is set up.
        customer_id = bundle.getString("customer_id");
        job = bundle.getString("job");
        due = bundle.getString("due");
        orderflag = bundle.getInt("orderflag");
        Log.d("order_id", customer_id + "  " + userid + "  " + job + "  " + due + "  " + String.valueOf(orderflag));

        product_recycler = (RecyclerView) view.findViewById(R.id.product_recycler);
        badge_notification_1 = (TextView) view.findViewById(R.id.badge_notification_1);
        avi_confirm = (AVLoadingIndicatorView) view.findViewById(R.id.avi_confirm);
        view_que = (TextView) view.findViewById(R.id.view_que);
        blink_img = (ImageView) view.findViewById(R.id.blink_img);
        jobdata = (TextView) view.findViewById(R.id.job);
        duedata = (TextView) view.findViewById(R.id.due);

        // Sets ViewCurrentOrder's static productflag to 1 each time this view is built.
        ViewCurrentOrder.productflag = 1;

        jobdata.setText(job);
        duedata.setText(due);
        avi_confirm.setIndicator("BallScaleMultipleIndicator");

        product_recycler.setEnabled(false);
        confirm = (Button) view.findViewById(R.id.confirm);
        edit = (Button) view.findViewById(R.id.edit);

        if (orderflag == 1) {
            confirm.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        }

        productlist = new ArrayList<DataModal>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        product_recycler.setLayoutManager(linearLayoutManager);
        product_recycler.setItemAnimator(new DefaultItemAnimator());
        // Starts an async fetch; the adapter is attached only in the response callback, so the
        // list shows no rows until then.
        prepare_product();
        product_recycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), product_recycler, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // In read-only mode taps are dropped before the Edit gate is checked, so no toast
                // appears either.
                if (orderflag != 1) {
                    if (touch) {
                        Bundle bundle = new Bundle();
                        // The tapped row's id goes on as "order_id", with the customer id and
                        // question, to ProductDetailFragment.
                        bundle.putString("order_id", productlist.get(position).getId());
                        bundle.putString("customer_id", customer_id);
                        bundle.putString("question", question);
                        Fragment fragment = new ProductDetailFragment();
                        fragment.setArguments(bundle);
                        ReplaceFragment.replace_fragment(fragment, getActivity());
                    } else {
                        Toast.makeText(getActivity(), "Click Edit Button If You Want To Edit", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlocks row taps for the rest of this view's life; the order can be confirmed
                // without pressing Edit.
                touch = true;
                Toast.makeText(getActivity(), "Now You Are Able To Edit", Toast.LENGTH_LONG).show();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm_data();
            }
        });

        view_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderflag is passed on so the chat screen is read-only whenever this order is.
                Bundle bundle1 = new Bundle();
                bundle1.putString("customer_id", customer_id);
                bundle1.putInt("orderflag", orderflag);
                Fragment queFragment = new Que_AnsFragment();
                queFragment.setArguments(bundle1);
                ReplaceFragment.replace_fragment(queFragment, getActivity());
            }
        });

        // Poll the unread chat count every 2 seconds
        try {
            handler = new Handler();
            // Applies to the first poll only: get_count first runs about 500 ms after the view is
            // built, and each later run comes 2000 ms after the previous one.
            final int delay = 500;

            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // The next run is scheduled before the request is sent, so an exception
                        // from get_count does not break the cycle.
                        handler.postDelayed(this, 2000);
                        get_count();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, delay);
        } catch (NullPointerException handlerexception) {
            handlerexception.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the unread-count poll with the view; onCreateView starts a new one with the next view.
        handler.removeCallbacksAndMessages(null);
    }

    private void get_count() {
        // Posts to Config.getChatCount; the error listener is empty, so a failed poll changes
        // nothing and the next tick just tries again.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.getChatCount,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response", response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                Log.d("asdfg", jsonObject.getString("count"));
                                // The count arrives as a string: "3" shows the badge and "0" hides
                                // it; a non-numeric value throws and is caught below, and an error
                                // of true skips this branch, leaving the badge as it was in both
                                // cases.
                                if (Integer.valueOf(jsonObject.getString("count")) > 0) {
                                    badge_notification_1.setVisibility(View.VISIBLE);
                                } else {
                                    badge_notification_1.setVisibility(View.GONE);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The customer id goes under the key "order_id", the same pairing Que_AnsFragment
                // uses for its chat requests.
                params.put("order_id", customer_id);
                params.put("sender_id", userid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }

    private void confirm_data() {
        // The spinner is hidden only on success or on a network error; when the reply has error
        // true or cannot be parsed, it stays visible.
        avi_confirm.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.updateOrderStatus,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("asdf", response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                avi_confirm.setVisibility(View.GONE);
                                Intent intent = new Intent(getActivity(), Thankyou_activity.class);
                                startActivity(intent);
                                // Finishing the host activity takes this screen off the back
                                // stack, so Back from the thank-you screen does not return here.
                                getActivity().finish();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        avi_confirm.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("customer_id", customer_id);
                // Only the customer id and the fixed status value "6" are posted; the product
                // lines are not sent.
                params.put("status", "6");
                return params;
            }
        };
        // A maximum retry count of -1 leaves Volley no retry attempt, so each tap sends the status
        // change at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }

    private void prepare_product() {
        // Fetches the order's lines by customer id; the reply must be a JSON array of objects that
        // each have id, product, size, quantity and color.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.getCustomerOrderDetail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("asdf", response);
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(response);

                            // For example, a two-element array yields two DataModal rows appended
                            // in order; if any element lacks a key, getString throws, the loop
                            // stops and no adapter is set, so even rows parsed before it are not
                            // shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                dmm = new DataModal();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                dmm.setId(jsonObject.getString("id"));
                                dmm.setProduct(jsonObject.getString("product"));
                                dmm.setSize(jsonObject.getString("size"));
                                dmm.setQty(jsonObject.getString("quantity"));
                                dmm.setColor(jsonObject.getString("color"));
                                productlist.add(dmm);
                            }
                            // The third argument, 1, is passed to ProductAdapter as it stands.
                            productAdapter = new ProductAdapter(getActivity(), productlist, 1);
                            product_recycler.setAdapter(productAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("customer_id", customer_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }
}
