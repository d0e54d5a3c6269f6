/*
 * Turns off child and padding clipping on itself and on every ancestor ViewGroup once the layout
 * is attached to a window, so content drawn outside its bounds stays visible up the hierarchy. The
 * walk runs each time the view is attached, so a new parent chain after reattaching is covered
 * too.
 */
package util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class NoClippingLinearLayout extends LinearLayout {
    public static final String TAG = NoClippingLinearLayout.class.getSimpleName();

    public NoClippingLinearLayout(Context context) {
        super(context);
    }

    public NoClippingLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoClippingLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoClippingLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Any exception during the walk is logged and ignored; ancestors changed before it stay
        // changed.
        try {
            ViewGroup ancestor = this;
            while (true) {
                ancestor.setClipChildren(false);
                ancestor.setClipToPadding(false);

                ViewParent parent = ancestor.getParent();
                // Stop at the top of the hierarchy, where the parent is no longer a ViewGroup
                if (!(parent instanceof ViewGroup)) break;
                ancestor = (ViewGroup) parent;
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }
}
