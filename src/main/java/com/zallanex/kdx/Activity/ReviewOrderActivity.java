/*
 * Shows an existing order for review and edit, keyed by the "order_id" extra, and saves changes
 * back through Volley POST requests. onCreate binds the views, stamps curdate, and queues two
 * loads. getCustomerData fills the customer fields, the radio choice and the due date;
 * prepare_product fills the product list, and onResume reloads that list each time the screen
 * comes back. The radio group sets rad_status, and the date picker fills the time slot spinner
 * with the slots allowed for the chosen day. A spinner selection rewrites due_dates, and the
 * update button reads these shared fields into the updatejobdetail request; a success reply
 * returns RESULT_OK and closes the screen.
 */
package com.zallanex.kdx.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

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
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form state lives in fields rather than locals because the Volley callbacks, the spinner listener
 * and getParams all run later and read or write the same values.
 */
public class ReviewOrderActivity extends AppCompatActivity {

    /**
     * Shows one row per product line of the order; prepare_product attaches a new adapter to it
     * after each product response.
     */
    RecyclerView product_recycler;

    EditText review_job_po,review_special_instruction,review_Phone,review_address,review_cname,review_Duedate,review_time;
    /**
     * Its two buttons choose between sending no address (first button) and sending the address
     * field (second button).
     */
    RadioGroup review_radioGroup;
    /**
     * Holds the due time slots; its adapter is replaced both when customer data loads and when a
     * date is picked.
     */
    Spinner review_Duetime;

    RadioButton review_radioButton1,review_radioButton2;
    Button  review_add_product,review_update;
    ProductAdapter productAdapter;
    /**
     * Replaced with a fresh list at the start of each prepare_product call and refilled by that
     * call's response.
     */
    List<DataModal> productlist = new ArrayList<>();
    /**
     * Holds only the product parsed last; each loop pass creates a new one before adding it to
     * productlist.
     */
    DataModal dmm;
    AVLoadingIndicatorView review_avi_submit;
    /**
     * The value sent as "duedate". It starts as the server's "due_date" string from
     * getCustomerData and is rewritten as the date field text, a space and an HH:mm:ss time
     * whenever a known slot label is selected.
     */
    String due_dates;
    /**
     * Hour text of the loaded due date, the part of its time before the first colon.
     */
    String times;
    /**
     * data holds the time part and data1 the date part of the loaded due date, split at spaces.
     */
    String data,data1;
    /**
     * 0 when the first radio button is checked, 1 for the second; it starts at 0 and is sent as
     * the "delivery" parameter.
     */
    int rad_status;
    /**
     * Address sent as "address": empty for rad_status 0, the address field text for 1, set just
     * before each update request.
     */
    String  delivery;
    /**
     * Server "deliver" value; "0" or "1" checks the matching radio button, any other value checks
     * neither.
     */
    String deliver;
    /**
     * Labels shown by the spinner, rebuilt from the loaded due date or from the picked date and
     * the current hour.
     */
    String[] time;
    /**
     * Set to 0 when a later day is picked and to 1 when today is picked during the 5 pm hour;
     * other branches leave it unchanged.
     */
    int flag=0;
    /**
     * order_id comes from the intent, AM_PM holds "am" or "pm" for the current time when today is
     * picked, and curdate is the time the screen opened.
     */
    String order_id,AM_PM,curdate;


    /**
     * Taken once when the activity is created, so the date picker opens on that day and its
     * minimum date is that day's start, however long the screen stays open.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Recreated on every Datepicker call and handed to the new dialog.
     */
    DatePickerDialog.OnDateSetListener date;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_order);

        // The same id is sent as "id" to load the customer, as "customer_id" to load products and
        // as "order_id" to save, and is passed on to EditProductActivity.
        order_id = getIntent().getStringExtra("order_id");

        product_recycler = (RecyclerView)findViewById(R.id.review_order_product_list);
        review_job_po = (EditText)findViewById(R.id.review_job_po);
        review_special_instruction = (EditText)findViewById(R.id.review_special_instruction);
        review_Phone = (EditText)findViewById(R.id.review_Phone);
        review_avi_submit = (AVLoadingIndicatorView) findViewById(R.id.review_avi_submit);
        review_avi_submit.setIndicator("BallScaleMultipleIndicator");
        review_address = (EditText)findViewById(R.id.review_address);
        review_cname = (EditText)findViewById(R.id.review_cname);
        review_radioGroup = (RadioGroup)findViewById(R.id.review_radioGroup);
        review_update = (Button)findViewById(R.id.review_update);
        review_add_product = (Button)findViewById(R.id.review_add_product);
        review_Duedate = (EditText)findViewById(R.id.review_Duedate);
        review_Duetime = (Spinner)findViewById(R.id.review_Duetime);
        review_radioButton1 = (RadioButton)findViewById(R.id.review_radioButton1);
        review_radioButton2 = (RadioButton)findViewById(R.id.review_radioButton2);


        // Formatted once here on a 24-hour clock, so "date" in the update request carries when the
        // screen opened, not when Update was pressed; a screen opened at 2:05:09 pm sends 14:05:09
        // even if it is saved minutes later.
        DateFormat dateFormat= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Calendar cal=Calendar.getInstance();
        curdate=dateFormat.format(cal.getTime());
        Log.d("date",curdate);

        // Vertical and not reversed, so products appear in the order of the server's array.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        product_recycler.setLayoutManager(layoutManager);
        product_recycler.setItemAnimator(new DefaultItemAnimator());

        // Both requests are only queued here; their responses arrive later in no set order, and
        // each fills its own views. Because onResume follows onCreate, prepare_product runs again
        // at once, and each product response clears the list before adding, so a second reply
        // replaces the rows rather than doubling them.
        getCustomerData();
        prepare_product();

        // Also fires when getCustomerData checks a button from the loaded "deliver" value, so
        // rad_status and the address field's visibility follow the server data without a click.
        review_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // With the first button the address field is hidden, and Update sends an empty
                // address even if the field still holds text.
                if (i == R.id.review_radioButton1){
                    rad_status=0;
                    review_address.setVisibility(View.GONE);

                }else if(i == R.id.review_radioButton2){
                    rad_status=1;
                    review_address.setVisibility(View.VISIBLE);
                }
            }
        });

        review_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rad_status is only ever 0 or 1, so one of the two branches runs; both store the
                // address before the request, since getParams reads the delivery field.
                if(rad_status==0){
                    delivery="";
                    updatejobdetail();
                }else if(rad_status==1){
                    delivery = review_address.getText().toString();
                    updatejobdetail();
                }

            }
        });

        // Opens EditProductActivity with this order's id and "add" as product_id; when that screen
        // closes, onResume reloads the product list so the new line shows.
        review_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ReviewOrderActivity.this, EditProductActivity.class);
                i.putExtra("order_id",order_id);
                i.putExtra("product_id","add");
                startActivity(i);
            }
        });

        // Only a tap opens the picker; the spinner slots for a new day are set inside the picker's
        // callback.
        review_Duedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Datepicker();
            }
        });

                // Builds the due date from the picked date and the chosen time slot
                review_Duetime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Builds due_dates only for labels it knows; any other label, such as the
                    // "2Pm" or "09Am" labels made from loaded data, matches no branch and leaves
                    // due_dates as loaded.
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int col, long l) {

                        Log.d("date",review_Duetime.getSelectedItem().toString());

                        // Starts from the current time: relative slots add to it, and fixed slots
                        // overwrite its clock fields. Only the time part is formatted; the date
                        // always comes from the due date field.
                        Calendar c = Calendar.getInstance();
                        // HH is 24-hour, as in "date", so a 3pm slot formats as 15:00:00.
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

                        // matches is a whole-string regex test; these labels hold no regex
                        // symbols, so it acts as exact, case-sensitive equality.
                        if (review_Duetime.getSelectedItem().toString().matches("30 minute")) {


                            // At 10:40:15, for example, "30 minute" gives the field's date plus "
                            // 11:10:15"; the seconds carry over from the current time. These
                            // relative slots are offered only in lists built for today.
                            c.add(Calendar.MINUTE, 30);
                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("1 Hour")) {

                            // add on Calendar.HOUR moves the time by whole hours, as HOUR_OF_DAY
                            // would, so 4:20:05 pm with "1 Hour" gives 17:20:05.
                            c.add(Calendar.HOUR,1);
                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("2 Hour")) {

                            c.add(Calendar.HOUR,2);
                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("7am")) {

                            // Fixed slots set the 12-hour field and AM_PM together, and the
                            // calendar resolves the hour of day as AM_PM times 12 plus HOUR;
                            // minutes and seconds are zeroed, so "7am" gives 07:00:00.
                            c.set(Calendar.HOUR,7);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.AM);
                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("8am")) {


                            c.set(Calendar.HOUR,8);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.AM);

                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("9am")) {


                            c.set(Calendar.HOUR,9);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.AM);

                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("10am")) {


                            c.set(Calendar.HOUR,10);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.AM);

                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("11am")) {


                            c.set(Calendar.HOUR,11);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.AM);

                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("12pm")) {



                            // With HOUR 12 and AM, the hour of day resolves to 0 × 12 + 12, so
                            // "12pm" formats as 12:00:00.
                            c.set(Calendar.HOUR,12);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.AM);

                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("1pm")) {


                            // In the afternoon branches PM adds 12, so "1pm" gives 13:00:00 and
                            // "5pm" gives 17:00:00.
                            c.set(Calendar.HOUR,1);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.PM);

                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("2pm")) {


                            c.set(Calendar.HOUR,2);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.PM);

                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("3pm")) {


                            c.set(Calendar.HOUR,3);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.PM);

                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("4pm")) {


                            c.set(Calendar.HOUR,4);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.PM);

                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("5pm")) {


                            c.set(Calendar.HOUR,5);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.PM);

                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }else if (review_Duetime.getSelectedItem().toString().matches("6pm")) {


                            c.set(Calendar.HOUR,6);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.AM_PM,Calendar.PM);

                            due_dates = review_Duedate.getText().toString()+" "+df.format(c.getTime());
                            Log.d("dates", due_dates);
                        }

                    }

                    // A cleared selection leaves due_dates unchanged.
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
    }

    /**
     * Saves the edited order in one POST; each field goes as its current text, empty ones
     * included.
     */
    private void updatejobdetail() {
      StringRequest updatejobrequest =  new StringRequest(Request.Method.POST, Config.updatejobdetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("response",response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");

                    // Only an explicit "error": false shows the message, returns RESULT_OK and
                    // closes the screen. If error is true or the JSON is bad, the screen stays open
                    // without a message; a failed request toasts its error.
                    if(!error){
                        // The shown text comes from the reply's "error_msg" key.
                        Toast.makeText(ReviewOrderActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_SHORT).show();

                        setResult(RESULT_OK, new Intent());

                            finish();

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures land here and leave the screen open, so Update can be
                // pressed again.
                Toast.makeText(ReviewOrderActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }){
          // Volley calls this when it builds the request body, so the values are the field
          // contents at send time.
          @Override
          protected Map<String, String> getParams() throws AuthFailureError {
              Map<String, String> map = new HashMap<>();
              map.put("order_id",order_id);
              map.put("customer_name",review_cname.getText().toString());
              map.put("phone",review_Phone.getText().toString());
              map.put("job_po",review_job_po.getText().toString());
              // rad_status goes out as "0" or "1", while the chosen address travels separately
              // under "address".
              map.put("delivery", String.valueOf(rad_status));
              map.put("address",delivery);
              map.put("instruction",review_special_instruction.getText().toString());
              // Either the loaded due date, unchanged, or the date field plus the last known slot
              // selected.
              map.put("duedate",due_dates);
              map.put("date",curdate);

              return map;
          }
      };
      // Queued on the queue returned by AppRequestQueue.get; the reply arrives through the
      // listeners above.
      AppRequestQueue.get(this).add(updatejobrequest);
    }

                // Shows the date picker and fills the time slot spinner for the chosen day
                private void Datepicker() {

                // A new listener replaces the last one each time the picker opens.
                date = new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // monthOfYear counts from 0, hence the +1. The string is unpadded, so
                        // month index 2 and day 7 give "3-7-" plus the year, and the parse and
                        // format round trip puts "03-07-" plus the year into the field.
                        String dates = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                        try {
                            Date selecteddate = sdf.parse(dates);
                            review_Duedate.setText(sdf.format(selecteddate));
                            review_Duetime.performClick();

                            // The parsed date is midnight of the picked day, so it is after the
                            // current time only for a later day. Today's midnight has already
                            // passed, so today takes the else branch and gets a list cut by the
                            // current hour; earlier days can't be picked because of the minimum
                            // date set below.
                            if (selecteddate.compareTo(Calendar.getInstance().getTime()) > 0) {
                                flag = 0;
                                // A later day gets every fixed slot from 9am to 5pm and no
                                // relative slots.
                                time = new String[]{"9am","10am","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                            } else {

                                Calendar now = Calendar.getInstance();
                                // Calendar.HOUR is the 12-hour field, 0 to 11. Midnight to 12:59 am
                                // therefore reads as hour 0 with "am", and noon to 12:59 pm as
                                // hour 0 with "pm".
                                int hour = now.get(Calendar.HOUR);
                                int minute = now.get(Calendar.MINUTE);
                                if (now.get(Calendar.AM_PM) == Calendar.AM) {
                                    AM_PM = "am";
                                } else {
                                    AM_PM = "pm";
                                }

                                Log.d("dates",AM_PM+"  ,  "+hour);
                               // Until 7 am, today still offers the full 9am to 5pm list.
                               if (hour == 0 && AM_PM.matches("am")){
                                   time = new String[]{"9am","10am","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 1 && AM_PM.matches("am")){
                                   time = new String[]{"9am","10am","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 2 && AM_PM.matches("am")){
                                   time = new String[]{"9am","10am","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 3 && AM_PM.matches("am")){
                                   time = new String[]{"9am","10am","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 4 && AM_PM.matches("am")){
                                   time = new String[]{"9am","10am","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 5 && AM_PM.matches("am")){
                                   time = new String[]{"9am","10am","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 6 && AM_PM.matches("am")){
                                   time = new String[]{"9am","10am","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 7 && AM_PM.matches("am")){
                                  // From 7 am the fixed list starts at the next hour, and relative
                                  // slots appear: only "2 Hour" at 7:xx, "1 Hour" and "2 Hour"
                                  // from 8:xx, and "30 minute" as well from 9:xx. At 10:15 am, for
                                  // example, the list is the three relative slots, then 11am to
                                  // 5pm.
                                  time = new String[]{"2 Hour","8am","9am","10am","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 8 && AM_PM.matches("am")){
                                   time = new String[]{"1 Hour","2 Hour","9am","10am","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 9 && AM_PM.matches("am")){
                                   time = new String[]{"1 Hour","2 Hour","30 minute","10am","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 10 && AM_PM.matches("am")){
                                   time = new String[]{"1 Hour","2 Hour","30 minute","11am","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 11 && AM_PM.matches("am")){
                                   time = new String[]{"1 Hour","2 Hour","30 minute","12pm","1pm","2pm","3pm","4pm","5pm"};
                                }else if (hour == 0 && AM_PM.matches("pm")){
                                   time = new String[]{"1 Hour","2 Hour","30 minute","1pm","2pm","3pm","4pm","5pm"};
                               }else if (hour == 1 && AM_PM.matches("pm")){
                                   time = new String[]{"1 Hour","2 Hour","30 minute","2pm","3pm","4pm","5pm"};
                               }else if (hour == 2 && AM_PM.matches("pm")){
                                   time = new String[]{"1 Hour","2 Hour","30 minute","3pm","4pm","5pm"};
                               }else if (hour == 3 && AM_PM.matches("pm")){
                                   time = new String[]{"1 Hour","2 Hour","30 minute","4pm","5pm"};
                               }else if (hour == 4 && AM_PM.matches("pm")){
                                   // During the 4 pm hour "2 Hour" is dropped, leaving "1 Hour",
                                   // "30 minute" and "5pm".
                                   time = new String[]{"1 Hour","30 minute","5pm"};
                               }else if (hour == 5 && AM_PM.matches("pm")){
                                   // From 5 pm the list is empty and a toast explains why; only
                                   // this hour sets flag to 1, while 6 pm to 11 pm reach the final
                                   // else and leave flag as it was.
                                   time = new String[]{};
                                   Toast.makeText(ReviewOrderActivity.this, "You can not make order by right now", Toast.LENGTH_LONG).show();
                                   flag=1;
                               }
                               else {
                                   time = new String[]{};
                                   Toast.makeText(ReviewOrderActivity.this, "You can not make order by right now",Toast.LENGTH_LONG).show();
                                }
                            }
                            // The new adapter replaces whatever the spinner showed, including the
                            // single label built from the loaded due date.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReviewOrderActivity.this, android.R.layout.simple_spinner_dropdown_item, time);
                            review_Duetime.setAdapter(adapter);

                        } catch (ParseException e) {
                            // Reached only if the built string fails to parse; the field and the
                            // spinner then stay unchanged.
                            Log.d("Parse Exception ",e.toString());
                            e.printStackTrace();
                        }
                    }
                };
                // Opens on myCalendar's day, not on the date now in the field.
                final DatePickerDialog dialog = new DatePickerDialog(this,date,myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // With a zone offset of +2 h, for example, local 01:00 is 23:00 of the previous
                // day in epoch time. Adding the offset gives local 01:00, whose remainder within
                // the day is 1 h, and subtracting that 1 h from the epoch time lands on local
                // midnight.
                Date d = myCalendar.getTime();
                // Earliest selectable date is the start of the current day
                long minDate = d.getTime()-((d.getTime()+TimeZone.getDefault().getOffset(d.getTime()))%DateUtils.DAY_IN_MILLIS);
                // minDate drops the milliseconds of local time (epoch time plus the zone's offset)
                // past the last whole day, which is the last local midnight.
                dialog.getDatePicker().setMinDate(minDate);
                dialog.show();

            }

    /**
     * Loads the order's customer fields from Config.getCustomerDetailById and fills the form; if
     * "error" is true or the request fails, the fields keep their layout defaults and no message
     * shows.
     */
    private void getCustomerData() {
        StringRequest customerrequest =
                new StringRequest(Request.Method.POST, Config.getCustomerDetailById, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("response",response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            boolean error = jsonObject.getBoolean("error");
                            if(!error) {


                                 // Read first so the matching radio button can be checked after
                                 // the text fields are filled.
                                 deliver = jsonObject.getString("deliver");
                                review_cname.setText(jsonObject.getString("customer_name"));
                                review_job_po.setText(jsonObject.getString("job"));
                                review_Phone.setText(jsonObject.getString("phone"));
                                review_address.setText(jsonObject.getString("address"));
                                review_special_instruction.setText(jsonObject.getString("instruction"));

                                // equalsIgnoreCase on "0" or "1" acts as plain equality for these
                                // digits.
                                if (deliver.equalsIgnoreCase(String.valueOf(0))){
                                    review_radioButton1.setChecked(true);

                                }
                                else if(deliver.equalsIgnoreCase(String.valueOf(1))){
                                    review_radioButton2.setChecked(true);
                                }
                                // This also becomes the value Update sends until a known slot is
                                // selected.
                                due_dates=jsonObject.getString("due_date");
                                Log.d("asdf","due"+due_dates);
                                // Expects "<date> <time>" with one space. With no space,
                                // separated[1] throws and the catch swallows it, leaving the whole
                                // string in the date field and the spinner as it was.
                                String[] separated = due_dates.split(" ");

                                review_Duedate.setText(separated[0]);
                                 data1=separated[0];
                                data=separated[1];
                                Log.d("asdf","splittime"+data);
                                String[] separated1 = data.split(":");

                                 // The hour is taken before the first colon, for example "09" from
                                 // "09:00:00"; a non-numeric hour makes parseInt throw, and the
                                 // catch leaves the spinner unchanged.
                                 times=separated1[0];


                                // Hours from 12 become a single "Pm" label, so "14:30:00" gives
                                // "2Pm" and "12" gives "12Pm". Any other hour keeps its text with
                                // "Am", so "09" gives "09Am", except "00", which gives "12Am".
                                if(Integer.parseInt(times) >= 12){

                                   int selcted = Integer.parseInt(times) == 12 ? 12 : Integer.parseInt(times)-12;
                                    // The spinner then holds just this one label until a date is
                                    // picked.
                                    time = new String[]{selcted+"Pm"};
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReviewOrderActivity.this, android.R.layout.simple_spinner_dropdown_item, time);
                                    Log.d("asdf","selctd"+selcted);
                                    Log.d("asdf","time"+time.toString());
                                    review_Duetime.setAdapter(adapter);

                                }

                                else{
                                    // "00" gives "12Am", and an unpadded hour such as "9" gives
                                    // "9Am", since the text is kept as it is.
                                    String label =(Integer.parseInt(times) == 0 ? "12" : times)+"Am";
                                    time = new String[]{label};
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReviewOrderActivity.this, android.R.layout.simple_spinner_dropdown_item, time);
                                    Log.d("asdf","selecytdata1"+label);
                                    Log.d("asdf","selctd"+label);
                                    review_Duetime.setAdapter(adapter);
                                }


                                // Logs hour and minute; a time with no colon makes separated1[1]
                                // throw here, after the spinner has already been set.
                                Log.d("asdf","splittime"+separated1[0]+separated1[1]+"   ");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Load failures are silent, and the form keeps its layout defaults.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            // The order id travels under the key "id".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", order_id);

                return params;
            }
        };

        AppRequestQueue.get(this).add(customerrequest);
    }

    /**
     * Runs after onCreate and again after returning from EditProductActivity, so product changes
     * made there show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        prepare_product();
    }

    /**
     * Requests the order's product lines from Config.getCustomerOrderDetail and shows them through
     * a new ProductAdapter.
     */
    private void prepare_product() {

        if (productlist.size() > 0) {
            productlist.clear();
        }
        // The response listener below adds to whatever list this field holds when the reply
        // arrives.
        productlist = new ArrayList<>();

        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, Config.getCustomerOrderDetail, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("asdf",response);
                        try {
                            //converting response to json array object
                            JSONArray array = new JSONArray(response);
                            // Cleared again so that a reply arriving after another one rebuilds
                            // the list instead of adding to it.
                            productlist.clear();
                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {

                                //getting product object from json array
                                dmm = new DataModal();
                                // Each element must carry "id", "product", "size", "quantity" and
                                // "color"; a missing key throws, the catch stops the loop, and the
                                // recycler keeps its previous adapter.
                                JSONObject jsonObject = array.getJSONObject(i);

                                //adding the product to product list

                                dmm.setId(jsonObject.getString("id"));
                                dmm.setProduct(jsonObject.getString("product"));
                                dmm.setSize(jsonObject.getString("size"));
                                dmm.setQty(jsonObject.getString("quantity"));
                                dmm.setColor(jsonObject.getString("color"));
                                productlist.add(dmm);
                            }

                            //creating custom adapter object
                            productAdapter = new ProductAdapter(ReviewOrderActivity.this, productlist, 2);

                            //adding the adapter to the recycler view
                            product_recycler.setAdapter(productAdapter);

                        } catch (Exception e) {
                            // Also reached when the reply is not a JSON array, which leaves the
                            // recycler as it was.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Failures are silent, and the old rows stay on screen.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The order id is sent under the key "customer_id".
                params.put("customer_id", order_id);

                return params;
            }
        };

        // Queued on the same shared queue as the other requests.
        AppRequestQueue.get(this).add(stringRequest);
    }


}
