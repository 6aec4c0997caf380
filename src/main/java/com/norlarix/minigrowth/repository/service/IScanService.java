/*
 * Binder IPC contract for a scan service with two calls that take no arguments. The service side
 * extends ScanServiceStub and implements start and stop, and a client turns the IBinder it gets
 * into an IScanService with asInterface. Each proxy call writes the interface token, sends a
 * blocking transaction and rethrows any exception from the reply. On the other side, onTransact
 * checks the token, runs the method and writes an empty success reply.
 */
package com.norlarix.minigrowth.repository.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for starting and stopping collection. Callers in the same process get the stub
 * itself; callers in other processes get a proxy.
 */
public interface IScanService extends IInterface {

    /**
     * Start collect
     *
     * @throws RemoteException
     */
    void start() throws RemoteException;

    /**
     * Stop collect
     *
     * @throws RemoteException
     */
    void stop() throws RemoteException;

    // IPC logic

    abstract class ScanServiceStub extends Binder implements IScanService {
        /**
         * Both ends must use this exact token, because enforceInterface rejects calls whose token
         * differs.
         */
        private static final String DESCRIPTOR = "com.norlarix.minigrowth.repository.service.IScanService";
        /**
         * These codes are part of the wire contract: start uses the first call code and stop the
         * next one. Renumbering breaks peers built against the old values.
         */
        static final int TRANSACTION_start = Binder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stop = Binder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Registering the descriptor is what lets queryLocalInterface in asInterface find this
         * object for callers in the same process.
         */
        public ScanServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local stub when the binder lives in this process, which skips parceling;
         * otherwise it wraps the binder in a proxy. A null binder gives null.
         */
        public static IScanService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also guards against a local interface of another type
            // registered under the same descriptor.
            if ((iin != null) && (iin instanceof IScanService)) {
                return (IScanService) iin;
            }
            return new ScanServiceProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Lets a peer ask for the descriptor without sending a token, so there is no
                // enforceInterface here.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_start: {
                    // Throws SecurityException when the token differs, before start runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    // Written only after start returns normally, so readException on the proxy
                    // side completes without throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder, which returns false for them.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so asInterface on it returns the stub again.
            return this;
        }

        private static class ScanServiceProxy implements IScanService {

            private IBinder remote;

            ScanServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Not part of IScanService; returns the same token that the stub checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void start() throws RemoteException {
                // Pooled parcels; the finally below returns both to the pool even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must be written first, because the stub's enforceInterface reads it before
                    // anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call that waits for the reply.
                    remote.transact(TRANSACTION_start, _data, _reply, 0);
                    // Rethrows an exception that the stub wrote into the reply; after
                    // writeNoException it returns quietly.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence as start, with stop's code; the reply carries no value.
                    remote.transact(TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
