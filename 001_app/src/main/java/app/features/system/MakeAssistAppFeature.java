/*
 * Defines a toggle stored under "makeAssistApp". On API 23 or later, turning it on also shows a
 * notice that can be suppressed. The notice offers a button that opens the system assist settings
 * screen.
 */
package app.features.system;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.ixletia.appcloner.R;

import app.settings.DontAskAgainDialog;
import app.core2.AppUtils;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

import app.cloner.icon.LogUtils;

@ClonerSetting
public class MakeAssistAppFeature extends ToggleOption {
    public MakeAssistAppFeature() {
        super(R.drawable.ic_assistant_black_24dp, R.string.assist_app,
                R.string.assist_app_summary, "makeAssistApp");
    }

    @Override
    public void activate() {
        // The base toggle runs first, so the check below sees the new value and the notice only
        // follows enabling.
        super.activate();
        // After the toggle, true means this tap turned the option on. Disabling never shows the
        // dialog.
        if (cloneSettings.makeAssistApp && Build.VERSION.SDK_INT >= 23) {
            // The "make_assist_app_info" key lets the dialog remember a "don't ask again" choice.
            new DontAskAgainDialog(context, "make_assist_app_info", R.string.dont_ask_again_label)
                    .setTitle(R.string.assist_app)
                    .setMessage(R.string.t_assistant)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNeutralButton(R.string.show_settings, (dialog, which) -> {
                        try {
                            Intent intent = new Intent();
                            // Targets the system Settings activity for assist apps by explicit
                            // component name.
                            intent.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$ManageAssistActivity"));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            // The settings screen may not exist on every device, so a failure is
                            // logged and shown as a toast.
                            LogUtils.logWarning("y", e);
                            AppUtils.showToastError("Failed to open the Assist & voice input screen.", e);
                        }
                    })
                    .show();
        }
    }
}
