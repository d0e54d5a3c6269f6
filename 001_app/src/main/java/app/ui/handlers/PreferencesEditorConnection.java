/*
 * Connects the preferences editor to its remote store. The first connection inflates the toolbar
 * menu and wires and styles the search field. It also hides the reset entry when the target
 * package has no launch intent. Every connection stores the service and reloads the preference
 * files. A connect error finishes the activity, and an interface-version error also sets
 * RESULT_FIRST_USER.
 */
package app.ui.handlers;

import app.cloner.icon.LogUtils;
import app.core.util.UiUtils;
import app.core2.PackageUtils;
import app.core2.ViewUtils;
import app.remote.client.RemoteServiceConnector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.PreferencesEditorActivity;

public class PreferencesEditorConnection extends RemoteServiceConnector {

	public final PreferencesEditorActivity activity;

	public PreferencesEditorConnection(
			PreferencesEditorActivity activity,
			Context context,
			String interfaceName,
			int versionCode
	) {
		super(context, interfaceName, versionCode);
		this.activity = activity;
	}

	@Override
	public void showConnectError() {
		LogUtils.logInfo(PreferencesEditorActivity.TAG, "onConnectError; ");

		UiUtils.showSnackbar(activity, R.string.dup_0x7f1201f9, android.R.string.ok, activity::finish);
	}

	@Override
	public void onConnected() {
		activity.store = service;
		PreferencesEditorActivity owner = activity;
		// loaded guards the one-time setup, so a reconnect only swaps the service and reloads.
		if (!activity.loaded) {
			owner.loaded = true;
			Toolbar toolbar = activity.getToolbar();
			Menu menu = toolbar.getMenu();
			activity.getMenuInflater().inflate(R.menu.dup_0x7f0e000c, menu);
			toolbar.setOnMenuItemClickListener(activity::handleMenuItem);

			// Set searchview hint text and text color
			try {
				MenuItem searchItem = menu.findItem(R.id.dup_0x7f0a0159);
				SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
				searchView.setQueryHint(activity.getString(R.string.dup_0x7f120361));
				// This listener passes the query through unchanged and rebuilds the whole screen
				// on each change.
				searchView.setOnQueryTextListener(new PreferencesEditorQueryListener(activity));

				// White text, half-transparent hint and white cursor in the search field
				EditText editText = searchView.findViewById(R.id.search_src_text);
				editText.setTextColor(Color.WHITE);
				editText.setHintTextColor(0x80FFFFFF);
				ViewUtils.setCursorColor(editText, Color.WHITE);

				View searchPlate = searchView.findViewById(R.id.search_plate);
				searchPlate.setBackgroundDrawable(null);
			} catch (Exception e) {
				LogUtils.logWarning(PreferencesEditorActivity.TAG, e);
			}

			try {
				// With no launch intent for activity.packageName, the reset entry is hidden. This
				// check has its own catch, so a failure here leaves the entry visible and loading
				// still proceeds.
				if (PackageUtils.getLaunchIntent(activity, activity.packageName) == null) {
					MenuItem restartItem = menu.findItem(R.id.menu_reset_preferences);
					restartItem.setVisible(false);
				}
			} catch (Exception e) {
				LogUtils.logWarning(PreferencesEditorActivity.TAG, e);
			}
		}
		owner = activity;
		// This runs on every connection, outside the guard, so a reconnect reloads the files
		// through the new service.
		owner.loadPreferenceFiles();
	}

	@Override
	public void showVersionError() {
		LogUtils.logInfo(PreferencesEditorActivity.TAG, "onInterfaceVersionError; ");

		UiUtils.showSnackbar(activity, R.string.dup_0x7f1205b3, android.R.string.ok, () -> {
			activity.setResult(Activity.RESULT_FIRST_USER);
			activity.finish();
		});
	}
}
