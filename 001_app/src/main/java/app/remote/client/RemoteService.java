/*
 * Defines the binder contract between this app and a clone's process in the usual Stub and Proxy
 * shape. Stub runs where the service lives and turns each incoming transaction code into a call on
 * its own abstract methods. Proxy runs on the calling side and packs each call into a Parcel,
 * sends it and unpacks the reply. Both sides must agree on the descriptor, the transaction
 * numbers, and the exact order and types of every value written and read, or calls fail or read
 * the wrong data.
 */
package app.remote.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Interface of the service a cloned app runs for the tools of this app (preferences editor,
 * layout inspector, file access monitor and blocked hosts), written as aidl would generate it.
 * Maps and lists travel as Parcel values, so they may hold strings, numbers, booleans, nulls and
 * nested maps and lists.
 */
public interface RemoteService extends IInterface {

    /**
     * Version of this interface that the remote side implements. A tool needs at least the
     * version it was written for.
     */
    int getInterfaceVersion() throws RemoteException;

    /**
     * Preference file names, for example "com.app_preferences.xml".
     */
    List<String> getKeys() throws RemoteException;

    /**
     * Entries of one preference file. Each value is "type:value", where type is one of String,
     * Integer, Long, Float, Boolean and "String set".
     */
    Map<String, String> getEntriesFor(String fileName) throws RemoteException;

    /**
     * Writes one "type:value" entry into a preference file. A null value deletes the key.
     */
    void setProperty(String fileName, String key, String value) throws RemoteException;

    /**
     * Clears all preference files.
     */
    void reset() throws RemoteException;

    /**
     * View hierarchy of the app: a list of maps with the keys hash, class, id, text, visible,
     * enabled, checked and children (a list of the same maps).
     */
    List getItems() throws RemoteException;

    /**
     * Performs an action (HIGHLIGHT, UN_HIGHLIGHT, SHOW, HIDE, ENABLE, DISABLE, CHECK, UNCHECK,
     * CLICK, FOCUS, SET_TEXT) on the view with the given hash. Returns whether it was done.
     */
    boolean checkPermission(int hash, String action, String value) throws RemoteException;

    /**
     * Hosts the app contacted: true is allowed, false is blocked and null is ignored.
     */
    Map<String, Boolean> getAllEntries() throws RemoteException;

    /**
     * Stores the states of the given hosts.
     */
    void putAll(Map<String, Boolean> entries) throws RemoteException;

    /**
     * File access entries ("<epoch millis> <message>") keyed by a timestamp greater than the
     * given one, or null when no entries can be read.
     */
    Map<Long, String> getEntriesSince(long timestamp) throws RemoteException;

    /**
     * Local-side implementation base class.
     */
    abstract class Stub extends Binder implements RemoteService {
        /**
         * Every call carries this token, and enforceInterface rejects a call whose token differs,
         * so it must be identical on both sides.
         */
        public static final String DESCRIPTOR = "app.remote.client.RemoteService";

        /**
         * Codes are positional from FIRST_CALL_TRANSACTION; a peer built with other numbers would
         * run a different method for the same call, so renumbering or inserting in the middle
         * breaks existing peers.
         */
        public static final int TRANSACTION_getInterfaceVersion = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_getKeys = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_getEntriesFor = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_setProperty = IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 4;
        public static final int TRANSACTION_getItems = IBinder.FIRST_CALL_TRANSACTION + 5;
        public static final int TRANSACTION_checkPermission = IBinder.FIRST_CALL_TRANSACTION + 6;
        public static final int TRANSACTION_getAllEntries = IBinder.FIRST_CALL_TRANSACTION + 7;
        public static final int TRANSACTION_putAll = IBinder.FIRST_CALL_TRANSACTION + 8;
        public static final int TRANSACTION_getEntriesSince = IBinder.FIRST_CALL_TRANSACTION + 9;

        /**
         * attachInterface registers this object under DESCRIPTOR, which is what lets
         * queryLocalInterface find it within the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts an IBinder into a RemoteService, generating a proxy if needed.
         */
        public static RemoteService asInterface(IBinder obj) {
            // A null binder gives null, which callers must check before use.
            if (obj == null) {
                return null;
            }
            // Within one process queryLocalInterface returns the Stub itself, so calls go straight
            // to it with no parceling; across processes it returns null and a Proxy wraps the
            // binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteService) {
                return (RemoteService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Parcel needs a class loader to read map values back; this one is only used by the
            // putAll case.
            ClassLoader cl = getClass().getClassLoader();
            switch (code) {
                // This is the framework's descriptor query: the reply is the descriptor alone,
                // without the no-exception marker the other cases write.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Each case checks the token first, reads arguments in the order Proxy wrote them,
                // calls the method, and writes the no-exception marker before any result, because
                // Proxy's readException expects that marker first.
                case TRANSACTION_getInterfaceVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getInterfaceVersion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // writeStringList and Proxy's createStringArrayList are a matching pair; a null
                // list round-trips as null, not as an empty list.
                case TRANSACTION_getKeys: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = getKeys();
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                // writeMap writes each key and value as a typed Parcel value, which readHashMap on
                // the other side turns back into a HashMap.
                case TRANSACTION_getEntriesFor: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileName = data.readString();
                    Map<String, String> result = getEntriesFor(fileName);
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                }
                // Reads file, key and value in the same order Proxy writes them; swapping any two
                // would write to the wrong place without any error.
                case TRANSACTION_setProperty: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileName = data.readString();
                    String key = data.readString();
                    String value = data.readString();
                    setProperty(fileName, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                }
                // writeList writes each element as a typed Parcel value, so nested maps and lists
                // of the view tree come back as HashMap and ArrayList.
                case TRANSACTION_getItems: {
                    data.enforceInterface(DESCRIPTOR);
                    List result = getItems();
                    reply.writeNoException();
                    reply.writeList(result);
                    return true;
                }
                // The boolean travels as an int, 1 for true and 0 for false; Proxy treats any
                // non-zero int as true.
                case TRANSACTION_checkPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    int hash = data.readInt();
                    String action = data.readString();
                    String value = data.readString();
                    boolean result = checkPermission(hash, action, value);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAllEntries: {
                    data.enforceInterface(DESCRIPTOR);
                    Map<String, Boolean> result = getAllEntries();
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                }
                // The map is rebuilt with readHashMap and cl, the Stub's class loader, mirroring
                // Proxy's writeMap.
                case TRANSACTION_putAll: {
                    data.enforceInterface(DESCRIPTOR);
                    Map<String, Boolean> entries = data.readHashMap(cl);
                    putAll(entries);
                    reply.writeNoException();
                    return true;
                }
                // The long is read with readLong to match Proxy's writeLong; the Long keys of the
                // result keep their type through writeMap.
                case TRANSACTION_getEntriesSince: {
                    data.enforceInterface(DESCRIPTOR);
                    long timestamp = data.readLong();
                    Map<Long, String> result = getEntriesSince(timestamp);
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                }
                // Unknown codes go to Binder, which handles the framework's own codes and returns
                // false for the rest.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Remote-side caller: marshals each call into a transaction on the remote binder.
         */
        public static class Proxy implements RemoteService {
            /**
             * The binder of the other process; every call goes through its transact.
             */
            public final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of RemoteService; returns the same token every call writes.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getInterfaceVersion() throws RemoteException {
                // Every Proxy method follows one pattern: obtain two pooled Parcels, write the
                // token and arguments, transact, rethrow any remote exception, read the result,
                // and recycle both Parcels in finally even when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking call: this thread waits until the other process has
                    // run the method and replied.
                    mRemote.transact(TRANSACTION_getInterfaceVersion, data, reply, 0);
                    // readException rethrows what the remote side recorded; it must come before
                    // reading the result, since the marker is the first item in the reply.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getKeys() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getKeys, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public Map<String, String> getEntriesFor(String fileName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileName);
                    mRemote.transact(TRANSACTION_getEntriesFor, data, reply, 0);
                    reply.readException();
                    // The returned HashMap is cast unchecked to Map<String, String>; its values
                    // are whatever types the remote side wrote.
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setProperty(String fileName, String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileName);
                    data.writeString(key);
                    data.writeString(value);
                    mRemote.transact(TRANSACTION_setProperty, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Even with no result, readException still runs so a remote failure surfaces
                    // as an exception here.
                    mRemote.transact(TRANSACTION_reset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List getItems() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getItems, data, reply, 0);
                    reply.readException();
                    // readArrayList returns a new ArrayList, or null when the remote side wrote a
                    // null list.
                    return reply.readArrayList(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkPermission(int hash, String action, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(hash);
                    data.writeString(action);
                    data.writeString(value);
                    mRemote.transact(TRANSACTION_checkPermission, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public Map<String, Boolean> getAllEntries() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAllEntries, data, reply, 0);
                    reply.readException();
                    // Same raw-map read as getEntriesFor; entries whose value is null survive,
                    // since Parcel values may be null.
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putAll(Map<String, Boolean> entries) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeMap accepts a null map and writes a marker that readHashMap turns back
                    // into null.
                    data.writeMap(entries);
                    mRemote.transact(TRANSACTION_putAll, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public Map<Long, String> getEntriesSince(long timestamp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(timestamp);
                    mRemote.transact(TRANSACTION_getEntriesSince, data, reply, 0);
                    reply.readException();
                    // Keys arrive as Long because writeMap tags each key with its type; the reply
                    // itself may also be null.
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
