/*
 * Client-side Binder glue for a remote billing interface: asInterface turns an IBinder into a
 * BillingService, returning the local object when the binder lives in this process and otherwise
 * wrapping it in BillingServiceProxy. The proxy's queryBundle marshals its four arguments into a
 * Parcel, sends transaction code 4, and reads an optional Bundle back from the reply, or hands the
 * call to a static default implementation when the remote side does not handle it.
 */
package app.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BillingService extends IInterface {

    abstract class BillingServiceStub extends Binder implements BillingService {
        public static BillingService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor must match the one the service side registers; queryLocalInterface
            // returns non-null only for a same-process binder attached under this exact string.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
            if (queryLocalInterface != null && queryLocalInterface instanceof BillingService) {
                return (BillingService) queryLocalInterface;
            }
            return new BillingServiceProxy(binder);
        }

        public static BillingService getDefaultImpl() {
            return BillingServiceProxy.defaultImpl;
        }

        public static class BillingServiceProxy implements BillingService {
            public static BillingService defaultImpl;
            public IBinder remote;

            public BillingServiceProxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public Bundle queryBundle(final int apiVersion, final String packageName, final String type, final String continuationToken) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    // The remote side reads the arguments in this same order: token, int, then
                    // three strings, so reordering corrupts every following field.
                    data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(type);
                    data.writeString(continuationToken);
                    // transact returns false when the remote did not handle the code; the reply is
                    // still parsed in that case if no default implementation is set.
                    if (this.remote.transact(4, data, reply, 0) || BillingService.BillingServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        Bundle bundle;
                        // A leading int says whether a Bundle follows; zero means the service
                        // returned null.
                        if (reply.readInt() != 0) {
                            bundle = (Bundle) Bundle.CREATOR.createFromParcel(reply);
                        } else {
                            bundle = null;
                        }
                        return bundle;
                    }
                    // transaction not handled remotely: delegate to the default implementation
                    return ((BillingServiceProxy) BillingService.BillingServiceStub.getDefaultImpl())
                            .queryBundle(apiVersion, packageName, type, continuationToken);
                } finally {
                    // Both parcels come from a pool and are recycled on every path, including
                    // exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
