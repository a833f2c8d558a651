/*
 * Carries the download callbacks across processes through binder transactions. A caller holding a
 * remote binder gets a Proxy from asInterface; each Proxy method writes the interface token and
 * its arguments into a Parcel and transacts with that method's code. The receiving Stub's
 * onTransact checks the token, reads the arguments back in the same order and calls the
 * implementation. Both sides must agree on codes and on each method's argument order and types, as
 * Parcel values carry no labels. Each call blocks until the reply arrives and rethrows any
 * exception written into it.
 */
package pelraren.com.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the download app for one task, in the shape aidl generates (as IDownloadRegister):
 * start, progress, finish, failure and the end of all tasks.
 */
public interface IDownload extends IInterface {

    /**
     * Receivers extend this; attaching itself under DESCRIPTOR lets asInterface return the object
     * directly when caller and receiver share a process.
     */
    abstract class Stub extends Binder implements IDownload {
        private static final String DESCRIPTOR = "pelraren.com.download.IDownload";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION; onTransact's range check depends on
         * onAllTaskFinish holding the highest one.
         */
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onAllTaskFinish = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local object when in this process, else a Proxy over the binder. */
        public static IDownload asInterface(IBinder obj) {
            // A null binder gives null rather than a Proxy.
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder is a local object attached under this descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDownload) {
                return (IDownload) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Descriptor queries are answered before the interface token check below, because they
            // carry no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's default handling.
            if (code < TRANSACTION_onStart || code > TRANSACTION_onAllTaskFinish) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller wrote a different token, so a mismatched
            // interface fails before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            // the reads follow Proxy's writes
            switch (code) {
                case TRANSACTION_onStart:
                    onStart(data.readString());
                    break;
                case TRANSACTION_onProgress:
                    onProgress(data.readString(), data.readInt(), data.readString(), data.readString(),
                            data.readString(), data.readString());
                    break;
                case TRANSACTION_onFinish:
                    onFinish(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readInt());
                    break;
                case TRANSACTION_onFailure:
                    onFailure(data.readString(), data.readString(), data.readString(), data.readString());
                    break;
                // Reached only by TRANSACTION_onAllTaskFinish, since the range check above has
                // already filtered out every other code.
                default:
                    onAllTaskFinish();
                    break;
            }
            // Writes the no-exception marker that readException in Proxy.call expects to find.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IDownload {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Flags 0 makes the transaction two-way, so this blocks until the remote side returns
             * and then rethrows any exception in the reply; both parcels are recycled even on
             * failure, so data must not be used after this call.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private static Parcel obtain() {
                Parcel data = Parcel.obtain();
                // Every request begins with the token that Stub.onTransact enforces.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onStart(String tag) throws RemoteException {
                Parcel data = obtain();
                data.writeString(tag);
                call(TRANSACTION_onStart, data);
            }

            @Override
            public void onProgress(String tag, int progress, String title, String total, String downloadInfo, String speed) throws RemoteException {
                Parcel data = obtain();
                // This order is what onTransact's onProgress case reads back: tag, the progress
                // int, then four strings.
                data.writeString(tag);
                data.writeInt(progress);
                data.writeString(title);
                data.writeString(total);
                data.writeString(downloadInfo);
                data.writeString(speed);
                call(TRANSACTION_onProgress, data);
            }

            @Override
            public void onFinish(String tag, String path, String title, String packageName, String imgUrlPath, int installCode) throws RemoteException {
                Parcel data = obtain();
                data.writeString(tag);
                data.writeString(path);
                data.writeString(title);
                data.writeString(packageName);
                data.writeString(imgUrlPath);
                // installCode goes last, matching the final readInt in the onFinish case.
                data.writeInt(installCode);
                call(TRANSACTION_onFinish, data);
            }

            @Override
            public void onFailure(String tag, String path, String title, String packageName) throws RemoteException {
                Parcel data = obtain();
                data.writeString(tag);
                data.writeString(path);
                data.writeString(title);
                data.writeString(packageName);
                call(TRANSACTION_onFailure, data);
            }

            @Override
            public void onAllTaskFinish() throws RemoteException {
                // Sends only the token, as onAllTaskFinish takes no arguments.
                call(TRANSACTION_onAllTaskFinish, obtain());
            }
        }
    }

    void onStart(String tag) throws RemoteException;

    void onProgress(String tag, int progress, String title, String total, String downloadInfo, String speed) throws RemoteException;

    void onFinish(String tag, String path, String title, String packageName, String imgUrlPath, int installCode) throws RemoteException;

    void onFailure(String tag, String path, String title, String packageName) throws RemoteException;

    void onAllTaskFinish() throws RemoteException;
}
