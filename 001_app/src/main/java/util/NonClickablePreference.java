/*
 * A preference row that stays fully drawn when disabled and swallows all clicks and touches on its
 * bound view, while letting a long summary wrap to many lines.
 */
package util;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class NonClickablePreference extends Preference {
    public static final String TAG = NonClickablePreference.class.getSimpleName();

    public NonClickablePreference(Context context) {
        super(context);
        // Keeps the row's views from being greyed out when the preference is disabled; each
        // constructor repeats this.
        setShouldDisableView(false);
    }

    public NonClickablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShouldDisableView(false);
    }

    public NonClickablePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShouldDisableView(false);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        try {
            // If the layout has no summary view, the null result fails on setMaxLines and the
            // exception is only logged.
            TextView textView = (TextView) view.findViewById(android.R.id.summary);
            textView.setMaxLines(100);
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        // Returning true consumes every touch, so the empty click listener above never fires;
        // setting it only marks the view clickable.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
}
