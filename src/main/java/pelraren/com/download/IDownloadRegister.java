/*
 * Binder interface for registering and unregistering a download listener across processes. Stub is
 * the receiving side: onTransact unpacks the parcel by transaction code and calls the matching
 * abstract method. Proxy is the calling side: it packs the arguments in the same order, transacts,
 * and rethrows any error the remote wrote back. asInterface returns the local stub when the binder
 * lives in the same process and wraps a Proxy otherwise. Default is a no-op, and setDefaultImpl
 * can install an instance as a fallback for transactions the remote does not handle.
 */
package pelraren.com.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IDownloadRegister extends IInterface {
    /**
     * Default implementation for IDownloadRegister.
     */
    public static class Default implements IDownloadRegister {
        @Override
        public void registerDownloadListener(IDownload downloadListener, String tag, boolean isShowUi) throws android.os.RemoteException {
        }

        @Override
        public void unRegisterDownload(String tag) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IDownloadRegister {
        /**
         * Both sides must use this exact string. The proxy writes it as the interface token, and
         * enforceInterface throws SecurityException when it does not match.
         */
        private static final java.lang.String DESCRIPTOR = "pelraren.com.download.IDownloadRegister";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Lets queryLocalInterface in the same process return this object itself instead of a
            // proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an pelraren.com.download.IDownloadRegister interface,
         * generating a proxy if needed.
         */
        public static IDownloadRegister asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDownloadRegister))) {
                return ((IDownloadRegister) iin);
            }
            // The binder is remote, so calls go through a Proxy that packs them into parcels.
            return new IDownloadRegister.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads in the order the proxy writes: binder, string, then an int in which any
                // nonzero value means true.
                case TRANSACTION_registerDownloadListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IDownload _arg0;
                    _arg0 = IDownload.Stub.asInterface(data.readStrongBinder());
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    this.registerDownloadListener(_arg0, _arg1, _arg2);
                    // Signals success to the proxy's readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.unRegisterDownload(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IDownloadRegister {
            /**
             * Static and shared by all proxies, and set at most once through setDefaultImpl.
             */
            public static IDownloadRegister sDefaultImpl;
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerDownloadListener(IDownload downloadListener, String tag, boolean isShowUi) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((downloadListener != null)) ? (downloadListener.asBinder()) : (null)));
                    _data.writeString(tag);
                    _data.writeInt(((isShowUi) ? (1) : (0)));
                    // Flag 0 makes the call synchronous, so the reply is read only after the
                    // remote returns. transact returns false when the remote does not handle the
                    // code, and then the default implementation runs if one is set.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerDownloadListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerDownloadListener(downloadListener, tag, isShowUi);
                        return;
                    }
                    // Rethrows any exception the remote wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycled in finally, so the parcels return to the pool even when the call
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterDownload(String tag) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unRegisterDownload, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().unRegisterDownload(tag);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and both sides must number the methods
         * the same way.
         */
        static final int TRANSACTION_registerDownloadListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unRegisterDownload = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * The first non-null value wins: setting A returns true, and setting B afterwards returns
         * false and keeps A.
         */
        public static boolean setDefaultImpl(IDownloadRegister impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IDownloadRegister getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    void registerDownloadListener(IDownload downloadListener, String tag, boolean isShowUi) throws android.os.RemoteException;

    void unRegisterDownload(String tag) throws android.os.RemoteException;
}
