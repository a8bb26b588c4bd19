/*
 * Holds the SQLite schema for the user table and the database name and version, plus a static
 * accessor. getInstance builds a new DBService from the given context on every call and stores it
 * in the static dbService field; the DBManager itself is created only once. TableUserConstant
 * supplies the table and column names that DBService uses and the CREATE_TABLE statement built
 * from them.
 */
package com.yl.axdh.db.manager;

import android.content.Context;

import com.yl.axdh.db.DBService;

public class DBManager {
    public static  DBService dbService;
    public static  DBManager dbManager;
    public static DBManager getInstance(Context context){
        // Replaced on every call with a fresh instance, separate from the one that
        // DBService.getInstance keeps.
        dbService=new DBService(context);
        if(dbManager==null){
            dbManager=new DBManager();
        }
        return dbManager;
    }

    /**
     * 用户信息表
     */
    public class TableUserConstant {

        /**
         * CREATE_TABLE defines an autoincrement _ID key plus nine text columns, with no unique
         * constraint on USER_ID. IF NOT EXISTS makes a repeated run do nothing once the table
         * exists.
         */
        public static final String TABLE_NAME = "AX_USER_INFO";
        //用户id
        public static final String TABLE_USER_COLUMN_ID = "USER_ID";
        //用户手机号
        public static final String TABLE_USER_COLUMN_PHONE_NUMBER= "USER_PHONE_NUMBER";
        //用户昵称
        public static final String TABLE_USER_COLUMN_NICKNAME= "USER_NICKNAME";
        //用户头像
        public static final String TABLE_USER_COLUMN_HEADIMG= "USER_HEADIMG";
        //表数据时间戳
        public static final String TABLE_USER_COLUMN_LONGTIME= "USER_LONGTIME";
        //是否退出当前登录，默认 0
        public static final String TABLE_USER_COLUMN_LOGIN_OUT_STATUS= "USER_LOGIN_OUT_STATUS";
        //appKey
        public static final String TABLE_USER_APP_KEY= "USER_APP_KEY";
        //appSecret
        public static final String TABLE_USER_APP_SECRET= "USER_APP_SECRET";
        //注册时间
        public static final String TABLE_USER_REGISTER_TIME= "USER_REGISTER_TIME";


        /**
         * 创建表
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TABLE_USER_COLUMN_ID + " text,"
                + TABLE_USER_COLUMN_PHONE_NUMBER + " text,"
                + TABLE_USER_COLUMN_NICKNAME + " text,"
                + TABLE_USER_COLUMN_HEADIMG + " text,"
                + TABLE_USER_COLUMN_LONGTIME + " text,"
                + TABLE_USER_COLUMN_LOGIN_OUT_STATUS + " text,"
                + TABLE_USER_APP_KEY  + " text,"
                + TABLE_USER_APP_SECRET  + " text,"
                + TABLE_USER_REGISTER_TIME + " text);";

    }

    //数据库
    public class DBAX {
        public static final String DB_NAME = "AX_DIFFIDENT";// 数据库名称
        public static final int DB_VERSION = 1;// 数据库版本号
    }
}
