/*
 * Helpers for taps on a tab's app list and on the popup action menu a row opens. tap waits through
 * position for a package's row and clicks it, and choose uses find to locate a title in the latest
 * popup window and clicks that title's parent.
 */
package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AppEntry;

import com.ixletia.appcloner.fragment.MyMasterFragment;

import org.robolectric.RuntimeEnvironment;

/** A user's taps on a tab's list: a row's action menu and its items. */
public final class Rows {
    private Rows() {
    }

    /** Waits for the row of packageName in the tab's list and taps it (in one pane: its menu). */
    public static void tap(MyMasterFragment fragment, String packageName) {
        // Fails if the row does not appear within 10 s.
        Program.waitUntil(() -> position(fragment, packageName) >= 0);
        ListView list = fragment.mListView;
        int pos = position(fragment, packageName);
        // A new row view is built from the adapter for the click, and the position also serves as
        // the item id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Program.idle();
    }

    /** Taps the item with this title in the action menu open now. */
    public static void choose(String title) {
        View item = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), title);
        if (item == null) {
            throw new AssertionError("no menu item " + title);
        }
        ((View) item.getParent()).performClick();
        Program.idle();
    }

    public static int position(MyMasterFragment fragment, String packageName) {
        ListAdapter adapter = fragment.mListView == null ? null : fragment.mListView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object e = adapter.getItem(i);
            // Header entries are skipped even when their package name matches. The scan runs
            // top-down, so the first match wins.
            if (e instanceof AppEntry && !(e instanceof AppEntry.HeaderAppEntry)
                    && packageName.equals(((AppEntry) e).packageName)) {
                return i;
            }
        }
        return -1;
    }

    public static TextView find(View v, String text) {
        // Depth-first; returns the first TextView whose whole text equals text, whether it is
        // shown or not.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
