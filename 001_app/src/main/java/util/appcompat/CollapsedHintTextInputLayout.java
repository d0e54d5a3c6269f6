package util.appcompat;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;

/**
 * Keeps the hint of a {@link TextInputLayout} collapsed.
 *
 * Without this the hint is not collapsed if you use an edit text with a pre-filled value.
 */
public class CollapsedHintTextInputLayout extends TextInputLayout {

    public CollapsedHintTextInputLayout(Context context) {
        super(context);
        setupCollapseHintMethod();
    }

    public CollapsedHintTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupCollapseHintMethod();
    }

    public CollapsedHintTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupCollapseHintMethod();
    }

    /**
     * Holds the reflected collapseHint(boolean) method; it stays null when the lookup fails, and
     * invalidate then does nothing extra.
     */
    public Method collapseHintMethod;
    public Method isHintExpandedMethod;

    // Disables the hint animation and looks up the hidden collapseHint(boolean) method
    public void setupCollapseHintMethod() {
        // With the animation off, the hint does not animate each time it is forced collapsed.
        setHintAnimationEnabled(false);
        try {
            Class[] argsClass = {boolean.class};
            collapseHintMethod = TextInputLayout.class.getDeclaredMethod("collapseHint", argsClass);
            collapseHintMethod.setAccessible(true);
            isHintExpandedMethod = TextInputLayout.class.getDeclaredMethod("isHintExpanded");
            isHintExpandedMethod.setAccessible(true);
        } catch (Throwable e) {  /* ignore */ }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        try {
            // Runs on every invalidate, so the hint is re-collapsed whenever the layout redraws.
            // Only an expanded hint is collapsed: collapsing asks for another redraw. Any failure
            // is swallowed, including the null methods left by a failed lookup.
            if ((Boolean) isHintExpandedMethod.invoke(CollapsedHintTextInputLayout.this)) {
                collapseHintMethod.invoke(CollapsedHintTextInputLayout.this, false);
            }
        } catch (Throwable e) {  /* ignore */ }
    }

}
