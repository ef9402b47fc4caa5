/*
 * Carries IM service calls across processes over Binder. asInterface hands a caller either the
 * Stub object itself, when the service lives in the same process, or a Proxy wrapped around the
 * remote binder. Each Proxy method writes the interface token and its arguments into a Parcel,
 * sends them under the method's transaction code, then reads back the exception header and any
 * result. Stub.onTransact matches the code, checks the token, reads the arguments in the same
 * order and types, calls the abstract method and writes the reply. Parcels carry no field names,
 * so both sides must keep codes, argument order and types in step.
 */
package com.belritia.arrow.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface between the client processors and ArrowService, written out the way the aidl
 * tool lays it out (Stub on the service side, Proxy on the client side).
 */
public interface IArrowIMService extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IArrowIMService {
        /**
         * Interface token. Every Proxy call writes it first, and onTransact checks it with
         * enforceInterface. It is also the answer to INTERFACE_TRANSACTION, so it must be
         * identical in the client and service processes.
         */
        public static final String DESCRIPTOR = "com.belritia.arrow.core.IArrowIMService";

        /**
         * Each method gets FIRST_CALL_TRANSACTION plus a fixed offset from 0 to 7. Both processes
         * must share this numbering, or a call is dispatched to the wrong case.
         */
        static final int TRANSACTION_login = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_connectionStatus = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerNotify = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setNotifyStatus = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_logout = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getDBMessage = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_stopConnection = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // can find it when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts an IBinder object into an IArrowIMService, generating a proxy if needed.
         */
        public static IArrowIMService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            // In the same process this returns the Stub itself, and calls run directly without
            // parceling. Otherwise the binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IArrowIMService) {
                return (IArrowIMService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case reads its arguments in exactly the order and types the matching Proxy
            // method writes them. A mismatch would misread every later value rather than fail.
            switch (code) {
                // Answers the descriptor query without calling enforceInterface, since the caller
                // sends no token for this code.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_login: {
                    // Rejects a parcel whose interface token differs from DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.login(_arg0);
                    // The Proxy reads this no-exception header with readException before anything
                    // else, so it must come ahead of any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    boolean _result = this.sendMessage(_arg0, _arg1);
                    reply.writeNoException();
                    // Booleans travel as ints: true is written as 1, false as 0, and the Proxy
                    // turns any nonzero value back into true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_connectionStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = this.connectionStatus(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerNotify: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    String _arg3 = data.readString();
                    this.registerNotify(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNotifyStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Any nonzero int counts as true here, so a value of 2 also opens
                    // notifications.
                    boolean _arg1 = data.readInt() != 0;
                    this.setNotifyStatus(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    // The fifth int is the keep-device-notify flag, decoded the same way: nonzero
                    // means true.
                    boolean _arg4 = data.readInt() != 0;
                    this.logout(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDBMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getDBMessage(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_stopConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.stopConnection(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IArrowIMService {
            /**
             * Binder of the service process. asBinder returns it so the caller can, for example,
             * link to its death.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void login(String loginInfoJson) throws RemoteException {
                // Both parcels come from the framework pool. The finally block recycles them even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(loginInfoJson);
                    // Flags 0 makes this a two-way call: the calling thread waits until the
                    // service has written its reply.
                    mRemote.transact(Stub.TRANSACTION_login, _data, _reply, 0);
                    // Rethrows an exception the service reported in the reply header. Otherwise it
                    // just consumes the no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean sendMessage(int appId, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
                    _reply.readException();
                    // The result is read only after readException, matching the order onTransact
                    // writes: header first, then the 1 or 0.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int connectionStatus(int appId, int currentUserId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(currentUserId);
                    mRemote.transact(Stub.TRANSACTION_connectionStatus, _data, _reply, 0);
                    _reply.readException();
                    // Passes through whatever int the service wrote, such as 1 or 4 from the codes
                    // documented on connectionStatus.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerNotify(int appId, int iconId, int titleId, String className)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(iconId);
                    _data.writeInt(titleId);
                    // The className string follows the three ints, matching the read order in the
                    // registerNotify case.
                    _data.writeString(className);
                    mRemote.transact(Stub.TRANSACTION_registerNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNotifyStatus(int appId, boolean isOpen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    // isOpen is encoded as 1 or 0 because the parcel carries it as an int.
                    _data.writeInt(isOpen ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setNotifyStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logout(int appId, int currentUserId, int subAppId, int deviceType,
                               boolean isNeedKeepDeviceNotify) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(currentUserId);
                    _data.writeInt(subAppId);
                    _data.writeInt(deviceType);
                    // The five arguments are written in declaration order: appId, currentUserId,
                    // subAppId, deviceType, then the flag as 1 or 0. onTransact reads them back in
                    // the same order.
                    _data.writeInt(isNeedKeepDeviceNotify ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDBMessage(String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    mRemote.transact(Stub.TRANSACTION_getDBMessage, _data, _reply, 0);
                    _reply.readException();
                    // writeString and readString carry null as well, so a null returned by the
                    // service arrives here as null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stopConnection(int appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    mRemote.transact(Stub.TRANSACTION_stopConnection, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * The login data travels as one JSON string, and the call returns nothing. Failures reach the
     * caller only as exceptions.
     */
    public void login(String loginInfoJson) throws RemoteException;

    /**
     * The boolean result crosses the process boundary as an int, as shown in the Proxy and Stub.
     */
    public boolean sendMessage(int appId, String message) throws RemoteException;

    /**
     * @return 1 when the user is logged in on that connection, 4 when there is no valid connection
     */
    public int connectionStatus(int appId, int currentUserId) throws RemoteException;

    /**
     * The two ids and className go to the service as given. This interface does not check them.
     */
    public void registerNotify(int appId, int iconId, int titleId, String className)
            throws RemoteException;

    public void setNotifyStatus(int appId, boolean isOpen) throws RemoteException;

    /**
     * The parameter order here is also the wire order for the logout transaction.
     */
    public void logout(int appId, int currentUserId, int subAppId, int deviceType,
                       boolean isNeedKeepDeviceNotify) throws RemoteException;

    /**
     * Takes a JSON request string and returns the service's string reply, which may be null.
     */
    public String getDBMessage(String json) throws RemoteException;

    /**
     * Takes only appId, so it affects that app's connection with no user id involved.
     */
    public void stopConnection(int appId) throws RemoteException;
}
