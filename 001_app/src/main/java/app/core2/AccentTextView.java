/*
 * Header text view configured entirely in its constructor: the colour resource is resolved against
 * the given context, and the current typeface is then made bold.
 */
package app.core2;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A bold section header drawn in the given colour (e.g. the accent colour).
 */
public class AccentTextView extends AppCompatTextView {

    public AccentTextView(Context context, int colorRes) {
        super(context);
        setTextColor(ContextCompat.getColor(context, colorRes));
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
