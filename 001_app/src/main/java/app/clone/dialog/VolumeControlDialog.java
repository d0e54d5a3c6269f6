/*
 * Builds a dialog that chooses how the volume indicator is shown and the volume step. The
 * indicator is held in an observable field set by one radio setter per option, and the step is
 * edited as text. The OK handler stores the indicator and parses the step, falling back to 1 when
 * the text is not an integer. Cancel discards everything.
 */
package app.clone.dialog;

import app.ui.binding.VolumeBindingBase;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class VolumeControlDialog extends AlertDialog.Builder {
    public final VolumeControlState state = new VolumeControlState();

    public VolumeControlDialog(Context context, CloneSettings settings) {
        super(context);

        state.indicator.set(settings.volumeControlIndicator);
        // The step is edited as plain text, so it is converted to a string here and parsed back on
        // OK.
        state.step = Integer.toString(settings.volumeControlIndicatorStep);

        LayoutInflater inflater = LayoutInflater.from(context);
        VolumeBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.volume_control_indicator_dialog, null, false);
        binding.setVolumeState(state);

        setTitle(R.string.volume_control);

        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        // Parsing accepts any int, so "0" or "-3" is stored as is, while "" or "abc" throws and
        // stores 1.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.volumeControlIndicator = state.indicator.get();
            try {
                settings.volumeControlIndicatorStep = Integer.parseInt(state.step);
            } catch (Exception e) {
                settings.volumeControlIndicatorStep = 1;
            }
        });
    }

    /**
     * Each of the five setters is bound to one radio button. Only the checked button writes its
     * constant, so the unchecked event from the previous selection leaves the indicator unchanged.
     */
    public class VolumeControlState {
        public final ObservableField<CloneSettings.VolumeControlIndicator> indicator = new ObservableField<>();
        public String step;

        public void setIndicatorBottom(boolean checked) {
            if (checked)
                indicator.set(CloneSettings.VolumeControlIndicator.BAR_BOTTOM);
        }

        public void setIndicatorTop(boolean checked) {
            if (checked)
                indicator.set(CloneSettings.VolumeControlIndicator.BAR_TOP);
        }

        public void setIndicatorHidden(boolean checked) {
            if (checked)
                indicator.set(CloneSettings.VolumeControlIndicator.HIDE);
        }

        public void setIndicatorNoChange(boolean checked) {
            if (checked)
                indicator.set(CloneSettings.VolumeControlIndicator.NO_CHANGE);
        }

        public void setIndicatorToast(boolean checked) {
            if (checked)
                indicator.set(CloneSettings.VolumeControlIndicator.TOAST);
        }
    }
}
