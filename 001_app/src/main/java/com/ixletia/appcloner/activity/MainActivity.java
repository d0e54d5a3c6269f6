/*
 * The main screen: a navigation drawer plus a ViewPager of four or five tabs (installed apps, an
 * optional original APKs tab, cloned apps, cloned APKs, and the purchase/info page), all built in
 * onCreate. TabPagerAdapter picks one of two fixed tab lists from the "show_original_apks_tab"
 * preference, so tab positions shift by one when that tab is toggled. Local broadcasts and a
 * config-updated receiver feed snackbars and an update badge, while clone counts are turned into
 * badge bitmaps for tab titles and drawer items. Search and APK view intents are routed to the
 * original APKs tab through handler-posted retries that wait until its master fragment is added.
 * Purchase checks decide between a premium dialog and the changelog snackbar plus welcome message,
 * and a static weak reference exposes the live activity between onCreate and onDestroy.
 */
package com.ixletia.appcloner.activity;

import static app.cloner.icon.LogUtils.logInfo;
import static app.cloner.icon.LogUtils.logWarning;

import app.core.AppEntry;
import app.core.CloneUtils;
import app.install.AppInstaller;
import app.install.PendingInstallManager;
import app.ui.handlers.BaseUpdateActivity;
import app.ui.handlers.MainPageChangeListener;
import app.ui.handlers.OriginalApksClickListener;
import app.purchase.PurchaseManager;
import app.feature.UnlockFullVersionFeature;
import app.dex.BitmapUtils;
import app.clone.ui.MasterDetailController;
import app.clone.ui.PaymentSettingsFragment;
import app.core.util.UiUtils;
import app.cloner.icon.Analytics;
import app.cloner.icon.BooleanCallback;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.popup.dialog.mDialog;
import com.ixletia.appcloner.Config;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.ClonedApksDetailFragment;
import com.ixletia.appcloner.fragment.ClonedApksMasterFragment;
import com.ixletia.appcloner.fragment.ClonedAppsDetailFragment;
import com.ixletia.appcloner.fragment.ClonedAppsMasterFragment;
import com.ixletia.appcloner.fragment.MyMasterFragment;
import com.ixletia.appcloner.fragment.OriginalApksDetailFragment;
import com.ixletia.appcloner.fragment.OriginalApksMasterFragment;
import com.ixletia.appcloner.fragment.OriginalAppsDetailFragment;
import com.ixletia.appcloner.fragment.OriginalAppsMasterFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.core2.AppContext;
import app.core2.AppUtils;
import app.core2.DelayedCallback;
import app.core2.DialogShower;
import app.core2.ViewUtils2;
import app.core2.PackageUtils;
import app.core2.TextHelper;
import app.core2.ViewUtils;
import app.settings.DontAskAgainDialog;
import app.settings.TabViewFinder;
import app.settings.ToolbarMetrics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import np.IntegrityChecker;

import util.appcompat.OnboardingActivity;

public class MainActivity extends BaseUpdateActivity {
    /**
     * Log tag passed to every logInfo and logWarning call in this class.
     */
    public static final String TAG2 = MainActivity.class.getSimpleName();

    /**
     * Static, so it outlives a recreated activity within the same process; the shown code only
     * ever sets it to true, after checkPurchases first shows the premium dialog, which keeps that
     * dialog to one showing per process from this path.
     */
    public static boolean purchaseDialogShown;

    /**
     * Built with the looper of the thread that constructs the activity, which is the main thread,
     * so every runnable posted here touches views safely.
     */
    public final Handler handler = new Handler();

    /**
     * Title for each tab fragment, filled in onCreate and read by getPageTitle; keys are the exact
     * tab instances, since Fragment equality is identity.
     */
    public final Map<Fragment, String> fragmentTitles = new HashMap<>();

    /**
     * Weak, so this static field does not keep a destroyed activity alive; it is written in
     * onCreate and onDestroy and read in getInstance, all under the MainActivity class lock.
     */
    public static WeakReference<MainActivity> instance;

    /**
     * Default shared preferences, assigned in onCreate before any method here reads them; holds
     * the original APKs tab flag, the last seen version code, the rate flag and the lock settings.
     */
    public SharedPreferences prefs;

    public DrawerLayout drawerLayout;

    /**
     * The premium dialog built by showActionDialog; checkPurchases dismisses it and sets it back
     * to null once the full version counts as purchased.
     */
    public AlertDialog purchaseDialog;

    /**
     * Time in milliseconds of the back press that last showed the exit toast; a second press less
     * than 2000 ms later really goes back.
     */
    public long lastBackPressTime;

    public ViewPager viewPager;

    public TabLayout tabLayout;

    /**
     * Two layers, open folder first and closed folder second; startTransition fades towards the
     * second layer and reverseTransition fades back.
     */
    public TransitionDrawable folderTransition;

    public NavigationView navigationView;

    public Toolbar toolbar;

    public TabPagerAdapter pagerAdapter;

    public ActionBarDrawerToggle drawerToggle;

    /**
     * The five tab fragments are created once in onCreate before the adapter, which copies them
     * into its lists; refreshTabsAndMenus and getPageTitle compare against these exact instances.
     */
    public OriginalAppsTab originalAppsTab;
    public OriginalApksTab originalApksTab;
    public PaymentSettingsFragment infoTab;
    public ClonedAppsTab clonedAppsTab;
    public ClonedApksTab clonedApksTab;

    /**
     * Last counts handed to the setters; a call with the same count does nothing, and since both
     * start at 0, a first call with 0 leaves the badges empty.
     */
    public int clonedAppsCount;
    public int clonedApksCount;

    /**
     * Image-span suffixes that getPageTitle appends to the cloned tabs' titles; empty text when
     * the count is below 1.
     */
    public CharSequence clonedAppsBadge = "";
    public CharSequence clonedApksBadge = "";

    /**
     * The pending repeat posted by scheduleBadgeRefresh, kept so a new schedule and onDestroy can
     * remove it from the handler.
     */
    public Runnable badgeRefreshRunnable;

    /**
     * Registered through Config.registerOnConfigUpdatedReceiver in onCreate; on each config update
     * it shows a tappable update badge when the offered production version is newer than the
     * installed one.
     */
    public final BroadcastReceiver updateBannerReceiver = new BroadcastReceiver() {
        // Taps the badge while it is visible, then replaces any pending repeat with a new one ten
        // seconds later, so the cycle keeps running until onDestroy removes it.
        public final void scheduleBadgeRefresh(final TextView badgeView) {
            try {
                if (badgeView.getVisibility() == View.VISIBLE) {
                    ViewUtils.simulateTap(badgeView);
                }

                // Removing the old repeat first means a second config update restarts the timer
                // instead of starting a second parallel loop.
                handler.removeCallbacks(badgeRefreshRunnable);
                badgeRefreshRunnable = () -> scheduleBadgeRefresh(badgeView);
                handler.postDelayed(badgeRefreshRunnable, 10000L);
            } catch (final Exception e1) {
                logWarning(TAG2, e1);
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, Intent intent) {
            try {
                // Null when the config offers no production version; then no badge is shown at
                // all.
                final Config.Version availableVersion = Config.CURRENT.availableProductionVersion;

                if (availableVersion != null) {
                    int availableVersionCode = availableVersion.versionCode;

                    int installedVersionCode = PackageUtils.getOwnVersionCode(MainActivity.this);

                    // Example: an offered version code of 120 against an installed 118 shows the
                    // badge, while equal codes leave it untouched.
                    if (availableVersionCode > installedVersionCode) {
                        final TextView badgeView = findViewById(R.id.update_badge);

                        // The offered version name goes into the update_available string, and the
                        // download prompt is appended after one space.
                        final String updateTexts = getString(R.string.update_available, availableVersion.versionName) + " "
                            + getString(R.string.update_download_now);

                        badgeView.setText(updateTexts);
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setOnClickListener(v -> showDownloadDialog());

                        scheduleBadgeRefresh(badgeView);
                    }
                }

            } catch (final Exception e1) {
                logWarning(TAG2, e1);
            }
        }
    };

    /**
     * Handles the local "APP_INSTALLED_INTERACTIVE" broadcast, reading the package name, display
     * name and notification id extras that the sender put into the intent.
     */
    public final BroadcastReceiver appInstalledReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            logInfo(TAG2, "mAppInstalledInteractiveReceiver.onReceive; intent: " + intent);

            try {
                final String packageName = intent.getStringExtra("package_name");
                final String name = intent.getStringExtra("name");
                // Defaults to 0 when the extra is missing.
                final int notificationId = intent.getIntExtra("installed_notification_id", 0);

                // No snackbar is shown when the package name is empty or the package offers no
                // launch intent.
                if (!TextUtils.isEmpty(packageName)) {
                    final Intent launchIntent = PackageUtils.getLaunchIntent(context, packageName);

                    if (launchIntent != null) {
                        // Runs only if the snackbar button is tapped; the new-task flag is needed
                        // because the target app starts in its own task, and the install
                        // notification is cancelled after a successful launch.
                        Runnable action = () -> {
                            try {
                                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(launchIntent);

                                AppInstaller.cancelInstalledNotification(MainActivity.this, notificationId);
                            } catch (final Exception e1) {
                                logWarning(TAG2, e1);
                            }
                        };

                        final String message = getString(R.string.some_app_has_been_installed, name);

                        UiUtils.showSnackbar(MainActivity.this, message, R.string.launch_button, action, true);
                    }
                }
            } catch (final Exception e1) {
                logWarning(TAG2, e1);
            }
        }
    };

    /**
     * Handles the local "APP_NOT_INSTALLED_INTERACTIVE" broadcast by showing a snackbar naming the
     * app, with no action button.
     */
    public final BroadcastReceiver appNotInstalledReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            logInfo(TAG2, "mAppNotInstalledInteractiveReceiver.onReceive; intent: " + intent);

            try {
                final String name = intent.getStringExtra("name");
                final String message = getString(R.string.some_app_has_not_been_installed, name);

                UiUtils.showSnackbarWithAction(MainActivity.this, message, null, null, true);
            } catch (final Exception e1) {
                logWarning(TAG2, e1);
            }
        }
    };

    /**
     * Returns null before the first onCreate, after onDestroy, and once the referenced activity
     * has been garbage collected, so callers must check the result.
     */
    public static synchronized MainActivity getInstance() {
        return instance != null ? instance.get() : null;
    }

    /**
     * Static entry point that delegates to isAnyTabUpdating on the given activity.
     */
    public static boolean isActivityUpdating(final MainActivity mainActivity) {
        return mainActivity.isAnyTabUpdating();
    }

    @Keep
    public static void ndc(Object o1) {}

    @Keep
    public static void nec(Object o1) {}

    @Keep
    public static void nic(Object o1) {}

    @Keep
    public static void nxc(Object o1) {}

    /**
     * The position is looked up through the adapter rather than fixed, because every tab after the
     * installed apps tab moves by one when the original APKs tab is shown or hidden.
     */
    public void showOriginalAppsTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(pagerAdapter.getItemPosition(originalAppsTab));
        }
    }

    /**
     * While the original APKs tab is hidden, getItemPosition returns POSITION_NONE, a negative
     * value that ViewPager clamps to the first tab.
     */
    public void showOriginalApksTabSelected() {
        if (viewPager != null) {
            viewPager.setCurrentItem(pagerAdapter.getItemPosition(originalApksTab));
        }
    }

    public void showClonedAppsTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(pagerAdapter.getItemPosition(clonedAppsTab));
        }
    }

    public void showClonedApksTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(pagerAdapter.getItemPosition(clonedApksTab));
        }
    }

    public void showInfoTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(pagerAdapter.getItemPosition(infoTab));
        }
    }

    /**
     * When the current tab is a master/detail controller showing a detail page, the bar shows the
     * selected entry's text and an up arrow that returns to the list; otherwise the drawer icon
     * and the app title come back.
     */
    public void updateActionBarTitle() {
        try {
            final Fragment fragment = getCurrentFragment();
            String s = null;

            if (fragment instanceof MasterDetailController) {
                // Returns before touching the bar while the tab fragment is not attached yet,
                // since its state cannot be read.
                if (!fragment.isAdded()) {
                    logInfo(TAG2, "updateActionBarTitle; fragment not yet added");
                    return;
                }

                final MasterDetailController c = (MasterDetailController) fragment;
                if (!c.isMasterShown()) {
                    // A null selection leaves the title null, which falls through to the default
                    // drawer-icon branch below.
                    final AppEntry e = (AppEntry) c.selectedItem;
                    if (e != null) {
                        s = e.toString();
                    }
                }
            }

            final ActionBar actionBar = getSupportActionBar();
            final ActionBarDrawerToggle drawerToggle = getDrawerToggle();

            if (actionBar != null && drawerToggle != null) {
                if (s != null) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    // The listener captures the fragment current at this call, so it is set again
                    // on every title update rather than once.
                    drawerToggle.setToolbarNavigationClickListener(v -> {
                        try {
                            if (fragment instanceof MasterDetailController) {
                                ((MasterDetailController) fragment).showMaster();
                            }
                        } catch (final Exception e1) {
                            logWarning(TAG2, e1);
                        }
                    });

                    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(s);
                } else {
                    // Turning the indicator off before turning it on forces the toggle to apply it
                    // again, because setting the same value again does nothing.
                    if (drawerToggle.isDrawerIndicatorEnabled())
                        drawerToggle.setDrawerIndicatorEnabled(false);
                    drawerToggle.setDrawerIndicatorEnabled(true);

                    actionBar.setTitle(R.string.app_title);
                }
            }
        } catch (final Exception e1) {
            logWarning(TAG2, e1);
        }
    }

    /**
     * Rebuilds the small badge for the tab title, then on the UI thread refreshes the tab titles
     * and puts a larger badge image on the drawer's cloned APKs item. Example: going from 0 to 3
     * shows "3" in both places, going back to 0 removes both, and 3 to 3 does nothing.
     */
    public void setClonedApksCount(int count) {
        if (count != clonedApksCount) {
            clonedApksCount = count;
            clonedApksBadge = buildBadgeText(count);

            runOnUiThread(() -> {
                try {
                    // TabLayout was set up with this pager, so notifying the adapter makes it read
                    // the page titles again, picking up the new badge text.
                    pagerAdapter.notifyDataSetChanged();

                    final MenuItem item = navigationView.getMenu()
                        .findItem(R.id.btn_myapks);

                    // The large badge variant is used here: 24 dp with white text on the dark
                    // primary colour, unlike the 19 dp white badge in tab titles.
                    final Bitmap bitmap = createBadgeBitmap(count, false);

                    if (bitmap != null) {
                        // A fresh ImageView replaces the item's previous action view on every
                        // count change.
                        final ImageView image = new ImageView(this);
                        image.setImageBitmap(bitmap);

                        item.setActionView(image);
                    } else {
                        item.setActionView(null);
                    }
                } catch (final Exception e1) {
                    logWarning(TAG2, e1);
                }
            });
        }
    }

    /**
     * Same steps as setClonedApksCount, applied to the cloned apps count, its title badge and the
     * drawer's btn_myapps item.
     */
    public void setClonedAppsCount(int count) {
        if (count != clonedAppsCount) {
            clonedAppsCount = count;
            clonedAppsBadge = buildBadgeText(count);

            runOnUiThread(() -> {
                try {
                    pagerAdapter.notifyDataSetChanged();

                    final MenuItem item = navigationView.getMenu()
                        .findItem(R.id.btn_myapps);

                    final Bitmap bitmap = createBadgeBitmap(count, false);

                    if (bitmap != null) {
                        final ImageView image = new ImageView(this);
                        image.setImageBitmap(bitmap);

                        item.setActionView(image);
                    } else {
                        item.setActionView(null);
                    }
                } catch (final Exception e1) {
                    logWarning(TAG2, e1);
                }
            });
        }
    }

    /**
     * Highlights the selected tab with white at alpha 0x30 (48 of 255, about 19 percent) and lets
     * only the current tab's fragment add items to the options menu.
     */
    public void refreshTabsAndMenus() {
        final Fragment currentFragment = getCurrentFragment();
        final int color = 0x30FFFFFF;

        try {
            // Tabs whose view cannot be found are skipped, and an exception here is logged without
            // stopping the menu updates below.
            for (int i = 0; i < tabLayout.getTabCount(); ++i) {
                final TabLayout.Tab t = tabLayout.getTabAt(i);

                final View tabView = TabViewFinder.findTabView(t);

                if (tabView != null) {
                    tabView.setBackgroundColor(i == viewPager.getCurrentItem() ? color : Color.TRANSPARENT);
                }
            }
        } catch (final Exception e) {
            logWarning(TAG2, e);
        }

        // A master fragment may still be null before its controller creates it; the menu flag
        // compares the controller, not the master fragment, against the current page.
        final MyMasterFragment originalAppsMasterFragment = (OriginalAppsMasterFragment) originalAppsTab.masterFragment;
        if (originalAppsMasterFragment != null) {
            originalAppsMasterFragment.setHasOptionsMenu(currentFragment == originalAppsTab);
        }

        final MyMasterFragment originalApksFragment = (OriginalApksMasterFragment) originalApksTab.masterFragment;
        if (originalApksFragment != null) {
            originalApksFragment.setHasOptionsMenu(currentFragment == originalApksTab);
        }

        final MyMasterFragment clonedAppsMasterFragment = (ClonedAppsMasterFragment) clonedAppsTab.masterFragment;
        if (clonedAppsMasterFragment != null) {
            clonedAppsMasterFragment.setHasOptionsMenu(currentFragment == clonedAppsTab);
        }

        final MyMasterFragment clonedApksMasterFragment = (ClonedApksMasterFragment) clonedApksTab.masterFragment;
        if (clonedApksMasterFragment != null) {
            clonedApksMasterFragment.setHasOptionsMenu(currentFragment == clonedApksTab);
        }

        // The info tab is a single fragment without a master, so the flag is set on it directly.
        infoTab.setHasOptionsMenu(currentFragment == infoTab);

        // Rebuilds the options menu so the setHasOptionsMenu changes above take effect at once.
        supportInvalidateOptionsMenu();
    }

    /**
     * Wraps the small badge bitmap in an image span after three spaces of gap; a count below 1
     * yields empty text, so the tab title gets no suffix. Example: 12 gives the spaces followed by
     * a "9+" image.
     */
    public final CharSequence buildBadgeText(final int count) {
        final Bitmap bitmap = createBadgeBitmap(count, true);

        if (bitmap == null) {
            return "";
        }

        CharSequence imageSpan = BitmapUtils.createImageSpan("", this, bitmap, 1);

        return TextUtils.concat("   ", imageSpan);
    }

    // Draws a round badge with the count, shown as "9+" above nine.
    public final Bitmap createBadgeBitmap(final int count, final boolean smallIcon) {
        // Zero and negative counts give null, which every caller here treats as no badge.
        if (count < 1) {
            return null;
        }

        final int backgroundColor = getResources().getColor(R.color.colorPrimary);
        final int backgroundColorOffset = getResources().getColor(R.color.colorPrimaryDark);

        final int size = ViewUtils2.dpToPx(this, smallIcon ? 19.0f : 24.0f);
        // The colours swap between variants: the small badge is a white disk with primary-coloured
        // text, the large one a dark primary disk with white text.
        final int fillColor = smallIcon ? Color.WHITE : backgroundColorOffset;
        final int textColor = smallIcon ? backgroundColor : Color.WHITE;
        // Negative, so the disk and the text sit 1 dp above the bitmap's centre.
        final int shiftY = -ViewUtils2.dpToPx(this, 1.0f);

        final String text;
        if (count > 9) {
            text = "9+";
        } else {
            text = Integer.toString(count);
        }

        final Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);

        // For a 48 px bitmap: radius 24, centre at (24, 24 + shiftY), border 3.2 px, and the disk
        // radius 20.16 px, which is 84 percent of the width and leaves a margin on every side.
        final float radius = size / 2.0f;
        float offsetX = radius;
        float offsetY = radius + shiftY;

        float borderWidth = size / 15.0f;
        float maxRadius = size * 0.42f;

        paint.setColor(fillColor);
        // A rounded rectangle whose corner radius equals half its width is drawn as a full circle.
        canvas.drawRoundRect(new RectF(offsetX - maxRadius, offsetY - maxRadius, offsetX + maxRadius,
            offsetY + maxRadius), maxRadius, maxRadius, paint);

        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);

        paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

        maxRadius -= borderWidth / 3;
        canvas.drawRoundRect(new RectF(offsetX - maxRadius, offsetY - maxRadius, offsetX + maxRadius,
            offsetY + maxRadius), maxRadius, maxRadius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.create((Typeface) null, Typeface.BOLD));

        // Two characters such as "9+" get 55 percent of the size instead of 60 percent so they
        // fit; at 48 px that is 26.4 px against 28.8 px.
        final float fontSizeScale = text.length() > 1 ? 0.55f : 0.6f;
        final float fontSize = size * fontSizeScale;

        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);

        final Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // bounds.top is the negative distance from baseline to glyph top, so putting the baseline
        // half that height below the centre centres the glyphs vertically; e.g. textH 21 moves the
        // baseline down 10 px, using integer division.
        final int textH = Math.abs(bounds.top);
        canvas.drawText(text, offsetX, offsetY + textH / 2, paint);

        return output;
    }

    /**
     * Makes the folder icon and the drawer's original APKs item match the preference; when shown
     * with animation turned off, the transition completes with duration 0.
     */
    public final void updateOriginalApksTabVisibility(final boolean disableAnimation) {
        final boolean shown = isOriginalApksTabShown();
        int duration = 250;

        if (shown) {
            folderTransition.startTransition(disableAnimation ? 0 : duration);
        } else if (!disableAnimation) {
            // With animation turned off and the tab hidden, the drawable is left as it is; on the
            // first call from onCreate it still shows its first layer, which is the hidden state.
            folderTransition.reverseTransition(250);
        }

        try {
            navigationView.getMenu()
                .findItem(R.id.btn_otherapks)
                .setVisible(shown);
        } catch (final Exception e) {
            logWarning(TAG2, e);
        }
    }

    /**
     * Defaults to false, so the original APKs tab stays hidden until something reveals it.
     */
    public boolean isOriginalApksTabShown() {
        return prefs.getBoolean("show_original_apks_tab", false);
    }

    @Nullable
    public final Fragment getCurrentFragment() {
        // Needs viewPager, which is only assigned partway through onCreate.
        return getFragmentAt(viewPager.getCurrentItem());
    }

    /**
     * Indexes the adapter's active list, so the same index can name a different tab depending on
     * whether the original APKs tab is shown; a bad index or missing adapter is logged and gives
     * null.
     */
    @Nullable
    public final Fragment getFragmentAt(int index) {
        Fragment fragment = null;

        try {
            fragment = ((TabPagerAdapter) viewPager.getAdapter())
                .getActiveTabs()
                .get(index);
        } catch (final Exception e) {
            logWarning(TAG2, e);
        }

        return fragment;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Every generic, touch or trackball event schedules snackbar dismissal 500 ms later, so a
        // snackbar closes once the user starts interacting.
        UiUtils.dismissSnackbarDelayed(500);
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exception thrown while dispatching is logged and the event is then reported as
        // consumed.
        try {
            UiUtils.dismissSnackbarDelayed(500);
            return super.dispatchTouchEvent(ev);
        } catch (final Exception e1) {
            logWarning(TAG2, e1);
        }

        return true;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        UiUtils.dismissSnackbarDelayed(500);
        return super.dispatchTrackballEvent(ev);
    }

    /**
     * Maps three custom search actions to the matching add method on the original APKs master
     * fragment, passing the "name" extra; intents with any other action are ignored.
     */
    public final void handleSearchIntent(final Intent i) {
        logInfo(TAG2, "handleSearchApkIntent; i: " + i);

        if ("com.ixletia.appcloner.action.SEARCH_ON_APK_MIRROR".equals(i.getAction())) {
            final String name = i.getStringExtra("name");
            runDelayed(() -> getOriginalApksTab().masterFragment.onAddFromApkMirror(name));
        } else if ("com.ixletia.appcloner.action.SEARCH_ON_APK_PURE".equals(i.getAction())) {
            final String name = i.getStringExtra("name");
            runDelayed(() -> getOriginalApksTab().masterFragment.onAddFromApkPure(name));
        } else if ("com.ixletia.appcloner.action.SEARCH_ON_THE_WEB".equals(i.getAction())) {
            final String name = i.getStringExtra("name");
            runDelayed(() -> getOriginalApksTab().masterFragment.onAddFromWeb(name));
        }
    }

    /**
     * Posts the first readiness check 50 ms later, which also lets onCreate finish building the
     * views before it runs.
     */
    public final void runDelayed(final Runnable r) {
        handler.postDelayed(() -> runWhenTabReady(r), 50L);
    }

    /**
     * Runs the action at once on the caller's thread, with no readiness check.
     */
    public void runNow(final Runnable r) {
        r.run();
    }

    // Retries until the original APKs master fragment is added, then runs the action.
    public final void runWhenTabReady(final Runnable r) {
        logInfo(TAG2, "handleSearchApkIntent; ");

        // Called again on every retry, so each attempt also posts a new switch to page 1 after 250
        // ms.
        revealOriginalApksTab();

        final OriginalApksTab tab = getOriginalApksTab();

        boolean valid = false;

        if (tab != null) {
            if (tab.masterFragment != null) {
                if (((OriginalApksMasterFragment) tab.masterFragment).isAdded()) {
                    // showMaster brings the tab back to its list before the search action runs
                    // against it.
                    tab.showMaster();
                    valid = true;
                }
            }
        }

        if (valid) {
            // Both this action and the page switch posted by revealOriginalApksTab wait 250 ms;
            // the switch was posted first, so the handler runs it before the action.
            handler.postDelayed(r, 250L);
        } else {
            // Not ready yet: checks again 50 ms later, continuing until the master fragment is
            // added.
            handler.postDelayed(() -> runWhenTabReady(r), 50L);
        }
    }

    /**
     * Saves the flag and animates the icon only if the tab was hidden, then selects page 1 after
     * 250 ms so the pager has time to add the tab first.
     */
    public void revealOriginalApksTab() {
        if (!isOriginalApksTabShown()) {
            setShowOriginalApksTab(true);
            updateOriginalApksTabVisibility(false);
        }

        handler.postDelayed(() -> {
            try {
                // Index 1 is the original APKs tab in the list used while that tab is shown.
                viewPager.setCurrentItem(1);
            } catch (final Exception e1) {
                logWarning(TAG2, e1);
            }
        }, 250L);
    }

    /**
     * Intents delivered to an already running activity arrive here instead of onCreate, so the
     * search actions are handled in both places.
     */
    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        handleSearchIntent(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the onboarding screen started in onCreate; code 2 refreshes the
        // current tab's list.
        if (requestCode == 1) {
            Analytics.logTutorialComplete();
        } else if (requestCode == 2) {
            refreshCurrentFragment();
        }
    }

    /**
     * Refreshes only while the controller is added and showing its list, so an open detail page is
     * left undisturbed.
     */
    public void refreshCurrentFragment() {
        try {
            final Fragment fragment = getCurrentFragment();

            if (fragment instanceof MasterDetailController) {
                final MasterDetailController h = (MasterDetailController) fragment;

                if (h.isAdded() && h.isMasterShown()) {
                    h.refresh();
                }
            }
        } catch (final Exception e1) {
            logWarning(TAG2, e1);
        }
    }

    /**
     * Order matters: the integrity check runs before anything else, the instance and preferences
     * are set before the intent handling posts its work, and the tab fragments exist before the
     * adapter that lists them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When verification fails the process exits here and none of the setup below runs.
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }

        mDialog.getView(this);

        super.onCreate(savedInstanceState);
        AppContext.init();

        synchronized (MainActivity.class) {
            // Published under the same class lock that getInstance and onDestroy use.
            instance = new WeakReference<>(this);
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Both caches are cleared on every creation of the activity, before any tab exists.
        OriginalApksMasterFragment.clearCache();
        ClonedApksMasterFragment.clearCache();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Onboarding is started until it reports itself as shown, unless onboarding is turned off;
        // its result comes back as request code 1.
        if (!OnboardingActivity.isOnboardingShown(this) && !AppContext.isOnboardingDisabled(this))
            try {
                Analytics.logTutorialBegin();
                startActivityForResult(new Intent(this, OnboardingActivity.class), 1);
            } catch (final Exception e1) {
                logWarning(TAG2, e1);
            }

        // Launch intents are handled only on a fresh start, so recreating the activity does not
        // add the same APK or repeat the search again.
        if (savedInstanceState == null) {
            final Intent i = getIntent();

            final String action = i.getAction();

            // Only view intents typed as an APK are accepted; the data string is parsed into a Uri
            // and passed to addApkFromUri without a callback.
            if (Intent.ACTION_VIEW.equals(action) && "application/vnd.android.package-archive".equals(i.getType())) {
                final String dataString = i.getDataString();
                if (!TextUtils.isEmpty(dataString)) {
                    logInfo(TAG2, "onCreate; dataString: " + dataString);
                    // Posted, so that the tabs and views set up further down exist when it runs.
                    handler.post(() -> addApkFromUri(Uri.parse(dataString), null));
                }
            }

            handleSearchIntent(i);
        }

        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawerLayout);

        navigationView = findViewById(R.id.nav_view);

        // Add drawer toggle
        try {
            final View header = navigationView.getHeaderView(0);

            ImageView image = header.findViewById(R.id.hamburger_icon);

            // Auto-mirroring flips the header icon in right-to-left layouts; API 19 is the level
            // that added Drawable.setAutoMirrored.
            if (Build.VERSION.SDK_INT >= 19) image.getDrawable().setAutoMirrored(true);
            image.setOnClickListener(v -> drawerLayout.closeDrawers());

            // Heights are only known after layout, so the header's status bar spacer is resized to
            // the app bar's height once layout has run.
            ViewUtils.runAfterLayout(drawerLayout, () -> {
                try {
                    final View statusBar = header.findViewById(R.id.status_bar);

                    final int height = findViewById(R.id.app_bar_layout).getHeight();
                    statusBar.getLayoutParams().height = height;

                    statusBar.requestLayout();
                } catch (final Exception e1) {
                    logWarning(TAG2, e1);
                }
            });

            // Each known item switches tab or opens a screen or link and then closes the drawer;
            // an unknown id returns false, leaving the selection unhandled.
            navigationView.setNavigationItemSelectedListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.btn_myapps:
                        showClonedAppsTab();
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_myapks:
                        showClonedApksTab();
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_installedapps:
                        showOriginalAppsTab();
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_otherapks:
                        showOriginalApksTabSelected();
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_purchase:
                        showInfoTab();
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_feedback:
                        AppContext.sendEmail(MainActivity.this, "support@app.example", true);
                        Analytics.logClickSendFeedback();
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_settings:
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                        Analytics.logClickSettings();
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_share:
                        shareApp();
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_website:
                        try {
                            Uri link = Uri.parse("https://app.example");

                            startActivity(new Intent(Intent.ACTION_VIEW, link));
                            Analytics.logClickHomePage();
                        } catch (Exception e) {
                            logWarning(TAG2, e);
                            AppUtils.showToastError("Failed to open browser.", e);
                        }
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_gp_community:
                        try {
                            Uri link = Uri.parse("https://plus.google.com/communities/example");

                            startActivity(new Intent(Intent.ACTION_VIEW, link));
                            Analytics.logClickCommunity();
                        } catch (Exception e) {
                            logWarning(TAG2, e);
                            AppUtils.showToastError("Failed to open Google+ app or browser.", e);
                        }
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_tumblr:
                        try {
                            Uri link = Uri.parse("https://blog.example/");

                            startActivity(new Intent(Intent.ACTION_VIEW, link));
                            Analytics.logClickCommunity();
                        } catch (Exception e) {
                            logWarning(TAG2, e);
                            AppUtils.showToastError("Failed to open browser.", e);
                        }
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_twitter:
                        try {
                            Uri link = Uri.parse("https://twitter.com/example");

                            startActivity(new Intent(Intent.ACTION_VIEW, link));
                            Analytics.logClickCommunity();
                        } catch (Exception e) {
                            logWarning(TAG2, e);
                            AppUtils.showToastError("Failed to open Twitter app or browser.", e);
                        }
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.btn_changelog:
                        showChangelog();
                        drawerLayout.closeDrawers();
                        return true;

                    default:
                        return false;
                }
            });

            // The toolbar becomes the support action bar before the drawer toggle is built, since
            // the toggle drives that toolbar's navigation icon.
            toolbar = findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);

            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            drawerLayout.addDrawerListener(drawerToggle);
            // Brings the toggle's icon in line with the drawer's current open or closed state.
            drawerToggle.syncState();
        } catch (final Exception e) {
            logWarning(TAG2, e);
        }

        // The tab fragments must exist before TabPagerAdapter is constructed below, because its
        // constructor copies these fields into its lists.
        originalAppsTab = new OriginalAppsTab();
        fragmentTitles.put(originalAppsTab, getString(R.string.my_installed_apps_tab_title));

        originalApksTab = new OriginalApksTab();
        fragmentTitles.put(originalApksTab, getString(R.string.my_apks_tab_title));

        clonedAppsTab = new ClonedAppsTab();
        fragmentTitles.put(clonedAppsTab, getString(R.string.clones_tab_title));

        clonedApksTab = new ClonedApksTab();
        fragmentTitles.put(clonedApksTab, getString(R.string.cloneables_tab_title));

        infoTab = new PaymentSettingsFragment();
        fragmentTitles.put(infoTab, getString(R.string.purchase_menu_title));

        tabLayout = findViewById(R.id.sliding_tabs);

        viewPager = findViewById(R.id.viewpager);
        // A limit of 5 covers the largest tab list, so every tab stays alive off screen and its
        // master fragment stays added while paging.
        viewPager.setOffscreenPageLimit(5);

        final FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new TabPagerAdapter(fm);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));

        // Builds the tabs from the adapter's page titles and rebuilds them whenever the adapter
        // reports a change.
        tabLayout.setupWithViewPager(viewPager);

        final ImageView otherAppsButton = findViewById(R.id.other_apks_toolbar_button);

        final Drawable[] layers = new Drawable[2];
        layers[0] = getResources().getDrawable(R.drawable.ic_folder_open_white_24dp);
        layers[1] = getResources().getDrawable(R.drawable.ic_folder_white_24dp);

        folderTransition = new TransitionDrawable(layers);

        otherAppsButton.setImageDrawable(folderTransition);
        otherAppsButton.setOnClickListener(new OriginalApksClickListener(this));

        // After layout, the button's width and start margin are taken from the two values returned
        // by ToolbarMetrics.getLayoutMetrics; setMarginStart needs API 17, so older versions set
        // the left margin instead.
        ViewUtils.runAfterLayout(otherAppsButton, () -> {
            try {
                final int[] arr = ToolbarMetrics.getLayoutMetrics(toolbar);
                if (arr != null) {
                    final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) otherAppsButton.getLayoutParams();

                    params.width = arr[0];

                    if (Build.VERSION.SDK_INT >= 17) {
                        params.setMarginStart(arr[1]);
                    } else {
                        params.leftMargin = arr[1];
                    }

                    otherAppsButton.requestLayout();
                }
            } catch (final Exception e1) {
                logWarning(TAG2, e1);
            }
        });

        // Passing true sets the icon to the saved state without an animation on start.
        updateOriginalApksTabVisibility(true);

        // The master password screen opens over this one when a password is stored or fingerprint
        // unlock is turned on.
        try {
            if (!TextUtils.isEmpty(prefs.getString("master_password", null))
                    || prefs.getBoolean("unlock_using_fingerprint", false))
            {
                startActivity(new Intent(this, MasterPasswordActivity.class));
            }
        } catch (final Exception e1) {
            logWarning(TAG2, e1);
        }

        try {
            // All three receivers registered here are unregistered in onDestroy; the two local
            // ones only get broadcasts sent within this process.
            final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);

            lbm.registerReceiver(appInstalledReceiver, new IntentFilter("com.ixletia.appcloner.action.APP_INSTALLED_INTERACTIVE"));
            lbm.registerReceiver(appNotInstalledReceiver, new IntentFilter("com.ixletia.appcloner.action.APP_NOT_INSTALLED_INTERACTIVE"));

            Config.registerOnConfigUpdatedReceiver(this, updateBannerReceiver);
        } catch (final Exception e1) {
            logWarning(TAG2, e1);
        }

        final String packageName = prefs.getString("preferred_icon_pack_package_name", null);
        if (!TextUtils.isEmpty(packageName)) {
            CloneUtils.preCacheIconPack(this, packageName);
        }

        // doProbe runs on a separate named thread so it cannot block onCreate.
        new Thread("Probe Thread") {
            @Override
            public void run() {
                doProbe(MainActivity.this);
            }
        }.start();

        logInfo(TAG2, "initAds; ");
    }

    @Keep
    public void doProbe(final Context context)
    {
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (final Exception e1) {
            logWarning(TAG2, e1);
        }

        // Cleared under the class lock, so getInstance returns null from here on.
        synchronized (MainActivity.class) {
            instance = null;
        }

        // Stops the ten-second badge loop, whose runnable holds the badge view of this activity.
        handler.removeCallbacks(badgeRefreshRunnable);

        try {
            final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);

            lbm.unregisterReceiver(appInstalledReceiver);
            lbm.unregisterReceiver(appNotInstalledReceiver);

            Config.unregisterOnConfigUpdatedReceiver(this, updateBannerReceiver);
        } catch (final Exception e1) {
            logWarning(TAG2, e1);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Intentionally empty: no instance state is saved.
    }

    /**
     * The first press records its time and shows a toast; only a second press within 2000 ms goes
     * back. Example: presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show the toast
     * again and make 2500 the new reference.
     */
    @Override
    public void onBackPressed() {
        final long thisBackPressTime = System.currentTimeMillis();

        if ((thisBackPressTime - lastBackPressTime) < 2000L) {
            try {
                super.onBackPressed();
            } catch (final Exception e1) {
                logWarning(TAG2, e1);
            }
        } else {
            lastBackPressTime = thisBackPressTime;
            AppUtils.showToastRes(R.string.press_back_again_to_exit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logAppOpen();

        // Created once with the application context, so the shared manager does not hold on to
        // this activity; every resume then asks it to install the next pending package.
        if (PendingInstallManager.instance == null) {
            PendingInstallManager.instance = new PendingInstallManager(getApplicationContext());
        }

        PendingInstallManager.instance.installNextPending();
    }

    /**
     * After the purchase state is refreshed: if the full version is bought, an open premium dialog
     * is dismissed; if not, the premium dialog is shown once per process. Then the drawer titles
     * are updated and, unless that dialog is pending, the update or welcome message follows.
     */
    @Override
    public void checkPurchases(final boolean showErrorMessage) {
        logInfo(TAG2, "checkPurchases; showErrorMessage: " + showErrorMessage);

        final PurchaseManager pm = PurchaseManager.getInstance(this);

        pm.updatePurchases(showErrorMessage, () -> {
            try {
                if (pm.isPurchasedClass(UnlockFullVersionFeature.class, false)) {
                    if (purchaseDialog != null) {
                        logInfo(TAG2, "checkPurchases; dismissing purchase info dialog...");
                        purchaseDialog.dismiss();
                        purchaseDialog = null;

                        showUpdateOrWelcome();
                    }
                } else if (!purchaseDialogShown) {
                    showInfoDialog(true);
                    purchaseDialogShown = true;
                }

                final Menu menu = navigationView.getMenu();
                CharSequence title = getText(R.string.purchase_menu_title);
                try {
                    // Adds a second, smaller line with the terms of use to the purchase item; if
                    // building it throws, the plain title is kept.
                    title = TextUtils.concat(title, "\n", Html.fromHtml(
                        "<font face=s\"sans-serif-condensed,sans-serif\" size=\"14\"><small>"
                        + getText(R.string.terms_of_use) + "</small></font>"));
                } catch (final Exception e1) {
                    logWarning(TAG2, e1);
                }

                menu.findItem(R.id.btn_purchase).setTitle(title);
                // The changelog item's title carries the installed version name.
                menu.findItem(R.id.btn_changelog).setTitle(getString(R.string.changelog_dialog_title,
                    PackageUtils.getOwnVersionName(this)));

                if (!purchaseDialogShown) {
                    showUpdateOrWelcome();
                }
            } catch (final Exception e1) {
                logWarning(TAG2, e1);
            }
        });
    }

    /**
     * A null controller or a master fragment not yet created counts as not updating.
     */
    public final boolean isTabUpdating(final MasterDetailController<?, ?> holder) {
        if (holder != null && holder.masterFragment != null) {
            final MyMasterFragment masterFragment = (MyMasterFragment) holder.masterFragment;

            return masterFragment.isUpdating();
        }

        return false;
    }

    /**
     * Stops at the first tab that reports updating; the info tab is not checked, and an exception
     * counts as not updating.
     */
    public final boolean isAnyTabUpdating() {
        try {
            return isTabUpdating(originalApksTab)
                || isTabUpdating(originalAppsTab)
                || isTabUpdating(clonedAppsTab)
                || isTabUpdating(clonedApksTab);
        } catch (final Exception e) {
        }

        return false;
    }

    /**
     * The preference is written first, then the adapter switches lists only when the value really
     * changes; notifying the pager makes it ask getItemPosition again, which drops a removed tab
     * with POSITION_NONE.
     */
    public final void setShowOriginalApksTab(final boolean shown) {
        prefs.edit().putBoolean("show_original_apks_tab", shown).apply();

        try {
            if (pagerAdapter.showOriginalApksTab != shown) {
                pagerAdapter.showOriginalApksTab = shown;
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (final Exception e1) {
            logWarning(TAG2, e1);
        }
    }

    /**
     * Shows the original APKs tab if needed and hands the add step to a DelayedCallback with the
     * arguments 100, 100 and 10; when that callback reports an error through onError, the caller's
     * callback gets false.
     */
    public void addApkFromUri(final Uri uri, @Nullable final BooleanCallback<Boolean> callback) {
        if (!isOriginalApksTabShown()) {
            setShowOriginalApksTab(true);
            updateOriginalApksTabVisibility(false);
        }

        new DelayedCallback() {
            @Override
            public void onError(final Throwable t) {
                super.onError(t);

                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }.schedule(() -> {
            // Page 1 is the original APKs tab, which the lines above have just made visible.
            viewPager.setCurrentItem(1);

            ((OriginalApksMasterFragment) (originalApksTab.masterFragment)).addOriginalApk(
                this, uri, callback);
        }, 100, 100, 10);
    }

    /**
     * Shows the rate banner only for a count of at least 3, a purchased full version and no
     * earlier rating; e.g. a count of 2 shows nothing. runOnUiThread lets this be called from any
     * thread.
     */
    public void maybeShowRateBanner(int installedAppCount) {
        if (installedAppCount >= 3
            && PurchaseManager.getInstance(this).isPurchasedClass(UnlockFullVersionFeature.class, false)
            && !prefs.getBoolean("rate_companion_app", false))
        {
            runOnUiThread(() -> findViewById(R.id.rate_banner).setVisibility(View.VISIBLE));
        }
    }

    /**
     * Opens the store page at once, then after 3 seconds saves the rated flag and hides the
     * banner, so maybeShowRateBanner stops showing it afterwards.
     */
    public void onRateCompanionApp(final View view) {
        logInfo(TAG2, "onRateCompanionApp; ");

        handler.postDelayed(() -> {
            try {
                prefs.edit().putBoolean("rate_companion_app", true).apply();
                findViewById(R.id.rate_banner).setVisibility(View.GONE);
            } catch (final Exception e1) {
                logWarning(TAG2, e1);
            }

        }, 3000L);
        AppContext.openPlayStore(this, "com.ixletia.appcloner.premium");
        Analytics.logClickRateApp();
    }

    public final void showChangelog() {
        boolean translated = false;

        try {
            // Only the language code "de" counts as translated; failure to read the locale keeps
            // the default of false.
            if ("de".equals(getResources().getConfiguration().locale.getLanguage())) {
                translated = true;
            }
        } catch (final Exception e) {
        }

        CharSequence message = TextHelper.trimText(getText(R.string.changelog_text_2));

        // A text starting with a bullet character gets one leading space, except in the translated
        // case.
        if (!translated && message.toString().startsWith("\u2022")) {
            message = TextUtils.concat(" ", message);
        }

        try {
            final Map<String, Integer> images = new HashMap<>();

            // Each placeholder in the changelog text is replaced by the drawable mapped to it; if
            // replacement throws, the text keeps its placeholders.
            images.put("{{PREVIEW_CRYPTO_PAYMENT_METHODS}}", R.drawable.preview_crypto_payment_methods);
            images.put("{{PREVIEW_PREFERENCES_EDITOR}}", R.drawable.preview_preferences_editor);
            images.put("{{PREVIEW_HOSTS_BLOCKER}}", R.drawable.preview_hosts_blocker);

            message = BitmapUtils.replacePlaceholders(this, message, images);
        } catch (final Exception e1) {
            logWarning(TAG2, e1);
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.changelog_dialog_title,
            PackageUtils.getOwnVersionName(this))).setMessage(message).setPositiveButton(android.R.string.ok, null).show();

        DialogShower.styleButtons(dialog);
        DialogShower.styleMessage(dialog);

        Analytics.logClickWhatsNew();
    }

    public void shareApp() {
        AppContext.shareText(this, getString(R.string.share_our_app_text), "https://app.example");
        Analytics.logClickShareApp();
    }

    /**
     * Picks the configured welcome message for the device language, falls back to "en", and shows
     * nothing when neither exists.
     */
    public final void showWelcomeMessage() {
        try {
            final Map<String, String> welcomeMessages = Config.CURRENT.welcomeMessages;

            if (welcomeMessages != null && !welcomeMessages.isEmpty()) {
                String languageCode = null;

                try {
                    languageCode = getResources().getConfiguration().locale.getLanguage();
                } catch (final Exception e) {
                    languageCode = Locale.getDefault().getLanguage();
                }

                String message = welcomeMessages.get(languageCode);

                if (TextUtils.isEmpty(message)) {
                    message = welcomeMessages.get("en");
                }

                if (!TextUtils.isEmpty(message)) {
                    // The "don't show again" key is derived from the message's hash, so changed
                    // text gets a new key and appears again even if an earlier message was
                    // suppressed.
                    final String dontAskAgainName = "welcome_message_" + Math.abs(message.hashCode());

                    AlertDialog dialog = new DontAskAgainDialog(this, dontAskAgainName, R.string.dont_show_this_message_again)
                        .setTitle(R.string.app_title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

                    DialogShower.styleButtons(dialog);
                    DialogShower.styleMessage(dialog);
                }
            }
        } catch (final Throwable e1) {
            logWarning(TAG2, e1);
        }
    }

    /**
     * When the stored version code differs from the installed one, including the first run where
     * the stored default is 0, a snackbar offers the changelog; then the welcome message follows
     * unless checkObsolete returns true.
     */
    public final void showUpdateOrWelcome() {
        try {
            final int currentVersion = PackageUtils.getOwnVersionCode(this);
            final int lastVersion = prefs.getInt("last_version_code", 0);

            if (currentVersion != lastVersion) {
                // Saved before the snackbar appears, so the changelog offer shows only once per
                // version change.
                prefs.edit().putInt("last_version_code", currentVersion).apply();

                Runnable action = () -> {
                    try {
                        showChangelog();
                    } catch (final Exception e1) {
                        logWarning(TAG2, e1);
                    }
                };

                final String message = getString(R.string.changelog_dialog_title,
                    "Example App " + PackageUtils.getOwnVersionName(this));

                UiUtils.showSnackbar(this, message, R.string.update_button_text, action, true);
            }

            if (!checkObsolete()) {
                showWelcomeMessage();
            }
        } catch (final Exception e1) {
            logWarning(TAG2, e1);
        }
    }

    /**
     * If building or showing the dialog fails and cancelling is not allowed, the purchase flow
     * opens directly instead.
     */
    public void showInfoDialog(final boolean allowCancel) {
        try {
            final CharSequence infoText = getText(R.string.info_text);
            showActionDialog(infoText, allowCancel);
        } catch (final Exception e1) {
            logWarning(TAG2, e1);

            if (!allowCancel) {
                showPremiumPurchase();
            }
        }
    }

    /**
     * Stored in purchaseDialog so checkPurchases can dismiss it later; the positive button opens
     * the purchase flow, and the negative button continues to the update or welcome message only
     * when cancelling is allowed.
     */
    public void showActionDialog(final CharSequence message, final boolean allowCancel) {
        purchaseDialog = new AlertDialog.Builder(this).setTitle(R.string.premium_version_menu_title).setMessage(message)
            .setPositiveButton(R.string.buy_premium_version_button_text, (dialog, which) -> showPremiumPurchase()).setNegativeButton(R.string.about_tab_title, (dialog, which) -> {
                if (allowCancel)
                    showUpdateOrWelcome();
            }).show();

        DialogShower.styleButtons(purchaseDialog);
        DialogShower.styleMessage(purchaseDialog);
    }

    public void showPremiumPurchase() {
        final Class<UnlockFullVersionFeature> featureClass = UnlockFullVersionFeature.class;
        final PurchaseManager pm = PurchaseManager.getInstance(this);
        // The provider registered for UnlockFullVersionFeature is cast to that type; a missing
        // entry passes null, because Class.cast returns null for null.
        pm.showPurchaseDialog(this, featureClass.cast(pm.providers.get(UnlockFullVersionFeature.class)), null);
    }

    public ClonedApksTab getClonedApksTab() {
        return clonedApksTab;
    }

    public ClonedAppsTab getClonedAppsTab() {
        return clonedAppsTab;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public OriginalApksTab getOriginalApksTab() {
        return originalApksTab;
    }

    public OriginalAppsTab getOriginalAppsTab() {
        return originalAppsTab;
    }

    /**
     * Each tab has its own subclass binding its master and detail fragment types, so getItemId,
     * which hashes the class, gives each tab a distinct id.
     */
    public static class ClonedApksTab extends MasterDetailController<ClonedApksMasterFragment, ClonedApksDetailFragment> {
    }

    public static class ClonedAppsTab extends MasterDetailController<ClonedAppsMasterFragment, ClonedAppsDetailFragment> {
    }

    public static class OriginalApksTab extends MasterDetailController<OriginalApksMasterFragment, OriginalApksDetailFragment> {
    }

    public static class OriginalAppsTab extends MasterDetailController<OriginalAppsMasterFragment, OriginalAppsDetailFragment> {
    }

    /**
     * Holds two fixed tab lists that differ only by the original APKs tab at index 1; the flag
     * picks the active list, and every override below reads positions from it.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> tabsWithoutOriginalApks;
        public final List<Fragment> tabsWithOriginalApks;
        /**
         * Starts from the saved preference and, in the shown code, only changes through
         * setShowOriginalApksTab.
         */
        public boolean showOriginalApksTab;

        public TabPagerAdapter(final FragmentManager fm) {
            super(fm);

            try {
                // If reading the preference fails, the flag keeps its default of false and the
                // shorter list is used.
                showOriginalApksTab = isOriginalApksTabShown();
            } catch (final Exception e1) {
                logWarning(TAG2, e1);
            }

            tabsWithoutOriginalApks = new ArrayList<>();
            tabsWithoutOriginalApks.add(originalAppsTab);
            tabsWithoutOriginalApks.add(clonedAppsTab);
            tabsWithoutOriginalApks.add(clonedApksTab);
            tabsWithoutOriginalApks.add(infoTab);

            tabsWithOriginalApks = new ArrayList<>();
            tabsWithOriginalApks.add(originalAppsTab);
            tabsWithOriginalApks.add(originalApksTab);
            tabsWithOriginalApks.add(clonedAppsTab);
            tabsWithOriginalApks.add(clonedApksTab);
            tabsWithOriginalApks.add(infoTab);
        }

        @NonNull
        public final List<Fragment> getActiveTabs() {
            return showOriginalApksTab ? tabsWithOriginalApks : tabsWithoutOriginalApks;
        }

        @Override
        public int getCount() {
            return getActiveTabs().size();
        }

        @Override
        public Fragment getItem(final int position) {
            return getActiveTabs().get(position);
        }

        /**
         * FragmentPagerAdapter names its fragments by this id, so an id tied to the tab's class
         * rather than its position lets a tab find its existing fragment after showing or hiding
         * the original APKs tab moves it by one.
         */
        @Override
        public long getItemId(final int position) {
            return (long) getActiveTabs().get(position).getClass().hashCode();
        }

        /**
         * Returns the tab's index in the active list, or POSITION_NONE for a tab not in it, so
         * after a change the pager removes that tab and moves the others to their new places.
         */
        @Override
        public int getItemPosition(final @NonNull Object object) {
            final int index = getActiveTabs().indexOf(object);
            return index == -1 ? POSITION_NONE : index;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            final Fragment fragment = getActiveTabs().get(position);

            // Upper-casing with the English locale keeps titles the same whatever the device
            // language; the two cloned tabs then get their badge suffixes.
            CharSequence result = fragmentTitles.get(fragment).toUpperCase(Locale.ENGLISH);

            if (fragment == clonedAppsTab) {
                result = TextUtils.concat(result, clonedAppsBadge);
            } else if (fragment == clonedApksTab) {
                result = TextUtils.concat(result, clonedApksBadge);
            }

            return result;
        }
    }
}
