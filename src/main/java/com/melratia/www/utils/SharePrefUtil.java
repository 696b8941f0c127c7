/*
 * Reads and writes app settings in the private "melratia_config" preferences file, which sp opens
 * afresh on every call. Strings and booleans are stored directly. saveObj turns an object into
 * bytes with Java serialisation, encodes them as Base64 text and stores that with saveString;
 * getObj reverses both steps. A failure in either direction is printed and swallowed: a failed
 * save leaves the old value in place, and a failed read gives null. clear empties the whole file,
 * stored objects included.
 */
package com.melratia.www.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * App preferences in one file. Objects are stored Java-serialised, as Base64 text.
 */
public class SharePrefUtil {

    private static final String FILE_NAME = "melratia_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The object must be Serializable (a list of Serializable beans too).
     */
    public static void saveObj(Context context, String key, Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Closing flushes the object stream's buffer into bos. Reading bos before the close
            // could give incomplete bytes.
            oos.close();
            saveString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored under the key or it can't be read back.
     */
    public static Object getObj(Context context, String key) {
        String text = getString(context, key, null);
        if (text == null) {
            return null;
        }
        try {
            // Both sides use Base64.DEFAULT, so the line breaks that the encoder inserts are
            // accepted again when decoding.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
