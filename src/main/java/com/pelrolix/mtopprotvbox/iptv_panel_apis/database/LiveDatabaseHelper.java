/*
 * Keeps a local SQLite copy of live TV channels, their categories and per-user favourites, and
 * turns rows back into EpgItem and LiveCategory objects for callers. Stream and category lists are
 * written in bulk, each in one transaction. Most stream readers sort with an ORDER BY chosen from
 * the saved live sort preference. Favourites are stored in two places, which the add, remove and
 * clear methods keep in step: a per-user row in the favourites table and a favourite flag column
 * on the stream row. Readers fetch columns by position, so their indexes depend on the column
 * order in the CREATE TABLE strings.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * One helper instance owns the database file. SQLiteOpenHelper hands back its cached connection
 * from getWritableDatabase and getReadableDatabase, so a close() in one method closes it for every
 * caller until the next get call opens it again.
 */
public class LiveDatabaseHelper extends SQLiteOpenHelper {

    /*TABLE COLUMNS */

    private static final String DATABASE_NAME = "iptv_live.db";
    /**
     * Tables created by onCreate. resetTables drops only the category and stream tables, so
     * favourites rows outlive a reset.
     */
    private static final String TABLE_LIVE_CATEGORY = "table_live_category";
    private static final String TABLE_LIVE_STREAM = "table_live_streams";
    private static final String TABLE_LIVE_FAV = "table_Live_Favourtie";
    //live streams columns
    private static final String KEY_ID = "id_auto_vod";
    private static final String KEY_STREAM_NAME = "channel_name";
    private static final String KEY_STREAM_TYPE = "stream_type";
    /**
     * Channel id is stored as text. Favourites join on it and updateFavourite matches on it.
     * Readers parse it with Integer.parseInt, so a non-numeric value makes the whole read return
     * null.
     */
    private static final String KEY_CHANNEL_ID = "channel_id";
    /**
     * Channel number is TEXT, so the numeric sort orders cast it to REAL before comparing.
     */
    private static final String KEY_CHANNEL_NUMBER = "channel_number";
    private static final String KEY_CHANNEL_DESC = "channel_description";
    private static final String KEY_CHANNEL_BOUQUE = "channel_type";
    /**
     * Bouquet id that getStreamsByType, countStreamsByType and the recorded-stream queries filter
     * on.
     */
    private static final String KEY_CHANNEL_BOUQUE_ID = "channel_type_id";
    private static final String KEY_CHANNEL_LOGO = "channel_logo_file";
    private static final String KEY_PARAM_XMLTV_ID = "param_xmltv_id";
    /**
     * The recorded-stream queries keep only rows where this value is not 0.
     */
    private static final String KEY_RECORD_LENGTH = "record_length";
    /**
     * Stored as the text '1' or '0'. Readers treat anything but '1' (case ignored), null included,
     * as false.
     */
    private static final String KEY_AGE_RESTRICTION = "age_restriction";
    private static final String KEY_PLAY_URL = "playUrl";
    private static final String KEY_TIMESHIFT_URL = "timeshift_url";
    /**
     * Per-stream favourite flag, written as '0' on insert and changed by updateFavourite. It holds
     * one value per stream row, not per user, and the -2 recorded-stream queries filter on it.
     */
    private static final String KEY_FAVOURITE = "favourite";
    // categories columns

    private static final String KEY_CAT = "categoryId";
    private static final String KEY_CAT_NAME = "catname";

    //favourites

    private static final String KEY_OFFLINE_USER_ID = "user_id";


    /**
     * Version 1 with an empty onUpgrade: raising it would run no migration, so existing tables
     * would keep their old columns.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Used only to read the user id and live sort type from AppPrefs.
     */
    private Context context;


    /**
     * Column order here fixes the cursor indexes the readers use: 0 id, 1 name, 2 type, 3 channel
     * id, 4 number, 5 description, 6 bouquet, 7 bouquet id, 8 logo, 9 xmltv id, 10 record length,
     * 11 age restriction, 12 favourite, 13 play URL, 14 timeshift URL. Inserting or moving a
     * column shifts every getString index below.
     */
    String createStreamsTableSql = "CREATE TABLE IF NOT EXISTS " + TABLE_LIVE_STREAM + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_STREAM_NAME + " TEXT," +
            KEY_STREAM_TYPE + " TEXT," + KEY_CHANNEL_ID + " TEXT," + KEY_CHANNEL_NUMBER + " TEXT," +
            KEY_CHANNEL_DESC + " TEXT," + KEY_CHANNEL_BOUQUE + " TEXT," + KEY_CHANNEL_BOUQUE_ID + " TEXT,"
            + KEY_CHANNEL_LOGO + " TEXT,"
            + KEY_PARAM_XMLTV_ID + " TEXT,"
            + KEY_RECORD_LENGTH + " TEXT,"
            + KEY_AGE_RESTRICTION + " TEXT,"
            + KEY_FAVOURITE + " TEXT,"
            + KEY_PLAY_URL + " TEXT,"
            + KEY_TIMESHIFT_URL + " TEXT)";
    /**
     * One row per channel id and user id pair added. Nothing enforces uniqueness, so adding the
     * same pair twice stores two rows. Column 1 is the channel id read by getFavouriteChannelIds.
     */
    String createFavouriteTableSql = "CREATE TABLE IF NOT EXISTS " + TABLE_LIVE_FAV + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CHANNEL_ID + " TEXT," +
            KEY_OFFLINE_USER_ID + " TEXT )";
    /**
     * Category id is column 0 and name column 1, matching getCategories. There is no key, so
     * repeated inserts store duplicate rows.
     */
    private String createCategoryTableSql = "CREATE TABLE IF NOT EXISTS " + TABLE_LIVE_CATEGORY + "("
            + KEY_CAT + " TEXT," + KEY_CAT_NAME + " TEXT)";

    public LiveDatabaseHelper(Context context) {
        // A null CursorFactory selects the default cursors. The file is opened on the first get
        // call, which is when onCreate runs for a new file.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs when the file is first created and again from resetTables. CREATE TABLE IF NOT EXISTS
     * makes the second call leave the favourites table as it is.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(createStreamsTableSql);
        db.execSQL(createCategoryTableSql);
        db.execSQL(createFavouriteTableSql);

    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }


    /**
     * Sets the favourite flag on every stream row whose channel id equals streamId and returns how
     * many rows changed; 0 means no such stream or an error. It closes the connection it gets, so
     * callers must not hold an open transaction on the shared handle when calling it.
     */
    private int updateFavourite(int streamId, int favourite) {
        // updating row
        SQLiteDatabase db = this.getWritableDatabase();

        int msg;

        try {
            ContentValues values = new ContentValues();
            values.put(KEY_FAVOURITE, favourite);


            // The id is concatenated as a number. Against this TEXT column SQLite compares it as
            // text, so a stored '7' matches 7 but '07' would not.
            msg = db.update(TABLE_LIVE_STREAM, values, KEY_CHANNEL_ID + "=" + streamId, null);

            db.close();

            return msg;

        } catch (SQLiteException e) {
            if (db != null) {
                db.close();
            }


        } catch (Exception e) {
            if (db != null) {
                db.close();
            }

        }
        return 0;
    }


    /**
     * Records streamId as a favourite of the current user, then flags the stream row with the
     * given value. Returns 1 when a stream row was flagged. If no stream row has that channel id,
     * the favourites row just inserted is deleted again and -1 is returned, so the two tables stay
     * consistent. -1 is also returned when the insert throws.
     */
    public Long addFavourite(int streamId, int favourite) {
        int userId = AppPrefs.getUserId(context);
        SQLiteDatabase db = this.getWritableDatabase();
        Long msg = (long) -1;
        // The transaction wraps only the favourites insert. It is committed before the stream flag
        // is updated.
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CHANNEL_ID, streamId);
            values.put(KEY_OFFLINE_USER_ID, userId);
            msg = db.insert(TABLE_LIVE_FAV, null, values);
            db.setTransactionSuccessful();
            db.endTransaction();

            // The handle is closed before updateFavourite, which reopens and closes the shared
            // handle itself. Calling it with the transaction still open would close the connection
            // under that transaction.
            db.close();
            // Example: favouriting channel 42 when the stream table has no row for 42 makes the
            // update touch 0 rows, so the else branch removes the pair 42 and current user again.
            if (updateFavourite(streamId, favourite) > 0) {
                msg = (long) 1;
            } else {
                msg = (long) -1;
                // the first handle is closed by now, so undo the insert on a fresh one
                SQLiteDatabase writableDb = this.getWritableDatabase();
                writableDb.delete(TABLE_LIVE_FAV, KEY_CHANNEL_ID + "=" + streamId + "  AND  " + KEY_OFFLINE_USER_ID + "=" + userId, null);
                writableDb.close();
            }

        } catch (SQLiteException e) {
            if (db != null) {
                // endTransaction without setTransactionSuccessful rolls the insert back.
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
        return msg;
    }


    // insert streams
    public Long insertStreams(ArrayList<EpgItem> list) {
        // Inserts every item as a new stream row and returns the row id of the last insert, or -1
        // for an empty list or any exception. Nothing checks for an existing channel id, so
        // loading the same list twice doubles the rows.
        SQLiteDatabase db = this.getWritableDatabase();
        Long msg = (long) -1;
        // One transaction covers the whole list. An exception skips setTransactionSuccessful, so
        // endTransaction in the catch rolls back every row inserted so far.
        db.beginTransaction();
        try {
            // A single ContentValues is reused. Each pass overwrites all fourteen keys, so no
            // value from a previous item carries into the next row.
            ContentValues values = new ContentValues();
            int listSize = list.size();
            if (listSize != 0) {
                for (int i = 0; i < listSize; i++) {
                    values.put(KEY_STREAM_NAME, list.get(i).getChannelName());
                    values.put(KEY_STREAM_TYPE, list.get(i).getStreamType());
                    values.put(KEY_CHANNEL_ID, list.get(i).getChannelId());
                    values.put(KEY_CHANNEL_NUMBER, list.get(i).getChannelNumber());
                    values.put(KEY_CHANNEL_DESC, list.get(i).getChannelDescription());
                    values.put(KEY_CHANNEL_BOUQUE, list.get(i).getChannelType());
                    values.put(KEY_CHANNEL_BOUQUE_ID, list.get(i).getChannelTypeId());
                    values.put(KEY_CHANNEL_LOGO, list.get(i).getChannelLogoFile());
                    values.put(KEY_PARAM_XMLTV_ID, list.get(i).getXmltvId());
                    values.put(KEY_RECORD_LENGTH, list.get(i).getRecordLength());

                    String timeShiftUrl = list.get(i).getTimeshiftUrl();

                    // A null or empty timeshift URL is stored as an empty string, so
                    // getTimeshiftUrl returns '' rather than null for such channels.
                    if (timeShiftUrl == null || timeShiftUrl.isEmpty()) {
                        values.put(KEY_TIMESHIFT_URL, "");

                    } else {
                        values.put(KEY_TIMESHIFT_URL, list.get(i).getTimeshiftUrl());
                    }


                    // The boolean is stored as text '1' or '0' to match the TEXT column and the
                    // readers' check for '1'.
                    if (list.get(i).getAgeRestriction() == true) {
                        values.put(KEY_AGE_RESTRICTION, "1");
                    } else {
                        values.put(KEY_AGE_RESTRICTION, "0");
                    }
                    values.put(KEY_PLAY_URL, list.get(i).getPlayUrl());
                    // New streams always start unflagged; only updateFavourite sets the flag
                    // again.
                    values.put(KEY_FAVOURITE, "0");
                    // msg keeps only the last result. insert returns -1 on a failed row without
                    // throwing, so an earlier failed row does not show in the returned value.
                    msg = db.insert(TABLE_LIVE_STREAM, null, values);

                }
            }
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
        return msg;
    }

    //get timeshift URL
    public String getTimeshiftUrl(String streamId) {
        // Returns the timeshift URL of the stream with this channel id. It gives '' when no row
        // matches, the last matching row's value when several match, and null on error. The id is
        // bound as a parameter, so it is compared as text.
        String url = "";

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_ID + "=? ";

        try {
            Cursor c = db.rawQuery(selectQuery, new String[]{streamId});
            // Each match overwrites url, so with duplicate channel ids the last row returned wins.
            // Index 14 is the timeshift column.
            if (c.moveToFirst()) {
                do {
                    //KEY_TIMESHIFT_URL
                    url = c.getString(14);

                } while (c.moveToNext());
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }

        } catch (SQLiteException e) {
            if (db != null) {
                db.close();
            }
            return null;

        } catch (Exception e) {
            if (db != null) {
                db.close();
            }
            return null;

        }


        return url;
    }

    //getting streams by  BOUQUET Id
    public ArrayList<EpgItem> getStreamsByType(int boqId) {
        // Returns the streams of one bouquet, or all streams when boqId is -1, ordered by the live
        // sort preference. It returns null if any row fails to parse or the query throws. Unlike
        // getAllStreams, it does not copy the timeshift URL into the items.
        ArrayList<EpgItem> list = new ArrayList<EpgItem>();

        // Sort codes shared by the list readers: '4' and '5' sort by channel number ascending and
        // descending, '2' and '3' by name ascending and descending. Any other value adds no ORDER
        // BY, leaving SQLite's own row order.
        String sortType = AppPrefs.getLiveSortType(context);

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "";
        if (boqId == -1) {

            if (sortType.equalsIgnoreCase("4")) {
                // Casting to REAL sorts by value. With numbers '9' and '12', a plain text sort
                // puts '12' first, while the cast gives 9 then 12.
                selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " ORDER BY  cast(" + KEY_CHANNEL_NUMBER + " as REAL) ASC ";
            } else if (sortType.equalsIgnoreCase("5")) {
                selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " ORDER BY  cast(" + KEY_CHANNEL_NUMBER + " as REAL) DESC ";
            } else if (sortType.equalsIgnoreCase("2")) {
                selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " ORDER BY  " + KEY_STREAM_NAME + " ASC ";
            } else if (sortType.equalsIgnoreCase("3")) {
                selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + "  ORDER BY  " + KEY_STREAM_NAME + " DESC ";
            } else {
                selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " ";
            }


        } else {
            if (sortType.equalsIgnoreCase("4")) {
                // boqId is concatenated as a number. Against the TEXT bouquet id column, SQLite
                // compares it as text.
                selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_BOUQUE_ID + "=" + boqId + " ORDER BY  cast(" + KEY_CHANNEL_NUMBER + " as REAL) ASC ";
            } else if (sortType.equalsIgnoreCase("5")) {
                selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_BOUQUE_ID + "=" + boqId + " ORDER BY  cast(" + KEY_CHANNEL_NUMBER + " as REAL) DESC ";
            } else if (sortType.equalsIgnoreCase("2")) {
                selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_BOUQUE_ID + "=" + boqId + " ORDER BY  " + KEY_STREAM_NAME + " ASC ";
            } else if (sortType.equalsIgnoreCase("3")) {
                selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_BOUQUE_ID + "=" + boqId + " ORDER BY  " + KEY_STREAM_NAME + " DESC ";
            } else {
                selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_BOUQUE_ID + "=" + boqId + " ";
            }


        }
        try {
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    EpgItem obj = new EpgItem();
                    obj.setChannelName(c.getString(1));
                    obj.setStreamType(c.getString(2));
                    // parseInt throws on a null or non-numeric id or number. The catch then turns
                    // the whole list into a null result instead of skipping the row.
                    obj.setChannelId(Integer.valueOf(Integer.parseInt(c.getString(3))));
                    obj.setChannelNumber(Integer.valueOf(Integer.parseInt(c.getString(4))));
                    obj.setChannelDescription(c.getString(5));
                    obj.setChannelType(c.getString(6));
                    obj.setChannelTypeId(Integer.valueOf(AppUtils.toInt(c.getString(7))));
                    obj.setChannelLogoFile(c.getString(8));
                    obj.setXmltvId(c.getString(9));
                    obj.setRecordLength(Integer.valueOf(AppUtils.toInt(c.getString(10))));
                    String ageRestriction = c.getString(11);
                    // Only '1' (any case) counts as restricted; null or any other text gives
                    // false.
                    if (ageRestriction != null && ageRestriction.equalsIgnoreCase("1")) {
                        obj.setAgeRestriction(true);
                    } else {
                        obj.setAgeRestriction(false);
                    }
                    obj.setFavourite(AppUtils.toInt(c.getString(12)));
                    obj.setPlayUrl(c.getString(13));

                    list.add(obj);

                } while (c.moveToNext());
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }

        } catch (Exception e) {
            // A failure returns null, not an empty list, so callers can tell a failed read (null)
            // from no rows (empty list).
            return null;
        }


        return list;
    }

    //get streams by channel number

    public ArrayList<EpgItem> getStreamsByChannelNumber(int channelNumber) {
        // Returns every stream whose channel number equals channelNumber, with the timeshift URL
        // filled in; null on error. Channel numbers are not unique in the schema, so the list can
        // hold more than one item.
        ArrayList<EpgItem> list = new ArrayList<EpgItem>();

        String sortType = AppPrefs.getLiveSortType(context);

        SQLiteDatabase db = this.getReadableDatabase();
        // The read runs inside a transaction that is ended on both success and failure. The handle
        // itself stays open.
        db.beginTransaction();
        String selectQuery = "";


        // All three branches build the same query, so the sort preference changes neither the
        // result nor its order.
        if (sortType.equalsIgnoreCase("2")) {
            // channel_number is TEXT, so the number literal is compared as text: 5 matches a
            // stored '5' but not '05'.
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_NUMBER + "=" + channelNumber + " ";
        } else if (sortType.equalsIgnoreCase("3")) {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_NUMBER + "=" + channelNumber + " ";
        } else {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_NUMBER + "=" + channelNumber + " ";
        }

        try {
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    EpgItem obj = new EpgItem();
                    obj.setChannelName(c.getString(1));
                    obj.setStreamType(c.getString(2));
                    obj.setChannelId(Integer.valueOf(Integer.parseInt(c.getString(3))));
                    obj.setChannelNumber(Integer.valueOf(Integer.parseInt(c.getString(4))));
                    obj.setChannelDescription(c.getString(5));
                    obj.setChannelType(c.getString(6));
                    obj.setChannelTypeId(Integer.valueOf(AppUtils.toInt(c.getString(7))));
                    obj.setChannelLogoFile(c.getString(8));
                    obj.setXmltvId(c.getString(9));
                    obj.setRecordLength(Integer.valueOf(AppUtils.toInt(c.getString(10))));
                    String ageRestriction = c.getString(11);
                    if (ageRestriction != null && ageRestriction.equalsIgnoreCase("1")) {
                        obj.setAgeRestriction(true);
                    } else {
                        obj.setAgeRestriction(false);
                    }
                    obj.setFavourite(AppUtils.toInt(c.getString(12)));
                    obj.setPlayUrl(c.getString(13));
                    obj.setTimeshiftUrl(c.getString(14));

                    list.add(obj);

                } while (c.moveToNext());
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (SQLiteException e) {

            if (db != null) {
                db.endTransaction();
            }
            return null;
        } catch (Exception e) {
            if (db != null) {
                db.endTransaction();
            }
            return null;
        }


        return list;
    }

    /**
     * Returns the current user's favourite streams as full items, sorted with the same codes as
     * getStreamsByType; null on error. The user id comes from AppPrefs, not from a parameter.
     */
    public ArrayList<EpgItem> getFavouriteStreams() {
        ArrayList<EpgItem> list = new ArrayList<EpgItem>();

        int userId = AppPrefs.getUserId(context);
        String sortType = AppPrefs.getLiveSortType(context);

        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        String selectQuery = "";
        // Subquery on the favourites table with the user id bound as a parameter. IN returns each
        // stream row once even if the user has the same channel stored twice. A favourite whose
        // channel is missing from the stream table does not appear.
        String favouriteOfUser = KEY_CHANNEL_ID + " IN (SELECT " + KEY_CHANNEL_ID + " FROM " + TABLE_LIVE_FAV + " WHERE " + KEY_OFFLINE_USER_ID + "=?)";


        if (sortType.equalsIgnoreCase("4")) {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + favouriteOfUser + " ORDER BY  cast(" + KEY_CHANNEL_NUMBER + " as REAL) ASC ";
        } else if (sortType.equalsIgnoreCase("5")) {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + favouriteOfUser + " ORDER BY  cast(" + KEY_CHANNEL_NUMBER + " as REAL) DESC ";
        } else if (sortType.equalsIgnoreCase("2")) {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + favouriteOfUser + " ORDER BY  " + KEY_STREAM_NAME + " ASC ";
        } else if (sortType.equalsIgnoreCase("3")) {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + favouriteOfUser + " ORDER BY  " + KEY_STREAM_NAME + " DESC ";
        } else {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + favouriteOfUser + " ";
        }

        try {
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            if (c.moveToFirst()) {
                do {
                    EpgItem obj = new EpgItem();
                    obj.setChannelName(c.getString(1));
                    obj.setStreamType(c.getString(2));
                    obj.setChannelId(Integer.valueOf(Integer.parseInt(c.getString(3))));
                    obj.setChannelNumber(Integer.valueOf(Integer.parseInt(c.getString(4))));
                    obj.setChannelDescription(c.getString(5));
                    obj.setChannelType(c.getString(6));
                    obj.setChannelTypeId(Integer.valueOf(AppUtils.toInt(c.getString(7))));
                    obj.setChannelLogoFile(c.getString(8));
                    obj.setXmltvId(c.getString(9));
                    obj.setRecordLength(Integer.valueOf(AppUtils.toInt(c.getString(10))));
                    String ageRestriction = c.getString(11);
                    if (ageRestriction != null && ageRestriction.equalsIgnoreCase("1")) {
                        obj.setAgeRestriction(true);
                    } else {
                        obj.setAgeRestriction(false);
                    }
                    obj.setFavourite(AppUtils.toInt(c.getString(12)));
                    obj.setPlayUrl(c.getString(13));
                    obj.setTimeshiftUrl(c.getString(14));

                    list.add(obj);

                } while (c.moveToNext());
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (SQLiteException e) {

            if (db != null) {
                db.endTransaction();
            }
            return null;
        } catch (Exception e) {
            if (db != null) {
                db.endTransaction();
            }
            return null;
        }


        return list;
    }

    //getting all categories of live streams
    public ArrayList<LiveCategory> getCategories() {
        // Returns every stored category in table order. A single id that parseInt cannot read
        // makes the whole call return null.
        ArrayList<LiveCategory> catList = new ArrayList<LiveCategory>();

        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();

        String selectQuery = "SELECT * FROM " + TABLE_LIVE_CATEGORY + " ";


        try {
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    LiveCategory obj = new LiveCategory();
                    obj.setCategoryId(Integer.parseInt(c.getString(0)));
                    obj.setCategoryName(c.getString(1));

                    catList.add(obj);

                } while (c.moveToNext());
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (SQLiteException e) {

            if (db != null) {
                db.endTransaction();
            }
            return null;

        } catch (Exception e) {
            if (db != null) {
                db.endTransaction();
            }
            return null;

        }


        return catList;
    }

    // insert categories
    public void insertCategories(List<LiveCategory> list) {
        // Appends each category in one transaction without clearing old rows, so the table holds
        // duplicates unless it was reset first. Errors are logged or swallowed, nothing is
        // returned, and a failed batch is rolled back.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Both keys are overwritten on each pass, so no value carries over between rows.
            ContentValues values = new ContentValues();
            int listSize = list.size();
            if (listSize != 0) {

                for (int i = 0; i < listSize; i++) {
                    values.put(KEY_CAT, list.get(i).getCategoryId());
                    values.put(KEY_CAT_NAME, list.get(i).getCategoryName());
                    db.insert(TABLE_LIVE_CATEGORY, null, values);

                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        } catch (SQLiteDatabaseLockedException e) {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
            Log.w("msg", "exception");
        } catch (SQLiteException e) {
            if (db != null) {
                db.endTransaction();
                db.close();
                Log.w("msg", "exception");
            }
        } catch (Exception e) {
            if (db != null) {
                db.endTransaction();
                db.close();
            }

        }
    }

    /**
     * Returns every stream with all fields, the timeshift URL included, ordered by the sort
     * preference; null on error.
     */
    public ArrayList<EpgItem> getAllStreams() {
        ArrayList<EpgItem> list = new ArrayList<EpgItem>();


        String sortType = AppPrefs.getLiveSortType(context);

        SQLiteDatabase db = this.getReadableDatabase();


        String selectQuery = "";
        if (sortType.equalsIgnoreCase("4")) {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " ORDER BY  cast(" + KEY_CHANNEL_NUMBER + " as REAL) ASC ";
        } else if (sortType.equalsIgnoreCase("5")) {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " ORDER BY  cast(" + KEY_CHANNEL_NUMBER + " as REAL) DESC ";
        } else if (sortType.equalsIgnoreCase("2")) {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " ORDER BY  " + KEY_STREAM_NAME + " ASC ";
        } else if (sortType.equalsIgnoreCase("3")) {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + "  ORDER BY  " + KEY_STREAM_NAME + " DESC ";
        } else {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " ";
        }


        try {
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    EpgItem obj = new EpgItem();
                    obj.setChannelName(c.getString(1));
                    obj.setStreamType(c.getString(2));
                    obj.setChannelId(Integer.valueOf(Integer.parseInt(c.getString(3))));
                    obj.setChannelNumber(Integer.valueOf(Integer.parseInt(c.getString(4))));
                    obj.setChannelDescription(c.getString(5));
                    obj.setChannelType(c.getString(6));
                    obj.setChannelTypeId(Integer.valueOf(AppUtils.toInt(c.getString(7))));
                    obj.setChannelLogoFile(c.getString(8));
                    obj.setXmltvId(c.getString(9));
                    obj.setRecordLength(Integer.valueOf(AppUtils.toInt(c.getString(10))));
                    String ageRestriction = c.getString(11);
                    if (ageRestriction != null && ageRestriction.equalsIgnoreCase("1")) {
                        obj.setAgeRestriction(true);
                    } else {
                        obj.setAgeRestriction(false);
                    }
                    obj.setFavourite(AppUtils.toInt(c.getString(12)));
                    obj.setPlayUrl(c.getString(13));
                    obj.setTimeshiftUrl(c.getString(14));

                    list.add(obj);

                } while (c.moveToNext());
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }

        } catch (Exception e) {
            return null;
        }
        return list;
    }

    //removing table
    public void resetTables() {
        try {
            // Dropping and recreating through onCreate empties the category and stream tables. The
            // favourites table already exists, so its CREATE IF NOT EXISTS does nothing and
            // per-user favourites survive. New stream rows then start with favourite '0'.
            SQLiteDatabase db = this.getWritableDatabase();
            // drop the category and stream tables, then recreate them
            String deleteQuery = "DROP TABLE IF EXISTS " + TABLE_LIVE_CATEGORY;
            db.execSQL(deleteQuery);
            deleteQuery = "DROP TABLE IF EXISTS " + TABLE_LIVE_STREAM;
            db.execSQL(deleteQuery);
            this.onCreate(db);
            db.close();
        } catch (SQLiteException e) {

            Log.w("msg", "exception");
        } catch (Exception e) {

        }
    }

    //getting count of live streams of a particular Bouquet
    public int countStreamsByType(int boqId) {

        // COUNT(*) always returns one row, so moveToFirst succeeds. The count is 0 for an unknown
        // bouquet and also when the query throws.
        String selectQuery = "SELECT  COUNT(*) FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_BOUQUE_ID + "=" + boqId + " ";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);

            int count = 0;

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            return count;

        } catch (Exception e) {
            return 0;
        }
    }

    // counting total streams
    public int countStreams() {


        // Counts every stream row, duplicates included; 0 on error.
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String selectQuery = "SELECT  COUNT(*) FROM " + TABLE_LIVE_STREAM + " ";
            Cursor cursor = db.rawQuery(selectQuery, null);

            int count = 0;

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            return count;

        } catch (Exception e) {
            return 0;
        }

    }

    //getting count of recorded programme
    public int countRecordedStreams(int boqId) {

        // boqId picks the filter the same way as getRecordedStreamsByType: -1 means all bouquets,
        // -2 means rows whose favourite flag is 1, and any other value means one bouquet. Each
        // filter also requires a record length other than 0.
        String selectQuery = "";
        if (boqId == -1) {
            selectQuery = "SELECT  COUNT(*) FROM " + TABLE_LIVE_STREAM + " WHERE  " + KEY_RECORD_LENGTH + " NOT IN  (0)  ";
        } else if (boqId == -2) {
            // This uses the per-row favourite column, not the per-user favourites table.
            selectQuery = "SELECT  COUNT(*) FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_FAVOURITE + "=1  AND " + KEY_RECORD_LENGTH + " NOT IN (0) ";
        } else {
            selectQuery = "SELECT  COUNT(*) FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_BOUQUE_ID + "=" + boqId + " AND " + KEY_RECORD_LENGTH + " NOT IN (0) ";
        }

        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);

            int count = 0;

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            return count;

        } catch (Exception e) {
            return 0;
        }
    }

    // remove a favourite
    public Long removeFavourite(int streamId) {
        // Deletes the current user's favourites row for streamId, then resets the stream's flag to
        // 0, and returns 1 if a stream row was reset. Otherwise it deletes every favourites row
        // for that channel, for all users, and returns -1.
        int userId = AppPrefs.getUserId(context);
        SQLiteDatabase db = this.getWritableDatabase();
        Long msg = (long) -1;
        try {
            db.delete(TABLE_LIVE_FAV, KEY_CHANNEL_ID + "=" + streamId + "  AND  " + KEY_OFFLINE_USER_ID + "=" + userId, null);

            // Closed before updateFavourite for the same reason as in addFavourite: that method
            // reopens and closes the shared handle.
            db.close();

            if (updateFavourite(streamId, 0) > 0) {
                msg = (long) 1;
            } else {
                msg = (long) -1;
                // the first handle is closed by now, so delete on a fresh one
                SQLiteDatabase writableDb = this.getWritableDatabase();
                writableDb.delete(TABLE_LIVE_FAV, KEY_CHANNEL_ID + "=" + streamId, null);
                writableDb.close();
            }
        } catch (SQLiteException e) {
            if (db != null) {

                db.close();
            }
            Log.w("msg", "exception");
        } catch (Exception e) {
            if (db != null) {
                db.close();
            }

        }
        return msg;
    }

    // getting count of total no of favourites of a user
    public int countFavouritesForUser(int userId) {

        // Counts favourites rows for the given user, so duplicate rows each count; 0 on error.
        String selectQuery = "SELECT  COUNT(*) FROM " + TABLE_LIVE_FAV + " WHERE " + KEY_OFFLINE_USER_ID + "=" + userId + " ";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);

            int count = 0;

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            return count;

        } catch (Exception e) {
            return 0;
        }
    }

    //for clearing the favourite streams for a particular user
    public void clearFavouritesForUser() {
        // Unflags the current user's favourite streams, then deletes that user's favourites rows.
        int userId = AppPrefs.getUserId(context);

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_FAVOURITE, 0);
            // This update must run before the delete below, because its subquery reads the
            // favourites rows that the delete removes. In the reverse order, no stream would be
            // unflagged.
            db.update(TABLE_LIVE_STREAM, values, KEY_CHANNEL_ID + " IN (SELECT " + KEY_CHANNEL_ID + " FROM " + TABLE_LIVE_FAV + " WHERE " + KEY_OFFLINE_USER_ID + "=?)", new String[]{String.valueOf(userId)});
            db.delete(TABLE_LIVE_FAV, KEY_OFFLINE_USER_ID + "=" + userId, null);

            db.close();

        } catch (SQLiteException e) {
            if (db != null) {
                db.close();
            }
            Log.w("msg", "exception");
        } catch (Exception e) {
            if (db != null) {
                db.close();
            }

        }


    }

    // check favourite
    public int isFavourite(int streamId) {
        // Returns 1 if the current user has streamId in the favourites table and 0 otherwise.
        // LIMIT 1 caps the count at 1 even with duplicate rows, and errors also give 0.
        int userId = AppPrefs.getUserId(context);

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_LIVE_FAV + " WHERE " + KEY_CHANNEL_ID + "=" + streamId + " AND " + KEY_OFFLINE_USER_ID + "=" + userId + " LIMIT 1";
        int count = 0;

        try {
            Cursor cur = db.rawQuery(selectQuery, null);
            count = cur.getCount();
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }

        } catch (SQLiteException e) {


        } catch (Exception e) {

        }
        return count;
    }

    //getting channel ids of the current user's favourites
    public ArrayList<EpgItem> getFavouriteChannelIds() {
        // Returns one EpgItem per favourites row of the current user, with only the channel id
        // set, taken from column 1 of the favourites table. Duplicate rows give duplicate items,
        // and errors give null.
        ArrayList<EpgItem> list = new ArrayList<EpgItem>();
        int userId = AppPrefs.getUserId(context);

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_LIVE_FAV + " WHERE  " + KEY_OFFLINE_USER_ID + "=" + userId + " ";


        try {
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    EpgItem obj = new EpgItem();


                    obj.setChannelId(Integer.valueOf(AppUtils.toInt(c.getString(1))));

                    list.add(obj);


                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception e) {
            return null;
        }


        return list;
    }

    //function for getting recorded streams by bouquet ID
    public ArrayList<EpgItem> getRecordedStreamsByType(int boqId) {
        // Returns streams with a record length other than 0: all of them for boqId -1, those with
        // favourite flag '1' for -2, otherwise one bouquet. No sort preference is applied, so rows
        // come in SQLite's own order; null on error.
        ArrayList<EpgItem> list = new ArrayList<EpgItem>();

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "";
        if (boqId == -1) {

            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE  " + KEY_RECORD_LENGTH + "!=0 ";
        } else if (boqId == -2) {
            // '1' is quoted to match the text stored in the favourite column. countRecordedStreams
            // compares with an unquoted 1, which SQLite also converts to text for this TEXT
            // column.
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_FAVOURITE + "='1' AND " + KEY_RECORD_LENGTH + "!=0";
        } else {
            selectQuery = "SELECT * FROM " + TABLE_LIVE_STREAM + " WHERE " + KEY_CHANNEL_BOUQUE_ID + "=" + boqId + " AND " + KEY_RECORD_LENGTH + "!=0";
        }

        try {
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    EpgItem obj = new EpgItem();
                    obj.setChannelName(c.getString(1));
                    obj.setStreamType(c.getString(2));
                    obj.setChannelId(Integer.valueOf(Integer.parseInt(c.getString(3))));
                    obj.setChannelNumber(Integer.valueOf(Integer.parseInt(c.getString(4))));
                    obj.setChannelDescription(c.getString(5));
                    obj.setChannelType(c.getString(6));
                    obj.setChannelTypeId(Integer.valueOf(AppUtils.toInt(c.getString(7))));
                    obj.setChannelLogoFile(c.getString(8));
                    obj.setXmltvId(c.getString(9));
                    obj.setRecordLength(Integer.valueOf(AppUtils.toInt(c.getString(10))));
                    String ageRestriction = c.getString(11);
                    if (ageRestriction != null && ageRestriction.equalsIgnoreCase("1")) {
                        obj.setAgeRestriction(true);
                    } else {
                        obj.setAgeRestriction(false);
                    }
                    obj.setFavourite(AppUtils.toInt(c.getString(12)));
                    obj.setPlayUrl(c.getString(13));
                    obj.setTimeshiftUrl(c.getString(14));


                    list.add(obj);

                } while (c.moveToNext());
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }

        } catch (Exception e) {
            return null;
        }


        return list;
    }


}
