/*
 * Toggle for making the clone debuggable. Once it is switched on, it opens a follow-up dialog with
 * two sub-options, wait-for-debugger and framework debug flags. Both checkboxes write into
 * cloneSettings as soon as they change, so the dialog's OK button only closes it and there is no
 * cancel path. The wait-for-debugger box is gated on the host reporting a premium state. The class
 * declares WRITE_EXTERNAL_STORAGE as its required permission.
 */
package app.cloner.setting;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import android.Manifest;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import app.core2.ViewUtils2;

@SinceVersion("1.4.5")
@FeatureFlag
@ClonerSetting
@RequiredPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
public class MakeDebuggableSetting extends ToggleOption {

    public MakeDebuggableSetting() {
        // 0 is passed where other toggles pass a summary string resource id.
        super(
                R.drawable.ic_bug_report_black_24dp,
                R.string.make_debuggable,
                0,
                "makeDebuggable"
        );
    }

    @Override
    public void activate() {
        // The base toggle runs first, so the check below sees the new value. The dialog appears
        // when the option has just been turned on, not when it is turned off.
        super.activate();

        if (cloneSettings.makeDebuggable) {
            final AppCompatTextView headerView = new AppCompatTextView(context);
            ViewUtils2.setTopPaddingDp(headerView, 8.f);
            ViewUtils2.setBottomPaddingDp(headerView, 8.f);
            ViewUtils2.setStartPaddingDp(headerView, 4.f);
            headerView.setText(R.string.options_below_work_only_if_clones_are_deletable_even_if_this_app_owns_them);
            headerView.setTextAppearance(context, android.R.style.TextAppearance);

            final AppCompatCheckBox waitForDebuggerBox = new AppCompatCheckBox(context);
            waitForDebuggerBox.setText(R.string.wait_for_debugger_on_start);
            waitForDebuggerBox.setTextAppearance(context, android.R.style.TextAppearance);
            // Both checkboxes start from the stored values, so reopening the dialog shows the
            // earlier choices.
            waitForDebuggerBox.setChecked(cloneSettings.waitForDebugger);
            waitForDebuggerBox.setOnCheckedChangeListener((button, isChecked) -> {
                // host must be a DetailFragmentRef here, or the cast throws. For a non-premium
                // user, ticking the box shows a toast and calls setChecked(false). That fires this
                // listener again with isChecked false, the second call takes the else branch and
                // stores false, so waitForDebugger never becomes true.
                if (isChecked && !((DetailFragmentRef) host).isPremium()) {
                    Toast toast = Toast.makeText(context, R.string.this_option_is_available_in_premium_version_only, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    button.setChecked(false);
                } else {
                    cloneSettings.waitForDebugger = isChecked;
                }
            });

            final AppCompatCheckBox debugUtilsBox = new AppCompatCheckBox(context);
            debugUtilsBox.setText(R.string.apply_debug_flags_to_the_framework);
            debugUtilsBox.setTextAppearance(context, android.R.style.TextAppearance);
            debugUtilsBox.setChecked(cloneSettings.debugUtils);
            debugUtilsBox.setOnCheckedChangeListener((button, isChecked) -> cloneSettings.debugUtils = isChecked);

            final AppCompatTextView footerView = new AppCompatTextView(context);
            ViewUtils2.setTopPaddingDp(footerView, 16.f);
            ViewUtils2.setStartPaddingDp(footerView, 4.f);
            footerView.setText(R.string.use_only_for_testing_and_debugging_purposes);
            footerView.setTextAppearance(context, android.R.style.TextAppearance);

            final LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            ViewUtils2.setHorizontalPaddingDp(layout, 21.f);
            ViewUtils2.setVerticalPaddingDp(layout, 12.f);
            layout.addView(headerView);
            layout.addView(waitForDebuggerBox);
            layout.addView(debugUtilsBox);
            layout.addView(footerView);
            ViewUtils2.setTopMarginDp(waitForDebuggerBox, 8.f);
            // The text views get a 4dp start padding, while the checkboxes get a -4dp left margin
            // that pulls them left into the layout's 21dp horizontal padding.
            ViewUtils2.setLeftMarginDp(waitForDebuggerBox, -4.f);
            ViewUtils2.setTopMarginDp(debugUtilsBox, 8.f);
            ViewUtils2.setLeftMarginDp(debugUtilsBox, -4.f);

            // Wrapping the layout in a ScrollView lets the content scroll when it is taller than
            // the dialog.
            final ScrollView scrollView = new ScrollView(context);
            scrollView.addView(layout);

            new AlertDialog.Builder(context)
                    .setTitle(R.string.make_debuggable)
                    .setView(scrollView)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
