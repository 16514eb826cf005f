/*
 * Defines a cross-process reader service and the Binder plumbing that carries its calls. The
 * service loads chapters, updates the book, keeps TtsCallback listeners, and answers questions
 * about lines, positions, chapter lengths and page count. A client passes a binder to asInterface
 * and gets back either the local stub itself or a Proxy. Each Proxy method writes the interface
 * token, then its arguments in a fixed order, and calls transact with the method's numbered code.
 * On the service side, onTransact switches on that code, reads the arguments back in the same
 * order and calls the abstract method a subclass supplies. It then writes an exception status
 * followed by any result, so writer and reader must always agree on the order of fields.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tallatix.android.model.BookSettingInfo;

import java.util.List;

/**
 * Binder interface for the reader service; every call may throw RemoteException when the remote
 * process dies or the transaction fails.
 */
public interface IReaderService extends IInterface {
    /**
     * Null is allowed: the proxy sends only a 0 flag and the implementation receives null.
     */
    void loadChapter(Chapter chapter) throws RemoteException;

    void updateBook(Book book) throws RemoteException;

    /**
     * Only callback.asBinder() crosses the process boundary; the service works with an object
     * rebuilt from that binder.
     */
    void registerCallback(TtsCallback callback) throws RemoteException;

    /**
     * Uses the same wire form as registerCallback, so the service sees the callback only through
     * its binder.
     */
    void unregisterCallback(TtsCallback callback) throws RemoteException;

    /**
     * The Chapter travels behind a 1/0 presence flag; the answer comes back as a single int after
     * the status.
     */
    int getChapterLength(Chapter chapter) throws RemoteException;

    /**
     * Both indexes go as plain ints in this order; a null Line from the service comes back to the
     * caller as null.
     */
    Line getLine(int chapterIndex, int lineIndex) throws RemoteException;

    /**
     * Two ints in and one int out, with no null case on either side.
     */
    int getPosition(int chapterIndex, int lineIndex) throws RemoteException;

    /**
     * hasSameLen travels as one int, 1 for true and 0 for false, right after the line.
     */
    List<Line> getLines(Line line, boolean hasSameLen) throws RemoteException;

    /**
     * Uses its own transaction code, distinct from the two-argument overload, so the stub can tell
     * the overloads apart.
     */
    List<Line> getLines(Line line) throws RemoteException;

    /**
     * Sends nothing but the interface token.
     */
    int getPageCount() throws RemoteException;

    /**
     * Through the proxy the caller's info object may be overwritten with the service's copy after
     * the call; an in-process call hands the same object straight to the implementation.
     */
    void applyBookSettings(BookSettingInfo info) throws RemoteException;

    /**
     * IReaderService 的桩件实现
     */
    abstract class ReaderServiceStub extends Binder implements IReaderService {
        /**
         * Proxy and stub must use this exact token; enforceInterface rejects any call whose
         * writeInterfaceToken string differs.
         */
        private static final String DESCRIPTOR = "com.tallatix.android.view.reader.view.animation.upanddown.Readeraidl";
        /**
         * Transaction codes are positional, so inserting or reordering one shifts all later codes
         * and breaks any peer built against the old numbering.
         */
        static final int TRANSACTION_loadChapter = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_updateBook = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getChapterLength = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getLine = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getPosition = IBinder.FIRST_CALL_TRANSACTION + 6;
        /**
         * The two-argument getLines has its own code, one below the code of the single-argument
         * overload.
         */
        static final int TRANSACTION_getLinesWithFlag = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getLines = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getPageCount = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_applyBookSettings = IBinder.FIRST_CALL_TRANSACTION + 10;

        /**
         * Subclasses implement the eleven service methods; this class only decodes the calls and
         * dispatches them.
         */
        public ReaderServiceStub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface returns it for callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a Proxy that goes through transact.
         */
        public static IReaderService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // For a binder that lives in this process, this yields the object the constructor
            // attached under DESCRIPTOR. For a remote binder it yields null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object registered under the same descriptor but of
            // another type from being cast; such an object falls through to a Proxy.
            if (((iin != null) && (iin instanceof IReaderService))) {
                return ((IReaderService) iin);
            }
            return new IReaderService.ReaderServiceStub.Proxy(obj);
        }

        /**
         * The stub is itself the Binder, so callers in other processes reach it through this
         * object.
         */
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the updateBook case uses this shared local; the other cases declare their own
            // inside their blocks.
            Book _arg0;
            switch (code) {
                // Answers a descriptor query from the framework without calling any service
                // method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_loadChapter: {
                    // The token must be consumed before any argument so that later reads line up;
                    // a mismatched token makes this call throw.
                    data.enforceInterface(DESCRIPTOR);
                    Chapter _arg00;
                    // A leading int of 0 means the caller sent null; any other value means a
                    // Chapter follows.
                    if ((0 != data.readInt())) {
                        _arg00 = Chapter.CREATOR.createFromParcel(data);
                    } else {
                        _arg00 = null;
                    }
                    this.loadChapter(_arg00);
                    // The status goes out before any result so the proxy's readException reads it
                    // first; a void call writes nothing after it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateBook: {
                    data.enforceInterface(DESCRIPTOR);
                    if ((0 != data.readInt())) {
                        _arg0 = Book.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.updateBook(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    TtsCallback _arg01;
                    // A null binder from the caller becomes a null callback here.
                    _arg01 = TtsCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg01);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    TtsCallback _arg01;
                    _arg01 = TtsCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg01);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getChapterLength: {
                    data.enforceInterface(DESCRIPTOR);
                    Chapter _arg00;
                    if ((0 != data.readInt())) {
                        _arg00 = Chapter.CREATOR.createFromParcel(data);
                    } else {
                        _arg00 = null;
                    }
                    int _result = this.getChapterLength(_arg00);
                    reply.writeNoException();
                    // The int result follows the status and is read by the proxy's readInt right
                    // after readException.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getLine: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg00;
                    // Read in the order the proxy wrote them: chapterIndex first, then the second
                    // index.
                    _arg00 = data.readInt();
                    int _arg10;
                    _arg10 = data.readInt();
                    Line _result2 = this.getLine(_arg00, _arg10);
                    reply.writeNoException();
                    // The 1 or 0 flag lets the proxy tell a null Line from a real one.
                    if ((_result2 != null)) {
                        reply.writeInt(1);
                        _result2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg00;
                    _arg00 = data.readInt();
                    int _arg12;
                    _arg12 = data.readInt();
                    // The second int is the second index the proxy wrote, after chapterIndex.
                    int _result1 = this.getPosition(_arg00, _arg12);
                    reply.writeNoException();
                    reply.writeInt(_result1);
                    return true;
                }
                case TRANSACTION_getLinesWithFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    Line _arg00;
                    if ((0 != data.readInt())) {
                        _arg00 = Line.CREATOR.createFromParcel(data);
                    } else {
                        _arg00 = null;
                    }
                    boolean _arg12;
                    // Any nonzero int reads as true; the proxy only ever sends 1 or 0.
                    _arg12 = (0 != data.readInt());
                    // This calls the two-argument overload; the single-argument one is reached
                    // only through TRANSACTION_getLines.
                    List<Line> _result2 = this.getLines(_arg00, _arg12);
                    reply.writeNoException();
                    // A null list is written as a null marker, which createTypedArrayList on the
                    // proxy side reads back as null.
                    reply.writeTypedList(_result2);
                    return true;
                }
                case TRANSACTION_getLines: {
                    data.enforceInterface(DESCRIPTOR);
                    Line _arg00;
                    if ((0 != data.readInt())) {
                        _arg00 = Line.CREATOR.createFromParcel(data);
                    } else {
                        _arg00 = null;
                    }
                    List<Line> _result2 = this.getLines(_arg00);
                    reply.writeNoException();
                    reply.writeTypedList(_result2);
                    return true;
                }
                case TRANSACTION_getPageCount: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the token for this call.
                    int _result2 = this.getPageCount();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                }
                case TRANSACTION_applyBookSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    BookSettingInfo _arg00;
                    if ((0 != data.readInt())) {
                        // The service receives this fresh copy, and it is the copy that is written
                        // back below, not the caller's object.
                        _arg00 = BookSettingInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg00 = null;
                    }
                    this.applyBookSettings(_arg00);
                    reply.writeNoException();
                    // Echoes the settings back after the call so the proxy can copy any changes
                    // the service made into the caller's object.
                    if ((_arg00 != null)) {
                        reply.writeInt(1);
                        _arg00.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Unknown codes go to Binder, which returns false for them.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: turns each call into a transact on the remote binder.
         */
        private static class Proxy implements IReaderService {
            /**
             * The remote binder that every call transacts on; only the constructor assigns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the remote binder rather than this, so handing it to asInterface wraps it in
             * a new Proxy.
             */
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Same constant the stub checks in enforceInterface, so both sides agree on the token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void loadChapter(Chapter obj) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The reply is read in the same order the stub writes it: exception status
                    // first, then any result.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag, then the object's own fields; a null sends the 0
                    // flag alone.
                    if ((obj != null)) {
                        _data.writeInt(1);
                        // Flags 0 mark this as an argument rather than a return value.
                        obj.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous: transact blocks until the stub has filled
                    // _reply.
                    mRemote.transact(TRANSACTION_loadChapter, _data, _reply, 0);
                    // Rethrows an exception the remote side reported in the reply; otherwise it
                    // just consumes the status.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool and are recycled in finally, so they are
                    // returned even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateBook(Book obj) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((obj != null)) {
                        _data.writeInt(1);
                        obj.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same pattern as loadChapter, with the updateBook code.
                    mRemote.transact(TRANSACTION_updateBook, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 注册回调
             *
             * @throws RemoteException
             */
            public void registerCallback(TtsCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback's binder goes across; the stub rebuilds a TtsCallback from it.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 取消注册回调
             *
             * @throws RemoteException
             */
            public void unregisterCallback(TtsCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The binder sent here is what the service must match against the one sent at
                    // registration.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getChapterLength(Chapter obj) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside try so it can be returned after finally has recycled the
                // parcels; if anything throws, the method exits without a value.
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((obj != null)) {
                        _data.writeInt(1);
                        obj.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_getChapterLength, _data, _reply, 0);
                    _reply.readException();
                    // Must come after readException, matching the order in which the stub wrote
                    // the reply.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Line getLine(int chapterIndex, int pageIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Line _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chapterIndex);
                    // The second argument goes into the slot the stub reads as its second int.
                    _data.writeInt(pageIndex);
                    mRemote.transact(TRANSACTION_getLine, _data, _reply, 0);
                    _reply.readException();
                    // A 0 flag means the service returned null, and no Line bytes follow.
                    if ((0 != _reply.readInt())) {
                        _result = Line.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPosition(int chapterIndex, int pageIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chapterIndex);
                    _data.writeInt(pageIndex);
                    mRemote.transact(TRANSACTION_getPosition, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<Line> getLines(Line obj, boolean hasSameLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<Line> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((obj != null)) {
                        _data.writeInt(1);
                        obj.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The boolean travels as one int after the Line, matching the stub's read
                    // order.
                    _data.writeInt(((hasSameLen) ? (1) : (0)));
                    mRemote.transact(TRANSACTION_getLinesWithFlag, _data, _reply, 0);
                    _reply.readException();
                    // Builds new Line objects from the reply; an empty list from the service
                    // arrives as an empty list.
                    _result = _reply.createTypedArrayList(Line.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<Line> getLines(Line obj) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<Line> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((obj != null)) {
                        _data.writeInt(1);
                        obj.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_getLines, _data, _reply, 0);
                    _reply.readException();
                    // Same decoding as the two-argument overload; only the transaction code and
                    // the missing flag differ.
                    _result = _reply.createTypedArrayList(Line.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int getPageCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the reply carries the status and one int.
                    mRemote.transact(TRANSACTION_getPageCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void applyBookSettings(BookSettingInfo obj) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((obj != null)) {
                        _data.writeInt(1);
                        obj.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_applyBookSettings, _data, _reply, 0);
                    _reply.readException();
                    // When obj was null the stub answers 0, so readFromParcel is only reached with
                    // a non-null obj.
                    if ((0 != _reply.readInt())) {
                        // readFromParcel overwrites obj's fields in place, so the caller sees the
                        // service's changes without any return value.
                        obj.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
