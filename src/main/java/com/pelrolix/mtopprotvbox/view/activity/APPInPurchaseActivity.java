package com.pelrolix.mtopprotvbox.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.billing.BillingStandIn;

/**
 * The purchase screen for the ad-free version. It shows what billing answers; in this build
 * billing is a stand-in that always answers "not purchased", and nothing here grants a purchase.
 */
public class APPInPurchaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_in_purchase);
        TextView tvPurchaseStatus = (TextView) findViewById(R.id.tv_purchase_status);
        if (BillingStandIn.isPurchased(this)) {
            tvPurchaseStatus.setText(R.string.screens_purchased);
        } else {
            tvPurchaseStatus.setText(R.string.screens_not_purchased);
        }
    }
}
