/*
 * Installs and uninstalls apps through the platform PackageInstaller and reports each outcome to
 * an ApkControlListener by way of an ApkManagerReceiver. Both paths get an action from
 * ApkManagerReceiver.getIntentFilter, register the receiver for it as not exported, wrap a
 * matching Intent in a mutable PendingIntent and hand its IntentSender to the installer, which
 * fires the result broadcast later. Uninstall runs on the calling thread. Install copies the APK
 * into a session on one shared worker thread, so installs from any caller run one at a time in the
 * order they were submitted.
 */
package com.pelraren.util.apk.p;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.VersionedPackage;
import android.util.Log;

import com.pelraren.util.apk.ApkControlListener;
import com.pelraren.util.apk.receiver.ApkManagerReceiver;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PackageInstallerAndroidPUtils {

    /**
     * One worker thread shared by every install call. Tasks wait in its queue, so two install
     * sessions are never being written at the same moment.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
    private static final String TAG = "PackageInstallerAndroid";

    public static void uninstall(Context context, String packageName, ApkControlListener listener) {
        ApkManagerReceiver registeredReceiver = null;
        try {
            ApkManagerReceiver apkManagerReceiver = new ApkManagerReceiver();
            apkManagerReceiver.setListener(listener);
            // The receiver is registered before the uninstall starts so the result broadcast
            // cannot arrive before anyone listens. Its action names the package, so it hears only
            // this uninstall's result.
            IntentFilter filter = ApkManagerReceiver.getIntentFilter(packageName);
            context.registerReceiver(apkManagerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            // Set only after registerReceiver succeeds, so the catch block unregisters only a
            // receiver that was really registered. Unregistering one that never was would throw
            // inside the error path.
            registeredReceiver = apkManagerReceiver;
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            Intent intent = new Intent(filter.getAction(0));
            // Limiting the Intent to this app's own package keeps the result broadcast inside the
            // app, which fits the not-exported registration above.
            intent.setPackage(context.getPackageName());
            // FLAG_MUTABLE lets the installer add its status extras to the Intent when it fires
            // the result.
            PendingIntent pi = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_MUTABLE);
            // -1 is PackageManager.VERSION_CODE_HIGHEST, so the uninstall targets whichever
            // version is installed. The call returns at once, and the outcome arrives later
            // through the registered receiver.
            packageInstaller.uninstall(new VersionedPackage(packageName, -1), pi.getIntentSender());
        } catch (Throwable e) {
            // On any failure the stack trace is printed and the listener is told.
            e.printStackTrace();
            if (listener != null) {
                listener.onError(packageName, "error:" + e.getMessage(), -1);
            }
            if (registeredReceiver != null) {
                context.unregisterReceiver(registeredReceiver);
            }
        }
    }

    /**
     * Returns at once. The work is queued, and errors inside the task reach the listener, not the
     * caller, despite the throws clause.
     */
    public static void install(Context context, final String path, final ApkControlListener listener) throws Exception {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                Log.d(TAG, "install: path:" + path);
                PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
                // MODE_FULL_INSTALL makes the session carry a complete APK that replaces the whole
                // package, rather than a split added to an existing install.
                PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                PackageInstaller.Session session = null;
                OutputStream out = null;
                FileInputStream fis = null;
                try {
                    int sessionId = packageInstaller.createSession(params);
                    session = packageInstaller.openSession(sessionId);
                    // Opens a write stream named after the file, starting at offset 0. A length of
                    // -1 tells the session the size is unknown, so it takes whatever bytes are
                    // written.
                    out = session.openWrite(file.getName(), 0, -1);
                    Log.d(TAG, "install: file.getName():" + file.getName());
                    fis = new FileInputStream(file);
                    int c;
                    byte[] buffer = new byte[4096];
                    // Copies 4096 bytes at a time until read returns -1 at end of file. For
                    // example, a 10,000-byte APK takes three reads of 4096, 4096 and 1808 bytes.
                    while ((c = fis.read(buffer)) > 0) {
                        out.write(buffer, 0, c);
                    }
                    // The streams are closed here so that every byte has reached the session
                    // before commit seals it.
                    fis.close();
                    out.flush();
                    out.close();
                    // The receiver is registered only after the APK is fully written, just before
                    // commit, so it is in place before the result can arrive. Its action names the
                    // session, so it hears only this install's result.
                    ApkManagerReceiver apkManagerReceiver = new ApkManagerReceiver();
                    apkManagerReceiver.setListener(listener);
                    IntentFilter filter = ApkManagerReceiver.getIntentFilter(String.valueOf(sessionId));
                    context.registerReceiver(apkManagerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    Intent intent = new Intent(filter.getAction(0));
                    intent.setPackage(context.getPackageName());
                    PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
                    // Commit returns at once and the result comes later as the broadcast. After
                    // commit the session is sealed, and close only drops this process's handle to
                    // it.
                    session.commit(pi.getIntentSender());
                    session.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // The listener gets null as the package name here, because this task knows
                        // only the file path.
                        listener.onError(null, "error:" + e.getMessage(), -1);
                    }
                    // Streams still open after a mid-copy failure are closed before abandon, which
                    // discards the partly written session.
                    closeQuietly(fis);
                    closeQuietly(out);
                    if (session != null) {
                        session.abandon();
                    }
                }
            }
        });
    }

    /**
     * Closes a stream, ignoring null and swallowing any IOException, so cleanup on a failure path
     * cannot throw and skip the abandon that follows.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
