// Stand-in for the xUtils 2 (never published to a registry).
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for xUtils 2's WHERE clause builder. Conditions are "column op ?" joined by AND; the
 * values are passed to SQLite as bound arguments, never written into the SQL.
 */
public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(columnName, op, value);
        return builder;
    }

    /** Adds one more condition, joined by AND. */
    WhereBuilder and(String columnName, String op, Object value) {
        // In xUtils 2 this method is public and there is an or alongside it. In this stub it is
        // package-private, so only Selector can add conditions.
        clause.append(" AND ");
        append(columnName, op, value);
        return this;
    }

    private void append(String columnName, String op, Object value) {
        clause.append('"').append(columnName).append("\" ").append(op).append(" ?");
        args.add(toArg(value));
    }

    public String getClause() {
        return clause.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    /** Booleans are stored as 1/0 and dates as epoch milliseconds, so they are compared that way. */
    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }
}
