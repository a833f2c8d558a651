package com.pelraren.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.VersionedPackage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

/**
 * Stand-in for the system's package installer behind PackageInstaller, which this host does not
 * have (Robolectric's own session answers every commit with an empty intent, and its uninstall
 * only records the request). It answers as the system does, through the status receiver, with
 * EXTRA_PACKAGE_NAME: a commit reads the package from the written APK's manifest (Robolectric's
 * package manager parses the archive) and installs it into the package manager, STATUS_SUCCESS,
 * else STATUS_FAILURE_INVALID; an uninstall (ShadowInstaller) removes an installed package,
 * STATUS_SUCCESS, else STATUS_FAILURE.
 */
@Implements(PackageInstaller.Session.class)
public class ShadowInstallerSession extends ShadowPackageInstaller.ShadowSession {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    @Implementation
    @Override
    protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) {
        return written;
    }

    @Implementation
    @Override
    protected void commit(IntentSender statusReceiver) {
        PackageInfo info = null;
        try {
            File apk = File.createTempFile("session", ".apk", RuntimeEnvironment.getApplication().getCacheDir());
            Files.write(apk.toPath(), written.toByteArray());
            info = packageManager().getPackageArchiveInfo(apk.getPath(), 0);
            apk.delete();
        } catch (IOException e) {
            // answered as an invalid APK
        }
        if (info != null) {
            shadowOf(packageManager()).installPackage(info);
            answer(statusReceiver, PackageInstaller.STATUS_SUCCESS, "INSTALL_SUCCEEDED", info.packageName);
        } else {
            answer(statusReceiver, PackageInstaller.STATUS_FAILURE_INVALID, "INSTALL_FAILED_INVALID_APK", null);
        }
    }

    /** The installer's uninstall, answered as the system does. */
    @Implements(PackageInstaller.class)
    public static class ShadowInstaller extends ShadowPackageInstaller {
        @Implementation
        @Override
        protected void uninstall(VersionedPackage versionedPackage, IntentSender statusReceiver) {
            String packageName = versionedPackage.getPackageName();
            try {
                packageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                answer(statusReceiver, PackageInstaller.STATUS_FAILURE, "DELETE_FAILED_INTERNAL_ERROR", packageName);
                return;
            }
            shadowOf(packageManager()).removePackage(packageName);
            answer(statusReceiver, PackageInstaller.STATUS_SUCCESS, "DELETE_SUCCEEDED", packageName);
        }
    }

    private static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    private static void answer(IntentSender statusReceiver, int status, String message, String packageName) {
        Intent result = new Intent()
                .putExtra(PackageInstaller.EXTRA_STATUS, status)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message)
                .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, packageName);
        try {
            statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0, result, null, null);
        } catch (IntentSender.SendIntentException e) {
            throw new IllegalStateException(e);
        }
    }
}
