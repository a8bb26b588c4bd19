/*
 * Gives the app one shared gateway to the SQLite user table: getInstance builds a single DBHelper,
 * and getReadDB and getWriteDB hand out cached handles from it. Each public user method converts
 * between UserInfo and ContentValues or a Cursor, and leaves the SQL itself to dbHelper. Any
 * exception is printed and turned into a false or null result. The query methods close the read
 * handle in their finally block, and the update and delete methods close the write handle, so each
 * such call reopens its handle. insertUserInfo leaves the write handle open for reuse. Column
 * names all come from DBManager.TableUserConstant.
 */
package com.yl.axdh.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.db.manager.DBManager.TableUserConstant;

import java.text.SimpleDateFormat;

/**
 * 
 *@Description: 数据库服务操作类
 *
 */
public class DBService {

	/**
	 * Overwritten by every constructor and getInstance call, so it always holds the most recently
	 * passed context.
	 */
	public static Context context;
	/**
	 * Created lazily by getInstance; the public constructor can still create other instances, each
	 * with its own helper and handles.
	 */
	public static DBService dbService;
	private SQLiteDatabase readDB;// 读库
	private SQLiteDatabase writeDB;// 写库
	private DBHelper dbHelper;
	private SimpleDateFormat sdf;
	private String pettern = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Only the helper is built here; no database handle is opened until getReadDB or getWriteDB is
	 * first called.
	 */
	public DBService(Context context) {
		DBService.context = context;
		sdf = new SimpleDateFormat(pettern);
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
	}

	/**
	 * The static context is updated on every call, but the instance is built only on the first
	 * call, so its helper keeps the context from that first call.
	 */
	public static DBService getInstance(Context context1) {
		context = context1;
		if (dbService == null) {
			dbService = new DBService(context);
		}
		return dbService;
	}

	/** 获得可读数据库对象 */
	public SQLiteDatabase getReadDB() {
		// Opened once and cached until closeReadDB clears the field or the handle gets closed.
		if (readDB == null || !readDB.isOpen()) {
			readDB = dbHelper.getReadableDatabase();
		}
		return readDB;
	}

	/** 获得可写数据库对象 */
	public SQLiteDatabase getWriteDB() {
		// Reopens the writable handle if a close method cleared the field or the handle was
		// closed; otherwise the cached handle is returned.
		if (writeDB == null || !writeDB.isOpen()) {
			writeDB = dbHelper.getWritableDatabase();
		}
		return writeDB;
	}

	/** 关闭只读 */
	public void closeReadDB() {
		if (readDB != null) {
			readDB.close();
		}
		// Clearing the field after closing makes the next getReadDB open a fresh handle instead of
		// returning a closed one.
		readDB = null;
	}

	/** 关闭可写数据库连接 */
	public void closeWriteDB() {
		if (writeDB != null) {
			writeDB.close();
		}
		// As with the read handle, the null field forces getWriteDB to reopen on its next call.
		writeDB = null;
	}

	/**
	 * tableName:AX_USER_INFO<br>
	 * USER_ID:用户ID<br>
	 * USER_PHONE_NUMBER:用户手机号<br>
	 * USER_NICKNAME:用户昵称<br>
	 * USER_HEADIMG:用户头像<br>
	 * USER_LONGTIME:时间戳<br>
	 * USER_REGISTER_TIME:注册时间<br>
	 * 插入用户信息
	 * @param user
	 * @return  true：成功    false：失败
	 */
	public boolean insertUserInfo(UserInfo user) {
		boolean flag = false;
		try {
			// A null user skips the insert and returns false without opening the database.
			if (user != null) {
				ContentValues cv = new ContentValues();
				cv.put(TableUserConstant.TABLE_USER_COLUMN_ID, user.getUserId());
				cv.put(TableUserConstant.TABLE_USER_COLUMN_PHONE_NUMBER, user.getPhoneNumber());
				cv.put(TableUserConstant.TABLE_USER_COLUMN_NICKNAME, user.getNickName());
				cv.put(TableUserConstant.TABLE_USER_COLUMN_HEADIMG, user.getHeadImg());
				cv.put(TableUserConstant.TABLE_USER_COLUMN_LONGTIME, user.getLongtime());
				cv.put(TableUserConstant.TABLE_USER_APP_KEY, user.getAppKey());
				cv.put(TableUserConstant.TABLE_USER_APP_SECRET, user.getAppSecret());
				// A null or empty logout status is stored as "0"; a value such as "1" is kept as
				// is.
				cv.put(TableUserConstant.TABLE_USER_COLUMN_LOGIN_OUT_STATUS, TextUtils.isEmpty(user.getLoginOutStatus()) ? "0"
						: user.getLoginOutStatus());
				// The registration time is the insert moment in milliseconds since the epoch,
				// written as decimal text rather than formatted with sdf.
				cv.put(TableUserConstant.TABLE_USER_REGISTER_TIME, String.valueOf(System.currentTimeMillis()));
				// The result is whatever insertDB reports, and no close follows, so the write
				// handle stays cached. USER_ID is not unique in the schema, so inserting the same
				// id twice gives two rows.
				flag = dbHelper.insertDB(getWriteDB(), TableUserConstant.TABLE_NAME, cv);
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * tableName:AX_USER_INFO<br>
	 * USER_ID:用户ID<br>
	 * USER_PHONE_NUMBER:用户手机号<br>
	 * USER_NICKNAME:用户昵称<br>
	 * USER_HEADIMG:用户头像<br>
	 * USER_LONGTIME:时间戳<br>
	 * USER_REGISTER_TIME:注册时间<br>
	 * 查询用户信息
	 * @param userId --用户id
	 * @return  用户信息，未查到时为null
	 */
	public UserInfo selectUserInfoById(String userId) {
		UserInfo user = null;
		// A null or empty id returns null without querying.
		if (!TextUtils.isEmpty(userId)) {
			Cursor cs = null;
			try {
				cs = dbHelper.selectDB(getReadDB(), TableUserConstant.TABLE_NAME, TableUserConstant.TABLE_USER_COLUMN_ID + "=?",
						new String[] { userId });
				// Only the first matching row is read, so later rows with the same USER_ID are
				// ignored; the id is taken from the argument, not the cursor.
				if (cs != null && cs.moveToFirst()) {
					user = new UserInfo();
					int phone_number_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_COLUMN_PHONE_NUMBER);
					int nickname_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_COLUMN_NICKNAME);
					int headimg_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_COLUMN_HEADIMG);
					int login_out_status_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_COLUMN_LOGIN_OUT_STATUS);
					int register_time_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_REGISTER_TIME);
					int longtime_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_COLUMN_LONGTIME);
					int appkey_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_APP_KEY);
					int appsecret_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_APP_SECRET);
					user.setUserId(userId);
					user.setPhoneNumber(cs.getString(phone_number_index));
					user.setNickName(cs.getString(nickname_index));
					user.setHeadImg(cs.getString(headimg_index));
					user.setLongtime(cs.getString(longtime_index));
					// A null or empty stored status reads back as "0", matching the default
					// applied on insert.
					user.setLoginOutStatus(TextUtils.isEmpty(cs.getString(login_out_status_index)) ? "0" : cs
							.getString(login_out_status_index));
					user.setRegisterTime(cs.getString(register_time_index));
					user.setAppKey(cs.getString(appkey_index));
					user.setAppSecret(cs.getString(appsecret_index));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null) {
					cs.close();
				}
				// Runs even after an exception, so the read handle is closed at the end of every
				// call and reopened on the next one.
				closeReadDB();
			}
		}
		return user;
	}
	/**
	 * tableName:AX_USER_INFO<br>
	 * USER_ID:用户ID<br>
	 * USER_PHONE_NUMBER:用户手机号<br>
	 * USER_NICKNAME:用户昵称<br>
	 * USER_HEADIMG:用户头像<br>
	 * USER_LONGTIME:时间戳<br>
	 * USER_REGISTER_TIME:注册时间<br>
	 * 查询用户信息
	 * @return  第一条用户信息，未查到时为null
	 */
	public UserInfo selectUserInfo() {
		UserInfo user = null;
		Cursor cs = null;
		try {
			// A null selection and null args query the whole table, and only the first row the
			// cursor yields becomes the result.
			cs = dbHelper.selectDB(getReadDB(), TableUserConstant.TABLE_NAME, null, null);
			if (cs != null && cs.moveToFirst()) {
				user = new UserInfo();
				int id_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_COLUMN_ID);
				int phone_number_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_COLUMN_PHONE_NUMBER);
				int nickname_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_COLUMN_NICKNAME);
				int headimg_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_COLUMN_HEADIMG);
				int login_out_status_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_COLUMN_LOGIN_OUT_STATUS);
				int register_time_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_REGISTER_TIME);
				int longtime_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_COLUMN_LONGTIME);
				int appkey_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_APP_KEY);
				int appsecret_index = cs.getColumnIndex(TableUserConstant.TABLE_USER_APP_SECRET);
				user.setUserId(cs.getString(id_index));
				user.setPhoneNumber(cs.getString(phone_number_index));
				user.setNickName(cs.getString(nickname_index));
				user.setHeadImg(cs.getString(headimg_index));
				user.setLongtime(cs.getString(longtime_index));
				user.setLoginOutStatus(TextUtils.isEmpty(cs.getString(login_out_status_index)) ? "0" : cs
						.getString(login_out_status_index));
				user.setRegisterTime(cs.getString(register_time_index));
				user.setAppKey(cs.getString(appkey_index));
				user.setAppSecret(cs.getString(appsecret_index));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
			closeReadDB();
		}
		return user;
	}

	/**
	 * 
	 * tableName:AX_USER_INFO<br>
	 * USER_ID:用户ID<br>
	 * USER_PHONE_NUMBER:用户手机号<br>
	 * USER_NICKNAME:用户昵称<br>
	 * USER_HEADIMG:用户头像<br>
	 * USER_LONGTIME:时间戳<br>
	 * USER_REGISTER_TIME:注册时间<br>
	 * 修改用户信息
	 * @param userId
	 * @param user
	 * @return  true：成功    false：失败
	 */
	public boolean updataUserInfoById(String userId, UserInfo user) {
		boolean flag = false;
		try {
			// A null user throws inside this try block, so the method returns false.
			ContentValues cv = new ContentValues();
			cv.put(TableUserConstant.TABLE_USER_COLUMN_ID, userId);
			cv.put(TableUserConstant.TABLE_USER_COLUMN_PHONE_NUMBER, user.getPhoneNumber());
			cv.put(TableUserConstant.TABLE_USER_COLUMN_NICKNAME, user.getNickName());
			cv.put(TableUserConstant.TABLE_USER_COLUMN_HEADIMG, user.getHeadImg());
			// Unlike insertUserInfo, the status is stored as given; a null here writes NULL, which
			// the select methods read back as "0".
			cv.put(TableUserConstant.TABLE_USER_COLUMN_LOGIN_OUT_STATUS, user.getLoginOutStatus());
			cv.put(TableUserConstant.TABLE_USER_COLUMN_LONGTIME, user.getLongtime());
			cv.put(TableUserConstant.TABLE_USER_APP_KEY, user.getAppKey());
			cv.put(TableUserConstant.TABLE_USER_APP_SECRET, user.getAppSecret());
			// Every row whose USER_ID equals userId is rewritten. The result is what updateDB
			// reports, and the finally block then closes the write handle.
			flag = dbHelper.updateDB(getWriteDB(), TableUserConstant.TABLE_NAME, TableUserConstant.TABLE_USER_COLUMN_ID + "=?", cv,
					new String[] { userId });
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}
	/**
	 * 
	 * tableName:AX_USER_INFO<br>
	 * USER_LONGTIME:时间戳<br>
	 * 修改用户时间戳
	 * @param userId
	 * @param time
	 * @return  true：成功    false：失败
	 */
	public boolean updataUserTimeById(String userId,String time) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			// Only the timestamp column changes; the other columns of the matching rows keep their
			// values.
			cv.put(TableUserConstant.TABLE_USER_COLUMN_LONGTIME, time);
			flag = dbHelper.updateDB(getWriteDB(), TableUserConstant.TABLE_NAME, TableUserConstant.TABLE_USER_COLUMN_ID + "=?", cv,
					new String[] { userId });
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}
	/**
	 * 
	 * tableName:AX_USER_INFO<br>
	 * USER_LOGIN_OUT_STATUS:是否退出当前登录<br>
	 * 修改用户登录状态
	 * @param userId
	 * @param status
	 * @return  true：成功    false：失败
	 */
	public boolean updataUserLoginOutStatusById(String userId,String status) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			// Only the logout status column is changed, and the value is written as given, with no
			// "0" default.
			cv.put(TableUserConstant.TABLE_USER_COLUMN_LOGIN_OUT_STATUS, status);
			flag = dbHelper.updateDB(getWriteDB(), TableUserConstant.TABLE_NAME, TableUserConstant.TABLE_USER_COLUMN_ID + "=?", cv,
					new String[] { userId });
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}

	/**
	 * tableName:AX_USER_INFO<br>
	 *删除用户信息
	 * @param userId
	 * @return  true：成功    false：失败
	 */
	public boolean deleteUserInfoById(String userId) {
		boolean flag = false;
		try {
			// Removes every row with this USER_ID, since the id is not unique in the schema.
			flag = dbHelper.deleteDB(getWriteDB(), TableUserConstant.TABLE_NAME, TableUserConstant.TABLE_USER_COLUMN_ID + "=?",
					new String[] { userId });
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}
	/**
	 * tableName:AX_USER_INFO<br>
	 *清除全部用户信息
	 * @return true：删除成功
	 */
	public boolean deleteUserInfo() {
		boolean flag = false;
		try {
			// A null where clause and null args delete every row of the table.
			flag = dbHelper.deleteDB(getWriteDB(), TableUserConstant.TABLE_NAME, null, null);
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}

}
