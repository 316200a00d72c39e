/*
 * Mirrors an in-memory map of cookies into SharedPreferences. The constructor decodes every stored
 * entry, skips any that fail to decode and purges expired ones. Each later change rewrites the
 * whole preference file from the map. Cookies are Java-serialized and then Base64-encoded, so a
 * cookie object that is not Serializable is left out of the file.
 */
package com.galrelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * HttpClient的CookieStore，cookie序列化后保存在SharedPreferences中，重启后仍可用
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "ej_cookie_prefs";

    private final SharedPreferences mPrefs;
    private final Map<String, Cookie> mCookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            // An undecodable entry is skipped here and disappears from the file at the next save,
            // because save clears the file first.
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                mCookies.put(entry.getKey(), cookie);
            }
        }
        // Writes back only if something expired was actually removed.
        clearExpired(new Date());
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        String key = cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
        // An already-expired cookie acts as a delete of any cookie stored under the same key.
        if (cookie.isExpired(new Date())) {
            mCookies.remove(key);
        } else {
            mCookies.put(key, cookie);
        }
        save();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        // Returns a copy, so callers can iterate while other threads add cookies.
        return new ArrayList<>(mCookies.values());
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean removed = false;
        Iterator<Cookie> it = mCookies.values().iterator();
        while (it.hasNext()) {
            if (it.next().isExpired(date)) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            save();
        }
        return removed;
    }

    @Override
    public synchronized void clear() {
        mCookies.clear();
        save();
    }

    private void save() {
        // The file is cleared first so that keys removed from the map also leave it. apply()
        // writes in the background.
        SharedPreferences.Editor editor = mPrefs.edit().clear();
        for (Map.Entry<String, Cookie> entry : mCookies.entrySet()) {
            String value = encode(entry.getValue());
            if (value != null) {
                editor.putString(entry.getKey(), value);
            }
        }
        editor.apply();
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(cookie);
            out.close();
            // Encoded with NO_WRAP. decode uses DEFAULT, which reads this form as well.
            return Base64.encode(bytes.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    private static Cookie decode(String value) {
        try {
            byte[] data = android.util.Base64.decode(value, android.util.Base64.DEFAULT);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            // A stored object that is not a Cookie causes a ClassCastException, which is caught
            // and gives null.
            return (Cookie) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
