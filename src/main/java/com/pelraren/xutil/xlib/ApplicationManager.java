package com.pelraren.xutil.xlib;

/**
 * Callbacks of the package manager's install and delete, with their return codes: 1 is success,
 * a negative code names the failure (PackageManager's INSTALL_FAILED_* values).
 */
public class ApplicationManager {

    public interface OnInstalledPackaged {
        void packageInstalled(String packageName, int returnCode);
    }

    public interface OnDeletedPackaged {
        void packageDeleted(String packageName, int returnCode);
    }

    private static final String[] INSTALL_FAILED = {"ALREADY_EXISTS", "INVALID_APK", "INVALID_URI",
            "INSUFFICIENT_STORAGE", "DUPLICATE_PACKAGE", "NO_SHARED_USER", "UPDATE_INCOMPATIBLE",
            "SHARED_USER_INCOMPATIBLE", "MISSING_SHARED_LIBRARY", "REPLACE_COULDNT_DELETE", "DEXOPT",
            "OLDER_SDK", "CONFLICTING_PROVIDER", "NEWER_SDK", "TEST_ONLY", "CPU_ABI_INCOMPATIBLE",
            "MISSING_FEATURE", "CONTAINER_ERROR", "INVALID_INSTALL_LOCATION", "MEDIA_UNAVAILABLE",
            "VERIFICATION_TIMEOUT", "VERIFICATION_FAILURE", "PACKAGE_CHANGED", "UID_CHANGED",
            "VERSION_DOWNGRADE"};

    /** For example -4 gives "INSTALL_FAILED_INSUFFICIENT_STORAGE". */
    public static String getInstallFailedMsg(int returnCode) {
        int index = -returnCode - 1;
        if (index >= 0 && index < INSTALL_FAILED.length) {
            return "INSTALL_FAILED_" + INSTALL_FAILED[index];
        }
        return "INSTALL_FAILED(" + returnCode + ")";
    }
}
