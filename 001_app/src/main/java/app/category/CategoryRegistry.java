/*
 * Groups clone options under category keys and flattens them into lists: every category, a chosen
 * set of categories, or every category but the launcher icon one. Each query builds a new list, so
 * callers can change the result without touching the map.
 */
package app.category;

import app.clone.settings.base.CloneOption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryRegistry {
    /**
     * Insertion order of this map sets the order of options in every returned list.
     */
    public final Map<String, List<CloneOption>> categories = new LinkedHashMap<>();

    public List<CloneOption> getAllItems() {
        final List<CloneOption> allItems = new ArrayList<>();
        for (final List<CloneOption> items : categories.values()) {
            allItems.addAll(items);
        }
        return allItems;
    }

    public List<CloneOption> getItemsFor(final Collection<String> categories) {
        final List<CloneOption> result = new ArrayList<>();
        for (final String category : categories) {
            // Unknown category names are skipped, and a name given twice adds its options twice.
            final List<CloneOption> categoryOptions = this.categories.get(category);
            if (categoryOptions != null) {
                result.addAll(categoryOptions);
            }
        }
        return result;
    }

    public List<CloneOption> getNonLauncherItems() {
        final List<CloneOption> nonLauncherItems = new ArrayList<>();
        for (final String category : categories.keySet()) {
            // Only this one key is left out; all other categories keep their map order.
            if ("category_launcher_icon".equals(category)) {
                continue;
            }
            nonLauncherItems.addAll(categories.get(category));
        }
        return nonLauncherItems;
    }
}
