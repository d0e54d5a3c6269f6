/*
 * Builds the hosts blocker dialog around a HostsBlockerState bound to its layout. The state starts
 * from CloneSettings and the stored hosts file bytes. Picking a file, clearing it and toggling
 * options change only the state. OK writes the state back to the settings and the asset store, but
 * only when the purchase check made at construction passed; without it, turning the blocker on is
 * undone at once and nothing is saved.
 */
package app.clone.dialog;

import app.purchase.PurchaseManager;
import app.feature.DonateSmallFeature;
import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.clone.asset.AssetProvider;
import app.ui.binding.HostsBlockerBinding;
import app.core2.TextHelper;
import app.core2.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.github.zagum.expandicon.ExpandIconView;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class HostsBlockerDialog extends AlertDialog.Builder {
    public final boolean isPremium;
    public final HostsBlockerState state = new HostsBlockerState();

    public HostsBlockerDialog(final Context context, final CloneSettings settings, final AssetProvider assetProvider) {
        super(context);

        // Checked once per dialog; a purchase completed while the dialog is open is not seen here.
        isPremium = PurchaseManager.getInstance(context).isPurchasedClass(DonateSmallFeature.class, false);

        state.hostsBlocker.set(settings.hostsBlocker);
        state.blockByDefault.set(settings.blockByDefault);

        // A missing or unreadable hosts file leaves hostsFileData null, which the OK handler
        // treats as a request to delete the stored asset.
        try {
            InputStream hostsFile = assetProvider.getInputStream(AssetProvider.Asset.HOSTS_FILE);
            if (hostsFile != null) {
                state.hostsFileData.set(IOUtils.toByteArray(hostsFile));
            }
        } catch (Exception e) {
            LogUtils.logWarning("s4", e);
        }
        state.allowAllOtherHosts.set(settings.hostsBlockerAllowAllOtherHosts);

        state.hostsBlocker.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                //if enabled and not premium we revert back to disabled
                if (state.hostsBlocker.get() && !isPremium) {
                    // Setting false inside this callback runs it once more, and that call stops
                    // because the value is now false; notifyChange then tells every listener
                    // again, and hostsAllowed is raised with it.
                    state.hostsBlocker.set(false);
                    state.hostsBlocker.notifyChange();

                    state.hostsAllowed.set(true);
                    state.hostsAllowed.notifyChange();
                    }
            }
        });
        LayoutInflater factory = LayoutInflater.from(context);
        final HostsBlockerBinding binding = DataBindingUtil.inflate(factory, R.layout.hosts_blocker_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.dup_0x7f12027a);

        View view = binding.getRoot();
        TextView descriptionTextView = (TextView) view.findViewById(R.id.dup_0x7f0a00f3);
        descriptionTextView.setText(TextHelper.getHtmlText(context, R.string.dup_0x7f120277, context.getString(R.string.dup_0x7f1202e1), context.getString(R.string.dup_0x7f1202eb), context.getString(R.string.dup_0x7f120326)));
        TextView descriptionBottomTextView = (TextView) view.findViewById(R.id.dup_0x7f0a00f4);
        descriptionBottomTextView.setText(TextHelper.getHtmlText(context, R.string.dup_0x7f120278, "127\ufeff.0.0.1 &lt;host&gt;"));
        ViewUtils.enableLinks(descriptionBottomTextView);

        View expandContainer = view.findViewById(R.id.dup_0x7f0a009e);
        final ExpandIconView expandIcon = (ExpandIconView) view.findViewById(R.id.dup_0x7f0a009f);
        // The icon and the expanded flag flip together, so the arrow stays in step with the
        // section.
        expandContainer.setOnClickListener((v) -> {
            expandIcon.switchState();
            state.expanded.set(!state.expanded.get());
        });

        if (state.hostsFileData.get() != null) {
            //if a hosts file exists, we show it expanded by default
            expandIcon.switchState();
            state.expanded.set(true);
        }

        View selectHostsFileButton = view.findViewById(R.id.dup_0x7f0a00eb);
        selectHostsFileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Registers a one-shot result listener on the running MainActivity, then opens the
                // file picker with request code 2613. The listener removes itself on the first
                // result it receives, whatever that result's request code is, and claims only
                // 2613.
                final MainActivity activity = MainActivity.getInstance();
                activity.addListener(new PreferenceManager.OnActivityResultListener() {

                    @Override
                    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                        activity.removeListener(this);

                        if (requestCode == 2613) {
                            if (resultCode == Activity.RESULT_OK) {
                                try {
                                    // Only a successful pick replaces the bytes; a read failure is
                                    // logged and the earlier data is kept.
                                    state.hostsFileData.set(IOUtils.toByteArray(FilePickerUtils.openInputStream(getContext(), data)));
                                } catch (Exception e) {
                                    LogUtils.logWarning("s4", e);
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                });

                FilePickerUtils.pickFiles(activity, 2613, R.string.dup_0x7f120276);
            }
        });

        View clearHostsFileButton = view.findViewById(R.id.dup_0x7f0a005a);
        clearHostsFileButton.setOnClickListener(v -> {
            // Clearing the file also resets allowAllOtherHosts; with no data, OK deletes the
            // stored asset.
            state.hostsFileData.set(null);
            state.allowAllOtherHosts.set(false);
        });

        View downloadFileButton = view.findViewById(R.id.dup_0x7f0a00ea);
        downloadFileButton.setOnClickListener(v -> new HostsDownloadThread(HostsBlockerDialog.this, context).start());

        setView(view);

        setNegativeButton(android.R.string.cancel, null);

        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            //save settings
            //if not premium we don't want to change values
            if (isPremium) {
                settings.hostsBlocker = state.hostsBlocker.get();
                settings.blockByDefault = state.blockByDefault.get();

                //save hosts file
                try {
                    // Non-null bytes overwrite the asset, and the stream is closed even when the
                    // write fails; null deletes the asset. Errors are only logged, and
                    // allowAllOtherHosts is still saved afterwards.
                    if (state.hostsFileData.get() != null) {
                        OutputStream os = assetProvider.getOutputStream(AssetProvider.Asset.HOSTS_FILE);
                        try {
                            IOUtils.write(state.hostsFileData.get(), os);
                        } finally {
                            IOUtils.closeQuietly(os);
                        }
                    } else {
                        assetProvider.deleteAsset(AssetProvider.Asset.HOSTS_FILE);
                    }
                } catch (Exception e) {
                    LogUtils.logWarning("s4", e);
                }

                settings.hostsBlockerAllowAllOtherHosts = state.allowAllOtherHosts.get();
            }
        });
    }

    public static String getLogTag() {
        return "s4";
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to the builder that created it;
     * null hostsFileData means that no hosts file is present.
     */
    public class HostsBlockerState {
        public final ObservableBoolean hostsBlocker = new ObservableBoolean();
        public final ObservableBoolean hostsAllowed = new ObservableBoolean();
        public final ObservableBoolean blockByDefault = new ObservableBoolean();
        public final ObservableBoolean expanded = new ObservableBoolean();
        public final ObservableField<byte[]> hostsFileData = new ObservableField<>();
        public final ObservableBoolean allowAllOtherHosts = new ObservableBoolean();
    }
}
