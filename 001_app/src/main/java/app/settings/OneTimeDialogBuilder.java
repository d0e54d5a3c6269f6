package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

/**
 * Creates a AlertDialogBuilder based dialog that is shown only while its
 * preference key is not stored.
 */
public abstract class OneTimeDialogBuilder extends AlertDialog.Builder
{
    public SharedPreferences preferences;

    /**
     * Only tested for presence; the stored value is never read here.
     */
    public final String preferenceKey;

    /**
     * Creates an instance for initialization.
     *
     * @param context the context.
     * @param preferenceKey  preference key whose presence suppresses the dialog.
     */
    public OneTimeDialogBuilder(@NonNull Context context, String preferenceKey)
    {
        super(context);

        this.preferenceKey = preferenceKey;
        this.preferences   = PreferenceManager.getDefaultSharedPreferences(getContext());

        setPositiveButton(getContext().getString(R.string.dup_0x7f12034c), new ConfirmClickListener(this));
        setNegativeButton(R.string.label_no_thanks, new DismissClickListener(this));
    }

    /**
     * Invoked dialog option has been confirmed.
     */
    public abstract void onConfirm();

    /**
     * Shows the dialog unless its preference key is already stored.
     *
     * @return instance of the shown dialog; otherwise null, if the dialog was not shown.
     */
    @Override
    public AlertDialog show()
    {
        // Any stored value under the key suppresses the dialog, so callers must accept a null
        // result.
        if (preferences.contains(preferenceKey))
            return null;
        return super.show();
    }
}
