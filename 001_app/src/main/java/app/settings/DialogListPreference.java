package app.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import java.lang.reflect.Method;

/**
 * A list preference whose dialog is an AppCompat alert dialog.
 */
public class DialogListPreference extends android.preference.ListPreference
{
    /**
     * Creates the preference.
     *
     * @param context  the context.
     */
    public DialogListPreference(Context context)
    {
        super(context);
    }

    /**
     * Creates the preference.
     *
     * @param context  the context.
     * @param attrs    the attributes.
     */
    public DialogListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Creates the preference.
     *
     * @param context       the context.
     * @param attrs         the attributes.
     * @param defStyleAttr  the style attributes.
     *
     */
    @TargetApi(21)
    public DialogListPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the preference.
     *
     * @param context       the context.
     * @param attrs         the attributes.
     * @param defStyleAttr  the style attributes.
     * @param defStyleRes   the style resource.
     */
    @TargetApi(21)
    public DialogListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Calls the change listener of the preference.
     *
     * @param  preference  the preference.
     * @param  value       the value to change.
     *
     * @return  change takes affect if true is returned.
     */
    public static boolean notifyChange(DialogListPreference preference, Object value)
    {
        // Preference.callChangeListener returns true when no change listener is set.
        return preference.callChangeListener(value);
    }

    public static final String TAG = DialogListPreference.class.getSimpleName();

    /**
     * Position of the chosen entry; findIndexOfValue gives -1 when the stored value matches no
     * entry.
     */
    public int selectedIndex;

    @Override
    public AppCompatDialog getDialog()
    {
        return (AppCompatDialog) dialog;
    }

    public AppCompatDialog dialog;

    /**
     * @hide
     */
    @Override
    public void onActivityDestroy()
    {
        super.onActivityDestroy();

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Invoked to notify the click event.
     *
     * @param  positiveResult  positive res
     */
    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        // An index of -1 means no entry was chosen, so nothing is saved.
        if (positiveResult && selectedIndex >= 0 && getEntryValues() != null)
        {
            String value;

            value = getEntryValues()[selectedIndex].toString();

            if (callChangeListener(value))
            {
                setValue(value);
            }
        }
    }

    @Override
    public void showDialog(Bundle state)
    {
        Context context;
        AlertDialog.Builder builder;
        PreferenceManager manager;

        // Checked first because both arrays are indexed by the same position below.
        if (getEntries() == null || getEntryValues() == null)
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");

        // Recomputed on each show so the radio list checks the stored value.
        selectedIndex = findIndexOfValue(getValue());

        context = getContext();

        builder = new AlertDialog.Builder(context)
            .setTitle(getDialogTitle())
            .setIcon(getDialogIcon())
            .setSingleChoiceItems
            (
                getEntries(),
                selectedIndex,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String value;

                        // Choosing an entry applies it at once. The value is saved only if the
                        // change listener accepts it and the preference is persistent.
                        selectedIndex = which;

                        if (which >= 0 && getEntryValues() != null)
                        {
                            value = getEntryValues()[which].toString();

                            if (notifyChange(DialogListPreference.this, value) && isPersistent())
                            {
                                setValue(value);
                            }
                        }

                        // Reported as a negative click before dismissing, so the dismiss handling
                        // passes positiveResult false to onDialogClosed() and nothing is saved twice.
                        DialogListPreference.this.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        dialog.dismiss();
                    }
                }
            )
            .setNegativeButton(getNegativeButtonText(), null)
        ;

        manager = getPreferenceManager();

        try
        {
            Method method;

            // The registration method is not public, so it is looked up by name; on failure it is
            // only logged.
            method = manager.getClass().getDeclaredMethod
            (
                "registerOnActivityDestroyListener",
                new Class[]
                {
                    PreferenceManager.OnActivityDestroyListener.class
                }
            );

            method.setAccessible(true);
            method.invoke(manager, this);
        }
        catch(Exception ignore)
        {
            Log.w(TAG, (Throwable) ignore);
        }

        dialog = builder.create();

        if (state != null)
            dialog.onRestoreInstanceState(state);

        // The preference handles the dismissal, which leads on to onDialogClosed().
        dialog.setOnDismissListener(this);
        dialog.show();
    }
}
