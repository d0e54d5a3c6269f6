/*
 * Builds a picker dialog with these rows, top to bottom: an app-specific default, the global
 * default, one row for each key the repository lists under the "CUSTOM_" prefix, and a "new custom
 * settings" row with a name field. All rows sit in a scrolling vertical layout. Each row comes
 * from createOption, whose click handler keeps one radio button checked, stores the row's key in
 * selectedKey, and shows the name field only for the new-entry row, whose key is null.
 * updateConfirmButton enables OK when a key is chosen or a valid name is typed. On OK, that key,
 * or "CUSTOM_" plus the name, goes to the owning fragment.
 */
package app.dialog;

import app.text.DialogHelper;
import app.cloner.icon.LogUtils;
import app.core2.TextHelper;
import app.core2.ViewUtils;
import app.core2.ViewUtils2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixletia.appcloner.CloneSettingsRepository;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import org.apache.commons.lang3.StringUtils;

public abstract class CloneSettingsDialog extends AlertDialog.Builder {
    /**
     * Hidden until the new-entry row is picked; every text change re-runs updateConfirmButton.
     */
    public final EditText customNameInput;
    public final CloneSettingsRepository repository;
    public AlertDialog dialog;
    /**
     * Null until show() runs; updateConfirmButton checks for null, so listeners that fire earlier
     * change nothing.
     */
    public Button positiveButton;
    /**
     * Radio button of the last clicked row, unchecked on the next click; each row is inflated on
     * its own, so no RadioGroup enforces a single choice.
     */
    public CompoundButton selectedOption;
    /**
     * Null when the new-entry row is chosen; "DEFAULT" when the global row is chosen.
     */
    public String selectedKey;

    public CloneSettingsDialog(Context context, CloneSettingsRepository repository, String packageName) {
        super(context);
        this.repository = repository;
        setTitle(R.string.default_settings_title);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewUtils2.setHorizontalPaddingDp(linearLayout, 24.0f);
        // Its key joins "DEFAULT_" with the package name; custom is false, so its delete control
        // keeps the layout's own image and the row stays after deletion.
        linearLayout.addView(createOption(DialogHelper.concat("DEFAULT_", packageName), context.getString(R.string.default_settings_for_app), false));
        linearLayout.addView(createOption("DEFAULT", context.getString(R.string.default_settings_global), false));
        TextView textView = new AppCompatTextView(context);
        textView.setText(R.string.custom_settings);
        textView.setTextAppearance(context, R.style.section_header_text);
        linearLayout.addView(textView);
        ViewUtils2.setTopMarginDp(textView, 8.0f);
        ViewUtils2.setBottomMarginDp(textView, 8.0f);
        // The label drops the prefix, so key "CUSTOM_Work" shows as "Work"; custom is true, so
        // deleting removes the whole row.
        for (String key : repository.listCloneSettings("CUSTOM_")) {
            linearLayout.addView(createOption(key, StringUtils.removeStart(key, "CUSTOM_"), true));
        }
        // A null key marks the new-entry row.
        linearLayout.addView(createOption(null, context.getString(R.string.new_custom_settings), false));
        this.customNameInput = new AppCompatEditText(context);
        this.customNameInput.setHint(R.string.settings_name_hint);
        this.customNameInput.setVisibility(View.GONE);
        this.customNameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.customNameInput.setSelectAllOnFocus(true);
        this.customNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // Added last so the name field appears under the new-entry row.
        linearLayout.addView(this.customNameInput);
        ScrollView scrollView = new ScrollView(context);
        ViewUtils2.setVerticalPaddingDp(scrollView, 16.0f);
        scrollView.addView(linearLayout);
        setView(scrollView);
    }

    @SuppressLint("InflateParams")
    public final View createOption(String name, String label, boolean custom) {
        final Context context = getContext();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        final LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.clone_settings_option_item, null);
        final RadioButton radioButton = item.findViewById(R.id.radioButton);
        final TextView textView = item.findViewById(R.id.title);
        final ImageView imageView = item.findViewById(R.id.delete);
        item.setOnClickListener(view -> {
            if (selectedOption != null) {
                selectedOption.setChecked(false);
            }
            selectedOption = radioButton;
            selectedKey = name;
            radioButton.setChecked(true);
            // The name field is shown only for the null-key row; every other row hides it again.
            customNameInput.setVisibility(name != null ? View.GONE : View.VISIBLE);
            if (name == null) {
                ViewUtils.focusAndSelectAll(CloneSettingsDialog.this.customNameInput);
            }
            // The selection changed, so the OK state is re-evaluated, for example disabled again
            // when the new-entry row is picked with an empty name.
            updateConfirmButton();
        });
        textView.setText(label);
        linearLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        // INVISIBLE rather than GONE keeps the control's space, so labels stay aligned. This
        // branch covers the new-entry row and any key with nothing stored.
        if (name == null || !repository.hasCloneSettings(name)) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            if (custom) {
                imageView.setImageResource(R.drawable.ic_delete_black_24dp);
            }
            // The icon is hidden only after saveCloneSettings returns, so a thrown exception
            // leaves the row and icon unchanged.
            imageView.setOnClickListener(view -> {
                try {
                    repository.saveCloneSettings(name, null);
                    view.setVisibility(View.INVISIBLE);
                    if (custom) {
                        ViewUtils.removeFromParent(item);
                    }
                } catch (Exception e) {
                    LogUtils.logWarning("s1", e);
                }
            });
        }
        // The only subclass is the fragment's dialog, which saves through its fragment
        setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            // A non-empty selectedKey wins. Otherwise the typed name is prefixed, so "Work" is
            // saved as "CUSTOM_Work", and an empty name saves nothing.
            if (!TextUtils.isEmpty(selectedKey)) {
                ((MyDetailFragment.DefaultSettingsDialog) CloneSettingsDialog.this).fragment.saveDefaultSettings(selectedKey);
                return;
            }
            String customName = customNameInput.getText().toString();
            if (!TextUtils.isEmpty(customName)) {
                ((MyDetailFragment.DefaultSettingsDialog) CloneSettingsDialog.this).fragment.saveDefaultSettings("CUSTOM_" + customName);
            }
        });
        // dialog is assigned in show(), which must run before Cancel can be pressed.
        setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialog.dismiss());
        // Back and outside touches don't close the dialog; only the buttons do.
        setCancelable(false);
        return linearLayout;
    }

    /**
     * OK is enabled when selectedKey is non-empty. Otherwise the name field needs text that
     * TextHelper.isValidName accepts: an empty name or a null field leaves OK disabled.
     */
    public void updateConfirmButton() {
        if (positiveButton != null) {
            boolean validName = true;
            boolean enabled = !TextUtils.isEmpty(selectedKey);
            if (!enabled) {
                String customName;
                if (customNameInput == null || TextUtils.isEmpty(customName = customNameInput.getText().toString()) || !TextHelper.isValidName(customName)) {
                    validName = false;
                }
                enabled = validName;
            }
            positiveButton.setEnabled(enabled);
        }
    }

    @Override
    public AlertDialog show() {
        // The dialog and its button exist only after super.show(). OK starts disabled because no
        // row is selected yet.
        dialog = super.show();
        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setEnabled(false);
        return dialog;
    }
}
