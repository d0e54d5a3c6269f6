/*
 * Converts dp to pixels from the display metrics and applies them as padding or margins, reads
 * size class, orientation and layout direction from the configuration, and reaches framework
 * internals through reflection to tint text selection handles and list window roots. Padding
 * setters keep the sides they do not set. Margin setters change the view's own MarginLayoutParams
 * object and hand it back so a new layout is requested. The reflective helpers catch every failure
 * and only log it under logTag.
 */
package app.core2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for sizes in dp, padding and margins, and for screen properties. The margin
 * setters change the view's current layout params, so call them once the view has params (for
 * example after addView).
 */
public class ViewUtils2 {

    /**
     * Tag for the warnings logged when the reflective helpers fail.
     */
    public static String logTag() {
        return "k2";
    }

    /**
     * Rounded to the nearest pixel, so negative values round toward zero the same way.
     */
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density: 8 dp at density 2.75 gives 22.0.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // Math.round rounds halves up: 8.5 gives 9 and -8.5 gives -8.
        return Math.round(px);
    }

    public static void setPaddingDp(View v, float dp) {
        int px = dpToPx(v.getContext(), dp);
        // The same pixel count goes on left, top, right and bottom, not on start and end.
        v.setPadding(px, px, px, px);
    }

    public static void setHorizontalPaddingDp(View v, float dp) {
        int px = dpToPx(v.getContext(), dp);
        // Top and bottom are read back from the view so only left and right change.
        v.setPadding(px, v.getPaddingTop(), px, v.getPaddingBottom());
    }

    public static void setVerticalPaddingDp(View v, float dp) {
        int px = dpToPx(v.getContext(), dp);
        v.setPadding(v.getPaddingLeft(), px, v.getPaddingRight(), px);
    }

    public static void setTopPaddingDp(View v, float dp) {
        v.setPadding(v.getPaddingLeft(), dpToPx(v.getContext(), dp), v.getPaddingRight(), v.getPaddingBottom());
    }

    public static void setBottomPaddingDp(View v, float dp) {
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), dpToPx(v.getContext(), dp));
    }

    /**
     * Start is left in a left-to-right layout and right in a right-to-left one.
     */
    public static void setStartPaddingDp(View v, float dp) {
        // End is read back with getPaddingEnd, so the end side keeps its padding in either
        // direction.
        v.setPaddingRelative(dpToPx(v.getContext(), dp), v.getPaddingTop(), v.getPaddingEnd(), v.getPaddingBottom());
    }

    /**
     * Does nothing when the view has no margin layout params yet.
     */
    public static void setTopMarginDp(View v, float dp) {
        // Null when the view has no params yet or its params carry no margins.
        ViewGroup.MarginLayoutParams lp = getMarginParams(v);
        if (lp != null) {
            lp.topMargin = dpToPx(v.getContext(), dp);
            // The params object is the view's own and is already changed; setting it again is what
            // asks for a new layout.
            v.setLayoutParams(lp);
        }
    }

    public static void setBottomMarginDp(View v, float dp) {
        ViewGroup.MarginLayoutParams lp = getMarginParams(v);
        if (lp != null) {
            lp.bottomMargin = dpToPx(v.getContext(), dp);
            v.setLayoutParams(lp);
        }
    }

    public static void setLeftMarginDp(View v, float dp) {
        ViewGroup.MarginLayoutParams lp = getMarginParams(v);
        if (lp != null) {
            // leftMargin is the absolute left side whatever the layout direction.
            lp.leftMargin = dpToPx(v.getContext(), dp);
            v.setLayoutParams(lp);
        }
    }

    public static void setRightMarginDp(View v, float dp) {
        ViewGroup.MarginLayoutParams lp = getMarginParams(v);
        if (lp != null) {
            lp.rightMargin = dpToPx(v.getContext(), dp);
            v.setLayoutParams(lp);
        }
    }

    public static ViewGroup.MarginLayoutParams getMarginParams(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // instanceof is false for null, so a view with no params also gives null.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) lp;
        }
        return null;
    }

    public static boolean isRtl(Context context) {
        // Follows the configuration's layout direction, which comes from the locale, not from the
        // direction set on any single view.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isXLargeScreen(Context context) {
        // The mask strips the other screenLayout bits; the size constants grow from small to
        // xlarge, so >= accepts any larger size, and an undefined size of 0 gives false.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Large (about 7 inch) screens and bigger count as tablets.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Same test with large as the floor, so large and xlarge both pass.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Tints the left, right and middle selection handles. From API 29 this uses the public
     * handle getters and setters; below that it writes TextView's private handle drawables. Any
     * failure leaves the handles unchanged.
     */
    @SuppressLint("NewApi")
    public static void tintTextSelectHandles(EditText editText, int color) {
        try {
            // The handle getters and setters on TextView exist from API 29, hence the NewApi
            // suppression.
            if (Build.VERSION.SDK_INT >= 29) {
                Drawable left = editText.getTextSelectHandleLeft();
                Drawable right = editText.getTextSelectHandleRight();
                Drawable middle = editText.getTextSelectHandle();
                if (left != null) {
                    // mutate gives this drawable its own state, so the colour filter does not
                    // reach other drawables loaded from the same resource.
                    left = left.mutate();
                    // SRC_IN keeps the handle's shape from its alpha and fills it with color.
                    left.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    editText.setTextSelectHandleLeft(left);
                }
                if (right != null) {
                    right = right.mutate();
                    right.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    editText.setTextSelectHandleRight(right);
                }
                if (middle != null) {
                    middle = middle.mutate();
                    middle.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    editText.setTextSelectHandle(middle);
                }
                return;
            }

            // mEditor is TextView's private object holding the handle drawables; if it is null,
            // editor.getClass below throws and the catch logs it.
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);

            // The arrays pair by index: each resource id field on TextView goes with the editor
            // field that holds the loaded handle.
            String[] resFields = {"mTextSelectHandleLeftRes", "mTextSelectHandleRightRes", "mTextSelectHandleRes"};
            String[] drawableFields = {"mSelectHandleLeft", "mSelectHandleRight", "mSelectHandleCenter"};
            for (int i = 0; i < resFields.length; i++) {
                Field fRes = TextView.class.getDeclaredField(resFields[i]);
                fRes.setAccessible(true);
                int res = fRes.getInt(editText);
                // A zero id means no handle resource is set, so that handle is left alone.
                if (res == 0) {
                    continue;
                }
                // Loaded again from the id rather than taken from the editor, and mutated so the
                // tint stays on this copy.
                Drawable drawable = editText.getContext().getResources().getDrawable(res).mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                // getDeclaredField looks only at the editor's exact runtime class, not its
                // superclasses.
                Field fDrawable = editor.getClass().getDeclaredField(drawableFields[i]);
                fDrawable.setAccessible(true);
                // Handles already replaced stay replaced if a later field lookup throws.
                fDrawable.set(editor, drawable);
            }
        } catch (Throwable t) {
            Log.w(logTag(), t);
        }
    }

    /**
     * The view roots of all windows this process has attached, oldest first (the activity's own
     * window comes before dialogs on top of it). Read from WindowManagerGlobal through reflection;
     * on any failure the list is empty.
     */
    @SuppressLint("PrivateApi")
    public static List<ViewParent> getAttachedRoots() {
        List<ViewParent> result = new ArrayList<>();
        try {
            // WindowManagerGlobal is not public API, so it is found by name and its getInstance
            // singleton is called reflectively.
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object global = globalClass.getMethod("getInstance").invoke(null);
            Field rootsField = globalClass.getDeclaredField("mRoots");
            rootsField.setAccessible(true);
            Object roots = rootsField.get(global);
            // mRoots is handled both as a List and as an array; any other type leaves the result
            // empty.
            if (roots instanceof List) {
                for (Object root : (List<?>) roots) {
                    if (root instanceof ViewParent) {
                        result.add((ViewParent) root);
                    }
                }
            } else if (roots instanceof Object[]) {
                for (Object root : (Object[]) roots) {
                    if (root instanceof ViewParent) {
                        result.add((ViewParent) root);
                    }
                }
            }
        } catch (Throwable t) {
            Log.w(logTag(), t);
        }
        return result;
    }
}
