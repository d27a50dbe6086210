package com.pelrolix.mtopprotvbox.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelrolix.mtopprotvbox.R;

/**
 * The series screen. The panel offers no series source, so it shows its title only.
 */
public class SeriesActivtyNewFlow extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_new_flow);
    }
}
