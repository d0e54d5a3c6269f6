/*
 * Builds an AlertDialog that edits how the IMEI and IMSI are changed, bound through
 * ChangeImeiImsiDialogBinding. The two modes and the two custom strings are copied into observable
 * state. The radio buttons set each mode through the setters, and the text fields edit the custom
 * values. The OK listener copies all four back at once.
 */
package app.clone.dialog;

import app.ui.binding.ChangeImeiImsiDialogBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.CloneSettings.ChangeMode;
import com.ixletia.appcloner.R;

/**
 * IMEI and IMSI seen by the clone, each unchanged, hidden, random or a custom value. Settings
 * change only on OK.
 */
public class ImeiDialog extends AlertDialog.Builder {

    /**
     * The binding and the OK listener share this one object.
     */
    public final ImeiState state = new ImeiState();

    public ImeiDialog(Context context, CloneSettings settings) {
        super(context);

        state.imeiMode.set(settings.changeImei);
        // Custom values are copied whatever the mode, so text typed earlier is still there after
        // switching to another mode and back.
        state.customImei.set(settings.customImei);
        state.imsiMode.set(settings.changeImsi);
        state.customImsi.set(settings.customImsi);

        ChangeImeiImsiDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.change_imei_imsi_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.dup_0x7f1200ed);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        // All four values are written, including custom text while the mode is not custom, so that
        // text is kept for later.
        setPositiveButton(android.R.string.ok, (d, v) -> {
            settings.changeImei = state.imeiMode.get();
            settings.customImei = state.customImei.get();
            settings.changeImsi = state.imsiMode.get();
            settings.customImsi = state.customImsi.get();
        });
    }

    public static class ImeiState {
        /**
         * A null stored mode stays null here until a radio is checked.
         */
        public final ObservableField<ChangeMode> imeiMode = new ObservableField<>();
        public final ObservableField<String> customImei = new ObservableField<>();
        public final ObservableField<ChangeMode> imsiMode = new ObservableField<>();
        public final ObservableField<String> customImsi = new ObservableField<>();

        /**
         * Only the radio being checked sets a mode; the uncheck of the previous one is ignored.
         */
        public void setImeiMode(boolean checked, ChangeMode mode) {
            if (checked) {
                imeiMode.set(mode);
            }
        }

        public void setImsiMode(boolean checked, ChangeMode mode) {
            if (checked) {
                imsiMode.set(mode);
            }
        }
    }
}
