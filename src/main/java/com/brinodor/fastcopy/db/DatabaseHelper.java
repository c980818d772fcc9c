/*
 * Opens fastcopy.db at version 13 and creates the single copys table that DBManager reads and
 * writes. When the stored version is lower, onUpgrade drops that table and rebuilds it, discarding
 * every saved row.
 */
package com.brinodor.fastcopy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// 数据库名
	private static final String DATABASE_NAME = "fastcopy.db";
	// 数据库版本号
	private static final int DATABASE_VERSION = 13;

	/**
	 * 表名
	 */
	public static final String TABLE_COPYS = "copys";

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 创建数据表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "";

		// 复制表
		sql = sql + "CREATE TABLE [" + TABLE_COPYS + "] (";
		// AUTOINCREMENT keeps ids increasing, so the id of a deleted row is not handed out again.
		sql = sql + "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ";
		sql = sql + "[addtime] INTEGER,";
		sql = sql + "[fav] INTEGER,";
		sql = sql + "[md5str] TEXT,";
		sql = sql + "[content] TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No data is migrated: each raise of DATABASE_VERSION empties the stored copies.
		db.execSQL("DROP TABLE IF EXISTS copys");
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
