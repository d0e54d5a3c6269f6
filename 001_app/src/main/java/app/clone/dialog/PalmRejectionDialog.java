/*
 * Builds an AlertDialog for the palm rejection edge width and draws a live preview of that width
 * over the activity. The constructor attaches the Overlay to the window's decor view at once, and
 * the Overlay listens to state.widthPercent and redraws whenever the bound seek bar changes it. OK
 * stores the percent. The Overlay stays attached and registered until its remove() is called.
 */
package app.clone.dialog;

import app.ui.binding.SeekBarPercentBinding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

/**
 * Width of the screen edges where touches are rejected, in percent of the screen width. While the
 * dialog is open, an overlay on the activity marks both edges at the chosen width; the caller
 * removes it when the dialog is dismissed. Settings change only on OK.
 */
public class PalmRejectionDialog extends AlertDialog.Builder {
    /**
     * Read by both the binding and the overlay's draw code; the OK listener saves it.
     */
    public final PalmRejectionState state = new PalmRejectionState();
    /**
     * Attached when the builder is constructed, not when the dialog is shown, so it stays on the
     * activity until remove() is called even if the dialog is never shown.
     */
    public final Overlay overlay;

    public PalmRejectionDialog(Activity activity, CloneSettings settings) {
        super(activity);

        // Set before the overlay registers its callback, so this first value triggers no redraw.
        state.widthPercent.set(settings.palmRejectionWidthPercentage);

        overlay = new Overlay(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // -1 is MATCH_PARENT both ways, so the overlay spans the whole window that the percentages
        // refer to.
        decorView.addView(overlay, new ViewGroup.LayoutParams(-1, -1));

        SeekBarPercentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.palm_rejection_dialog, null, false);
        binding.setViewModel(state);

        setTitle(R.string.palm_rejection);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Only the percent is saved; the overlay is removed separately by whoever calls
            // remove().
            settings.palmRejectionWidthPercentage = state.widthPercent.get();
        });
    }

    public static class PalmRejectionState {
        public final ObservableInt widthPercent = new ObservableInt();
    }

    /**
     * Shades the left and right edges, each widthPercent of the view's width wide, and redraws
     * when the width changes.
     */
    public class Overlay extends View {
        public final Paint paint = new Paint();
        /**
         * Kept in a field so remove() can unregister the same callback object that was registered.
         */
        public final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                invalidate();
            }
        };

        public Overlay(Context context) {
            super(context);
            // Translucent red, so the app stays visible under the marked edges.
            paint.setColor(0x55FF0000);
            // From here on state holds a reference to this view until remove() unregisters it.
            state.widthPercent.addOnPropertyChangedCallback(callback);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            // Example: width 1080 at 10 percent gives 108 px per edge. Multiplying before dividing
            // keeps small values, so 1080 * 5 / 100 = 54, where 5 / 100 first would give 0.
            int edge = width * state.widthPercent.get() / 100;
            // At 0 nothing is drawn. Above 50 percent the two rectangles overlap in the middle.
            if (edge > 0) {
                canvas.drawRect(0, 0, edge, getHeight(), paint);
                canvas.drawRect(width - edge, 0, width, getHeight(), paint);
            }
        }

        /**
         * Unregisters first, so a later change does not invalidate a detached view. The parent
         * check makes a second call skip removeView.
         */
        public void remove() {
            state.widthPercent.removeOnPropertyChangedCallback(callback);
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }
    }
}
