/*
 * Keeps one SQLiteOpenHelper per process for wrongexercisepdf.db, whose table, also named
 * exercisepdf, stores a path for each sid, istrue and page. getInstance creates the helper once,
 * onCreate builds the table in a new file, and onUpgrade leaves every version as it is.
 */
package com.valrira.student.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBWrongExercisePDFHelper extends SQLiteOpenHelper {
    private static final String WRONG_EXERCISE_PDF_DB_NAME = "wrongexercisepdf.db";
    private static DBWrongExercisePDFHelper wrongExercisePdfInstance;

    public DBWrongExercisePDFHelper(Context context, int version) {
        super(context, WRONG_EXERCISE_PDF_DB_NAME, null, version);
    }

    /**
     * 单例模式
     *
     * @param context 上下文
     * @param version 版本号
     * @return 错题集数据库Helper对象
     */
    public static DBWrongExercisePDFHelper getInstance(Context context, int version) {
        // Only the first call's context and version are used.
        if (wrongExercisePdfInstance == null) {
            synchronized (DBWrongExercisePDFHelper.class) {
                if (wrongExercisePdfInstance == null) {
                    wrongExercisePdfInstance = new DBWrongExercisePDFHelper(context, version);
                }
            }
        }
        return wrongExercisePdfInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key or unique index is declared, so two rows may carry the same sid, istrue
        // and page.
        db.execSQL("create table if not exists exercisepdf (" +
                "sid int, " +
                "istrue int, " +
                "page int, " +
                "path varchar" +
                ")");
    }

    public DBWrongExercisePDFHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
