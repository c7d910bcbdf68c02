/*
 * Wraps the four helper singletons with the inserts, deletes, lookups and existence checks for
 * finished downloads, in-progress downloads, exercise PDFs and wrong-exercise PDFs. The
 * constructor fetches each helper at a fixed version. Every method then opens its database with
 * getWritableDatabase and runs one SQL statement with bound arguments; queries copy cursor rows
 * into model objects before closing the cursor. Writes use replace into, which deletes a row that
 * clashes on the key and then inserts the new one. Each call touches one database, so keeping the
 * downloading and finished tables in step is left to callers.
 */
package com.valrira.student.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrira.student.model.ExercisePDFInfo;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.model.WrongExercisePDFInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DBManager {
    /**
     * The helpers are process-wide singletons, so several DBManager objects share the same helper
     * for each database.
     */
    private DBDownloadfinishHelper downloadFinishHelper;
    private DBDownloadingHelper downloadingHelper;
    private DBExercisePDFHelper exercisePdfHelper;
    private DBWrongExercisePDFHelper wrongExercisePdfHelper;

    /**
     * 添加一条下载成功记录(添加至下载成功表)
     */
    public void addDownloadfinishFile(VideoDownloadInfo videoDownload) {
        // The first getWritableDatabase on a helper is where onCreate or onUpgrade actually runs.
        SQLiteDatabase db = downloadFinishHelper.getWritableDatabase();
        // The insert leaves out percent, so replacing an existing (vid, bitrate) row drops its old
        // percent and the new row gets the default 0.
        db.execSQL("replace into videodownloadfinish(vid,title,duration,filesize,bitrate,q_num,savedir,exercisejson,deadline) " +
                        "values(?,?,?,?,?,?,?,?,?)",
                new Object[]{videoDownload.getVid(), videoDownload.getTitle(), videoDownload.getDuration(), videoDownload.getFilesize(), videoDownload.getBitrate(), videoDownload.getQ_num(), videoDownload.getSavedir(), videoDownload.getExerciseJson(), videoDownload.getDeadline()});
    }

    /**
     * 添加一条正在下载记录
     * replace : 以唯一索引（主键）修改，若是没有,则当做insert
     */
    public void addDownloadingFile(VideoDownloadInfo videoDownload) {
        SQLiteDatabase db = downloadingHelper.getWritableDatabase();
        // Because percent is not listed, calling this for a download already in the table resets
        // its progress to 0, since replace deletes the old row first; updatePercent has to set it
        // again.
        db.execSQL("replace into videodownloading(vid,title,duration,filesize,bitrate,q_num,savedir,exercisejson,deadline) " +
                        "values(?,?,?,?,?,?,?,?,?)",
                new Object[]{videoDownload.getVid(), videoDownload.getTitle(), videoDownload.getDuration(), videoDownload.getFilesize(), videoDownload.getBitrate(), videoDownload.getQ_num(), videoDownload.getSavedir(), videoDownload.getExerciseJson(), videoDownload.getDeadline()});
    }

    /**
     * 添加一条练习册记录
     */
    public void addExercisePDF(ExercisePDFInfo exercisePDFInfo) {
        SQLiteDatabase db = exercisePdfHelper.getWritableDatabase();
        // A second record with the same cid and vid replaces the first, so at most one row exists
        // per pair.
        db.execSQL("replace into exercisepdf(cid,vid,title,q_num,path) " +
                        "values(?,?,?,?,?)",
                new Object[]{exercisePDFInfo.getCid(), exercisePDFInfo.getVid(), exercisePDFInfo.getTitle(), exercisePDFInfo.getqNum(), exercisePDFInfo.getPath()});
    }

    /**
     * 添加一条错题集记录
     */
    public void addWrongExercisePDF(WrongExercisePDFInfo wrongExercisePDFInfo) {
        SQLiteDatabase db = wrongExercisePdfHelper.getWritableDatabase();
        // Writes to the table named exercisepdf inside wrongexercisepdf.db. That table declares no
        // key, so replace finds no clash and each call adds a new row; isAddWrongExercisePDF tells
        // whether matching values are already stored.
        db.execSQL("replace into exercisepdf(sid,istrue,page,path) " +
                        "values(?,?,?,?)",
                new Object[]{wrongExercisePDFInfo.getSid(), wrongExercisePDFInfo.getIstrue(), wrongExercisePDFInfo.getPage(), wrongExercisePDFInfo.getPath()});
    }

    /**
     * 删除一条下载成功记录
     */
    public void deleteDownloadfinishFile(VideoDownloadInfo videoDownload) {
        SQLiteDatabase db = downloadFinishHelper.getWritableDatabase();
        // Matches both key columns, so only that one bitrate of the video is removed; nothing
        // happens if no row matches.
        db.execSQL("delete from videodownloadfinish where vid=? and bitrate=?",
                new Object[]{videoDownload.getVid(), videoDownload.getBitrate()});
    }

    /**
     * 删除一条缓存记录
     */
    public void deleteDownloadingFile(VideoDownloadInfo videoDownload) {
        SQLiteDatabase db = downloadingHelper.getWritableDatabase();
        // Removes a single (vid, bitrate) row; deleteDownloadingFile(String) further down removes
        // every bitrate of a vid.
        db.execSQL("delete from videodownloading where vid=? and bitrate=?",
                new Object[]{videoDownload.getVid(), videoDownload.getBitrate()});
    }

    /**
     * 删除一条练习册记录
     */
    public void deleteExcrcisePDF(ExercisePDFInfo exercisePDFInfo) {
        SQLiteDatabase db = exercisePdfHelper.getWritableDatabase();
        // Deletes the one row for this cid and vid pair, if present.
        db.execSQL("delete from exercisepdf where cid=? and vid=?",
                new Object[]{exercisePDFInfo.getCid(), exercisePDFInfo.getVid()});
    }

    /**
     * 删除一条错题集记录
     */
    public void deleteWrongExcrcisePDF(WrongExercisePDFInfo wrongExercisePDFInfo) {
        SQLiteDatabase db = wrongExercisePdfHelper.getWritableDatabase();
        // Deletes every row that matches all three values, since that table may hold several.
        db.execSQL("delete from exercisepdf where sid=? and istrue=? and page=?",
                new Object[]{wrongExercisePDFInfo.getSid(), wrongExercisePDFInfo.getIstrue(),wrongExercisePDFInfo.getPage()});
    }

    /**
     * 获取已下载的数据列表
     */
    public LinkedList<VideoDownloadInfo> getDownloadFiles() {
        // addLast keeps rows in the order the cursor returns them; the query itself has no order
        // by.
        LinkedList<VideoDownloadInfo> videoDownloadFiles = new LinkedList<>();
        SQLiteDatabase db = downloadFinishHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select vid,title,duration,filesize,bitrate,q_num,savedir,exercisejson,deadline,percent from videodownloadfinish", null);

        VideoDownloadInfo videoDownload;
        while (cursor.moveToNext()) {
            String vid = cursor.getString(cursor.getColumnIndex("vid"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String duration = cursor.getString(cursor.getColumnIndex("duration"));
            int filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
            int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
            int percent = cursor.getInt(cursor.getColumnIndex("percent"));
            int q_num = cursor.getInt(cursor.getColumnIndex("q_num"));
            String savedir = cursor.getString(cursor.getColumnIndex("savedir"));
            String exerciseJson = cursor.getString(cursor.getColumnIndex("exercisejson"));
            String deadline = cursor.getString(cursor.getColumnIndex("deadline"));

            // percent and title are not constructor arguments, so they are set afterwards.
            videoDownload = new VideoDownloadInfo(vid, duration, filesize, q_num, bitrate, savedir, exerciseJson, deadline);
            videoDownload.setPercent(percent);
            videoDownload.setTitle(title);
            // Rows from the finished table get flag 8, while the downloading reads below use 6.
            videoDownload.setFlag(8);
            videoDownloadFiles.addLast(videoDownload);
        }
        cursor.close();
        // Returns an empty list, not null, when the table has no rows.
        return videoDownloadFiles;
    }

    /**
     * 获取一条正在下载的记录
     */
    public VideoDownloadInfo getDownloadingFile(String vid) {
        SQLiteDatabase db = downloadingHelper.getWritableDatabase();
        // Matches on vid alone, so a video being downloaded at two bitrates yields two rows.
        Cursor cursor = db.rawQuery("select vid,title,duration,filesize,bitrate,q_num,savedir,exercisejson,deadline,percent from videodownloading where vid=?", new String[]{vid});

        // Stays null when no row matches, and that null is what callers get back.
        VideoDownloadInfo videoDownload = null;
        // Each row overwrites the previous object, so with several bitrates the last row the
        // cursor returns wins.
        while (cursor.moveToNext()) {
            vid = cursor.getString(cursor.getColumnIndex("vid"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String duration = cursor.getString(cursor.getColumnIndex("duration"));
            long filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
            int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
            int percent = cursor.getInt(cursor.getColumnIndex("percent"));
            int q_num = cursor.getInt(cursor.getColumnIndex("q_num"));
            String savedir = cursor.getString(cursor.getColumnIndex("savedir"));
            String exerciseJson = cursor.getString(cursor.getColumnIndex("exercisejson"));
            String deadline = cursor.getString(cursor.getColumnIndex("deadline"));

            videoDownload = new VideoDownloadInfo(vid, duration, filesize, q_num, bitrate, savedir, exerciseJson, deadline);
            videoDownload.setPercent(percent);
            videoDownload.setTitle(title);
            videoDownload.setFlag(6);
        }
        cursor.close();
        return videoDownload;
    }

    /**
     * 获取所有已下载未完毕的列表
     */
    public LinkedList<VideoDownloadInfo> getDownloadingFiles() {
        LinkedList<VideoDownloadInfo> videoDownloadFiles = new LinkedList<>();
        SQLiteDatabase db = downloadingHelper.getWritableDatabase();
        // Reads every in-progress row regardless of savedir; the String overload below filters by
        // it.
        Cursor cursor = db.rawQuery("select vid,title,duration,filesize,bitrate,q_num,savedir,exercisejson,deadline,percent from videodownloading", null);

        VideoDownloadInfo videoDownload;
        while (cursor.moveToNext()) {
            String vid = cursor.getString(cursor.getColumnIndex("vid"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String duration = cursor.getString(cursor.getColumnIndex("duration"));
            long filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
            int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
            int percent = cursor.getInt(cursor.getColumnIndex("percent"));
            int q_num = cursor.getInt(cursor.getColumnIndex("q_num"));
            String savedir = cursor.getString(cursor.getColumnIndex("savedir"));
            String exerciseJson = cursor.getString(cursor.getColumnIndex("exercisejson"));
            String deadline = cursor.getString(cursor.getColumnIndex("deadline"));

            videoDownload = new VideoDownloadInfo(vid, duration, filesize, q_num, bitrate, savedir, exerciseJson, deadline);
            videoDownload.setPercent(percent);
            videoDownload.setTitle(title);
            videoDownload.setFlag(6);
            videoDownloadFiles.addLast(videoDownload);
        }
        cursor.close();
        return videoDownloadFiles;
    }

    /**
     * 获取一条练习册记录
     */
    public ExercisePDFInfo getExercisePDF(String cid, String vid) {
        SQLiteDatabase db = exercisePdfHelper.getWritableDatabase();
        // cid and vid form the key, so at most one row comes back and the loop runs once or not at
        // all.
        Cursor cursor = db.rawQuery("select * from exercisepdf where cid=? and vid=?", new String[]{cid, vid});
        ExercisePDFInfo exercisePDFInfo = null;
        while (cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String qNum = cursor.getString(cursor.getColumnIndex("q_num"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            // The cid and vid passed in are reused rather than read from the row; they are equal
            // because the query matched on them.
            exercisePDFInfo = new ExercisePDFInfo(cid, vid, title, qNum, path);
        }
        cursor.close();
        return exercisePDFInfo;
    }

    /**
     * 获取下载的练习册
     */
    public List<ExercisePDFInfo> getExercisePDFs() {
        List<ExercisePDFInfo> exercisePDFInfos = new ArrayList<>();
        SQLiteDatabase db = exercisePdfHelper.getWritableDatabase();
        // cid is text, so ascending order compares characters: "10" sorts before "9".
        Cursor cursor = db.rawQuery("select * from exercisepdf order by cid asc", null);
        ExercisePDFInfo exercisePDFInfo = null;
        while (cursor.moveToNext()) {
            String cid = cursor.getString(cursor.getColumnIndex("cid"));
            String vid = cursor.getString(cursor.getColumnIndex("vid"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String qNum = cursor.getString(cursor.getColumnIndex("q_num"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            exercisePDFInfo = new ExercisePDFInfo(cid, vid, title, qNum, path);
            exercisePDFInfos.add(exercisePDFInfo);
        }
        cursor.close();
        // An empty ArrayList comes back when nothing has been saved.
        return exercisePDFInfos;
    }

    /**
     * 获取一条错题集记录
     */
    public WrongExercisePDFInfo getWrongExercisePDF(int sid, int istrue,int page) {
        SQLiteDatabase db = wrongExercisePdfHelper.getWritableDatabase();
        // The numbers are bound as strings; the integer affinity of the columns converts them for
        // comparison, so "3" matches a stored 3.
        Cursor cursor = db.rawQuery("select * from exercisepdf where sid=? and istrue=? and page=?", new String[]{String.valueOf(sid), String.valueOf(istrue), String.valueOf(page)});
        WrongExercisePDFInfo wrongExercisePDFInfo = null;
        // Several rows can share the three values; the path of the last one read is returned, or
        // null when none match.
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("path"));
            wrongExercisePDFInfo = new WrongExercisePDFInfo(sid, istrue,page, path);
        }
        cursor.close();
        return wrongExercisePDFInfo;
    }

    /**
     * 数据库中是否已有已下载完毕(下载完毕)表中的数据
     *
     * @param videoDownload 当前视频数据信息
     * @return 是否存在已下载完毕表中，是为true，否为false
     */
    public boolean isAddDownloadfinish(VideoDownloadInfo videoDownload) {
        SQLiteDatabase db = downloadFinishHelper.getWritableDatabase();
        // bitrate is bound as a string, and the column's integer affinity turns it back into a
        // number for the comparison.
        Cursor cursor = db.rawQuery("select vid ,duration,filesize,bitrate from videodownloadfinish where vid=? and bitrate=?", new String[]{videoDownload.getVid(), String.valueOf(videoDownload.getBitrate())});

        // The (vid, bitrate) key allows at most one row, so a count of 1 means present and 0 means
        // absent.
        if (cursor.getCount() == 1) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 数据库中是否已有该条数据
     *
     * @param vid     当前视频VID信息
     * @param bitrate 当前的清晰度
     * @return 是否存在正在下载表中，是为true，否为false
     */

    public boolean isAddDownloading(String vid, int bitrate) {
        downloadingHelper.toString();
        SQLiteDatabase db = downloadingHelper.getWritableDatabase();
        // Same lookup as isAddDownloadfinish(VideoDownloadInfo), but against the downloading
        // table, with vid and bitrate passed directly.
        Cursor cursor = db.rawQuery("select vid ,duration,filesize,bitrate from videodownloading where vid=? and bitrate=?", new String[]{vid, String.valueOf(bitrate)});

        if (cursor.getCount() == 1) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 数据库中是否已有该条数据
     */
    public boolean isAddExercisePDF(String cid, String vid) {
        SQLiteDatabase db = exercisePdfHelper.getWritableDatabase();
        // Any match counts; the key keeps the count at 0 or 1 anyway.
        Cursor cursor = db.rawQuery("select * from exercisepdf where cid=? and vid=?", new String[]{cid, vid});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 数据库中是否已有该条数据
     */
    public boolean isAddWrongExercisePDF(String sid, String downloadPage, String istrue) {
        SQLiteDatabase db = wrongExercisePdfHelper.getWritableDatabase();
        // The parameters come in the order sid, page, istrue, unlike getWrongExercisePDF, which
        // takes sid, istrue, page; swapping them searches for a different row.
        Cursor cursor = db.rawQuery("select * from exercisepdf where sid=? and page=? and istrue=?", new String[]{sid, downloadPage, istrue});
        // Duplicates can exist in this table, so any count above zero means present.
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;

    }

    /**
     * 更新数据库中的下载百分比
     *
     * @param videoDownload 当前视频数据信息
     * @param percent       当前下下载百分比
     */
    public void updatePercent(VideoDownloadInfo videoDownload, long percent) {
        SQLiteDatabase db = downloadingHelper.getWritableDatabase();
        // Only the in-progress table changes; if the row was already deleted or never added, no
        // row is updated and no error is raised.
        db.execSQL("update videodownloading set percent=? where vid=? and bitrate=?",
                new Object[]{percent, videoDownload.getVid(), videoDownload.getBitrate()});
    }

    /**
     * 删除一条正在下载记录(根据VID)
     *
     * @param vid 当前视频VID信息
     */
    public void deleteDownloadingFile(String vid) {
        SQLiteDatabase db = downloadingHelper.getWritableDatabase();
        // Removes every bitrate of this vid at once, unlike the VideoDownloadInfo overload.
        db.execSQL("delete from videodownloading where vid=?", new Object[]{vid});
    }

    /**
     * 数据库中是否已有已下载完毕(下载完毕)表中的数据(根据VID)
     *
     * @param vid 当前视频VID
     * @return 是否存在已下载完毕表中，是为true，否为false
     */
    public boolean isAddDownloadfinish(String vid) {
        SQLiteDatabase db = downloadFinishHelper.getWritableDatabase();
        // True when any bitrate of this vid is in the finished table.
        Cursor cursor = db.rawQuery("select * from videodownloadfinish where vid=?", new String[]{vid});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 数据库中正在下载表中的(根据VID)
     *
     * @param vid 当前视频VID
     * @return 是否存在正在下载表中，是为true，否为false
     */
    public boolean isAddDownloading(String vid) {
        downloadingHelper.toString();
        SQLiteDatabase db = downloadingHelper.getWritableDatabase();
        // True when the vid is in progress at any bitrate.
        Cursor cursor = db.rawQuery("select * from videodownloading where vid=?", new String[]{vid});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 获取指定保存目录下正在下载的数据列表
     */
    public LinkedList<VideoDownloadInfo> getDownloadingFiles(String cid) {
        LinkedList<VideoDownloadInfo> videoDownloadFiles = new LinkedList<>();
        SQLiteDatabase db = downloadingHelper.getWritableDatabase();
        // The cid argument is compared with the savedir column, so only downloads saved under that
        // value are returned.
        Cursor cursor = db.rawQuery("select vid,title,duration,filesize,bitrate,q_num,savedir,exercisejson,deadline,percent from videodownloading where savedir=?", new String[]{cid});

        VideoDownloadInfo videoDownload;
        while (cursor.moveToNext()) {
            String vid = cursor.getString(cursor.getColumnIndex("vid"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String duration = cursor.getString(cursor.getColumnIndex("duration"));
            long filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
            int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
            int percent = cursor.getInt(cursor.getColumnIndex("percent"));
            int q_num = cursor.getInt(cursor.getColumnIndex("q_num"));
            String savedir = cursor.getString(cursor.getColumnIndex("savedir"));
            String exerciseJson = cursor.getString(cursor.getColumnIndex("exercisejson"));
            String deadline = cursor.getString(cursor.getColumnIndex("deadline"));

            videoDownload = new VideoDownloadInfo(vid, duration, filesize, q_num, bitrate, savedir, exerciseJson, deadline);
            videoDownload.setPercent(percent);
            videoDownload.setTitle(title);
            videoDownload.setFlag(6);
            videoDownloadFiles.addLast(videoDownload);//addLast()是add()的别名
        }
        cursor.close();
        return videoDownloadFiles;
    }


    /**
     * 获取各数据库Helper对象
     */
    public DBManager(Context context) {
        // The finished and downloading databases are requested at version 2, so a file still at
        // version 1 goes through their onUpgrade migration; the PDF databases stay at 1.
        downloadFinishHelper = DBDownloadfinishHelper.getInstance(context, 2);
        downloadingHelper = DBDownloadingHelper.getInstance(context, 2);
        exercisePdfHelper = DBExercisePDFHelper.getInstance(context, 1);
        // Because the helpers are singletons, these versions apply only if this constructor is the
        // first to request each helper.
        wrongExercisePdfHelper = DBWrongExercisePDFHelper.getInstance(context, 1);
    }

}
