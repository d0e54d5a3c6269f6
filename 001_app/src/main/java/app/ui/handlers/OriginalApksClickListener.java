/*
 * Toggles the original-APKs tab on click. Hiding the tab clears its detail fragment. Showing it
 * reveals the tab and shows an information dialog that offers a don't-ask-again option. In both
 * cases the pager, tabs, menus and title are refreshed.
 */
package app.ui.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

import app.core2.DialogShower;
import app.settings.DontAskAgainDialog;

public class OriginalApksClickListener implements View.OnClickListener {
	
	public final MainActivity activity;
	
	public long lastClickTime;
	
	public OriginalApksClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		
		// A click within 360 ms of the last accepted click is ignored. Clicks at 1000 ms and 1300
		// ms keep only the first, while clicks at 1000 ms and 1400 ms both count. Ignored clicks
		// do not move lastClickTime.
		boolean doubleClick = now - lastClickTime < 360L;
		// Clicks made while the activity is updating are dropped as well and do not reset the
		// timer.
		if (!MainActivity.isActivityUpdating(activity) && !doubleClick) {
			lastClickTime = now;
			
			if (activity.isOriginalApksTabShown()) {
				activity.setShowOriginalApksTab(false);
				
				// clear detail
				activity.originalApksTab.detailFragment = null;
			} else {
				activity.revealOriginalApksTab();
				
				AlertDialog dialog = new DontAskAgainDialog(activity, "original_apks_tab_info", R.string.dup_0x7f120306)
						.setTitle(R.string.dup_0x7f120470)
						.setMessage(activity.getString(R.string.dup_0x7f12046f))
						.setPositiveButton(android.R.string.ok, null)
						.setCancelable(false)
						.show();
				
				if (dialog != null) {
					DialogShower.show(dialog);
				}
			}
			activity.pagerAdapter.notifyDataSetChanged();
			activity.refreshTabsAndMenus();
			activity.updateActionBarTitle();
			
			activity.updateOriginalApksTabVisibility(false);
		}
	}
}
