/*
 * Connects the layout inspector screen to its remote view agent. On the first connection it stores
 * the service and sets up the toolbar menu and search field. On every connection it then reloads
 * the tree. A connect error finishes the activity, and an interface-version error finishes it with
 * RESULT_FIRST_USER.
 */
package app.ui.handlers;

import app.cloner.icon.LogUtils;
import app.core.util.UiUtils;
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
import com.ixletia.appcloner.activity.LayoutInspectorActivity;

public class LayoutInspectorConnection extends RemoteServiceConnector {

	public final LayoutInspectorActivity activity;

	public LayoutInspectorConnection(
			LayoutInspectorActivity activity,
			Context context,
			String viewAgentHost,
			int viewAgentPort
	) {
		super(context, viewAgentHost, viewAgentPort);
		this.activity = activity;
	}

	@Override
	public void showConnectError() {
		LogUtils.logInfo(LayoutInspectorActivity.TAG, "onConnectError; ");

		UiUtils.showSnackbar(activity, R.string.dup_0x7f1201f9, android.R.string.ok, activity::finish);
	}

	@Override
	public void onConnected() {
		activity.viewAgent = service;
		// expanded guards the one-time menu setup, so a reconnect skips inflating the menu but
		// still reaches reload() with the new service.
		if (!activity.expanded) {
			activity.expanded = true;
			Toolbar toolbar = activity.getToolbar();
			Menu menu = toolbar.getMenu();
			activity.getMenuInflater().inflate(R.menu.dup_0x7f0e0008, menu);
			toolbar.setOnMenuItemClickListener(activity::handleMenuItem);

			// Set searchview hint text and text color
			try {
				MenuItem searchItem = menu.findItem(R.id.dup_0x7f0a0159);
				SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
				searchView.setQueryHint(activity.getString(R.string.dup_0x7f120361));
				// Each change to the search text stores a lower-cased query in the activity and
				// refreshes the tree nodes.
				searchView.setOnQueryTextListener(new LayoutInspectorQueryListener(activity, searchView));

				// White text, half-transparent hint and white cursor in the search field
				EditText editText = searchView.findViewById(R.id.search_src_text);
				editText.setTextColor(Color.WHITE);
				editText.setHintTextColor(0x80FFFFFF);
				ViewUtils.setCursorColor(editText, Color.WHITE);

				View searchPlate = searchView.findViewById(R.id.search_plate);
				searchPlate.setBackgroundDrawable(null);
			} catch (Exception e) {
				LogUtils.logWarning(LayoutInspectorActivity.TAG, e);
			}
		}

		activity.reload();
	}

	@Override
	public void showVersionError() {
		LogUtils.logInfo(LayoutInspectorActivity.TAG, "onInterfaceVersionError; ");

		UiUtils.showSnackbar(activity, R.string.dup_0x7f1205b3, android.R.string.ok, () -> {
			activity.setResult(Activity.RESULT_FIRST_USER);
			activity.finish();
		});
	}
}
