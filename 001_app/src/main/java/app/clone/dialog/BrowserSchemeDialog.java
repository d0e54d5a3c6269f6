/*
 * Builds the dialog where the user chooses a URL scheme that opens the clone from a browser link.
 * The input field is two-way bound through SchemeState. A change callback sanitizes every edit,
 * writes the cleaned text back and derives a preview link from it. The callback is registered
 * before the first value is set, so the value seeded from the saved scheme or the app name also
 * gets a preview. Only OK copies the input into the settings, and show makes Enter in the text
 * field submit the dialog.
 */
package app.clone.dialog;

import app.core2.ViewUtils;
import app.shared.ui.dialog.DialogHelper;
import app.cloner.icon.LogUtils;
import app.clone.settings.base.SettingsHost;
import app.ui.binding.BrowserSchemeBinding;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class BrowserSchemeDialog extends AlertDialog.Builder {

    /**
     * Bound to the layout: schemeInput holds the editable text and schemePreview the generated
     * anchor markup shown under it.
     */
    public static class SchemeState {
        public final ObservableField<String> schemeInput = new ObservableField<>();
        public final ObservableField<String> schemePreview = new ObservableField<>();
    }

    public final SchemeState state = new SchemeState();

    public final View view;
    public final CloneSettings settings;

    public BrowserSchemeDialog(Context context, SettingsHost host, final CloneSettings settings) {
        super(context);

        this.settings = settings;

        // Setting schemeInput inside this callback fires it again, but the second pass sees text
        // that is already sanitized, so the equality check ends the loop.
        state.schemeInput.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                String inputVal = state.schemeInput.get();
                inputVal = sanitizeScheme(inputVal);
                if (!StringUtils.isBlank(inputVal)) {
                    // Writes back only when sanitizing changed something: "My App!" is set once as
                    // "myapp", while "myapp" passes through unchanged.
                    if (!inputVal.equals(state.schemeInput.get())) {
                        state.schemeInput.set(inputVal);
                    }
                    int cloneNumber = settings.cloneNumber;
                    // In batch mode the preview uses the first number of the range instead of the
                    // single clone number.
                    if (settings.enableBatchCloning) {
                        cloneNumber = settings.fromCloneNumber;
                    }
                    // {num} becomes a zero-padded three-digit number, so clone 7 turns "app{num}"
                    // into "app007".
                    inputVal = inputVal.replace("{num}", String.format(Locale.ENGLISH, "%03d", cloneNumber));
                    // Any other placeholder, including an unclosed "{x" at the end, is stripped
                    // from the preview only; the stored input keeps it.
                    inputVal = inputVal.replaceAll("\\{[^}]*\\}?", "");
                    state.schemePreview.set("<a href=\"" + inputVal + "://" + inputVal + "/\">...</a>");
                } else {
                    state.schemePreview.set("");
                }
            }
        });

        // With no saved scheme, the default comes from the fragment's app name, filtered by the
        // same rule as sanitizeScheme; this needs host to be a DetailFragmentRef or the cast
        // fails.
        if (StringUtils.isBlank(settings.launchFromBrowserScheme)) {
            String appName = ((DetailFragmentRef) host).fragment.mName;
            if (appName != null) {
                appName = appName.replaceAll("[^0-9a-zA-Z{}]+", "").toLowerCase(Locale.ENGLISH);
            } else {
                appName = "";
            }
            state.schemeInput.set(appName);
        } else {
            state.schemeInput.set(settings.launchFromBrowserScheme);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        BrowserSchemeBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.launch_from_browser_dialog, null, false);
        binding.setFormState(state);

        setTitle(R.string.dup_0x7f12039b);
        view = binding.getRoot();
        setView(view);

        binding.mbinding1.setTypeface(Typeface.MONOSPACE);

        setNegativeButton(android.R.string.cancel, null);
        // Saves the input exactly as it is; the callback has already sanitized it, and it may be
        // empty.
        setPositiveButton(android.R.string.ok, (dialog, which) ->
                settings.launchFromBrowserScheme = state.schemeInput.get());
    }

    /**
     * Keeps only ASCII letters, digits and braces and lowercases them, so "Foo-Bar{num}" becomes
     * "foobar{num}"; null input gives an empty string.
     */
    public final String sanitizeScheme(String orig) {
        String sanitized = null;
        if (orig != null) {
            sanitized = orig.replaceAll("[^0-9a-zA-Z{}]+", "").toLowerCase(Locale.ENGLISH);
        }
        if (sanitized == null) {
            sanitized = "";
        }
        return sanitized;
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();
        // Failures while finding the first EditText or wiring Enter-to-submit are only logged, so
        // the dialog still appears.
        try {
            EditText input = ViewUtils.findFirstOfType(view, EditText.class);
            DialogHelper.submitOnEnter(input, dialog);
        } catch (Exception e) {
            LogUtils.logWarning("z4", e);
        }
        return dialog;
    }
}
