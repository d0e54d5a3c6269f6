/*
 * Disables persistence in the constructor and, on every bind, lets the title wrap onto up to three
 * lines.
 */
package app.ui.preference;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

/**
 * The plain row of a clone option: a preference whose title may wrap, kept out of the stored
 * preferences because its value lives in the clone settings.
 */
public class CloningPreference extends Preference {

    public CloningPreference(Context context) {
        super(context);
        setPersistent(false);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        final TextView titleView = view.findViewById(android.R.id.title);
        // A layout without the standard title view is left as it is.
        if (titleView != null) {
            titleView.setSingleLine(false);
            titleView.setMaxLines(3);
        }
    }
}
