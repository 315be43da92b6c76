/*
 * Stand-in for com.iainconnor.objectcache.CacheManager (the ObjectCache library, not served by
 * Maven Central). A small cache of Gson-serialised values: put writes the value's JSON to a file
 * named after the key in the "object-cache" folder of the app's cache dir, get reads it back as
 * the given type, clear deletes them all.
 */
package com.iainconnor.objectcache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

public class CacheManager {

    private final File dir;
    private final Gson gson = new Gson();

    public CacheManager(Context context) {
        dir = new File(context.getCacheDir(), "object-cache");
    }

    /** Stores the value's JSON under the key; false if it could not be written. */
    public synchronized boolean put(String key, Object object) {
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            OutputStream out = new FileOutputStream(file(key));
            try {
                out.write(gson.toJson(object).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The value kept under the key as typeOfT, or null if there is none or it cannot be read. */
    public synchronized Object get(String key, Type typeOfT) {
        try {
            File file = file(key);
            if (!file.isFile()) {
                return null;
            }
            byte[] bytes = new byte[(int) file.length()];
            InputStream in = new FileInputStream(file);
            try {
                int n = 0;
                while (n < bytes.length) {
                    int r = in.read(bytes, n, bytes.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                return gson.fromJson(new String(bytes, 0, n, "UTF-8"), typeOfT);
            } finally {
                in.close();
            }
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    /** Deletes every entry. */
    public synchronized void clear() throws IOException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    throw new IOException("Could not delete " + file);
                }
            }
        }
    }

    private File file(String key) throws UnsupportedEncodingException {
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }
}
