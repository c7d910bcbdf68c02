// Stand-in for the xUtils 2 (never published to a registry).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils 2's DbUtils: a small object store on an app-private SQLite database.
 *
 * An entity class maps to the table named after its full class name with '.' replaced by '_'.
 * Every non-static, non-transient field of a supported type (primitives and their boxes, String,
 * Date, byte[]) of the class and its superclasses is a column named after the field. A field
 * named "id" or "_id" is the primary key; an int/long key is assigned by SQLite on save when it is
 * 0 or null, and written back into the entity.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private boolean debug;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One instance per database file, shared by all callers. */
    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils dbUtils = INSTANCES.get(dbName);
        if (dbUtils == null) {
            SQLiteDatabase db = context.getApplicationContext()
                    .openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            dbUtils = new DbUtils(db);
            INSTANCES.put(dbName, dbUtils);
        }
        return dbUtils;
    }

    /** When on, every statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** When on, each save and delete runs inside its own transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName(entityType))).append(" (");
        List<Field> columns = columns(entityType);
        if (columns.isEmpty()) {
            throw new DbException("no storable field in " + entityType.getName());
        }
        boolean hasKey = false;
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (!hasKey && isId(field)) {
                hasKey = true;
                sql.append(" PRIMARY KEY");
                if (isAutoIncrement(field)) {
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        sql.append(')');
        execSql(sql.toString());
    }

    public void save(Object entity) throws DbException {
        Class<?> entityType = entity.getClass();
        createTableIfNotExist(entityType);
        ContentValues values = new ContentValues();
        Field autoKey = null;
        try {
            for (Field field : columns(entityType)) {
                Object value = field.get(entity);
                if (isId(field) && isAutoIncrement(field)
                        && (value == null || ((Number) value).longValue() == 0)) {
                    autoKey = field;
                    continue;
                }
                putValue(values, field.getName(), value);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        if (debug) {
            Log.d(TAG, "INSERT INTO " + tableName(entityType) + " " + values);
        }
        beginTransaction();
        try {
            long rowId = database.insertOrThrow(quote(tableName(entityType)), null, values);
            // Writing the assigned key back into the entity is what xUtils 2 does only in
            // saveBindingId; its save leaves the entity's id as it was.
            if (autoKey != null) {
                if (autoKey.getType() == int.class || autoKey.getType() == Integer.class) {
                    autoKey.set(entity, (int) rowId);
                } else {
                    autoKey.set(entity, rowId);
                }
            }
            setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        String where = whereBuilder == null ? null : whereBuilder.getClause();
        String[] args = whereBuilder == null ? null : whereBuilder.getArgs();
        if (debug) {
            Log.d(TAG, "DELETE FROM " + tableName(entityType) + (where == null ? "" : " WHERE " + where));
        }
        beginTransaction();
        try {
            // A table that does not exist yet makes SQLite fail, so this throws DbException, while
            // xUtils 2 returns without deleting.
            database.delete(quote(tableName(entityType)), where, args);
            setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    /** All rows matching the selector, as new entities; an empty list when none match. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> entityType = selector.getEntityType();
        if (debug) {
            Log.d(TAG, "SELECT * FROM " + tableName(entityType)
                    + (selector.getWhereClause() == null ? "" : " WHERE " + selector.getWhereClause())
                    + (selector.getOrderBy() == null ? "" : " ORDER BY " + selector.getOrderBy()));
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            // A table that does not exist yet makes this query fail with DbException, while xUtils
            // 2's findAll returns null for it.
            cursor = database.query(quote(tableName(entityType)), null, selector.getWhereClause(),
                    selector.getWhereArgs(), null, null, selector.getOrderBy());
            List<Field> columns = columns(entityType);
            Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, readValue(cursor, index, field.getType()));
                    }
                }
                result.add((T) entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void execSql(String sql) throws DbException {
        if (debug) {
            Log.d(TAG, sql);
        }
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    private static String quote(String identifier) {
        return '"' + identifier + '"';
    }

    /** Storable fields of the class and its superclasses, made accessible. */
    private static List<Field> columns(Class<?> entityType) {
        List<Field> columns = new ArrayList<Field>();
        for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    private static boolean isId(Field field) {
        return "id".equals(field.getName()) || "_id".equals(field.getName());
    }

    private static boolean isAutoIncrement(Field field) {
        Class<?> type = field.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, String.valueOf(value));
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            return text.isEmpty() ? '\0' : text.charAt(0);
        }
        if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        return cursor.getString(index);
    }
}
