/*
 * Replaces the list and single choice parts of an AlertDialog builder with a ScrollView holding a
 * vertical LinearLayout of TextViews or AppCompat radio buttons, which becomes the dialog's custom
 * view. The radio buttons are not in a RadioGroup, so click handlers track the checked one in
 * selectedButton and uncheck the previous one by hand. create() stores the built dialog, and the
 * item listeners pass that dialog to the caller. Because super.show() builds through the
 * overridden create(), the field is set before any click. show() then scrolls the container so the
 * checked button is visible.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import app.core2.ViewUtils;
import app.core2.ViewUtils2;

/**
 * Builds dialogs whose item and single choice lists are laid out in a scroll view.
 */
public class ChoiceDialogBuilder extends AlertDialog.Builder
{
    /**
     * Holds the views from the most recent list call; show() scrolls this pair, so a later list
     * call replaces both.
     */
    public ScrollView scrollView;
    public LinearLayout container;
    /**
     * Checked radio button, or null until an index matches checkedItem or a button is clicked.
     */
    public RadioButton selectedButton;
    /**
     * Set by create(); the item click handlers hand it to the caller's listener.
     */
    public AlertDialog dialog;

    /**
     * 현재의 컨텍스트를 대입받아 ChoiceDialogBuilder 객체를 생성한다.
     *
     * @param context 현재의 컨텍스트.
     */
    public ChoiceDialogBuilder(@NonNull Context context)
    {
        super(context);
    }

    /**
     * AlertDialog 객체를 생성한다.
     *
     * @return AlertDailog 객체.
     */
    @Override
    public AlertDialog create()
    {
        dialog = super.create();
        return dialog;
    }

    /**
     * @param itemsResId the resource id of an array i.e. R.array.foo.
     */
    @Override
    public final AlertDialog.Builder setItems(int itemsResId, DialogInterface.OnClickListener listener)
    {
        // The array is resolved to text and built by the CharSequence overload, so both forms
        // produce the same views.
        setItems(getContext().getResources().getTextArray(itemsResId), listener);
        return this;
    }

    /**
     * @param items    an array of Strings or CharSequences.
     */
    @Override
    public final AlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener)
    {
        Context context;

        context = getContext();

        scrollView = new ScrollView(context);

        container = new LinearLayout(context);
        ViewUtils2.setHorizontalPaddingDp(container, 16.0F);
        ViewUtils2.setTopPaddingDp(container, 24.0F);
        container.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(container);

        for( int index = 0; index < items.length; index++)
        {
            TextView textView;
            // Final copy of the loop index for the anonymous listener, so the third item reports
            // 2.
            final int the = index;

            textView = new TextView(context);
            textView.setTextAppearance(context, android.R.style.TextAppearance);
            textView.setFocusable(true);
            textView.setText(items[index]);

            textView.setOnClickListener
            (
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The listener is optional, and nothing here dismisses the dialog.
                        if (listener != null)
                            listener.onClick(dialog, the);
                    }
                }
            );

            container.addView(textView);
            ViewUtils2.setBottomMarginDp(textView, 8.0F);
        }

        // Replaces any view set earlier, so whichever list method is called last decides the
        // content.
        setView(scrollView);

        return this;
    }

    /**
     * @param itemsResId     the resource id of an array i.e. R.array.foo.
     */
    @Override
    public final AlertDialog.Builder setSingleChoiceItems(int itemsResId, int checkedItem, DialogInterface.OnClickListener listener)
    {
        setSingleChoiceItems(getContext().getResources().getTextArray(itemsResId), checkedItem, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener)
    {
        // Only array sources are supported, so cursor input fails at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener)
    {
        // Adapter input fails at once, just like cursor input.
        throw new UnsupportedOperationException();
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener)
    {
        Context context;

        context = getContext();

        scrollView = new ScrollView(context);

        container = new LinearLayout(context);
        ViewUtils2.setHorizontalPaddingDp(container, 16.0F);
        ViewUtils2.setTopPaddingDp(container, 24.0F);
        container.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(container);

        for( int index = 0; index < items.length; index++)
        {
            final AppCompatRadioButton button;
            int the = index;

            button = new AppCompatRadioButton(context);
            button.setTextAppearance(context, android.R.style.TextAppearance);
            button.setText(items[index]);

            // An out of range checkedItem such as -1 leaves every button unchecked and
            // selectedButton null.
            if (index == checkedItem)
            {
                button.setChecked(true);
                selectedButton = button;
            }

            button.setOnClickListener
            (
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Uncheck the previous choice and remember the new one.
                        if (selectedButton != null && selectedButton != button)
                            selectedButton.setChecked(false);

                        // Clicking the button that is already checked keeps it checked and still
                        // notifies the listener.
                        selectedButton = button;

                        if (listener != null)
                            listener.onClick(dialog, the);
                    }
                }
            );

            container.addView(button);
            ViewUtils2.setBottomMarginDp(button, 8.0F);
        }

        setView(scrollView);

        return this;
    }

    /**
     * Shows the dialog and scrolls to the checked choice, if any.
     */
    @Override
    public AlertDialog show()
    {
        AlertDialog alertDialog;

        try
        {
            alertDialog = super.show();
        }
        finally
        {
            // Runs in finally, so the scroll is attempted even when showing throws, and the
            // exception then propagates.
            if (selectedButton != null)
            {
                ViewUtils.scrollToChild(scrollView, container, selectedButton);
            }
        }

        return alertDialog;
    }
}
