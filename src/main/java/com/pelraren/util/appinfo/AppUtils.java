/*
 * Static helpers built on PackageManager, ActivityManager and /proc that answer questions about
 * installed apps: which have launcher entries, which are system apps, and their names, icons,
 * versions and metadata, plus the top running activity and a process name. Most methods catch
 * lookup failures and return a fallback such as an empty list, false, null, 0 or the package name
 * instead of throwing, so callers must check for the fallback. getSystemApps combines the two
 * listing helpers, and CheckDataReporterUtils relies on getPackageInfo.
 */
package com.pelraren.util.appinfo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Collects the package of each activity that handles MAIN with the LAUNCHER category. A
     * package with several launcher activities appears once per activity, so the list can hold
     * repeats, and on failure the entries gathered so far are returned.
     */
    public static List<String> getInstalledLauncherApps(Context context) {
        List<String> packageNames = new ArrayList<>();
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apps = context.getApplicationContext().getPackageManager().queryIntentActivities(mainIntent, 0);
            for (ResolveInfo app : apps) {
                packageNames.add(app.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageNames;
    }

    public static boolean isSystemApp(Context context, String pkgName) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            // True when either flag is set, which covers apps on the system image and system apps
            // the user has since updated. A package that is not installed throws, and the catch
            // turns that into false.
            return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                    (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获得所有的系统应用
     *
     * @param context
     * @return
     */
    public static List<String> getSystemApps(Context context) {
        // Filters the launcher list, so a system app with no launcher activity is left out, and
        // any repeats from getInstalledLauncherApps carry through.
        List<String> launcherApps = getInstalledLauncherApps(context);
        List<String> packageNames = new ArrayList<>();
        for (String pkgName : launcherApps) {
            if (isSystemApp(context, pkgName)) {
                packageNames.add(pkgName);
            }
        }
        return packageNames;
    }

    public static boolean isUpdatedSysApp(Context context, String pkgName) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);
            // Checks only the updated-system flag, so an untouched system app returns false here
            // although isSystemApp returns true for it.
            return (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Drawable getAppIconByPkgName(Context context, String pkgName) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 128);
            packageManager.getApplicationIcon(applicationInfo);
            // Returns null only when the lookup throws, for example for a package that is not
            // installed.
            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAppNameByPkgName(Context context, String pkgName) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 128);
            if (applicationInfo == null) {
                return null;
            }
            // loadLabel returns a CharSequence, and toString flattens it to plain text.
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * check pkgName(stands for a specified APP) installed status
     *
     * @param pkgName to check
     * @return 是否安装
     */
    public static boolean isInstalled(Context context, String pkgName) {
        // Null or empty names are rejected before any lookup. A missing package makes
        // getPackageInfo throw, and the catch turns that into false.
        if (TextUtils.isEmpty(pkgName))
            return false;
        boolean result = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    pkgName, 0);

            result = packageInfo != null;

        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 获取指定应用的版本名
     *
     * @param pkgName 包名
     * @return 版本名，获取失败时返回包名
     */
    public static String getAppVersion(Context context, String pkgName) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            // versionName can itself be null for a package that declares none, so null is possible
            // here even on success.
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgName;
    }

    /**
     * 获取指定应用的版本号
     *
     * @param pkgName 包名
     * @return 版本号，获取失败时返回0
     */
    public static int getAppVersionCode(Context context, String pkgName) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }




    /**
     * 当前运行的 Activity
     *
     * @param context
     * @return
     */
    public static String getRunningActivityName(Context context) {
        ActivityManager am = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Asks for at most one task, the front one. Nothing here is caught, so an empty list makes
        // get(0) throw IndexOutOfBoundsException and a task without a top activity throws
        // NullPointerException, both reaching the caller.
        List runningTaskInfo = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo top = (ActivityManager.RunningTaskInfo)runningTaskInfo.get(0);
        ComponentName topActivity = top.topActivity;
        String activityName = topActivity.getClassName();
        return activityName;
    }


    /**
     * 获取指定pid的进程名称
     *
     * @param pid
     * @return
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // Reads /proc/<pid>/cmdline, for example /proc/1234/cmdline for pid 1234. trim strips
            // leading and trailing characters up to the space, NUL padding included, so
            // "app.proc\0\0" becomes "app.proc".
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // An empty first line comes back unchanged. An empty file makes readLine return null,
            // and a read failure falls through to the null at the end.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads metadata from this app's own manifest, not from another package. It returns null for
     * an empty key, an absent key, a non-string value or no metadata at all.
     */
    public static String getAppMetaData(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String metaData = null;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            if (null != packageManager) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != applicationInfo) {
                    if (null != applicationInfo.metaData) {
                        metaData = applicationInfo.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * 获取指定PackageName的信息
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // Unlike the other lookups, this one swallows errors without printing. It returns null for
        // an empty name or a package that is not installed.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return packageInfo;
    }
}
