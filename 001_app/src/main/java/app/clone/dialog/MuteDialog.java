/*
 * Edits the clone's mute-for-text-on-screen string. The constructor copies it from the settings
 * into a bound state object, and OK writes the state's text back, while Cancel discards any edits.
 */
package app.clone.dialog;

import app.ui.binding.TextInputBindingBase;

import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class MuteDialog extends AlertDialog.Builder {

    public final MuteState state = new MuteState();

    public MuteDialog(android.content.Context context, CloneSettings settings) {
        super(context);

        state.muteText = settings.muteForTextOnScreen;

        TextInputBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.mute_for_text_on_screen_dialog, null, false);
        binding.setViewModel(state);

        setTitle(R.string.dup_0x7f1203f1);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, v) -> settings.muteForTextOnScreen = state.muteText);
    }

    public static class MuteState {
        /**
         * Overwritten from the settings in the constructor before binding, so the empty default is
         * only what a fresh state holds.
         */
        public String muteText = "";
    }
}
