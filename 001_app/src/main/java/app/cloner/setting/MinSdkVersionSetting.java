/*
 * Option for overriding the clone's minSdkVersion, kept as an int in cloneSettings, where any
 * value of 0 or below means no override. A numeric input dialog is pre-filled with the current
 * override and hinted with the value read from the source APK's manifest. OK parses the text,
 * stores the result and refreshes the options list.
 */
package app.cloner.setting;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import app.core.ManifestReader;
import app.cloner.icon.LogUtils;
import app.core2.ViewUtils;
import app.core2.ViewUtils2;
import app.settings.InputDialogBuilder;

import java.io.File;

@ClonerSetting
public class MinSdkVersionSetting extends CloneOption {

    public MinSdkVersionSetting() {
        super(R.drawable.ic_assignment_black_24dp, R.string.override_min_sdk_version);
    }

    @Override
    public Boolean getValue() {
        // The option is on exactly when getSummary is non-null, that is, when minSdkVersion is
        // positive.
        return getSummary() != null;
    }

    @Override
    public CharSequence getSummary() {
        return cloneSettings.minSdkVersion > 0 ? Integer.toString(cloneSettings.minSdkVersion) : null;
    }

    /**
     * Static accessor to cloneSettings, used from inside the anonymous dialog subclass below.
     */
    public static CloneSettings getSettings(MinSdkVersionSetting setting) {
        return setting.cloneSettings;
    }

    @Override
    public void activate() {
        InputDialogBuilder dialog = new InputDialogBuilder(context) {
            @Override
            public EditText createEditText() {
                EditText text = super.createEditText();
                text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                text.setInputType(InputType.TYPE_CLASS_NUMBER);
                // A value of 0 or less pre-fills an empty field rather than "0".
                text.setText(getSettings(MinSdkVersionSetting.this).minSdkVersion > 0 ? Integer.toString(cloneSettings.minSdkVersion) : "");
                text.setSelectAllOnFocus(true);

                // The APK's own minSdkVersion is shown as hint
                try {
                    // host must be a DetailFragmentRef with an APK path. Any exception, such as
                    // from the cast or the manifest read, is logged under the given tag and leaves
                    // the field without a hint.
                    File apkFile = new File(((DetailFragmentRef) host).fragment.mApkFilePath);
                    int minSdkVersion = ManifestReader.getMinSdkVersion(apkFile);
                    // -1 from the reader is treated as no value found, so no hint is set.
                    if (minSdkVersion != -1) {
                        text.setHint(Integer.toString(minSdkVersion));
                    }
                } catch (Exception e) {
                    LogUtils.logWarning("a.b.a.h1.c.w.f0", e);
                }

                ViewUtils.addClearButton(text);
                return text;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onLayoutCreated(LinearLayout layout) {
                TextView infoView = new TextView(context);
                infoView.setText(context.getString(R.string.intended_for_developers_only) + "\n\n" + context.getString(R.string.a_larger_value_than_an_original_is_recommended));
                ViewUtils2.setTopPaddingDp(infoView, 16.f);
                ViewUtils2.setHorizontalPaddingDp(infoView, 4.f);
                infoView.setTextAppearance(context, android.R.style.TextAppearance_Small);
                layout.addView(infoView);
            }

            @NonNull
            @Override
            public LinearLayout createInputLayout() {
                return new LinearLayout(context);
            }
        };

        dialog.setTitle(R.string.override_min_sdk_version)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    try {
                        // Empty text, non-digits and numbers beyond int range all make parsing
                        // fail and reset the override to 0. For example, "21" stores 21 and shows
                        // the summary "21", while "" or "99999999999" store 0 and the option reads
                        // off.
                        cloneSettings.minSdkVersion = Integer.parseInt(dialog.getInputText().toString());
                    } catch (Exception e) {
                        cloneSettings.minSdkVersion = 0;
                    }

                    notifyOptionsChanged();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
