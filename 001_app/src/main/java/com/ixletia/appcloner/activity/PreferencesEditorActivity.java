/*
 * Lets the user browse and edit the preference files of the package named in the "package_name"
 * extra, through a RemoteService. onCreate opens a PreferencesEditorConnection.
 * loadPreferenceFiles reads the file keys from store and calls rebuildScreen. rebuildScreen lists
 * the files, fetches the selected file's entries on a worker thread, and then adds one row per
 * entry on the UI thread. Each entry value is a "type:value" string. showEditDialog and
 * savePreference write values back through store and keep editedValues current, so rows whose
 * values changed since the last load are shown in red.
 */
package com.ixletia.appcloner.activity;

import app.cloner.icon.LogUtils;
import app.core.util.UiUtils;
import app.core2.AppContext;
import app.core2.AppUtils;
import app.core2.PackageUtils;
import app.core2.PreferenceUtils;
import app.core2.ViewUtils2;
import app.dex.BitmapUtils;
import app.feature.DonateMediumFeature;
import app.purchase.PurchaseManager;
import app.remote.client.RemoteService;
import app.remote.client.RemoteServiceConnector;
import common.settings.BasePreferenceActivity;
import app.settings.InputDialogBuilder;
import app.ui.handlers.PreferencesEditorConnection;
import app.ui.handlers.PreferencesEditorInputView;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.ixletia.appcloner.R;

import format.config.tree.ConfigNode;
import format.config.tree.ConfigWriter;

import np.IntegrityChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;

import util.OnViewBoundListenerPreference;
import util.appcompat.SummaryFormatListPreference;

public class PreferencesEditorActivity extends BasePreferenceActivity {

    public static final String TAG = PreferencesEditorActivity.class.getSimpleName();

    /**
     * Package whose preferences are edited; loadPreferenceFiles also compares it with each file
     * label to find the default file.
     */
    public String packageName;
    /**
     * Current connection; loadPreferenceFiles replaces it with a new one when reading fails, and
     * onDestroy disconnects whichever one is current.
     */
    public RemoteServiceConnector loader;
    /**
     * Every read and write of files and entries in this class goes through this object.
     */
    public RemoteService store;
    /**
     * Set once in onCreate from the purchase check; gates adding, editing and deleting entries.
     */
    public boolean licensed;
    /**
     * Store key of the file being shown; it is kept across rebuilds, so a refresh stays on the
     * same file.
     */
    public String selectedFile;
    public boolean loaded;
    /**
     * rebuildScreen matches this case-insensitively against both the key and the value; when it is
     * null or empty every entry is shown.
     */
    public String searchQuery;
    /**
     * Parallel to fileLabels: fileNames[i] is the store key and fileLabels[i] is its display
     * label, so both lists must change at the same index.
     */
    public final List<String> fileNames = new ArrayList<>();
    public final List<String> fileLabels = new ArrayList<>();
    /**
     * For each file, the entry map from its last load, keyed by preference name and updated by
     * savePreference. rebuildScreen compares fresh values against it to decide which rows turn
     * red.
     */
    public final Map<String, Map<String, String>> editedValues = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the check fails, the process exits before super.onCreate, so none of the setup
        // below runs.
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        packageName = intent.getStringExtra("package_name");
        // Read only here, so a purchase made while this screen is open is not seen until the
        // activity is created again.
        licensed = PurchaseManager.getInstance(this).isPurchasedClass(DonateMediumFeature.class, false);
        AppContext.init();
        // Starts from an empty screen; rebuildScreen fills it later.
        addPreferencesFromResource(R.xml.empty);

        // loadPreferenceFiles repeats the same construction to reconnect after a failed read.
        loader = new PreferencesEditorConnection(this, this, packageName, 1);
        loader.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects the connection current at this point, which may be a replacement created by
        // loadPreferenceFiles.
        loader.disconnect();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getToolbar().setTitle(R.string.drawer_item_preferences_editor);
    }

    /**
     * Rebuilds both file lists from store.getKeys(). A label is the key with "_preferences.xml"
     * and then ".xml" removed, so "com.example.xml" becomes "com.example". The file whose label
     * equals packageName goes to index 0 with the default-file label and becomes the selection if
     * none exists yet. Any failure leaves the lists possibly partial and opens a new connection
     * instead of rebuilding.
     */
    public final void loadPreferenceFiles() {
        try {
            fileNames.clear();
            fileLabels.clear();
            List<String> keys = store.getKeys();
            for (String key : keys) {
                String label = key.replace("_preferences.xml", "").replace(".xml", "");
                if (packageName.equals(label)) {
                    // If two keys reduce to the package name, such as "p_preferences.xml" and
                    // "p.xml", the later one ends up at index 0, while selectedFile keeps the
                    // first one found.
                    fileNames.add(0, key);
                    fileLabels.add(0, getString(R.string.preference_file_default));
                    if (StringUtils.isEmpty(selectedFile)) {
                        selectedFile = key;
                    }
                } else {
                    fileNames.add(key);
                    fileLabels.add(label);
                }
            }
            rebuildScreen();
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
            // A failed read is handled by opening a fresh connection; the previous reference is
            // simply overwritten.
            loader = new PreferencesEditorConnection(this, this, packageName, 1);
            loader.connect();
        }
    }

    /**
     * Clears the screen and then, synchronously, adds the file chooser and an empty category. The
     * selected file's entries are fetched on a new thread and added to that category later on the
     * UI thread. Every call, including one from choosing another file in the chooser, starts
     * another thread.
     */
    public final void rebuildScreen() {
        try {
            PreferenceGroup rootGroup = getPreferenceScreen();
            rootGroup.removeAll();

            SummaryFormatListPreference filesListPref = new SummaryFormatListPreference(this);
            filesListPref.setTitle(R.string.files_list);
            filesListPref.setDialogTitle(R.string.files_list);
            filesListPref.setEntryValues(fileNames.toArray(new String[0]));
            filesListPref.setEntries(fileLabels.toArray(new String[0]));
            // With a "%s" summary, ListPreference formatting shows the selected file's label as
            // the summary.
            filesListPref.setSummary("%s");

            // Falls back to the first file when no package-named file was found. With no files at
            // all, selectedFile stays empty and only the chooser and the empty category appear.
            if (StringUtils.isEmpty(selectedFile) && !fileNames.isEmpty()) {
                selectedFile = fileNames.get(0);
            }
            filesListPref.setValue(selectedFile);
            filesListPref.setOnPreferenceChangeListener((preference, newValue) -> {
                // selectedFile is set before rebuilding because rebuildScreen reads it; returning
                // true accepts the new value.
                selectedFile = (String) newValue;
                rebuildScreen();
                return true;
            });
            PreferenceUtils.addPreferenceSafely(filesListPref, rootGroup);

            PreferenceCategory currentFilePrefs = new PreferenceCategory(this);
            currentFilePrefs.setTitle(R.string.current_file_preferences);
            PreferenceUtils.addPreferenceSafely((Preference) currentFilePrefs, rootGroup);

            if (!TextUtils.isEmpty(selectedFile)) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the worker thread because it calls into store. The keys are
                            // sorted case-insensitively, so "Alpha" comes before "beta".
                            Map<String, String> map = store.getEntriesFor(selectedFile);
                            List<String> keys = new ArrayList<>(map.keySet());
                            Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
                            runOnUiThread(() -> {
                                boolean isEdited = false;
                                for (String key : keys) {
                                    try {
                                        OnViewBoundListenerPreference preference = new OnViewBoundListenerPreference(PreferencesEditorActivity.this);
                                        preference.setTitle(key);
                                        String value = map.get(key);
                                        boolean edited = false;
                                        // editedMap is null on a file's first load, so no row is
                                        // marked then. On later loads, a key missing from
                                        // editedMap also counts as edited, because null differs
                                        // from the value.
                                        Map<String, String> editedMap = editedValues.get(selectedFile);
                                        if (editedMap != null && !TextUtils.equals(value, editedMap.get(key))) {
                                            edited = true;
                                        }
                                        // The limit of 2 keeps later colons in the value, so
                                        // "String:a:b" gives type "String" and value "a:b". A
                                        // value with no colon throws at tmp[1], and the catch
                                        // below skips only that row.
                                        String[] tmp = value.split(":", 2);
                                        String type = tmp[0];
                                        String title = tmp[1];
                                        // Rows filtered out are never added, and only shown rows
                                        // can set isEdited, so the red-marking snackbar appears
                                        // only when a marked row is visible.
                                        if (TextUtils.isEmpty(searchQuery) || StringUtils.containsIgnoreCase(key, searchQuery) || StringUtils.containsIgnoreCase(title, searchQuery)) {
                                            preference.setSummary(title);
                                            if (edited) {
                                                PreferenceUtils.setTitleColor(preference, Color.RED);
                                                PreferenceUtils.setSummaryColor(preference, Color.RED);
                                                isEdited = true;
                                            }
                                            preference.setWidgetLayoutResource(R.layout.more_widget);
                                            // The widget click handler is attached each time the
                                            // row's view is bound, because the widget frame exists
                                            // only in the bound view.
                                            preference.setViewBoundListener(view -> {
                                                View widgetView = view.findViewById(android.R.id.widget_frame);
                                                if (widgetView != null) {
                                                    widgetView.setOnClickListener(v -> {
                                                        PopupMenu menu = new PopupMenu(PreferencesEditorActivity.this, v);
                                                        MenuItem deleteItem = menu.getMenu().add(R.string.delete);
                                                        menu.setOnMenuItemClickListener(item -> {
                                                            if (item == deleteItem) {
                                                                if (licensed) {
                                                                    // Passing null deletes the key in store and in
                                                                    // editedValues; the list is then reloaded.
                                                                    PreferencesEditorActivity.this.savePreference(key, null);
                                                                    rebuildScreen();
                                                                } else {
                                                                    UiUtils.showSnackbar(PreferencesEditorActivity.this, R.string.upgrade_to_pro_first, false);
                                                                }
                                                            }
                                                            return true;
                                                        });
                                                        menu.show();
                                                    });
                                                }
                                            });
                                            preference.setOnPreferenceClickListener(listPreference -> {
                                                // Opens the editor with the value and type taken
                                                // from this row's "type:value" string.
                                                showEditDialog(key, title, type);
                                                return true;
                                            });
                                            PreferenceUtils.addPreferenceSafely(preference, currentFilePrefs);
                                        }
                                    } catch (Exception e) {
                                        LogUtils.logWarning(TAG, e);
                                    }
                                }
                                if (isEdited) {
                                    UiUtils.showSnackbar(PreferencesEditorActivity.this, R.string.preference_modifications_marked_with_color_red, false);
                                }
                                // Stored after the rows are built, so the next rebuild of this
                                // file compares against this load. savePreference later updates
                                // this same map object.
                                editedValues.put(selectedFile, map);
                            });
                        } catch (Exception e) {
                            LogUtils.logWarning(TAG, e);
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }

    /**
     * Returns true for the add, refresh and reset ids, and false for any other item. For add, the
     * key prompt's OK button starts disabled, and ref hands it to PreferencesEditorInputView once
     * the dialog is shown.
     */
    public boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                if (licensed) {
                    AtomicReference<TextView> ref = new AtomicReference<>();
                    InputDialogBuilder dialogBuilder = new PreferencesEditorInputView(this, this, ref);
                    AlertDialog dialog = dialogBuilder
                            .setTitle(R.string.enter_new_preference)
                            .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                                // The entered text becomes the new key, starting with an empty
                                // String value; nothing is written until the edit dialog's OK is
                                // pressed.
                                showEditDialog(dialogBuilder.getInputText().toString(), "", "String");
                            }).setNegativeButton(android.R.string.cancel, null).show();
                    // Dialog buttons exist only after show(), so the reference is filled in here.
                    TextView view = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    ref.set(view);
                    view.setEnabled(false);
                } else {
                    UiUtils.showSnackbar(PreferencesEditorActivity.this, R.string.upgrade_to_pro_first, false);
                }
                return true;
            case R.id.menu_refresh:
                loadPreferenceFiles();
                return true;
            case R.id.menu_reset_preferences:
                try {
                    store.reset();
                } catch (Exception ignored) {
                    // the app is launched below even if this fails
                }
                try {
                    Intent intent = PackageUtils.getLaunchIntent(this, packageName);
                    // When getLaunchIntent returns null, nothing is started and no message is
                    // shown.
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                    UiUtils.showSnackbar(this, R.string.app_launch_failed, false);
                }
                return true;
            default:
        }
        return false;
    }

    /**
     * preference is the full "type:value" string, and null deletes the key. The write to store
     * happens first. editedValues is updated only if that write succeeds and the file has already
     * been loaded. On failure a snackbar is shown and the in-memory map is left unchanged.
     */
    public final void savePreference(String key, String preference) {
        LogUtils.logInfo(TAG, "setPreference; key: " + key + ", preference: " + preference);
        try {
            store.setProperty(selectedFile, key, preference);
            Map<String, String> editedMap = editedValues.get(selectedFile);
            if (editedMap != null) {
                if (preference != null) {
                    editedMap.put(key, preference);
                } else {
                    editedMap.remove(key);
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
            UiUtils.showSnackbar(this, R.string.preference_set_failed, true);
        }
    }

    public final void showEditDialog(final String key, String value, final String type) {
        if (!licensed) {
            UiUtils.showSnackbar(PreferencesEditorActivity.this, R.string.upgrade_to_pro_first, false);
            return;
        }
        AtomicReference<Button> ref = new AtomicReference<>();
        // These six names are the spinner labels and also the prefix written before ':' when the
        // value is saved.
        List<String> types = Arrays.asList(new String[]{"String", "Integer", "Long", "Float", "Boolean", "String set"});
        List<String> typeTitles = new ArrayList<>(types);
        AppCompatSpinner spinner = new AppCompatSpinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_line, typeTitles));
        spinner.setSelection(typeTitles.indexOf(type));

        final InputDialogBuilder dialogBuilder = new EditPreferenceDialog(this, this, type, value, ref, spinner);
        ConfigNode parsed = null;
        try {
            // The parse only decides whether a Prettify button is offered, based on the starting
            // value; the button's handler re-parses the current text.
            parsed = new ConfigNode(value);
            // No listener is passed here; the button's own click handler is set after show(), so
            // pressing it does not close the dialog as builder button listeners do.
            dialogBuilder.setNeutralButton(R.string.prettify, null);
        } catch (Exception e) {
            // value cannot be parsed, so no prettify button
        }
        AlertDialog dialog = dialogBuilder.setTitle(key)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    String value1 = dialogBuilder.getInputText().toString();
                    // Saved as "<selected type>:<text>", so Integer with "42" gives "Integer:42";
                    // the type may differ from the one the dialog opened with.
                    String val = spinner.getSelectedItem() + ":" + value1;
                    savePreference(key, val);
                    rebuildScreen();
                }).setNegativeButton(android.R.string.cancel, null).show();
        if (ViewUtils2.isLandscape(this) || ViewUtils2.isXLargeScreen(this)) {
            // In landscape or on extra-large screens the dialog width is set explicitly. It is 80%
            // of the screen width for String or String set values longer than 30 characters,
            // otherwise 40%, and never less than 240dp. For example, on a 1000px-wide screen a
            // short value gets 400px; -2 keeps the height wrapping its content.
            float scale = ((type.equals("String") || type.equals("String set")) && value.length() > 30) ? 0.8F : 0.4F;
            int width = (int) (BitmapUtils.getScreenSize(this).x * scale);
            int minWidth = ViewUtils2.dpToPx(this, 240.0F);
            if (width < minWidth) {
                width = minWidth;
            }
            dialog.getWindow().setLayout(width, -2);
        }
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // From this point on, ValueTextWatcher and TypeSpinnerListener can enable or disable OK.
        ref.set(ok);

        if (parsed != null) {
            Button neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            neutral.setOnClickListener(v -> {
                try {
                    // Rewrites the current text through ConfigWriter(4) while the dialog stays
                    // open; a parse failure shows a toast and leaves the text unchanged.
                    EditText editText = dialogBuilder.mEditText;
                    ConfigNode configNode = new ConfigNode(editText.getText().toString());
                    ConfigWriter writer = new ConfigWriter(4);
                    configNode.writeTo(writer);
                    editText.setText(writer.toString());
                } catch (Exception e2) {
                    LogUtils.logWarning(TAG, e2);
                    AppUtils.showToastResError(R.string.prettify_failed, e2);
                }
            });
        }
    }
}
