// Stand-in for LiteOrm (com.litesuits.orm): a small ORM on android.database.sqlite.
package com.litesuits.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 每个实体类一张表（名字取 @Table），列是类中非 static、非 transient、没有 @Ignore 的字段：
 * String 存 TEXT，int/long/boolean 存 INTEGER，double/float 存 REAL，其余类型存成 JSON 文本。
 * 表在第一次用到该类时建立；save 按主键插入或替换；所有值都作为绑定参数交给 SQLite
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private final SQLiteOpenHelper mHelper;
    private final Set<Class<?>> mTables = new HashSet<>();
    private boolean mDebugged;

    private LiteOrm(Context context, String dbName) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // 表在第一次用到实体类时才建
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** 打开（没有就新建）应用数据库目录下名为 dbName 的数据库 */
    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /** 打开后每条 SQL 和它的参数都写到日志 */
    public void setDebugged(boolean debugged) {
        mDebugged = debugged;
    }

    /** @return 行号，entity 为 null 时 -1 */
    public long save(Object entity) {
        return entity == null ? -1 : insert(open(entity.getClass()), entity);
    }

    /** @return 保存的条数 */
    public <T> int save(Collection<T> collection) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                if (insert(open(entity.getClass()), entity) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> cls = builder.getQueryClass();
        log("SELECT * FROM " + table(cls) + " WHERE " + builder.getWhere() + " ORDER BY " + builder.getOrderBy(), builder.getWhereArgs());
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = open(cls).query(table(cls), null, builder.getWhere(), builder.getWhereArgs(), null, null, builder.getOrderBy());
        try {
            List<Field> fields = columns(cls);
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(entity, read(cursor, i, f));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 按主键删除 */
    public int delete(Object entity) {
        Field key = key(entity.getClass());
        return delete(entity.getClass(), "\"" + key.getName() + "\" = ?", new String[]{String.valueOf(get(key, entity))});
    }

    /** 删除表中所有行 */
    public <T> int delete(Class<T> claxx) {
        return delete(claxx, "1", null);
    }

    public <T> int delete(Collection<T> collection) {
        int count = 0;
        for (T entity : collection) {
            count += delete(entity);
        }
        return count;
    }

    public int delete(WhereBuilder where) {
        return delete(where.getTableClass(), where.getWhere(), where.getWhereArgs());
    }

    public void close() {
        mHelper.close();
    }

    private int delete(Class<?> cls, String where, String[] whereArgs) {
        log("DELETE FROM " + table(cls) + " WHERE " + where, whereArgs);
        return open(cls).delete(table(cls), where, whereArgs);
    }

    private long insert(SQLiteDatabase db, Object entity) {
        Class<?> cls = entity.getClass();
        Field key = key(cls);
        Object keyValue = key == null ? null : get(key, entity);
        boolean generated = key != null && key.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT
                && (keyValue == null || ((Number) keyValue).longValue() == 0);
        StringBuilder names = new StringBuilder(), marks = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (Field f : columns(cls)) {
            if (generated && f.equals(key)) {
                continue;
            }
            names.append(names.length() == 0 ? "\"" : ", \"").append(f.getName()).append('"');
            marks.append(marks.length() == 0 ? "?" : ", ?");
            Object value = get(f, entity);
            values.add(value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                    ? value : JSON.toJSONString(value));
        }
        String sql = "INSERT OR REPLACE INTO " + table(cls) + " (" + names + ") VALUES (" + marks + ")";
        log(sql, values.toArray());
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < values.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
            }
            long rowId = statement.executeInsert();
            if (generated && rowId != -1) {
                set(key, entity, key.getType() == long.class || key.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
            }
            return rowId;
        } finally {
            statement.close();
        }
    }

    /** 第一次用到 cls 时建表 */
    private SQLiteDatabase open(Class<?> cls) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // The table is built once per class and is never altered later, so a field added to an
        // entity after its table exists gets no column here, unlike LiteOrm, which adds missing
        // columns to an existing table.
        if (mTables.add(cls)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(cls)).append(" (");
            for (Field f : columns(cls)) {
                sql.append('"').append(f.getName()).append("\" ").append(type(f.getType()));
                PrimaryKey key = f.getAnnotation(PrimaryKey.class);
                if (key != null) {
                    sql.append(key.value() == AssignType.AUTO_INCREMENT ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                sql.append(", ");
            }
            sql.setLength(sql.length() - 2);
            log(sql.append(')').toString(), null);
            db.execSQL(sql.toString());
        }
        return db;
    }

    private static String table(Class<?> cls) {
        Table table = cls.getAnnotation(Table.class);
        return "\"" + (table != null ? table.value() : cls.getSimpleName()) + "\"";
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && !f.isAnnotationPresent(Ignore.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field key(Class<?> cls) {
        for (Field f : columns(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static String type(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : "TEXT";
    }

    private static Object read(Cursor cursor, int i, Field f) {
        Class<?> t = f.getType();
        if (t == String.class) {
            return cursor.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(i);
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        }
        return JSON.parseObject(cursor.getString(i), f.getGenericType());
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void log(String sql, Object[] args) {
        if (mDebugged) {
            Log.d(TAG, args == null ? sql : sql + " " + Arrays.toString(args));
        }
    }
}
