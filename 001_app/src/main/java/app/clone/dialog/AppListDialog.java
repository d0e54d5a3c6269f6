/*
 * Builds a dialog listing an APK's launch activities, each with a checkbox and an optional custom
 * launcher label, backed by a copy of the settings' label map. A worker thread reads the activity
 * names from the APK and posts them back through a Handler, so buildList fills the list on the
 * constructing thread, while a search box hides rows that don't match. Checking, typing and
 * unchecking edit the copy, and OK writes it back to the settings.
 */
package app.clone.dialog;

import app.text.DialogHelper;
import app.clone.settings.base.SettingsHost;
import app.core.ManifestReader;
import app.cloner.icon.LogUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import app.core2.AppUtils;
import app.core2.ViewUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppListDialog extends AlertDialog.Builder {

    public static String tag() {
        return "d3";
    }

    /**
     * Maps a full activity class name to its custom label; a checked row with no label typed holds
     * an empty string. Because it is a copy, it reaches the settings only through the OK handler.
     */
    public final Map<String, String> customLabels;

    @SuppressLint("InflateParams")
    public AppListDialog(final Context context, final CloneSettings settings, final SettingsHost settingsHost) {
        super(context);

        customLabels = new HashMap<>(settings.addLauncherIcons);

        ViewGroup listParent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dup_0x7f0d0025, null);
        final ViewGroup listContainer = (ViewGroup) listParent.getChildAt(0);
        EditText searchTextBox = listParent.findViewById(R.id.dup_0x7f0a0093);

        searchTextBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // not used
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().toLowerCase(Locale.ENGLISH);
                for (int i = 0; i < listContainer.getChildCount(); i++) {
                    View current = listContainer.getChildAt(i);
                    if (!(current instanceof LinearLayout)) {
                        continue;
                    }

                    LinearLayout layout = (LinearLayout) current;
                    CheckBox checkBox = layout.findViewById(androidx.appcompat.R.id.checkbox);
                    if (checkBox == null) {
                        continue;
                    }
                    // Matching ignores case under a fixed locale. Each row is first shown, then
                    // hidden only when the keyword is non-empty and not in its checkbox text:
                    // typing "main" keeps MainActivity and hides SettingsActivity, and clearing
                    // the box shows every row again.
                    layout.setVisibility(View.VISIBLE);
                    if (!(keyword.length() > 0 && !checkBox.getText().toString().toLowerCase(Locale.ENGLISH).contains(keyword))) {
                        continue;
                    }
                    layout.setVisibility(View.GONE);
                }
            }
        });

        ViewUtils.addClearButton(searchTextBox);

        // Bound to the constructing thread, so the posted populate call runs there and not on the
        // worker thread.
        Handler handler = new Handler();

        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(50L);
                    // The host must be a detail fragment reference to reach the APK path; any
                    // other host makes this cast throw into the catch below.
                    String path = ((MyDetailFragment.DetailFragmentRef) settingsHost).fragment.mApkFilePath;
                    List<String> activities = ManifestReader.getLaunchActivities(new File(path), false);
                    handler.post(() -> populate(AppListDialog.this, listContainer, activities));

                } catch (Exception e) {
                    LogUtils.logWarning(tag(), e);
                    AppUtils.showToastError("Failed to parse app.", e);
                }
            }
        }.start();

        setTitle(R.string.dup_0x7f120047);
        setView(listParent);

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, v) -> settings.addLauncherIcons = customLabels);
    }

    public static void populate(AppListDialog dialog, ViewGroup listContainer, List<String> activities) {
        dialog.buildList(listContainer, activities);
    }

    @NonNull
    public final String getSimpleName(String className) {
        // Takes the text after the last '$' if there is one, otherwise after the last '.', so
        // "com.example.Outer$Inner" gives "Inner", "com.example.Main" gives "Main", and a name
        // with neither character comes back unchanged.
        int lastIndexOf = className.lastIndexOf('$');
        if (lastIndexOf == -1) {
            lastIndexOf = className.lastIndexOf('.');
        }
        if (lastIndexOf != -1) {
            className = className.substring(lastIndexOf + 1);
        }
        return className;
    }

    @SuppressLint("InflateParams")
    public final void buildList(final ViewGroup parent, List<String> names) {
        long currentTimeMillis = System.currentTimeMillis();
        // True for simple names seen more than once, false for those seen once.
        Map<String, Boolean> map = new HashMap<>();
        for (String name : names) {
            String simpleName = getSimpleName(name);
            if (map.get(simpleName) == null) {
                map.put(simpleName, false);
            } else {
                map.put(simpleName, true);
            }
        }
        LayoutInflater from = LayoutInflater.from(getContext());
        for (final String name : names) {
            final View layout = from.inflate(R.layout.dup_0x7f0d0026, null);
            final View labelLayout = layout.findViewById(R.id.dup_0x7f0a00cc);
            final EditText labelEdit = layout.findViewById(R.id.dup_0x7f0a0090);
            labelEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Not used
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Not used
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only checked rows have a key, so typing into the label of an unchecked row
                    // changes nothing.
                    if (customLabels.containsKey(name)) {
                        customLabels.put(name, s.toString());
                    }
                }
            });
            labelEdit.setText(customLabels.get(name));
            CheckBox checkBox = layout.findViewById(androidx.appcompat.R.id.checkbox);
            String simpleName = getSimpleName(name);
            // A duplicated simple name falls back to the full name so the rows can be told apart:
            // with a.Main and b.Main both rows show the full name, while a lone c.Settings shows
            // Settings.
            if (Boolean.TRUE.equals(map.get(simpleName))) {
                checkBox.setText(name);
            } else {
                checkBox.setText(simpleName);
            }
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Adds an empty label only when the key is absent, so the initial setChecked
                    // below keeps a saved label.
                    if (!customLabels.containsKey(name)) {
                        customLabels.put(name, "");
                    }
                    labelLayout.setVisibility(View.VISIBLE);
                } else {
                    // The field is cleared while the key still exists, so the watcher briefly
                    // writes an empty label before the entry is removed.
                    labelEdit.setText("");
                    labelLayout.setVisibility(View.GONE);
                    customLabels.remove(name);
                }
                parent.requestFocus();
            });
            // Set after the listener is attached, so a row already in the map runs the checked
            // branch and shows its label field.
            checkBox.setChecked(customLabels.containsKey(name));
            parent.addView(layout);
        }
        DialogHelper.logTiming(currentTimeMillis, DialogHelper.newBuilder("init; took: "), " millis", "a.b.a.h1.b.d3");
    }
}
