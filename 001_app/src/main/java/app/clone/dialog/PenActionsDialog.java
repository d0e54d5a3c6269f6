/*
 * Builds an AlertDialog that picks an action for each of three stylus events, bound through
 * StartExitActionBindingImpl. The stored actions are copied into observable state, the radio
 * groups change them through the setters, and OK writes all three back together.
 */
package app.clone.dialog;

import app.ui.binding.StartExitActionBindingImpl;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.CloneSettings.StartExitAction;
import com.ixletia.appcloner.R;

/**
 * What the clone does when the stylus pen is detached, inserted or its button pressed. Settings
 * change only on OK.
 */
public class PenActionsDialog extends AlertDialog.Builder {
    /**
     * The binding and the OK listener share this one object.
     */
    public final PenActionsState state = new PenActionsState();

    public PenActionsDialog(Context context, CloneSettings settings) {
        super(context);

        // A null stored action stays null, and OK writes it back as null unless a radio in that
        // group was checked.
        state.detached.set(settings.penDetachedEventAction);
        state.inserted.set(settings.penInsertedEventAction);
        state.buttonPressed.set(settings.penButtonPressedEventAction);

        StartExitActionBindingImpl binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.pen_events_dialog, null, false);
        binding.setViewModel(state);

        setTitle(R.string.stylus_pen);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        // All three are written at once; there is no separate save for each event.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.penDetachedEventAction = state.detached.get();
            settings.penInsertedEventAction = state.inserted.get();
            settings.penButtonPressedEventAction = state.buttonPressed.get();
        });
    }

    public static class PenActionsState {
        /**
         * All three events use the same StartExitAction type, so any action offered for one can be
         * stored for another.
         */
        public final ObservableField<StartExitAction> detached = new ObservableField<>();
        public final ObservableField<StartExitAction> inserted = new ObservableField<>();
        public final ObservableField<StartExitAction> buttonPressed = new ObservableField<>();

        /**
         * Only the radio being checked sets the action; the uncheck of the previous one is
         * ignored.
         */
        public void setDetachedAction(boolean checked, StartExitAction action) {
            if (checked)
                detached.set(action);
        }

        public void setInsertedAction(boolean checked, StartExitAction action) {
            if (checked)
                inserted.set(action);
        }

        public void setButtonPressedAction(boolean checked, StartExitAction action) {
            if (checked)
                buttonPressed.set(action);
        }
    }
}
