/*
 * Builds the custom package name dialog. The constructor reads the original package and the
 * premium flag from the host fragment, binds the state to the layout, and wires the new-name field
 * to updateValidation. updateValidation marks the differing characters in the comparison field and
 * updates the validation flags. show() must run for positiveButton to be set; the OK handler then
 * saves the name or clears it.
 */
package app.clone.dialog;

import app.clone.settings.base.SettingsHost;
import app.core2.ViewUtils;
import app.ui.binding.PackageNameBindingBase;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import java.util.List;

public class PackageNameDialog extends AlertDialog.Builder {

    public final PackageNameState state = new PackageNameState();

    public final String originalPackage;
    public final boolean premium;
    public final EditText packageField;
    public final CloneSettings settings;

    public Button positiveButton;

    public PackageNameDialog(Context context, SettingsHost host, final CloneSettings settings) {
        super(context);

        // The host must be a DetailFragmentRef, otherwise this cast throws.
        DetailFragmentRef ref = (DetailFragmentRef) host;
        originalPackage = ref.fragment.mPackageName;
        // True only when both the fragment and the reference report premium.
        premium = ref.fragment.mPremium && ref.isPremium();
        this.settings = settings;

        // A null or empty saved name falls back to the original package, so the field starts with
        // it.
        state.customPackageName = TextUtils.isEmpty(settings.customPackageName) ? originalPackage : settings.customPackageName;

        PackageNameBindingBase binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.custom_package_name_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.custom_package_name);

        View view = binding.getRoot();

        // Outside DEFAULT mode the comparison views are hidden. updateValidation then skips the
        // marker and length checks, so lengthChanged keeps its last value.
        if (this.settings.cloningMode != CloneSettings.CloningMode.DEFAULT) {
            view.findViewById(R.id.package_name_comparison).setVisibility(View.GONE);
            view.findViewById(R.id.text2).setVisibility(View.GONE);
        }

        // The first EditText found is used as the comparison field and the second as the new-name
        // field, so their order in the layout matters.
        List<EditText> editTexts = ViewUtils.findAllOfType(view, EditText.class);
        packageField = editTexts.get(0);
        packageField.setTypeface(Typeface.MONOSPACE);
        EditText newPackageField = editTexts.get(1);
        newPackageField.setTypeface(Typeface.MONOSPACE);
        newPackageField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateValidation(s);
            }
        });

        setView(view);
        setNeutralButton(R.string.reset, new CustomPackageResetListener(this.settings));
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // An empty name, or one equal to the original, counts as no custom name and is stored
            // as null. A real change also turns off batch cloning.
            if (!TextUtils.isEmpty(state.customPackageName) && !originalPackage.equals(state.customPackageName)) {
                settings.customPackageName = state.customPackageName;
                settings.enableBatchCloning = false;
            } else {
                settings.customPackageName = null;
            }
        });
    }

    public final void updateValidation(CharSequence s) {
        // Mark every character that differs from the original package name
        StringBuilder differencePackage = new StringBuilder(originalPackage);
        try {
            // Example: original "com.a.b" and input "com.x.b" give "    *  ". Positions past the
            // end of the input keep the original's characters. An input longer than the original
            // makes setCharAt throw; the catch swallows it, so the extra characters go unmarked.
            for (int i = 0; i < s.length(); ++i) {
                differencePackage.setCharAt(i, s.charAt(i) == differencePackage.charAt(i) ? ' ' : '*');
            }
        } catch (Exception e) {
            // ignore
        }
        if (this.settings.cloningMode == CloneSettings.CloningMode.DEFAULT) {
            // Replace the markers with red underscores
            CharSequence prev = differencePackage.toString();
            // The replacement repeats until the text stops changing. The loop ends because the
            // inserted underscore contains no asterisk.
            while (true) {
                CharSequence next = TextUtils.replace(prev, new String[]{"*"},
                        new CharSequence[]{Html.fromHtml("<font color='#ff0000'>_</font>")});
                if (next.toString().equals(prev.toString())) {
                    break;
                }
                prev = next;
            }
            packageField.setText(prev);
        }

        // A valid name is dot-separated segments, each starting with a letter followed by letters,
        // digits or underscores. "com.example_1" passes; "1com.x" and "com..x" fail.
        state.invalidFormat.set(s.length() > 0 && !s.toString().matches("^([A-Za-z]{1}[A-Za-z\\d_]*\\.)*[A-Za-z][A-Za-z\\d_]*$"));
        // A name with no dot is always invalid, which also covers the empty string that the line
        // above lets through.
        if (!s.toString().contains(".")) {
            state.invalidFormat.set(true);
        }
        if (this.settings.cloningMode == CloneSettings.CloningMode.DEFAULT) {
            // Flags any non-empty name whose length differs from the original.
            state.lengthChanged.set(s.length() > 0 && s.length() != originalPackage.length());
        }
        state.canSave.set(s.length() > 0 && !s.toString().equals(originalPackage) && !premium);
        if (positiveButton != null) {
            positiveButton.setEnabled(!state.invalidFormat.get()
                    && !state.lengthChanged.get() && !state.canSave.get());
        }
    }

    @Override
    public AlertDialog show() {
        AlertDialog alertDialog = super.show();
        // getButton returns the button only once the dialog exists, so it is fetched after
        // super.show(). Validation then runs again against the initial name.
        positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        updateValidation(state.customPackageName);
        return alertDialog;
    }

    public static class PackageNameState {
        public final ObservableBoolean invalidFormat = new ObservableBoolean();
        public final ObservableBoolean lengthChanged = new ObservableBoolean();
        public final ObservableBoolean canSave = new ObservableBoolean();

        public String customPackageName;
        public String appPackage;
    }
}
