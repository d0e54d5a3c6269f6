/*
 * A preference that hands its row view to an optional listener each time the view is bound, after
 * the default binding has run, so callers can adjust the freshly bound view.
 */
package util;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class OnViewBoundListenerPreference extends Preference {
    /**
     * May be null, in which case binding behaves as in a plain Preference.
     */
    public ViewBoundListener viewBoundListener;

    public interface ViewBoundListener {
        public void onViewBound(View view);
    }

    public OnViewBoundListenerPreference(Context context) {
        super(context);
    }

    public OnViewBoundListenerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnViewBoundListenerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewBoundListener(ViewBoundListener viewBoundListener) {
        this.viewBoundListener = viewBoundListener;
    }

    @Override
    public void onBindView(@NonNull View view) {
        super.onBindView(view);

        if (viewBoundListener != null) {
            viewBoundListener.onViewBound(view);
        }
    }
}
