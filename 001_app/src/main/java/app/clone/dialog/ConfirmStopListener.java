/*
 * Two-step click handler for the positive button outside batch mode: the first click only changes
 * the button's label, and the second asks MainActivity to show the premium purchase screen and
 * closes the dialog.
 */
package app.clone.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

public class ConfirmStopListener implements View.OnClickListener {
    public final BatchCloneDialog parent;
    public final Button button;
    public boolean confirmed;

    public ConfirmStopListener(BatchCloneDialog parent, Button button) {
        this.parent = parent;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (!confirmed) {
            button.setText(R.string.dup_0x7f12031a);
            confirmed = true;
        } else {
            final Context context = parent.context;
            // With any other context the second click does nothing, and the dialog stays open.
            if (context instanceof MainActivity) {
                ((MainActivity) context).showPremiumPurchase();
                parent.dialog.dismiss();
            }
        }
    }
}
