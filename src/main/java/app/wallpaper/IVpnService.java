/*
 * Binder interface exposing two calls on a VPN service, a running check and a stop. Stub is the
 * service side: it turns incoming transaction codes 1 and 2 into calls on its own isRunning and
 * stop, and writes the results into the reply parcel. Proxy is the client side: it writes the
 * interface token, sends the matching code through the remote binder, and reads the exception
 * header and any result back. Both sides must agree on the descriptor string and on the codes. A
 * static default implementation can take the call when transact reports the code as unhandled.
 */
package app.wallpaper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVpnService extends IInterface {

    public static abstract class Stub extends Binder implements IVpnService {
        private static final String DESCRIPTOR = "com.eldalin.uaeproxy.IVpnService";

        public static IVpnService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local interface exists only when the binder is a Stub in this process, because the
            // constructor attaches it. Any other binder, including a cross-process one, is wrapped
            // in a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IVpnService)) {
                return new Proxy(iBinder);
            }
            return (IVpnService) queryLocalInterface;
        }

        public static IVpnService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor and no token check. Code 2
            // maps to stop and code 1 to isRunning, and any other code goes to Binder's default
            // handling.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != 1) {
                    if (code != 2) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from the descriptor, so stop never runs for a mismatched interface.
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                boolean isRunning = isRunning();
                reply.writeNoException();
                // The boolean travels as an int, 1 or 0, after the no-exception header that the
                // proxy reads first.
                reply.writeInt(isRunning ? 1 : 0);
                return true;
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        private static class Proxy implements IVpnService {
            /**
             * Stays null until assigned. While null, the proxy reads the reply even when transact
             * returns false.
             */
            public static IVpnService sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isRunning() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // transact returns false when the remote did not handle the code. Only
                        // then, and only with a default implementation set, does the call go to
                        // that implementation instead of the reply.
                        if (remote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return _reply.readInt() != 0;
                        }
                        return Stub.getDefaultImpl().isRunning();
                    } finally {
                        // Both parcels are recycled on every path, including exceptions, because
                        // they come from a shared pool.
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    // isRunning declares no checked exception, so a RemoteException from transact
                    // or readException is rethrown unchanged through sneakyThrow.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (remote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException rethrows any exception the service wrote into the reply,
                        // so a failure inside the remote stop surfaces here.
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().stop();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // Rethrows any throwable, checked ones included, without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    /**
     * On the proxy side the answer comes from a blocking binder call to the service.
     */
    boolean isRunning();

    /**
     * The remote implementation runs stop and replies with only the exception header.
     */
    void stop() throws RemoteException;
}
