package com.pelraren.util.apk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L10: an install through PackageInstaller reports success to the listener, a failure its code. */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final ApkControlListener listener = new ApkControlListener() {
        @Override
        public void onSuccess(String packageName, int code) {
            results.add("ok " + code);
        }

        @Override
        public void onError(String packageName, String msg, int code) {
            results.add("error " + packageName + " " + msg + " " + code);
        }
    };

    /** Installs the bytes as an APK and waits for the installer's answer. */
    private String install(byte[] apk) throws Exception {
        File file = new File(app.getCacheDir(), "demo.apk");
        Files.write(file.toPath(), apk);
        int before = results.size();
        ApkManager.INSTANCE.install(app, file.getPath(), listener);
        for (int i = 0; i < 250 && results.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(before);
    }

    @Test
    public void anInstallReportsSuccessAndAFailureItsCode() throws Exception {
        assertEquals("ok 0", install(new byte[] {'P', 'K', 3, 4, 0}));
        assertEquals("error null INSTALL_FAILED_INVALID_APK " + PackageInstaller.STATUS_FAILURE_INVALID, install(new byte[] {1, 2, 3}));

        // nothing to install or uninstall
        ApkManager.INSTANCE.install(app, "", listener);
        ApkManager.INSTANCE.uninstall(app, "com.example.absent", listener);
        assertEquals(List.of("error null path is empty -1", "error com.example.absent packageName is not install -1"),
                results.subList(2, 4));
    }
}
