/*
 * Simulates a user's work inside option dialogs. open taps an option's row through
 * CloneSettingsScreen and returns the dialog it shows. The view searches walk the dialog's decor
 * view depth-first to find labels and text fields, and tap, type, button and ok act on them. Each
 * action then runs the main looper so its effects are applied before the next step. cloneAndRead
 * runs the whole clone flow from the detail fragment's floating button and reads the settings back
 * from an APK file.
 */
package app.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.clone.settings.base.CloneOption;
import app.core.CloneUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What a user does in an option's dialog on the clone settings screen: tap, type, OK. */
public final class OptionDialogs {
    private OptionDialogs() {
    }

    /** Taps the option's row and returns the dialog it shows. */
    public static Dialog open(CloneSettingsScreen screen, Class<? extends CloneOption> type) {
        // Cleared first so the latest dialog can only be one the click showed, and a dialog left
        // from an earlier step cannot pass the checks.
        ShadowDialog.reset();
        screen.click(screen.option(type));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(type.getSimpleName() + " shows a dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Depth-first, parent before children, appending to found. A view is collected only if its own
     * visibility is VISIBLE, but children are searched regardless, so a visible view inside a GONE
     * parent is still collected.
     */
    public static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    public static <T extends View> List<T> all(Dialog dialog, Class<T> type) {
        return all(dialog.getWindow().getDecorView(), type, new ArrayList<>());
    }

    /** Every view of this type in the dialog, shown or not. */
    public static <T extends View> List<T> views(AlertDialog dialog, Class<T> type) {
        return viewsIn(dialog.getWindow().getDecorView(), type);
    }

    /** Every view of this type below view, shown or not. */
    public static <T extends View> List<T> viewsIn(View view, Class<T> type) {
        // Unlike all, visibility is ignored, and each level builds its own list that is merged
        // into its parent's.
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(viewsIn(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** The first shown view of this type below v, or null. */
    public static <T extends View> T first(View v, Class<T> type) {
        // isShown checks the view and all its ancestors, unlike all's own-visibility test; the
        // first hit in depth-first order is returned.
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view below v (shown or not) with this text, or null. */
    public static View withText(View v, String text) {
        // contentEquals compares against any CharSequence, styled text included, and the whole
        // text must match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The n-th (from 0) shown view of the dialog with this text. */
    public static TextView text(Dialog dialog, String text, int n) {
        for (TextView view : all(dialog, TextView.class)) {
            // n counts down only on matches, so n = 1 returns the second matching view in
            // depth-first order.
            if (text.equals(view.getText().toString()) && n-- == 0) {
                return view;
            }
        }
        throw new AssertionError("no '" + text + "' in the dialog");
    }

    public static void tap(Dialog dialog, String text, int n) {
        text(dialog, text, n).performClick();
        Program.idle();
    }

    public static void tap(Dialog dialog, String text) {
        tap(dialog, text, 0);
    }

    public static void type(Dialog dialog, int field, String text) {
        // field indexes the visible EditTexts in depth-first order, and an index past the end
        // throws IndexOutOfBoundsException.
        all(dialog, EditText.class).get(field).setText(text);
        Program.idle();
    }

    public static void button(Dialog dialog, int which) {
        View button = ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        // A disabled button fails the test instead of the click doing nothing. The cast above
        // fails for a dialog that is not an appcompat AlertDialog.
        assertTrue("button is enabled", button.isEnabled());
        button.performClick();
        Program.idle();
    }

    public static void ok(Dialog dialog) {
        button(dialog, DialogInterface.BUTTON_POSITIVE);
    }


    /** Presses the clone button, confirms, and reads the settings back from the clone built. */
    public static CloneSettings cloneAndRead(CloneSettingsScreen screen) {
        // The first floating action button under the fragment's view is taken as the clone button.
        all(screen.detail.getView(), FloatingActionButton.class, new ArrayList<>()).get(0).performClick();
        Program.idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        // The dialog shown by the button must be confirmed before cloning goes on.
        ok(warning);
        // Done once a different dialog is latest and it has no loading view, with the 10 s limit
        // of waitUntil.
        Program.waitUntil(() -> ShadowDialog.getLatestDialog() != warning
            && ShadowDialog.getLatestDialog().findViewById(R.id.loading_view) == null);
        return CloneUtils.readCloneSettings(screen.main,
            new File(screen.main.getFilesDir(), "com.example.notet.apk"));
    }
}
