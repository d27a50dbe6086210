/*
 * Stores per-user parental-lock state in a local SQLite file. One table holds locked category ids
 * keyed by user and stream type, and a second table holds lock passwords keyed by user. Every
 * lookup, delete and password write uses the user id read from AppPrefs at call time.
 * addParentalLock is the exception: it takes the user id from the record it stores. The lock
 * methods and the password methods touch separate tables and share nothing beyond the helper, and
 * the write methods close their handle once done.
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

import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;

import java.util.ArrayList;

public class ParentalLockHelper extends SQLiteOpenHelper {

    private Context context;
     /**
      * Column order is id, cat_id, userid, streamtype, so cursor index 1 in the reads below is
      * cat_id; reordering these columns changes what getString(1) returns.
      */
     String createLockTableSql = "CREATE TABLE IF NOT EXISTS table_parental_lock(" + "id INTEGER PRIMARY KEY," + "cat_id TEXT," + "userid TEXT," + "streamtype TEXT" + ")";
    /**
     * Column order is id, password, userid, so getString(1) in hasPassword and getPassword reads
     * the password column.
     */
    String createPasswordTableSql = "CREATE TABLE IF NOT EXISTS table_password(" + "id INTEGER PRIMARY KEY," + "password TEXT," + "userid TEXT" + ")";

    public ParentalLockHelper(Context context) {
        // The file name and version 1 go to SQLiteOpenHelper, which calls onCreate to build both
        // tables the first time a handle is opened.
        super(context, "parentallockdatabase.db", null, 1);
        this.context = context;

    }


    /**
     * Returns true when a lock row exists for this category and stream type under the current
     * user. Because the WHERE clause already matches cat_id, any returned row makes catid equal
     * cat_id. An exception from the query or the reads returns false, the value hasPass holds
     * until the comparison runs.
     */
    public Boolean hasParentalLock(int cat_id, String streamtype) {

        // Only streamtype is bound as a parameter; the user id and cat_id are int values placed
        // directly into the SQL text.
        String selectQuery = "SELECT * FROM table_parental_lock WHERE userid=" + AppPrefs.getUserId(context) + " AND streamtype= ? AND cat_id=" + cat_id + " ";

        int catid = 0;
        Boolean hasPass = false;
        SQLiteDatabase database = this.getReadableDatabase();
        database.beginTransaction();


        try {
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(streamtype)});


            if (cursor.moveToFirst()) {
                do {

                    // When duplicate lock rows exist, the loop keeps the last row's cat_id, which
                    // equals the others because all of them matched the same cat_id.
                    catid = AppUtils.toInt(cursor.getString(1));
                } while (cursor.moveToNext());
            }

            if (catid == cat_id) {
                hasPass = true;
            } else {

                hasPass = false;
            }
            cursor.close();

            // Each return path ends the transaction begun above, so the shared handle is not left
            // inside an open transaction.
            database.setTransactionSuccessful();
            database.endTransaction();
            return hasPass;

        } catch (SQLiteDatabaseLockedException e) {

            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return hasPass;
        } catch (SQLiteException e) {

            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return hasPass;
        } catch (Exception e) {


            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return hasPass;
        }
    }

    /**
     * Deletes every lock row for this category, stream type and current user, so duplicates added
     * by repeated addParentalLock calls all go at once. A SQLiteException is only logged and the
     * method returns normally.
     */
    public void removeLocksByCategory(int cat_id, String streamtype) {

        SQLiteDatabase database = this.getWritableDatabase();
        try {

            database.delete("table_parental_lock", "cat_id=? AND userid=? AND streamtype=?", new String[]{String.valueOf(cat_id), String.valueOf(AppPrefs.getUserId(context)), streamtype});
            database.close();

        } catch (SQLiteException e) {
            Log.w("msg", "exception");

        }
    }

    /**
     * Inserts one row per call with no duplicate check, so locking a category twice yields two
     * rows. The user id comes from the record, not AppPrefs, so hasParentalLock and
     * getLocksByStreamType see the row only when that id equals the current AppPrefs user id.
     */
    public void addParentalLock(MovieRecord movieRecord) {


        SQLiteDatabase database = this.getWritableDatabase();

        database.beginTransaction();

        try {

            ContentValues values = new ContentValues();


            values.put("cat_id", movieRecord.getCategoryId());
            values.put("userid", movieRecord.getUserId());
            values.put("streamtype", movieRecord.getStreamType());

            database.insert("table_parental_lock", null, values);
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        } catch (SQLiteDatabaseLockedException e) {

            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
            }
            Log.w("msg", "exception");
        } catch (SQLiteException e) {
            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
            }
            Log.w("msg", "exception");
        }

    }

    /**
     * Adds a new password row for the current user on every call instead of replacing one;
     * updatePassword is the method that changes an existing row.
     */
    public void savePassword(String password) {



        SQLiteDatabase database = this.getWritableDatabase();
        int userid = AppPrefs.getUserId(context);
        database.beginTransaction();

        try {

            ContentValues values = new ContentValues();


            values.put("userid", userid);
            values.put("password", password);

            database.insert("table_password", null, values);
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        } catch (SQLiteDatabaseLockedException e) {

            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
            }
            Log.w("msg", "exception");
        } catch (SQLiteException e) {
            Log.w("msg", "exception");
            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
            }
        } catch (Exception e) {
            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
            }
        }


    }

    /**
     * True when the current user's first password row holds a non-null, non-empty string. No row,
     * or an empty stored password, gives false, as does any caught exception.
     */
    public boolean hasPassword() {

        int userId = AppPrefs.getUserId(context);

        SQLiteDatabase database = this.getReadableDatabase();

        database.beginTransaction();

        // LIMIT 1 means only the first stored row decides the answer when savePassword has added
        // several.
        String selectQuery = "SELECT * FROM table_password WHERE userid=" + userId + " LIMIT 1 ";
        Boolean has = false;
        String pass = "";
        try {
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    pass = cursor.getString(1);
                    cursor.close();
                } while (cursor.moveToNext());

                if (pass == null || pass.isEmpty()) {

                    has = false;
                } else {
                    has = true;
                }

            }

            database.setTransactionSuccessful();
            database.endTransaction();
            return has;
        } catch (SQLiteDatabaseLockedException e) {

            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return has;
        } catch (SQLiteException e) {

            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return has;
        } catch (Exception e) {


            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return has;
        }
    }

    /**
     * Returns the password column of the current user's row, or the empty string when no row
     * matches or a database exception is caught; an unset password and an empty one both come back
     * as "".
     */
    public String getPassword() {

        int userId = AppPrefs.getUserId(context);

        SQLiteDatabase database = this.getReadableDatabase();

        database.beginTransaction();

        String selectQuery = "SELECT * FROM table_password WHERE userid=" + userId + "  ";
        Boolean has = false;
        String pass = "";
        try {
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    pass = cursor.getString(1);
                    cursor.close();
                } while (cursor.moveToNext());


            }

            database.setTransactionSuccessful();
            database.endTransaction();
            return pass;
        } catch (SQLiteDatabaseLockedException e) {

            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return pass;
        } catch (SQLiteException e) {

            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return pass;
        } catch (Exception e) {

            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return pass;
        }
    }

    /**
     * Builds one MovieRecord per lock row for the current user and stream type, filling only the
     * category id from column 1. The list is empty when nothing matches and null when the query
     * throws, so callers must handle both.
     */
    public ArrayList<MovieRecord> getLocksByStreamType(String streamtype) {

        ArrayList<MovieRecord> locks = new ArrayList<>();
        String selectQuery = "SELECT * FROM table_parental_lock WHERE userid=" + AppPrefs.getUserId(context) + " AND streamtype= ? ";

        SQLiteDatabase database = this.getReadableDatabase();
        database.beginTransaction();


        try {
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(streamtype)});


            if (cursor.moveToFirst()) {
                do {
                    MovieRecord lock = new MovieRecord();
                    lock.setCategoryId(AppUtils.toInt(cursor.getString(1)));
                    locks.add(lock);
                } while (cursor.moveToNext());
            }

            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (SQLiteDatabaseLockedException e) {

            if (database != null) {

                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return null;
        } catch (SQLiteException e) {

            if (database != null) {

                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return null;
        } catch (Exception e) {


            if (database != null) {


                database.setTransactionSuccessful();
                database.endTransaction();
            }
            return null;
        }


        return locks;
    }

    /**
     * Rewrites the password on every row of the current user and returns true only if at least one
     * row changed. With no saved row it returns false, so savePassword must add a row first.
     */
    public boolean updatePassword(String password) {

        int userId = AppPrefs.getUserId(context);
        SQLiteDatabase database = this.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put("password", password);
            // The user id is written into the WHERE text itself, which is why the whereArgs array
            // is null.
            int updatedRows = database.update("table_password", values, "userid=" + userId, null);
            database.close();

            return updatedRows > 0;

        } catch (SQLiteException e) {

            if (database != null) {
                database.close();
            }
            return false;
        } catch (Exception e) {

            if (database != null) {
                database.close();
            }
            return false;
        }
    }

    /**
     * Runs only when the database file is first created; IF NOT EXISTS keeps the statements
     * harmless if the tables already exist.
     */
    @Override
    public void onCreate( SQLiteDatabase db ) {

        db.execSQL( createLockTableSql );
        db.execSQL( createPasswordTableSql );


    }

    /**
     * With the version fixed at 1 and this body empty, edits to the CREATE strings reach only
     * devices that create the file fresh.
     */
    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {


    }
}
