/*
 * Shows the chat thread of one customer's order and lets the user post new messages. onCreateView
 * reads customer_id and orderflag from the arguments and the user id from preferences, then a
 * Handler keeps re-running call_view, which refetches the whole thread and rebuilds the list each
 * time. onDestroyView removes those callbacks. Insert_message posts the typed text and, on
 * success, clears the box and calls call_view at once; with orderflag 1 the input and send button
 * are hidden, leaving the thread read-only.
 */
package com.zallanex.kdx.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Adapter.ChatAdapter;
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

public class Que_AnsFragment extends Fragment {
    String customer_id, userid, message;
    SharedPreferences preferences;
    ListView messageview;
    ChatAdapter chatArrayAdapter;
    EditText msgedt;
    ImageButton imgbtn;
    int orderflag;
    /**
     * Replaced by a fresh list on each successful call_view rather than added to, so polling does
     * not duplicate messages.
     */
    List<DataModal> messagelist;
    DataModal dataModal;
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_que__ans, container, false);

        preferences = getActivity().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE);
        // The same "AndroidPref" id that the other screens read, or "0" when none is stored.
        userid = preferences.getString("id", String.valueOf(0));
        Bundle bundle1 = getArguments();
        customer_id = bundle1.getString("customer_id");
        orderflag = bundle1.getInt("orderflag");
        Log.d("order_id", customer_id + "  " + userid + "  " + String.valueOf(orderflag));
        messageview = (ListView) view.findViewById(R.id.messages_view);
        // Only the starting mode; after each load call_view sets the transcript mode and stacking
        // again, based on whether any messages came back.
        messageview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // Reload the chat every 2 seconds
        try {
            handler = new Handler();
            // The first reload runs about 500 ms after the view is built; each run then schedules
            // the next one 2000 ms later before it fetches, so a failing fetch does not end the
            // cycle.
            final int delay = 500;

            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        handler.postDelayed(this, 2000);
                        call_view();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, delay);
        } catch (NullPointerException handlerexception) {
            handlerexception.printStackTrace();
        }

        imgbtn = (ImageButton) view.findViewById(R.id.imgbtn);
        msgedt = (EditText) view.findViewById(R.id.message);

        // Read-only mode hides only the input and the send button; the periodic reload keeps
        // running, so the thread stays up to date.
        if (orderflag == 1) {
            imgbtn.setVisibility(View.GONE);
            msgedt.setVisibility(View.GONE);
        }

        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string blocks a send, so whitespace-only text is still posted; on
                // empty input, focus returns to the box instead.
                if (!msgedt.getText().toString().isEmpty()) {
                    Insert_message();
                } else {
                    msgedt.requestFocus();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the chat reload with the view; onCreateView starts a new one with the next view.
        handler.removeCallbacksAndMessages(null);
    }

    private void Insert_message() {
        // The error listener is empty, so a failed send shows nothing and leaves the text in the
        // box to try again.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.addChat,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response", response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                // getParams reads the EditText when Volley builds the request
                                // body, not when Insert_message runs, so the box is cleared only
                                // after the server reports success.
                                msgedt.setText("");
                                Toast.makeText(getActivity(), "Your Answer Is Send", Toast.LENGTH_SHORT).show();
                                // Refreshes at once instead of waiting up to 2 s for the next
                                // tick, so the sent message appears straight away.
                                call_view();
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
                params.put("sender_id", userid);
                params.put("order_id", customer_id);
                params.put("msg", msgedt.getText().toString());
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }

    private void call_view() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.getChat,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response", response);
                        JSONArray jsonArray = null;
                        try {
                            messagelist = new ArrayList<DataModal>();
                            jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                dataModal = new DataModal();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                message = jsonObject.getString("msg");
                                dataModal.setMessage(message);
                                // Every row gets the current user's id as well as its own
                                // sender_id, so ChatAdapter receives both values for each message.
                                dataModal.setId(userid);
                                dataModal.setCustomer_id(jsonObject.getString("sender_id"));
                                Log.d("message", message);
                                messagelist.add(dataModal);
                            }
                            // A new adapter on every load replaces the whole list with the fetched
                            // thread, with R.layout.right given as the row layout.
                            chatArrayAdapter = new ChatAdapter(getActivity(), R.layout.right, messagelist);
                            messageview.setAdapter(chatArrayAdapter);
                            // With zero messages the list uses normal mode and starts at the top;
                            // with, say, three messages it always scrolls and stacks from the
                            // bottom, so the latest message sits just above the input.
                            if (jsonArray.length() == 0) {
                                messageview.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                                messageview.setStackFromBottom(false);
                            } else {
                                messageview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                                messageview.setStackFromBottom(true);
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
                // The customer id goes as "order_id" and the user id as "sender_id", matching
                // get_count in ProductFragment.
                params.put("order_id", customer_id);
                params.put("sender_id", userid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }
}
