// Replacement for LiteOrm (com.litesuits.orm), which no registry here serves: stores objects in a
// table per class of Android's SQLiteDatabase, one column per annotated field, values always passed
// as parameters (ContentValues and selection args).
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiteOrm {
    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();
    private boolean debugged;

    private LiteOrm(DataBaseConfig config) {
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Version changes run no migration in this stub: onUpgrade is empty, so raising
            // dbVersion leaves every existing table and column as it was. LiteOrm's own helper
            // hands onUpgrade to the update listener set on its DataBaseConfig.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public long insert(Object entity) {
        TableInfo t = table(entity.getClass());
        ContentValues values = t.values(entity, t.keyValue(entity) != null);
        long rowId = helper.getWritableDatabase().insert(t.name, null, values);
        if (rowId != -1 && t.autoKey) {
            t.setKey(entity, rowId);
        }
        log("insert " + t.name + " " + rowId);
        return rowId;
    }

    public int update(Object entity) {
        TableInfo t = table(entity.getClass());
        int rows = helper.getWritableDatabase().update(t.name, t.values(entity, false), t.keyColumn + "=?",
                new String[]{String.valueOf(t.keyValue(entity))});
        log("update " + t.name + " " + rows);
        return rows;
    }

    public int delete(Object entity) {
        TableInfo t = table(entity.getClass());
        int rows = helper.getWritableDatabase().delete(t.name, t.keyColumn + "=?",
                new String[]{String.valueOf(t.keyValue(entity))});
        log("delete " + t.name + " " + rows);
        return rows;
    }

    public int delete(Class<?> claxx) {
        TableInfo t = table(claxx);
        int rows = helper.getWritableDatabase().delete(t.name, null, null);
        log("delete all " + t.name + " " + rows);
        return rows;
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        TableInfo t = table(claxx);
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(t.name, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(claxx.cast(t.read(cursor)));
            }
        } finally {
            cursor.close();
        }
        log("query " + t.name + " " + list.size());
        return list;
    }

    private void log(String msg) {
        if (debugged) {
            Log.d("LiteOrm", msg);
        }
    }

    /**
     * The table of a class, created in the database on first use.
     */
    private synchronized TableInfo table(Class<?> claxx) {
        TableInfo t = tables.get(claxx);
        if (t == null) {
            t = new TableInfo(claxx);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(t.name).append(" (");
            for (int i = 0; i < t.fields.size(); i++) {
                Field f = t.fields.get(i);
                sql.append(i == 0 ? "" : ", ").append(t.columns.get(i)).append(' ').append(sqlType(f.getType()));
                if (f == t.key) {
                    sql.append(t.autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            helper.getWritableDatabase().execSQL(sql.append(')').toString());
            tables.put(claxx, t);
        }
        return t;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        // Any field type not listed above makes table creation throw in this stub, so a class with
        // such a field cannot be stored at all. LiteOrm itself writes Serializable field values to
        // a BLOB column instead.
        throw new IllegalArgumentException("Unsupported field type " + type);
    }

    private static class TableInfo {
        final Class<?> claxx;
        final String name;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        Field key;
        String keyColumn;
        boolean autoKey;

        TableInfo(Class<?> claxx) {
            this.claxx = claxx;
            Table table = claxx.getAnnotation(Table.class);
            name = table != null ? table.value() : claxx.getName().replace('.', '_');
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    Column column = f.getAnnotation(Column.class);
                    String columnName = column != null ? column.value() : f.getName();
                    fields.add(f);
                    columns.add(columnName);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null) {
                        key = f;
                        keyColumn = columnName;
                        autoKey = pk.value() == AssignType.AUTO_INCREMENT;
                    }
                }
            }
            if (key == null) {
                throw new IllegalArgumentException(claxx + " has no @PrimaryKey field");
            }
        }

        /**
         * The key's value; an auto-increment key of 0 counts as not yet assigned (null).
         */
        Object keyValue(Object entity) {
            Object v = get(key, entity);
            if (autoKey && v instanceof Number && ((Number) v).longValue() == 0) {
                return null;
            }
            return v;
        }

        void setKey(Object entity, long rowId) {
            try {
                Class<?> type = key.getType();
                key.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        ContentValues values(Object entity, boolean withKey) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                if (f == key && !withKey) {
                    continue;
                }
                String col = columns.get(i);
                Object v = get(f, entity);
                if (v == null) {
                    values.putNull(col);
                } else if (v instanceof String) {
                    values.put(col, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(col, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(col, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(col, ((Number) v).longValue());
                } else if (v instanceof byte[]) {
                    values.put(col, (byte[]) v);
                }
            }
            return values;
        }

        Object read(Cursor cursor) {
            Object entity = newInstance();
            for (int i = 0; i < fields.size(); i++) {
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Field f = fields.get(i);
                Class<?> type = f.getType();
                Object v;
                if (type == String.class) {
                    v = cursor.getString(index);
                } else if (type == int.class || type == Integer.class) {
                    v = cursor.getInt(index);
                } else if (type == long.class || type == Long.class) {
                    v = cursor.getLong(index);
                } else if (type == boolean.class || type == Boolean.class) {
                    v = cursor.getInt(index) != 0;
                } else if (type == float.class || type == Float.class) {
                    v = cursor.getFloat(index);
                } else if (type == double.class || type == Double.class) {
                    v = cursor.getDouble(index);
                } else {
                    v = cursor.getBlob(index);
                }
                try {
                    f.set(entity, v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return entity;
        }

        /**
         * Uses the no-argument constructor, else the one with fewest parameters given defaults;
         * the fields are set from the row afterwards.
         */
        private Object newInstance() {
            try {
                Constructor<?> best = null;
                for (Constructor<?> c : claxx.getDeclaredConstructors()) {
                    if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                        best = c;
                    }
                }
                best.setAccessible(true);
                Class<?>[] types = best.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
                }
                return best.newInstance(args);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + claxx, e);
            }
        }

        private static Object get(Field f, Object entity) {
            try {
                return f.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
