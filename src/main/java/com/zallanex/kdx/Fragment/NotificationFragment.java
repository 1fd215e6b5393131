/*
 * Loads the signed-in customer's notifications from the server and shows them in a list, then
 * routes a tapped notification to the order screen. onCreateView sets up the spinner, reads the
 * stored user id, and starts prepare_data before the list has an adapter. The request runs
 * asynchronously: on success the JSON array becomes DataModal rows, and only then is the adapter
 * attached and the spinner hidden. A tap maps the row's flag to a MyOrder type and passes along
 * its order id and notification id.
 */
package com.zallanex.kdx.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Adapter.NotificationAdapter;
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

public class NotificationFragment extends Fragment {
    public NotificationFragment() {
        // Required empty public constructor
    }

    RecyclerView notification_recycler;
    /**
     * One list is shared by the response handler that fills it, the adapter that shows it and the
     * click listener that reads rows by position.
     */
    List<DataModal> notificationlist;
    NotificationAdapter notificationAdapter;
    /**
     * Scratch reference reused by the parsing loop; each row still gets a fresh object.
     */
    DataModal dm;

    SharedPreferences preferences;
    String userid;
    AVLoadingIndicatorView avi_notification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_current_order, container, false);
        // Stays visible until a response or error arrives.
        avi_notification = (AVLoadingIndicatorView) v.findViewById(R.id.avi_current);
        avi_notification.setIndicator("BallScaleMultipleIndicator");
        avi_notification.setVisibility(View.VISIBLE);
        preferences = getActivity().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE);
        // Falls back to "0" when no user id has been stored under "id", and that value is still
        // sent as customer_id.
        userid = preferences.getString("id", String.valueOf(0));

        notification_recycler = (RecyclerView) v.findViewById(R.id.current_recycler);

        // Must exist before prepare_data runs, because the response handler appends to it.
        notificationlist = new ArrayList<>();
        // Returns at once; the adapter is attached later in the response callback.
        prepare_data();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        notification_recycler.setLayoutManager(linearLayoutManager);
        notification_recycler.setItemAnimator(new DefaultItemAnimator());

        notification_recycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                notification_recycler, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Clears ViewCurrentOrder's shared flag before opening the order screen, as
                // MyOrder also does.
                ViewCurrentOrder.productflag = 0;
                // Flags "1" and "5" map to MyOrder type "1", flags "2", "3" and "4" map to type
                // "2", and any other flag does nothing. For example, flag "3" with order_id "42"
                // leads MyOrder to open ViewCurrentOrder with orderflag 1.
                if (notificationlist.get(position).getFlag().equalsIgnoreCase("5") || notificationlist.get(position).getFlag().equalsIgnoreCase("1")) {
                    Bundle args = new Bundle();

                    // getCustomer_id holds the row's "order_id" value, stored that way during
                    // parsing.
                    args.putString("order_id", notificationlist.get(position).getCustomer_id());
                    args.putString("abc", "1");
                    args.putString("notificationId", notificationlist.get(position).getId());
                    Fragment sub_fragment = new MyOrder();
                    sub_fragment.setArguments(args);
                    ReplaceFragment.replace_fragment(sub_fragment, getActivity());
                } else if (notificationlist.get(position).getFlag().equalsIgnoreCase("2") || notificationlist.get(position).getFlag().equalsIgnoreCase("3") || notificationlist.get(position).getFlag().equalsIgnoreCase("4")) {
                    Bundle args = new Bundle();

                    args.putString("abc", "2");
                    args.putString("notificationId", notificationlist.get(position).getId());
                    args.putString("order_id", notificationlist.get(position).getCustomer_id());
                    Fragment sub_fragment = new MyOrder();
                    sub_fragment.setArguments(args);
                    ReplaceFragment.replace_fragment(sub_fragment, getActivity());
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        return v;
    }

    private void prepare_data() {
        // Posts form fields from getParams; both callbacks are handled by the anonymous listeners
        // below.
        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.getNotificationList,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        Log.d("asdf", response);
                        try {
                            // The body must be a top-level JSON array; anything else throws, goes
                            // to the catch, and leaves the spinner showing.
                            JSONArray jsonArray = new JSONArray(response);

                            // An empty array shows the toast, skips the loop and still hides the
                            // spinner and attaches an empty adapter.
                            if (String.valueOf(jsonArray.length()).equalsIgnoreCase("0")) {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                dm = new DataModal();
                                JSONObject obj = jsonArray.getJSONObject(i);

                                // getString throws when a key is missing, so rows parsed before
                                // that stay in the list, but no adapter is attached and the
                                // spinner remains.
                                dm.setName(obj.getString("title"));
                                dm.setMessage(obj.getString("msg"));
                                dm.setFlag(obj.getString("flag"));
                                dm.setIsread(obj.getString("isRead"));
                                dm.setId(obj.getString("notificationId"));
                                dm.setCustomer_id(obj.getString("order_id"));
                                dm.setDate(obj.getString("notificationTime"));
                                notificationlist.add(dm);
                            }
                            avi_notification.setVisibility(View.GONE);
                            // Built once after all rows are added, so no change notification is
                            // needed.
                            notificationAdapter = new NotificationAdapter(getActivity(), notificationlist);
                            notification_recycler.setAdapter(notificationAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The spinner is hidden on failure too, and the toast is shown only while
                        // the fragment is still attached to an activity.
                        avi_notification.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the stored user id, or "0" when none is stored.
                params.put("customer_id", userid);

                return params;
            }
        };
        // Every call uses the app's one queue.
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        //Adding the string request to the queue
        requestQueue.add(postRequest);
    }

}
