package com.pelrolix.mtopprotvbox.view.activity;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.activities.PanelEPGImportActivity;
import com.pelrolix.mtopprotvbox.view.utility.LoadingGearSpinner;

/**
 * The EPG import screen under its other name: PanelEPGImportActivity's import, shown in the layout
 * that this screen's binding expects.
 */
public class ImportEPGXMLActivity extends PanelEPGImportActivity {

    TextView tvSettingStreams;
    TextView tvImportingStreams;
    ProgressBar progressBar;
    TextView tvPercentage;
    TextView tvCountings;
    LinearLayout rlImportProcess;
    RelativeLayout rlImportLayout;
    LoadingGearSpinner ivGearLoader;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_import_epg_xml);
    }
}
