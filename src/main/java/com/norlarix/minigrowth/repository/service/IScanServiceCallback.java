/*
 * Carries a single completion call, onComplete, between processes over Binder. A receiver extends
 * ScanServiceCallbackStub and implements onComplete. A sender gets an IScanServiceCallback from
 * asInterface, which returns the stub itself in the same process and a proxy otherwise. The proxy
 * writes the descriptor token, transacts TRANSACTION_onComplete and waits for the reply. On the
 * receiving side, onTransact checks the token, runs onComplete and writes the no-exception marker
 * that the proxy then reads back.
 */
package com.norlarix.minigrowth.repository.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for the collection-complete event. It follows the same stub and proxy pattern as
 * IScanService but has its own descriptor.
 */
public interface IScanServiceCallback extends IInterface {

    /**
     * Action on collect completed
     *
     * @throws RemoteException
     */
    void onComplete() throws RemoteException;

    // IPC logic

    abstract class ScanServiceCallbackStub extends Binder implements IScanServiceCallback {

        /**
         * Must match the token the proxy writes, because enforceInterface rejects any other.
         */
        private static final String DESCRIPTOR = "com.norlarix.minigrowth.repository.service.IScanServiceCallback";
        /**
         * This is the only call code, and both sides must agree on its value.
         */
        static final int TRANSACTION_onComplete = Binder.FIRST_CALL_TRANSACTION;

        public ScanServiceCallbackStub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it without going through a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process binders resolve to the stub directly and remote ones get a proxy. A null
         * binder gives null.
         */
        public static IScanServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface found under the same descriptor is used directly only if it really
            // is an IScanServiceCallback; anything else falls through to a proxy.
            if ((iin != null) && (iin instanceof IScanServiceCallback)) {
                return (IScanServiceCallback) iin;
            }
            // Each call with a remote binder builds a new proxy, which holds nothing but that
            // binder.
            return new ScanServiceCallbackProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query, answered with the
                // same token the proxy writes.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onComplete: {
                    // The reply carries no data, only the marker that the proxy's readException
                    // expects, written after onComplete returns.
                    data.enforceInterface(DESCRIPTOR);
                    this.onComplete();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two above get Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class ScanServiceCallbackProxy implements IScanServiceCallback {

            private IBinder remote;

            ScanServiceCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 blocks until onComplete has run on the other side and replied.
                    remote.transact(TRANSACTION_onComplete, _data, _reply, 0);
                    // Rethrows an exception that the other side wrote into the reply; the stub
                    // here writes only the no-exception marker.
                    _reply.readException();
                } finally {
                    // Both parcels come from the pool and go back in finally, even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
