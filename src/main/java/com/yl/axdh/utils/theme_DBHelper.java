/*
 * Defines the schema of a local SQLite database (tables if_theme, if_sign_all, if_message and
 * guanduan_tbl) and opens it through SQLiteOpenHelper. SQLiteOpenHelper calls onCreate on a new
 * database and onUpgrade when the stored version is below DB_VERSION. The four helper methods wrap
 * insert, update, query and delete on a SQLiteDatabase that the caller supplies, and turn row ids
 * or row counts into booleans. Callers get the database from this helper and pass it back into
 * those methods.
 */
package com.yl.axdh.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class theme_DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on existing databases, passing
	 * their stored version as oldVersion.
	 */
	public static final int DB_VERSION=6;
	public static final String DB_NAME="ishow4";
	
	/**
	 * The column constants below name the columns in TABLE_XUANLING_ALL, whose SQL spells the
	 * table and column names out literally, so renaming a constant also means editing that
	 * statement.
	 */
	public static final String GUADUAN_TBL="guanduan_tbl";
	public static final String _ID="_id";
	public static final String PHONENUMS="phoneNum";
	public static final String DUANLIAN="duanLian";
	public static final String DATETIME="dateTime";
	public static final String SENDNUMS="sendNums";
	public static final String YULIU1="yuliu1";
	public static final String YULIU2="yuliu2";
	public static final String YULIU3="yuliu3";
	public static final String YULIU4="yuliu4";
	public static final String YULIU5="yuliu5";
	
	public static final String TABLE_XUANLING_ALL=
			"create table if not exists guanduan_tbl(_id integer primary key autoincrement,phoneNum text," +
			"duanLian text," +
			"dateTime text," +
			"sendNums text," +
			"yuliu1 text," +
			"yuliu2 text," +
			"yuliu3 text," +
			"yuliu4 text," +
			"yuliu5 text" +
			");";

	/**
	 * "if not exists" makes this statement a no-op when the table is present, so onUpgrade drops
	 * if_theme first when it needs to rebuild it; dataCreated fills with the insert time when no
	 * value is given.
	 */
	public static final String TABLE_THEME="create table if not exists if_theme(_id integer primary key autoincrement,"+ 
			"themeName text," +
			"size text," +
			"price int," +
			"useBeforePic text," +
			"useBehindPic text," +
			"reservePic text," +
			"type int," +
			"dataCreated DATETIME DEFAULT CURRENT_TIMESTAMP," +
			"supplier text," +
			"address text," +
			"status text," +
			"themeId text," +
			"downCount integer," +
			"fileName text," +
			"packageName text," +
			"description text," +
			"full text," +
			"parameters text," + 
			"is_dianbo text," + 
			"is_bendi text," + 
			"data1 text," + 
			"data2 text," + 
			"data3 text" + 
			");";
	//if_sign_all
	public static final String TABLE_SIGN_ALL="create table if not exists if_sign_all(_id integer primary key autoincrement,"+ "tb_phone text,"+
			"tb_iscom text," +
			"tb_comid text," +
			"tb_comname text," +
			"tb_comsignimage text," +
			"tb_comsignimage_url text," +
			"tb_comsigntext text," +
			"tb_comlogo text," +
			"tb_comlogo_url text," +
			"tb_comdep text," +
			"tb_comocc text," +
			"tb_usersigntext text," +
			"tb_usersignimage text," +
			"tb_usersignimage_url text," +
			"tb_username text," +
			"tb_createtime DATETIME DEFAULT CURRENT_TIMESTAMP,"+
			"tb_time text," +
			"weeklimite text," +
			"begintime text," +
			"endtime text"+
			");";
	
	//message_table
	public static final String TABLE_MESSAGE="create table if not exists if_message(_id integer primary key autoincrement,"+
			"mid text," +
			"title text," +
			"datecreated text," +
			"content text," +
			"senderphone text," +
			"status text," +
			"packagename text," +
			"parameter text" +
			");";
	
	public theme_DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("dbdb", "load");
		// onCreate builds every table at the current schema, so onUpgrade never runs on a database
		// created here.
		db.execSQL(TABLE_THEME);
		db.execSQL(TABLE_SIGN_ALL);
		db.execSQL(TABLE_MESSAGE);
		db.execSQL(TABLE_XUANLING_ALL);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("dbdb", "oldVersion is"+oldVersion+";newVersion is"+newVersion);
		String sql = "drop table if exists if_theme";
		// Each case handles exactly one starting version with no fall-through: oldVersion 1 adds
		// eight columns to if_theme and keeps its rows, while 2, 4 and 5 drop if_theme, losing its
		// rows, and recreate it from TABLE_THEME; any other value leaves if_theme as it is.
		switch (oldVersion) {
		case 1:
			db.execSQL("alter table if_theme add description text;");
			db.execSQL("alter table if_theme add full text;");
			db.execSQL("alter table if_theme add parameters text;");
			db.execSQL("alter table if_theme add is_dianbo text;");
			db.execSQL("alter table if_theme add is_bendi text;");
			db.execSQL("alter table if_theme add data1 text;");
			db.execSQL("alter table if_theme add data2 text;");
			db.execSQL("alter table if_theme add data3 text;");
			break;
		case 2:
			db.execSQL(sql);
			db.execSQL(TABLE_THEME);
			break;
		case 4:
			db.execSQL(sql);
			db.execSQL(TABLE_THEME);
			break;
		case 5:
			db.execSQL(sql);
			db.execSQL(TABLE_THEME);
			break;
		default:
			break;
		}
		// This runs after the switch whatever the case, so a database at version 2 gets both the
		// rebuilt if_theme and guanduan_tbl; "if not exists" keeps it harmless when the table is
		// already there.
		if(oldVersion<=3){
			db.execSQL(TABLE_XUANLING_ALL);
		}
	}

	public boolean insertDB(SQLiteDatabase db, String Table, ContentValues cv){
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
		// counts as success.
		long success=db.insert(Table, null, cv);
		return success>0;
	}
	public boolean updateDB(SQLiteDatabase db, String Table, String whereClause, ContentValues cv, String[] whereArgs){
		// update returns the number of changed rows, so a whereClause that matches nothing reports
		// false even though no error occurred.
		int success=db.update(Table, cv, whereClause, whereArgs);
		return success>0;
	}
	public Cursor selectDB(SQLiteDatabase db, String Table, String whereClause, String[] whereArgs){
		// Null columns selects every column; the open cursor is returned to the caller, who has to
		// close it.
		return db.query(Table, null, whereClause, whereArgs, null, null, null);
	}
	public boolean deleteDB(SQLiteDatabase db, String Table, String whereClause, String[] whereArgs){
		// A null whereClause deletes every row and returns their count.
		int success=db.delete(Table, whereClause, whereArgs);
		return success>0;
	}
}
