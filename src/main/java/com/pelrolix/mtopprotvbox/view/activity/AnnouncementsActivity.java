package com.pelrolix.mtopprotvbox.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelrolix.mtopprotvbox.R;

/**
 * The announcements screen. The panel offers no announcements source, so it shows its title only.
 */
public class AnnouncementsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcements);
    }
}
