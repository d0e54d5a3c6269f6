/*
 * A bold 14sp TextView whose colour comes from a resource given at construction. Its only
 * constructor takes that colour, so it is built in code, not inflated from layout XML.
 */
package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A heading over a group of rows: small bold text in the given colour, like a preference
 * category title.
 */
@SuppressLint("ViewConstructor")
public class SectionHeader extends AppCompatTextView {

    public SectionHeader(Context context, int colorRes) {
        super(context);
        setTextColor(ContextCompat.getColor(context, colorRes));
        // Sp units follow the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
