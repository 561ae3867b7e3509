package com.evvitor.aibaopos.storage.sql.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Ids and the mapping between beans and rows: a bean's fields are the table's columns, by name
 * (upper/lower case does not matter). Booleans are stored as 1/0, an enum as the value of its
 * constant's @SerializedName (the same value Gson reads and writes), else as its name().
 */
public class SqlUtils {
    private static final HashMap<Class<?>, Map<String, Field>> fieldCache = new HashMap<>();

    /**
     * 主键 Id
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Non-static, non-transient fields of the class and its super classes, keyed by lower-case
     * name; a field of the class itself wins over one of its parents.
     */
    public static synchronized Map<String, Field> fields(Class<?> cls) {
        Map<String, Field> map = fieldCache.get(cls);
        if (map == null) {
            map = new HashMap<>();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    String key = f.getName().toLowerCase(Locale.US);
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || map.containsKey(key)) {
                        continue;
                    }
                    f.setAccessible(true);
                    map.put(key, f);
                }
            }
            fieldCache.put(cls, map);
        }
        return map;
    }

    /**
     * The bean's fields that are columns of the table (columns in lower case).
     */
    public static ContentValues toContentValues(Object bean, Set<String> columns) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> e : fields(bean.getClass()).entrySet()) {
            if (!columns.contains(e.getKey())) continue;
            Field f = e.getValue();
            Object v;
            try {
                v = f.get(bean);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
            String key = f.getName();
            if (v == null) {
                values.putNull(key);
            } else if (v instanceof String) {
                values.put(key, (String) v);
            } else if (v instanceof Double || v instanceof Float) {
                values.put(key, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(key, ((Number) v).longValue());
            } else if (v instanceof Boolean) {
                values.put(key, (Boolean) v ? 1 : 0);
            } else if (v instanceof Enum) {
                values.put(key, enumCode((Enum<?>) v));
            }
        }
        return values;
    }

    /**
     * Copies the cursor's current row into the bean's fields of the same names.
     */
    public static void fill(Object bean, Cursor cursor) {
        Map<String, Field> map = fields(bean.getClass());
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Field f = map.get(cursor.getColumnName(i).toLowerCase(Locale.US));
            if (f == null) continue;
            try {
                setField(bean, f, cursor, i);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    private static void setField(Object bean, Field f, Cursor cursor, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (cursor.isNull(i)) {
            if (!t.isPrimitive()) f.set(bean, null);
            return;
        }
        if (t == String.class) {
            f.set(bean, cursor.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(bean, cursor.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(bean, cursor.getLong(i));
        } else if (t == double.class || t == Double.class) {
            f.set(bean, cursor.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            f.set(bean, cursor.getFloat(i));
        } else if (t == short.class || t == Short.class) {
            f.set(bean, cursor.getShort(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(bean, toBoolean(cursor.getString(i)));
        } else if (t.isEnum()) {
            f.set(bean, enumOf(t, cursor.getString(i)));
        }
    }

    /**
     * "1", "Y", "T" and "true" (any case) are true; 1.0 from a REAL column as well.
     */
    public static boolean toBoolean(String s) {
        if (s == null) return false;
        s = s.trim();
        return "1".equals(s) || "1.0".equals(s) || "Y".equalsIgnoreCase(s) || "T".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s);
    }

    /**
     * The stored value of an enum constant: its @SerializedName value, else its name.
     */
    public static String enumCode(Enum<?> e) {
        try {
            SerializedName sn = e.getDeclaringClass().getField(e.name()).getAnnotation(SerializedName.class);
            return sn != null ? sn.value() : e.name();
        } catch (NoSuchFieldException ex) {
            return e.name();
        }
    }

    /**
     * The constant whose stored value or name is s, or null.
     */
    @SuppressWarnings("unchecked")
    public static <E> E enumOf(Class<E> type, String s) {
        if (s == null) return null;
        for (E c : type.getEnumConstants()) {
            Enum<?> e = (Enum<?>) c;
            if (s.equals(enumCode(e)) || s.equals(e.name())) return c;
        }
        return null;
    }
}
