/*
 * Opens the SQLite database that holds in-progress video download records and creates its single
 * table on first use. One shared helper is handed out through getInstance.
 */
package com.valrira.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBDownloadingHelper extends SQLiteOpenHelper
{
	private final static String DATABASENAME = "videodownloading.db";
	private static DBDownloadingHelper instance = null;

	/**
	 * Uses double-checked creation: the context and version from the first call stick, and later
	 * calls ignore their arguments.
	 */
	public static DBDownloadingHelper getInstance(Context context, int version)
	{
		if (instance == null)
		{
			synchronized (DBDownloadingHelper.class)
			{
				if (instance == null)
					instance = new DBDownloadingHelper(context, version);
			}
		}
		return instance;
	}

	public DBDownloadingHelper(Context context, int version)
	{
		super(context, DATABASENAME, null, version);

	}

	public DBDownloadingHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}


	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.i("===》","此处建表");
		// Rows are keyed by vid and bitrate together, so a video can be stored once per bitrate;
		// percent starts at 0 until it is updated.
		String sql = "create table if not exists videodownloading (vid varchar(20),title varchar(100)," +
				"duration varchar(20),filesize int,bitrate int,sid varchar(20),q_num int,savedir,exercisejson" +
				" text,deadline varchar(100),percent int default 0,primary key (vid, bitrate))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{


	}
}
