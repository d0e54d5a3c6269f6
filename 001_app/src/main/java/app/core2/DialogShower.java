/*
 * Adjusts the views of an already shown dialog in place: its three buttons and its message. show
 * runs the two steps in turn. Each step catches anything it throws and only logs it, so a failure
 * in one never stops the other or the dialog.
 */
package app.core2;

import android.app.Dialog;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.TextView;

/**
 * Finishes a dialog after it is shown: long button labels may wrap onto a second line, and web
 * addresses in the message become tappable links. Both work on the platform and AppCompat alert
 * layouts, which use the same android ids. Views a dialog does not have are skipped.
 */
public class DialogShower {

    public static String logTag() {
        return "k3";
    }

    /**
     * Applies both styleButtons and styleMessage. The dialog must already be shown, because its
     * views exist only from then.
     */
    public static void show(Dialog dialog) {
        styleButtons(dialog);
        styleMessage(dialog);
    }

    public static void styleButtons(Dialog dialog) {
        try {
            // button1, button2 and button3 are the positive, negative and neutral buttons.
            int[] buttonIds = {android.R.id.button1, android.R.id.button2, android.R.id.button3};
            for (int id : buttonIds) {
                TextView button = dialog.findViewById(id);
                if (button != null) {
                    // The one-line limit is lifted first, and maxLines then caps each label at two
                    // lines.
                    button.setSingleLine(false);
                    button.setMaxLines(2);
                }
            }
        } catch (Throwable t) {
            Log.w(logTag(), t);
        }
    }

    /**
     * Existing spans in the message, such as images, are kept; links are only added.
     */
    public static void styleMessage(Dialog dialog) {
        try {
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                // Only web addresses are linked, not e-mail addresses or phone numbers; addLinks
                // also makes the text respond to link taps.
                Linkify.addLinks(messageView, Linkify.WEB_URLS);
            }
        } catch (Throwable t) {
            Log.w(logTag(), t);
        }
    }
}
