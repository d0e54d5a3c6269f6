package util.appcompat;

import android.content.Context;
import android.util.AttributeSet;

import app.settings.DialogListPreference;

/**
 * Extended {@link DialogListPreference}, in order to use summary field as format
 * string, i.e.:
 * 
 * <pre>
 * <code>
 * <SummaryFormatListPreference
 *     android:key="pref_key"
 *     android:title="Feed view poll (default: 1 mo, off: 0)"
 *     android:defaultValue="1 mo"
 *     android:summary="Background refresh of feed view (%s, 0: off)"
 *     android:entries="@array/polling_entries"
 *     android:entryValues="@array/polling_entry_values"
 * />
 * </code>
 * </pre>
 * 
 */
public class SummaryFormatListPreference extends DialogListPreference {

    public SummaryFormatListPreference(Context context) {
        this(context, null);
    }

    public SummaryFormatListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SummaryFormatListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SummaryFormatListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public CharSequence getSummary() {
        // The summary is used as a format string with the selected entry as its argument. For
        // example, "Refresh (%s)" with entry "1 mo" gives "Refresh (1 mo)".
        CharSequence entry = getEntry();
        CharSequence summary = super.getSummary();
        // Returns null when no entry is selected or no summary is set.
        return (summary == null || entry == null) ? null : String.format(summary.toString(), entry);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Notifies listeners so the formatted summary follows the new value.
        notifyChanged();
    }
}
