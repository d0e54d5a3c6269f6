/*
 * Lets the user choose a highlight colour for one view modification row. The picker opens at the
 * colour passed to the constructor, and the chosen colour is stored in the row before its owning
 * dialog redraws.
 */
package app.clone.dialog;

import android.content.Context;

import com.ixletia.appcloner.R;

import app.dialog.ColorPickerDialog;

/**
 * Highlight colour picker of one view modification row. The row keeps the pick, and the editor
 * is rebuilt so its colour preview shows it.
 */
public class ValueInputDialog extends ColorPickerDialog {
    public final ViewModificationDialog.ViewModificationRow row;

    public ValueInputDialog(ViewModificationDialog.ViewModificationRow row, Context context, int highlightColor) {
        super(context, highlightColor, null);
        this.row = row;
        setTitle(R.string.dup_0x7f1203e8);
    }

    @Override
    public void onColorPicked(Integer color) {
        // No colour (the neutral button) gives the colour new rows start with, opaque yellow.
        row.highlightColor.set(color != null ? color : 0xFFFFFF00);
        // Runs after the set, so the rebuilt preview already shows the new colour.
        row.dialog.refresh();
    }
}
