/*
 * Stand-in for LitePal on Android's SQLite: one database file per app, one table per model class
 * (named after the class, a column per declared non-static field of type int, long, float,
 * double, boolean or String, plus an id), created when first used. Values are always bound as
 * parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    /**
     * The database name is fixed here, while LitePal takes it, with a version, from the
     * litepal.xml file in the app's assets.
     */
    private static final String DB_NAME = "litepal.db";
    private static Context context;
    private static SQLiteDatabase db;

    public static synchronized void initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        db = null;
    }

    public static FluentQuery where(String conditions, String... args) {
        return new FluentQuery(conditions, args);
    }

    /** Gives no order: rows come as SQLite plans the query, as the library's do. */
    static <T> List<T> find(Class<T> modelClass, String conditions, String[] args) {
        List<Field> fields = fields(modelClass);
        List<T> list = new ArrayList<>();
        Cursor cursor = database(modelClass).query(table(modelClass), null, conditions, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (type == int.class) field.setInt(model, cursor.getInt(i));
                    else if (type == long.class) field.setLong(model, cursor.getLong(i));
                    else if (type == float.class) field.setFloat(model, cursor.getFloat(i));
                    else if (type == double.class) field.setDouble(model, cursor.getDouble(i));
                    else if (type == boolean.class) field.setBoolean(model, cursor.getInt(i) != 0);
                    else field.set(model, cursor.isNull(i) ? null : cursor.getString(i));
                }
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).setBaseObjId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    static int count(Class<?> modelClass, String conditions, String[] args) {
        return (int) DatabaseUtils.queryNumEntries(database(modelClass), table(modelClass), conditions, args);
    }

    /** Inserts the model, or updates its row if it has one; false when the row breaks a constraint. */
    public static boolean save(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(modelClass)) {
                Object value = field.get(model);
                if (value == null) values.putNull(field.getName());
                else if (value instanceof Boolean) values.put(field.getName(), (Boolean) value ? 1 : 0);
                else values.put(field.getName(), value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        SQLiteDatabase database = database(modelClass);
        if (model.getBaseObjId() > 0) {
            return database.update(table(modelClass), values, "id = ?",
                    new String[]{String.valueOf(model.getBaseObjId())}) > 0;
        }
        long id = database.insert(table(modelClass), null, values);
        if (id == -1) {
            return false;
        }
        model.setBaseObjId(id);
        return true;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            // Only these six types map to columns in this stub; LitePal also maps types such as
            // short, char, the boxed numbers, java.util.Date and byte[].
            if (Modifier.isStatic(field.getModifiers()) || !(type == int.class || type == long.class
                    || type == float.class || type == double.class || type == boolean.class || type == String.class)) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /** The app's database with the model's table created. */
    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (db == null || !db.isOpen()) {
            // The file is context.getDatabasePath(DB_NAME); the context creates its folder.
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        // A table that already exists is never altered here, so a field added to a model later
        // gets no column; LitePal instead adds columns when the version in litepal.xml is raised.
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table(modelClass))
                .append(" (id integer primary key autoincrement");
        for (Field field : fields(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName()).append(type == String.class ? " text"
                    : type == float.class || type == double.class ? " real" : " integer");
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.unique()) {
                sql.append(" unique");
            }
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
