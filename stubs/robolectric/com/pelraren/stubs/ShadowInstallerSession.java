package com.pelraren.stubs;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

/**
 * Stand-in for the system's package installer behind a PackageInstaller session, which this host
 * does not have (Robolectric's own session answers every commit with an empty intent). It keeps
 * what the app writes and answers the commit as the system does, through the status receiver:
 * STATUS_SUCCESS for an APK (a zip archive), else STATUS_FAILURE_INVALID. Nothing is installed.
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
        byte[] apk = written.toByteArray();
        boolean zip = apk.length >= 4 && apk[0] == 'P' && apk[1] == 'K' && apk[2] == 3 && apk[3] == 4;
        Intent result = new Intent()
                .putExtra(PackageInstaller.EXTRA_STATUS, zip ? PackageInstaller.STATUS_SUCCESS : PackageInstaller.STATUS_FAILURE_INVALID)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, zip ? "INSTALL_SUCCEEDED" : "INSTALL_FAILED_INVALID_APK");
        try {
            statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0, result, null, null);
        } catch (IntentSender.SendIntentException e) {
            throw new IllegalStateException(e);
        }
    }
}
