/*
 * Shows an edit text preference dialog as an AppCompat AlertDialog built in showDialog instead of
 * the framework dialog. The constructor uses reflection to swap the framework's private edit text
 * for an AppCompat one with the same id; if that fails, the original is kept. showDialog resets
 * the recorded button to negative, builds the dialog with this preference as click and dismiss
 * listener, and registers for activity destruction through a hidden manager method. The built
 * dialog is kept in a field, which getDialog returns and onActivityDestroy dismisses.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import app.core2.ViewUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * An edit text preference whose dialog is an AppCompat alert dialog.
 */
public class DialogEditTextPreference extends android.preference.EditTextPreference
{
    public static final String TAG = DialogEditTextPreference.class.getSimpleName();
    /**
     * Context used to inflate the dialog layout and build the dialog.
     */
    public Context mContext;

    public DialogEditTextPreference(Context context)
    {
        super(context);

        Field field;

        mContext = context;

        try
        {
            // Replace the framework edit text with an AppCompat one, keeping its id.
            field = android.preference.EditTextPreference.class.getDeclaredField("mEditText");
            field.setAccessible(true);
            EditText editText = new AppCompatEditText(mContext);
            // At this point getEditText() still returns the framework instance, so its id carries
            // over.
            editText.setId(getEditText().getId());
            field.set(this, editText);
        }
        catch(Exception ignore)
        {
            // On failure the preference keeps using the framework edit text.
            Log.w(TAG, (Throwable) ignore);
        }
    }

    /**
     * Null until showDialog runs.
     */
    public AppCompatDialog dialog;

    /**
     * {@inheritDoc}
     */
    @Override
    public Dialog getDialog()
    {
        return dialog;
    }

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
     * Returns the dialog view.
     *
     * @return  the dialog view.
     */
    @Override
    public View onCreateDialogView()
    {
        int viewId;
        View view;

        view = null;
        viewId = getDialogLayoutResource();

        // A layout id of 0 means no layout, so null is returned and showDialog shows the dialog
        // message instead.
        if (viewId != 0)
        {
            LayoutInflater inflater;

            inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(viewId, null);
        }

        return view;
    }

    /**
     * Shows the edit text preference dialog view.
     *
     * @param  state  the save state.
     */
    @Override
    public void showDialog(Bundle state)
    {
        AlertDialog.Builder builder;
        PreferenceManager manager;

        // Each showing starts as not confirmed, so only OK in this dialog saves the text.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);

        builder = new AlertDialog.Builder(mContext)
                .setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this)
        ;

        int sdk;
        View dialogView = onCreateDialogView();

        if (dialogView != null)
        {
            sdk = Build.VERSION.SDK_INT;

            // Extra padding is added only below API 21.
            if (sdk < Build.VERSION_CODES.LOLLIPOP)
            {

                ViewUtils2.setPaddingDp(dialogView, 16.0F);
            }

            // Binds the preference's edit text and value into the inflated view before it is
            // attached.
            onBindDialogView(dialogView);
            builder.setView(dialogView);
        }
        else
            builder.setMessage(getDialogMessage());

        manager = getPreferenceManager();

        try
        {
            Method method;

            // The registration method is hidden, so it is looked up by reflection. If this fails,
            // it is only logged, and onActivityDestroy is not called for this dialog.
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

        // Restores saved dialog state, such as after a configuration change.
        if (state != null)
            dialog.onRestoreInstanceState(state);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // On dismiss, the preference's own handling reads the button recorded by onClick, so only
        // a positive click saves the text.
        dialog.setOnDismissListener(this);
        dialog.show();
    }
}
