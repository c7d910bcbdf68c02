// Stand-in for the xUtils 2 (never published to a registry).
package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in for xUtils 2's query description: the entity type, the conditions (each where() call
 * adds one, joined by AND) and the ORDER BY columns in call order.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b(columnName, op, value);
        } else {
            whereBuilder.and(columnName, op, value);
        }
        return this;
    }

    /** desc true sorts the column in descending order. */
    public Selector orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append('"').append(columnName).append('"').append(desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause without the keyword, or null for no condition. */
    public String getWhereClause() {
        return whereBuilder == null ? null : whereBuilder.getClause();
    }

    public String[] getWhereArgs() {
        return whereBuilder == null ? null : whereBuilder.getArgs();
    }

    /** The ORDER BY clause without the keyword, or null for none. */
    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }
}
