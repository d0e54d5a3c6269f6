/*
 * Lets the user edit the list of auto-press entries, each a row with a button label, screen text
 * and a press-once checkbox. Rows are inflated from a copy of the settings list, and the add
 * button appends blank rows. Until OK, the container's child views are the only record of the
 * edits. OK then rebuilds the settings list from those rows in order, keeping only rows whose
 * label is non-empty.
 */
package app.clone.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import java.util.ArrayList;
import java.util.List;

public class AutoPressDialog extends AlertDialog.Builder {
  @SuppressLint("InflateParams")
  public AutoPressDialog(Context context, CloneSettings details) {
    super(context);
    // Works on a copy so that the placeholder added below does not change details.autoPressButtons
    // before OK.
    List<CloneSettings.AutoPressButton> buttons =
        new ArrayList<>(details.autoPressButtons);
    // Guarantees at least one editable row. This blank entry is only saved if the user types a
    // label into it.
    if (buttons.isEmpty()) {
      buttons.add(new CloneSettings.AutoPressButton());
    }

    LayoutInflater inflater = LayoutInflater.from(context);
    View dialogView = inflater.inflate(R.layout.dialog_autopress, null);
    ViewGroup container = dialogView.findViewById(R.id.autobutton_container);

    for (CloneSettings.AutoPressButton button : buttons) {
      // Each row is inflated without a parent, which is why InflateParams is suppressed on the
      // constructor. Its fields are filled from the entry and are read back by view id on OK.
      View layout = inflater.inflate(R.layout.item_autobutton, null);
      EditText buttonLabel = layout.findViewById(R.id.buttonlabel);
      EditText screenText = layout.findViewById(R.id.screentext);
      CheckBox pressOnceOnly = layout.findViewById(R.id.pressonceonly);
      buttonLabel.setText(button.buttonLabel);
      screenText.setText(button.screenText);
      pressOnceOnly.setChecked(button.pressOnceOnly);
      container.addView(layout);
    }

    dialogView
        .findViewById(androidx.appcompat.R.id.add)
        .setOnClickListener(
            v -> {
              // A new row starts empty and has no listeners of its own. The OK handler picks it up
              // like any other child of the container.
              View newButton = inflater.inflate(R.layout.item_autobutton, null);
              container.addView(newButton);
            });

    setTitle(R.string.autopress_title);
    setView(dialogView);
    setNegativeButton(android.R.string.cancel, null);
    setPositiveButton(
        android.R.string.ok,
        (dialog, which) -> {
          // Clearing first means the list is replaced rather than appended to, so rows removed or
          // emptied in the dialog disappear from the settings.
          details.autoPressButtons.clear();

          final int childCount = container.getChildCount();
          for (int i = 0; i < childCount; ++i) {
            View layout = container.getChildAt(i);
            EditText buttonLabel = layout.findViewById(R.id.buttonlabel);
            EditText screenText = layout.findViewById(R.id.screentext);
            CheckBox pressOnceOnly = layout.findViewById(R.id.pressonceonly);
            String necessaryLabel = buttonLabel.getText().toString();
            // Rows with an empty label are dropped even if they have screen text. For example,
            // rows labelled "A", "" and "B" save two entries, A and B, in that order.
            if (!TextUtils.isEmpty(necessaryLabel)) {
              String screenTextValue = screenText.getText().toString();
              boolean pressOnce = pressOnceOnly.isChecked();
              CloneSettings.AutoPressButton button = new CloneSettings.AutoPressButton();
              button.buttonLabel = necessaryLabel;
              button.screenText = screenTextValue;
              button.pressOnceOnly = pressOnce;
              details.autoPressButtons.add(button);
            }
          }
        });
  }
}
