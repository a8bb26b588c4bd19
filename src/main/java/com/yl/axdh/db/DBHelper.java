/*
 * Opens the app's SQLite database under the name and version from DBManager.DBAX and wraps insert,
 * update, query and delete calls. onCreate makes the user table only when the database file is
 * first created. onUpgrade does nothing, so raising DB_VERSION changes no schema. Each helper
 * works on a database that the caller opened and passes in.
 */
package com.yl.axdh.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yl.axdh.db.manager.DBManager;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, DBManager.DBAX.DB_NAME, null, DBManager.DBAX.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBManager.TableUserConstant.CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean insertDB(SQLiteDatabase db, String tableName,
			ContentValues initialValues) {
		long rowId = db.insert(tableName, null, initialValues);
		// insert returns -1 on failure, so a positive row id means the row was written.
		return rowId > 0;
	}

	public boolean updateDB(SQLiteDatabase db, String tableName,
			String whereClause, ContentValues initialValues, String[] whereArgs) {
		int rows = db.update(tableName, initialValues, whereClause, whereArgs);
		// A null whereClause updates every row; true means at least one row changed.
		return rows > 0;
	}

	public Cursor selectDB(SQLiteDatabase db, String tableName,
			String whereClause, String[] whereArgs) {
		// Returns all columns in no set order; the caller owns the Cursor and must close it.
		return db.query(tableName, null, whereClause, whereArgs, null,
				null, null);
	}

	public boolean deleteDB(SQLiteDatabase db, String tableName,
			String whereClause, String[] whereArgs) {
		int rows = db.delete(tableName, whereClause, whereArgs);
		return rows > 0;
	}

}
