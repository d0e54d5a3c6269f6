/*
 * Shows each host returned by a remote store as a three-way choice and writes those choices out in
 * hosts-file form. onCreate connects a ManageBlockedHostsConnection for the package named in the
 * intent. reloadHostList fetches the host map from hostsStore on a worker thread and rebuilds the
 * preference screen on the UI thread. Changing one entry writes just that host back and then
 * reloads the whole list. The file picked from the menu receives the current map, and the
 * connection is dropped in onDestroy.
 */
package com.ixletia.appcloner.activity;

import app.core2.AppContext;
import app.core2.PreferenceUtils;
import app.core2.ViewUtils;
import app.remote.client.RemoteService;
import app.remote.client.RemoteServiceConnector;
import common.settings.BasePreferenceActivity;
import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.core.util.UiUtils;
import app.ui.handlers.ManageBlockedHostsConnection;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.view.MenuItem;

import com.ixletia.appcloner.R;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import np.IntegrityChecker;

import org.apache.commons.io.IOUtils;

public class ManageBlockedHostsActivity extends BasePreferenceActivity {
  public static final String TAG = ManageBlockedHostsActivity.class.getSimpleName();

  /**
   * Read from the package_name extra in onCreate and handed to the connection; it is null if the
   * starting intent carried no such extra.
   */
  public String packageName;
  public boolean initialized;
  /**
   * Holds the host map, where true means allowed, false blocked and a null value ignored.
   * reloadHostList and onActivityResult both dereference it, so it must be set before either runs.
   */
  public RemoteService hostsStore;
  public RemoteServiceConnector hostsController;

  @Override
  public boolean handleMenuItem(MenuItem item) {
    // The import item opens a file picker with request code 1, whose result arrives in
    // onActivityResult, and refresh rebuilds the list. Any other item is reported as not handled
    // here.
    final int itemId = item.getItemId();
    boolean processed;
    switch (itemId) {
      case R.id.import_menu_item:
        FilePickerUtils.showFilePicker(this, 1, R.string.import_hosts_file,
            "hosts.txt", "txt", "txt");
        processed = true;
        break;
      case R.id.refresh_menu_item:
        reloadHostList();
        processed = true;
        break;
      default:
        processed = false;
        break;
    }
    return processed;
  }

  public final void reloadHostList() {
    try {
      // Clearing the screen and re-adding the category first leaves only the Hosts heading on
      // screen until the worker thread's results arrive.
      PreferenceGroup preferenceScreen = getPreferenceScreen();
      preferenceScreen.removeAll();
      PreferenceCategory category = new PreferenceCategory(this);
      category.setTitle(R.string.hosts);
      PreferenceUtils.addPreferenceSafely(category, preferenceScreen);
      // The store call runs off the UI thread, and the preference views are built back on it
      // through runOnUiThread.
      Thread thread = new Thread() {
        @Override
        public void run() {
          try {
            Map<String, Boolean> hostEntries = hostsStore.getAllEntries();
            runOnUiThread(() -> {
              // A null map is treated as the feature being unavailable, and the snackbar's OK
              // action closes the activity.
              if (hostEntries == null) {
                UiUtils.showSnackbar(ManageBlockedHostsActivity.this,
                    getString(R.string.error_occurred_using_feature, getString(R.string.required_feature_name)),
                    android.R.string.ok, ManageBlockedHostsActivity.this::finish);
                return;
              }
              ArrayList<String> hostKeys = new ArrayList<>(hostEntries.keySet());
              // Sorting ignores case, so for example api.b and Ads.a are listed as Ads.a, then
              // api.b.
              Collections.sort(hostKeys, String.CASE_INSENSITIVE_ORDER);
              for (final String hostKey : hostKeys) {
                try {
                  final ListPreference preference = new ListPreference(ManageBlockedHostsActivity.this);
                  preference.setTitle(hostKey);
                  preference.setDialogTitle(hostKey);
                  preference.setEntries(R.array.allowed_blocked_ignored_list_items);
                  preference.setEntryValues(new CharSequence[] { "ALLOWED", "BLOCKED", "IGNORED" });
                  // A missing or null value falls through to IGNORED, so each host shows exactly
                  // one of the three states.
                  Boolean allowed = hostEntries.get(hostKey);
                  if (Boolean.TRUE.equals(allowed)) {
                    preference.setValue("ALLOWED");
                    preference.setSummary(R.string.allowed);
                  } else if (Boolean.FALSE.equals(allowed)) {
                    preference.setValue("BLOCKED");
                    preference.setSummary(R.string.blocked);
                  } else {
                    preference.setValue("IGNORED");
                    preference.setSummary(R.string.ignored);
                  }
                    // The listener sends a one-entry map, with IGNORED sent as a null value. On
                    // success the whole list is reloaded so that the summaries match the store.
                    // Returning false on failure leaves the shown choice unchanged.
                    preference.setOnPreferenceChangeListener((preference1, newValue) -> {
                      Map<String, Boolean> entries = new HashMap<>();
                      if ("ALLOWED".equals(newValue)) {
                        entries.put(hostKey, Boolean.TRUE);
                      } else if ("BLOCKED".equals(newValue)) {
                        entries.put(hostKey, Boolean.FALSE);
                      } else {
                        entries.put(hostKey, null);
                      }
                      try {
                        hostsStore.putAll(entries);
                        reloadHostList();
                        return true;
                      } catch (Exception e) {
                        LogUtils.logWarning(TAG, e);
                        return false;
                      }
                    });
                  PreferenceUtils.addPreferenceSafely(preference, category);
                } catch (Exception e) {
                  LogUtils.logWarning(TAG, e);
                }
              }
            });
          } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
          }
        }
      };
      thread.start();
    } catch (Exception e) {
      LogUtils.logWarning(TAG, e);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    try {
      ViewUtils.hideKeyboard(this);
      PrintWriter writer = null;
      try {
        OutputStream outputStream = FilePickerUtils.openOutputStream(this, data);
        writer = new PrintWriter(outputStream);
        Map<String, Boolean> hostEntries = hostsStore.getAllEntries();
        ArrayList<String> hostKeys = new ArrayList<>(hostEntries.keySet());
        Collections.sort(hostKeys, String.CASE_INSENSITIVE_ORDER);
        // Hosts file format: blocked hosts point to localhost, allowed hosts are written as comments.
        for (String hostKey : hostKeys) {
          Boolean allowed = hostEntries.get(hostKey);
          if (Boolean.FALSE.equals(allowed)) {
            writer.println("127.0.0.1 " + hostKey);
          } else if (Boolean.TRUE.equals(allowed)) {
            writer.println("# x.x.x.x " + hostKey);
          }
        }
      } finally {
        // Closing the writer also closes the picked stream. The writer is still null if opening
        // failed, and closeQuietly accepts that.
        IOUtils.closeQuietly(writer);
      }

    } catch (Exception e) {
      LogUtils.logWarning(TAG, e);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // If verification fails, the process exits before any of the activity is set up.
    if (!IntegrityChecker.verify(this)) {
      System.exit(0);
      finish();
      return;
    }
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    packageName = intent.getStringExtra("package_name");
    AppContext.init();
    addPreferencesFromResource(R.xml.empty);
    hostsController = new ManageBlockedHostsConnection(this, this,
        packageName, 2);
    // This connect call is paired with disconnect in onDestroy.
    hostsController.connect();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    hostsController.disconnect();
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    getToolbar().setTitle(R.string.blocked_hosts);
  }
}
