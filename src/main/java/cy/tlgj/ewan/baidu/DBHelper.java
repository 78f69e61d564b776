/*
 * A one-table SQLite key-value store for values that must survive relaunches. The constructor
 * opens a writable database at once, which creates the table on first use, so get and add work
 * straight away. The caller closes it with the inherited close().
 */
package cy.tlgj.ewan.baidu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	// 数据库名称
	private static final String DB_NAME = "syguaji.db";
	// 配置表名称
	private static final String TABLE_NAME = "syguaji_config";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Because key is the primary key, each key has at most one row, and replace into depends on
	 * that to overwrite.
	 */
	private static final String CREATE_TABLE = "create table " + TABLE_NAME + " (" + "key text primary key," + "value text not null);";

	private SQLiteDatabase db;
	private static final String TAG = "DBHelper";

	public DBHelper(Context ctx) {
		super(ctx, DB_NAME, null, DATABASE_VERSION);
		// Opening here runs onCreate on first launch. Failures reach the caller, which
		// checkVersion catches.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * The version is 1 and this method is empty, so a schema change needs a version bump and
	 * migration code here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 按键读取配置值，没有时返回空串
	public String get(String key) {
		String ret = null;
		try {
			String sql = "select value from " + TABLE_NAME + " where key=?";
			Cursor cursor = db.rawQuery(sql, new String[] { key });
			// The primary key means at most one row matches, so the loop reads at most one value.
			while (cursor.moveToNext()) {
				if (ret != null) {
					Log.e(TAG, "The key contains more than one value.");
					break;
				}
				ret = cursor.getString(cursor.getColumnIndex("value"));
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "get error", e);
		}
		// A missing key and a failed query both give "", so callers cannot tell them apart.
		return ret == null ? "" : ret;
	}

	// 写入或替换配置值
	public void add(String key, String value) {
		try {
			// replace into removes any row with the same key and then inserts, so this works as an
			// upsert. Errors are only logged.
			String sql = "replace into " + TABLE_NAME + "(key,value)values(?,?)";
			db.execSQL(sql, new Object[] { key, value });
		} catch (Exception e) {
			Log.e(TAG, "add error", e);
		}
	}

}
