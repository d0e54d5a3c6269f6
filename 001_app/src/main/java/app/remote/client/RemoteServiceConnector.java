/*
 * Wraps one bind to a clone's remote service: connect starts it, the ServiceConnection callback
 * gates it on the interface version, and disconnect ends it. service is non-null only between a
 * passed version check and a disconnect or process loss, while bound tracks whether unbindService
 * is still owed.
 */
package app.remote.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.cloner.icon.LogUtils;

/**
 * Binds to the remote service of a cloned app. The service is found by ACTION inside the clone's
 * package. Once bound, the clone's interface version is compared with the version this tool
 * needs: a lower one calls showVersionError, otherwise service is set and onConnected runs. A
 * failed bind calls showConnectError. Every callback runs on the main thread.
 */
public abstract class RemoteServiceConnector {

    public static final String TAG = RemoteServiceConnector.class.getSimpleName();

    /**
     * Action of the remote service inside a cloned app.
     */
    public static final String ACTION = "com.ixletia.appcloner.action.REMOTE_SERVICE";

    public final Context context;
    public final String packageName;
    public final int versionCode;
    /**
     * Non-null only after the version check passes; check it before each call, since a lost clone
     * process clears it.
     */
    public RemoteService service;
    /**
     * True while a bind is held; disconnect uses it so unbindService runs at most once.
     */
    public boolean bound;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder comes from another process, so this normally yields a Proxy.
            RemoteService remote = RemoteService.Stub.asInterface(binder);
            if (remote == null) {
                showConnectError();
                return;
            }
            int remoteVersion;
            try {
                remoteVersion = remote.getInterfaceVersion();
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e);
                showConnectError();
                return;
            }
            // For example, a tool needing version 3 gets the version error from a clone reporting
            // 2, and connects to one reporting 3 or 4.
            if (remoteVersion < versionCode) {
                showVersionError();
                return;
            }
            // service is only set after the check, so onConnected always sees a usable service.
            service = remote;
            onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The clone's process went away. The system connects again when it comes back, and
            // onServiceConnected then runs once more.
            service = null;
        }
    };

    /**
     * @param context     context used to bind.
     * @param packageName package of the cloned app.
     * @param versionCode lowest interface version the caller works with.
     */
    public RemoteServiceConnector(Context context, String packageName, int versionCode) {
        this.context = context;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    /**
     * The intent that binds the remote service of the given package.
     */
    public static Intent createIntent(String packageName) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(packageName);
        return intent;
    }

    public void connect() {
        try {
            // BIND_AUTO_CREATE starts the clone's service if it is not running; a false result and
            // an exception (for example a SecurityException) both end in showConnectError.
            bound = context.bindService(createIntent(packageName), connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
            bound = false;
        }
        if (!bound) {
            showConnectError();
        }
    }

    public void disconnect() {
        if (bound) {
            // Cleared before unbinding, so a second disconnect, or one after a failed connect,
            // does nothing.
            bound = false;
            try {
                context.unbindService(connection);
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e);
            }
        }
        service = null;
    }

    public abstract void onConnected();

    public abstract void showConnectError();

    public abstract void showVersionError();
}
