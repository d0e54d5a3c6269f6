/*
 * Builds the SOCKS proxy dialog. A SocksProxyState filled from CloneSettings is bound to the
 * layout, OK copies it back and turns the proxy on, and the neutral test button starts a
 * ProxyCheckThread. show is overridden so that the test button gets its own click listener.
 */
package app.clone.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.ui.binding.SocksProxyBinding;

import org.apache.commons.lang3.StringUtils;

public class SocksProxyDialog extends AlertDialog.Builder {
    public final SocksProxyState state = new SocksProxyState();
    public final Handler handler = new Handler();
    public Button testButton;

    public SocksProxyDialog(final Context context, final CloneSettings settings) {
        super(context);

        state.host = settings.socksProxyHost;
        // The port is held as text for the layout and parsed only when OK is pressed.
        state.port = Integer.toString(settings.socksProxyPort);
        state.username = settings.socksProxyUsername;
        state.password.set(settings.socksProxyPassword);

        LayoutInflater factory = LayoutInflater.from(context);
        final SocksProxyBinding binding = DataBindingUtil.inflate(factory, R.layout.socks_proxy_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.dup_0x7f12055f);

        View view = binding.getRoot();
        setView(view);

        setNeutralButton(R.string.dup_0x7f120383, null);

        setNegativeButton(android.R.string.cancel, null);

        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Settings change only for a non-blank host. If the port does not parse, the exception
            // comes after the host is written, so host changes while port, username, password and
            // the enable flag keep their old values. Example: port "abc".
            if (!StringUtils.isBlank(state.host)) {
                try {
                    settings.socksProxyHost = state.host;
                    settings.socksProxyPort = Integer.parseInt(state.port);
                    settings.socksProxyUsername = state.username;
                    settings.socksProxyPassword = state.password.get();
                    settings.socksProxy = true;
                } catch (final Exception ignored) {
                }
            }
        });
    }

    public static String getLogTag() {
        return "s5";
    }

    /**
     * Needed to disable autodismiss
     */
    @Override
    public AlertDialog show() {
        final AlertDialog dialog = super.show();
        // Replacing the neutral button's listener after show means a test click no longer
        // dismisses the dialog. The button is disabled before the check thread starts.
        testButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        testButton.setOnClickListener(view -> {
            testButton.setEnabled(false);
            new ProxyCheckThread(SocksProxyDialog.this).start();
        });
        return dialog;
    }

    public static class SocksProxyState {
        public String host;
        public String port;
        public String username;
        public final ObservableField<String> password = new ObservableField<>();
        public ObservableBoolean useProxy = new ObservableBoolean();

    }
}
