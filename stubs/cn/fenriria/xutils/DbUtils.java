// Stand-in for xUtils 2's DbUtils (renamed fork cn.fenriria.xutils): entities stored over Android's SQLite.
package cn.fenriria.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.fenriria.xutils.db.annotation.Id;
import cn.fenriria.xutils.db.sqlite.Selector;
import cn.fenriria.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One database "xUtils.db" (as xUtils). One table per entity class, named like xUtils does: the class name with
 * '.' replaced by '_' (e.g. com_ixnevex_truck_biz_order_LocationBean). Its columns are the class's own and
 * inherited fields of a simple type (String, char, numbers, boolean and their boxes; not static or transient), each
 * named after its field. The primary key is the @Id field (its column() if given), else a field named "id" or "_id";
 * an int/long key is INTEGER PRIMARY KEY AUTOINCREMENT. A class with no key field keeps its rows by SQLite rowid.
 */
public class DbUtils {

    private static final String DB_NAME = "xUtils.db";

    private final SQLiteOpenHelper helper;

    private DbUtils(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Each call here builds a fresh SQLiteOpenHelper with its own connection, unlike xUtils, which
     * keeps one DbUtils per database name and hands back that same instance.
     */
    public static DbUtils create(Context context) {
        return new DbUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * @return the rows in insertion order (at most the selector's limit), or null when the table was never created
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Table table = new Table(selector.getEntityType());
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (!tableExists(db, table.name)) {
                return null;
            }
            // Only the selector's entity type and limit are read here, so every row comes back.
            // xUtils also applies the selector's where clause, order by and offset.
            String sql = "SELECT * FROM \"" + table.name + "\""
                    + (selector.getLimit() > 0 ? " LIMIT " + selector.getLimit() : "");
            cursor = db.rawQuery(sql, null);
            List<T> result = new ArrayList<T>();
            Constructor<?> constructor = table.type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(columnName(table, field));
                    if (index >= 0) {
                        readColumn(cursor, index, field, entity);
                    }
                }
                result.add((T) entity);
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts the entity, or replaces the row with the same key. An auto-increment key of 0 or null means a new
     * row: it is inserted without the key and the new key is written back into the entity.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        Table table = new Table(entity.getClass());
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL(table.createSql());
            ContentValues values = new ContentValues();
            boolean newRow = false;
            for (Field field : table.columns) {
                Object value = field.get(entity);
                if (field == table.id && table.autoIncrement
                        && (value == null || ((Number) value).longValue() == 0)) {
                    newRow = true;
                    continue;
                }
                putValue(values, columnName(table, field), value);
            }
            if (newRow) {
                long rowId = db.insertOrThrow(table.name, null, values);
                Class<?> idType = table.id.getType();
                if (idType == int.class || idType == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            } else {
                db.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String name) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{name});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static String columnName(Table table, Field field) {
        if (field == table.id) {
            Id id = field.getAnnotation(Id.class);
            if (id != null && id.column().length() > 0) {
                return id.column();
            }
        }
        return field.getName();
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Character) {
            values.put(column, value.toString());
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
            return;
        }
        if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) cursor.getInt(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            if (s != null && s.length() > 0) {
                field.set(entity, s.charAt(0));
            }
        }
    }

    /**
     * Dates, byte arrays and the other types that xUtils stores through its column converters
     * count as not simple here, so such fields are neither saved nor restored.
     */
    private static boolean isSimpleType(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Double.class || type == Float.class
                || type == Boolean.class || type == Character.class;
    }

    /**
     * The table of one entity class: its name, its column fields and its key field.
     */
    private static class Table {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;
        boolean autoIncrement;

        Table(Class<?> type) {
            this.type = type;
            // A @Table annotation's name is not read here, unlike xUtils, which uses it for the
            // table name.
            this.name = type.getName().replace('.', '_');
            Set<String> names = new HashSet<String>();
            Field namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || !isSimpleType(field.getType())
                            || !names.add(field.getName().toLowerCase())) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    if (id == null && field.isAnnotationPresent(Id.class)) {
                        id = field;
                    }
                    if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        namedId = field;
                    }
                }
            }
            if (id == null) {
                id = namedId;
            }
            // @NoAutoIncrement is not honoured here, so any int or long key becomes AUTOINCREMENT.
            // xUtils leaves such an annotated key for the caller to set.
            if (id != null) {
                Class<?> idType = id.getType();
                autoIncrement = idType == int.class || idType == Integer.class
                        || idType == long.class || idType == Long.class;
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            for (int i = 0; i < columns.size(); i++) {
                Field field = columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append('"').append(columnName(this, field)).append("\" ").append(sqlType(field.getType()));
                if (field == id) {
                    sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        private static String sqlType(Class<?> type) {
            if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
                return "REAL";
            }
            if (type == String.class || type == char.class || type == Character.class) {
                return "TEXT";
            }
            return "INTEGER";
        }
    }
}
