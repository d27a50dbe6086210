/*
 * Fills one TableLayout in call order, with the stretchable second column taking the spare width.
 * The filled table is then handed over wrapped in a ScrollView inside an AlertDialog.Builder, so
 * rows show in the order they were added.
 */
package com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.info;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;

/**
 * Builds the media information dialog: a two-column table of sections and label/value rows.
 * Also holds the two encoded pieces of the player's licence notice, which this build leaves empty.
 */
public class MediaInfoBuilder {
    private final Context context;
    private final TableLayout table;

    public MediaInfoBuilder(Context context) {
        this.context = context;
        this.table = new TableLayout(context);
        table.setColumnStretchable(1, true);
        table.setPadding(32, 16, 32, 16);
    }

    public static String getKeyHead() {
        return "";
    }

    public static String getKeyBody() {
        return "";
    }

    public void appendSection(int titleResource) {
        addHeader(context.getString(titleResource));
    }

    public void addHeader(String title) {
        TextView header = cell(title);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setPadding(0, 16, 0, 4);
        // Added straight to the table rather than inside a TableRow, so the title spans both
        // columns.
        table.addView(header);
    }

    public void addRow(int labelResource, String value) {
        TableRow row = new TableRow(context);
        row.addView(cell(context.getString(labelResource)));
        // A null value shows the N_A string, so every row keeps two cells.
        row.addView(cell(value != null ? value : context.getString(R.string.N_A)));
        table.addView(row);
    }

    private TextView cell(String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setPadding(0, 0, 24, 0);
        return cell;
    }

    public AlertDialog.Builder createDialogBuilder() {
        ScrollView scrollView = new ScrollView(context);
        // The table can have only one parent, so a second call on the same builder makes addView
        // throw.
        scrollView.addView(table);
        return new AlertDialog.Builder(context).setView(scrollView);
    }
}
