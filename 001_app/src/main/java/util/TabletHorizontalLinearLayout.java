/*
 * A LinearLayout that is horizontal on tablets and vertical otherwise, as judged by
 * ViewUtils2.isTablet when it is built. In vertical mode it rewrites children that were laid out
 * to share width equally, so they fill the width instead.
 */
package util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.core2.ViewUtils2;

public class TabletHorizontalLinearLayout extends LinearLayout {
    public TabletHorizontalLinearLayout(Context context) {
        super(context);
        updateOrientation(context);
    }

    public TabletHorizontalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateOrientation(context);
    }

    @TargetApi(11)
    public TabletHorizontalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateOrientation(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabletHorizontalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        updateOrientation(context);
    }

    public void updateOrientation(Context context) {
        // Runs after super in every constructor, so it overrides any orientation set in XML.
        setOrientation(ViewUtils2.isTablet(context) ? HORIZONTAL : VERTICAL);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        if (super.checkLayoutParams(p)) {
            LayoutParams lp = (LayoutParams) p;
            if (getOrientation() == LinearLayout.VERTICAL) {
                // For example, a child with width 0 and weight 1 would be zero wide in a vertical
                // layout, so its width becomes MATCH_PARENT; other weights are left alone. This
                // runs only when super accepts the params as LinearLayout params.
                if (lp.width == 0 && lp.weight == 1) {
                    lp.width = LayoutParams.MATCH_PARENT;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
