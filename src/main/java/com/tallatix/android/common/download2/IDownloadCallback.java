/*
 * Binder interface that carries download status and percent callbacks between processes. Stub is
 * the receiving side: an implementation extends it, and onTransact unpacks incoming parcels into
 * onStatusChanged or onPercentChanged. Proxy is the sending side: each call writes the interface
 * token and one int, transacts as a blocking two-way call and rethrows any exception the receiver
 * reported. asInterface picks between them, so same-process callers get the object itself and
 * others get a Proxy.
 */
package com.tallatix.android.common.download2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadCallback extends IInterface {
    /**
     * Status changed.
     *
     * @param level
     * @throws RemoteException
     */
    void onStatusChanged(int level) throws RemoteException;

    /**
     * Percent changed.
     *
     * @param level
     * @throws RemoteException
     */
    void onPercentChanged(int level) throws RemoteException;

    /**
     * <p>
     * Download service callback stub class.
     * </p>
     */
    public static abstract class Stub extends Binder implements IDownloadCallback {

        /**
         * Written by Proxy and checked by Stub; both ends must use this exact string or
         * enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR =
                "com.tallatix.android.common.download.IRemoteServiceCallback";
        /**
         * Transaction codes shared by Stub and Proxy; changing either value breaks calls from the
         * other process.
         */
        static final int TRANSACTION_onStatusChanged = 1;
        static final int TRANSACTION_onPercentChanged = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and a Proxy otherwise.
         */
        public static IDownloadCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDownloadCallback)
                return (IDownloadCallback) iin;
            return new IDownloadCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so the binder can report which
                // interface it implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStatusChanged:
                    // Rejects parcels whose token does not match before reading the argument.
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    this.onStatusChanged(status);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPercentChanged:
                    data.enforceInterface(DESCRIPTOR);
                    int percent = data.readInt();
                    this.onPercentChanged(percent);
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDownloadCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onStatusChanged(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Write order, token then int, must mirror what Stub.onTransact reads.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_onStatusChanged, data, reply, 0);
                    reply.readException();

                } finally {
                    // Pooled parcels are returned in finally even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPercentChanged(int percent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(percent);
                    mRemote.transact(Stub.TRANSACTION_onPercentChanged, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
