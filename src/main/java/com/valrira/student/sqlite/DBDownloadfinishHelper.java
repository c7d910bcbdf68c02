/*
 * Keeps one SQLiteOpenHelper per process for videodownloadfinish.db, whose single table lists
 * finished video downloads keyed by vid and bitrate. On the first open, SQLiteOpenHelper calls
 * onCreate for a new file, or onUpgrade when the stored version is lower than the one requested.
 * DBManager requests version 2.
 */
package com.valrira.student.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvimex.libutil.DataBaseUtil;

public class DBDownloadfinishHelper extends SQLiteOpenHelper {
    private static final String DOWNLOAD_FINISH_DB_NAME = "videodownloadfinish.db";
    /**
     * Set once by getInstance and shared by every later caller.
     */
    private static DBDownloadfinishHelper downloadFinishInstance;

    /**
     * @param context 上下文
     * @param version 当前版本号
     */
    public DBDownloadfinishHelper(Context context, int version) {
        super(context, DOWNLOAD_FINISH_DB_NAME, null, version);
    }

    /**
     * 单例模式
     *
     * @param context 上下文
     * @param version 版本号
     * @return downloadDB对象
     */
    public static DBDownloadfinishHelper getInstance(Context context, int version) {
        // Only the first call's context and version count; later calls return the same helper
        // whatever they pass.
        if (downloadFinishInstance == null) {
            // Checking again under the class lock keeps two racing threads from building two
            // helpers.
            synchronized (DBDownloadfinishHelper.class) {
                if (downloadFinishInstance == null) {
                    downloadFinishInstance = new DBDownloadfinishHelper(context, version);
                }
            }
        }
        return downloadFinishInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key allows one row per vid and bitrate pair, and percent starts at 0
        // whenever an insert omits it.
        db.execSQL("create table if not exists videodownloadfinish (" +
                "vid varchar(20)," +
                "title varchar(100)," +
                "duration varchar(20)," +
                "filesize int," +
                "bitrate int," +
                "q_num int," +
                "savedir," +
                "exercisejson text," +
                "deadline varchar(100)," +
                "percent int default 0," +
                "primary key (vid, bitrate)" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an old version of 1 is migrated; other values fall through with no change.
        switch (oldVersion) {
            case 1: {
                // Passes the table name, the same schema as onCreate, and an insert that copies
                // the ten columns from tempTable.
                DataBaseUtil.alterCloumn(db, "videodownloadfinish", "create table if not exists videodownloadfinish (" +
                        "vid varchar(20)," +
                        "title varchar(100)," +
                        "duration varchar(20)," +
                        "filesize int," +
                        "bitrate int," +
                        "q_num int," +
                        "savedir," +
                        "exercisejson text," +
                        "deadline varchar(100)," +
                        "percent int default 0," +
                        "primary key (vid, bitrate)" +
                        ")", "insert into videodownloadfinish " +
                        "select " +
                        "vid,title,duration,filesize,bitrate,q_num,savedir,exercisejson,deadline,percent " +
                        "from tempTable");
            }
        }
    }

    public DBDownloadfinishHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
