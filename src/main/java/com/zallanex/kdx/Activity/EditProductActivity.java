package com.zallanex.kdx.Activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zallanex.kdx.Fragment.ProductDetailFragment;
import com.zallanex.kdx.R;

/**
 * Shows ProductDetailFragment for the extras "order_id" and "product_id" ("add" or a product id).
 * The fragment has no back-stack entry, so its going back finishes this activity.
 */
public class EditProductActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", getIntent().getStringExtra("product_id"));
            bundle.putString("customer_id", getIntent().getStringExtra("order_id"));
            Fragment fragment = new ProductDetailFragment();
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
