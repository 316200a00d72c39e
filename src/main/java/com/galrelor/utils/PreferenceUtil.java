/*
 * Opens private SharedPreferences files by name and writes typed values into them. write walks a
 * map and picks the typed put method from each value's runtime class. It applies the editor once
 * at the end, so all entries from one call land in a single edit.
 */
package com.galrelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class PreferenceUtil {

    public static SharedPreferences getDefaultPreferences(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getDefaultEditor(Context context, String file) {
        return getDefaultPreferences(context, file).edit();
    }

    /**
     * Keys pass through String.valueOf, so a null key is stored as "null". A value of any other
     * type, such as Double or null, is skipped without a write.
     */
    public static <K, V> void write(SharedPreferences.Editor editor, Map<K, V> map) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            Object v = entry.getValue();
            if (v instanceof String) {
                editor.putString(String.valueOf(entry.getKey()), (String) v);
            } else if (v instanceof Integer) {
                editor.putInt(String.valueOf(entry.getKey()), (Integer) v);
            } else if (v instanceof Float) {
                editor.putFloat(String.valueOf(entry.getKey()), (Float) v);
            } else if (v instanceof Long) {
                editor.putLong(String.valueOf(entry.getKey()), (Long) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(String.valueOf(entry.getKey()), (Boolean) v);
            } else if (v instanceof Set) {
                // The cast is unchecked, so the set's elements are assumed to be Strings.
                editor.putStringSet(String.valueOf(entry.getKey()), (Set<String>) v);
            }
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();
    }

    public static <K, V> void write(SharedPreferences.Editor editor, K key, V value) {
        // Wraps the single pair so it takes the same type dispatch and apply as a map.
        write(editor, Collections.singletonMap(key, value));
    }
}
