package net.sy599.push;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Reads the game's local storage: the SQLite database that the engine writes, one table of key and
 * value.
 */
public class Cocos2dxLocalStorage {

	private static final String TAG = "Cocos2dxLocalStorage";
	private static final int DATABASE_VERSION = 1;
	private static String tableName = "data";
	private static SQLiteDatabase mDatabase = null;

	public static void init(Context context, String dbName, String table) {
		// onCreate reads the static tableName, so it must be set before the helper opens the
		// database.
		tableName = table;
		mDatabase = new DBOpenHelper(context, dbName).getWritableDatabase();
	}

	// 按键读取值，没有时返回 null
	public static String getItem(String key) {
		String ret = null;
		try {
			// The table name is joined into the SQL, while the key is bound as an argument.
			Cursor c = mDatabase.rawQuery("select value from " + tableName + " where key=?", new String[] { key });
			// key is the primary key, so at most one row comes back. ret keeps that value, or null
			// when there is none.
			while (c.moveToNext()) {
				ret = c.getString(c.getColumnIndex("value"));
			}
			c.close();
		} catch (Exception e) {
			Log.e(TAG, "getItem error", e);
		}
		return ret;
	}

	/**
	 * A second call does nothing, because mDatabase is already null.
	 */
	public static void destory() {
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		DBOpenHelper(Context context, String dbName) {
			super(context, dbName, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The engine may have written the table already, without a schema version.
			db.execSQL("create table if not exists " + tableName + "(key text primary key, value text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
