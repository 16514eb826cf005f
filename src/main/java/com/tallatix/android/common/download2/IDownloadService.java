/*
 * Binder interface for the remote download service: register a callback with or without an int id,
 * and start a task described by a Bundle. Stub decodes incoming transactions onto these three
 * methods, Proxy encodes client calls, and asInterface returns the local object in-process or a
 * Proxy across processes. DownloadServiceManager calls whatever asInterface returns, passing a URL
 * hash as the id and a Bundle of string, boolean and int extras.
 */
package com.tallatix.android.common.download2;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IDownloadService extends IInterface {
    void registerCallbackWithId(IDownloadCallback cb, int id) throws RemoteException;

    void registerCallback(IDownloadCallback cb) throws RemoteException;

    void startTask(Bundle bundle) throws RemoteException;

    /**
     * <p>
     * Download service stub class.
     * </p>
     */
    public static abstract class Stub extends Binder implements IDownloadService {

        /**
         * Checked by enforceInterface on every transaction; it must match the service side's
         * descriptor exactly.
         */
        private static final String DESCRIPTOR = "com.tallatix.android.common.download.IRemoteService";
        /**
         * Codes one to three, shared by Stub and Proxy; reordering them would route calls to the
         * wrong method.
         */
        static final int TRANSACTION_registerCallbackWithId = 1;
        static final int TRANSACTION_registerCallback = 2;
        static final int TRANSACTION_startTask = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a same-process binder yields its own implementation, so calls
         * skip parceling.
         */
        public static IDownloadService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDownloadService)
                return (IDownloadService) iin;
            return new IDownloadService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallbackWithId:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder read here becomes a null callback, since asInterface returns
                    // null for it.
                    IDownloadCallback callbackWithId =
                            IDownloadCallback.Stub.asInterface(data.readStrongBinder());
                    int level = data.readInt();
                    this.registerCallbackWithId(callbackWithId, level);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    IDownloadCallback callback =
                            IDownloadCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(callback);
                    reply.writeNoException();
                    return true;
                // A leading int flags whether a Bundle follows: non-zero means present, zero means
                // null.
                case TRANSACTION_startTask:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = null;
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }

                    this.startTask(bundle);
                    reply.writeNoException();
                    // The Bundle is written back into the reply with the same presence flag, so
                    // the caller can pick up any changes the service made to it.
                    if (bundle != null) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDownloadService {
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
            public void registerCallbackWithId(IDownloadCallback callback, int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the Stub side turns back
                    // into null.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    data.writeInt(level);
                    // Flags 0 makes this a blocking two-way call; readException rethrows an
                    // exception reported by the service.
                    mRemote.transact(Stub.TRANSACTION_registerCallbackWithId, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IDownloadCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startTask(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Presence flag, then the Bundle contents, matching what Stub reads before
                    // calling startTask.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_startTask, data, reply, 0);
                    reply.readException();

                    // Reads the Bundle written back by Stub into the caller's object, so changes
                    // made by the service show up in the Bundle passed in.
                    if (0 != reply.readInt()) {
                        bundle.readFromParcel(reply);
                    }
                } finally {
                    // Both pooled parcels are recycled whatever the outcome.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
