/*
 * Builds an AlertDialog for the fake battery level and the power-saving flag, bound through
 * SeekBarCheckBinding. Stored values are copied into observable state, the views edit that state,
 * and the OK listener copies it back; Cancel discards it.
 */
package app.clone.dialog;

import app.ui.binding.SeekBarCheckBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

/**
 * Battery level reported to the clone (a level of 0 is off) and whether power saving is hidden.
 * Settings change only on OK.
 */
public class FakeBatteryDialog extends AlertDialog.Builder {
    /**
     * The binding and the OK listener share this one object.
     */
    public final FakeBatteryState state = new FakeBatteryState();

    public FakeBatteryDialog(Context context, CloneSettings settings) {
        super(context);

        // The option opens this only while off (level 0); the bar then starts at half.
        state.batteryLevel.set(settings.fakeBatteryLevel > 0 ? settings.fakeBatteryLevel : 50);
        // Copied as stored, whether or not a fake level is set.
        state.hidePowerSaving.set(settings.fakeBatteryHidePowerSaving);

        SeekBarCheckBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fake_battery_level_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.fake_battery);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // The level is stored exactly as the bar left it, with no range check here. A bar left
            // at 0 stores 0, which means off.
            settings.fakeBatteryLevel = state.batteryLevel.get();
            settings.fakeBatteryHidePowerSaving = state.hidePowerSaving.get();
        });
    }

    public static class FakeBatteryState {
        public final ObservableInt batteryLevel = new ObservableInt();
        public final ObservableBoolean hidePowerSaving = new ObservableBoolean();
    }
}
