/*
 * Keeps one SQLiteOpenHelper per process for exercisepdf.db, whose exercisepdf table maps a cid
 * and vid pair to a title, a q_num text and a path. getInstance builds the helper on the first
 * call, and onCreate makes the table when the file is new. onUpgrade does nothing, so raising the
 * version changes no schema.
 */
package com.valrira.student.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBExercisePDFHelper extends SQLiteOpenHelper {
    private static final String EXERCISE_PDF_DB_NAME = "exercisepdf.db";
    private static DBExercisePDFHelper exercisePdfInstance;

    public DBExercisePDFHelper(Context context, int version) {
        super(context, EXERCISE_PDF_DB_NAME, null, version);
    }

    /**
     * 单例模式
     *
     * @param context 上下文
     * @param version 版本号
     * @return 练习册数据库Helper对象
     */
    public static DBExercisePDFHelper getInstance(Context context, int version) {
        // Later calls ignore their arguments and return the first helper.
        if (exercisePdfInstance == null) {
            synchronized (DBExercisePDFHelper.class) {
                if (exercisePdfInstance == null) {
                    exercisePdfInstance = new DBExercisePDFHelper(context, version);
                }
            }
        }
        return exercisePdfInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The (cid, vid) key allows one row per pair; q_num is text here, unlike the integer q_num
        // of the video tables.
        db.execSQL("create table if not exists exercisepdf (" +
                "cid varchar(20), " +
                "vid varchar(20), " +
                "title varchar(100), " +
                "q_num varchar, " +
                "path varchar, " +
                "primary key (cid, vid)" +
                ")");
    }

    public DBExercisePDFHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
