/*
 * Shows and edits the clone settings of the app picked in the parent holder, then hands a copy of
 * them to the cloning engine. onCreate reads the package, APK path and label of the selected
 * entry, and has the subclass load mCloneSettings. onCreateView builds the header, list and
 * floating button in code, and onViewCreated fills the list with one row per option from
 * OptionCatalog, plus a second row for each starred option. Any option change refreshes the other
 * rows and the title, and onPause has the subclass write the settings back. Results of pickers
 * started by options come back through onActivityResult, matched by request code.
 */
package com.ixletia.appcloner.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.CloneSettingsRepository;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

import app.category.CategoryRegistry;
import app.category.OptionCatalog;
import app.clone.asset.AssetProvider;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.SettingsHost;
import app.cloner.features.SpoofLocation;
import app.cloner.icon.CloningNotification;
import app.cloner.settings.options.BundleAppData;
import app.cloner.icon.LogUtils;
import app.common.widget.menu.ActionMenu;
import app.core.AppCloner;
import app.core.AppEntry;
import app.core.CloneUtils;
import app.core.util.UiUtils;
import app.core2.AppUtils;
import app.core2.BasePreferenceFragment;
import app.core2.FragmentHolder;
import app.core2.PackageUtils;
import app.core2.PreferenceUtils;
import app.dex.BitmapUtils;
import app.dialog.CloneSettingsDialog;
import app.feature.DonateMediumFeature;
import app.feature.DonateSmallFeature;
import app.feature.UnlockFullVersionFeature;
import app.purchase.PurchaseManager;
import app.settings.InputDialogBuilder;
import app.options.tv.LeanbackBannerImageOption;
import app.settings.items.CloneNumberItem;
import app.clone.settings.items.WelcomeMessageSetting;
import app.settings.items.ReplaceLauncherIconPref;
import app.settings.notifications.NotificationSoundPreference;
import app.settings.notifications.ReplaceNotificationIconPreference;
import app.ui.preference.StarredListPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;

/**
 * The clone settings of the item selected in the parent FragmentHolder: a header (icon, name,
 * star, settings menu), the clone options as preferences, and a button that clones. The settings
 * of each package are kept in the default shared preferences as JSON under a key prefix plus the
 * package name; with individual settings on, each clone number has its own entry (prefix,
 * package, ".", number). Subclasses choose the prefix, the flag key and where assets are kept.
 */
public abstract class MyDetailFragment extends BasePreferenceFragment {

    public static final String TAG = MyDetailFragment.class.getSimpleName();

    /**
     * Never null once onCreate has run, because a load that leaves it null is followed by a fresh
     * instance. onCloneApp hands the engine a clone, so edits made afterwards on this screen don't
     * reach a clone already started.
     */
    public CloneSettings mCloneSettings;
    /**
     * Null when no ApplicationInfo was found; the native library dialog then lists none.
     */
    public String mApkFilePath;
    /**
     * Taken from ApplicationInfo first, else from the AppEntry. Every settings key is built from
     * it, so it must be set before loading or saving.
     */
    public String mPackageName;
    public String mName;
    /**
     * Read once in onCreate, so a purchase made later only shows once the fragment is made again;
     * DetailFragmentRef.isPremium asks the purchase manager on every call instead.
     */
    public boolean mPremium;
    /**
     * True when the app comes as split APKs.
     */
    public boolean mAppBundle;
    public View mView;
    /**
     * The row of the preference last clicked, for menus anchored to it.
     */
    public View mClickedPreferenceView;

    /**
     * Rebuilt by every addPreferences call and null until then; the handlers that walk the options
     * check for null first.
     */
    public CategoryRegistry categoryRegistry;
    /**
     * Made again with the rows in addPreferences; every option row is created against it.
     */
    public DetailFragmentRef host;
    public DetailCloneNumberItem cloneNumberItem;
    public PreferenceCategory starredCategory;
    /**
     * The rows made for the starred category. They are kept so the next update can take them out
     * of the category and out of each option's own preferences list.
     */
    public final List<Preference> starredPreferences = new ArrayList<>();

    public TextView titleView;
    public ImageButton starButton;
    public ImageView expansionFilesIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        final ApplicationInfo applicationInfo = getApplicationInfo();
        // Null when nothing is selected in the holder or the entry can't resolve one; the fields
        // below then come from the entry alone, if there is one.
        if (applicationInfo != null) {
            mPackageName = applicationInfo.packageName;
            mApkFilePath = applicationInfo.publicSourceDir;
            mAppBundle = PackageUtils.hasSplitApks(applicationInfo);
        }
        final AppEntry entry = getApplicationInfoHolder();
        if (entry != null) {
            // The entry's package name is used only when ApplicationInfo gave none.
            if (mPackageName == null) {
                mPackageName = entry.packageName;
            }
            mName = entry.getLabel(context);
        }
        // The label from ApplicationInfo is the last fallback, used when the entry gave no name.
        if (mName == null && applicationInfo != null) {
            mName = PackageUtils.getLabel(applicationInfo);
        }
        mPremium = PurchaseManager.getInstance(context).isPurchasedClass(UnlockFullVersionFeature.class, false);
        // Must come after mPackageName is set, since every settings key is built from it.
        loadCloneSettings();
        if (mCloneSettings == null) {
            mCloneSettings = new CloneSettings();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        // Sizes below are given in dp and turned into pixels: 8 dp at density 2.0 gives padding
        // 16, so the header's left padding is 32 px.
        final float density = context.getResources().getDisplayMetrics().density;
        // A FrameLayout root, so the floating button can sit above the list instead of taking a
        // row of its own.
        final FrameLayout root = new FrameLayout(context);
        mView = root;

        final LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        final int padding = (int) (8 * density);
        header.setPadding(padding * 2, padding, padding, padding);
        content.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final ImageView iconView = new ImageView(context);
        // A null icon leaves the view empty but still clickable.
        final Bitmap icon = getIconBitmap();
        if (icon != null) {
            iconView.setImageBitmap(icon);
        }
        // The icon shows which native libraries the app carries.
        iconView.setOnClickListener(v -> showNativeLibrariesDialog());
        final int iconSize = (int) (40 * density);
        header.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setPadding(padding * 2, 0, padding, 0);
        titleView.setOnClickListener(v -> showNameDialog());
        // titleView has to exist first, because updateTitle does nothing while it is null.
        updateTitle();
        // Width 0 with weight 1 gives the title all the width left over, which pushes the buttons
        // to the right edge.
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        expansionFilesIndicator = new ImageView(context);
        expansionFilesIndicator.setImageResource(R.drawable.ic_sd_storage_black_24dp);
        // Hidden until showExpansionFilesIndicator, run from onViewCreated, finds files.
        expansionFilesIndicator.setVisibility(View.GONE);
        expansionFilesIndicator.setOnClickListener(v -> showExpansionFilesDialog());
        expansionFilesIndicator.setPadding(padding, padding, padding, padding);
        header.addView(expansionFilesIndicator);

        starButton = new ImageButton(context);
        starButton.setBackground(null);
        // Hidden until addStarButton makes it visible and gives it its icon and click handler.
        starButton.setVisibility(View.GONE);
        header.addView(starButton);

        final ImageButton menuButton = new ImageButton(context);
        menuButton.setId(R.id.dup_0x7f0a0172);
        menuButton.setBackground(null);
        menuButton.setImageResource(R.drawable.ic_settings_black_24dp);
        menuButton.setOnClickListener(this::showSettingsPopupMenu);
        header.addView(menuButton);

        final ListView listView = inflateListView();
        // Stored in the base class's field as well, which bindPreferences checks before it sets
        // the click listener.
        this.listView = listView;
        // Height 0 with weight 1 lets the list fill the height under the header.
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        final FloatingActionButton fab = new FloatingActionButton(context);
        fab.setImageResource(getFabButtonIcon());
        fab.setOnClickListener(v -> onFabButtonClicked());
        final FrameLayout.LayoutParams fabParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // 16 dp from the bottom and end edges, because padding is 8 dp.
        fabParams.setMargins(0, 0, padding * 2, padding * 2);
        root.addView(fab, fabParams);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The preference screen is built and set here, before the base class's onViewCreated, so
        // the base class finds a full screen. The star button and indicator follow because they
        // only touch the header.
        addPreferences();
        updateStarredOptions();
        super.onViewCreated(view, savedInstanceState);
        addStarButton();
        showExpansionFilesIndicator();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A failed save is only logged: the pause goes on, and the edits stay in mCloneSettings
        // until the next save.
        try {
            saveCloneSettings();
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }

    @Override
    public void bindPreferences() {
        super.bindPreferences();
        final PreferenceScreen screen = getPreferenceScreen();
        // Both are null before the view exists; then no listener is set.
        if (screen != null && listView != null) {
            // Remembers the clicked row before the screen handles the click.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                mClickedPreferenceView = view;
                screen.onItemClick(parent, view, position, id);
            });
        }
    }

    /**
     * Files and places picked for an option come back here under the option's request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null before the rows were first built, and a result arriving then is dropped.
        if (categoryRegistry == null) {
            return;
        }
        // Every option is checked in turn, and each branch needs both the option's class and its
        // request code to match.
        for (CloneOption option : categoryRegistry.getAllItems()) {
            try {
                // SpoofLocation gets every result for its code, cancelled or empty ones too, which
                // is why it is checked before the RESULT_OK test.
                if (option instanceof SpoofLocation && requestCode == SpoofLocation.classId) {
                    ((SpoofLocation) option).onActivityResult(resultCode, data);
                    continue;
                }
                // All other options need a successful result that carries data.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    continue;
                }
                if (option instanceof BundleAppData && requestCode == BundleAppData.classHash) {
                    ((BundleAppData) option).importAppData(data);
                } else if (option instanceof LeanbackBannerImageOption && requestCode == LeanbackBannerImageOption.requestCode) {
                    ((LeanbackBannerImageOption) option).saveBannerImage(data);
                } else if (option instanceof NotificationSoundPreference && requestCode == NotificationSoundPreference.tag) {
                    ((NotificationSoundPreference) option).importSound(data);
                } else if (option instanceof ReplaceLauncherIconPref && requestCode == ReplaceLauncherIconPref.classId) {
                    ((ReplaceLauncherIconPref) option).dialogAction.saveIconFromIntent(data);
                } else if (option instanceof ReplaceNotificationIconPreference && requestCode == ReplaceNotificationIconPreference.tag) {
                    ((ReplaceNotificationIconPreference) option).replaceIconOption.saveIconFromIntent(data);
                } else if (option instanceof WelcomeMessageSetting && requestCode == WelcomeMessageSetting.requestCode) {
                    ((WelcomeMessageSetting) option).loadHtmlFromIntent(data);
                }
            } catch (Exception e) {
                // A failing option is logged and the loop goes on with the rest.
                LogUtils.logWarning(TAG, e);
            }
        }
    }

    /**
     * The list the preferences are shown in.
     */
    public ListView inflateListView() {
        final ListView listView = new ListView(getContext());
        // The platform's list id, the one that list-based preference screens bind to.
        listView.setId(android.R.id.list);
        listView.setClipToPadding(false);
        // Room for the button below the last row.
        listView.setPadding(0, 0, 0, (int) (88 * getResources().getDisplayMetrics().density));
        return listView;
    }

    /**
     * Subclasses may override this and onFabButtonClicked to give the button another icon and
     * action.
     */
    public int getFabButtonIcon() {
        return R.drawable.ic_done_white_24dp;
    }

    public void onFabButtonClicked() {
        onCloneApp();
    }

    /**
     * Starts the cloning engine with a copy of the settings and the assets of this screen.
     */
    public void onCloneApp() {
        final Activity activity = getActivity();
        final ApplicationInfo applicationInfo = getApplicationInfo();
        // Returns without a message when the fragment is detached or nothing is selected.
        if (activity == null || applicationInfo == null) {
            return;
        }
        // Stops here when the check refuses this package.
        if (!AppCloner.checkNotBlocked(activity, mPackageName, mName, null)) {
            return;
        }
        // The clone of the settings makes the engine independent of any later edits on this
        // screen.
        final AppCloner appCloner = new AppCloner(activity, new CloningNotification(activity), applicationInfo,
                null, null, (CloneSettings) mCloneSettings.clone(), getAssetProvider());
        // The engine's first step, showUnknownSourcesWarning, is handed over as the callback of
        // the storage permission request.
        UiUtils.requestStoragePermission(activity, appCloner::showUnknownSourcesWarning);
    }

    @NonNull
    public abstract AssetProvider getAssetProvider();

    /**
     * The selected item of the parent holder, or null.
     */
    public AppEntry getApplicationInfoHolder() {
        final FragmentHolder holder = getMasterDetailFragment();
        // An item of any other type gives null, just as a missing holder does.
        if (holder != null && holder.selectedItem instanceof AppEntry) {
            return (AppEntry) holder.selectedItem;
        }
        return null;
    }

    public ApplicationInfo getApplicationInfo() {
        final AppEntry entry = getApplicationInfoHolder();
        // Resolved again through the entry on every call; nothing is cached here.
        return entry != null ? entry.getApplicationInfo(getActivity()) : null;
    }

    /**
     * The holder this fragment is the detail pane of, or null.
     */
    public FragmentHolder getMasterDetailFragment() {
        final Fragment parent = getParentFragment();
        return parent instanceof FragmentHolder ? (FragmentHolder) parent : null;
    }

    public Bitmap getIconBitmap() {
        try {
            final Context context = getContext();
            final ApplicationInfo applicationInfo = getApplicationInfo();
            if (context == null || applicationInfo == null) {
                return null;
            }
            // Icon loading errors are logged and give null, so the header shows no icon but the
            // screen still opens.
            final Drawable drawable = applicationInfo.loadIcon(context.getPackageManager());
            return drawable != null ? BitmapUtils.drawableToBitmap(drawable) : null;
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
            return null;
        }
    }

    public void updateTitle() {
        if (titleView != null) {
            // A custom clone name wins over the app label; an empty name counts as none.
            titleView.setText(!TextUtils.isEmpty(mCloneSettings.name) ? mCloneSettings.name : mName);
        }
    }

    // ---- clone settings

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * The preference key of the flag that turns individual (per clone number) settings on; null
     * where a screen keeps no settings of its own.
     */
    public String getIndividualCloneSettingsKey() {
        // Null by default means no individual settings: getIndividualCloneSettings returns false
        // and both setters return at once.
        return null;
    }

    /**
     * The key holds the set of packages with individual settings.
     */
    public boolean getIndividualCloneSettings() {
        final String key = getIndividualCloneSettingsKey();
        // Example: when the set under the key holds "a.b" and mPackageName is "a.b", this is true;
        // a missing set counts as empty.
        return key != null && getPreferences().getStringSet(key, new HashSet<>()).contains(mPackageName);
    }

    /**
     * Turns individual settings on or off for this package. Turning them on starts with the
     * settings of cloneNumber.
     */
    public void setIndividualCloneSettings(int cloneNumber, boolean individualCloneSettings) {
        if (getIndividualCloneSettingsKey() == null) {
            return;
        }
        final SharedPreferences preferences = getPreferences();
        // Copied into a new set, because the set getStringSet returns must not be changed in
        // place.
        final Set<String> packages = new HashSet<>(preferences.getStringSet(getIndividualCloneSettingsKey(), new HashSet<>()));
        if (individualCloneSettings) {
            packages.add(mPackageName);
        } else {
            packages.remove(mPackageName);
        }
        preferences.edit().putStringSet(getIndividualCloneSettingsKey(), packages).apply();
        // Turning the settings on remembers cloneNumber, so the next load starts from that
        // number's entry; turning them off forgets it.
        setIndividualCloneSettingsLastCloneNumber(individualCloneSettings ? cloneNumber : null);
    }

    public String getLastCloneNumberKey() {
        // Example: key "k" and package "a.b" give "k_last_clone_number_a.b".
        return getIndividualCloneSettingsKey() + "_last_clone_number_" + mPackageName;
    }

    /**
     * The clone number whose individual settings are loaded next; null forgets it.
     */
    public void setIndividualCloneSettingsLastCloneNumber(Integer cloneNumber) {
        if (getIndividualCloneSettingsKey() == null) {
            return;
        }
        final SharedPreferences.Editor editor = getPreferences().edit();
        if (cloneNumber == null) {
            editor.remove(getLastCloneNumberKey());
        } else {
            editor.putInt(getLastCloneNumberKey(), cloneNumber);
        }
        editor.apply();
    }

    public String getCloneSettingsKey(String prefix, Integer cloneNumber) {
        // Example: prefix "p_", package "a.b" and number 2 give "p_a.b.2"; with a null number the
        // result is "p_a.b".
        return cloneNumber != null ? prefix + mPackageName + "." + cloneNumber : prefix + mPackageName;
    }

    public abstract void loadCloneSettings();

    public abstract void saveCloneSettings();

    /**
     * Loads the settings stored under prefix. With individual settings the entry of the last
     * clone number comes first, then the package's shared entry; with none stored, the defaults.
     */
    public void loadCloneSettingsPreferences(String prefix) {
        final SharedPreferences preferences = getPreferences();
        String json = null;
        Integer cloneNumber = null;
        if (getIndividualCloneSettings()) {
            // Defaults to 1 when no number was remembered.
            cloneNumber = preferences.getInt(getLastCloneNumberKey(), 1);
            json = preferences.getString(getCloneSettingsKey(prefix, cloneNumber), null);
        }
        // When the clone number has no entry of its own yet, the shared entry is read, so a new
        // number starts as a copy of the package's shared settings.
        if (json == null) {
            json = preferences.getString(getCloneSettingsKey(prefix, null), null);
        }
        CloneSettings cloneSettings = null;
        if (json != null) {
            try {
                // JSON that fails to parse is logged and treated as no entry.
                cloneSettings = CloneSettings.newGson().fromJson(json, CloneSettings.class);
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e);
            }
        }
        // With nothing stored or nothing parsed, the saved defaults fill a fresh instance.
        if (cloneSettings == null) {
            cloneSettings = new CloneSettings();
            setDefaults(cloneSettings);
        }
        // The number the settings were loaded for overrides whatever number the JSON held, so the
        // next save goes back to the same key.
        if (cloneNumber != null) {
            cloneSettings.cloneNumber = cloneNumber;
        }
        mCloneSettings = cloneSettings;
    }

    /**
     * Stores the settings under prefix: with individual settings, under the current clone number.
     */
    public void saveCloneSettingsPreferences(String prefix) {
        // Nothing is saved before both are set; a null package name would turn into the text
        // "null" inside the key.
        if (mCloneSettings == null || mPackageName == null) {
            return;
        }
        // The number stored in the settings decides the key, so after the user picks another clone
        // number the save goes to that number's entry.
        final Integer cloneNumber = getIndividualCloneSettings() ? mCloneSettings.cloneNumber : null;
        getPreferences().edit()
                .putString(getCloneSettingsKey(prefix, cloneNumber), CloneSettings.newGson().toJson(mCloneSettings))
                .apply();
    }

    /**
     * Fills fresh settings from the saved defaults: those for this app, else the global ones.
     * The clone number and name stay as they are.
     */
    public void setDefaults(CloneSettings cloneSettings) {
        final CloneSettingsRepository repository = new CloneSettingsRepository(getContext());
        // Per-app defaults come first, for example "DEFAULT_a.b", then the global "DEFAULT"; when
        // neither exists, the constructor values stay.
        CloneSettings defaults = repository.loadCloneSettings("DEFAULT_" + mPackageName);
        if (defaults == null) {
            defaults = repository.loadCloneSettings("DEFAULT");
        }
        if (defaults == null) {
            return;
        }
        final int cloneNumber = cloneSettings.cloneNumber;
        final String name = cloneSettings.name;
        // Every public field that is neither static nor final, inherited public ones included, is
        // copied over by reflection. Values are copied by reference, not deep-copied.
        for (Field field : CloneSettings.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            try {
                field.set(cloneSettings, field.get(defaults));
            } catch (IllegalAccessException e) {
                LogUtils.logWarning(TAG, e);
            }
        }
        // Restored after the copy, so the defaults never change which clone is edited or what it
        // is called.
        cloneSettings.cloneNumber = cloneNumber;
        cloneSettings.name = name;
    }

    /**
     * After other settings were loaded into mCloneSettings: the rows are built again for them.
     */
    public void onCloneSettingsLoaded() {
        updateTitle();
        // Without a view only the title changes; onViewCreated builds the rows later.
        if (getView() != null) {
            addPreferences();
            updateStarredOptions();
        }
    }

    // ---- preferences

    /**
     * Builds the screen: the premium notice, the starred options, then every category of
     * options with its rows.
     */
    public void addPreferences() {
        final Context context = getActivity();
        // Returns while detached or before the base class has a preference manager.
        if (context == null || preferenceManager == null) {
            return;
        }
        // A fresh screen replaces the old one, so every earlier row is dropped before the new ones
        // are built.
        final PreferenceScreen screen = preferenceManager.createPreferenceScreen(context);
        setPreferenceScreen(screen);
        host = new DetailFragmentRef(this, context);

        categoryRegistry = new CategoryRegistry();
        // The flag passed in is whether this package has individual settings.
        cloneNumberItem = new DetailCloneNumberItem(getIndividualCloneSettings());
        // CATEGORY_KEYS, CATEGORY_OPTIONS and CATEGORY_TITLES are parallel arrays read by the same
        // index.
        for (int i = 0; i < OptionCatalog.CATEGORY_KEYS.length; i++) {
            final List<CloneOption> options = new ArrayList<>();
            // The clone number row leads the launcher icon category.
            if ("category_launcher_icon".equals(OptionCatalog.CATEGORY_KEYS[i])) {
                options.add(cloneNumberItem);
            }
            for (String className : OptionCatalog.CATEGORY_OPTIONS[i]) {
                final CloneOption option = OptionCatalog.createOption(className);
                // Class names OptionCatalog can't build are left out of the category.
                if (option != null) {
                    options.add(option);
                }
            }
            categoryRegistry.categories.put(OptionCatalog.CATEGORY_KEYS[i], options);
        }

        // The notice goes on before everything else, and its order of -200 keeps it at the top.
        addPremiumNoticePreference(screen);

        starredCategory = new PreferenceCategory(context);
        starredCategory.setKey("category_starred_options");
        starredCategory.setTitle(R.string.starred_options);
        screen.addPreference(starredCategory);
        // The starred list calls back here, so the starred rows are rebuilt whenever the user
        // changes the selection.
        starredCategory.addPreference(new StarredListPreference(context, categoryRegistry) {
            @Override
            protected void onUpdateStarredOptions() {
                updateStarredOptions();
            }
        });
        // The old starred rows belonged to the replaced screen, so the list starts empty;
        // onViewCreated and onCloneSettingsLoaded fill it right after.
        starredPreferences.clear();

        for (int i = 0; i < OptionCatalog.CATEGORY_KEYS.length; i++) {
            final List<CloneOption> options = categoryRegistry.categories.get(OptionCatalog.CATEGORY_KEYS[i]);
            // Every key was put in the map above, so the list is never null here; empty categories
            // get no heading.
            if (options.isEmpty()) {
                continue;
            }
            final PreferenceCategory category = new PreferenceCategory(context);
            category.setKey(OptionCatalog.CATEGORY_KEYS[i]);
            category.setTitle(OptionCatalog.CATEGORY_TITLES[i]);
            screen.addPreference(category);
            for (CloneOption option : options) {
                try {
                    // A row that fails to build is logged and skipped, and the rest of the
                    // category still shows.
                    category.addPreference(option.createPreference(host));
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                }
            }
        }
    }

    /**
     * A row telling that options marked premium need the premium version; it opens the purchase.
     */
    public void addPremiumNoticePreference(PreferenceGroup preferenceGroup) {
        // mPremium is read once in onCreate, so the notice shows until the fragment is created
        // again.
        if (mPremium) {
            return;
        }
        final Preference preference = new Preference(preferenceGroup.getContext());
        preference.setKey("premium_notice");
        preference.setPersistent(false);
        // Its low order keeps it ahead of rows that keep the default order.
        preference.setOrder(-200);
        preference.setTitle(R.string.premium_version_menu_title);
        preference.setSummary(R.string.upgrade_main_reason_main);
        preference.setOnPreferenceClickListener(p -> {
            // In any other activity the click does nothing, but it is still marked as handled.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showPremiumPurchase();
            }
            return true;
        });
        preferenceGroup.addPreference(preference);
    }

    /**
     * Fills the starred category with a second row of every starred option.
     */
    public void updateStarredOptions() {
        if (starredCategory == null || categoryRegistry == null) {
            return;
        }
        // The old copies are removed from the category and from each option's own preferences
        // list, so no option still holds a row that left the screen.
        for (Preference preference : starredPreferences) {
            starredCategory.removePreference(preference);
        }
        for (CloneOption option : categoryRegistry.getAllItems()) {
            option.preferences.removeAll(starredPreferences);
        }
        starredPreferences.clear();
        // The set holds option resource keys, and those are matched against getResourceKey below.
        final Set<String> starred = CloneUtils.getStarredOptions(getPreferences());
        // Only the items getNonLauncherItems returns can get a starred copy.
        for (CloneOption option : categoryRegistry.getNonLauncherItems()) {
            if (starred.contains(option.getResourceKey())) {
                try {
                    // A second, separate row for the same option, made against the same host as
                    // the category rows.
                    final Preference preference = option.createPreference(host);
                    starredPreferences.add(preference);
                    starredCategory.addPreference(preference);
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                }
            }
        }
    }

    /**
     * Refreshes every row after an option changed, since options depend on each other.
     */
    public void onOptionChanged(CloneOption changed) {
        if (categoryRegistry == null) {
            return;
        }
        for (CloneOption option : categoryRegistry.getAllItems()) {
            // The changed option is skipped, and so is any option whose cloneSettings is null. A
            // null argument, as the name dialog passes, refreshes every option.
            if (option != changed && option.cloneSettings != null) {
                option.refresh(false);
            }
        }
        updateTitle();
    }

    /**
     * Marks the title of an option that is new in this version.
     */
    public CharSequence addNewOptionIndicator(CharSequence title) {
        return BitmapUtils.createNewDot(title.toString(), getContext(), R.drawable.ic_new_dot_red);
    }

    // ---- header

    public void addStarButton() {
        if (starButton == null) {
            return;
        }
        starButton.setVisibility(View.VISIBLE);
        updateStarButton();
        starButton.setOnClickListener(v -> {
            final SharedPreferences preferences = getPreferences();
            final Set<String> starred = new HashSet<>(CloneUtils.getStarredPackages(preferences));
            // remove returns false when the package wasn't starred, so one click toggles: starred
            // becomes unstarred and the other way round.
            if (!starred.remove(mPackageName)) {
                starred.add(mPackageName);
            }
            CloneUtils.saveStarredPackages(preferences, starred);
            updateStarButton();
            // The master list is refreshed so its stars match.
            onStarredAppsChanged();
        });
    }

    public void updateStarButton() {
        final boolean starred = CloneUtils.getStarredPackages(getPreferences()).contains(mPackageName);
        // Called only from addStarButton, which has already checked that starButton exists.
        starButton.setImageResource(starred ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp);
    }

    public void onStarredAppsChanged() {
        final FragmentHolder holder = getMasterDetailFragment();
        // The holder's master list is updated only when it is a MyMasterFragment.
        if (holder != null && holder.masterFragment instanceof MyMasterFragment) {
            ((MyMasterFragment) holder.masterFragment).updateData();
        }
    }

    /**
     * Asks for the clone's name. An empty name is refused and the old one kept.
     */
    public boolean showNameDialog() {
        final Context context = getContext();
        final InputDialogBuilder builder = new InputDialogBuilder(context);
        // Starts from the custom name, else from the app label.
        builder.mInitialText = !TextUtils.isEmpty(mCloneSettings.name) ? mCloneSettings.name : mName;
        builder.mListener = (dialog, text) -> {
            // Thanks to the trim, a name made only of spaces counts as empty too.
            if (TextUtils.isEmpty(text.trim())) {
                throw new IllegalArgumentException(context.getString(R.string.error_name_empty));
            }
        };
        builder.setTitle(R.string.clone_name_title);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Stored trimmed; null is passed below so every option refreshes, since the clone name
            // may feed into other options.
            mCloneSettings.name = dialog.toString().trim();
            updateTitle();
            onOptionChanged(null);
        });
        builder.show();
        return true;
    }

    public void showSettingsPopupMenu(View anchor) {
        final ActionMenu popupMenu = new ActionMenu(getContext());
        popupMenu.addSection(R.string.dup_0x7f120360);
        popupMenu.addItem(R.drawable.ic_save_black_24dp, R.string.dup_0x7f120520, this::onSaveSettingsFile);
        popupMenu.addItem(R.drawable.ic_star_black_24dp, R.string.dup_0x7f120534, this::onSetDefaultSettings);
        popupMenu.addSection(0);
        popupMenu.addItem(R.drawable.ic_content_copy_black_24dp, R.string.dup_0x7f1202fc, this::onCopySettings);
        popupMenu.show(anchor);
    }

    /**
     * Writes the settings as a settings file (the form CloneUtils reads back) into the app's
     * external files folder.
     */
    public void onSaveSettingsFile() {
        final Context context = getContext();
        OutputStream out = null;
        try {
            // Falls back to internal storage when external files are not available.
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            // Example: package "a.b" gives the file a.b.settings, and an earlier file of that name
            // is overwritten.
            final File file = new File(dir, mPackageName + ".settings");
            out = new FileOutputStream(file);
            CloneUtils.writeCloneSettings(mCloneSettings, out);
            AppUtils.showToast(context.getString(R.string.settings_file_saved, file.getAbsolutePath()), android.widget.Toast.LENGTH_LONG);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
            // Any failure, from opening the file to writing it, is logged and shown as a toast.
            AppUtils.showToastError("Failed to save the settings file.", e);
        } finally {
            // closeQuietly also copes with a stream that was never opened because an earlier step
            // failed.
            IOUtils.closeQuietly(out);
        }
    }

    public void onSetDefaultSettings() {
        new DefaultSettingsDialog(this).show();
    }

    /**
     * Puts the settings as JSON on the clipboard.
     */
    public void onCopySettings() {
        final Context context = getContext();
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the app name, and its text is the same JSON that the settings are
        // stored as.
        clipboard.setPrimaryClip(ClipData.newPlainText(mName, CloneSettings.newGson().toJson(mCloneSettings)));
        AppUtils.showToastRes(R.string.copied_to_clipboard);
    }

    /**
     * Lists the native library ABIs the APK carries.
     */
    public void showNativeLibrariesDialog() {
        // Without an APK path the set is empty, and the dialog then says no native libraries were
        // found.
        final Set<String> abis = mApkFilePath != null ? CloneUtils.getNativeLibAbis(mApkFilePath) : new HashSet<>();
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.native_libraries_title)
                .setMessage(abis.isEmpty() ? getString(R.string.native_libraries_none) : TextUtils.join("\n", abis))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public File getExpansionFilesDirectory() {
        // A folder named after the package, inside the OBB directory.
        return new File(CloneUtils.getObbDirectory(), mPackageName);
    }

    /**
     * Shows the indicator when the app has expansion (OBB) files.
     */
    public void showExpansionFilesIndicator() {
        if (expansionFilesIndicator == null) {
            return;
        }
        // list() gives null for a missing folder or for one that isn't a directory, and an empty
        // array for an empty folder; all three hide the indicator.
        final String[] files = mPackageName != null ? getExpansionFilesDirectory().list() : null;
        expansionFilesIndicator.setVisibility(files != null && files.length > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Lists the app's expansion files and what the clone does with them.
     */
    public void showExpansionFilesDialog() {
        // File names are added after a blank line only when there are some.
        final String[] files = getExpansionFilesDirectory().list();
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.preserve_expansion_files)
                .setMessage(getString(R.string.preserve_expansion_files_summary) + (files != null && files.length > 0 ? "\n\n" + TextUtils.join("\n", files) : ""))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Stores the settings as a named set (DEFAULT_<package>, DEFAULT or CUSTOM_<name>).
     */
    public void saveDefaultSettings(String key) {
        new CloneSettingsRepository(getContext()).saveCloneSettings(key, mCloneSettings);
        AppUtils.showToastRes(R.string.default_settings_saved);
    }

    /**
     * The dialog choosing where default settings are saved.
     */
    public static class DefaultSettingsDialog extends CloneSettingsDialog {

        public final MyDetailFragment fragment;

        public DefaultSettingsDialog(MyDetailFragment fragment) {
            // Built from the fragment's context and package, so the fragment must be attached and
            // onCreate must have run.
            super(fragment.getContext(), new CloneSettingsRepository(fragment.getContext()), fragment.mPackageName);
            this.fragment = fragment;
        }
    }

    /**
     * The clone number row of this screen.
     */
    public static class DetailCloneNumberItem extends CloneNumberItem {

        /**
         * Takes the individual-settings flag that addPreferences passes in.
         */
        public DetailCloneNumberItem(boolean showShadow) {
            super(showShadow);
        }
    }

    /**
     * What the options are shown in: this fragment, its context, and what the user has bought.
     */
    public static class DetailFragmentRef implements SettingsHost {

        public final MyDetailFragment fragment;
        public final Context context;
        public final PurchaseManager purchaseManager;
        /**
         * Filled on the first getOriginalPackageName call and reused after that.
         */
        public String originalPackageName;

        public DetailFragmentRef(MyDetailFragment fragment, Context context) {
            this.fragment = fragment;
            this.context = context;
            this.purchaseManager = PurchaseManager.getInstance(context);
        }

        public MyDetailFragment getFragment() {
            return fragment;
        }

        public void onOptionChanged(CloneOption option) {
            fragment.onOptionChanged(option);
        }

        /**
         * The package name the clone gets with the current settings.
         */
        @Override
        public String getPackageName() {
            try {
                // Computed on every call from the current settings, so it follows edits to the
                // clone number or name.
                return CloneUtils.resolveClonePackageName(context, fragment.mPackageName, fragment.mCloneSettings);
            } catch (Exception e) {
                // A custom name of the wrong length: the numbered name instead.
                return CloneUtils.generateClonePackageName(fragment.mPackageName, fragment.mCloneSettings.cloneNumber);
            }
        }

        /**
         * The package name of the original app (for a clone, the one it was cloned from).
         */
        public String getOriginalPackageName() {
            // Worked out once per host; with no ApplicationInfo the package's own name is used.
            if (originalPackageName == null) {
                final ApplicationInfo applicationInfo = fragment.getApplicationInfo();
                originalPackageName = applicationInfo != null ? CloneUtils.getOriginalPackageName(applicationInfo) : fragment.mPackageName;
            }
            return originalPackageName;
        }

        @Override
        public Bitmap getBitmap() {
            return fragment.getIconBitmap();
        }

        public boolean isPremium() {
            // Unlike mPremium, this asks the purchase manager on every call.
            return purchaseManager.isPurchasedClass(UnlockFullVersionFeature.class, false);
        }

        public boolean isStandard() {
            return purchaseManager.isPurchasedClass(DonateMediumFeature.class, false);
        }

        public boolean isBasic() {
            return purchaseManager.isPurchasedClass(DonateSmallFeature.class, false);
        }

        public boolean hasSmallDonation() {
            return purchaseManager.isPurchasedClass(DonateSmallFeature.class, false);
        }

        /**
         * Root was confirmed in the settings (install using root).
         */
        public boolean hasRoot() {
            // Reads the "install_using_root" flag from the settings, false when it was never set.
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("install_using_root", false);
        }

        /**
         * The clone's data directory can be opened only by the app store version.
         */
        public boolean canAccessDataDirectory() {
            try {
                return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e);
                return false;
            }
        }

        public boolean canAccessExternalFiles() {
            // Uses the same purchase check as isBasic and hasSmallDonation.
            return hasSmallDonation();
        }
    }
}
