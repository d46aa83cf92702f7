/* Stand-in for xUtils 2's Selector: a query on one entity's table with a WHERE clause whose values are bound as parameters. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        return append(" WHERE ", columnName, op, value);
    }

    public Selector and(String columnName, String op, Object value) {
        return append(" AND ", columnName, op, value);
    }

    // A null value becomes IS NULL for "=" and IS NOT NULL otherwise; any other value is bound as text.
    private Selector append(String keyword, String columnName, String op, Object value) {
        where.append(keyword).append('"').append(columnName).append("\" ");
        if (value == null) {
            where.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
        } else {
            where.append(op).append(" ?");
            args.add(String.valueOf(value));
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause with "?" for each value, or "" when there is none. */
    public String getWhere() {
        return where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
