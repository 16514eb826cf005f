/*
 * Binder interface that reports progress as a reader character offset across processes, in the
 * usual Android stub and proxy form. A holder of an IBinder calls Stub.asInterface, which returns
 * the local object in the same process and a Proxy otherwise. The Proxy packs onProgress into a
 * transaction, and the receiving Stub unpacks it in onTransact and calls the implementation's
 * onProgress.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TtsCallback
        extends IInterface {

    void onProgress(int readerCharOffset)
            throws RemoteException;

    abstract class Stub extends Binder implements TtsCallback {

        private static final String DESCRIPTOR = "com.tallatix.android.view.reader.view.animation.upanddown.ITtsCallback";
        static final int TRANSACTION_onProgress = 1;

        public Stub() {
            attachInterface(this, "com.tallatix.android.view.reader.view.animation.upanddown.ITtsCallback");
        }

        /**
         * A null binder yields null; the local-interface check skips the Binder round trip when
         * caller and implementation share a process.
         */
        public static TtsCallback asInterface(IBinder ibinder) {
            if (ibinder == null) {
                return null;
            }
            IInterface iinterface = ibinder.queryLocalInterface("com.tallatix.android.view.reader.view.animation.upanddown.ITtsCallback");
            if (iinterface != null && (iinterface instanceof TtsCallback)) {
                return (TtsCallback) iinterface;
            } else {
                return new Proxy(ibinder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int flags)
                throws RemoteException {
            switch (i) {
                default:
                    return super.onTransact(i, parcel, parcel1, flags);

                // Answers the interface descriptor query with the descriptor string.
                case 1598968902:
                    parcel1.writeString("com.tallatix.android.view.reader.view.animation.upanddown.ITtsCallback");
                    return true;

                // The code must equal the one Proxy sends, and arguments are read in the order
                // they were written.
                case 1:
                    // enforceInterface rejects a parcel whose token differs from the descriptor
                    // written by the Proxy.
                    parcel.enforceInterface("com.tallatix.android.view.reader.view.animation.upanddown.ITtsCallback");
                    onProgress(parcel.readInt());
                    parcel1.writeNoException();
                    return true;
            }
        }

        private static class Proxy implements TtsCallback {

            private IBinder remote;

            Proxy(IBinder remote1) {
                remote = remote1;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return "com.tallatix.android.view.reader.view.animation.upanddown.ITtsCallback";
            }

            @Override
            public void onProgress(int readerCharOffset)
                    throws RemoteException {
                // The call waits for the reply because flags are 0; readException rethrows
                // anything the receiver wrote, and both parcels are recycled in finally even when
                // transact throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.tallatix.android.view.reader.view.animation.upanddown.ITtsCallback");
                    parcel.writeInt(readerCharOffset);
                    remote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }

    }

}
