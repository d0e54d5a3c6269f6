/*
 * Downloads a hosts file on a background thread and stores its bytes in the owning dialog's state.
 * The URL comes from default shared preferences, with a fallback when unset. Success and failure
 * both end in a toast, and no exception escapes run().
 */
package app.clone.dialog;

import app.cloner.icon.LogUtils;

import com.github.kevinsawicki.http.HttpRequest;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.ixletia.appcloner.R;

import app.core2.AppUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HostsDownloadThread extends Thread {
    public final HostsBlockerDialog owner;
    public final Context context;

    public HostsDownloadThread(HostsBlockerDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.get(PreferenceManager.getDefaultSharedPreferences(context).getString("hosts_file_url", "https://adaway.org/hosts.txt"));
            int code = request.code();
            // Any status other than 200 is treated as a failure and goes to the catch block below.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Unexpected status code: " + code);
            }
            String body = request.body();
            LogUtils.logInfo(HostsBlockerDialog.getLogTag(), "run; body: " + body);
            // getBytes() uses the platform default charset.
            owner.state.hostsFileData.set(body.getBytes());
            AppUtils.showToastRes(R.string.ha_updated);
        } catch (Exception e) {
            LogUtils.logWarning(HostsBlockerDialog.getLogTag(), e);
            String message = e.getMessage();
            Throwable cause = e.getCause();
            // Only the cause is checked, which matches network errors the HTTP library wraps. The
            // IOException thrown above for a bad status has no cause, so it keeps its own message.
            if (cause instanceof UnknownHostException || cause instanceof SocketTimeoutException) {
                message = context.getString(R.string.no_internet);
            }
            AppUtils.showToast(context.getString(R.string.update_failed) + " " + message, Toast.LENGTH_SHORT);
        }
    }
}
