package com.zallanex.kdx.Activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.zallanex.kdx.Custom.ReplaceFragment;
import com.zallanex.kdx.Fragment.MyOrder;
import com.zallanex.kdx.Fragment.NotificationFragment;
import com.zallanex.kdx.Fragment.Order;
import com.zallanex.kdx.Fragment.Sales_rep_fragment;
import com.zallanex.kdx.Fragment.remove_post_view_job;
import com.zallanex.kdx.R;

/**
 * The start: shows My Orders in R.id.container, and the options menu opens the other screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container, new MyOrder()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menu_new_order:
                fragment = new Order();
                break;
            case R.id.menu_my_orders:
                fragment = new MyOrder();
                break;
            case R.id.menu_notifications:
                fragment = new NotificationFragment();
                break;
            case R.id.menu_sales_rep:
                fragment = new Sales_rep_fragment();
                break;
            case R.id.menu_jobs:
                fragment = new remove_post_view_job();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        ReplaceFragment.replace_fragment(fragment, this);
        return true;
    }
}
