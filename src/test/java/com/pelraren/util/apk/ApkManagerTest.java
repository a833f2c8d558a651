/*
 * Robolectric tests of APK install and uninstall through PackageInstaller. Every answer is
 * captured by a listener as a text line of the form "ok package code" or "error package message
 * code", and the assertions compare those lines. Answers for real installs arrive asynchronously:
 * the answer helper polls for the next line, and the concurrent test waits on the installer
 * helper's static executor. Empty paths, missing packages and missing files are checked as error
 * lines with code -1.
 */
package com.pelraren.util.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import com.pelraren.util.apk.p.PackageInstallerAndroidPUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** An APK installs and uninstalls through PackageInstaller, reporting its package; a failure its code. */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The list is copy-on-write so that answers appended from another thread can be read safely by
     * the test thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final ApkControlListener listener = listenerInto(results);

    /** A listener that writes each answer into the list. */
    private static ApkControlListener listenerInto(List<String> answers) {
        return new ApkControlListener() {
            @Override
            public void onSuccess(String packageName, int code) {
                answers.add("ok " + packageName + " " + code);
            }

            @Override
            public void onError(String packageName, String msg, int code) {
                answers.add("error " + packageName + " " + msg + " " + code);
            }
        };
    }

    /** Runs the request and waits for the installer's answer. */
    private String answer(Runnable request) throws Exception {
        // Records the list size before the request, so that index before is exactly the next
        // answer.
        int before = results.size();
        request.run();
        // Polls up to 250 times with 20 ms sleeps, about 5 s, draining the looper each time. If no
        // answer came, results.get(before) throws IndexOutOfBoundsException.
        for (int i = 0; i < 250 && results.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(before);
    }

    private String install(byte[] apk) throws Exception {
        // Each call overwrites the same demo.apk in the cache directory.
        File file = new File(app.getCacheDir(), "demo.apk");
        Files.write(file.toPath(), apk);
        return answer(() -> ApkManager.INSTANCE.install(app, file.getPath(), listener));
    }

    @Test
    public void anApkInstallsAndUninstallsUnderItsPackageAndAnArchiveWithoutAManifestFails() throws Exception {
        try (InputStream demo = getClass().getResourceAsStream("/demo.apk")) {
            assertEquals("ok com.example.demo 0", install(demo.readAllBytes()));
        }
        assertEquals("ok com.example.demo 0", answer(() -> ApkManager.INSTANCE.uninstall(app, "com.example.demo", listener)));

        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        // A zip whose only entry is classes.dex has no manifest, and it must fail as an invalid
        // APK with a null package name.
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        assertEquals("error null INSTALL_FAILED_INVALID_APK " + PackageInstaller.STATUS_FAILURE_INVALID, install(archive.toByteArray()));

        // nothing to install, and the uninstalled package is gone
        ApkManager.INSTANCE.install(app, "", listener);
        ApkManager.INSTANCE.uninstall(app, "com.example.demo", listener);
        assertEquals(List.of("error null path is empty -1", "error com.example.demo packageName is not install -1"),
                results.subList(3, 5));
    }

    @Test
    public void requestsInFlightTogetherEachHearTheirOwnResultAndAMissingApkIsReported() throws Exception {
        List<String> second = new CopyOnWriteArrayList<>();
        File apk = new File(app.getCacheDir(), "demo.apk");
        try (InputStream demo = getClass().getResourceAsStream("/demo.apk")) {
            Files.write(apk.toPath(), demo.readAllBytes());
        }
        File archive = new File(app.getCacheDir(), "empty.apk");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(archive.toPath()))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        // Two installs are started back to back, each with its own listener, so each listener
        // should receive only its own result.
        ApkManager.INSTANCE.install(app, apk.getPath(), listener);
        ApkManager.INSTANCE.install(app, archive.getPath(), listenerInto(second));
        // Submits an empty task to the installer helper's static executor and blocks until it
        // finishes. The main looper is then drained before both lists are read.
        ReflectionHelpers.<ExecutorService>getStaticField(PackageInstallerAndroidPUtils.class, "mExecutorService").submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok com.example.demo 0"), results);
        assertEquals(List.of("error null INSTALL_FAILED_INVALID_APK " + PackageInstaller.STATUS_FAILURE_INVALID), second);

        String missing = answer(() -> ApkManager.INSTANCE.install(app, new File(app.getCacheDir(), "missing.apk").getPath(), listener));
        // For a missing file, the error message starts with "error:" and the code is -1. Only the
        // prefix and suffix are checked.
        assertTrue(missing, missing.startsWith("error null error:") && missing.endsWith(" -1"));
    }
}
