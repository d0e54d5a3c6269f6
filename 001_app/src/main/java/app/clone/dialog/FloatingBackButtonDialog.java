/*
 * Edits a clone's floating back button: whether it shows, its size, opacity, color, long-press
 * action, double-tap and per-screen position. Settings are copied into FloatingBackButtonState,
 * which the layout binds to and updates through its setter methods. The opacity SeekBar is synced
 * separately. OK writes every field back, while Cancel discards the changes.
 */
package app.clone.dialog;

import app.ui.binding.FloatingSettingsBindingBase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.ImageChooser;
import app.core2.ViewUtils;

public class FloatingBackButtonDialog extends AlertDialog.Builder {
    public final FloatingBackButtonState state = new FloatingBackButtonState();
    public final Context context;

    public FloatingBackButtonDialog(final Context context, CloneSettings settings) {
        super(context);
        this.context = context;
        // Values the views must react to live in observable fields. The rest are plain fields that
        // are only read back on OK.
        state.enabled.set(settings.floatingBackButton);
        state.size.set(settings.floatingBackButtonSize);
        state.longPressAction = settings.floatingBackButtonLongPressAction;
        state.doubleBackTap = settings.floatingBackButtonDoubleBackTap;
        state.positionPerScreen = settings.floatingBackButtonPositionPerScreen;
        state.color = settings.floatingBackButtonColor;
        // The same percentage conversion as the floating-app dialog: 0.5f becomes 50, and OK turns
        // it back into 0.5f.
        state.opacity.set(Math.round(settings.floatingBackButtonOpacity * 100));
        LayoutInflater inflater = LayoutInflater.from(context);
        FloatingSettingsBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.floating_back_button_dialog, null, false);
        binding.setViewModel(state);
        setTitle(R.string.dup_0x7f120227);
        View root = binding.getRoot();
        setView(root);
        SeekBar seekBar = ViewUtils.findFirstOfType(root, SeekBar.class);
        seekBar.setProgress(state.opacity.get());
        // The base listener runs first, then the bar's actual progress is stored in state.opacity.
        seekBar.setOnSeekBarChangeListener(new ImageChooser(seekBar, 10, 5) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                state.opacity.set(seekBar.getProgress());
            }
        });
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.floatingBackButton = state.enabled.get();
            settings.floatingBackButtonSize = state.size.get();
            settings.floatingBackButtonLongPressAction = state.longPressAction;
            settings.floatingBackButtonDoubleBackTap = state.doubleBackTap;
            settings.floatingBackButtonPositionPerScreen = state.positionPerScreen;
            settings.floatingBackButtonColor = state.color;
            settings.floatingBackButtonOpacity = state.opacity.get() / 100.0f;
        });
    }

    /**
     * An inner class so getContext can hand the dialog's context to the layout.
     */
    public class FloatingBackButtonState {
        public Context getContext() { return context; }
        public final ObservableBoolean enabled = new ObservableBoolean();
        public final ObservableField<CloneSettings.FloatingViewSize> size = new ObservableField<>();
        public final ObservableInt opacity = new ObservableInt();
        public boolean doubleBackTap;
        public CloneSettings.FloatingBackButtonLongPressAction longPressAction;
        public boolean positionPerScreen;
        public int color;

        /**
         * These handlers receive a radio button's checked state and act only on true, so
         * unchecking the old choice cannot overwrite the new one. Example: moving from NONE to
         * temporary hide ignores setLongPressNone(false) and applies setHideTemporarily(true) in
         * either call order.
         */
        public void setHideTemporarily(boolean checked) {
            if (checked) {
                longPressAction = CloneSettings.FloatingBackButtonLongPressAction.HIDE_FOR_SCREEN_TEMPORARILY;
            }
        }

        public void setHidePermanently(boolean checked) {
            if (checked) {
                longPressAction = CloneSettings.FloatingBackButtonLongPressAction.HIDE_FOR_SCREEN_PERMANENTLY;
            }
        }

        public void setLongPressNone(boolean checked) {
            if (checked) {
                longPressAction = CloneSettings.FloatingBackButtonLongPressAction.NONE;
            }
        }

        /**
         * The layout passes the size tied to each radio button. The size field is observable, so
         * the bound views update when it changes.
         */
        public void setSize(boolean checked, CloneSettings.FloatingViewSize size) {
            if (checked) {
                this.size.set(size);
            }
        }
    }
}
