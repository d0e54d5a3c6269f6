/*
 * Keeps a clone's settings in line with a local CloneSettings by exchanging JSON through the
 * clone's content provider at a "cloneSettings" URI built from its package name. syncSettings
 * either reads the remote JSON first and stops when it already equals the local settings, or, in
 * push mode, skips that check. It then overwrites the remote file and, 250 ms later, sends the
 * clone a broadcast asking it to kill its process. RemoteException during either step surfaces as
 * IOException.
 */
package app.cloner.icon;

import app.core.CloneUtils;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class SettingsSyncer
{
    /**
     * new Handler() binds to the Looper of the constructing thread, so the object must be created
     * on a thread with a Looper; the delayed broadcast runs there.
     */
    public final Handler handler = new Handler();

    @NonNull
    public final Activity activity;

    @NonNull
    public final ApplicationInfo appInfo;

    /**
     * Built once from appInfo.packageName and used for both the read and the write.
     */
    public final Uri settingsUri;


    public SettingsSyncer(@NonNull Activity activity, @NonNull ApplicationInfo appInfo)
    {
        this.activity = activity;
        this.appInfo = appInfo;
        this.settingsUri = CloneUtils.buildProviderUri(this.appInfo.packageName, "cloneSettings");
    }

    /**
     *
     * @param mySettings the settings to sync
     * @param push true to write the settings without first comparing them with the clone's current settings
     * @return whether the settings were written to the clone
     */
    public boolean syncSettings(CloneSettings mySettings, boolean push) throws IOException
    {
        if (!push)
        {
            // remote settings
            CloneSettings cloneSettings;

            ContentProviderClient provider = null;
            try
            {
                // An unstable client keeps a crash of the clone's process from taking this process
                // down with it.
                provider = activity.getContentResolver().acquireUnstableContentProviderClient(settingsUri);

                ParcelFileDescriptor fd = provider.openFile(settingsUri, "r");

                try
                {
                    // UNKNOWN_LENGTH lets the stream read from offset 0 to the end of the file.
                    AssetFileDescriptor afd = new AssetFileDescriptor(fd, 0L, AssetFileDescriptor.UNKNOWN_LENGTH);
                    FileInputStream in = afd.createInputStream();
                    try
                    {
                        // Gson returns null for empty JSON text, and equals(null) is false, so an
                        // empty remote file leads to a write.
                        cloneSettings = CloneSettings.newGson().fromJson(IOUtils.toString(in, "UTF-8"), CloneSettings.class);
                    }
                    finally
                    {
                        IOUtils.closeQuietly(in);
                    }
                }
                finally
                {
                    if (fd != null)
                    {
                        try
                        {
                            fd.close();
                        }
                        catch (Throwable e)
                        {
                            // ignore
                        }
                    }
                }
            }
            catch (RemoteException e)
            {
                // Turns the provider's RemoteException into the IOException this method declares.
                throw new IOException(e);
            }
            finally
            {
                if (provider != null)
                {
                    try
                    {
                        provider.release();
                    }
                    catch (Exception e)
                    {
                        // Ignore
                    }
                }
            }

            // Equal settings return false with nothing written and no kill broadcast sent.
            if (mySettings.equals(cloneSettings))
            {
                return false;
            }
        }

        ContentProviderClient provider = null;
        try
        {
            provider = activity.getContentResolver().acquireUnstableContentProviderClient(settingsUri);

            ParcelFileDescriptor fd = null;

            try
            {
                try
                {
                    // Opens the same URI again, this time in write mode, on a freshly acquired
                    // client.
                    fd = provider.openFile(settingsUri, "w");
                }
                catch (RemoteException e)
                {
                    throw new IOException(e);
                }

                FileOutputStream out = new AssetFileDescriptor(fd, 0L, AssetFileDescriptor.UNKNOWN_LENGTH).createOutputStream();
                try
                {
                    // Writes with a default Gson, while the read above parses with
                    // CloneSettings.newGson().
                    IOUtils.write(new Gson().toJson(mySettings), out, "UTF-8");
                }
                finally
                {
                    IOUtils.closeQuietly(out);
                }
            }
            finally
            {
                if (fd != null)
                {
                    try
                    {
                        fd.close();
                    }
                    catch (Throwable e)
                    {
                        // ignore
                    }
                }
            }

            // Shortly after writing, ask the clone to kill its process so it restarts with the new settings.
            handler.postDelayed(() ->
            {
                Intent intent = CloneUtils.buildReceiverIntent(appInfo.packageName, "com.example.appcloner.KILL_PROCESS");
                activity.sendOrderedBroadcast(intent, null);
            }, 250L);
        }
        finally
        {
            if (provider != null)
            {
                try
                {
                    provider.release();
                }
                catch (Exception e)
                {
                    // Ignore
                }
            }
        }

        // Reached after any successful write, in push mode as well as after a mismatch.
        return true;
    }
}
