/*
 * Maps each settings category to a title and a list of option classes through three arrays kept
 * index for index: CATEGORY_KEYS[i], CATEGORY_TITLES[i] and CATEGORY_OPTIONS[i] describe category
 * i, so with 13 categories index 12 holds the cloning options. Options are listed by fully
 * qualified name and built one at a time by createOption, which loads each by reflection and gives
 * null for any name it cannot use; callers walking a list must skip those nulls. Adding or
 * removing a category means editing all three arrays at the same position, or titles land on the
 * wrong keys and lengths disagree.
 */
package app.category;

import com.ixletia.appcloner.R;

import app.clone.settings.base.CloneOption;
import app.cloner.icon.LogUtils;

/**
 * Every clone option class of the settings screen, by category, in the order shown. Classes are
 * named, not referenced, so that the screen is built from whichever of them are present: a name
 * whose class cannot be loaded or created is left out (see {@link #createOption(String)}).
 */
public final class OptionCatalog {

    /**
     * Category keys, in the order shown. CategoryRegistry.getNonLauncherItems leaves out
     * "category_launcher_icon".
     */
    public static final String[] CATEGORY_KEYS = {
            "category_launcher_icon",
            "category_display",
            "category_behavior",
            "category_notifications",
            "category_system",
            "category_media",
            "category_privacy",
            "category_networking",
            "category_storage",
            "category_device",
            "category_tv",
            "category_watch",
            "category_cloning",
    };

    /**
     * Titles of the categories, index for index with CATEGORY_KEYS.
     */
    public static final int[] CATEGORY_TITLES = {
            R.string.clone_options_launcher_icon,
            R.string.clone_options_display,
            R.string.clone_options_behavior,
            R.string.clone_options_notifications,
            R.string.clone_options_system,
            R.string.clone_options_media,
            R.string.clone_options_privacy,
            R.string.clone_options_networking,
            R.string.clone_options_storage,
            R.string.clone_options_device,
            R.string.clone_options_tv,
            R.string.clone_options_watch,
            R.string.clone_options_cloning,
    };

    /**
     * Option class names of each category, index for index with CATEGORY_KEYS.
     */
    public static final String[][] CATEGORY_OPTIONS = {
            {
                    "app.settings.items.BadgeItem",
                    "app.settings.items.FlipIconItem",
                    "app.settings.items.IconFilterItem",
                    "app.settings.items.IconRotationPref",
                    "app.settings.items.ReplaceLauncherIconPref",
                    "app.settings.items.RoundIconItem",
            },
            {
                    "app.clone.settings.items.ChangeDefaultFontSetting",
                    "app.clone.settings.items.DarkModeSetting",
                    "app.clone.settings.items.DensityScaleSetting",
                    "app.clone.settings.items.DisableActivityTransitionsSetting",
                    "app.clone.settings.items.DisableHardwareAccelerationSetting",
                    "app.clone.settings.items.FloatingAppSetting",
                    "app.clone.settings.items.LockScreenSetting",
                    "app.clone.settings.items.NestedScrollingSetting",
                    "app.clone.settings.items.PalmRejectionSetting",
                    "app.clone.settings.items.PictureInPictureSetting",
                    "app.clone.settings.items.RotationLockSetting",
                    "app.clone.settings.items.ScreenTextSetting",
                    "app.clone.settings.items.ScreenshotSetting",
                    "app.clone.settings.items.SharingImagesSetting",
                    "app.clone.settings.items.SplashScreenSetting",
                    "app.clone.settings.items.StatusBarColorSetting",
                    "app.clone.settings.items.TextSelectionSetting",
                    "app.clone.settings.items.ToolbarColorSetting",
                    "app.clone.settings.items.WelcomeMessageSetting",
                    "app.clone.settings.items.WideColorGamutSetting",
            },
            {
                    "app.settings.items.behavior.BackAlwaysFinishesPref",
                    "app.settings.items.behavior.BlockedActivitiesPref",
                    "app.settings.items.behavior.BringAppToFrontPref",
                    "app.settings.items.behavior.ConfirmExitPref",
                    "app.settings.items.behavior.DismissableDialogsPref",
                    "app.settings.items.behavior.FingerprintLongTapPref",
                    "app.settings.items.behavior.FingerprintTapPref",
                    "app.settings.items.behavior.FloatingBackButtonPref",
                    "app.settings.items.behavior.LongPressBackPref",
                    "app.settings.items.behavior.PopupBlockerPref",
                    "app.settings.items.behavior.PressBackAgainToExitPref",
                    "app.settings.items.behavior.ShakeActionPref",
                    "app.settings.items.behavior.ShakeSensitivityPref",
                    "app.settings.items.behavior.VolumeDownKeyPref",
                    "app.settings.items.behavior.VolumeUpDownKeyPref",
                    "app.settings.items.behavior.VolumeUpKeyPref",
            },
            {
                    "app.settings.notifications.HeadsUpNotificationSetting",
                    "app.settings.notifications.LocalOnlyNotificationSetting",
                    "app.settings.notifications.NotificationCategoryPreference",
                    "app.settings.notifications.NotificationCategorySetting",
                    "app.settings.notifications.NotificationColorSetting",
                    "app.settings.notifications.NotificationFilterSetting",
                    "app.settings.notifications.NotificationLightsSetting",
                    "app.settings.notifications.NotificationPriorityPreference",
                    "app.settings.notifications.NotificationQuietTimePreference",
                    "app.settings.notifications.NotificationSnoozeTimeoutPreference",
                    "app.settings.notifications.NotificationSoundPreference",
                    "app.settings.notifications.NotificationTextReplacePreference",
                    "app.settings.notifications.NotificationTimeoutPreference",
                    "app.settings.notifications.NotificationVibrationPreference",
                    "app.settings.notifications.NotificationVisibilityPreference",
                    "app.settings.notifications.OngoingNotificationSetting",
                    "app.settings.notifications.RemoveNotificationActionsPreference",
                    "app.settings.notifications.RemoveNotificationIconPreference",
                    "app.settings.notifications.RemoveNotificationPeoplePreference",
                    "app.settings.notifications.ReplaceNotificationIconPreference",
                    "app.settings.notifications.ShowNotificationTimePreference",
                    "app.settings.notifications.SimpleNotificationsPreference",
                    "app.settings.notifications.ToastDurationPreference",
                    "app.settings.notifications.ToastFilterPreference",
                    "app.settings.notifications.ToastPositionPreference",
            },
            {
                    "app.features.system.AllPermissionsSetting",
                    "app.features.system.AutoStartSetting",
                    "app.features.system.BackgroundServicesSetting",
                    "app.features.system.BatteryOptimizationSetting",
                    "app.features.system.DeviceLockFeature",
                    "app.features.system.DisableAppDefaultsFeature",
                    "app.features.system.DocumentLaunchModeFeature",
                    "app.features.system.FakeBatteryFeature",
                    "app.features.system.HeadphoneFeature",
                    "app.features.system.LauncherIconSetting",
                    "app.features.system.LauncherIconShortcutsSetting",
                    "app.features.system.LauncherIconsSetting",
                    "app.features.system.MakeAssistAppFeature",
                    "app.features.system.MakeCameraAppFeature",
                    "app.features.system.MakeHomeAppSetting",
                    "app.features.system.MemoryUsageSetting",
                    "app.features.system.OpenLinksWithSetting",
                    "app.features.system.PenEventSetting",
                    "app.features.system.PersistentAppSetting",
                    "app.features.system.PowerEventSetting",
                    "app.features.system.QuickSettingsTileSetting",
                    "app.features.system.SecretDialerSetting",
                    "app.features.system.UsbFeature",
                    "app.features.system.WakeLockFeature",
                    "app.features.system.WidgetsSetting",
            },
            {
                    "app.features.media.AudioPlaybackCaptureFeature",
                    "app.features.media.DisableCamerasFeature",
                    "app.features.media.DisableChromecastButtonFeature",
                    "app.features.media.DisableHapticFeedbackFeature",
                    "app.features.media.FakeCameraFeature",
                    "app.features.media.HideScreenMirroringFeature",
                    "app.features.media.MuteMicFeature",
                    "app.features.media.MuteOnStartFeature",
                    "app.features.media.MuteTextFeature",
                    "app.features.media.ProjectorScreenFeature",
                    "app.features.media.StartSoundFeature",
                    "app.features.media.VolumeControlIndicatorFeature",
                    "app.features.media.VolumeRockerLockerFeature",
            },
            {
                    "app.cloner.features.AutoRemoveFromRecents",
                    "app.cloner.features.ChangeAndroidId",
                    "app.cloner.features.ChangeBluetoothMac",
                    "app.cloner.features.ChangeImei",
                    "app.cloner.features.ChangeWifiMac",
                    "app.cloner.features.ClipboardRestriction",
                    "app.cloner.features.ClipboardTimeout",
                    "app.cloner.features.DisableAccessibility",
                    "app.cloner.features.DisableAutoFill",
                    "app.cloner.features.DisableCalendarAccess",
                    "app.cloner.features.DisableCallLogSmsAccess",
                    "app.cloner.features.DisableContactsAccess",
                    "app.cloner.features.DisableDeviceAdmin",
                    "app.cloner.features.DisableInAppSearch",
                    "app.cloner.features.DisableLogcatLogging",
                    "app.cloner.features.DisablePermissionPrompts",
                    "app.cloner.features.DisableShareActions",
                    "app.cloner.features.ExcludeFromRecents",
                    "app.cloner.features.ExitAppOnScreenOff",
                    "app.cloner.features.FakeCalculator",
                    "app.cloner.features.FakeDate",
                    "app.cloner.features.FloatingKeyboard",
                    "app.cloner.features.FlushLogcatBufferOnExit",
                    "app.cloner.features.GpsJoystick",
                    "app.cloner.features.HideOtherApps",
                    "app.cloner.features.HidePasswordCharacters",
                    "app.cloner.features.HideRoot",
                    "app.cloner.features.HideSimOperatorInfo",
                    "app.cloner.features.IncognitoKeyboard",
                    "app.cloner.features.IncognitoMode",
                    "app.cloner.features.PasswordProtectApp",
                    "app.cloner.features.PreventScreenshots",
                    "app.cloner.features.RandomizeBuildProps",
                    "app.cloner.features.RemovePermissions",
                    "app.cloner.features.SpoofLocation",
                    "app.cloner.features.StealthMode",
                    "app.cloner.features.StealthModeFingerprint",
                    "app.cloner.features.WebViewSafeBrowsing",
            },
            {
                    "app.settings.networking.AllNetworkingOption",
                    "app.settings.networking.BackgroundNetworkingOption",
                    "app.settings.networking.ClearTextNetworkingOption",
                    "app.settings.networking.HideVpnConnectionOption",
                    "app.settings.networking.HostsBlockerOption",
                    "app.settings.networking.MobileDataOption",
                    "app.settings.networking.NetworkingWithoutVpnOption",
                    "app.settings.networking.SocksProxyOption",
                    "app.settings.networking.TrustAllCertificatesOption",
            },
            {
                    "app.cloner.settings.options.AccessibleDataDirectory",
                    "app.cloner.settings.options.AllowBackup",
                    "app.cloner.settings.options.AppDataExportImport",
                    "app.cloner.settings.options.BundleAppData",
                    "app.cloner.settings.options.BundleFilesDirectories",
                    "app.cloner.settings.options.BundleObb",
                    "app.cloner.settings.options.BundleOriginalApp",
                    "app.cloner.settings.options.ClearCache",
                    "app.cloner.settings.options.DeleteFilesDirectories",
                    "app.cloner.settings.options.DisablePhotoMediaAccess",
                    "app.cloner.settings.options.DisableSpaceManagement",
                    "app.cloner.settings.options.FileAccessMonitor",
                    "app.cloner.settings.options.InstallToSdCard",
                    "app.cloner.settings.options.PreserveExpansionFiles",
                    "app.cloner.settings.options.PromptKeepAppDataOnUninstall",
                    "app.cloner.settings.options.RedirectExternalStorage",
                    "app.cloner.settings.options.SandboxExternalStorage",
            },
            {
                    "app.options.device.AutoPressOption",
                    "app.options.device.AutoRotateOption",
                    "app.options.device.BluetoothOption",
                    "app.options.device.BrightnessOption",
                    "app.options.device.ClipboardOption",
                    "app.options.device.FlashlightOption",
                    "app.options.device.InterruptionFilterOption",
                    "app.options.device.TaskerOption",
                    "app.options.device.WifiOption",
            },
            {
                    "app.options.tv.JoystickPointerOption",
                    "app.options.tv.LeanbackBannerImageOption",
                    "app.options.tv.LeanbackLauncherOption",
                    "app.options.tv.MarkAsGameOption",
                    "app.options.tv.PictureInPictureOption",
                    "app.options.tv.TvVersionOption",
            },
            {
                    "app.options.watch.DisableWatchAppOption",
                    "app.options.watch.MakeWatchAppOption",
            },
            {
                    "app.cloner.setting.AndroidVersionSetting",
                    "app.cloner.setting.BroadcastOnStartSetting",
                    "app.cloner.setting.LargeHeapSetting",
                    "app.cloner.setting.LaunchFromBrowserSetting",
                    "app.cloner.setting.LogcatViewerSetting",
                    "app.cloner.setting.MakeDebuggableSetting",
                    "app.cloner.setting.MakeTestOnlySetting",
                    "app.cloner.setting.MinSdkVersionSetting",
                    "app.cloner.setting.OverrideSharedPreferencesSetting",
                    "app.cloner.setting.ProcessNameSetting",
                    "app.cloner.setting.SharedUserIdSetting",
                    "app.cloner.setting.ShowAppInfoSetting",
                    "app.cloner.setting.ShowTouchesSetting",
                    "app.cloner.setting.SignAsSystemAppSetting",
                    "app.cloner.setting.StethoSupportSetting",
                    "app.cloner.setting.TargetSdkSetting",
                    "app.cloner.setting.VersionCodeSetting",
                    "app.cloner.setting.VersionNameSetting",
                    "app.cloner.settings.toggles.CustomPackageNameSetting",
                    "app.cloner.settings.toggles.DisableRuntimeModdingSetting",
                    "app.cloner.settings.toggles.FacebookLoginSetting",
                    "app.cloner.settings.toggles.GooglePlayServicesWorkaroundSetting",
                    "app.cloner.settings.toggles.HideFromClonedAppsSetting",
                    "app.cloner.settings.toggles.HideGooglePlayServicesSetting",
                    "app.cloner.settings.toggles.IgnoreCrashesSetting",
                    "app.cloner.settings.toggles.IgnoreUpdatesSetting",
                    "app.cloner.settings.toggles.LocalActivitiesSetting",
                    "app.cloner.settings.toggles.LocalBroadcastsSetting",
                    "app.cloner.settings.toggles.MergeOriginalClassesDexSetting",
                    "app.cloner.settings.toggles.NoKillSetting",
                    "app.cloner.settings.toggles.SafeModeSetting",
                    "app.cloner.settings.toggles.SkipNativeLibrariesSetting",
                    "app.cloner.settings.toggles.TwitterLoginSetting",
                    "app.settings.items.CloningModeItem",
            },
    };

    /**
     * Private and empty, so the class is never instantiated; every member is static and nothing
     * has to be set up before createOption is called.
     */
    private OptionCatalog() {
    }

    /**
     * A new instance of the named option class, or null when the class is absent, is no clone
     * option or cannot be created with its no-argument constructor (that failure is logged).
     */
    public static CloneOption createOption(String className) {
        // The try spans loading, the type check and construction, so each call ends in an object
        // or null. A missing or unlinkable class falls into the first catch and returns quietly,
        // and any other Exception is logged and also returns null. Only Errors outside
        // LinkageError, such as running out of memory, leave this method.
        try {
            // Class.forName with one argument uses this class's loader and initializes the class,
            // so its static initializer runs here. If that initializer throws, the
            // ExceptionInInitializerError is a LinkageError and the name is dropped without a log
            // entry, just like an absent class. A misspelt name, e.g.
            // "app.options.tv.TvVersionOptio", likewise ends as a quiet null rather than an error.
            final Class<?> cls = Class.forName(className);
            // Checked before construction so that a loadable class of another type is never
            // instantiated and its constructor never runs; it also guarantees the cast below
            // cannot throw ClassCastException. Such a class comes back as null without logging,
            // the same as a missing one.
            if (!CloneOption.class.isAssignableFrom(cls)) {
                return null;
            }
            // Class.newInstance calls the accessible no-argument constructor. An abstract class,
            // an interface or a class without such a constructor throws InstantiationException or
            // IllegalAccessException. Whatever the constructor itself throws is passed through as
            // is, even a checked exception, and all of these reach the Exception clause below.
            // Every call returns a new object, so two screens built from the catalog share no
            // option instances.
            return (CloneOption) cls.newInstance();
        } catch (ClassNotFoundException | LinkageError e) {
            // Not part of this build.
            return null;
        } catch (Exception e) {
            // Only a class that loaded and is a clone option but could not be constructed gets
            // here. The warning tagged "OptionCatalog" separates such a present but unusable
            // option from one that is merely absent, which leaves no log trace.
            LogUtils.logWarning("OptionCatalog", e);
            // The caller receives the same null as for an absent class and cannot tell the two
            // apart; the option just does not appear in its category.
            return null;
        }
    }
}
