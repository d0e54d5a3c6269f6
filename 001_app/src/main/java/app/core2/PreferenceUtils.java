/*
 * Static helpers for android.preference hierarchies. They find the group that directly holds a
 * preference, flatten a tree into its leaf preferences, and style titles and summaries with spans.
 * The styling helpers log and swallow any exception. addPreferenceSafely retries once with the
 * spans removed. removePreference uses findParentGroup so that removal happens on the nested group
 * that actually owns the preference.
 */
package app.core2;

import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PreferenceUtils {
    /**
     * Searches depth first with identity comparison and returns the innermost group holding the
     * preference, or null when it is absent.
     */
    public static PreferenceGroup findParentGroup(PreferenceGroup group, Preference preference) {
        for (int i = 0; i < group.getPreferenceCount(); ++i) {
            Preference child = group.getPreference(i);
            if (child == preference)
                return group;
            if (PreferenceGroup.class.isInstance(child)) {
                PreferenceGroup parent = findParentGroup((PreferenceGroup) child, preference);
                if (parent != null)
                    return parent;
            }
        }
        return null;
    }

    /**
     * Only leaf preferences end up in the list; groups themselves are never included.
     */
    public static List<Preference> getAllPreferences(PreferenceGroup group) {
        List<Preference> list = new ArrayList<>();
        collectPreferences(group, list);
        return list;
    }

    public static void strikeThroughTitle(Preference preference) {
        try {
            CharSequence text = preference.getTitle();
            if (text != null) {
                SpannableString spanText = new SpannableString(text);
                // The span covers the whole text. Since the existing title is wrapped, its earlier
                // spans carry over and repeated calls stack spans.
                spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), 0);
                preference.setTitle(spanText);
            }
        } catch (Exception e) {
            Log.w("s0", e);
        }
    }

    public static void setSummaryColor(final Preference preference, final int color) {
        try {
            CharSequence text = preference.getSummary();
            if (text != null) {
                SpannableString spanText = new SpannableString(text);
                spanText.setSpan(new ForegroundColorSpan(color), 0, spanText.length(), 0);
                preference.setSummary(spanText);
            }
        } catch (Exception e) {
            Log.w("s0", e);
        }
    }

    public static void addPreferenceSafely(Preference preference, PreferenceGroup parent) {
        if (preference != null && parent != null) {
            try {
                // The first attempt adds the preference with its title and summary untouched.
                parent.addPreference(preference);
            } catch (Exception e) {
                Log.w("s0", e);
                // Retry with plain text in place of spanned title and summary
                CharSequence text;
                // toString drops all spans. If the retry below fails as well, its exception is no
                // longer caught.
                if ((text = preference.getTitle()) != null)
                    preference.setTitle(text.toString());
                if ((text = preference.getSummary()) != null)
                    preference.setSummary(text.toString());
                parent.addPreference(preference);
            }
        }
    }

    /**
     * Appends into the caller's list. Empty groups add nothing, and nested groups are recursed
     * into rather than added.
     */
    public static void collectPreferences(PreferenceGroup group, List<Preference> list) {
        int count = group.getPreferenceCount();
        for (int i = 0; i < count; ++i) {
            Preference preference = group.getPreference(i);
            if (preference instanceof PreferenceGroup) {
                collectPreferences((PreferenceGroup) preference, list);
            } else {
                list.add(preference);
            }
        }
    }

    public static void setTitleColor(Preference preference, int color) {
        try {
            CharSequence text = preference.getTitle();
            if (text != null) {
                SpannableString spanText = new SpannableString(text);
                spanText.setSpan(new ForegroundColorSpan(color), 0, spanText.length(), 0);
                preference.setTitle(spanText);
            }
        } catch (Exception e) {
            Log.w("s0", e);
        }
    }

    public static void removePreference(PreferenceGroup entryGroup, Preference trashPreference) {
        if (entryGroup != null && trashPreference != null) {
            // The search starts from entryGroup. If the preference is not found under it, nothing
            // is removed.
            PreferenceGroup parent = findParentGroup(entryGroup, trashPreference);
            if (parent != null)
                parent.removePreference(trashPreference);
        }
    }
}
