package com.obvimex.libutil;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库工具类
 */
public class DataBaseUtil {

    /**
     * 修改指定表中指定字段 主键、自增长、类型
     *
     * @param database           数据库
     * @param tableNameAlter     要修改的表名
     * @param creatSQL           新建表sql
     * @param copyToNewTabelSQL  新建表复制旧表数据sql
     */
    public static void alterCloumn(SQLiteDatabase database, String tableNameAlter, String creatSQL, String copyToNewTabelSQL) {

        /**
         * sqlite不支持列名类型等信息重新定义修改，所以需要新须建表覆盖旧表
         */
        database.beginTransaction();
        try {
        // 修改要修改的表
        database.execSQL("alter table "+ tableNameAlter +" rename to tempTable");
        // 新建数据表
        database.execSQL(creatSQL);
        // 将旧表数据copy到新表
        database.execSQL(copyToNewTabelSQL);
        // 删除被修改过的表
        database.execSQL("drop table if exists tempTable");

        // If tempTable already exists, the rename fails. The copy SQL must read from tempTable,
        // because the old table carries that name by now.
        database.setTransactionSuccessful();
        } finally {
        // Commits only when setTransactionSuccessful ran. Otherwise all four statements roll back
        // and the old table keeps its name.
        database.endTransaction();
        }

    }

}
