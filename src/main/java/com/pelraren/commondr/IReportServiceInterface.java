/*
 * Defines a one-method Binder interface that hands an event to the reporter service, with a Stub
 * for the serving side and a Proxy for the calling side. A caller passes the bound IBinder to
 * Stub.asInterface and calls sendData. The Proxy writes the interface token and then the eight
 * arguments into a Parcel. The service's onTransact reads them back in the same order and calls
 * its own sendData. Both sides must keep the argument order and types identical, or values land in
 * the wrong parameters.
 */
package com.pelraren.commondr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The reporter app's service interface, in the form the AIDL compiler gives it: one call that
 * hands over an event.
 */
public interface IReportServiceInterface extends IInterface {
    void sendData(String pkgName, String data, int category, int type, int eventVersion, int strategy,
                  int sendDataStrategy, long st) throws RemoteException;

    /**
     * The service subclasses this; attachInterface in the constructor is what lets
     * queryLocalInterface return this very object to a caller in the same process.
     */
    abstract class Stub extends Binder implements IReportServiceInterface {
        private static final String DESCRIPTOR = "com.pelraren.commondr.IReportServiceInterface";
        static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in the same process is returned as is, so calls reach
         * the implementation with no Parcel. Any other binder is wrapped in a Proxy.
         */
        public static IReportServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IReportServiceInterface) {
                return (IReportServiceInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_sendData) {
                // Rejects a Parcel whose interface token is not DESCRIPTOR before any argument is
                // read.
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so these reads match the Proxy's write
                // order: two strings, five ints, then one long.
                sendData(data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt(),
                        data.readInt(), data.readInt(), data.readLong());
                reply.writeNoException();
                return true;
            }
            // Answers the framework's query for this interface's descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IReportServiceInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendData(String pkgName, String data, int category, int type, int eventVersion, int strategy,
                                 int sendDataStrategy, long st) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeString(pkgName);
                    in.writeString(data);
                    in.writeInt(category);
                    in.writeInt(type);
                    in.writeInt(eventVersion);
                    in.writeInt(strategy);
                    in.writeInt(sendDataStrategy);
                    in.writeLong(st);
                    // Flags 0 make this a blocking two-way call; readException then rethrows here
                    // any exception the service wrote into the reply.
                    remote.transact(TRANSACTION_sendData, in, out, 0);
                    out.readException();
                } finally {
                    out.recycle();
                    in.recycle();
                }
            }
        }
    }
}
