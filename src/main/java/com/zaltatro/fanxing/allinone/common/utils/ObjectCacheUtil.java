/*
 * Saves a serializable object to a file named from its key in the app's cache directory, and reads
 * it back. saveObject and readObject both get the path from file, so one key always maps to one
 * file.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps serializable objects in files of the app's cache, by key. */
public class ObjectCacheUtil {
    private static File file(Context context, String key) {
        return new File(context.getCacheDir(), "object_" + key);
    }

    /**
     * A failed write is swallowed, so the caller cannot tell that nothing was saved.
     */
    public static void saveObject(Context context, String key, Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)))) {
            out.writeObject(object);
        } catch (Exception ignored) {
        }
    }

    /**
     * def is returned only when the file is missing; an unreadable or undeserializable file throws
     * to the caller.
     */
    public static Object readObject(Context context, String key, Object def) throws Exception {
        File f = file(context, key);
        if (!f.exists()) {
            return def;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        }
    }
}
