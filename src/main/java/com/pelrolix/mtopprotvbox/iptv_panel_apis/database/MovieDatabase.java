/*
 * Caches movie streams and categories in a local SQLite database and keeps per-user favourites
 * alongside them. Stream and category lists are each bulk-inserted in one transaction. resetTables
 * drops and recreates those two tables so a fresh load does not stack duplicates, and it leaves
 * the favourites table in place. Reads build StreamItem objects by column position and order them
 * by the sort setting from AppPrefs; favourite lookups take the user id from AppPrefs. A favourite
 * is recorded twice, as a per-user row in the favourites table and as the favourite column on the
 * stream row, and the add, remove and clear-all methods update both.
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

import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.MovieCategory;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class MovieDatabase extends SQLiteOpenHelper {

	/**
	 * Kept so that queries can read the sort order and user id from AppPrefs at call time rather
	 * than at construction.
	 */
	private Context context;
	/**
	 * The table has no key or unique constraint, so inserting the same category list twice stores
	 * every category twice unless resetTables runs first.
	 */
	private String categoryTableSql ="CREATE TABLE IF NOT EXISTS table_movie_category(categoryId TEXT,catname TEXT)";
	/**
	 * Column 0 is the auto id, so movie_name is at index 1 and rating at index 20. Every
	 * cursor.getString(n) in the read methods depends on this exact column order.
	 */
	String streamTableSql = "CREATE TABLE IF NOT EXISTS table_movie_streams(id_auto_vod INTEGER PRIMARY KEY,movie_name TEXT,stream_type TEXT,stream_id TEXT,stream_icon TEXT,movie_type TEXT,movie_type_id TEXT,age_restriction TEXT,hd TEXT,year TEXT,country TEXT,director TEXT,actors TEXT,comments TEXT,duration TEXT,playUrl TEXT,favourite TEXT,description TEXT,added TEXT,youtube_trailer TEXT,rating TEXT)";
	/**
	 * Holds one row per favourite per user, with stream_id at index 1. Nothing prevents duplicate
	 * stream and user pairs, so each delete removes every matching row.
	 */
	String favouriteTableSql = "CREATE TABLE IF NOT EXISTS table_movie_Favourtie(id_auto_vod INTEGER PRIMARY KEY,stream_id TEXT,user_id TEXT )";


	public MovieDatabase(Context context) {
		// Opens the file iptv_movie.db at schema version 4; onCreate runs only when that file does
		// not exist yet.
		super(context, "iptv_movie.db", null, 4);
		this.context=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(streamTableSql);
		db.execSQL(categoryTableSql);
		db.execSQL(favouriteTableSql);
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


	}

	
	/**
	 * Returns the row id of the last inserted stream, or -1 if the list is empty or any exception
	 * is thrown. A null list throws inside the try and is caught by the generic handler.
	 */
	public Long	insertStreams(ArrayList<StreamItem> streams_list){

		SQLiteDatabase db = this.getWritableDatabase();
		// Wrapping all inserts in one transaction commits them together. If endTransaction runs
		// without setTransactionSuccessful, every insert is rolled back.
		db.beginTransaction();
		Long id= (long) -1;
		try {
			// One ContentValues object is reused for every item. Each pass overwrites all twenty
			// keys, so no value carries over from the previous stream.
			ContentValues values = new ContentValues();
			int count = streams_list.size();
			if(count!=0){
				for(int i = 0; i<count;i++){
					values.put("movie_name",streams_list.get(i).getMovieName());
					values.put("stream_type",streams_list.get(i).getStreamType());
					values.put("stream_id",streams_list.get(i).getMovieId());
					values.put("stream_icon",streams_list.get(i).getLogoFile());
					values.put("movie_type",streams_list.get(i).getMovieType());
					values.put("movie_type_id",streams_list.get(i).getMovieTypeId());
					// The boolean is stored as the text "1" or "0", which the read methods compare
					// against "1" to rebuild it.
					values.put("age_restriction",streams_list.get(i).getAgeRestriction()?"1":"0");
					values.put("hd",streams_list.get(i).getHd());
					values.put("year",streams_list.get(i).getYear());

					values.put("country",streams_list.get(i).getCountry());
					values.put("director",streams_list.get(i).getDirector());
					values.put("actors",streams_list.get(i).getActors());
					values.put("comments",streams_list.get(i).getComments());
					values.put("duration",streams_list.get(i).getDuration());
					values.put("playUrl",streams_list.get(i).getPlayUrl());
					values.put("favourite",streams_list.get(i).getFavourite());
					values.put("description",streams_list.get(i).getDescription());
					values.put("added",streams_list.get(i).getAdded());
					values.put("youtube_trailer",streams_list.get(i).getYoutubeTrailer());
					values.put("rating",streams_list.get(i).getRating());
					// SQLiteDatabase.insert returns -1 on a constraint failure instead of
					// throwing, so one failed row does not stop the loop. The returned id reflects
					// only the final insert.
					id= db.insert("table_movie_streams", null, values);
				}
			}
			// Reached only when every insert finished without an exception, so this is the single
			// point where the batch commits.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (SQLiteException e) {
			if(db!=null){
				db.endTransaction();
				db.close();
			}
			Log.w("msg", "exception");
		}catch (Exception ex){
			if(db!=null){
				db.endTransaction();
				db.close();
			}
		}
		return id;
	}

	/**
	 * Returns null instead of a partial list if any row fails to map. For example, a null or
	 * non-numeric year makes Integer.parseInt throw, and the whole call yields null.
	 */
	public ArrayList<StreamItem> getMoviesByCategory(int categoryId ){

		StringBuilder selectQuery=null;
		ArrayList<StreamItem> stream_list = new ArrayList<>();
		// The sort value decides the ORDER BY clause below. "1" sorts by added descending, "2" by
		// name ascending, "3" by name descending, and any other value leaves the order
		// unspecified.
		String sort_by = AppPrefs.getSortOrder(context);



		SQLiteDatabase db    = this.getReadableDatabase();
		db.beginTransaction();


		// For sort "2" and category 7, the built query is SELECT * FROM table_movie_streams  WHERE
		// movie_type_id=7 ORDER BY  movie_name ASC. The id is an int, so it is appended directly.
		if(sort_by.equalsIgnoreCase("1"))// latest
		{
			selectQuery	= new StringBuilder();
			selectQuery .append("SELECT * FROM table_movie_streams WHERE movie_type_id=").append(categoryId).append("  ORDER BY  ").append("added").append(" DESC ");
		}
		else  if(sort_by.equalsIgnoreCase("2"))// a-z
		{
			selectQuery	= new StringBuilder();
			selectQuery .append("SELECT * FROM table_movie_streams ").append(" WHERE movie_type_id=").append(categoryId).append(" ORDER BY  ").append("movie_name").append(" ASC ");
		}
		else  if(sort_by.equalsIgnoreCase("3"))// z-a
		{
			selectQuery	= new StringBuilder();
			selectQuery .append("SELECT * FROM table_movie_streams ").append(" WHERE movie_type_id=").append(categoryId).append("  ORDER BY  ").append("movie_name").append(" DESC ");
		}
		else
		{
			selectQuery	= new StringBuilder();
			selectQuery .append("SELECT * FROM table_movie_streams ").append(" WHERE movie_type_id=").append(categoryId).append(" ");
		}

		try
		{

			Cursor cursor = db.rawQuery(selectQuery.toString(), null);
			if (cursor .moveToFirst()) {
				do {

					StreamItem storedMovie = new StreamItem();

					storedMovie.setMovieName(cursor.getString(1)); // movie_name
					storedMovie.setStreamType(cursor.getString(2)); // stream_type
					// stream_id and movie_type_id are parsed strictly, so a stored empty string
					// throws and sends the method to its null return.
					storedMovie.setMovieId(Integer.parseInt(cursor.getString(3))); // stream_id
					storedMovie.setLogoFile(cursor.getString(4)); // stream_icon
					storedMovie.setMovieType(cursor.getString(5)); // movie_type
					storedMovie.setMovieTypeId(Integer.parseInt(cursor.getString(6)));  // movie_type_id

					String is_age_rest = cursor.getString(7);
					storedMovie.setAgeRestriction(is_age_rest !=null  && is_age_rest.equalsIgnoreCase("1")); // age_restriction

					// Any stored value other than exactly "1", including null, maps to false.
					storedMovie.setHd("1".equals(cursor.getString(8)));// hd

					storedMovie.setYear(Integer.parseInt(cursor.getString(9))); // year
					storedMovie.setCountry(cursor.getString(10)); // country
					storedMovie.setDirector(cursor.getString(11)); // director
					storedMovie.setActors(cursor.getString(12)); // actors
					storedMovie.setComments(cursor.getString(13)); // comments


					// Duration and favourite go through AppUtils.toInt rather than
					// Integer.parseInt, unlike the year and id columns.
					int duration_secs = AppUtils.toInt(cursor.getString(14));
					storedMovie.setDuration(duration_secs); // duration

					storedMovie.setPlayUrl(cursor.getString(15)); // play url
					storedMovie.setFavourite(AppUtils.toInt(cursor.getString(16))); // favourite
					storedMovie.setDescription(cursor.getString(17));   // description
					storedMovie.setAdded(cursor.getString(18));   // added
					storedMovie.setYoutubeTrailer(cursor.getString(19));   // youtube trailer
					storedMovie.setRating(cursor.getString(20));   // rating


					stream_list.add(storedMovie);

				} while (cursor.moveToNext());
			}

			cursor.close();
			// On this success path the transaction ends but the database is left open; only the
			// failure paths close it.
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (SQLiteException e) {

			if(db!=null){
				db.endTransaction();
				db.close();
			}

			return null;

		}catch (Exception ex){

			if(db!=null){
				db.endTransaction();
				db.close();
			}

			return null;

		}

		return stream_list;
	}




	/**
	 * Recreates the stream and category tables as empty tables. Because onCreate uses CREATE IF
	 * NOT EXISTS, the favourites table and its rows survive the call.
	 */
	public void resetTables()
	{
		SQLiteDatabase db   =null;
		try {
			db = this.getWritableDatabase();
			db.execSQL("DROP TABLE IF EXISTS table_movie_category");
			db.execSQL("DROP TABLE IF EXISTS table_movie_streams");
			// Must follow both drops; if it ran first, CREATE IF NOT EXISTS would find the old
			// tables and nothing would be emptied.
			this.onCreate(db);
			db.close();
		} catch (SQLiteException e) {

			Log.w("msg", "exception");
		}catch (Exception ex){

		}
	}


	/**
	 * Inserts every category in a single transaction. A failure rolls back the whole batch, and
	 * the method swallows the exception without reporting it.
	 */
	public void insertCategories(List<MovieCategory> categoryList) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();

		try {
			ContentValues values = new ContentValues();

			int count = categoryList.size();
			if(count!=0){
				for(int i = 0; i<count;i++){
					values.put("categoryId", categoryList.get(i).getCategoryId());
					values.put("catname",categoryList.get(i).getCategoryName());
					db.insert("table_movie_category", null, values);
				}
		}

			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
		catch (SQLiteDatabaseLockedException ex){
			if(db!=null) {
				db.endTransaction();
				db.close();
			}
			Log.w("msg", "exception");
		}  catch (SQLiteException e) {
			if(db!=null) {
				db.endTransaction();
				db.close();
				Log.w("msg", "exception");
			}
		}catch (Exception ex){
			if(db!=null) {
				db.endTransaction();
				db.close();
			}
		}

	}


	// gets the total streams belonging to this category id
	public int countByCategory(int categoryId) {

		// Returns 0 both when the category has no streams and when the query throws, so callers
		// cannot tell the two cases apart.
		String countQuery = "SELECT  COUNT(*) FROM table_movie_streams WHERE movie_type_id="+categoryId;
		int size=0;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(countQuery, null);
			// COUNT(*) always returns exactly one row, so reading index 0 after moveToFirst is
			// valid even for an empty table.
			cursor.moveToFirst();
			size= cursor.getInt(0);
			cursor.close();

		} catch (Exception e) {
		}
		return size;

	}


	/**
	 * Writes the flag on every stream row with this stream_id and returns the number of rows
	 * changed. A return of 0 tells callers that no such stream is cached.
	 */
	public int setFavourite(int streamId, int favourite)
	{
	int res = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("favourite", favourite);
			res=db.update("table_movie_streams", values, "stream_id="+streamId, null);
            db.close();
		} catch (SQLiteException e) {
			if(db!=null)	db.close();
		}catch (Exception ex){
			if(db!=null) db.close();
		}
		return res;
	}




	/**
	 * Returns every stored category in insertion order, or null if a categoryId fails
	 * Integer.parseInt or the query throws.
	 */
	public ArrayList<MovieCategory> getCategories(){

		
		ArrayList<MovieCategory> list = new ArrayList<>();

		SQLiteDatabase db       = this.getReadableDatabase();
		db.beginTransaction();


		String query =  "SELECT * FROM table_movie_category";
		try
		{
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					MovieCategory item = new MovieCategory();
					item.setCategoryId(Integer.parseInt(cursor.getString(0))); // categoryId
					item.setCategoryName(cursor.getString(1)); // catname
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (SQLiteException e) {
			if(db!=null) db.endTransaction();

			return null;

		}catch (Exception ex){

			if(db!=null) db.endTransaction();

				return null;

		}

		return list;
	}



	/**
	 * Returns 1 when the stream row exists and its flag was cleared, and 0 when no stream row
	 * matched. The delete count is returned only when an exception is thrown after the delete.
	 */
	public int removeFavourite(int streamId)
	{
	int res = 0;
	int user_id=AppPrefs.getUserId(context);
		SQLiteDatabase db   =this.getWritableDatabase();
		db.beginTransaction();
		try {
			// Removes only the current user's rows here. The favourite column cleared next sits on
			// the shared stream row, so it drops for every user.
			res =db.delete("table_movie_Favourtie", "stream_id="+streamId+ "  AND  user_id="+user_id, null);
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
            // Called only after the transaction has ended and the database is closed, so
            // setFavourite's own open and close do not run inside this method's transaction.
            if(setFavourite(streamId,0)>0) return 1; else {
                // db is closed at this point, so the cleanup uses a fresh connection
                SQLiteDatabase cleanupDb = this.getWritableDatabase();
                // Unlike the delete above, this one is not filtered by user, so every user's
                // favourite rows for a stream with no cached row are removed.
                cleanupDb.delete("table_movie_Favourtie", "stream_id="+streamId , null);
                cleanupDb.close();
				return 0;
			}

		} catch (SQLiteException e) {
			if(db!=null){
				db.endTransaction();
				db.close();
			}
			Log.w("msg", "exception");
		}catch (Exception ex){
			if(db!=null){
				db.endTransaction();
				db.close();
			}
		}
		return res;
	}

	/**
	 * Uses the same sort mapping and column reading as getMoviesByCategory, without the category
	 * filter. An unparseable id or year returns null for the whole list.
	 */
	public ArrayList<StreamItem> getAllStreams() {

		ArrayList<StreamItem> streams_list = new ArrayList<>();
		String sort_by = AppPrefs.getSortOrder(context);

		SQLiteDatabase db    = this.getReadableDatabase();
		db.beginTransaction();
		String selectQuery="";

		if(sort_by.equalsIgnoreCase("1"))// latest
			selectQuery	= "SELECT * FROM table_movie_streams  ORDER BY  added DESC ";
		else  if(sort_by.equalsIgnoreCase("2"))// a-z
			selectQuery	= "SELECT * FROM table_movie_streams ORDER BY  movie_name ASC ";
		else  if(sort_by.equalsIgnoreCase("3"))// z-a
			selectQuery	= "SELECT * FROM table_movie_streams  ORDER BY  movie_name DESC ";
		else
			selectQuery	= "SELECT * FROM table_movie_streams ";

		try
		{
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor .moveToFirst()) {
				do {

					StreamItem storedMovie = new StreamItem();

					storedMovie.setMovieName(cursor.getString(1)); // movie_name
					storedMovie.setStreamType(cursor.getString(2)); // stream_type
					storedMovie.setMovieId(Integer.parseInt(cursor.getString(3))); // stream_id

					storedMovie.setLogoFile(cursor.getString(4)); // stream_icon
					storedMovie.setMovieType(cursor.getString(5)); // movie_type
					storedMovie.setMovieTypeId(Integer.parseInt(cursor.getString(6)));  // movie_type_id

					String is_age_rest = cursor.getString(7);
					storedMovie.setAgeRestriction(is_age_rest !=null  && is_age_rest.equalsIgnoreCase("1")); // age_restriction

					storedMovie.setHd("1".equals(cursor.getString(8)));// hd

					storedMovie.setYear(Integer.parseInt(cursor.getString(9))); // year
					storedMovie.setCountry(cursor.getString(10)); // country
					storedMovie.setDirector(cursor.getString(11)); // director
					storedMovie.setActors(cursor.getString(12)); // actors
					storedMovie.setComments(cursor.getString(13)); // comments


					int duration_secs = AppUtils.toInt(cursor.getString(14));
					storedMovie.setDuration(duration_secs); // duration

					storedMovie.setPlayUrl(cursor.getString(15)); // play url
					storedMovie.setFavourite(AppUtils.toInt(cursor.getString(16))); // favourite
					storedMovie.setDescription(cursor.getString(17));   // description
					storedMovie.setAdded(cursor.getString(18));   // added
					storedMovie.setYoutubeTrailer(cursor.getString(19));   // youtube trailer
					storedMovie.setRating(cursor.getString(20));   // rating


					streams_list.add(storedMovie);
				} while (cursor.moveToNext());
			}

			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (SQLiteException e) {
			if(db!=null) db.endTransaction();
			return null;

		}catch (Exception ex){
			if(db!=null) db.endTransaction();
				return null;
		}

		return streams_list;
	}


	// gets the total number of streams
	public int countStreams() {

		// Any exception, including a missing table, is swallowed and reported as 0 streams.
		int countVodItems = 0;

		String countQuery = "SELECT  COUNT(*) FROM table_movie_streams ";

		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(countQuery, null);
			cursor.moveToFirst();
			countVodItems = cursor.getInt(0);
			cursor.close();

		} catch (Exception e) {
		}
		return countVodItems;

	}



    /**
     * Deletes only the favourites-table rows for the current user and leaves the favourite column
     * on the stream row untouched, unlike removeFavourite.
     */
    public int deleteFavourite(int streamId)
    {
        int res = 0;
        int user_id=AppPrefs.getUserId(context);
        SQLiteDatabase db   =this.getWritableDatabase();
        db.beginTransaction();
        try {
            res =db.delete("table_movie_Favourtie", "stream_id="+streamId+ "  AND  user_id="+user_id, null);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return res;

        } catch (SQLiteException e) {
            if(db!=null){
                db.endTransaction();
                db.close();
            }
            Log.w("msg", "exception");
        }catch (Exception ex){
            if(db!=null){
                db.endTransaction();
                db.close();
            }
        }
        return res;
    }

    // deletes all favourites for the current user
    public int deleteAllFavourites() {
        // Returns the number of favourite rows deleted for the current user, or 0 if the operation
        // fails.
        int res = 0;
        int user_id=AppPrefs.getUserId(context);
        SQLiteDatabase db   =this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            values.put("favourite", 0);
            // This update must run before the delete below, because its subquery reads the user's
            // favourite rows; reversed, the subquery would find none and no flag would be cleared.
            // Both statements share one transaction, so they commit or roll back together.
            db.update("table_movie_streams", values, "stream_id IN (SELECT stream_id FROM table_movie_Favourtie WHERE user_id=?)", new String[]{String.valueOf(user_id)});
            res =db.delete("table_movie_Favourtie", "user_id="+user_id, null);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return res;

        } catch (SQLiteException e) {
            if(db!=null){
                db.endTransaction();
                db.close();
            }
            Log.w("msg", "exception");
        }catch (Exception ex){
            if(db!=null){
                db.endTransaction();
                db.close();
            }
        }
        return res;
    }


    /**
     * Counts by the userId argument rather than the AppPrefs user id that the other favourite
     * methods read.
     */
    public int countFavourites(int userId) {
        String countQuery = "SELECT  COUNT(*) FROM table_movie_Favourtie WHERE user_id="+userId+" ";
        SQLiteDatabase db = this.getReadableDatabase();
        int size =0;
        try {

            Cursor cursor = db.rawQuery(countQuery, null);
            cursor.moveToFirst();
            size = cursor.getInt(0);
            cursor.close();

        } catch (Exception e) {

        }
        return size;
    }


// returns the stream id if the stream is a favourite of the current user and 0 if not
	public int isFavourite(int streamId) {

        // A favourite row is found when both the stream id and the current user id match.
        int user_id=AppPrefs.getUserId(context);

		SQLiteDatabase db = this.getReadableDatabase();

		String query = "SELECT  * FROM table_movie_Favourtie WHERE stream_id="+streamId+" AND user_id="+user_id+" LIMIT 1";
        int res = 0;
		try {
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					// Index 1 is stream_id because index 0 is the auto id. With LIMIT 1 the loop
					// body runs at most once.
					res = AppUtils.toInt(cursor.getString(1));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (SQLiteException e) {

		} catch (Exception e) {
			if(db!=null) db.close();
		}
		return res;

	}


	/**
	 * Returns only streams that appear in the current user's favourite rows, sorted by the same
	 * setting as the other list methods, or null on any mapping or query failure.
	 */
	public ArrayList<StreamItem> getFavouriteStreams(){

		ArrayList<StreamItem> streams_list = new ArrayList<>();
		String sort_by = AppPrefs.getSortOrder(context);
		int user_id=AppPrefs.getUserId(context);
		// The subquery filters by user, and the user id is bound through the ? placeholder that
		// rawQuery fills from the array passed below.
		String favouriteOfUser="stream_id IN (SELECT stream_id FROM table_movie_Favourtie WHERE user_id=?)";
        String selectQuery="";
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();

		if(sort_by.equalsIgnoreCase("1"))// latest
			selectQuery	= "SELECT * FROM table_movie_streams WHERE "+favouriteOfUser+"  ORDER BY  added DESC ";
		else  if(sort_by.equalsIgnoreCase("2"))// a-z
			selectQuery	= "SELECT * FROM table_movie_streams WHERE "+favouriteOfUser+" ORDER BY  movie_name ASC ";
		else  if(sort_by.equalsIgnoreCase("3"))// z-a
			selectQuery	= "SELECT * FROM table_movie_streams WHERE "+favouriteOfUser+"  ORDER BY  movie_name DESC ";
		else
			selectQuery	= "SELECT * FROM table_movie_streams WHERE "+favouriteOfUser+" ";


		try {
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(user_id)});
			if (cursor.moveToFirst()) {
				do {

					StreamItem storedMovie = new StreamItem();

					storedMovie.setMovieName(cursor.getString(1)); // movie_name
					storedMovie.setStreamType(cursor.getString(2)); // stream_type
					storedMovie.setMovieId(Integer.parseInt(cursor.getString(3))); // stream_id

					storedMovie.setLogoFile(cursor.getString(4)); // stream_icon
					storedMovie.setMovieType(cursor.getString(5)); // movie_type
					storedMovie.setMovieTypeId(Integer.parseInt(cursor.getString(6)));  // movie_type_id

					String is_age_rest = cursor.getString(7);
					storedMovie.setAgeRestriction(is_age_rest !=null  && is_age_rest.equalsIgnoreCase("1")); // age_restriction

					storedMovie.setHd("1".equals(cursor.getString(8))); // hd

					storedMovie.setYear(Integer.parseInt(cursor.getString(9))); // year
					storedMovie.setCountry(cursor.getString(10)); // country
					storedMovie.setDirector(cursor.getString(11)); // director
					storedMovie.setActors(cursor.getString(12)); // actors
					storedMovie.setComments(cursor.getString(13)); // comments


					int duration_secs = AppUtils.toInt(cursor.getString(14));
					storedMovie.setDuration(duration_secs); // duration

					storedMovie.setPlayUrl(cursor.getString(15)); // play url
					storedMovie.setFavourite(AppUtils.toInt(cursor.getString(16))); // favourite
					storedMovie.setDescription(cursor.getString(17));   // description
					storedMovie.setAdded(cursor.getString(18));   // added
					storedMovie.setYoutubeTrailer(cursor.getString(19));   // youtube trailer
					storedMovie.setRating(cursor.getString(20));   // rating


					streams_list.add(storedMovie);


				} while (cursor.moveToNext());
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			// Unlike getAllStreams and getMoviesByCategory, this method closes the database on
			// success.
			db.close();

		} catch (SQLiteException e) {
			if(db!=null){
				db.endTransaction();
				db.close();
			}
			return null;

		}catch (Exception ex){
			if(db!=null){
				db.endTransaction();
				db.close();
			}
		return null;

		}

		return streams_list;
	}



	/**
	 * Builds StreamItem objects with only the movie id set from the favourites table; no stream
	 * details are loaded. Returns null if the query throws.
	 */
	public ArrayList<StreamItem>  getUserFavourites()
	{
ArrayList<StreamItem> list = new ArrayList<>();

        int user_id=AppPrefs.getUserId(context);
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM table_movie_Favourtie WHERE  user_id="+user_id+" ";

        try {
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    StreamItem item = new StreamItem();
                    item.setMovieId(Integer.valueOf(AppUtils.toInt(cursor.getString(1))));
                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (SQLiteException e) {

        } catch (Exception e) {
            if(db!=null) db.close();
        }
        return null;
	}



    /**
     * Returns 1 when both the favourite row and the stream flag are written, and -1 when no cached
     * stream matched. The inserted row id is returned only if an exception interrupts the method
     * after the insert.
     */
    public Long addFavourite(int streamId,int favourite) {
        int user_id=AppPrefs.getUserId(context);
        SQLiteDatabase db   =this.getWritableDatabase();
        db.beginTransaction();
        Long id= (long) -1;
        try {
            ContentValues values = new ContentValues();
            values.put("stream_id", streamId);
            values.put("user_id", user_id);
            // No uniqueness check is made, so calling this twice for the same stream and user
            // stores two rows.
            id= db.insert("table_movie_Favourtie", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            // If setFavourite changes no rows, the cached stream does not exist, so the favourite
            // row just committed is deleted again to keep the two records in step.
            if(setFavourite(streamId,favourite)>0) return 1L; else {
                // db is closed at this point, so the cleanup uses a fresh connection
                SQLiteDatabase cleanupDb = this.getWritableDatabase();
                cleanupDb.delete("table_movie_Favourtie", "stream_id="+streamId+ "  AND  user_id="+user_id, null);
                cleanupDb.close();
                return (long) -1;
            }

        } catch (SQLiteException e) {
            if(db!=null){
                db.endTransaction();
                db.close();
            }
            Log.w("msg", "exception");
        }catch (Exception ex){
            if(db!=null){
                db.endTransaction();
                db.close();
            }
        }
        return id;
    }


}
