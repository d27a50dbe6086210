/*
 * Keeps a per-user watch history of streams in a local SQLite file, with one wide row per stream
 * holding its display details and the playback position reached. addRecent writes a row,
 * updateElapsedTime and getElapsedTime save and read the position, and the list, count, first-id
 * and lookup methods read rows back. User scoping comes from AppPrefs in every method except
 * isWatched, which takes the user id as an argument. The reads use fixed column positions from the
 * CREATE string, so reordering its columns changes what each getString index returns.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;

import java.util.ArrayList;

public class RecentWatchHelper extends SQLiteOpenHelper {

    Context context;
    /**
     * Shared handle assigned only by removeRecent and clearRecent; every other method opens a
     * local handle instead.
     */
    SQLiteDatabase database;
    /**
     * Column positions: 1 movie_name, 3 stream_id, 18 added, 19 user_id, 20 movie_elapsed_time.
     * Every column is TEXT, so numbers come back as strings and are parsed on read. No key or
     * unique constraint is declared.
     */
    String createTableSql = "CREATE TABLE IF NOT EXISTS table_iptvrecentwatch(" + "id_auto_vod TEXT ," + "movie_name TEXT," + "stream_type TEXT," + "stream_id TEXT," + "stream_icon TEXT," + "movie_type TEXT," + "movie_type_id TEXT," + "age_restriction TEXT," + "hd TEXT," + "year TEXT," + "country TEXT," + "director TEXT," + "actors TEXT," + "comments TEXT," + "duration TEXT," + "playUrl TEXT," + "favourite TEXT," + "description TEXT," + "added TEXT," + "user_id TEXT," + "movie_elapsed_time TEXT " + ")";

    public RecentWatchHelper(Context context) {
        super(context, "iptvrecentwatch.db", null, 1);
        this.context = context;
    }

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst needs no check here; a
     * SQLiteException gives 0.
     */
    public int countRecent() {
        int count = 0;
        String countQuery = "SELECT  COUNT(*) FROM table_iptvrecentwatch WHERE user_id=" + AppPrefs.getUserId(context);

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (SQLiteException e) {
            return 0;
        }
    }

    /**
     * Returns 1 when a row for this stream id and the given user exists, otherwise 0. Column 3 is
     * stream_id, and a SQLiteException leaves the result at 0.
     */
    public int isWatched(int stream_id, int userid) {
        int streamId = 0;
        int isWatched = 0;
        String selectQuery = "SELECT   *FROM table_iptvrecentwatch WHERE stream_id=" + stream_id + " AND user_id=" + userid + " LIMIT 1";

        try {

            SQLiteDatabase database = this.getReadableDatabase();


            Cursor cursor = database.rawQuery(selectQuery, null);


            if (cursor.moveToFirst()) {

                do {
                    streamId = AppUtils.toInt(cursor.getString(3));

                } while (cursor.moveToNext());

            }
            cursor.close();
            if (streamId == stream_id) {
                isWatched = 1;

            }

        } catch (SQLiteException e) {
        }

        return isWatched;
    }

    /**
     * Sets movie_elapsed_time on every row for this stream and the current user, and returns how
     * many rows changed. The result is 0 when no history row exists or the update throws, so a
     * position can only be saved after addRecent has created the row.
     */
    public int updateElapsedTime(int stream_id, Long elapsedTime) {

        int updatedRows = 0;
        int userid = AppPrefs.getUserId(context);

        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();

        try {

            ContentValues values = new ContentValues();
            values.put("movie_elapsed_time", elapsedTime);
            updatedRows = database.update("table_iptvrecentwatch", values, "stream_id=" + stream_id + " AND user_id=" + userid, null);
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();


        } catch (SQLiteException e) {

            // No setTransactionSuccessful is called on this path, so endTransaction rolls back
            // whatever the transaction did.
            if (database != null) {
                database.endTransaction();
                database.close();
            }
            Log.w("msg", "exception");


        } catch (Exception e) {

            if (database != null) {

                database.endTransaction();
                database.close();
            }


        }


        return updatedRows;

    }

    /**
     * Inserts a new history row and returns its SQLite row id, or -1 when the insert fails or an
     * exception is caught. Nothing checks for an existing row, so adding the same stream twice
     * gives two rows. id_auto_vod is never set and stays null.
     */
    public Long addRecent(StreamItem movie) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Long id = -1L;

        try {

            ContentValues values = new ContentValues();
            values.put("movie_name", movie.getMovieName());
            values.put("stream_type", movie.getStreamType());
            values.put("stream_id", movie.getMovieId());
            values.put("stream_icon", movie.getLogoFile());
            values.put("movie_type", movie.getMovieType());
            values.put("movie_type_id", movie.getMovieTypeId());
            values.put("age_restriction", movie.getAgeRestriction());
            values.put("hd", movie.getHd());
            values.put("year", movie.getYear());
            values.put("country", movie.getCountry());

            values.put("director", movie.getDirector());
            values.put("actors", movie.getActors());
            values.put("comments", movie.getComments());
            values.put("duration", movie.getDuration());
            values.put("playUrl", movie.getPlayUrl());
            values.put("favourite", movie.getFavourite());
            values.put("description", movie.getDescription());
            values.put("added", movie.getAdded());
            // The item's timestamp becomes the starting position that getElapsedTime later parses
            // from column 20.
            values.put("movie_elapsed_time", movie.getTimestamp());
            values.put("user_id", AppPrefs.getUserId(context));

            id = db.insert("table_iptvrecentwatch", null, values);

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();


        } catch (SQLiteException e) {

            if (db != null) {

                db.endTransaction();
                db.close();
            }
            Log.w("msg", "exception");


        } catch (Exception e) {

            if (db != null) {

                db.endTransaction();
                db.close();
            }


        }
        return id;
    }

    /**
     * Deletes all of the current user's rows for this stream. There is no catch, so a
     * SQLiteException reaches the caller.
     */
    public void removeRecent(int stream_id) {

        int userid = AppPrefs.getUserId(context);

        database = this.getWritableDatabase();
        database.delete("table_iptvrecentwatch",
                "stream_id=" + stream_id +
                        "  AND user_id=" + userid,
                null);
        database.close();
    }

    /**
     * Returns the saved position of this stream for the current user, or -1 when no row matches.
     * If the stored text is null or not a valid long, parseLong throws before the assignment, the
     * exception is caught, and -1 is still returned.
     */
    public Long getElapsedTime(int stream_id) {

        int userid = AppPrefs.getUserId(context);
        AppPrefs.getSortOrder(context);


        SQLiteDatabase database = this.getReadableDatabase();
        database.beginTransaction();
        Long elapsedTime = -1L;

        String selectQuery = "SELECT * FROM table_iptvrecentwatch WHERE stream_id=" + stream_id + " AND  user_id=" + userid + " LIMIT 1";


        try {


            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {

                do {
                    elapsedTime = Long.parseLong(cursor.getString(20));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();


        } catch (SQLiteException e) {
            if (database != null) {

                database.endTransaction();

            }


        } catch (Exception e) {

            if (database != null) {

                database.endTransaction();

            }


        }
        return elapsedTime;

    }

    /**
     * Removes the whole history of the current user only; rows stored under other user ids remain.
     */
    public void clearRecent() {
        int currentUserId = AppPrefs.getUserId(context);

        database = this.getWritableDatabase();


        database.delete("table_iptvrecentwatch", "user_id=" + currentUserId, null);
        database.close(); // Closing database connection

    }

    /**
     * Sort order comes from AppPrefs: "1" lists newest added first, "2" sorts names A to Z, and
     * "3" sorts names Z to A. Any other value adds no ORDER BY and leaves row order to SQLite.
     */
    public ArrayList<StreamItem> getRecentList() {
        ArrayList<StreamItem> recentMovieList = new ArrayList<>();
        String order = AppPrefs.getSortOrder(context);


        SQLiteDatabase database = this.getReadableDatabase();
        database.beginTransaction();
        String order_by;
        if (order.equalsIgnoreCase("1")) {
            order_by = " ORDER BY  added DESC ";
        } else if (order.equalsIgnoreCase("2")) {
            order_by = "ORDER BY  movie_name ASC ";
        } else if (order.equalsIgnoreCase("3")) {
            order_by = " ORDER BY  movie_name DESC ";
        } else {
            order_by = "";
        }

        String selectQuery = "SELECT * FROM table_iptvrecentwatch WHERE user_id=? " + order_by;
        try {
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(AppPrefs.getUserId(context))});
            if (cursor.moveToFirst()) {
                do {
                    StreamItem movie = new StreamItem();
                    movie.setMovieName(cursor.getString(1));
                    movie.setStreamType(cursor.getString(2));
                    // Integer.parseInt on stream_id, movie_type_id and year throws for a null or
                    // non-numeric value. That sends the whole call to the catch, which returns
                    // null rather than a partial list.
                    movie.setMovieId(Integer.parseInt(cursor.getString(3)));
                    movie.setLogoFile(cursor.getString(4));
                    movie.setMovieType(cursor.getString(5));
                    movie.setMovieTypeId(Integer.parseInt(cursor.getString(6)));
                    // Flags are stored as text and read back as true only when the text is exactly
                    // "1".
                    movie.setAgeRestriction("1".equals(cursor.getString(7)));
                    movie.setHd("1".equals(cursor.getString(8)));
                    movie.setYear(Integer.parseInt(cursor.getString(9)));
                    movie.setCountry(cursor.getString(10));
                    movie.setDirector(cursor.getString(11));
                    movie.setActors(cursor.getString(12));
                    movie.setComments(cursor.getString(13));
                    movie.setDuration(AppUtils.toInt(cursor.getString(14)));
                    movie.setPlayUrl(cursor.getString(15));
                    movie.setFavourite(AppUtils.toInt(cursor.getString(16)));
                    movie.setDescription(cursor.getString(17));
                    // Columns 19 (user_id) and 20 (elapsed time) are not copied into the item;
                    // getElapsedTime reads the position separately.
                    movie.setAdded(cursor.getString(18));

                    recentMovieList.add(movie);
                } while (cursor.moveToNext());
            }

            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();

            return recentMovieList;

        } catch (SQLiteException e) {

            if (database != null) {

                database.endTransaction();

            }

            return null;
        } catch (Exception e) {

            if (database != null) {

                database.endTransaction();

            }

            return null;
        }
    }

    /**
     * Returns the stream id of the first row SQLite yields for the current user, with no ORDER BY.
     * It returns 0 when the user has no history or the query fails.
     */
    public int getFirstWatchedStreamId() {

        AppPrefs.getSortOrder(context);


        SQLiteDatabase database = this.getReadableDatabase();
        database.beginTransaction();

        String selectQuery = "SELECT * FROM table_iptvrecentwatch WHERE user_id=? LIMIT 1 ";
        int streamId = 0;
        try {
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(AppPrefs.getUserId(context))});
            if (cursor.moveToFirst()) {
                do {

                    streamId = AppUtils.toInt(cursor.getString(3));

                } while (cursor.moveToNext());
            }

            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();

            return streamId;

        } catch (SQLiteException e) {

            if (database != null) {

                database.endTransaction();

            }

            return streamId;
        } catch (Exception e) {

            if (database != null) {

                database.endTransaction();

            }

            return streamId;
        }
    }

    /**
     * Runs once, when the file is first created; with version 1 and an empty onUpgrade, later
     * edits to createTableSql reach only fresh installs.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
