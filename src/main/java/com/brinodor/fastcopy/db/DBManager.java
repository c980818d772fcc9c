/*
 * Stores CopyBean records in the copys table through one writable database opened in the
 * constructor and shared by every method until closeDB closes it. Rows are inserted, updated and
 * deleted by id, hasMd5Str tests whether a digest is already stored, and getAllCopys maps each row
 * through getCopyInDb.
 */
package com.brinodor.fastcopy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinodor.fastcopy.bean.CopyBean;

import java.util.List;

public class DBManager {

	private DatabaseHelper helper;
	private SQLiteDatabase db;
	private Context mContext;

	public DBManager(Context context) {
		mContext = context;
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * add single copy
	 * 
	 * @param copyBean
	 */
	public long addSingleCopy(CopyBean copyBean) {
		// 生成ContentValues对象
		ContentValues cv = new ContentValues();
		cv.put("content", copyBean.getContent());
		cv.put("addtime", copyBean.getAddtime());
		cv.put("md5str", copyBean.getMd5());
		cv.put("fav", copyBean.getFav());
		// insert returns the new row id, or -1 when SQLite fails to insert; id is not put, so
		// AUTOINCREMENT assigns it.
		long rowId = db.insert(DatabaseHelper.TABLE_COPYS, null, cv);
		return rowId;
	}

	/**
	 * delete single copy by id
	 * 
	 * @param id
	 */
	public int deleteById(long id) {

		// AUTOINCREMENT ids start at 1, so 0 can match no row and is answered with -1 instead of a
		// deleted-row count.
		if (id == 0)
			return -1;

		return db.delete(DatabaseHelper.TABLE_COPYS, "id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * update single copy
	 * 
	 * @param id
	 * @param copyBean
	 */
	public void updateSingleCopy(long id, CopyBean copyBean) {
		ContentValues cv = new ContentValues();
		cv.put("content", copyBean.getContent());
		cv.put("addtime", copyBean.getAddtime());
		cv.put("md5str", copyBean.getMd5());
		cv.put("fav", copyBean.getFav());
		String[] args = { String.valueOf(id) };
		// Every column except id is rewritten from the bean, and the affected-row count that
		// update returns is discarded.
		db.update(DatabaseHelper.TABLE_COPYS, cv, "id = ?", args);
	}

	
	public Boolean hasMd5Str(String md5Str) {
		String sql = String.format("select * from %s where md5str=?", DatabaseHelper.TABLE_COPYS);
		Log.d("测试", "sql=" + sql);
		Cursor cursor = db.rawQuery(sql, new String[] { md5Str });
		// The loop returns on the first matching row, so it acts as an if: any row holding this
		// digest gives true.
		while (cursor.moveToNext()) {
			Log.d("测试", "有");
			cursor.close();
			return true;
		}
		Log.d("测试", "没有");
		cursor.close();
		return false;
	}
	
	/**
	 * get all CopyBeans
	 * @param copyBeans
	 */
	public List<CopyBean> getAllCopys(List<CopyBean> copyBeans) {
		// Rows with a higher fav come first, then newer addtime; rows are appended to the caller's
		// list, which is not cleared first.
		String sql = String.format("select * from %s order by fav desc,addtime desc", DatabaseHelper.TABLE_COPYS);
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			CopyBean copyBean = new CopyBean();
			copyBeans.add(getCopyInDb(cursor, copyBean));
		}
		cursor.close();
		return copyBeans;
	}


	/**
	 * set data from cursor to Copy
	 * 
	 * @param cursor
	 * @param copyBean
	 */
	private CopyBean getCopyInDb(Cursor cursor, CopyBean copyBean) {
		// Indices are looked up by column name, so the column order produced by select * does not
		// matter.
		int id = cursor.getColumnIndex("id");
		int content = cursor.getColumnIndex("content");
		int addtime = cursor.getColumnIndex("addtime");
		int md5str = cursor.getColumnIndex("md5str");
		int fav = cursor.getColumnIndex("fav");

		copyBean.setId(cursor.getLong(id));
		copyBean.setContent(cursor.getString(content));
		copyBean.setAddtime(cursor.getLong(addtime));
		copyBean.setMd5(cursor.getString(md5str));
		copyBean.setFav(cursor.getLong(fav));
		return copyBean;
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		// 释放数据库资源
		db.close();
	}

	

}
