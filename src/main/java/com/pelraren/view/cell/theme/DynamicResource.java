/*
 * Resolves colors, dimensions, drawables and strings from the app's resources or, when a skin is
 * set, from the skin's resources by matching the entry name. An app resource id is turned into its
 * entry name and looked up in the skin package under the right type, and the app value is used
 * when the skin has no match. The skin resources and package name change together under a write
 * lock while lookups hold the read lock. The static initializer starts with no skin and, when the
 * skin platform is installed, registers a listener that replaces the pair on skin changes.
 */
package com.pelraren.view.cell.theme;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.pelraren.gimiskin.sdk.SkinEngine;
import com.pelraren.view.cell.Supports;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DynamicResource {

    /**
     * Lookups take the read lock so they can run concurrently; setResources takes the write lock,
     * so skinResources and resourcePackage always change as a pair.
     */
    private static final ReadWriteLock resourceLock = new ReentrantReadWriteLock();

    private static final Resources appResources;
    private static Resources skinResources;
    private static String resourcePackage;

    static {
        appResources = Supports.getResources();

        // Starts without a skin, which sets resourcePackage to the app's own package name.
        setResources(null, null);
        if (Supports.installed(Supports.PF_PELRAREN_SKIN))
            SkinEngine.INSTANCE.setSkinChangeReceive(new SkinChangeListener());
    }

    // entry names are cached so the skin package can be looked up by name
    private static synchronized String getEntryName(int resId) {
        // Synchronized on the class because callers hold only the shared read lock and may run at
        // once, while the SparseArray cache is not thread-safe. Non-positive ids return null.
        if (resId <= 0) return null;

        String entryName = nameCache.get(resId);
        if (null == entryName) {
            entryName = appResources.getResourceEntryName(resId);
            nameCache.put(resId, entryName);
        }

        return entryName;
    }

    public static int getColor(int id) {
        return getColor(id, false);
    }

    public static int getColor(int id, boolean useApp) {
        // Ids of 0 or below return transparent without touching any resources.
        if (id <= 0) return Color.TRANSPARENT;

        Lock lock = resourceLock.readLock();
        try {
            lock.lock();
            // useApp bypasses the skin; otherwise a skin entry of the same name and type is used,
            // and a missing one (id 0) falls back to the app value.
            if (null != skinResources && !useApp) {
                int resId = skinResources.getIdentifier(getEntryName(id), "color", resourcePackage);
                return resId > 0 ? skinResources.getColor(resId) : appResources.getColor(id);
            }

            return appResources.getColor(id);
        } catch (Throwable throwable) {
            // Any lookup failure, including a missing app resource, yields transparent instead of
            // throwing.
            return Color.TRANSPARENT;
        } finally {
            lock.unlock();
        }
    }

    public static float getDimension(int id) {
        return getDimension(id, false);
    }

    public static float getDimension(int id, boolean useApp) {
        if (id <= 0) return 0;

        Lock lock = resourceLock.readLock();
        try {
            lock.lock();
            if (null != skinResources && !useApp) {
                int resId = skinResources.getIdentifier(getEntryName(id), "dimen", resourcePackage);
                return resId > 0 ? skinResources.getDimension(resId) : appResources.getDimension(id);
            }

            return appResources.getDimension(id);
        } catch (Throwable throwable) {
            // Failures give 0, the same value as an invalid id.
            return 0;
        } finally {
            lock.unlock();
        }
    }

    public static Drawable getDrawable(int id) {
        return getDrawable(id, false);
    }

    public static Drawable getDrawable(int id, boolean useApp) {
        if (id <= 0) return null;

        Lock lock = resourceLock.readLock();
        try {
            lock.lock();
            if (null != skinResources && !useApp) {
                int resId = skinResources.getIdentifier(getEntryName(id), "drawable", resourcePackage);
                return resId > 0 ? skinResources.getDrawable(resId) : appResources.getDrawable(id);
            }

            return appResources.getDrawable(id);
        } catch (Throwable throwable) {
            return null;
        } finally {
            lock.unlock();
        }
    }

    public static String getResourceKey(int resId) {
        Lock lock = resourceLock.readLock();
        try {
            lock.lock();
            // Builds the key from the current package without checking resId, so the key changes
            // when a skin is applied or cleared.
            return "android.resource://" + resourcePackage + "/" + resId;
        } finally {
            lock.unlock();
        }
    }

    public static String getString(int id, boolean useApp, Object... formatArgs) {
        if (id <= 0) return null;

        Lock lock = resourceLock.readLock();
        try {
            lock.lock();

            if (null != skinResources && !useApp) {
                int resId = skinResources.getIdentifier(getEntryName(id), "string", resourcePackage);
                // formatArgs are applied by whichever Resources supplies the string.
                return resId > 0 ? skinResources.getString(resId, formatArgs) : appResources.getString(id, formatArgs);
            }

            return appResources.getString(id, formatArgs);
        } catch (Throwable throwable) {
            return null;
        } finally {
            lock.unlock();
        }
    }

    public static String getString(int id, Object... formatArgs) {
        return getString(id, false, formatArgs);
    }

    public static void setResources(Resources resources, String resPkg) {
        // A skin needs its package name; null resources clear the skin and restore the app
        // package, ignoring resPkg.
        if (null != resources && Supports.isEmpty(resPkg))
            throw new IllegalArgumentException("resource package name can't be null");

        Lock lock = resourceLock.writeLock();
        try {
            lock.lock();

            DynamicResource.skinResources = resources;
            resourcePackage = null == resources ? Supports.getContext().getPackageName() : resPkg;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Static fields initialize in textual order, so this runs after the static block above, which
     * must therefore not reach getEntryName.
     */
    private final static SparseArray<String> nameCache = new SparseArray<>();

    /* ******************************************** inner class ******************************************** */

    public interface OnResourcesChangedListener {

        void onChanged(int resId);
    }

    public interface DynamicRes {
    }
}
