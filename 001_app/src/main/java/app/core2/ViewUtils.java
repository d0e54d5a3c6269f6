/*
 * Static helpers for Android view trees: reflective reads and writes of private framework fields,
 * recursive searches by tag or type, keyboard show and hide, and reordering of children inside a
 * parent. Several helpers post work with small delays (100 to 250 ms) so it runs after focus or
 * layout settles, and most catch and log or swallow exceptions rather than throw. The only shared
 * state is idCounter, which generateId advances atomically.
 */
package app.core2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.ixletia.appcloner.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
    /**
     * Holds the next id to hand out; generateId keeps it within 1..0x00FFFFFF.
     */
    public static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * Reads View's private mListenerInfo, then its mOnClickListener. If the fields are absent or
     * mListenerInfo is still null, Field.get throws, the exception is logged and null is returned.
     */
    public static View.OnClickListener getClickListener(View v) {
        View.OnClickListener result = null;
        try {
            Class lin = View.class;
            Field li = lin.getDeclaredField("mListenerInfo");
            li.setAccessible(true);
            Object ii = li.get(v);

            Class cliii = Class.forName("android.view.View$ListenerInfo");
            Field lis = cliii.getDeclaredField("mOnClickListener");
            result = (View.OnClickListener) lis.get(ii);
        } catch (Exception e) {
            Log.w("h.k1", e);
        }

        return result;
    }

    /**
     * Tests v itself first, then climbs through parents while they are Views; a non-View or null
     * parent ends the search with null.
     */
    public static View findAncestorWithTag(View v, final int tagId) {
        if (v.getTag(tagId) != null) {
            return v;
        } else {
            ViewParent p = v.getParent();
            if (p instanceof View) {
                return findAncestorWithTag((View) p, tagId);
            } else {
                return null;
            }
        }
    }

    /**
     * Builds the full pre-order list and takes its head, so v itself wins over any descendant with
     * the same tag.
     */
    public static View findFirstByTag(View v, Object tag) {
        List<View> vs = findAllByTag(v, tag);
        return !vs.isEmpty() ? vs.get(0) : null;
    }

    public static <T> T findFirstOfType(View v, Class<T> clazz) {
        List<T> vs = findAllOfType(v, clazz);
        return vs.isEmpty() ? null : vs.get(0);
    }

    public static String logTag() {
        return "k1";
    }

    /**
     * The 100 ms delay runs on the calling thread's Looper; any failure, such as a window not yet
     * attached, is only logged.
     */
    public static void hideKeyboard(final Activity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                } catch (Exception e) {
                    Log.w(logTag(), e);
                }
            }
        }, 100);
    }

    /**
     * The drawable padding stored by the previous call is swapped for the new one. Example: view
     * left padding 10, previous drawable left 4, new drawable left 6 gives 10 + 6 - 4 = 12.
     * Padding is set after the background so the computed values replace any padding the
     * background change applied.
     */
    public static void setBackgroundKeepPadding(View v, Drawable d) {
        Rect padding = new Rect();
        d.getPadding(padding);
        Rect prevPadding = (Rect) v.getTag(R.id.prev_background_padding);
        int h = v.getPaddingLeft() + padding.left - (prevPadding != null ? prevPadding.left : 0);
        int t = v.getPaddingTop() + padding.top - (prevPadding != null ? prevPadding.top : 0);
        int r = v.getPaddingRight() + padding.right - (prevPadding != null ? prevPadding.right : 0);
        int b = v.getPaddingBottom() + padding.bottom - (prevPadding != null ? prevPadding.bottom : 0);
        v.setTag(R.id.prev_background_padding, padding);
        v.setBackgroundDrawable(d);
        v.setPadding(h, t, r, b);
    }

    /**
     * Finds father's index by identity and inserts toAdd at index + 1; null arguments or a
     * non-ViewGroup parent make this a no-op.
     */
    public static void addViewAfter(View father, View toAdd) {
        if (father == null || toAdd == null) {
            return;
        }

        ViewParent pp = father.getParent();
        if (!(pp instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) pp;

        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == father) {
                parent.addView(toAdd, i+1);
                return;
            }
        }
    }

    /**
     * The listener unregisters itself before calling r, so r runs once, at the next global layout;
     * a failed removal is ignored and r still runs.
     */
    public static void runAfterLayout(final View v, final Runnable r) {
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } catch (Exception e) {
                }
                r.run();
            }
        });
    }

    public static void setEnabledRecursively(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setEnabledRecursively(vg.getChildAt(i), enabled);
            }
        }
    }

    /**
     * selectAll is posted to the main Looper so it runs after the focus change is processed; the
     * keyboard appears later through showKeyboard's 200 ms delay.
     */
    public static void focusAndSelectAll(final EditText et) {
        try {
            et.requestFocus();
            ViewUtils.showKeyboard(et);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        et.selectAll();
                    } catch (Exception e) {
                        Log.w(logTag(), e);
                    }
                }
            });
        } catch (Exception e) {
            Log.w("k1", e);
        }
    }

    /**
     * Reads the cursor drawable resource id from TextView, loads and tints it with SRC_IN, then
     * writes it into the Editor. SDK 28 and up use a single-drawable field, older versions an
     * array of two. Any failure, including a zero resource id, leaves the cursor unchanged.
     */
    public static void setCursorColor(EditText editText, int color) {
        try {
            int theCursorRes = 0;
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            theCursorRes = fCursorDrawableRes.getInt(editText);

            // The TextView class actually has a private
            // Editor object called mEditor.
            // The Editor class has the mCursorDrawable that the cursor in a TextView uses
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);

            Resources res = editText.getContext().getResources();

            if (Build.VERSION.SDK_INT >= 28) {
                Field fCursorDrawable = editor.getClass().getDeclaredField("mDrawableForCursor");
                fCursorDrawable.setAccessible(true);

                Drawable drawable = res.getDrawable(theCursorRes);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                fCursorDrawable.set(editor, drawable);
            } else {
                Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
                fCursorDrawable.setAccessible(true);

                Drawable[] drawables = new Drawable[2];
                drawables[0] = res.getDrawable(theCursorRes);
                drawables[1] = res.getDrawable(theCursorRes);
                drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
                drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
                fCursorDrawable.set(editor, drawables);
            }
        } catch (Throwable t) {

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void addClearButton(EditText editText) {
        // The current compound drawables are captured before the watcher and touch listener are
        // attached and are passed to the watcher.
        Drawable[] compoundDrawables = editText.getCompoundDrawables();

        editText.addTextChangedListener(new ClearButtonWatcher(editText, true, compoundDrawables));
        editText.setOnTouchListener(new ClearButtonTouchListener(editText));
    }

    /**
     * Posted so the child's hit rect reflects the current layout. The rect is shifted down by 24
     * dp before the request, and false asks for a smooth scroll.
     */
    public static void scrollToChild(final ScrollView sv, final ViewGroup container, final View v) {
        sv.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                v.getHitRect(r);
                int offset = ViewUtils2.dpToPx(sv.getContext(), 24);
                r.top += offset;
                r.bottom += offset;
                sv.requestChildRectangleOnScreen(container, r, false);
            }
        });
    }

    /**
     * An existing LengthFilter is replaced in place, keeping other filters in order. Otherwise lf
     * is appended. Example: [A, Length(10)] becomes [A, Length(maxLength)], [A] becomes [A, lf],
     * and null becomes [lf].
     */
    public static void setMaxLength(EditText editText, int maxLength) {
        InputFilter.LengthFilter lf = new InputFilter.LengthFilter(maxLength);

        InputFilter[] inputFilters = editText.getFilters();
        if (inputFilters != null) {
            for (int i = 0; i < inputFilters.length; i++) {
                if (inputFilters[i] instanceof InputFilter.LengthFilter) {
                    inputFilters[i] = lf;
                    editText.setFilters(inputFilters);
                    return;
                }
            }

            InputFilter[] newFilters = new InputFilter[inputFilters.length + 1];
            System.arraycopy(inputFilters, 0, newFilters, 0, inputFilters.length);
            inputFilters = newFilters;
        } else {
            inputFilters = new InputFilter[1];
        }
        inputFilters[inputFilters.length - 1] = lf;
        editText.setFilters(inputFilters);
    }

    /**
     * Uses the application window token; a null view does nothing and failures are swallowed.
     */
    public static void hideSoftInput(final @Nullable TextView textView) {
        try {
            if (textView != null) {
                IBinder windowToken = textView.getApplicationWindowToken();
                InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends ACTION_DOWN at the view's centre, then ACTION_CANCEL at the same point 250 ms later,
     * each with fresh timestamps.
     */
    public static void simulateTap(final View v) {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = downTime;

        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_DOWN,
                v.getWidth() / 2f,
                v.getHeight() / 2f,
                0);

        v.dispatchTouchEvent(motionEvent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dispatch touch event to view
                long downTime = SystemClock.uptimeMillis();
                long eventTime = downTime;

                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_CANCEL,
                        v.getWidth() / 2f,
                        v.getHeight() / 2f,
                        0);

                v.dispatchTouchEvent(motionEvent);
            }
        }, 250);
    }

    /**
     * The 200 ms delay runs on the view's own message queue.
     */
    public static void showKeyboard(final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * Only web URLs are linkified, and the movement method makes them tappable.
     */
    public static void enableLinks(TextView tv) {
        try {
            if (tv != null) {
                tv.setAutoLinkMask(Linkify.WEB_URLS);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Throwable t) {
            Log.w(logTag(), t);
        }
    }

    /**
     * Call save before the list content changes and restore after. position is the adapter
     * position of the first visible row, offset its top in pixels, which is negative when partly
     * scrolled off. save leaves the old values on an empty list; untouched defaults of 0, 0
     * restore to the top.
     */
    public static class ListScrollState {
        public ListFragment fragment;
        public int position;
        public int offset;

        public ListScrollState(ListFragment fragment) {
            this.fragment = fragment;
        }

        public void restore() {
            try {
                fragment.getListView().setSelectionFromTop(position, offset);
            } catch (Exception e) {
            }
        }

        public void save() {
            try {
                ListView listView = fragment.getListView();

                if (listView.getChildCount() > 0) {
                    View v = listView.getChildAt(0);
                    position = listView.getFirstVisiblePosition();
                    offset = v.getTop();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The borderless ripple attribute is used only when requested and on Lollipop or later. The
     * drawable goes through setBackgroundKeepPadding, and the TypedArray is recycled once the
     * drawable is taken.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setSelectableBackground(View v, boolean searchForBorderlessDrawable) {
        int[] attributes;
        if (searchForBorderlessDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            attributes = new int[] {android.R.attr.selectableItemBackgroundBorderless};
        } else {
            attributes = new int[] {android.R.attr.selectableItemBackground};
        }

        TypedArray tp = v.getContext().obtainStyledAttributes(attributes);
        Drawable d = tp.getDrawable(0);
        setBackgroundKeepPadding(v, d);
        tp.recycle();
    }

    /**
     * Compare-and-set loop: if another thread changed the counter between get and compareAndSet,
     * it retries. It returns the value before the increment, so with the counter at 0x00FFFFFF it
     * returns 0x00FFFFFF and stores 1; 0 is never returned.
     */
    public static int generateId() {
        while (true) {
            int result = idCounter.get();
            // Keep generated ids at or below 0x00FFFFFF.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * newView takes oldView's index; null arguments, a non-ViewGroup parent or a missing child
     * make this a no-op.
     */
    public static void replaceView(View oldView, View newView) {
        if (oldView == null || newView == null) {
            return;
        }

        ViewParent pp = oldView.getParent();
        if (!(pp instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) pp;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (parent.getChildAt(i) == oldView) {
                parent.removeView(oldView);
                parent.addView(newView, i);
                return;
            }
        }
    }

    /**
     * Pre-order traversal including v itself; isAssignableFrom lets subclasses match and backs the
     * unchecked cast. A null v yields an empty list.
     */
    public static <T> List<T> findAllOfType(View v, Class<T> clazz) {
        List<T> vs = new ArrayList<T>();
        if (v == null) {
            return vs;
        }

        if (clazz.isAssignableFrom(v.getClass())) {
            vs.add((T) v);
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                vs.addAll(findAllOfType(vg.getChildAt(i), clazz));
            }
        }

        return vs;
    }

    /**
     * Matches only the default tag via tag.equals, so tag must be non-null or this throws
     * NullPointerException.
     */
    public static List<View> findAllByTag(View v, Object tag) {
        List<View> vs = new ArrayList<View>();
        if (v == null) {
            return vs;
        }

        if (tag.equals(v.getTag())) {
            vs.add(v);
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                vs.addAll(findAllByTag(vg.getChildAt(i), tag));
            }
        }

        return vs;
    }

    /**
     * A null view or a non-ViewGroup parent, including a detached view, is ignored.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent pp = view.getParent();
        if (!(pp instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) pp;
        parent.removeView(view);
    }
}
