/*
 * Lists the .ts files from AppUtils.getRecordedFiles sorted by last-modified time. A second list
 * holds the same files in the recording player's order, so a tap can pass the matching index. Both
 * lists are rebuilt in onResume and after a delete, so returning from the player or removing a
 * file refreshes the rows. Deleting goes through a full-screen PopupWindow with delete and cancel
 * buttons.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.fragment.TVArchiveFragment;
import com.pelrolix.mtopprotvbox.view.ijkplayer.activities.NSTIJKPlayerRecordingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The recorded .ts files, newest first, in the order the recording player walks them. A tap plays
 * one; a long press asks to delete it.
 */
public class RecordingActivity extends AppCompatActivity {

    /**
     * Sorted newest first and indexed by list position. Both click handlers read from it, so it
     * must match the adapter rows built in loadRecordings.
     */
    private final ArrayList<File> recordings = new ArrayList<>();
    /**
     * The same files in the player's order, used only to look up VIDEO_NUM.
     */
    private final ArrayList<File> playerOrder = new ArrayList<>();
    private ListView recordingList;
    private TextView emptyView;
    /**
     * Kept as a field so the button listeners, created after it, can dismiss the popup currently
     * shown.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        recordingList = findViewById(R.id.lv_recordings);
        emptyView = findViewById(R.id.tv_no_recording);
        recordingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = recordings.get(position);
                Intent intent = new Intent(RecordingActivity.this, NSTIJKPlayerRecordingActivity.class);
                intent.putExtra("VIDEO_PATH", file.getAbsolutePath());
                // indexOf compares files by path. For example, if getRecordedFiles returns a, b
                // and c, playerOrder is c, b, a, so tapping b sends 1 whatever row it occupies.
                intent.putExtra("VIDEO_NUM", playerOrder.indexOf(file));
                intent.putExtra("VIDEO_TITLE", file.getName());
                // The stream id is taken from the path by AppUtils, and the category id is fixed
                // at 0 for recordings.
                intent.putExtra("OPENED_STREAM_ID", AppUtils.getIdFromPath(file.getAbsolutePath()));
                intent.putExtra("OPENED_CAT_ID", 0);
                intent.putExtra("STREAM_TYPE", "ts");
                startActivity(intent);
            }
        });
        recordingList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(recordings.get(position));
                // Returning true consumes the long press, so it does not also count as a tap.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate picks up files recorded or deleted while this
        // screen was in the background.
        loadRecordings();
    }

    // Newest first. VIDEO_NUM is the file's place in the list NSTIJKPlayerRecordingActivity.loadRecordings
    // builds (the .ts files, reversed), which its previous and next buttons walk.
    private void loadRecordings() {
        recordings.clear();
        for (File file : AppUtils.getRecordedFiles(this)) {
            // Matched on the end of the full path string, so only names ending in lower-case .ts
            // count.
            if (file.toString().endsWith(".ts")) {
                recordings.add(file);
            }
        }
        // The player order is copied before the sort below, so it keeps getRecordedFiles' order
        // reversed rather than the time order.
        playerOrder.clear();
        playerOrder.addAll(recordings);
        Collections.reverse(playerOrder);
        Collections.sort(recordings, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // The arguments are swapped to sort newest first, and Long.compare avoids the
                // overflow that subtracting timestamps could cause.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        List<Map<String, String>> rows = new ArrayList<>();
        for (File file : recordings) {
            rows.add(TVArchiveFragment.row(file.getName(), DateFormat.getDateFormat(this).format(file.lastModified())
                    + " " + DateFormat.getTimeFormat(this).format(file.lastModified())));
        }
        recordingList.setAdapter(TVArchiveFragment.listAdapter(this, rows));
        emptyView.setVisibility(recordings.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showDeleteDialog(final File file) {
        RelativeLayout layout = findViewById(R.id.rl_password_verification);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.delete_recording_popup, layout);
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(dialogView);
        popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // Focusable, so the popup takes key and remote input while it is shown.
        popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);
        ((TextView) dialogView.findViewById(R.id.tv_delete_recording)).setText(getString(R.string.delete_recording_message) + "\n" + file.getName());
        // In this popup, bt_start_recording is the button that deletes the file.
        Button delete = dialogView.findViewById(R.id.bt_start_recording);
        Button cancel = dialogView.findViewById(R.id.bt_close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows only when the file system reports success. The popup closes and
                // the list reloads either way, so after a failed delete the row simply stays.
                if (file.delete()) {
                    Toast.makeText(RecordingActivity.this, getString(R.string.archive_recording_deleted), Toast.LENGTH_SHORT).show();
                }
                popupWindow.dismiss();
                loadRecordings();
            }
        });
        // Focus starts on delete, so the first confirm key press on a remote deletes the file.
        delete.requestFocus();
    }
}
