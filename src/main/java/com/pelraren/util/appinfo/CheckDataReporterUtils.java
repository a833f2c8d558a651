/*
 * Reads the installed version code of the package named by DATA_REPORTER_PKG through
 * AppUtils.getPackageInfo and sorts it into version bands. Band 2 covers codes 200 to 299, band 3
 * covers 300 and up, and an absent package reads as code 0 and fits neither band. Each method does
 * its own lookup, so two calls can disagree if the package changes between them.
 */
package com.pelraren.util.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;

public class CheckDataReporterUtils {
    private static final String DATA_REPORTER_PKG = "com.pelraren.datareporter";
    private static final int VERSION_CODE_2 = 200;
    private static final int VERSION_CODE_3 = 300;

    /**
     * 获取dataReporter版本
     * @param context
     * @return
     */
    public static int getDataReporterVersion(Context context) {
        PackageInfo packageInfo = AppUtils.getPackageInfo(context, DATA_REPORTER_PKG);
        // 0 stands for "not installed" here, so a caller cannot tell it apart from a package that
        // really declares version code 0.
        int versionCode = packageInfo != null ? packageInfo.versionCode : 0;
        return versionCode;
    }

    /**
     * 获取dataReporter是否为版本3
     * @param context
     * @return
     */
    public static boolean isVersion3(Context context) {
        PackageInfo packageInfo = AppUtils.getPackageInfo(context, DATA_REPORTER_PKG);
        // No upper bound, so any code of 300 or more counts, for example 450.
        if (packageInfo != null && packageInfo.versionCode >= VERSION_CODE_3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取dataReporter是否为版本2
     * @param context
     * @return
     */
    public static boolean isVersion2(Context context) {
        PackageInfo packageInfo = AppUtils.getPackageInfo(context, DATA_REPORTER_PKG);
        // Half-open range [200, 300). For example, 250 gives isVersion2 true and isVersion3 false,
        // while 300 flips both results.
        if (packageInfo != null && packageInfo.versionCode >= VERSION_CODE_2
                && packageInfo.versionCode < VERSION_CODE_3) {
            return true;
        } else {
            return false;
        }
    }
}
