/*
 * Stores statistic records in one SQLite table inside statistic.db and maps them to and from
 * StatisticInfo objects. open() builds the DbHelper and fetches a writable handle into
 * statisDataBase, which every insert, delete and query then uses, so open() must run first and
 * Close() last. DbHelper creates the table on first use and recreates it empty when DB_VERSION
 * rises. The column-name constants are shared by the create statement, the inserts and the reads,
 * which keeps them in step.
 */
package com.welrolio.statistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:统计信息数据库操作类
 * @File:Database.java
 */

public class Database {

    /**
     * Set only by open(); it stays null before then, so any query or insert made earlier throws a
     * NullPointerException.
     */
    private SQLiteDatabase statisDataBase;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops every stored row.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "statistic.db";
    /**
     * onUpgrade repeats this name as a literal, so both must change together.
     */
    private static final String TB_NAME = "stainfo";
    private DbHelper dbHelper;
    private Context context;
    // 字段名
    public static final String s_ID = BaseColumns._ID;
    public static final String s_appkey = "appkey";
    public static final String s_registertime = "registertime";
    public static final String s_deviceidentifier = "deviceidentifier";
    public static final String s_source = "source";
    public static final String s_launchtime = "launchtime";
    public static final String s_staysecond = "staysecond";
    public static final String s_devicename = "devicename";
    public static final String s_devicesystem = "devicesystem";
    public static final String s_devicemodel = "devicemodel";
    public static final String s_version = "version";
    public static final String s_apicount = "apicount";
    public static final String s_pagesta = "pagesta";
    public static final String s_registerInfo = "registerinfo";
    public static final String s_purchaseInfo = "purchaseinfo";

    public Database(Context context) {
        this.context = context;
    }

    /**
     * Creates the database file and table on the first call, and returns this so a caller can
     * write new Database(ctx).open().
     */
    public Database open() {
        dbHelper = new DbHelper(context);
        statisDataBase = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper also closes statisDataBase, so open() must run again before further use.
     */
    public void Close() {
        dbHelper.close();
    }

    /**
     * 插入数据.
     */

    public long insertData(StatisticInfo staInfo) {
        // Copies every field except id, which SQLite assigns through AUTOINCREMENT. appkey and
        // version are NOT NULL columns, so a null in either makes insert return -1 instead of the
        // new row id.
        ContentValues contentValue = new ContentValues();
        contentValue.put(s_appkey, staInfo.getAppkey());
        contentValue.put(s_version, staInfo.getVersion());
        contentValue.put(s_registertime, staInfo.getRegistertime());
        contentValue.put(s_deviceidentifier, staInfo.getDeviceidentifier());
        contentValue.put(s_devicename, staInfo.getDevicename());
        contentValue.put(s_devicesystem, staInfo.getDevicesystem());
        contentValue.put(s_devicemodel, staInfo.getDevicemodel());
        contentValue.put(s_source, staInfo.getSource());
        contentValue.put(s_launchtime, staInfo.getLaunchtime());
        contentValue.put(s_staysecond, staInfo.getStaysecond());
        contentValue.put(s_apicount, staInfo.getApicount());
        contentValue.put(s_pagesta, staInfo.getPagesta());
        contentValue.put(s_registerInfo, staInfo.getRegisterInfo());
        contentValue.put(s_purchaseInfo, staInfo.getPurchaseInfo());
        return statisDataBase.insert(TB_NAME, null, contentValue);
    }

    /**
     * 删除选中项目.
     *
     * @param rowId 行ID
     */

    public int Delete(long rowId) {
        // The long is concatenated into the where clause, so 5 gives "_id=5"; the count returned
        // is 0 or 1 because _id is the primary key.
        return statisDataBase.delete(TB_NAME, s_ID + "=" + rowId, null);
    }

    /**
     * 查询表中记录总数.
     *
     * @return 表中记录总数
     */

    public int queryAllCount() {
        // Fetches every row only to count them; an empty table gives 0.
        Cursor cursor = statisDataBase.query(TB_NAME, null, null, null, null, null, null);
        int num = cursor.getCount();
        cursor.close();
        return num;
    }

    /**
     * 查询单个记录.
     *
     * @return 查找的数据
     */

    public Cursor queryOne(long id) {
        // The cursor comes back unmoved and still open, so the caller must move it before reading
        // and close it afterwards.
        return statisDataBase.query(TB_NAME, null, s_ID + "=" + id, null, null, null, null);
    }

    /**
     * 查询表中所有数据.
     */

    public List<StatisticInfo> queryAll() {
        // Each row becomes one StatisticInfo, with every column, including the integer _id, read
        // as text through getString.
        Cursor cursor = statisDataBase.query(TB_NAME, null, null, null, null, null, null);
        List<StatisticInfo> listStaInfo = new ArrayList<StatisticInfo>();

        // moveToNext returns false after the last row, so an empty table yields an empty list.
        while (cursor.moveToNext() && cursor != null) {
            StatisticInfo staInfo = new StatisticInfo();
            staInfo.setId(cursor.getString(cursor.getColumnIndex(s_ID)));
            staInfo.setAppkey(cursor.getString(cursor.getColumnIndex(s_appkey)));
            staInfo.setVersion(cursor.getString(cursor.getColumnIndex(s_version)));
            staInfo.setSource(cursor.getString(cursor.getColumnIndex(s_source)));
            staInfo.setRegistertime(cursor.getString(cursor.getColumnIndex(s_registertime)));
            staInfo.setDeviceidentifier(cursor.getString(cursor.getColumnIndex(s_deviceidentifier)));
            staInfo.setDevicename(cursor.getString(cursor.getColumnIndex(s_devicename)));
            staInfo.setDevicesystem(cursor.getString(cursor.getColumnIndex(s_devicesystem)));
            staInfo.setDevicemodel(cursor.getString(cursor.getColumnIndex(s_devicemodel)));
            staInfo.setLaunchtime(cursor.getString(cursor.getColumnIndex(s_launchtime)));
            staInfo.setStaysecond(cursor.getString(cursor.getColumnIndex(s_staysecond)));
            staInfo.setApicount(cursor.getString(cursor.getColumnIndex(s_apicount)));
            staInfo.setPagesta(cursor.getString(cursor.getColumnIndex(s_pagesta)));
            staInfo.setRegisterInfo(cursor.getString(cursor.getColumnIndex(s_registerInfo)));
            staInfo.setPurchaseInfo(cursor.getString(cursor.getColumnIndex(s_purchaseInfo)));
            listStaInfo.add(staInfo);
        }
        cursor.close();
        return listStaInfo;
    }

    /**
     * Matches position against _id rather than a list index, and reads only the version column; a
     * row with that id is expected to exist.
     */
    public String queryVersion(long position) {
        Cursor cursor = statisDataBase.query(TB_NAME, new String[]{s_version}, "_id =" + position,
                null, null, null, null);
        cursor.moveToNext();
        String version = cursor.getString(cursor.getColumnIndex(s_version));
        cursor.close();
        return version;
    }

    /**
     * SQLiteOpenHelper calls onCreate when statistic.db is first made and onUpgrade when the
     * stored version is below DB_VERSION.
     */
    class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * 创建库表.
         */

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 建表
            final String CREATE_TB = "create table " + TB_NAME + "(" + s_ID + " integer primary key AUTOINCREMENT,"
                    + s_appkey + " char(20) not null," + s_version + " char(10) not null," + s_registertime
                    + " char(15)," + s_deviceidentifier + " varchar(30)," + "" + s_devicename + " char(10),"
                    + s_devicesystem + " char(15)," + s_devicemodel + " char(15)," + s_source + " varchar(15),"
                    + s_launchtime + " char(15)," + s_staysecond + " varchar(10)," + s_apicount + " varchar(60),"
                    + s_pagesta + " varchar(100)," + s_registerInfo + " varchar(100)," + s_purchaseInfo
                    + " varchar(100)" + ")";
            // SQLite does not enforce the char or varchar lengths, so longer strings are stored
            // whole; only appkey and version reject nulls.
            db.execSQL(CREATE_TB);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 更新库表
            db.execSQL("drop table if exists stainfo");
            // Dropping then recreating discards all recorded statistics instead of migrating them.
            onCreate(db);
        }
    }
}
