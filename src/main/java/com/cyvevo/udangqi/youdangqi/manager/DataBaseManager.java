/*
 * Opens the app's SQLite file through SQLiteOpenHelper and hands out one shared helper. onCreate
 * builds the four tables the first time the database is opened. The query, insert, update and
 * delete methods pass SQL and values straight to the readable or writable database.
 */
package com.cyvevo.udangqi.youdangqi.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database (user, cities, types), one instance per application context.
 */
public class DataBaseManager extends SQLiteOpenHelper {

	private static DataBaseManager instance;
	private final Context context;

	private DataBaseManager(Context context) {
		super(context, "udangqi.db", null, 1);
		this.context = context;
	}

	public static synchronized DataBaseManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A new helper is built whenever the application context differs from the one held, so a
		// replaced Application never reaches a helper bound to the old one.
		if (instance == null || instance.context != app) {
			instance = new DataBaseManager(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table UserInfo (userName text, user_id text, rname text, sex text, qr_code text,"
				+ " email text, mobile text, avatar text, about text, user_group_id text, password text, city text,"
				+ " user_token text, createtime text, updatetime text, status text, is_login text, registration_id text,"
				+ " platform text, domain_admin_id text, push_number text, system_version text)");
		// The unique constraint with on conflict ignore turns inserting a city that already exists
		// into a silent no-op, so writing the whole list again keeps one row per city.
		db.execSQL("create table cities (city text unique on conflict ignore, aleph text, name text, isnormal text)");
		db.execSQL("create table type (auction_calendar_type_id text, parentid text, name text, isnormal text,"
				+ " listorder text, about text)");
		db.execSQL("create table typeSecond (type_id text, name text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor queryData2Cursor(String sql, String[] selectionArgs) {
		return getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	public long insertData(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int updataData(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public void deleteDataBySql(String sql, String[] bindArgs) {
		getWritableDatabase().execSQL(sql, bindArgs);
	}
}
