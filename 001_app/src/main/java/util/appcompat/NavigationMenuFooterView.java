/*
 * Reserves room at the bottom of a navigation list for this footer. Whenever the footer's size or
 * visibility changes, it finds the view with id design_navigation_view inside its own parent and
 * sets that view's bottom padding to the footer's height, keeping the other three paddings, so the
 * list's last items can scroll clear of the footer.
 */
package util.appcompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixletia.appcloner.R;

public class NavigationMenuFooterView extends LinearLayout {

    public NavigationMenuFooterView(Context context) {
        super(context);
    }

    public NavigationMenuFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationMenuFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void updateFooterPadding(int height) {
        ViewParent vp = getParent();
        if (vp instanceof ViewGroup) {
            ViewGroup contentVG = (ViewGroup) vp;
            View rv = contentVG.findViewById(R.id.design_navigation_view);
            if (rv != null) {
                // A GONE footer takes no space, so the padding drops to 0; an INVISIBLE footer
                // still reserves its full height.
                int rvPadBottom = getVisibility() == View.GONE ? 0 : height;
                rv.setPadding(
                        rv.getPaddingLeft(),
                        rv.getPaddingTop(),
                        rv.getPaddingRight(),
                        rvPadBottom
                );
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateFooterPadding(h);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // A visibility change does not resize the view, so the current height is passed again and
        // the GONE check inside decides the padding.
        updateFooterPadding(getHeight());
    }

}
