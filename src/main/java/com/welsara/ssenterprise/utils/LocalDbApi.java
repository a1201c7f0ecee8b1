/*
 * Keeps string key-value pairs in one SQLite table behind a single static SQLiteOpenHelper. init
 * must run before any read or write, because every other method uses helper directly. The methods
 * synchronize on the class, so concurrent callers use the helper one at a time. Integers are
 * stored as decimal text.
 */
package com.welsara.ssenterprise.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地键值存储（sqlite），用户信息、下载记录等
 */
public class LocalDbApi {

	private static final String DB_NAME = "ssenterprise.db";
	private static final String TABLE = "local_data";

	private static SQLiteOpenHelper helper;

	public static synchronized void init(Context context) {
		// a store bound before (another Application's) is closed first
		if (helper != null) {
			helper.close();
		}
		// The application context is kept so the helper never holds an Activity. The version stays
		// 1 and onUpgrade is empty, so the table is created once and never altered.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// key is the primary key, which is what lets update replace a row instead of
				// adding a second one.
				db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 取字符串，无记录时返回 def
	 */
	public static synchronized String getString(String key, String def) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "value" }, "key = ?",
				new String[] { key }, null, null, null);
		try {
			// A stored SQL NULL counts as absent and also returns def.
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				return cursor.getString(0);
			}
			return def;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 取整数，无记录或不是数字（如清除用户信息时写入的 ""）时返回 def
	 */
	public static synchronized int getInt(String key, int def) {
		String value = getString(key, null);
		if (value == null) {
			return def;
		}
		try {
			// e.g. a stored "42 " parses to 42 after trim, while "abc" throws
			// NumberFormatException and def is returned.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * 保存（有则更新，无则插入）
	 */
	public static synchronized void update(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// CONFLICT_REPLACE removes any row with the same key before inserting, so one call covers
		// both insert and overwrite.
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * This overload is not synchronized itself; it delegates to the synchronized string version.
	 */
	public static void update(String key, int value) {
		update(key, String.valueOf(value));
	}

	public static synchronized void delete(String key) {
		helper.getWritableDatabase().delete(TABLE, "key = ?", new String[] { key });
	}
}
