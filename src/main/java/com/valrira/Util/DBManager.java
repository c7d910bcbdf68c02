/*
 * Reads and writes video download records in two SQLite stores: one for downloads in progress and
 * one for finished downloads. Each method gets a writable database from the matching shared helper
 * and runs one SQL statement, which identifies rows by vid and bitrate. The add, delete, existence
 * and list methods come in pairs, one per store. Percent updates apply only to the downloading
 * store. The list methods rebuild a VideoDownloadInfo from every row.
 */
package com.valrira.Util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrira.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBDownloadfinishHelper;

import java.util.LinkedList;

public class DBManager
{
    private DBDownloadfinishHelper finishopenHelper;
    private DBDownloadingHelper downloadingopenhelper;

    /**
     * If DBDownloadingHelper was already created, getInstance returns that instance and ignores
     * this context and version.
     */
    public DBManager(Context context)
    {
        finishopenHelper = DBDownloadfinishHelper.getInstance(context, 1);
        downloadingopenhelper = DBDownloadingHelper.getInstance(context, 1);
    }

    /**
     * add Downloading
     */
    public void addDownloadingFile(VideoDownloadInfo info)
    {
        SQLiteDatabase db = downloadingopenhelper.getWritableDatabase();
        // percent is left out, so a new row starts at the table default of 0. A second insert with
        // the same vid and bitrate breaks the primary key, and execSQL throws.
        String sql = "insert into videodownloading(vid,title,duration,filesize,bitrate,sid,q_num,savedir,exercisejson,deadline) values(?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{info.getVid(), info.getTitle(), info.getDuration(), info.getFilesize(), info.getBitrate(),
                info.getSid(), info.getQ_num(), info.getSavedir(), info.getExerciseJson(), info.getDeadline()});
    }

    //addDownloadfinishFile
    public void addDownloadfinishFile(VideoDownloadInfo info)
    {
        SQLiteDatabase db = finishopenHelper.getWritableDatabase();
        // The column list matches the downloading insert, but the table lives in the database
        // managed by DBDownloadfinishHelper.
        String sql = "insert into videodownloadfinish(vid,title,duration,filesize,bitrate,sid,q_num,savedir,exercisejson,deadline) values(?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{info.getVid(), info.getTitle(), info.getDuration(), info.getFilesize(), info.getBitrate(),
                info.getSid(), info.getQ_num(), info.getSavedir(), info.getExerciseJson(), info.getDeadline()});
    }

    /**
     * delete
     */
    public void deleteDownloadingFile(VideoDownloadInfo info)
    {
        SQLiteDatabase db = downloadingopenhelper.getWritableDatabase();
        // Matching on both key columns removes only the copy at this bitrate and leaves other
        // bitrates of the same video.
        String sql = "delete from videodownloading where vid=? and bitrate=?";
        db.execSQL(sql, new Object[]{info.getVid(), info.getBitrate()});
    }

    /**
     * delete
     */
    public void deleteDownloadfinishFile(VideoDownloadInfo info)
    {
        SQLiteDatabase db = finishopenHelper.getWritableDatabase();
        String sql = "delete from videodownloadfinish where vid=? and bitrate=?";
        db.execSQL(sql, new Object[]{info.getVid(), info.getBitrate()});
    }



    /**
     * Writes the given percent to the matching row; if no row has this vid and bitrate, the update
     * changes nothing and raises no error.
     */
    public void updatePercent(VideoDownloadInfo info, long percent, long total)
    {
        SQLiteDatabase db = downloadingopenhelper.getWritableDatabase();
        String sql = "update videodownloading set percent=? where vid=? and bitrate=?";
        db.execSQL(sql, new Object[]{percent, info.getVid(),info.getBitrate()});
    }


    public boolean isAddDownloading(VideoDownloadInfo info)
    {
        Log.i("===>",downloadingopenhelper.toString());
        SQLiteDatabase db = downloadingopenhelper.getWritableDatabase();
        String sql = "select vid ,duration,filesize,bitrate from videodownloading where vid=? and bitrate=" + info.getBitrate();
        Cursor cursor = db.rawQuery(sql, new String[]{info.getVid()});
        // The primary key on vid and bitrate allows at most one row, so this works as an existence
        // test.
        return cursor.getCount()==1;
    }

    //isAddDownloadfinish
    public boolean isAddDownloadfinish(VideoDownloadInfo info)
    {
        SQLiteDatabase db = finishopenHelper.getWritableDatabase();
        String sql = "select vid ,duration,filesize,bitrate from videodownloadfinish where vid=? and bitrate=" + info.getBitrate();
        Cursor cursor = db.rawQuery(sql, new String[]{info.getVid()});
        // True only when exactly one row in the finished table matches.
        return cursor.getCount()==1;
    }

    //read the downloading records into a list
    public LinkedList<VideoDownloadInfo> getDownloadingFiles()
    {
        LinkedList<VideoDownloadInfo> infos = new LinkedList<VideoDownloadInfo>();
        SQLiteDatabase db = downloadingopenhelper.getWritableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them, and
        // addLast keeps that order in the list.
        String sql = "select vid,title,duration,filesize,bitrate,q_num,sid,savedir,exercisejson,deadline,percent from videodownloading";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext())
        {
            // Columns are looked up by name, so their order in the select list does not matter.
            String vid = cursor.getString(cursor.getColumnIndex("vid"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String duration = cursor.getString(cursor.getColumnIndex("duration"));
            // filesize is read as an int and widened to long.
            long filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
            int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
            int percent = cursor.getInt(cursor.getColumnIndex("percent"));
            int q_num = cursor.getInt(cursor.getColumnIndex("q_num"));
            String sid = cursor.getString(cursor.getColumnIndex("sid"));
            String savedir = cursor.getString(cursor.getColumnIndex("savedir"));
            String exercisejson = cursor.getString(cursor.getColumnIndex("exercisejson"));
            String deadline = cursor.getString(cursor.getColumnIndex("deadline"));
            // title and percent are not constructor arguments, so they are set afterwards.
            VideoDownloadInfo info = new VideoDownloadInfo(vid, duration, filesize, sid, q_num, bitrate, savedir, exercisejson, deadline);
            info.setPercent(percent);
            info.setTitle(title);
            infos.addLast(info);
        }

        // Returns an empty list when the table has no rows.
        return infos;
    }

    //add the finished to array
    public LinkedList<VideoDownloadInfo> getDownloadFiles()
    {
        LinkedList<VideoDownloadInfo> infos = new LinkedList<VideoDownloadInfo>();
        SQLiteDatabase db = finishopenHelper.getWritableDatabase();
        // Reads rows the same way as getDownloadingFiles, but from the finished table, which also
        // needs a percent column for this query to succeed.
        String sql = "select vid,title,duration,filesize,bitrate,q_num,sid,savedir,exercisejson,deadline,percent from videodownloadfinish";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext())
        {
            String vid = cursor.getString(cursor.getColumnIndex("vid"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String duration = cursor.getString(cursor.getColumnIndex("duration"));
            // Here filesize stays an int and is widened when passed to the constructor.
            int filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
            int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
            int percent = cursor.getInt(cursor.getColumnIndex("percent"));
            int q_num = cursor.getInt(cursor.getColumnIndex("q_num"));
            String sid = cursor.getString(cursor.getColumnIndex("sid"));
            String savedir = cursor.getString(cursor.getColumnIndex("savedir"));
            String exercisejson = cursor.getString(cursor.getColumnIndex("exercisejson"));
            String deadline = cursor.getString(cursor.getColumnIndex("deadline"));
            VideoDownloadInfo info = new VideoDownloadInfo(vid, duration, filesize, sid, q_num, bitrate, savedir, exercisejson, deadline);
            info.setPercent(percent);
            info.setTitle(title);
            infos.addLast(info);
        }

        return infos;
    }
}
