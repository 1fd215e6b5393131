/*
 * Lets a signed-in customer fill in and send an order form, then opens the order detail screen
 * with the id the server returns. onCreateView prefills name and phone from the "AndroidPref"
 * preferences and wires the listeners. The date picker fills due_date and swaps the due-time
 * spinner's choices by how late it is today. The spinner listener turns the chosen slot into
 * due_dates. submit_data checks the fields against rad_status and flag before call_service posts
 * everything with Volley, blocking touch until a reply or error comes back. These callbacks share
 * the fields, so due_dates, rad_status and flag always hold whatever the user last picked.
 */
package com.zallanex.kdx.Fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallanex.kdx.Activity.Order_detail;
import com.zallanex.kdx.Custom.AppRequestQueue;
import com.zallanex.kdx.Custom.Config;
import com.zallanex.kdx.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class Order extends Fragment {
    View view;
    EditText customer_name;
    EditText phone_no;
    EditText job_po;
    EditText addaress;
    EditText instruction;
    EditText due_date;
    Button submit;
    Spinner due_time;
    RelativeLayout order_lay;
    AVLoadingIndicatorView avi_submit;
    SharedPreferences preferences;
    String userid;
    String address_details;
    String username;

    String user_contact;
    /**
     * Chosen day and time as "MM-dd-yyyy HH:mm:ss", rebuilt by the spinner listener on each
     * matching selection and sent as duedate with its dashes turned into slashes.
     */
    String due_dates;
    String AM_PM;
    /**
     * Set by the radio group: 0 for its first button, 1 for any other. It is sent as "delivery"
     * and decides whether submit_data requires the address field.
     */
    int rad_status;
    /**
     * Time the view was created, as "MM/dd/yyyy HH:mm:ss". It is sent as the order's date, so it
     * does not move forward while the form stays open.
     */
    String currentdatee;
    /**
     * Labels of the due-time choices last computed by the date picker's listener.
     */
    String time[];
    /**
     * Taken once when the fragment object is built; it gives the picker its starting day and,
     * rounded down to midnight, its earliest selectable day.
     */
    Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date;
    /**
     * Id from the last successful reply, also saved to the "order_id" preferences under the key
     * "order".
     */
    String order_id = "";
    String speinstruction = "";
    /**
     * submit_data only proceeds while this is 0. Choosing a future date in the picker sets it to 0,
     * and a day with no time slot left sets it to 1.
     */
    int flag = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_order, container, false);
        // The 24-hour HH here matches the times the spinner listener builds, so "date" and
        // "duedate" share one layout once the dashes in duedate become slashes.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        currentdatee = dateFormat.format(cal.getTime());
        Log.d("date", currentdatee);


        preferences = getActivity().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE);
        // With no saved id the user id falls back to "0". Name and contact fall back to empty
        // text, which leaves those fields blank and fails submit_data's check until the user types
        // them.
        userid = preferences.getString("id", String.valueOf(0));
        username = preferences.getString("name", "");
        user_contact = preferences.getString("contact", "");

        Log.d("user_id", userid);
        job_po = (EditText) view.findViewById(R.id.input_job_po);
        order_lay = (RelativeLayout) view.findViewById(R.id.order_lay);
        instruction = (EditText) view.findViewById(R.id.input_special_instruction);
        phone_no = (EditText) view.findViewById(R.id.input_Phone);
        avi_submit = (AVLoadingIndicatorView) view.findViewById(R.id.avi_submit);
        avi_submit.setIndicator("BallScaleMultipleIndicator");
        addaress = (EditText) view.findViewById(R.id.input_address);
        customer_name = (EditText) view.findViewById(R.id.input_customer);
        customer_name.setText(username);
        phone_no.setText(user_contact);
        due_date = (EditText) view.findViewById(R.id.input_Duedate);
        due_time = (Spinner) view.findViewById(R.id.input_Duetime);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                submit_data();
            }
        });
        due_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Datepicker();


            }
        });
        // Radiobuttonclick looks the radio group up through view, so it must run after the inflate
        // above.
        Radiobuttonclick();
        Phonevalidation();
        // Returning false leaves the touch unconsumed; tapping empty space in the layout only
        // hides the keyboard.
        order_lay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(view);

                return false;
            }
        });


        // Each selection rebuilds due_dates from the date text and the label. Relative labels add
        // to the current clock time, fixed labels set a time of day, and a label matching none of
        // the cases leaves due_dates as it was.
        due_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("date", due_time.getSelectedItem().toString());
                Calendar c = Calendar.getInstance();
                // HH is 24-hour, as in "date", so a 1pm slot formats as 13:00:00.
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                // matches takes the whole label as a pattern; these labels hold no regex
                // characters, so each test acts as an exact comparison. Example: "30 minute"
                // picked at 10:15:30 gives the date text plus "10:45:30".
                if (due_time.getSelectedItem().toString().matches("30 minute")) {

                    c.add(Calendar.MINUTE, 30);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());


                    Log.d("dates", due_dates);
                } else if (due_time.getSelectedItem().toString().matches("1 Hour")) {

                    // Adding one HOUR to 10:15:30 yields "11:15:30". Only the time is formatted,
                    // so the date part always comes from the picked day's text.
                    c.add(Calendar.HOUR, 1);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);
                } else if (due_time.getSelectedItem().toString().matches("2 Hour")) {

                    c.add(Calendar.HOUR, 2);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);
                } else if (due_time.getSelectedItem().toString().matches("7am")) {

                    // For fixed slots only the time fields are set on c. Its own date is never
                    // printed, so only the time of day joins the date text.
                    c.set(Calendar.HOUR, 7);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.AM);

                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);
                } else if (due_time.getSelectedItem().toString().matches("8am")) {
                    c.set(Calendar.HOUR, 8);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.AM);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());

                    Log.d("dates", due_dates);

                } else if (due_time.getSelectedItem().toString().matches("9am")) {
                    c.set(Calendar.HOUR, 9);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.AM);

                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);

                } else if (due_time.getSelectedItem().toString().matches("10am")) {
                    c.set(Calendar.HOUR, 10);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.AM);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);
                } else if (due_time.getSelectedItem().toString().matches("11am")) {
                    c.set(Calendar.HOUR, 11);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.AM);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);
                } else if (due_time.getSelectedItem().toString().matches("12pm")) {
                    // HOUR 12 is outside 0–11, but a lenient Calendar adds it to the AM half: hour
                    // 12 with AM gives HOUR_OF_DAY 12, formatted as "12:00:00", which is noon.
                    c.set(Calendar.HOUR, 12);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.AM);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);

                } else if (due_time.getSelectedItem().toString().matches("1pm")) {
                    c.set(Calendar.HOUR, 1);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.PM);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);

                } else if (due_time.getSelectedItem().toString().matches("2pm")) {
                    c.set(Calendar.HOUR, 2);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.PM);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);

                } else if (due_time.getSelectedItem().toString().matches("3pm")) {
                    c.set(Calendar.HOUR, 3);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.PM);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);

                } else if (due_time.getSelectedItem().toString().matches("4pm")) {
                    c.set(Calendar.HOUR, 4);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.PM);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);


                } else if (due_time.getSelectedItem().toString().matches("5pm")) {
                    c.set(Calendar.HOUR, 5);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.PM);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);
                } else if (due_time.getSelectedItem().toString().matches("6pm")) {
                    c.set(Calendar.HOUR, 6);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.AM_PM, Calendar.PM);
                    due_dates = due_date.getText().toString() + " " + df.format(c.getTime());
                    Log.d("dates", due_dates);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    /**
     * Validates the form against the chosen mode. With rad_status 0 the address is not needed;
     * otherwise it must be filled. Both paths also require flag 0, so a day without slots shows
     * the same "Please fill all fields!" toast. Job PO and instruction may be left empty.
     */
    private void submit_data() {

        Log.d("asdf", speinstruction);
        if (rad_status == 0) {
            if (!customer_name.getText().toString().isEmpty() && !phone_no.getText().toString().isEmpty() && !due_date.getText().toString().isEmpty() && flag == 0) {
                // Cleared so that an address typed earlier is not sent while the address field is
                // hidden.
                address_details = "";
                call_service();
            } else {
                Toast.makeText(getActivity(), "Please fill all fields!", Toast.LENGTH_SHORT).show();
            }

        } else {
            if (!customer_name.getText().toString().isEmpty() && !phone_no.getText().toString().isEmpty() && !addaress.getText().toString().isEmpty() && !due_date.getText().toString().isEmpty() && flag == 0) {
                address_details = addaress.getText().toString();
                call_service();

            } else {
                Toast.makeText(getActivity(), "Please fill all fields!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The window is made untouchable until a reply arrives. Every outcome (success, unparsable
     * reply, network error) and leaving the form (onDestroyView) clear FLAG_NOT_TOUCHABLE, and any
     * new path must do the same or the screen stays frozen.
     */
    private void call_service() {
        avi_submit.setVisibility(View.VISIBLE);
        // Block touches while the order is being submitted
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Volley delivers both listeners on the main thread, where views and the window may be
        // changed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.customer_detail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdfrespone", response);
                // The user left the form while it was being sent; onDestroyView has given touch back.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // A reply that is not JSON, or lacks an "order_id" string, throws into the
                    // catch below. That catch only hides the indicator and restores touch, so the
                    // user stays on the form with no message.
                    JSONObject respObjet = new JSONObject(response);
                    order_id = respObjet.getString("order_id");
                    Log.d("asdf", order_id);
                    // commit writes synchronously, so the id is stored before Order_detail is
                    // started.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("order_id", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("order", order_id);
                    editor.commit();
                    avi_submit.setVisibility(View.GONE);
                    // Touch is given back before leaving; otherwise the window would stay
                    // untouchable when the user returns.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Intent order_detail = new Intent(getActivity(), Order_detail.class);
                    // The pop is queued rather than run at once, so the fragment is still attached
                    // when startActivity runs on the next line.
                    getActivity().getFragmentManager().popBackStack();
                    startActivity(order_detail);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    avi_submit.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                avi_submit.setVisibility(View.GONE);

                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley reads these when it builds the request body, so the text comes from the
                // views at send time. delivery is "0" or "1", and address is the value captured in
                // submit_data.
                Map<String, String> params = new HashMap<String, String>();


                params.put("customer_name", customer_name.getText().toString());
                params.put("customer_id", userid);
                params.put("phone", phone_no.getText().toString());
                params.put("job_po", job_po.getText().toString());
                params.put("delivery", String.valueOf(rad_status));
                params.put("address", address_details);
                params.put("date", currentdatee);
                // Turns the picker's dashes into slashes, so "MM-dd-yyyy HH:mm:ss" becomes
                // "MM/dd/yyyy HH:mm:ss", the same layout as date.
                params.put("duedate", due_dates.replace("-", "/"));
                params.put("instruction", instruction.getText().toString());


                return params;
            }
        };
        // Every submission goes on the app's one RequestQueue.
        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving while an order is being sent must not leave the window untouchable.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void Phonevalidation() {

        int phonenumber = phone_no.getText().toString().length();
    }

    /**
     * Uses the position of the checked button inside the group, not its id. The first child
     * selects 0 and hides the address field; any later child selects 1 and shows it. rad_status
     * keeps its initial 0 until the user changes the selection.
     */
    private void Radiobuttonclick() {
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.radioGroup);
        rg.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the RadioButton selected
                        switch (rg.indexOfChild(
                                rg.findViewById(checkedId))) {

                            case 0:
                                rad_status = 0;
                                addaress.setVisibility(View.GONE);
                                break;
                            default:
                                rad_status = 1;
                                addaress.setVisibility(View.VISIBLE);
                                break;

                        }
                    }
                });
    }

    /**
     * Opens a date dialog whose listener stores the picked day in due_date and refills the
     * spinner. A new listener is built on each open and replaces the date field.
     */
    private void Datepicker() {
        date = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so a March pick arrives as 2 and becomes "3-…". Parsing
                // with MM-dd-yyyy and formatting back pads it, so "3-7-…" turns into "03-07-…".
                String dateselected = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
                String inputPattern = "MM-dd-yyyy";
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                try {
                    // The parsed Date is local midnight at the start of the picked day.
                    Date date = inputFormat.parse(dateselected);
                    due_date.setText(inputFormat.format(date));
                    due_time.performClick();
                    Date c = Calendar.getInstance().getTime();

                    // The dialog's minimum is today, so a picked midnight later than now can only
                    // be a later day. Today's midnight is already past, which sends today to the
                    // else branch, where the slots depend on the current hour.
                    if (date.compareTo(c) > 0) {
                        flag = 0;
                        time = new String[]{"9am", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};
                    } else {
                        Calendar mcurrentTime = Calendar.getInstance();
                        // HOUR runs 0–11 and AM_PM 0 means am, so midnight reads as hour 0 with
                        // "am" and noon as hour 0 with "pm".
                        int hour = mcurrentTime.get(Calendar.HOUR);
                        int minute = mcurrentTime.get(Calendar.MINUTE);
                        if (mcurrentTime.get(Calendar.AM_PM) == Calendar.AM) {
                            AM_PM = "am";
                        } else {
                            AM_PM = "pm";
                        }
                        Log.d("dates", AM_PM + "  ,  " + hour);
                        // Before 7 am every full-day slot is offered. From 7 am relative choices
                        // appear, and fixed slots at or before the current hour drop out. Example:
                        // at 3:20 pm HOUR is 3 with "pm", giving "1 Hour", "2 Hour", "30 minute",
                        // "4pm" and "5pm".
                        if (hour == 0 && AM_PM.matches("am")) {
                            time = new String[]{"9am", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};
                        } else if (hour == 1 && AM_PM.matches("am")) {
                            time = new String[]{"9am", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};
                        } else if (hour == 2 && AM_PM.matches("am")) {
                            time = new String[]{"9am", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};
                        } else if (hour == 3 && AM_PM.matches("am")) {
                            time = new String[]{"9am", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};
                        } else if (hour == 4 && AM_PM.matches("am")) {
                            time = new String[]{"9am", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};
                        } else if (hour == 5 && AM_PM.matches("am")) {
                            time = new String[]{"9am", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};

                        } else if (hour == 6 && AM_PM.matches("am")) {
                            time = new String[]{"9am", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};

                        } else if (hour == 7 && AM_PM.matches("am")) {
                            time = new String[]{"2 Hour", "9am", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};

                        } else if (hour == 8 && AM_PM.matches("am")) {
                            time = new String[]{"1 Hour", "2 Hour", "9am", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};

                        } else if (hour == 9 && AM_PM.matches("am")) {
                            time = new String[]{"1 Hour", "2 Hour", "30 minute", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};

                        } else if (hour == 10 && AM_PM.matches("am")) {
                            time = new String[]{"1 Hour", "2 Hour", "30 minute", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};

                        } else if (hour == 11 && AM_PM.matches("am")) {
                            time = new String[]{"1 Hour", "2 Hour", "30 minute", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm"};

                        } else if (hour == 0 && AM_PM.matches("pm")) {
                            time = new String[]{"1 Hour", "2 Hour", "30 minute", "1pm", "2pm", "3pm", "4pm", "5pm"};

                        } else if (hour == 1 && AM_PM.matches("pm")) {
                            time = new String[]{"1 Hour", "2 Hour", "30 minute", "2pm", "3pm", "4pm", "5pm"};

                        } else if (hour == 2 && AM_PM.matches("pm")) {
                            time = new String[]{"1 Hour", "2 Hour", "30 minute", "3pm", "4pm", "5pm"};

                        } else if (hour == 3 && AM_PM.matches("pm")) {
                            time = new String[]{"1 Hour", "2 Hour", "30 minute", "4pm", "5pm"};

                        } else if (hour == 4 && AM_PM.matches("pm")) {
                            // From 4 pm the two-hour choice is left out, so only "1 Hour", "30
                            // minute" and "5pm" remain.
                            time = new String[]{"1 Hour", "30 minute", "5pm"};

                        } else {
                            // Any time not matched above, including 5 pm onward, gets no slots, a
                            // toast, and a form that refuses to submit.
                            time = new String[]{};
                            Toast.makeText(getActivity(), "You can not make order by right now", Toast.LENGTH_LONG).show();
                            flag = 1;
                        }

                    }
                    // An empty list leaves the spinner's adapter untouched, so the spinner keeps
                    // the choices from the last date that had any.
                    if (time.length > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, time);
                        due_time.setAdapter(adapter);
                    }
                } catch (ParseException e) {
                    Log.d("Parse Exception ", e.toString());
                    e.printStackTrace();
                }
            }

        };
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        Date mydate = myCalendar.getTime();
        // Subtracting the remainder of a day of local time (the epoch time plus the zone's offset)
        // rounds down to local midnight of the current day.
        dialog.getDatePicker().setMinDate(mydate.getTime() - (mydate.getTime() + TimeZone.getDefault().getOffset(mydate.getTime())) % DateUtils.DAY_IN_MILLIS);
        dialog.show();
    }


    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);

        Log.d("asdf", sdf.format(myCalendar.getTime()));
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED. Any view of the
     * window works here, because only its window token is used.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
