/*
 * Passes search box text unchanged into the preferences editor's searchQuery and rebuilds the
 * screen on both change and submit. Errors are only logged, and both callbacks return true.
 */
package app.ui.handlers;

import app.cloner.icon.LogUtils;

import androidx.appcompat.widget.SearchView;

import com.ixletia.appcloner.activity.PreferencesEditorActivity;

public class PreferencesEditorQueryListener implements SearchView.OnQueryTextListener {
	
	public final PreferencesEditorActivity activity;
	
	public PreferencesEditorQueryListener(PreferencesEditorActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public boolean onQueryTextChange(String newText) {
		try {
			// Case is kept as typed, and focus stays in the search field.
			activity.searchQuery = newText;
			activity.rebuildScreen();
		} catch (Exception e) {
			LogUtils.logWarning(PreferencesEditorActivity.TAG, e);
		}
		return true;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		try {
			activity.searchQuery = query;
			activity.rebuildScreen();
		} catch (Exception e) {
			LogUtils.logWarning(PreferencesEditorActivity.TAG, e);
		}
		return true;
	}
}
