package com.pelrolix.mtopprotvbox.iptv_panel_apis.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelrolix.mtopprotvbox.R;

public class MoviesDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_details);
    }
}
