/*
 * Base for list screens that use a contextual action mode to select several adapter items at once.
 * Subclasses supply the menu, handle the actions, decide which items selectMatching picks and
 * react to selection changes. The base keeps the selection in insertion order and shows its size
 * as the mode title.
 */
package app.core2;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.ixletia.appcloner.R;

public abstract class MultiSelectController<T> {
    public Activity activity;
    public ActionMode actionMode;
    public ArrayAdapter<T> adapter;
    /**
     * Keeps insertion order, and an item added twice is kept once.
     */
    public final Set<T> selectedItems = new LinkedHashSet<>();
    public T pendingItem;

    public boolean isActionModeActive() {
        return actionMode != null;
    }

    public abstract boolean onCreateActionMode(MenuInflater inflater, Menu menu);

    public abstract boolean onActionItemClicked(MenuItem item);

    public abstract boolean matchesItem(T item);

    public abstract void onSelectionChanged();

    public void selectMatching() {
        List<T> selectedItems = new ArrayList<>();
        for (int index = 0; index < adapter.getCount(); index++) {
            T item = adapter.getItem(index);
            if (matchesItem(item)) {
                selectedItems.add(item);
            }
        }
        // Matches are added only while the action mode is open; otherwise the call changes
        // nothing.
        if (isActionModeActive()) {
            this.selectedItems.addAll(selectedItems);
            updateTitle();
            onSelectionChanged();
        }
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    public final void updateTitle() {
        if (actionMode != null) {
            int count = selectedItems.size();

            // The count is passed both to pick the plural form and as the format argument.
            actionMode.setTitle(activity.getResources()
                .getQuantityString(R.plurals.selected,
                    count,
                    count));
        }
    }
}
