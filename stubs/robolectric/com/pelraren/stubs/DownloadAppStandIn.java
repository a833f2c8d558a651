/*
 * Runs each task on its own thread, keyed by its tag, which is parsed as ParamsBean JSON; the
 * url's file is fetched into the cache's download folder, and the listener hears start, progress
 * in percent, then finish or failure, and onAllTaskFinish once no task is left.
 */
package com.pelraren.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pelraren.com.download.DownloadConstant;
import pelraren.com.download.IDownload;
import pelraren.com.download.IDownloadRegister;
import pelraren.com.download.ParamsBean;

/**
 * Stand-in for the download app com.pelraren.vcontrol, which cannot be had. Installed as that
 * package, its bound service pelraren.com.download.DownloadService takes a task (ParamsBean JSON
 * with the file's url), downloads the file over HTTP into the app's cache and reports start,
 * progress, finish or failure through the task's IDownload; unRegisterDownload cancels a task.
 */
public final class DownloadAppStandIn extends IDownloadRegister.Stub {
    public static final String PACKAGE = "com.pelraren.vcontrol";
    public static final String SERVICE = "pelraren.com.download.DownloadService";

    private final File dir;
    private final Map<String, Thread> tasks = new ConcurrentHashMap<>();

    private DownloadAppStandIn(File dir) {
        this.dir = dir;
    }

    /** Installs the download app and makes its service bindable. */
    public static DownloadAppStandIn install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        DownloadAppStandIn standIn = new DownloadAppStandIn(new File(app.getCacheDir(), "download"));
        ComponentName service = new ComponentName(PACKAGE, SERVICE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, standIn);
        return standIn;
    }

    @Override
    public void registerDownloadListener(IDownload listener, String tag, boolean isShowUi) {
        Thread thread = new Thread(() -> download(listener, tag), "download " + tag);
        tasks.put(tag, thread);
        thread.start();
    }

    @Override
    public void unRegisterDownload(String tag) {
        Thread thread = tasks.remove(tag);
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void download(IDownload listener, String tag) {
        ParamsBean task = new Gson().fromJson(tag, ParamsBean.class);
        File file = new File(dir, new File(task.url).getName());
        try {
            listener.onStart(tag);
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
            long total = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // A cancel is noticed only after a read returns, and is then reported as the
                    // failure "cancel".
                    if (Thread.interrupted()) {
                        listener.onFailure("cancel", tag, task.title, task.packagename);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    listener.onProgress(tag, progress, task.title, String.valueOf(total), "downloading", String.valueOf(n));
                }
            }
            listener.onFinish(tag, file.getPath(), task.title, task.packagename, task.iconurl, DownloadConstant.DOWNLOAD_FINISH);
        } catch (Exception e) {
            try {
                listener.onFailure("downFail", tag, task.title, task.packagename);
            } catch (RemoteException ignored) {
                // the listener is gone
            }
        } finally {
            tasks.remove(tag);
        }
        try {
            if (tasks.isEmpty()) {
                listener.onAllTaskFinish();
            }
        } catch (RemoteException ignored) {
            // the listener is gone
        }
    }
}
