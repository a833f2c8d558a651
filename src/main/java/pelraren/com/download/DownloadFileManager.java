/*
 * Singleton client that binds through AIDL to a download service in another package. It hands each
 * download task over together with a listener and relays the service's callbacks to that listener.
 * bindRemoteService must come first. Until onServiceConnected supplies the binder, downloadFile
 * stores tasks in mCacheTaskMap, and downloadCacheTask sends them once connected.
 * mBindServiceState decides whether a task is queued or fails at once, and unbindRemoteService
 * resets all shared state. The two broadcast methods reach the same package without binding.
 */
package pelraren.com.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Set;

/**
 * 下载管理实例化对象
 */

public class DownloadFileManager {

    /**
     * Used as the failure tag in onFailure whenever a task cannot be handed to the service.
     */
    public static final String DOWNLOAD_APP_FAIL = " download app Fail ";
    private static final String TAG = "DownloadManager";
    private static final Object LOCK_OBJECT = new Object();
    private static final String BIND_SERVICE = "pelraren.com.download.DownloadService";
    public static final String DOWNLOAD_FILE_ACTION = "com.pelraren.voicedownfile";
    private static DownloadFileManager instance;

    /**
     * 未初始化绑定服务
     */
    private static final int START_BIND_SERVICE_STATE = 0;
    /**
     * 绑定服务成功
     */
    private static final int BIND_SUCCESS_SERVICE_STATE = 1;
    /**
     * 绑定服务失败
     */
    private static final int BIND_FAIL_SERVICE_STATE = 2;

    /**
     * 未绑定服务
     */
    private static final int UNBIND_SERVICE_STATE = 3;
    /**
     * Goes to START on bind, SUCCESS on connect, FAIL when the bind is refused or the service
     * disconnects, and UNBIND on unbind.
     */
    private int mBindServiceState = UNBIND_SERVICE_STATE;
    private IDownloadRegister mIDownloadRegister;
    /**
     * Holds what bindService returned and guards the unbindService call.
     */
    private boolean bindServiceState = false;
    /**
     * Maps each task string to a one-entry map of isShowUi to listener. Queuing the same task
     * again replaces the earlier entry, so only the last listener is kept.
     */
    private HashMap<String, HashMap<Boolean, DownloadFileListener>> mCacheTaskMap;
    private static final String BIND_SERVICE_PACKAGE = "com.pelraren.vcontrol";

    private DownloadFileManager() {
        mCacheTaskMap = new HashMap<>();
    }

    /**
     * Creates the instance lazily under LOCK_OBJECT, so concurrent first calls share one object.
     */
    public static DownloadFileManager getInstance() {
        synchronized (LOCK_OBJECT) {
            if (instance == null) {
                instance = new DownloadFileManager();
            }
            return instance;
        }
    }

    /**
     * True only between onServiceConnected and the next disconnect, bind or unbind.
     */
    public boolean hadBindService() {
        return BIND_SUCCESS_SERVICE_STATE == mBindServiceState;
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                Log.d(TAG, "  >>>>> AIDL onServiceConnected");
                mBindServiceState = BIND_SUCCESS_SERVICE_STATE;
                // The binder is set before the flush because downloadCacheTask does nothing while
                // mIDownloadRegister is null.
                mIDownloadRegister = IDownloadRegister.Stub.asInterface(service);
                downloadCacheTask();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "  >>>>> AIDL onServiceDisconnected");
            // From here on, downloadFile fails new tasks at once until the service is bound again.
            mBindServiceState = BIND_FAIL_SERVICE_STATE;
            mIDownloadRegister = null;
        }
    };

    /**
     * Synchronized like downloadFile, so no task can be queued while the cache is being sent.
     */
    private synchronized void downloadCacheTask() {
        try {
            if (mIDownloadRegister != null && mCacheTaskMap.size() > 0) {
                Log.d(TAG, "  >>>>> AIDL downloadCacheTask  ");
                Set<String> keySet = mCacheTaskMap.keySet();
                for (String key : keySet) {
                    HashMap<Boolean, DownloadFileListener> values = mCacheTaskMap.get(key);
                    Log.d(TAG, "  >>>>> AIDL downloadCacheTask for mCacheTaskMap  key:  " + key);
                    if (values != null) {
                        Set<Boolean> booleanSet = values.keySet();
                        for (Boolean is : booleanSet) {
                            // startDownloadTask catches its own errors, so one failing task
                            // reports onFailure and the loop goes on.
                            startDownloadTask(values.get(is), key, is);
                        }
                    }
                }
                // Cleared only after the loop, because removing entries during iteration would
                // throw ConcurrentModificationException.
                mCacheTaskMap.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定远程服务
     */
    public synchronized void bindRemoteService(Context context) {
        try {
            Log.d(TAG, "  >>>>> AIDL bindRemoteService");
            if (context != null) {
                // Tasks queued by an earlier bind attempt are dropped here, and their listeners
                // get no callback.
                mCacheTaskMap.clear();
                // Set before bindService, which connects asynchronously, so tasks arriving in the
                // meantime are queued.
                mBindServiceState = START_BIND_SERVICE_STATE;
                Intent service = new Intent();
                service.setComponent(new ComponentName(BIND_SERVICE_PACKAGE, BIND_SERVICE));
                bindServiceState = context.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
                if (!bindServiceState) {
                    // bindService returned false, so the service could not be bound and later
                    // tasks fail at once.
                    mBindServiceState = BIND_FAIL_SERVICE_STATE;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载单个文件
     */
    public synchronized void downloadFile(DownloadFileListener downloadListener, String task, boolean isShowUi) {
        Log.d(TAG, "  >>>>> AIDL downloadFile downloadListener: " + downloadListener + "  task: " + task + "  isShowUi: " + isShowUi + "  mIDownloadRegister: " + mIDownloadRegister + " mBindServiceState: " + mBindServiceState);
        if (mIDownloadRegister != null) {
            try {
                startDownloadTask(downloadListener, task, isShowUi);
            } catch (Throwable e) {
                Log.e(TAG, ">>>>>>>>>>> FAIL VControl download task: " + e.getMessage());
            }
        } else {
            try {
                // In this branch the binder is null, so a task is queued only while a bind is
                // pending. In the UNBIND or FAIL state the listener gets onFailure right away,
                // with DOWNLOAD_APP_FAIL as the tag.
                if (getCacheTaskCondition()) {
                    HashMap<Boolean, DownloadFileListener> keyValue = new HashMap<>();
                    keyValue.put(isShowUi, downloadListener);
                    mCacheTaskMap.put(task, keyValue);
                } else {
                    downloadFail(downloadListener, task, DOWNLOAD_APP_FAIL, "", "");
                }
            } catch (Throwable exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 语音助手广播下载应用
     */
    public void sendDownloadAppBroadCast(Context context, String task, boolean isShowUi) {
        try {
            Log.e(TAG, ">>>>>>>>>>>   sendDownloadAppBroadCast task: " + task + "  isShowUi:  " + isShowUi+ "  context: " + context);
            if (context != null) {
                Intent intent = new Intent(DOWNLOAD_FILE_ACTION);
                ParamsBean bean = null;
                try {
                    bean = new Gson().fromJson(task, ParamsBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                Log.e(TAG, ">>>>>>>>>>>   sendDownloadAppBroadCast bean: " + bean);
                if (bean != null) {
                    intent.putExtra("voiceinfo", task);
                } else {
                    intent.putExtra("packageName", task);
                }
                intent.putExtra("isShowUi", isShowUi);
                // Limits delivery to the service's package. FLAG_INCLUDE_STOPPED_PACKAGES lets the
                // broadcast reach it even while that package is stopped.
                intent.setPackage(BIND_SERVICE_PACKAGE);
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.sendBroadcast(intent);
                Log.e(TAG, ">>>>>>>>>>>   sendDownloadAppBroadCast success: ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 语音助手广播下载应用
     */
    public void sendDownloadAppBroadCast(Context context, String task, boolean isShowUi ,Intent intent) {
        try {
            Log.e(TAG, ">>>>>>>>>>>   sendDownloadAppBroadCast task: " + task + "  isShowUi:  " + isShowUi+ "  context: " + context);
            if (context == null){
                return;
            }

            if (intent == null) {
                intent = new Intent(DOWNLOAD_FILE_ACTION);
            }else {
                intent.setAction(DOWNLOAD_FILE_ACTION);
            }
            ParamsBean bean = null;
            try {
                bean = new Gson().fromJson(task, ParamsBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            Log.e(TAG, ">>>>>>>>>>>   sendDownloadAppBroadCast bean: " + bean);
            if (bean != null) {
                intent.putExtra("voiceinfo", task);
            } else {
                intent.putExtra("packageName", task);
            }
            intent.putExtra("isShowUi", isShowUi);
            intent.setPackage(BIND_SERVICE_PACKAGE);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.sendBroadcast(intent);
            Log.e(TAG, ">>>>>>>>>>>   sendDownloadAppBroadCast success: ");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True while a bind is pending, or when the service is connected with a binder.
     */
    private boolean getCacheTaskCondition() {
        return START_BIND_SERVICE_STATE == mBindServiceState || (BIND_SUCCESS_SERVICE_STATE == mBindServiceState && mIDownloadRegister != null);
    }

    /**
     * Registers a new IDownload.Stub per call that wraps this listener. Each remote callback is
     * forwarded only if the listener is not null.
     */
    private synchronized void startDownloadTask(final DownloadFileListener downloadFileListener, String task, boolean isShowUi) {
        try {
            mIDownloadRegister.registerDownloadListener(new IDownload.Stub() {
                @Override
                public void onStart(String tag) throws RemoteException {
                    Log.e(TAG, ">>>>>>>>>>>  onStart: tag" + tag + "  downloadListener: " + downloadFileListener);
                    if (downloadFileListener != null) {
                        downloadFileListener.onStart(tag);
                    }
                }

                @Override
                public void onProgress(String tag, int i, String title, String total, String downloadInfo, String speed) throws RemoteException {
                    if (downloadFileListener != null) {
                        downloadFileListener.onProgress(tag, i, title, total, downloadInfo, speed);
                    }
                }

                @Override
                public void onFinish(String tag, String path, String title, String packageName, String imgUrlPath, int installCode) throws RemoteException {
                    if (downloadFileListener != null) {
                        downloadFileListener.onFinish(tag, path, title, packageName, imgUrlPath, installCode);
                    }
                }

                @Override
                public void onFailure(String tag, String path, String title, String packageName) throws RemoteException {
                    // Keeps the remote order: the path becomes the task argument, so the listener
                    // sees onFailure(tag, path, title, packageName) as sent.
                    downloadFail(downloadFileListener, path, tag, title, packageName);
                }

                @Override
                public void onAllTaskFinish() throws RemoteException {
                    if (downloadFileListener != null) {
                        downloadFileListener.onAllTaskFinish();
                    }
                }
            }, task, isShowUi);
        } catch (Throwable e) {
            e.printStackTrace();
            // Covers a RemoteException, a dead binder and a null register. The task string is
            // passed in the path slot, with empty title and package name.
            downloadFail(downloadFileListener, task, DOWNLOAD_APP_FAIL, "", "");
            Log.d(TAG, "  >>>>> AIDL unbindRemoteService");
        }
    }

    /**
     * Maps its arguments to onFailure(tag, task, title, packageName). Errors thrown by the
     * listener are swallowed, so a failure report never breaks the caller.
     */
    private void downloadFail(DownloadFileListener downloadFileListener, String task, String tag, String title, String packageName) {
        if (downloadFileListener != null) {
            try {
                downloadFileListener.onFailure(tag, task, title, packageName);
            } catch (Throwable ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * 解绑远程服务
     */

    public synchronized void unbindRemoteService(Context context) {
        Log.d(TAG, "  >>>>> AIDL unbindRemoteService");
        if (context != null && mServiceConnection != null) {
            try {
                // State is reset before unbinding, so downloadFile called right after this fails
                // at once instead of queuing.
                mBindServiceState = UNBIND_SERVICE_STATE;
                mIDownloadRegister = null;
                mCacheTaskMap.clear();
                if (bindServiceState) {
                    // Android throws IllegalArgumentException when unbinding a connection that was
                    // never bound, hence the guard on bindService's result.
                    context.unbindService(mServiceConnection);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Log.d(TAG, "  >>>>> AIDL unbindRemoteService FAIL");
            }
        }
    }
}
