/*
 * Keeps a local SQLite database with three tables: two lists of promoted apps (home and share) and
 * a catalogue of picture-in-picture entries with their thumbnail, image, layout and downloaded
 * flag. The constructor opens a writable handle and stores it in a shared field. Most methods run
 * against that field, and several first reassign it with getReadableDatabase(). Ad lists are
 * written one row at a time by the save methods and emptied by the clear methods, which check the
 * matching count method first. PIP rows are inserted by savePip, read back as lists or by layout,
 * and have single columns changed later by pipId or row id.
 */
package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.brilezo.lib.models.Application;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.model.PIP;

public class DBHelper extends SQLiteOpenHelper 
{

	/**
	 * Every table gets its own AUTOINCREMENT _id. pipId is an ordinary column with no unique
	 * constraint, so several rows can share one pipId value.
	 */
	private final String	homeAdsTableSql	= "CREATE TABLE IF NOT EXISTS homeadsInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,homeappId TEXT ,homeappName TEXT ,homeappUrl TEXT ,homeappIcon TEXT)";
	private final String	shareAdsTableSql	= "CREATE TABLE IF NOT EXISTS shareadsInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,shareappId TEXT ,shareappName TEXT ,shareappUrl TEXT ,shareappIcon TEXT)";
	private final String	pipTableSql	= "CREATE TABLE IF NOT EXISTS pipInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,pipId INTEGER ,noOfImg INTEGER ,pipType INTEGER ,pipThumb TEXT ,pipImage TEXT ,pipLayout INTEGER ,downloaded INTEGER)";

	public DBHelper(Context context) 
	{
		// The database name is fixed and the schema version is 3. Raising this number makes
		// onUpgrade run on the next open.
		super(context, "PhotoGridCollage", null, 3);
		// Opening the database here runs onCreate or onUpgrade at once, so the field is ready
		// before any method that uses it without reopening it.
		database = getWritableDatabase();
	}

	SQLiteDatabase database;

	/**
	 * Returns 1 when the table holds at least one row and 0 otherwise. COUNT(*) always yields
	 * exactly one row, so moveToFirst() lands on a value even when the table is empty.
	 */
	public int hasHomeAds() 
	{
		int result = 0;
		String countQuery = "SELECT COUNT(*) FROM " + "homeadsInfo";
		Cursor cursor = database.rawQuery(countQuery, null);
		if (cursor != null) 
		{
			cursor.moveToFirst();
			if (cursor.getInt(0) != 0) 
			{
				result = 1;
			}
			cursor.close();
		}
		return result;
	}

	public ArrayList<PIP> getDownloadedPips(int noOfImg) 
	{
		database = getReadableDatabase();
		ArrayList<PIP> pips = new ArrayList<>();
		// downloaded has INTEGER affinity, so SQLite turns the text '1' into the number 1 before
		// comparing. A table holding no downloaded rows for this count gives an empty list.
		Cursor cursor = database.rawQuery("SELECT * FROM pipInfo where downloaded='1' and noOfImg="+noOfImg, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) 
		{
			PIP pip = new PIP();

			pip.setId(cursor.getInt(cursor.getColumnIndex("pipId")));
			// The WHERE clause already limits rows to this count, so the argument is used instead
			// of reading the column.
			pip.setNoOfImg(noOfImg);
			pip.setType(cursor.getInt(cursor.getColumnIndex("pipType")));
			pip.setThumb(cursor.getString(cursor.getColumnIndex("pipThumb")));
			pip.setImage(cursor.getString(cursor.getColumnIndex("pipImage")));
			pip.setLayout(cursor.getString(cursor.getColumnIndex("pipLayout")));
			pip.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded"))==1);
			pips.add(pip);
			cursor.moveToNext();
		}
		cursor.close();

		return pips;
	}

	/**
	 * Always returns a new PIP, even when no row matches, so callers get default field values
	 * rather than null. When several rows share a layout, only the first row the cursor returns is
	 * used.
	 */
	public PIP getPipByLayout(String layout)
	{
		this.database = getReadableDatabase();
		Cursor c = this.database.rawQuery("SELECT * FROM pipInfo WHERE pipLayout=?", new String[]{String.valueOf(layout)});

		PIP mPIP = new PIP();

		if (c != null && c.moveToFirst())
		{
			mPIP.setId(c.getInt(c.getColumnIndex("pipId")));
			mPIP.setNoOfImg(c.getInt(c.getColumnIndex("noOfImg")));
			mPIP.setType(c.getInt(c.getColumnIndex("pipType")));
			mPIP.setThumb(c.getString(c.getColumnIndex("pipThumb")));
			mPIP.setImage(c.getString(c.getColumnIndex("pipImage")));
			mPIP.setLayout(c.getString(c.getColumnIndex("pipLayout")));
			mPIP.setDownloaded(c.getInt(c.getColumnIndex("downloaded"))==1);
			Log.d("select pip", "pipImage");
		}
		if (c != null)
		{
			c.close();
		}
		return mPIP;
	}

	public void updatePipImage(int pipId, String pipImage)
	{
		ContentValues values = new ContentValues();
		values.put("pipImage", pipImage);
		// The match is on pipId, so every row with that value is changed. rows is the number
		// updated and is 0 when none match.
		int rows = this.database.update("pipInfo", values, "pipId=" + pipId, null);
		Log.i("database", pipId + " - " + pipImage + " -> " + rows);
	}

	public void saveHomeAd(Application app) 
	{
		ContentValues values = new ContentValues();
		values.put("homeappId", app.getAppId());
		values.put("homeappName", app.getAppName());
		values.put("homeappUrl", app.getAppUrl());
		values.put("homeappIcon", app.getIcon());
		Log.d("appname", app.getAppName());
		database.insert("homeadsInfo", null, values);
	}

	public void savePip(PIP pip) 
	{
		ContentValues values = new ContentValues();
		values.put("pipId", pip.getId());
		values.put("noOfImg", pip.getNoOfImg());
		values.put("pipType", pip.getType());
		values.put("pipLayout", pip.getLayout());
		values.put("pipThumb", pip.getThumb());
		values.put("pipImage", pip.getImage());
		values.put("downloaded", pip.isDownloaded()?1:0);

		// Each call adds a new row, even when the same pipId is already stored.
		database.insert("pipInfo", null, values);
	}

	public boolean setPipDownloaded(int pipId, boolean downloaded) 
	{
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("downloaded", downloaded);
		// Rows are matched on the _id column, which comes from the table's autoincrement and is
		// not the pipId column. Returns true only when at least one row changed.
		long result = database.update("pipInfo", values, "_id = ?",new String[]{pipId + ""});
		return result > 0;

	}

	/**
	 * Works the same way as hasHomeAds, on the share table.
	 */
	public int hasShareAds() 
	{
		int result = 0;
		String countQuery = "SELECT COUNT(*) FROM " + "shareadsInfo";
		Cursor cursor = database.rawQuery(countQuery, null);
		if (cursor != null) 
		{
			cursor.moveToFirst();
			if (cursor.getInt(0) != 0) 
			{
				result = 1;
			}
			cursor.close();
		}
		return result;
	}

	public void updatePipThumb(int pipId, String pipThumb)
	{
		ContentValues values = new ContentValues();
		values.put("pipThumb", pipThumb);
		int rows = this.database.update("pipInfo", values, "pipId=" + pipId, null);
		Log.i("database", " - " + pipId + " - " + pipThumb + " -> " + rows);
	}

	public void saveShareAd(Application app) 
	{
		ContentValues values = new ContentValues();
		values.put("shareappId", app.getAppId());
		values.put("shareappName", app.getAppName());
		values.put("shareappUrl", app.getAppUrl());
		values.put("shareappIcon", app.getIcon());
		Log.d("appname", app.getAppName());
		database.insert("shareadsInfo", null, values);
	}

	/**
	 * Deletes only when rows exist. The shared handle stays open for the methods that use it
	 * without reopening it.
	 */
	public void clearHomeAds() 
	{
		if (hasHomeAds() == 1) 
		{
			// The delete removes rows but keeps the table, so later saveHomeAd calls still work.
			database.execSQL("delete from homeadsInfo");
		}
	}

	public void clearShareAds() 
	{
		if (hasShareAds() == 1) 
		{
			database.execSQL("delete from shareadsInfo");
		}
	}

	public ArrayList<Application> getHomeAds() 
	{
		database = getReadableDatabase();
		ArrayList<Application> data = new ArrayList<>();
		Cursor cursor = database.rawQuery("SELECT * FROM homeadsInfo", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) 
		{
			Application app = new Application();

			app.setAppId(cursor.getString(cursor.getColumnIndex("homeappId")));
			app.setAppName(cursor.getString(cursor.getColumnIndex("homeappName")));
			app.setAppUrl(cursor.getString(cursor.getColumnIndex("homeappUrl")));
			app.setIcon(cursor.getString(cursor.getColumnIndex("homeappIcon")));
			data.add(app);
			cursor.moveToNext();
		}
		cursor.close();

		return data;
	}

	public ArrayList<PIP> getAllPips() 
	{
		database = getReadableDatabase();
		ArrayList<PIP> data = new ArrayList<>();
		Cursor cursor = database.rawQuery("SELECT * FROM pipInfo",null);
		// On an empty table moveToFirst() returns false and isAfterLast() is true, so the loop is
		// skipped and an empty list comes back.
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			PIP pip = new PIP();
			pip.setId(cursor.getInt(cursor.getColumnIndex("pipId")));
			pip.setNoOfImg(cursor.getInt(cursor.getColumnIndex("noOfImg")));
			pip.setType(cursor.getInt(cursor.getColumnIndex("pipType")));
			pip.setThumb(cursor.getString(cursor.getColumnIndex("pipThumb")));
			pip.setImage(cursor.getString(cursor.getColumnIndex("pipImage")));
			pip.setLayout(cursor.getString(cursor.getColumnIndex("pipLayout")));
			pip.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded"))==1);
			data.add(pip);
			cursor.moveToNext();
		}
		cursor.close();

		return data;
	}

	public ArrayList<Application> getShareAds() 
	{
		database = getReadableDatabase();
		ArrayList<Application> data = new ArrayList<>();
		Cursor cursor = database.rawQuery("SELECT * FROM shareadsInfo",null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) 
		{
			Application app = new Application();

			app.setAppId(cursor.getString(cursor.getColumnIndex("shareappId")));
			app.setAppName(cursor.getString(cursor.getColumnIndex("shareappName")));
			app.setAppUrl(cursor.getString(cursor.getColumnIndex("shareappUrl")));
			app.setIcon(cursor.getString(cursor.getColumnIndex("shareappIcon")));
			data.add(app);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	/**
	 * Runs only when no database file exists yet, and creates all three tables in one pass.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(homeAdsTableSql);
		db.execSQL(shareAdsTableSql);
		db.execSQL(pipTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.e("ContentValues","Updating table from " + oldVersion + " to " + newVersion);
		// Databases older than version 3 have no pipInfo table, so only that table is created. IF
		// NOT EXISTS stops a repeat from failing. Any exception is sent to Crashlytics and then
		// dropped, so the upgrade still finishes and the ad tables are left as they are.
		if (oldVersion < 3)
		{
			try
			{
				db.execSQL(pipTableSql);
			}
			catch (Exception e)
			{
				Crashlytics.logException(e);
			}
		}
	}
}
