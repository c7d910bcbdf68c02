/*
 * Keeps one SQLiteOpenHelper per process for videodownloading.db, whose single table tracks
 * downloads still in progress: one row per vid and bitrate, with a stored percent.
 * SQLiteOpenHelper runs onCreate for a new file and onUpgrade when the file's version is below the
 * one asked for, both on the first open. DBManager asks for version 2.
 */
package com.valrira.student.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvimex.libutil.DataBaseUtil;

public class DBDownloadingHelper extends SQLiteOpenHelper {
     private static final String DOWNLOADING_DB_NAME = "videodownloading.db";
    /**
     * The shared helper, assigned only inside getInstance.
     */
    private static DBDownloadingHelper downloadingInstance;

    /**
     * @param context 上下文
     * @param version 当前版本号
     */
    public DBDownloadingHelper(Context context, int version) {
        super(context, DOWNLOADING_DB_NAME, null, version);
    }

    /**
     * 单例模式
     *
     * @param context 上下文
     * @param version 版本号
     * @return downloadDB对象
     */
    public static DBDownloadingHelper getInstance(Context context, int version) {
        // Context and version matter only on the first call; every later call returns the helper
        // built then.
        if (downloadingInstance == null) {
            // The second check inside the lock stops a thread that lost the race from creating
            // another helper.
            synchronized (DBDownloadingHelper.class) {
                if (downloadingInstance == null) {
                    downloadingInstance = new DBDownloadingHelper(context, version);
                }
            }
        }
        return downloadingInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Same column list and (vid, bitrate) key as videodownloadfinish; percent defaults to 0
        // and is the column DBManager.updatePercent changes.
        db.execSQL("create table if not exists videodownloading (" +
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
        // A database at version 1 is the only one migrated; any other old version is left as it
        // is.
        switch (oldVersion) {
            case 1: {
                // The arguments are the table name, the onCreate schema, and an insert that copies
                // the ten columns back from tempTable.
                DataBaseUtil.alterCloumn(db, "videodownloading", "create table if not exists videodownloading (" +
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
                        ")", "insert into videodownloading " +
                        "select " +
                        "vid,title,duration,filesize,bitrate,q_num,savedir,exercisejson,deadline,percent " +
                        "from tempTable");
            }
        }
    }

    public DBDownloadingHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
