package com.pelrolix.mtopprotvbox.view.utility;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The loading indicator of the import screens: a plain image view.
 */
public class LoadingGearSpinner extends AppCompatImageView {

    public LoadingGearSpinner(Context context) {
        super(context);
    }

    public LoadingGearSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
