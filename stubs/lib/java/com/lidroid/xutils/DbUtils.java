/* Stand-in for xUtils 2's DbUtils: stores annotated entity classes in tables of a platform SQLite database. */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final Map<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;

    private DbUtils(DaoConfig config) {
        database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        // Only the version number is stored here; xUtils, on a changed version, calls the
        // configured upgrade listener or else drops every table, and none of that happens in this
        // stub.
        database.setVersion(config.dbVersion);
    }

    /** One instance per database name. */
    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils dao = daoMap.get(config.dbName);
        if (dao == null) {
            dao = new DbUtils(config);
            daoMap.put(config.dbName, dao);
        }
        return dao;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(entityType)).append(" (");
        Field id = idField(entityType);
        for (Field field : columns(entityType)) {
            sql.append('"').append(columnName(field)).append("\" ").append(sqlType(field.getType()));
            if (field.equals(id)) {
                sql.append(isAutoIncrement(id) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            sql.append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        exec(sql.toString());
    }

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        insert(entity);
    }

    /** All in one transaction: one failed row rolls the whole list back. */
    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        createTableIfNotExist(entities.get(0).getClass());
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        exec("DROP TABLE IF EXISTS " + tableName(entityType));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** An auto-increment id is left to SQLite and the generated value is set back on the entity. */
    private void insert(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        Field id = idField(type);
        boolean autoId = id != null && isAutoIncrement(id);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> values = new ArrayList<Object>();
        try {
            for (Field field : columns(type)) {
                if (autoId && field.equals(id)) {
                    continue;
                }
                names.append(names.length() == 0 ? "\"" : ",\"").append(columnName(field)).append('"');
                marks.append(marks.length() == 0 ? "?" : ",?");
                values.add(field.get(entity));
            }
            try (SQLiteStatement statement = database.compileStatement(
                    "INSERT INTO " + tableName(type) + " (" + names + ") VALUES (" + marks + ")")) {
                for (int i = 0; i < values.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
                }
                long rowId = statement.executeInsert();
                if (autoId) {
                    boolean isInt = id.getType() == int.class || id.getType() == Integer.class;
                    id.set(entity, isInt ? (Object) (int) rowId : (Object) rowId);
                }
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        List<Field> fields = columns(type);
        List<T> result = new ArrayList<T>();
        // A table that was never created makes this query throw a DbException, whereas xUtils'
        // findAll and findFirst return null for a missing table.
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + tableName(type) + selector.getWhere() + limit,
                selector.getArgs())) {
            while (cursor.moveToNext()) {
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, value(cursor, index, field.getType()));
                    }
                }
                result.add((T) entity);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    private void exec(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return '"' + (table != null ? table.name() : type.getName().replace('.', '_')) + '"';
    }

    /** The first @Id field; a second one is an ordinary column. */
    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        return null;
    }

    /** The non-static fields of a type SQLite can hold. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && sqlType(field.getType()) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        Id id = field.getAnnotation(Id.class);
        return column != null ? column.column() : id != null ? id.column() : field.getName();
    }

    private static boolean isAutoIncrement(Field id) {
        Class<?> t = id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /**
     * Any other field type, such as Date or byte[], is left out of the table here, whereas xUtils
     * stores such types through its column converters.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static Object value(Cursor cursor, int index, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getInt(index) != 0;
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
