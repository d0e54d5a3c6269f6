/*
 * Keeps the main screen in step with the view pager. When a page is selected, it refreshes the
 * tabs, menus and title, checks the matching navigation drawer item, and logs the tab click. It
 * then moves focus to the master list of master-detail pages. Scroll callbacks are ignored.
 */
package app.ui.handlers;

import app.clone.ui.MasterDetailController;
import app.cloner.icon.Analytics;
import app.cloner.icon.LogUtils;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyMasterFragment;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	public final MainActivity activity;

	public MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// nothing to do
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// nothing to do
	}

	@Override
	public void onPageSelected(int position) {
		try {
			activity.refreshTabsAndMenus();
			activity.updateActionBarTitle();
			Menu menu = activity.navigationView.getMenu();
			// Tabs are matched by identity against the activity's tab fields. A fragment that
			// matches none of them still gets the refresh, but no item is checked or logged.
			Fragment fragment = activity.getFragmentAt(position);
			if (fragment == activity.originalAppsTab) {
				MenuItem item = menu.findItem(R.id.btn_installedapps);
				item.setChecked(true);
				Analytics.logClickTab("original_apps");
			} else if (fragment == activity.originalApksTab) {
				MenuItem item = menu.findItem(R.id.btn_otherapks);
				item.setChecked(true);
				Analytics.logClickTab("original_apks");
			} else if (fragment == activity.clonedAppsTab) {
				MenuItem item = menu.findItem(R.id.btn_myapps);
				item.setChecked(true);
				Analytics.logClickTab("cloned_apps");
			} else if (fragment == activity.clonedApksTab) {
				MenuItem item = menu.findItem(R.id.btn_myapks);
				item.setChecked(true);
				Analytics.logClickTab("cloned_apks");
			} else if (fragment == activity.infoTab) {
				// infoTab maps to the purchase entry in the navigation menu.
				MenuItem item = menu.findItem(R.id.btn_purchase);
				item.setChecked(true);
				Analytics.logClickTab("premium_add_ons_donations");
			}
			if (fragment instanceof MasterDetailController) {
				MasterDetailController controller = (MasterDetailController) fragment;
				// An IllegalStateException while reaching the master list is ignored, leaving
				// focus where it was. A master that is not a MyMasterFragment throws
				// ClassCastException, which the outer catch logs.
				try {
					MyMasterFragment master = (MyMasterFragment) controller.masterFragment;
					master.getListView().requestFocus();
				} catch (IllegalStateException e) {
					// nothing to do
				}
			}
		} catch (Exception e) {
			// Any other exception during the page change is logged rather than passed back to the
			// pager.
			LogUtils.logWarning(MainActivity.TAG2, e);
		}
	}
}
