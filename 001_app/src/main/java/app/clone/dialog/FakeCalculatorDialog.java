/*
 * Builds an AlertDialog that edits the fake calculator code, bound through FormInputBinding. The
 * code is copied into an observable field, edited by the bound view, and on OK it is both stored
 * and used to decide whether the fake calculator is on. Cancel changes nothing.
 */
package app.clone.dialog;

import app.ui.binding.FormInputBinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

/**
 * Sets the code that opens the clone behind the fake calculator. Settings change only on OK; the
 * fake calculator is turned on there when a code was entered.
 */
public class FakeCalculatorDialog extends AlertDialog.Builder {
    public final FakeCalculatorState state = new FakeCalculatorState();

    public FakeCalculatorDialog(Context context, CloneSettings settings) {
        super(context);

        // A null stored code is copied as null.
        state.code.set(settings.fakeCalculatorCode);

        FormInputBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fake_calculator_dialog, null, false);
        binding.setFormState(state);

        setTitle(R.string.dup_0x7f120205);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // The code is stored untrimmed. TextUtils.isEmpty treats null and "" alike, so either
            // turns the feature off, while a code of only spaces counts as non-empty and turns it
            // on.
            String code = state.code.get();
            settings.fakeCalculatorCode = code;
            settings.fakeCalculator = !TextUtils.isEmpty(code);
        });
    }

    /**
     * enabled only picks which of the two code fields shows (the plain or the masked one); it is
     * not stored.
     */
    public static class FakeCalculatorState {
        /**
         * Holds the text the user types, shared between the binding and the OK listener.
         */
        public final ObservableField<String> code = new ObservableField<>();
        public final ObservableBoolean enabled = new ObservableBoolean();
    }
}
