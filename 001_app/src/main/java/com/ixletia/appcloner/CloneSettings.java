/*
 * Plain data holder for one clone's options. Nested enums give the choices, small nested classes
 * give list entries, and the public fields carry values that other code reads and writes directly
 * and that Gson turns into JSON and back. Nothing here checks values or links one field to
 * another. clone and toString both go through a fresh Gson from newGson, so every copy and every
 * printed form uses the same field names as the stored JSON.
 */
package com.ixletia.appcloner;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every option of one clone. Options read and write the public fields directly or look them up by
 * name (CloneSettings.class.getField), so field names are part of the contract, as are the names
 * of the enum constants: the settings travel as Gson JSON inside the clone and in preferences.
 * Field defaults are the "no change" state; Gson keeps them for fields missing from older JSON.
 * For the enums offered in choice dialogs, the first constant is the "no change" one and the
 * constants follow the order of their label arrays.
 */
public class CloneSettings implements Cloneable {

    /**
     * What a key, tap or shake does in the clone. Labels: R.array.action_choices, same order.
     * START_OTHER_APP takes a package name and EXECUTE_TASKER_TASK a task name in the matching
     * ...ActionParam field.
     */
    public enum Action {
        /**
         * NONE is also the start value of every Action field below, so a key, tap or shake does
         * nothing until set.
         */
        NONE,
        GO_BACK,
        GO_HOME,
        EXIT_APP,
        RESTART_APP,
        START_OTHER_APP,
        EXECUTE_TASKER_TASK
    }

    /**
     * Labels: R.array.allow_backup.
     */
    public enum AllowBackup {
        /**
         * Gson matches constants by name; a name that no constant has reads back as null, not as
         * NO_CHANGE.
         */
        NO_CHANGE,
        ENABLE,
        DISABLE
    }

    /**
     * Labels: R.array.audioPlaybackCaptureModeEntries.
     */
    public enum AudioPlaybackCapture {
        NO_CHANGE,
        ALLOW,
        DISALLOW
    }

    /**
     * Labels: R.array.energy_optimization.
     */
    public enum AutoStart {
        NO_CHANGE,
        ENABLE,
        DISABLE
    }

    /**
     * How an identifier (MAC address, IMEI, IMSI) is changed.
     */
    public enum ChangeMode {
        NO_CHANGE,
        CUSTOM,
        HIDE,
        RANDOM
    }

    /**
     * DEFAULT renames the package throughout the APK, so a custom package name must keep the
     * original's length; MANIFEST changes the manifest only. Labels: R.array.dup_0x7f030004.
     */
    public enum CloningMode {
        DEFAULT,
        MANIFEST
    }

    public enum FloatingBackButtonLongPressAction {
        /**
         * NONE is the field default, so a long press does nothing extra until another choice is
         * made.
         */
        NONE,
        HIDE_FOR_SCREEN_TEMPORARILY,
        HIDE_FOR_SCREEN_PERMANENTLY
    }

    public enum FloatingViewSize {
        /**
         * No constant here means no change; the three size fields below all start at MEDIUM.
         */
        SMALL,
        MEDIUM,
        LARGE,
        HUGE
    }

    public enum HorizontalAlignment {
        /**
         * Shared by the joystick and toast placement fields, which start at RIGHT and CENTER
         * respectively.
         */
        LEFT,
        CENTER,
        RIGHT
    }

    public enum VerticalAlignment {
        /**
         * Also shared; both the joystick and the toast fields start at BOTTOM.
         */
        TOP,
        CENTER,
        BOTTOM
    }

    public enum IconEffect {
        NONE,
        SEPIA
    }

    /**
     * The soft input adjust mode of the clone's activities.
     */
    public enum KeyboardAdjust {
        NO_CHANGE,
        RESIZE,
        PAN,
        NOTHING
    }

    /**
     * Labels: R.array.dup_0x7f03000e.
     */
    public enum NotificationPriority {
        NO_CHANGE,
        MIN,
        LOW,
        DEFAULT,
        HIGH,
        MAX
    }

    /**
     * CUSTOM plays the NOTIFICATION_SOUND asset. Labels: R.array.dup_0x7f03000f.
     */
    public enum NotificationSound {
        NO_CHANGE,
        NONE,
        DEFAULT,
        CUSTOM
    }

    /**
     * Labels: R.array.dup_0x7f030010.
     */
    public enum NotificationVibration {
        NO_CHANGE,
        NONE,
        DEFAULT,
        SHORT,
        LONG
    }

    /**
     * Labels: R.array.dup_0x7f030011.
     */
    public enum NotificationVisibility {
        NO_CHANGE,
        PUBLIC,
        PRIVATE,
        SECRET
    }

    /**
     * Labels: R.array.dup_0x7f03000d, same order (indexed by ordinal).
     */
    public enum NotificationLightsPattern {
        NO_CHANGE,
        NONE,
        SHORT,
        LONG,
        BLINK
    }

    /**
     * Labels: R.array.dup_0x7f03000c, same order (indexed by ordinal).
     */
    public enum NotificationLightsColor {
        NO_CHANGE,
        WHITE,
        /**
         * With ordinal indexing, RED (ordinal 2) shows the third entry of its label array;
         * inserting a constant would shift every label after it.
         */
        RED,
        GREEN,
        BLUE,
        YELLOW,
        CYAN,
        MAGENTA
    }

    /**
     * Labels: R.array.rotationLockNames.
     */
    public enum RotationLock {
        /**
         * NONE is the default of rotationLock and stands first, in the place the other choice
         * enums give to NO_CHANGE.
         */
        NONE,
        AUTO,
        PORTRAIT,
        LANDSCAPE
    }

    /**
     * Labels: R.array.dup_0x7f030013.
     */
    public enum ShakeSensitivity {
        /**
         * Has no no-change constant; shakeSensitivity starts at MEDIUM.
         */
        LOW,
        MEDIUM,
        HIGH
    }

    /**
     * What an event (power, headphones, pen) does: nothing, start the app or exit it.
     */
    public enum StartExitAction {
        /**
         * Every event field using this enum (power, headphones, pen) starts at NONE.
         */
        NONE,
        START_APP,
        EXIT_APP
    }

    public enum TimeUnit {
        /**
         * clearCacheWhenNotUsedTimeUnit uses it and starts at DAYS.
         */
        HOURS,
        DAYS
    }

    /**
     * Labels: R.array.dup_0x7f030016.
     */
    public enum ToastDuration {
        NO_CHANGE,
        SHORT,
        LONG
    }

    public enum VolumeControlIndicator {
        /**
         * NO_CHANGE is the field default; volumeControlIndicatorStep, starting at 1, is a separate
         * field.
         */
        NO_CHANGE,
        HIDE,
        TOAST,
        BAR_TOP,
        BAR_BOTTOM
    }

    /**
     * Labels: R.array.volumeRockerLockerEntries.
     */
    public enum VolumeRockerLocker {
        NO_CHANGE,
        LOCK
    }

    public enum WelcomeMessageMode {
        /**
         * DIALOG is the start value of welcomeMessageMode, although welcomeMessageHtml is null
         * until set.
         */
        DIALOG,
        TOAST,
        NOTIFICATION
    }

    /**
     * Notification light pattern and color; edited in place.
     */
    public static class NotificationLights {
        /**
         * A new NotificationLights starts with both values at NO_CHANGE, and Gson keeps them when
         * the JSON object lacks a key, since the class has the implicit no-argument constructor.
         */
        public NotificationLightsPattern notificationLightsPattern = NotificationLightsPattern.NO_CHANGE;
        public NotificationLightsColor notificationLightsColor = NotificationLightsColor.NO_CHANGE;
    }

    /**
     * A notification category made of comma-separated keywords. Serializable because the editor
     * works on SerializationUtils copies; toString is the label the editor's list shows.
     */
    public static class Category implements Serializable {
        /**
         * A fixed serialVersionUID keeps the Java-serialized form readable across builds as long
         * as the fields stay compatible; Gson skips this static field.
         */
        private static final long serialVersionUID = 1L;

        public String name;
        public String keywords;
        /**
         * Defaults to true; as with NotificationLights, the implicit constructor means Gson keeps
         * true when the key is absent.
         */
        public boolean ignoreCase = true;

        @NonNull
        @Override
        public String toString() {
            // String.valueOf turns a null name into the text "null", so an unnamed category still
            // shows a label instead of throwing.
            return String.valueOf(name);
        }
    }

    /**
     * Presses the button labelled buttonLabel, when screenText (if any) shows on screen.
     */
    public static class AutoPressButton {
        public String buttonLabel;
        public String screenText;
        public boolean pressOnceOnly;
    }

    public static class NotificationTextReplacement {
        public String replace;
        public String with;
        public boolean ignoreCase;
        public boolean replaceInTitle;
        public boolean replaceInContent;
        public boolean replaceInMessages;
        public boolean replaceInActions;

        /**
         * With no no-argument constructor, Gson builds these entries without calling this one, so
         * fields missing from the JSON stay null or false.
         */
        public NotificationTextReplacement(String replace, String with, boolean ignoreCase, boolean replaceInTitle,
                                           boolean replaceInContent, boolean replaceInMessages, boolean replaceInActions) {
            this.replace = replace;
            this.with = with;
            this.ignoreCase = ignoreCase;
            this.replaceInTitle = replaceInTitle;
            this.replaceInContent = replaceInContent;
            this.replaceInMessages = replaceInMessages;
            this.replaceInActions = replaceInActions;
        }
    }

    public static class ScreenTextReplacement {
        public String replace;
        public String with;
        public boolean ignoreCase;
        public boolean regExp;

        /**
         * As with NotificationTextReplacement, Gson bypasses this constructor when reading.
         */
        public ScreenTextReplacement(String replace, String with, boolean ignoreCase, boolean regExp) {
            this.replace = replace;
            this.with = with;
            this.ignoreCase = ignoreCase;
            this.regExp = regExp;
        }
    }

    /**
     * Changes the views found by search (text, class or identifier); parent picks the ancestor
     * that is changed instead, 0 being the view itself.
     */
    public static class ViewModification {

        /**
         * Stored by constant name like the other enums, inside each entry of the viewModifications
         * list.
         */
        public enum SearchBy {
            VIEW_TEXT,
            VIEW_IDENTIFIER,
            VIEW_CLASS
        }

        public enum Modification {
            SHOW,
            HIDE,
            HIGHLIGHT,
            ENABLE,
            DISABLE
        }

        public String search;
        public boolean regExp;
        public SearchBy searchBy;
        public Modification modification;
        public int highlightColor;
        public int parent;

        /**
         * Gson also bypasses this constructor, so a missing parent reads as 0 (the view itself)
         * and a missing highlightColor as 0.
         */
        public ViewModification(String search, boolean regExp, SearchBy searchBy, Modification modification, int highlightColor, int parent) {
            this.search = search;
            this.regExp = regExp;
            this.searchBy = searchBy;
            this.modification = modification;
            this.highlightColor = highlightColor;
            this.parent = parent;
        }
    }

    /**
     * The fields are in alphabetical order; Gson matches JSON keys by field name, so the order has
     * no effect on stored settings.
     */
    public boolean accessibleDataDirectory;
    public boolean activitiesMonitor;
    /**
     * Collection fields start empty rather than null, so code can add to them directly; an
     * explicit null in the JSON still sets them to null.
     */
    public Map<String, String> addLauncherIcons = new HashMap<>();
    public AllowBackup allowBackup = AllowBackup.NO_CHANGE;
    public boolean allowDarkMode;
    public boolean allowNotificationsWhenRunning;
    public boolean allowScreenshots;
    public boolean allowSharingImages;
    public boolean allowTextSelection;
    /**
     * The Build.VERSION overrides are all Strings, even the numeric SDK ones, so null means not
     * overridden and no number is parsed here.
     */
    public String androidVersionBaseOs;
    public String androidVersionCodename;
    public String androidVersionIncremental;
    public String androidVersionPreviewSdkInt;
    public String androidVersionRelease;
    public String androidVersionSdk;
    public String androidVersionSdkInt;
    public String androidVersionSecurityPatch;
    public boolean appDataExportImport;
    public String appPassword;
    public boolean appPasswordAskOnlyOnce;
    public boolean appPasswordStealthMode;
    public AudioPlaybackCapture audioPlaybackCapture = AudioPlaybackCapture.NO_CHANGE;
    public boolean autoIncognitoMode;
    public List<AutoPressButton> autoPressButtons = new ArrayList<>();
    public boolean autoRemoveFromRecents;
    /**
     * Boxed Booleans such as this one have three states, with null as no change, where a primitive
     * boolean can only be off or on.
     */
    public Boolean autoRotate;
    public AutoStart autoStart = AutoStart.NO_CHANGE;
    public boolean backAlwaysFinishes;
    public String badge;
    public boolean batchAppendCloneNumber;
    public boolean batchChangeIconHue;
    public boolean batchSetBadge;
    public List<String> blockActivitiesNames = new ArrayList<>();
    public boolean blockAllNotifications;
    public boolean blockAllToasts;
    public boolean blockByDefault;
    public Boolean bluetoothState;
    public boolean bringAppToFrontNotification;
    public boolean bundleAppData;
    public List<String> bundleFilesDirectories = new ArrayList<>();
    public boolean bundleObb;
    public boolean bundleOriginalApp;
    public boolean changeAndroidId;
    public int changeAndroidIdSeed;
    public ChangeMode changeBluetoothMacAddress = ChangeMode.NO_CHANGE;
    public boolean changeDefaultFont;
    public ChangeMode changeImei = ChangeMode.NO_CHANGE;
    public ChangeMode changeImsi = ChangeMode.NO_CHANGE;
    public ChangeMode changeWifiMacAddress = ChangeMode.NO_CHANGE;
    public boolean changeWifiMacAddressRandomizeClone;
    public boolean clearCacheOnExit;
    public boolean clearCacheWhenNotUsed;
    /**
     * Together with the value below, this gives the idle period: the defaults, DAYS and 7, mean
     * seven days.
     */
    public TimeUnit clearCacheWhenNotUsedTimeUnit = TimeUnit.DAYS;
    public int clearCacheWhenNotUsedValue = 7;
    public boolean clipboardTimeout;
    public int cloneNumber = 1;
    public CloningMode cloningMode = CloningMode.DEFAULT;
    public boolean confirmExit;
    public String customAndroidId;
    public String customBluetoothMacAddress;
    public String customCertificate;
    public String customImei;
    public String customImsi;
    public String customPackageName;
    /**
     * A List keeps order and duplicates, unlike removePermissions, which is a HashSet.
     */
    public List<String> customPermissions = new ArrayList<>();
    public String customWifiMacAddress;
    public boolean debugUtils;
    /**
     * Each CloneSettings gets its own NotificationLights object, and clone gives the copy a
     * separate one, so editing it in place affects only this instance.
     */
    public NotificationLights defaultNotificationLights = new NotificationLights();
    public List<String> deleteFilesDirectoriesOnExit = new ArrayList<>();
    /**
     * 1.0f is a neutral factor: multiplying a density by it leaves the density as it was.
     */
    public float densityDpiScale = 1.0f;
    /**
     * A HashSet keeps no order and merges duplicates, so an array in the JSON may come back in
     * another order.
     */
    public Set<String> deviceLockDeviceIdentifiers = new HashSet<>();
    public boolean disableAccessibilityServices;
    public boolean disableActivityTransitions;
    public boolean disableAllNetworking;
    public int disableAllNetworkingDisableDelay;
    public int disableAllNetworkingEnableDelay;
    public boolean disableAppDefaults;
    public boolean disableAutoFill;
    public boolean disableBackgroundNetworking;
    public boolean disableCalendarAccess;
    public boolean disableCallLogSmsAccess;
    public boolean disableCameras;
    public boolean disableChromecastButton;
    public boolean disableClearTextNetworking;
    public boolean disableClipboardReadAccess;
    public boolean disableClipboardWriteAccess;
    public boolean disableConnectivityChangeEvents;
    public boolean disableContactsAccess;
    public boolean disableDeviceAdmin;
    public boolean disableHapticFeedback;
    public boolean disableHardwareAcceleration;
    public boolean disableInAppSearch;
    public boolean disableLogcatLogging;
    public boolean disableMobileData;
    public boolean disableNestedScrolling;
    public boolean disableNetworkingWithoutVpn;
    public boolean disableNewPictureVideoEvents;
    public boolean disablePermissionPrompts;
    public boolean disablePhotoMediaAccess;
    public boolean disableRuntimeModdingOptions;
    public boolean disableShareActions;
    public boolean disableSpaceManagement;
    public boolean disableUsbAccessoryModeEvents;
    public boolean disableUsbHostModeEvents;
    public boolean disableWakeLocks;
    public boolean disableWatchApp;
    public boolean disableWidgets;
    /**
     * Boxed, so null leaves dialogs as they are.
     */
    public Boolean dismissableDialogs;
    public boolean documentLaunchMode;
    public boolean enableBatchCloning;
    public boolean enableTvVersion;
    public boolean excludeFromRecents;
    public boolean exitAppOnScreenOff;
    public int exitAppOnScreenOffDelaySeconds;
    public String externalStorageEncapsulationName;
    /**
     * The two login behaviours (this one and twitterLoginBehavior) are free Strings rather than
     * enums, defaulting to the text "DEFAULT"; any other value is stored as given.
     */
    public String facebookLoginBehavior = "DEFAULT";
    public boolean fakeBatteryHidePowerSaving;
    public int fakeBatteryLevel;
    public boolean fakeCalculator;
    public String fakeCalculatorCode;
    public boolean fakeCamera;
    public int fakeDateDay;
    public int fakeDateMonth;
    public int fakeDateYear;
    public boolean fileAccessMonitor;
    public Action fingerprintLongTapAction = Action.NONE;
    public String fingerprintLongTapActionParam;
    public Action fingerprintTapAction = Action.NONE;
    public String fingerprintTapActionParam;
    public boolean flashlightWhileAppOpen;
    public boolean flipIcon;
    public boolean flipIconVertically;
    public boolean floatingApp;
    public boolean floatingAppLowerTargetSdk;
    /**
     * Opacity floats, here and for the back button, joystick and pointer, start at 1.0f, fully
     * opaque.
     */
    public float floatingAppOpacity = 1.0f;
    public boolean floatingBackButton;
    /**
     * Color ints are ARGB; 0xFF000000 is opaque black, the start value of every color int field in
     * this class that has one.
     */
    public int floatingBackButtonColor = 0xFF000000;
    public boolean floatingBackButtonDoubleBackTap;
    public FloatingBackButtonLongPressAction floatingBackButtonLongPressAction = FloatingBackButtonLongPressAction.NONE;
    public float floatingBackButtonOpacity = 1.0f;
    public boolean floatingBackButtonPositionPerScreen;
    public FloatingViewSize floatingBackButtonSize = FloatingViewSize.MEDIUM;
    public boolean flushLogcatBufferOnExit;
    public boolean forceRotationLockUsingOverlay;
    public boolean freeFormWindow;
    public int fromCloneNumber = 1;
    public boolean googlePlayServicesWorkaround;
    public boolean gpsJoystick;
    public int gpsJoystickColor = 0xFF000000;
    public HorizontalAlignment gpsJoystickHorizontalAlignment = HorizontalAlignment.RIGHT;
    public int gpsJoystickMaxSpeed = 20;
    public float gpsJoystickOpacity = 1.0f;
    public FloatingViewSize gpsJoystickSize = FloatingViewSize.MEDIUM;
    public VerticalAlignment gpsJoystickVerticalAlignment = VerticalAlignment.BOTTOM;
    public StartExitAction headphonesPluggedEventAction = StartExitAction.NONE;
    public StartExitAction headphonesUnpluggedEventAction = StartExitAction.NONE;
    public boolean headsUpNotifications;
    public boolean hideFromClonedApps;
    public boolean hideGooglePlayServices;
    public Set<String> hideOtherApps = new HashSet<>();
    public boolean hidePasswordCharacters;
    public boolean hideRoot;
    public boolean hideScreenMirroring;
    public boolean hideSimOperatorInfo;
    public boolean hideVpnConnection;
    public boolean hideWifiInfo;
    public boolean hostsBlocker;
    public boolean hostsBlockerAllowAllOtherHosts;
    public IconEffect iconEffect = IconEffect.NONE;
    public int iconHue = 180;
    public float iconLightness = 0.0f;
    public int iconRotation = 180;
    public float iconSaturation = 0.0f;
    public boolean ignoreCrashes;
    public boolean ignoreCrashesShowCrashMessages;
    public boolean ignoreUpdates;
    public boolean immersiveMode;
    public boolean immersiveModeIgnoreNotch;
    public String inAppFloatingKeyboard;
    public boolean incognitoKeyboard;
    public boolean incognitoMode;
    public boolean installToSdCard;
    /**
     * Integer fields such as this one and the three color overrides below use null for no change,
     * since any int, including 0, may be a real value.
     */
    public Integer interruptionFilter;
    public boolean joystickPointer;
    public int joystickPointerColor = 0xFF000000;
    public float joystickPointerOpacity = 1.0f;
    public boolean joystickPointerShowInitially;
    public FloatingViewSize joystickPointerSize = FloatingViewSize.MEDIUM;
    public KeyboardAdjust keyboardAdjust = KeyboardAdjust.NO_CHANGE;
    public boolean largeHeapSupport;
    public String launchFromBrowserScheme;
    public boolean launchQuickSettingsTile;
    public boolean leanbackBannerImage;
    public boolean leanbackLauncherSupport;
    public boolean localActivities;
    public boolean localBroadcastsServices;
    public boolean localOnlyNotifications;
    public boolean logcatViewer;
    public Action longPressBackAction = Action.NONE;
    public String longPressBackActionParam;
    public boolean lowMemoryMode;
    public boolean makeAssistApp;
    public boolean makeCameraApp;
    public boolean makeDebuggable;
    public boolean makeHomeApp;
    public boolean makeTestOnly;
    public boolean makeWatchApp;
    public boolean markAsGame;
    public boolean mergeOriginalClassesDex;
    /**
     * 0 is the start value of minSdkVersion, targetSdkVersion and versionCode, the no-change state
     * under the class rule.
     */
    public int minSdkVersion;
    public String muteForTextOnScreen;
    public boolean muteMic;
    public boolean muteOnStart;
    public String name;
    public boolean noBackgroundServices;
    public boolean noKill;
    public boolean noOngoingNotifications;
    public List<Category> notificationCategories = new ArrayList<>();
    public Integer notificationColor;
    public boolean notificationColorUseStatusBarColor;
    public String notificationFilter;
    public NotificationPriority notificationPriority = NotificationPriority.NO_CHANGE;
    public boolean notificationQuietTime;
    /**
     * Clock times are kept as "HH:mm" text; the default window runs from 22:00 to 07:00, so its
     * end lies before its start and the period spans midnight.
     */
    public String notificationQuietTimeEnd = "07:00";
    public String notificationQuietTimeStart = "22:00";
    public int notificationSnoozeTimeout;
    public NotificationSound notificationSound = NotificationSound.NO_CHANGE;
    public List<NotificationTextReplacement> notificationTextReplacements = new ArrayList<>();
    public int notificationTimeout;
    public boolean notificationTintStatusBarIcon;
    public NotificationVibration notificationVibration = NotificationVibration.NO_CHANGE;
    public NotificationVisibility notificationVisibility = NotificationVisibility.NO_CHANGE;
    public String openLinksWith;
    /**
     * Map entries become a JSON object keyed by the map key.
     */
    public Map<String, String> overrideSharedPreferences = new HashMap<>();
    public int palmRejectionWidthPercentage;
    public boolean passwordProtectApp;
    public StartExitAction penButtonPressedEventAction = StartExitAction.NONE;
    public StartExitAction penDetachedEventAction = StartExitAction.NONE;
    public StartExitAction penInsertedEventAction = StartExitAction.NONE;
    public boolean persistentApp;
    public boolean persistentAppAccessibilityService;
    public boolean persistentClipboard;
    public int pictureInPictureKeyCode;
    public boolean pictureInPictureLongPress;
    public boolean pictureInPictureNotification;
    public boolean pictureInPictureSupport;
    public boolean popupBlocker;
    public StartExitAction powerConnectedEventAction = StartExitAction.NONE;
    public StartExitAction powerDisconnectedEventAction = StartExitAction.NONE;
    public boolean powerEventsDockUndockEvents;
    public boolean preserveExpansionFiles;
    public boolean pressBackAgainToExit;
    public boolean preventImmersiveMode;
    public boolean preventScreenshots;
    public boolean privateClipboard;
    public String processName;
    public boolean promptKeepAppDataOnUninstall;
    public boolean randomAndroidId;
    public boolean randomizeBuildProps;
    public boolean redirectExternalStorage;
    public boolean removeLauncherIcon;
    public boolean removeLauncherIconShortcuts;
    public boolean removeNotificationActions;
    public boolean removeNotificationIcon;
    public boolean removeNotificationPeople;
    /**
     * A set, so removing the same permission twice stores it once.
     */
    public Set<String> removePermissions = new HashSet<>();
    public boolean replaceLauncherIcon;
    public boolean replaceNotificationIcon;
    public boolean requestAllPermissions;
    public boolean requestIgnoreBatteryOptimizations;
    public boolean restoreAppDataOnEveryStart;
    public boolean restoreBluetoothStateOnExit;
    public boolean restoreBrightnessOnExit;
    public boolean restoreInterruptionFilterOnExit;
    public boolean restoreWifiStateOnExit;
    public RotationLock rotationLock = RotationLock.NONE;
    public boolean roundIconSupport;
    public boolean safeMode;
    public boolean sandboxExternalStorage;
    public List<ScreenTextReplacement> screenTextReplacements = new ArrayList<>();
    public String secretDialerCode;
    public String sendBroadcastOnStart;
    /**
     * A Float, where null means no brightness is set on start.
     */
    public Float setBrightnessOnStart;
    public String setClipboardDataOnStart;
    public Action shakeAction = Action.NONE;
    public String shakeActionParam;
    public ShakeSensitivity shakeSensitivity = ShakeSensitivity.MEDIUM;
    public String sharedUserId;
    public boolean showAppInfoNotification;
    public boolean showNotificationTime;
    public boolean showOnLockScreen;
    public boolean showOnSecondaryDisplay;
    public List<String> showOnSecondaryDisplayActivitiesNames = new ArrayList<>();
    public boolean showTouches;
    public boolean signAsSystemApp;
    public boolean simpleNotifications;
    public String singleNotificationCategory;
    public boolean skipNativeLibraries;
    public boolean socksProxy;
    public String socksProxyHost;
    public String socksProxyPassword;
    /**
     * 1080 is the usual SOCKS port; the host, username and password start as null.
     */
    public int socksProxyPort = 1080;
    public String socksProxyUsername;
    public boolean splashScreen;
    public int splashScreenBackgroundColor = 0xFF000000;
    public int splashScreenDuration = 2;
    public float splashScreenMargin = 0.0f;
    public int spoofLocationInterval = 10;
    /**
     * Both coordinates are boxed Doubles, null until set, so 0.0, a real position, stays distinct
     * from no value.
     */
    public Double spoofLocationLatitude;
    public Double spoofLocationLongitude;
    public boolean startSound;
    public Integer statusBarColor;
    public boolean stealthMode;
    public boolean stealthModeUseFingerprint;
    public boolean stethoSupport;
    public int targetSdkVersion;
    public String taskerStartTaskName;
    public String taskerStopTaskName;
    /**
     * Ends the batch range that starts at fromCloneNumber: 1 and 10 by default.
     */
    public int toCloneNumber = 10;
    public ToastDuration toastDuration = ToastDuration.NO_CHANGE;
    public String toastFilter;
    public HorizontalAlignment toastHorizontalAlignment = HorizontalAlignment.CENTER;
    public boolean toastPosition;
    public VerticalAlignment toastVerticalAlignment = VerticalAlignment.BOTTOM;
    public Integer toolbarColor;
    public boolean toolbarColorUseStatusBarColor;
    public boolean transparentNavigationBar;
    public boolean trustAllCertificates;
    public String twitterLoginBehavior = "DEFAULT";
    public int versionCode;
    public String versionName;
    public List<ViewModification> viewModifications = new ArrayList<>();
    public VolumeControlIndicator volumeControlIndicator = VolumeControlIndicator.NO_CHANGE;
    public int volumeControlIndicatorStep = 1;
    public Action volumeDownKeyAction = Action.NONE;
    public String volumeDownKeyActionParam;
    public VolumeRockerLocker volumeRockerLocker = VolumeRockerLocker.NO_CHANGE;
    public Action volumeUpDownKeyAction = Action.NONE;
    public String volumeUpDownKeyActionParam;
    public Action volumeUpKeyAction = Action.NONE;
    public String volumeUpKeyActionParam;
    public boolean waitForDebugger;
    /**
     * Boxed like wifiState: null leaves the setting unchanged.
     */
    public Boolean webViewSafeBrowsing;
    public int welcomeMessageDelay;
    public String welcomeMessageHtml;
    public WelcomeMessageMode welcomeMessageMode = WelcomeMessageMode.DIALOG;
    public boolean wideColorGamut;
    /**
     * Has the same three states as the Wi-Fi dialog's WifiState.wifiState: null leaves Wi-Fi
     * alone, TRUE turns it on, FALSE turns it off.
     */
    public Boolean wifiState;

    /**
     * A GsonBuilder with no options, so null fields are left out of the JSON and static fields are
     * skipped; every caller gets a new Gson.
     */
    public static Gson newGson() {
        return new GsonBuilder().create();
    }

    /**
     * A deep copy (through JSON), so lists, maps and nested objects of the copy can be changed
     * without touching this one.
     */
    @Override
    public Object clone() {
        // Object.clone is not used, even though the class is Cloneable; Gson fills a new object
        // from this one's JSON. A collection set to null here therefore comes back as a new empty
        // one in the copy, because the null is left out of the JSON and the copy keeps its field
        // default.
        final Gson gson = newGson();
        return gson.fromJson(gson.toJson(this), CloneSettings.class);
    }

    @NonNull
    @Override
    public String toString() {
        // The result is the same JSON that clone parses, with null fields left out.
        return newGson().toJson(this);
    }
}
