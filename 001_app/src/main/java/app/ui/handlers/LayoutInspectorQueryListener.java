/*
 * Feeds the search box text into the layout inspector. Each change or submit stores the query,
 * lower-cased by English rules, in activity.searchQuery and refreshes the nodes. A submit also
 * clears focus from the search field.
 */
package app.ui.handlers;

import app.cloner.icon.LogUtils;

import androidx.appcompat.widget.SearchView;

import com.ixletia.appcloner.activity.LayoutInspectorActivity;

import java.util.Locale;

public class LayoutInspectorQueryListener implements SearchView.OnQueryTextListener {
	
	public final LayoutInspectorActivity activity;
	public final SearchView searchView;
	
	public LayoutInspectorQueryListener(LayoutInspectorActivity activity, SearchView searchView) {
		super();
		
		this.activity = activity;
		this.searchView = searchView;
	}
	
	@Override
	public boolean onQueryTextChange(String newText) {
		try {
			// Locale.ENGLISH keeps case folding independent of the device language: "TITLE"
			// becomes "title" even under a Turkish locale. A null newText throws and is only
			// logged.
			activity.searchQuery = newText.toLowerCase(Locale.ENGLISH);
			LayoutInspectorActivity.refreshNodes(activity);
		} catch (Exception e) {
			LogUtils.logWarning(LayoutInspectorActivity.TAG, e);
		}
		// Returning true reports the event as handled by this listener.
		return true;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		try {
			activity.searchQuery = query.toLowerCase(Locale.ENGLISH);
			LayoutInspectorActivity.refreshNodes(activity);
			searchView.clearFocus();
		} catch (Exception e) {
			LogUtils.logWarning(LayoutInspectorActivity.TAG, e);
		}
		return true;
	}
}
