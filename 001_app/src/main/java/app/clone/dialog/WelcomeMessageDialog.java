/*
 * Edits how and when the clone shows a welcome message: the display mode, a delay typed in
 * seconds, and HTML content. WelcomeMessageState is the bound model. The layout's mode controls
 * call its setters, and openEditor starts the HTML editor through the owning fragment. OK converts
 * the delay to milliseconds and copies all three fields into the settings.
 */
package app.clone.dialog;

import app.clone.settings.items.WelcomeMessageSetting;
import app.cloner.icon.LogUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.HtmlEditorActivity;

public class WelcomeMessageDialog extends AlertDialog.Builder {

    public class WelcomeMessageState {

        public CloneSettings.WelcomeMessageMode mode;
        public String delay;
        public String html;

        /**
         * Each setter acts only when its control becomes checked, so an unchecked event leaves the
         * mode chosen by another control.
         */
        public void setNotificationMode(boolean checked) {
            if (checked) {
                mode = CloneSettings.WelcomeMessageMode.NOTIFICATION;
            }
        }

        public void setToastMode(boolean checked) {
            if (checked) {
                mode = CloneSettings.WelcomeMessageMode.TOAST;
            }
        }

        public void setDialogMode(boolean checked) {
            if (checked) {
                mode = CloneSettings.WelcomeMessageMode.DIALOG;
            }
        }

        public void openEditor() {
            try {
                // getContext is the enclosing builder's context, reachable because this is an
                // inner class.
                Context context = getContext();
                Intent editorIntent = new Intent(context, HtmlEditorActivity.class);
                editorIntent.putExtra("title", context.getString(R.string.dup_0x7f1205de));
                editorIntent.putExtra("html", html);
                // The editor's result is delivered to the fragment under
                // WelcomeMessageSetting.requestCode, not to this dialog.
                fragment.startActivityForResult(editorIntent, WelcomeMessageSetting.requestCode);
            } catch (Exception e) {
                LogUtils.logWarning(WelcomeMessageDialog.getTag(), e);
            }
        }
    }

    public final WelcomeMessageState state = new WelcomeMessageState();
    public final Fragment fragment;

    public WelcomeMessageDialog(Fragment fragment, final CloneSettings settings) {
        super(fragment.getContext());
        this.fragment = fragment;

        state.mode = settings.welcomeMessageMode;
        // The setting is stored in milliseconds but shown in whole seconds; integer division drops
        // the rest, so 2500 shows as "2" and is saved back as 2000.
        state.delay = Integer.toString(settings.welcomeMessageDelay / 1000);
        state.html = settings.welcomeMessageHtml;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        app.ui.binding.WelcomeMessageBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.welcome_message_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.dup_0x7f1205de);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.welcomeMessageMode = state.mode;
            try {
                // Empty or non-numeric text saves a delay of 0.
                settings.welcomeMessageDelay = Integer.parseInt(state.delay) * 1000;
            } catch (Exception e) {
                settings.welcomeMessageDelay = 0;
            }
            settings.welcomeMessageHtml = state.html;
        });
    }

    public static String getTag() {
        return "z5";
    }
}
