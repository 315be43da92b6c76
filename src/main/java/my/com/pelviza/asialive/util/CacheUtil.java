package my.com.pelviza.asialive.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.iainconnor.objectcache.CacheManager;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;

import my.com.pelviza.asialive.MyApplication;

/**
 * Static access to the application's cache manager. Every method treats a missing manager as a
 * no-op, so callers must handle false and null results rather than exceptions.
 */
public final class CacheUtil {
    private CacheUtil() {
    }

    /**
    * "Add a value to the cache with the specified key."
    *
    * The first parameter is the key of the value to be added. The second parameter is the value
    * itself
    *
    * @param key The key to store the cache entry under.
    * @param entity The object you want to cache.
    *
    * @return Whether the value was stored.
    */
    public static boolean put(@NonNull final String key, @Nullable final Object entity) {
        final CacheManager cacheManager = MyApplication.getInstance().cacheManager;
        boolean result = false;
        // Without a cache manager nothing is written and false is returned.
        if (cacheManager != null) {
            result = cacheManager.put(key, entity);
        }
        return result;
    }

    /**
     * Retrieve an object from the cache.
     *
     * @param key           The key to retrieve from the cache.
     * @param typeOfT       The reflection type of the object held by the cache entry.
     * @return An object of type T pulled from the cache, or null if there is no cache manager.
     */
    @Nullable public static <T> T getByType(final String key, final Type typeOfT) {
        CacheManager cacheManager = MyApplication.getInstance().cacheManager;
        T result = null;
        if (cacheManager != null) {
            // The cast is unchecked because of type erasure, so an entry of another type fails
            // with ClassCastException where the caller assigns the result, not here.
            result = (T) cacheManager.get(key, typeOfT);
        }
        return result;
    }

    /**
     * Retrieve an object from the cache.
     *
     * @param key           The key to retrieve from the cache.
     * @param classOfT      The Class type of the object held by the cache entry.
     * @return An object of type T pulled from the cache, or null if there is no cache manager.
     */
    @Nullable public static <T> T getByClass(final String key, final Class<T> classOfT) {
        CacheManager cacheManager = MyApplication.getInstance().cacheManager;
        T result = null;
        if (cacheManager != null) {
            result = (T) cacheManager.get(key, classOfT);
        }
        return result;
    }

    /**
    * Clears the entries held by the application's cache manager.
    */
    public static void clearAll() {
        CacheManager cacheManager = MyApplication.getInstance().cacheManager;
        if (cacheManager != null) {
            // An IOException is only printed, so callers cannot tell whether clearing finished.
            try {
                cacheManager.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Source retention keeps this annotation out of the compiled classes, so it serves lint checks
     * only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef
    public @interface CacheType {
    }
}
