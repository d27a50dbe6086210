/*
 * Stores the programme guide in one SQLite table. clearEpg empties it, insertEpgItems fills it
 * inside one transaction, countEpgItems reports its size and getEpgItems reads back one channel's
 * rows. Rows are only ever appended, so loading the same guide twice without clearEpg stores each
 * programme twice.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;

import java.util.ArrayList;

/**
 * The imported TV guide: one row per programme of the panel's EPG, read back per channel in
 * time order.
 */
public class EpgDatabase extends SQLiteOpenHelper {

    private static final String TABLE_EPG = "table_epg";

    /**
     * Every column except id is TEXT, so start and stop sort as strings. That matches time order
     * only while every value uses the same fixed-width date format.
     */
    String createEpgTableSql = "CREATE TABLE IF NOT EXISTS " + TABLE_EPG + "(id INTEGER PRIMARY KEY,"
            + "event_id TEXT,channel_id TEXT,start TEXT,stop TEXT,duration TEXT,title TEXT,description TEXT,category TEXT)";

    public EpgDatabase(Context context) {
        super(context, "iptv_epg.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createEpgTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void clearEpg() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row; the table itself stays.
        db.delete(TABLE_EPG, null, null);
        db.close();
    }

    // inserts every programme in one transaction and returns how many rows were stored
    public long insertEpgItems(ArrayList<ChannelItem> items) {
        long count = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues is reused for every row. All eight keys are put on each pass, so
            // each row's values overwrite the previous row's and none carry over.
            ContentValues values = new ContentValues();
            for (ChannelItem item : items) {
                values.put("event_id", item.getEventId());
                values.put("channel_id", item.getChannelId());
                values.put("start", item.getStartTime());
                values.put("stop", item.getStopTime());
                values.put("duration", item.getDuration());
                values.put("title", item.getTitle());
                values.put("description", item.getDescription());
                values.put("category", item.getCategory());
                // A failed row returns -1. It is left out of the count, and the loop goes on: with
                // 3 items and one failure, the result is 2.
                if (db.insert(TABLE_EPG, null, values) != -1) {
                    count++;
                }
            }
            // Reached only when the loop finishes. If anything throws, endTransaction in the
            // finally block rolls back every row, and the exception goes to the caller with no
            // count returned.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The database closes only after the transaction has ended, whether it committed or
            // rolled back.
            db.close();
        }
        return count;
    }

    public int countEpgItems() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_EPG, null);
        // COUNT(*) gives one row even for an empty table, holding 0. The moveToFirst check only
        // guards against getting no row at all.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    // the programmes of one channel, earliest first
    public ArrayList<ChannelItem> getEpgItems(int channelId) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The channel id is compared as text, so 12 matches only the stored string "12".
        // Programmes with equal start strings fall back to row id order.
        Cursor cursor = db.rawQuery("SELECT event_id,channel_id,start,stop,duration,title,description,category FROM "
                + TABLE_EPG + " WHERE channel_id=? ORDER BY start,id", new String[]{String.valueOf(channelId)});
        while (cursor.moveToNext()) {
            ChannelItem item = new ChannelItem();
            item.setEventId(cursor.getString(0));
            item.setChannelId(cursor.getString(1));
            item.setStartTime(cursor.getString(2));
            item.setStopTime(cursor.getString(3));
            item.setDuration(cursor.getString(4));
            item.setTitle(cursor.getString(5));
            item.setDescription(cursor.getString(6));
            item.setCategory(cursor.getString(7));
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
