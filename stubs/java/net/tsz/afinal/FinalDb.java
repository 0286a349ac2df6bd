// Stand-in for afinal (net.tsz.afinal) FinalDb, written from this app's callers: a small ORM over android SQLite.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One table per entity class, created on first use: name from {@link Table} or the class name with
 * '.' replaced by '_'; primary key is the field "id" (or "_id"), AUTOINCREMENT when it is an int/long;
 * other columns are the non-static, non-transient fields of simple types (String, numbers, boolean).
 * where/orderBy arguments are raw SQL fragments.
 */
public class FinalDb {
    private static final String TAG = "FinalDb";
    private static final Map<String, FinalDb> daoMap = new HashMap<>();
    private static final Map<Class<?>, TableInfo> tableInfos = new ConcurrentHashMap<>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = new HashSet<>();

    private FinalDb(Context context, String dbName, boolean isDebug) {
        this.debug = isDebug;
        // The database version is always 1 and onUpgrade does nothing here, while afinal's create
        // overloads take a version and a DbUpdateListener and by default drop all tables on
        // upgrade.
        this.db = new SQLiteOpenHelper(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context) {
        return create(context, "afinal.db", false);
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, dbName, false);
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug) {
        String key = context.getDatabasePath(dbName).getAbsolutePath();
        FinalDb dao = daoMap.get(key);
        if (dao == null || !dao.db.isOpen()) {
            dao = new FinalDb(context, dbName, isDebug);
            daoMap.put(key, dao);
        }
        return dao;
    }

    // ---- transactions and raw SQL (delegate to the SQLiteDatabase)

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void execSQL(String sql) {
        debugSql(sql);
        db.execSQL(sql);
    }

    // ---- writes

    public void save(Object entity) {
        TableInfo t = checkTable(entity.getClass());
        ContentValues values = t.values(entity, false);
        if (!t.autoId && t.id != null) {
            put(values, t.id, get(t.id, entity));
        }
        debugSql("INSERT INTO " + t.name + " " + values);
        if (values.size() == 0) {
            db.execSQL("INSERT INTO " + q(t.name) + " DEFAULT VALUES");
        } else {
            db.insert(q(t.name), null, values);
        }
    }

    /** Updates the non-null columns of entity in the rows matching where. */
    public void update(Object entity, String where) {
        TableInfo t = checkTable(entity.getClass());
        ContentValues values = t.values(entity, true);
        if (values.size() == 0) {
            return;
        }
        debugSql("UPDATE " + t.name + " SET " + values + " WHERE " + where);
        db.update(q(t.name), values, TextUtils.isEmpty(where) ? null : where, null);
    }

    public void delete(Object entity) {
        TableInfo t = checkTable(entity.getClass());
        Object id = t.id == null ? null : get(t.id, entity);
        if (id == null) {
            throw new IllegalArgumentException("delete: " + entity.getClass() + " has no id value");
        }
        debugSql("DELETE FROM " + t.name + " WHERE id = " + id);
        db.delete(q(t.name), q(t.id.getName()) + " = ?", new String[]{String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        TableInfo t = checkTable(clazz);
        execSQL("DELETE FROM " + q(t.name) + (TextUtils.isEmpty(where) ? "" : " WHERE " + where));
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    // ---- queries (null on failure, as afinal does)

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return findAllByWhere(clazz, where, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        TableInfo t = checkTable(clazz);
        String sql = "SELECT * FROM " + q(t.name)
                + (TextUtils.isEmpty(where) ? "" : " WHERE " + where)
                + (TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy);
        debugSql(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(t.entity(cursor, clazz));
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "findAllByWhere " + sql, e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ---- table mapping

    private TableInfo checkTable(Class<?> clazz) {
        TableInfo t;
        boolean create;
        synchronized (this) {
            t = tableInfos.get(clazz);
            if (t == null) {
                t = new TableInfo(clazz);
                tableInfos.put(clazz, t);
            }
            create = !checkedTables.contains(t.name);
        }
        if (create) {
            // CREATE TABLE IF NOT EXISTS, outside the lock: a thread inside a transaction holds the connection,
            // and waiting for it while holding this lock would deadlock with that thread's next save
            execSQL(t.createSql());
            synchronized (this) {
                checkedTables.add(t.name);
            }
        }
        return t;
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, ">>>>>>  " + sql);
        }
    }

    private static String q(String identifier) {
        return "\"" + identifier + "\"";
    }

    /**
     * Only these types become columns here, so fields such as java.util.Date or char are not
     * stored, while afinal maps those types as well.
     */
    private static boolean isSimple(Class<?> c) {
        return c == String.class || c == int.class || c == Integer.class || c == long.class || c == Long.class
                || c == boolean.class || c == Boolean.class || c == double.class || c == Double.class
                || c == float.class || c == Float.class || c == short.class || c == Short.class;
    }

    private static boolean isIntegral(Class<?> c) {
        return c == int.class || c == Integer.class || c == long.class || c == Long.class
                || c == short.class || c == Short.class || c == boolean.class || c == Boolean.class;
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, Field f, Object v) {
        String col = q(f.getName());
        if (v == null) {
            values.putNull(col);
        } else if (v instanceof Boolean) {
            values.put(col, (Boolean) v ? 1 : 0);
        } else if (v instanceof Integer || v instanceof Short) {
            values.put(col, ((Number) v).intValue());
        } else if (v instanceof Long) {
            values.put(col, (Long) v);
        } else if (v instanceof Double || v instanceof Float) {
            values.put(col, ((Number) v).doubleValue());
        } else {
            values.put(col, v.toString());
        }
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (c.isNull(i)) {
            return null;
        }
        if (type == String.class) {
            return c.getString(i);
        } else if (type == int.class || type == Integer.class) {
            return c.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return c.getLong(i);
        } else if (type == short.class || type == Short.class) {
            return c.getShort(i);
        } else if (type == double.class || type == Double.class) {
            return c.getDouble(i);
        } else if (type == float.class || type == Float.class) {
            return c.getFloat(i);
        } else {
            String s = c.getString(i);
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        }
    }

    private static final class TableInfo {
        final String name;
        final Field id;
        final boolean autoId;
        final List<Field> columns = new ArrayList<>();

        TableInfo(Class<?> clazz) {
            Table table = clazz.getAnnotation(Table.class);
            name = table != null && !TextUtils.isEmpty(table.name())
                    ? table.name() : clazz.getName().replace('.', '_');
            Field idField = null;
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || !isSimple(f.getType())) {
                        continue;
                    }
                    f.setAccessible(true);
                    // The key is found only by the names id and _id, and column names are always
                    // field names, while afinal also reads its @Id and @Property annotations for
                    // the key and column names.
                    if (f.getName().equals("id") || (f.getName().equals("_id") && idField == null)) {
                        if (idField != null) {
                            columns.add(idField);
                        }
                        idField = f;
                    } else {
                        columns.add(f);
                    }
                }
            }
            id = idField;
            autoId = id != null && (id.getType() == int.class || id.getType() == Integer.class
                    || id.getType() == long.class || id.getType() == Long.class);
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(name)).append(" (");
            if (id == null) {
                sb.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sb.append(q(id.getName())).append(autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            }
            for (Field f : columns) {
                Class<?> c = f.getType();
                sb.append(", ").append(q(f.getName())).append(c == String.class ? " TEXT"
                        : isIntegral(c) ? " INTEGER" : " REAL");
            }
            return sb.append(")").toString();
        }

        ContentValues values(Object entity, boolean skipNulls) {
            ContentValues values = new ContentValues();
            for (Field f : columns) {
                Object v = get(f, entity);
                if (v != null || !skipNulls) {
                    put(values, f, v);
                }
            }
            return values;
        }

        <T> T entity(Cursor cursor, Class<T> clazz) throws Exception {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field f = field(cursor.getColumnName(i));
                if (f != null) {
                    Object v = read(cursor, i, f.getType());
                    if (v != null || !f.getType().isPrimitive()) {
                        f.set(entity, v);
                    }
                }
            }
            return entity;
        }

        private Field field(String column) {
            if (id != null && id.getName().equals(column)) {
                return id;
            }
            for (Field f : columns) {
                if (f.getName().equals(column)) {
                    return f;
                }
            }
            return null;
        }
    }
}
