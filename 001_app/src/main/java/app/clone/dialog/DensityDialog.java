/*
 * Lets the user pick a display density scale for the clone, either as a step on a fixed grid or as
 * a typed percentage. The constructor turns the saved scale into a step, and fills in the exact
 * percentage when the scale is off the grid or above 3.0. OK turns the typed text, or else the
 * step, back into a scale through toScale, and the neutral button resets the scale to 1.0.
 */
package app.clone.dialog;

import app.cloner.icon.LogUtils;
import app.ui.binding.DensityDialogBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.ViewUtils;
import app.shared.ui.dialog.DialogHelper;

public class DensityDialog extends AlertDialog.Builder {

    public final DensityState state = new DensityState();
    public final View view;

    public DensityDialog(android.content.Context context, CloneSettings settings) {
        super(context);

        float densityDpiScale = settings.densityDpiScale;
        int step;
        if (densityDpiScale >= 1.0F) {
            // Steps 0 to 2 cover 0.25 to 0.75, and from step 3 the scale rises from 1.0 in steps
            // of 0.25. For example, 1.5 gives step 5 and 0.75 gives step 2, and any scale below
            // 0.25 lands on step 0.
            step = Math.round(((densityDpiScale - 1.0F) / 0.25F) + 3.0F);
        } else {
            step = Math.round(Math.max(densityDpiScale - 0.25F, 0.0F) / 0.25F);
        }
        state.step.set(step);

        DensityDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.display_size_dialog, null, false);
        binding.setModel(state);

        setTitle(R.string.dup_0x7f1201ad);
        view = binding.getRoot();
        setView(view);
        // root must be set before updateText, which searches it for the text field.
        state.root = view;

        densityDpiScale = settings.densityDpiScale;
        // A scale such as 1.1 rounds to step 3, whose scale of 1.0 differs, so the text field is
        // filled with the exact value 110 instead of the step's 100.
        if (densityDpiScale > 3.0F || densityDpiScale != toScale(step)) {
            state.updateText();
            state.scaleText.set(Integer.toString(Math.round(settings.densityDpiScale * 100.0F)));
        }

        setNeutralButton(R.string.dup_0x7f12035b, (d, v) -> settings.densityDpiScale = 1.0F);
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, v) -> {
            String scaleText = state.scaleText.get();
            // With no text, the step is turned back into a scale. Otherwise the text is read as a
            // percentage, so "150" saves 1.5; zero or below becomes 1.0, and text that doesn't
            // parse is logged and the saved scale is kept.
            if (scaleText == null) {
                settings.densityDpiScale = toScale(state.step.get());
            } else {
                try {
                    settings.densityDpiScale = Float.parseFloat(scaleText) / 100.0F;
                    if (settings.densityDpiScale <= 0.0F) {
                        settings.densityDpiScale = 1.0F;
                    }
                } catch (Exception e) {
                    LogUtils.logWarning("d4", e);
                }
            }
        });
    }

    public static float toScale(int step) {
        return step >= 3 ? (((float) (step - 3)) * 0.25F) + 1.0F : (((float) step) * 0.25F) + 0.25F;
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();
        try {
            EditText editText = ViewUtils.findFirstOfType(view, EditText.class);
            DialogHelper.submitOnEnter(editText, dialog);
        } catch (Exception e) {
            LogUtils.logWarning("d4", e);
        }
        return dialog;
    }

    public static class DensityState {
        public final ObservableInt step = new ObservableInt();
        public final ObservableField<String> scaleText = new ObservableField<>();
        public View root;

        public void updateText() {
            scaleText.set(Integer.toString(Math.round(toScale(step.get()) * 100.0F)));

            try {
                EditText editText = ViewUtils.findFirstOfType(root, EditText.class);
                ViewUtils.focusAndSelectAll(editText);
            } catch (Exception e) {
                LogUtils.logWarning("a.b.a.h1.b.d4", e);
            }
        }
    }
}
