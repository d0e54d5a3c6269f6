package app.clone.dialog;

import app.ui.binding.BaseTextFieldBinding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.BillingHelper;
import app.text.DialogHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Edits the device identifiers allowed by device lock. The current device appears as a flag
 * instead of in the text.
 */
@SuppressLint("HardwareIds")
public class DeviceLockDialog extends AlertDialog.Builder {
    public final DeviceLockState state = new DeviceLockState();

    public DeviceLockDialog(Context context, CloneSettings settings) {
        super(context);

        // The TreeSet sorts and removes duplicates, so the text lists identifiers in sorted order.
        // A null list starts empty.
        final Set<String> allowedIds = new TreeSet<>();
        if (settings.deviceLockDeviceIdentifiers != null)
            allowedIds.addAll(settings.deviceLockDeviceIdentifiers);

        String thisDevice = BillingHelper.getDeviceSerial();
        // The current device is shown as a flag, all other identifiers as a comma separated list
        for (String serial : allowedIds) {
            if (serial.equals(thisDevice)) {
                state.includeThisDevice = true;
                continue;
            }

            // The separator goes only between entries. For example, {A, B, thisDevice} gives "A,
            // B" with the flag set.
            if (!state.identifiers.isEmpty())
                state.identifiers = DialogHelper.join(new StringBuilder(), state.identifiers, ", ");
            state.identifiers = DialogHelper.join(new StringBuilder(), state.identifiers, serial);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        BaseTextFieldBinding binding = DataBindingUtil.inflate(inflater, R.layout.device_lock_dialog, null, false);
        binding.setModel(state);

        setTitle(R.string.device_lock);

        View v = binding.getRoot();
        setView(v);

        setNegativeButton(android.R.string.cancel, null);
        // Rebuilds the list from the text by splitting on commas, trimming and dropping blanks,
        // then appends this device if the flag is set. An identifier containing a comma would be
        // split in two. A null list is replaced by a new one.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (settings.deviceLockDeviceIdentifiers == null)
                settings.deviceLockDeviceIdentifiers = new HashSet<>();
            settings.deviceLockDeviceIdentifiers.clear();
            for (String serial : state.identifiers.split(",")) {
                serial = serial.trim();
                if (!TextUtils.isEmpty(serial))
                    settings.deviceLockDeviceIdentifiers.add(serial);
            }
            if (state.includeThisDevice)
                settings.deviceLockDeviceIdentifiers.add(thisDevice);
        });
    }

    public static class DeviceLockState {
        public String identifiers = "";
        public boolean includeThisDevice;
    }
}
