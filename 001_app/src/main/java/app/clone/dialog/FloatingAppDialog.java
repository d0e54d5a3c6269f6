/*
 * Edits a clone's floating-window options, its status bar color and its persistent flag. The
 * constructor wraps the current settings in FloatingAppState and binds the state to the layout.
 * The opacity SeekBar is kept in step with state.opacity. OK copies every state field back to the
 * settings, while Cancel discards the changes.
 */
package app.clone.dialog;

import app.ui.binding.FloatingAppBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.AppContext;
import app.core2.ImageChooser;
import app.core2.ViewUtils;

public class FloatingAppDialog extends AlertDialog.Builder {
    public final Context context;
    public final FloatingAppState state = new FloatingAppState();

    public FloatingAppDialog(final Context context, final CloneSettings settings) {
        super(context);
        this.context = context;
        state.floatingEnabled = new ObservableBoolean(settings.floatingApp);
        state.statusBarColor = settings.statusBarColor;
        // Opacity is held as a whole percentage for the SeekBar. For example, 0.75f becomes 75,
        // and OK turns 75 back into 0.75f, so finer fractions are rounded away.
        state.opacity = new ObservableInt(Math.round(settings.floatingAppOpacity * 100));
        state.lowerTargetSdk = new ObservableBoolean(settings.floatingAppLowerTargetSdk);
        state.persistentEnabled = new ObservableBoolean(settings.persistentApp);
        // Computed once when the dialog is built and only read by the layout.
        state.supported = AppContext.isSupported(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        FloatingAppBinding binding = DataBindingUtil.inflate(inflater, R.layout.floating_app_dialog, null, false);
        binding.setPanelModel(state);
        setTitle(R.string.dup_0x7f12021e);
        View view = binding.getRoot();
        setView(view);
        // The progress is set before the listener is attached, so the initial value is not passed
        // back through the listener.
        SeekBar seekBar = ViewUtils.findFirstOfType(view, SeekBar.class);
        seekBar.setProgress(state.opacity.get());
        seekBar.setOnSeekBarChangeListener(new ImageChooser(seekBar, 10, 5) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The base listener runs first. The progress is then read from the SeekBar rather
                // than the argument, so the state holds whatever value the bar ends up with.
                super.onProgressChanged(seekBar, progress, fromUser);
                state.opacity.set(seekBar.getProgress());
            }
        });
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.floatingApp = state.floatingEnabled.get();
            settings.statusBarColor = state.statusBarColor;
            settings.floatingAppOpacity = state.opacity.get() / 100.0f;
            settings.floatingAppLowerTargetSdk = state.lowerTargetSdk.get();
            settings.persistentApp = state.persistentEnabled.get();
        });
    }

    public class FloatingAppState {
        /**
         * Exposes the enclosing builder to the layout binding.
         */
        public final FloatingAppDialog dialog = FloatingAppDialog.this;

        public boolean supported;
        public ObservableBoolean floatingEnabled;
        public ObservableBoolean persistentEnabled;
        public ObservableInt opacity;
        /**
         * A boxed Integer, so it can be null. It is copied back to the settings as it stands on
         * OK.
         */
        public Integer statusBarColor;
        public ObservableBoolean lowerTargetSdk;
    }
}
