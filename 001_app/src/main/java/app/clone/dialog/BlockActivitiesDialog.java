/*
 * Turns the clone's list of blocked activity names into one editable text and back. The
 * constructor joins the list, registers a callback that keeps hasBlockedAd in step with the text,
 * and only then sets the text. The OK handler splits the text and replaces the list, so Cancel
 * leaves it untouched.
 */
package app.clone.dialog;

import app.ui.binding.TextAndCheckBinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

/**
 * Activity names the clone blocks, edited as a comma-separated list, and the activities monitor.
 * Settings change only on OK.
 */
public class BlockActivitiesDialog extends AlertDialog.Builder {
    public final BlockActivitiesState state = new BlockActivitiesState();

    public BlockActivitiesDialog(Context context, CloneSettings settings) {
        super(context);

        // Names are joined with ", ", so ["A", "B"] shows as "A, B".
        StringBuilder sb = new StringBuilder();
        for (String name : settings.blockActivitiesNames) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(name);
        }
        // Registered before the text is set below, so the first set already computes hasBlockedAd
        // for the saved names. In the other order a saved ad activity would go unflagged until the
        // text was edited.
        state.blockedNames.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                state.hasBlockedAd.set(containsAdActivity(state.blockedNames.get()));
            }
        });
        state.blockedNames.set(sb.toString());
        state.monitorActivities = settings.activitiesMonitor;

        TextAndCheckBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.block_activities_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.dup_0x7f1200b8);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Rebuilt from the text: split on ",", trimmed, empty pieces dropped.
            settings.blockActivitiesNames.clear();
            // Null text leaves the list empty. Example: " A, ,B," gives ["A", "B"]; duplicates and
            // order are kept.
            String text = state.blockedNames.get();
            if (text != null) {
                for (String name : text.split(",")) {
                    String trimmed = name.trim();
                    if (!TextUtils.isEmpty(trimmed)) {
                        settings.blockActivitiesNames.add(trimmed);
                    }
                }
            }
            settings.activitiesMonitor = state.monitorActivities;
        });
    }

    /**
     * True when one of the names is an ad activity (its class name ends with "AdActivity").
     */
    private static boolean containsAdActivity(String text) {
        // Uses the same comma split and trim as the OK handler, so what is flagged matches what
        // would be saved. The suffix test is case-sensitive and accepts any prefix: "Main,
        // com.x.MyAdActivity" gives true, "com.x.adactivity" false.
        if (text == null) {
            return false;
        }
        for (String name : text.split(",")) {
            if (name.trim().endsWith("AdActivity")) {
                return true;
            }
        }
        return false;
    }

    public static class BlockActivitiesState {
        public final ObservableField<String> blockedNames = new ObservableField<>();
        public final ObservableBoolean hasBlockedAd = new ObservableBoolean();
        public boolean monitorActivities;
    }
}
