/*
 * Base list fragment for the main-screen tabs: it puts a ListView and an optional empty view in a
 * FrameLayout, draws rows through EntryAdapter, and sends clicks either to the selection
 * controller or to the parent MasterDetailController's showDetail. Subclasses supply updateData,
 * an optional broadcast filter and an optional empty layout. updateData runs once the view exists
 * and again for each matching local broadcast, and updateDataDelayed retries it through LoadTask
 * until the fragment is attached. Selection mode is driven by mActionModeHelper, whose adapter and
 * activity are filled in here. Search text kept in mQuery survives menu rebuilds and is applied
 * again whenever entries are added.
 */
package com.ixletia.appcloner.fragment;

import app.clone.ui.MasterDetailController;
import app.clone.ui.ShowErrorCallback;
import app.cloner.icon.LogUtils;
import app.core.AppEntry;
import app.core.CloneUtils;
import app.core.util.UiUtils;
import app.core2.InstalledAppsCache;
import app.core2.MultiSelectController;
import app.core2.PackageUtils;
import app.core2.ViewUtils2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.ui.ProgressButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * The list of every main-screen tab. It shows the entries of mAdapter (section headers and app
 * entries), filtered by the search query, and hands a clicked entry to the tab's holder, which
 * shows its detail. Subclasses load the entries in updateData, which runs when the view is made
 * and when a broadcast of getUpdateReceiverIntentFilter() arrives.
 */
public abstract class MyMasterFragment extends Fragment {
    /**
     * Log tag for the warnings from the broadcast receiver, onEditApp and the extraction thread.
     */
    public static final String TAG = MyMasterFragment.class.getSimpleName();

    /**
     * Main-thread handler; loaders post their results through it.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Icon edge in pixels (48dp), set when the fragment is attached.
     */
    public Integer mIconSize;

    /**
     * Null turns selection mode off: long clicks return false and clicks go straight to the normal
     * click path.
     */
    public MultiSelectController<AppEntry> mActionModeHelper;
    /**
     * Stays null unless the parent fragment is a MasterDetailController, in which case clicks open
     * no detail and preselectFirstItem does nothing.
     */
    public MasterDetailController<?, ?> mMasterDetailFragment;
    /**
     * Created in onCreate, before onCreateView attaches it to the list; once a search has run, its
     * getCount and getItem follow the filter's result.
     */
    public ArrayAdapter<AppEntry> mAdapter;

    /**
     * True while a load runs; written by the loader threads.
     */
    public volatile boolean mUpdating;

    /**
     * The search text; null shows every entry.
     */
    public CharSequence mQuery;

    /**
     * Null before onCreateView and after onDestroyView; getListView throws in that gap, and the
     * other methods check for null.
     */
    public ListView mListView;
    /**
     * Adapter index of the first visible row, saved by rememberScrollPosition.
     */
    public int mScrollPosition;
    /**
     * Pixel distance of that row's top below the list padding; negative when the row is partly
     * scrolled off.
     */
    public int mScrollOffset;
    /**
     * Set only between onCreate and onDestroy, and only when a filter was given; onDestroy uses it
     * to unregister.
     */
    public BroadcastReceiver mUpdateReceiver;

    /**
     * The holder of a main-screen tab is the parent fragment.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Converted once here so every getIcon call asks the cache for icons of the same pixel
        // size.
        mIconSize = ViewUtils2.dpToPx(context, 48.0f);
        Fragment parent = getParentFragment();
        if (parent instanceof MasterDetailController) {
            mMasterDetailFragment = (MasterDetailController<?, ?>) parent;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView, so the adapter and its entries outlive a
        // recreated view; the helper gets the same instance so it can refresh rows.
        mAdapter = new EntryAdapter(requireContext());
        if (mActionModeHelper != null) {
            mActionModeHelper.adapter = mAdapter;
        }

        // The senders (InstalledAppsCache, AppCloner) use the local broadcast manager.
        IntentFilter filter = getUpdateReceiverIntentFilter();
        if (filter != null) {
            // Exceptions from onUpdateData are logged rather than rethrown, so a failing reload
            // does not escape into the broadcast dispatch.
            mUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        onUpdateData(intent);
                    } catch (Exception e) {
                        LogUtils.logWarning(TAG, e);
                    }
                }
            };
            // Registered for the whole fragment life, so broadcasts also arrive while the view is
            // gone and onUpdateData can run with mListView null.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mUpdateReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        if (mUpdateReceiver != null) {
            // Unregistered before super.onDestroy; nulling the field keeps a second pass from
            // unregistering again.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mUpdateReceiver);
            mUpdateReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);

        mListView = new ListView(context);
        // The adapter already exists, so entries loaded before the view was made show at once.
        mListView.setAdapter(mAdapter);
        // getItem(position) reads the adapter's current, possibly filtered, list, so the position
        // maps to the row that was actually tapped.
        mListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(view, mAdapter.getItem(position)));
        mListView.setOnItemLongClickListener((parent, view, position, id) -> onItemLongClick(mAdapter.getItem(position)));
        root.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int emptyViewResId = getEmptyViewResId();
        // With a layout given, the empty view is added over the list and setEmptyView makes the
        // ListView hide itself while the adapter has no rows.
        if (emptyViewResId != 0) {
            View emptyView = inflater.inflate(emptyViewResId, root, false);
            root.addView(emptyView);
            mListView.setEmptyView(emptyView);
        }

        if (mActionModeHelper != null) {
            // Set again on every view creation because the helper outlives the views and needs the
            // current activity to start its mode.
            mActionModeHelper.activity = getActivity();
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, so a recreated view also reloads the entries.
        updateData();
    }

    @Override
    public void onDestroyView() {
        if (mActionModeHelper != null) {
            // Ends the mode before the list is dropped; onDestroyActionMode then clears the
            // selection and redraws.
            mActionModeHelper.finishActionMode();
        }
        mListView = null;
        super.onDestroyView();
    }

    /**
     * Loads the entries into mAdapter.
     */
    public abstract void updateData();

    /**
     * Reloads shortly, retrying while the fragment is not attached; if that never happens, an
     * error snackbar tells so.
     */
    public void updateDataDelayed() {
        LoadTask task = new LoadTask(this);
        // The task's run throws IllegalStateException while the fragment is detached, which is
        // what makes each attempt count as failed.
        new ShowErrorCallback(task).schedule(task, 100, 250, 20);
    }

    /**
     * Called for each broadcast matching getUpdateReceiverIntentFilter().
     */
    public void onUpdateData(Intent intent) {
        // The intent's contents are ignored here; any matching broadcast triggers a full reload.
        updateData();
    }

    /**
     * Null: the list listens to no broadcast.
     */
    public IntentFilter getUpdateReceiverIntentFilter() {
        return null;
    }

    /**
     * Layout shown while the list is empty; 0 for none.
     */
    public int getEmptyViewResId() {
        return 0;
    }

    /**
     * Every entry of the list, unfiltered.
     */
    public List<AppEntry> getAllApps() {
        // Copies the adapter's items in order, headers included.
        List<AppEntry> entries = new ArrayList<>();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                entries.add(mAdapter.getItem(i));
            }
        }
        return entries;
    }

    public boolean isUpdating() {
        // Written on loader threads and read on the main thread; volatile makes the latest write
        // visible without locking.
        return mUpdating;
    }

    public ListView getListView() {
        if (mListView == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        return mListView;
    }

    public void notifyDataSetChanged() {
        // Does nothing before onCreate has built the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the entry's detail in the tab's holder.
     */
    public void onListItemClick(View view, AppEntry entry) {
        // view is unused here, and onEditApp passes null for it.
        if (mMasterDetailFragment != null) {
            mMasterDetailFragment.showDetail(entry);
        }
    }

    /**
     * Opens the detail of the list entry for packageName, e.g. an APK just imported.
     */
    public void onEditApp(String packageName) {
        // Called from outside the list, so a detached fragment or a missing package name just
        // returns.
        if (!isAdded() || mAdapter == null || packageName == null) {
            return;
        }
        for (AppEntry entry : getAllApps()) {
            // Headers carry no app to open; the first match wins, so an app listed in several
            // sections opens the entry of its earliest section.
            if (!(entry instanceof AppEntry.HeaderAppEntry) && packageName.equals(entry.packageName)) {
                onListItemClick(null, entry);
                return;
            }
        }
        LogUtils.logWarnMessage(TAG, "onEditApp; not in the list: " + packageName);
    }

    /**
     * A clone built with the original app inside carries it as an APK entry of its own APK. That
     * APK is copied out and added to the original APKs tab.
     */
    public void onExtractOriginalApp(AppEntry entry) {
        // The cast requires a MainActivity host; any other host throws ClassCastException.
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        // ApplicationInfo is read on the calling thread before the worker starts; the cache file
        // name depends only on the package, so extracting the same package again overwrites it.
        final ApplicationInfo applicationInfo = entry.getApplicationInfo(activity);
        final File outFile = new File(activity.getCacheDir(), "original_" + entry.packageName + ".apk");
        new Thread() {
            @Override
            public void run() {
                try {
                    // publicSourceDir is the clone's installed APK, read as a zip archive.
                    ZipFile zipFile = new ZipFile(applicationInfo.publicSourceDir);
                    try {
                        ZipEntry apkEntry = null;
                        Enumeration<? extends ZipEntry> entries = zipFile.entries();
                        // Stops at the first non-directory entry whose name ends in .apk in any
                        // case, e.g. "assets/Original.APK"; Locale.ENGLISH keeps the lowercasing
                        // the same whatever the device language.
                        while (entries.hasMoreElements() && apkEntry == null) {
                            ZipEntry zipEntry = entries.nextElement();
                            if (!zipEntry.isDirectory() && zipEntry.getName().toLowerCase(Locale.ENGLISH).endsWith(".apk")) {
                                apkEntry = zipEntry;
                            }
                        }
                        if (apkEntry == null) {
                            // Throwing sends the no-match case through the same catch branch as
                            // any I/O failure.
                            throw new java.io.FileNotFoundException("No original APK in " + applicationInfo.publicSourceDir);
                        }
                        InputStream is = zipFile.getInputStream(apkEntry);
                        OutputStream os = new FileOutputStream(outFile);
                        // Both streams are closed even if the copy fails, and the outer finally
                        // then closes the zip.
                        try {
                            IOUtils.copy(is, os);
                        } finally {
                            IOUtils.closeQuietly(is);
                            IOUtils.closeQuietly(os);
                        }
                    } finally {
                        zipFile.close();
                    }
                    // The import has to run on the main thread; its callback ignores the result
                    // and deletes the cache copy whatever the outcome.
                    mHandler.post(() -> activity.addApkFromUri(Uri.fromFile(outFile), result -> FileUtils.deleteQuietly(outFile)));
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                    // A half-written file is removed before the error is shown on the main thread.
                    FileUtils.deleteQuietly(outFile);
                    mHandler.post(() -> UiUtils.showErrorSnackbar(activity, R.string.extract_original_app_failed, e));
                }
            }
        }.start();
    }

    /**
     * Package names the user starred, as the detail screen stores them.
     */
    public List<String> getStarredPackageNames(Context context) {
        // Returns a new ArrayList the caller may change; order follows the stored collection's
        // iteration order.
        return new ArrayList<>(CloneUtils.getStarredPackages(PreferenceManager.getDefaultSharedPreferences(context)));
    }

    /**
     * Newest first, as AppCloner records them after each clone.
     */
    public List<String> getRecentlyClonedPackageNames(Context context) {
        return new ArrayList<>(CloneUtils.getRecentlyCloned(PreferenceManager.getDefaultSharedPreferences(context)));
    }

    /**
     * Keeps the first entry of each package, in place. Section copies of one app are different
     * entries (their classes differ), so a selection may hold an app more than once.
     */
    public static void removeDuplicates(Collection<AppEntry> entries) {
        // Keyed on packageName, since HashSet.add returns false for a repeat. Example: [A in
        // Recent, B, A in Starred] becomes [A in Recent, B]. The collection's iterator must
        // support remove.
        Set<String> packageNames = new HashSet<>();
        Iterator<AppEntry> it = entries.iterator();
        while (it.hasNext()) {
            if (!packageNames.add(it.next().packageName)) {
                it.remove();
            }
        }
    }

    public void rememberScrollPosition() {
        if (mListView != null) {
            mScrollPosition = mListView.getFirstVisiblePosition();
            View first = mListView.getChildAt(0);
            // Example: row 12 is first and its top is 30px above the padding, giving position 12
            // and offset -30; with no child rows the offset is 0.
            mScrollOffset = first != null ? first.getTop() - mListView.getPaddingTop() : 0;
        }
    }

    public void recallScrollPosition() {
        // Skipped when the saved index is past the end, e.g. index 12 after a reload shrank the
        // list to 10 rows.
        if (mListView != null && mScrollPosition < mAdapter.getCount()) {
            mListView.setSelectionFromTop(mScrollPosition, mScrollOffset);
        }
    }

    /**
     * With both panes showing and nothing selected, the first app entry is opened.
     */
    public void preselectFirstItem() {
        if (mMasterDetailFragment == null || !mMasterDetailFragment.isAdded()
                || !mMasterDetailFragment.isTwoPane() || mMasterDetailFragment.selectedItem != null) {
            return;
        }
        // Headers are skipped; a list of only headers, or an empty one, opens nothing.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            AppEntry entry = mAdapter.getItem(i);
            if (!(entry instanceof AppEntry.HeaderAppEntry)) {
                mMasterDetailFragment.showDetail(entry);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds the search field, which filters the list by entry name.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Added with Menu.NONE as its id, so onOptionsItemSelected cannot tell it apart; all of
        // its behaviour lives in the SearchView.
        MenuItem searchItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, android.R.string.search_go);
        searchItem.setIcon(android.R.drawable.ic_menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = new SearchView(activity);
        searchItem.setActionView(searchView);
        // When the menu is rebuilt with a query active, the field is reopened and refilled without
        // submitting it.
        if (!TextUtils.isEmpty(mQuery)) {
            searchItem.expandActionView();
            searchView.setQuery(mQuery, false);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is consumed with no further action, since filtering already runs on
                // every change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the field stores "" rather than null, so addAll keeps filtering again;
                // ArrayAdapter's filter matches on each entry's toString, runs in the background,
                // and returns every entry for an empty prefix.
                mQuery = newText;
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(mQuery);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * In selection mode a click toggles the entry; otherwise an app entry goes to
     * onListItemClick. Header rows act only through their buttons.
     */
    public void onItemClick(View view, AppEntry entry) {
        if (mActionModeHelper != null && mActionModeHelper.isActionModeActive()) {
            // In selection mode headers reach toggleSelection as well, where matchesItem decides
            // whether they count.
            toggleSelection(entry);
            return;
        }
        if (!(entry instanceof AppEntry.HeaderAppEntry)) {
            onListItemClick(view, entry);
        }
    }

    /**
     * A long click starts selection mode with the entry selected.
     */
    public boolean onItemLongClick(AppEntry entry) {
        MultiSelectController<AppEntry> helper = mActionModeHelper;
        if (helper == null || !helper.matchesItem(entry)) {
            // Entries the helper rejects leave the long click unconsumed.
            return false;
        }
        if (helper.isActionModeActive()) {
            toggleSelection(entry);
            return true;
        }
        FragmentActivity activity = getActivity();
        if (!(activity instanceof AppCompatActivity)) {
            return false;
        }
        helper.activity = activity;
        helper.adapter = mAdapter;
        // pendingItem must be set before the mode starts, because onCreateActionMode clears the
        // selection and then adds this entry.
        helper.pendingItem = entry;
        ((AppCompatActivity) activity).startSupportActionMode(new ActionModeCallback());
        return true;
    }

    public void toggleSelection(AppEntry entry) {
        MultiSelectController<AppEntry> helper = mActionModeHelper;
        if (!helper.matchesItem(entry)) {
            return;
        }
        // remove returns false when the entry was not selected, so this adds it instead; one call
        // therefore toggles.
        if (!helper.selectedItems.remove(entry)) {
            helper.selectedItems.add(entry);
        }
        if (helper.selectedItems.isEmpty()) {
            // An empty selection ends the mode, and onDestroyActionMode clears and redraws the
            // rows.
            helper.finishActionMode();
            return;
        }
        helper.updateTitle();
        helper.onSelectionChanged();
    }

    /**
     * Hands the action mode's menu to mActionModeHelper and clears its selection at the end.
     */
    public class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MultiSelectController<AppEntry> helper = mActionModeHelper;
            helper.actionMode = mode;
            // If the helper declines the menu, actionMode is reset and false stops the mode from
            // starting.
            if (!helper.onCreateActionMode(mode.getMenuInflater(), menu)) {
                helper.actionMode = null;
                return false;
            }
            helper.selectedItems.clear();
            if (helper.pendingItem != null) {
                helper.selectedItems.add(helper.pendingItem);
                helper.pendingItem = null;
            }
            helper.updateTitle();
            helper.onSelectionChanged();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False reports the menu as unchanged on each prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return mActionModeHelper.onActionItemClicked(item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionModeHelper.actionMode = null;
            mActionModeHelper.selectedItems.clear();
            // Redrawing lets getView drop the activated state and highlight from every row.
            notifyDataSetChanged();
        }
    }

    /**
     * Retries updateData until the fragment is attached; ShowErrorCallback reports the last
     * failure.
     */
    public static class LoadTask implements Runnable {
        public final MyMasterFragment owner;

        public LoadTask(MyMasterFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Throwing here is the signal ShowErrorCallback treats as a failed attempt.
            if (!owner.isAdded()) {
                throw new IllegalStateException("Fragment not attached");
            }
            owner.updateData();
        }
    }

    /**
     * Rows of master_list_item. A header shows its text, and a button when it has an action
     * (isSelectable). An app entry shows icon, name and package name; getSubtitle() labels its
     * button, whose click goes to the entry. The actions button opens the entry's popup menu and
     * shows only for entries that have one.
     */
    public class EntryAdapter extends ArrayAdapter<AppEntry> {
        public EntryAdapter(Context context) {
            // The title view id is passed to the base class, but getView below inflates and fills
            // every row itself.
            super(context, R.layout.master_list_item, R.id.master_item_title);
        }

        /**
         * Once a search has run, added entries go to the unfiltered list only, so the search is
         * applied again to show them.
         */
        @Override
        public void addAll(@NonNull Collection<? extends AppEntry> collection) {
            super.addAll(collection);
            // Runs whenever a search has happened, even one cleared back to ""; e.g. with "ca"
            // active, new entries stay hidden until this filters again.
            if (mQuery != null) {
                getFilter().filter(mQuery);
            }
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            // Recycled rows are reused, so each branch below sets every view's visibility, text
            // and listener and no state leaks from the previous entry.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.master_list_item, parent, false);
            final AppEntry entry = getItem(position);

            ImageView iconView = view.findViewById(R.id.master_item_icon);
            TextView titleView = view.findViewById(R.id.master_item_title);
            TextView subtitleView = view.findViewById(R.id.master_item_subtitle);
            ProgressButton button = view.findViewById(R.id.master_item_button);
            ImageView actionsView = view.findViewById(R.id.button_apps_item_actions);

            boolean header = entry instanceof AppEntry.HeaderAppEntry;
            if (header) {
                iconView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
                titleView.setText(((AppEntry.HeaderAppEntry) entry).text);
                titleView.setTypeface(null, Typeface.BOLD);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(getIcon(context, entry));
                titleView.setText(getName(context, entry));
                titleView.setTypeface(null, Typeface.NORMAL);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(entry.packageName);
            }

            String subtitle = entry.getSubtitle();
            // App entries show the button whenever they have a subtitle, headers only when
            // isSelectable is also true; the entry itself is the click listener.
            if (subtitle != null && (!header || entry.isSelectable())) {
                button.setVisibility(View.VISIBLE);
                // Hides any progress bar left on a recycled button.
                button.setProgressBarVisible(false);
                button.setText(subtitle);
                button.setOnClickListener(entry);
            } else {
                button.setVisibility(View.GONE);
                button.setOnClickListener(null);
            }

            final MainActivity activity = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
            // A popup is built here only to decide visibility; each click builds a fresh one
            // anchored to the tapped view. Hosts other than MainActivity never show the actions
            // button.
            PopupMenu popupMenu = activity != null ? entry.createPopupMenu(actionsView, activity) : null;
            if (popupMenu != null) {
                actionsView.setVisibility(View.VISIBLE);
                actionsView.setOnClickListener(v -> {
                    PopupMenu menu = entry.createPopupMenu(v, activity);
                    if (menu != null) {
                        menu.show();
                    }
                });
            } else {
                actionsView.setVisibility(View.GONE);
                actionsView.setOnClickListener(null);
            }

            // Highlighted only while the mode is active; contains uses the entries' equals.
            boolean selected = mActionModeHelper != null && mActionModeHelper.isActionModeActive()
                    && mActionModeHelper.selectedItems.contains(entry);
            view.setActivated(selected);
            // 0 clears the background, so recycled rows lose a previous highlight.
            view.setBackgroundColor(selected ? 0x40808080 : 0);
            return view;
        }

        public Drawable getIcon(Context context, AppEntry entry) {
            if (entry.icon == null && entry.packageName != null) {
                // The icon is looked up once at mIconSize and cached on the entry; without a
                // package name it stays null.
                entry.icon = InstalledAppsCache.getInstance(context).getAppIcon(entry.packageName, mIconSize);
            }
            return entry.icon;
        }

        /**
         * The application name the lists keep in ApplicationInfo.name, else the installed label.
         */
        public String getName(Context context, AppEntry entry) {
            ApplicationInfo applicationInfo = entry.applicationInfo;
            // Falls back from a non-empty ApplicationInfo.name to the installed label, then to the
            // package name itself.
            if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.name)) {
                return applicationInfo.name;
            }
            String label = PackageUtils.getAppLabel(context, entry.packageName);
            return label != null ? label : entry.packageName;
        }
    }
}
