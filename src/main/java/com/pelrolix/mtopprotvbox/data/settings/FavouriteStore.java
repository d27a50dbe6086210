/*
 * Keeps favourites in a one-table SQLite database, version 1, matched by stream id and user id.
 * The table is created on first open. Each method opens the database itself, so callers only need
 * a Context.
 */
package com.pelrolix.mtopprotvbox.data.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolix.mtopprotvbox.data.FavouriteItem;

import java.util.ArrayList;

/**
 * The playlist favourites, per stream id and user.
 */
public class FavouriteStore extends SQLiteOpenHelper {

    /**
     * IF NOT EXISTS makes a repeated run harmless. user_id is TEXT, so ids are written and matched
     * as strings.
     */
    String createFavouriteTableSql = "CREATE TABLE IF NOT EXISTS table_playlist_favourite(id INTEGER PRIMARY KEY,"
            + "stream_id TEXT,user_id TEXT,name TEXT,url TEXT)";

    public FavouriteStore(Context context) {
        super(context, "iptv_playlist_favourite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createFavouriteTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<FavouriteItem> getFavourites(String streamId, int userId) {
        ArrayList<FavouriteItem> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Both values are bound as query arguments. The user id becomes a string to match the TEXT
        // column, so user 7 matches only "7".
        Cursor cursor = db.rawQuery("SELECT stream_id,user_id,name,url FROM table_playlist_favourite WHERE stream_id=? AND user_id=?",
                new String[]{streamId, String.valueOf(userId)});
        while (cursor.moveToNext()) {
            FavouriteItem item = new FavouriteItem();
            item.setStreamId(cursor.getString(0));
            item.setUserId(cursor.getInt(1));
            item.setName(cursor.getString(2));
            item.setStreamUrl(cursor.getString(3));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public void addFavourite(FavouriteItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("stream_id", item.getStreamId());
        values.put("user_id", String.valueOf(item.getUserId()));
        values.put("name", item.getName());
        values.put("url", item.getStreamUrl());
        // The -1 that insert returns on failure is ignored. A second add for the same stream and
        // user stores a second row, which getFavourites then returns as well.
        db.insert("table_playlist_favourite", null, values);
        db.close();
    }

    public void removeFavourite(String streamId, int userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row for that stream and user, duplicates included. When no row matches,
        // nothing is deleted and no error is raised.
        db.delete("table_playlist_favourite", "stream_id=? AND user_id=?", new String[]{streamId, String.valueOf(userId)});
        db.close();
    }
}
