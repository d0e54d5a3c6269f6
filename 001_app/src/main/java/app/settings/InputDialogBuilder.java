package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;

import app.core2.ViewUtils;
import app.core2.ViewUtils2;

/**
 * Creates a dialog for text input.
 */
public class InputDialogBuilder extends AlertDialog.Builder
{
    /**
     * Creates input dialog.
     *
     * @param context  the context.
     */
    public InputDialogBuilder(Context context)
    {
        super(context);

        mContext = context;

        // Cancel only dismisses; the positive button comes from the caller and is rerouted in
        // show().
        setNegativeButton(android.R.string.cancel, null);
    }

    /**
     * Creates a edit text configured with default value.
     *
     * @return new edit text.
     */
    public EditText createEditText()
    {
        EditText editText;

        editText = new AppCompatEditText(mContext);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        return editText;
    }

    /**
     * Invoked after layout is created; use it to add or modify the layout.
     *
     * @param  layout  the layout.
     */
    public void onLayoutCreated(LinearLayout layout)
    {
    }

    /**
     * Shows the error if some.
     *
     * @param  error  the exception.
     */
    public void showError(Exception error)
    {
        String message;

        // A null or empty message shows no toast.
        message = error.getMessage();

        if (TextUtils.isEmpty(message) == false)
        {
            Toast toast;

            toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Creates an input layout.
     *
     * @return  the new input layout.
     */
    @NonNull
    public LinearLayout createInputLayout()
    {
        TextInputLayout textInputLayout;

        textInputLayout = new TextInputLayout(mContext);

        return textInputLayout;
    }

    /**
     * Used for every view, the toast and the input method service.
     */
    public Context mContext;

    /**
     * Return the input text.
     *
     * @return input text.
     */
    public CharSequence getInputText()
    {
        // Only valid after show(), which creates mEditText.
        return mEditText.getText();
    }

    /**
     * Not supported; use {@link #show()} instead.
     *
     * @throws UnsupportedOperationException always.
     */
    @Override
    public AlertDialog create()
    {
        // show() builds the view and wires listeners on the dialog it creates, so a plain create()
        // would skip both.
        throw new UnsupportedOperationException("The create() method is not supported; use show() instead.");
    }

    /**
     * Adds the positive button.
     *
     * @param  resId     the text id.
     * @param  listener  the click listener.
     *
     * @return This Builder object to allow for chaining of calls to set methods.
     */
    @Override
    public AlertDialog.Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener)
    {
        // Kept so show() can call it only after a successful submit instead of on every click.
        mPositiveOnClickListener = listener;

        return super.setPositiveButton(resId, listener);
    }

    /**
     * Adds the positive button.
     *
     * @param  text      the text.
     * @param  listener  the click listener.
     *
     * @return This Builder object to allow for chaining of calls to set methods.
     */
    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        mPositiveOnClickListener = listener;

        return super.setPositiveButton(text, listener);
    }

    /**
     * Not supported; the builder supplies its own view.
     *
     * @param  view  the view.
     *
     * @throws UnsupportedOperationException always.
     */
    @Override
    public AlertDialog.Builder setView(View view)
    {
        // show() installs its own scroll view through super.setView().
        throw new UnsupportedOperationException("The setView() method is not supported.");
    }

    /**
     * Invoked to show the dialog.
     */
    @Override
    public AlertDialog show()
    {
        AlertDialog dialog;
        ScrollView scrollView;
        LinearLayout layout;
        final View.OnClickListener clickListener;
        final EditText editText;

        // A new edit text on each show(), so mEditText always belongs to the latest dialog.
        mEditText = createEditText();

        if (mInitialText != null)
            mEditText.setText(mInitialText);

        editText = mEditText;

        scrollView = new ScrollView(mContext);

        layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // At least 240 dp wide, so a short input does not make a narrow dialog.
        layout.setMinimumWidth(ViewUtils2.dpToPx(mContext, 240.0F));

        ViewUtils2.setHorizontalPaddingDp(layout, 21.0F);
        ViewUtils2.setTopPaddingDp(layout, 24.0F);
        ViewUtils2.setBottomPaddingDp(layout, 12.0F);

        {
            LinearLayout inputLayout;

            inputLayout = createInputLayout();
            inputLayout.addView(mEditText);
            layout.addView(inputLayout);
        }

        // Runs after the input is added, so views a subclass adds come below it.
        onLayoutCreated(layout);

        scrollView.addView(layout);
        super.setView(scrollView);

        // super.create() is required because this class's create() always throws.
        dialog = super.create();

        // Shared by the positive button and the IME action. An exception from onSubmit keeps the
        // dialog open and shows its message; with no submit listener any text is accepted.
        clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Exception error;
                String          text;

                error = null;
                text  = mEditText.getText().toString();

                if (mListener != null)
                {
                    try
                    {
                        mListener.onSubmit((AlertDialog) dialog, text);
                    }
                    catch(Exception ex)
                    {
                        error = ex;
                    }
                }

                if (error == null)
                {
                    dialog.dismiss();

                    // The caller's listener runs after dismissal and gets a DialogInterface whose
                    // toString() returns the submitted text.
                    if (mPositiveOnClickListener != null)
                    {
                        mPositiveOnClickListener.onClick
                        (
                            new DialogInterface()
                            {
                                @Override
                                public void cancel()
                                {
                                    dialog.cancel();
                                }

                                @Override
                                public void dismiss()
                                {
                                    dialog.dismiss();
                                }

                                @Override
                                public String toString()
                                {
                                    return text;
                                }
                            },
                            AlertDialog.BUTTON_POSITIVE
                        );
                    }
                }
                else
                    showError(error);
            }
        };

        editText.setOnEditorActionListener
        (
            new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Matches the action set in createEditText; the click handler ignores its
                    // view, so null is passed.
                    if (actionId == mEditText.getImeOptions())
                    {
                        clickListener.onClick(null);
                        return true;
                    }

                    return false;
                }
            }
        );

        dialog.setOnShowListener
        (
            new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialogInterface)
                {
                    InputMethodManager inputMethodManager;

                    inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mEditText, 0);

                    // The button exists only once shown. Replacing its click listener stops
                    // AlertDialog from dismissing on its own, so a failed submit leaves the dialog
                    // open.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(clickListener);
                    // Selecting the initial text lets typing replace it.
                    mEditText.selectAll();
                }
            }
        );

        dialog.setOnDismissListener
        (
            new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    // Hides the keyboard however the dialog closes.
                    ViewUtils.hideSoftInput(mEditText);
                }
            }
        );

        dialog.show();

        return dialog;
    }

    /**
     * Invoked when the text has been submitted.
     */
    public interface OnSubmitListener
    {
        /**
         * Invoked when a OK button has been clicked.
         *
         * @param  alertDialog  the dialog.
         * @param  s            the string.
         */
        void onSubmit(AlertDialog alertDialog, String s);
    }

    public DialogInterface.OnClickListener mPositiveOnClickListener;
    /**
     * Set before show(); null leaves the edit text empty.
     */
    public CharSequence mInitialText;
    public EditText mEditText;
    /**
     * Optional; when null every submitted text is accepted.
     */
    public OnSubmitListener mListener;
}
