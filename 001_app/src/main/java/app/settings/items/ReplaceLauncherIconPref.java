/*
 * Toggle for replacing the clone's launcher icon with a custom image. While the option is off,
 * tapping it opens an icon picker anchored to the tapped preference row, and the flag turns on
 * only once an icon has been saved. While it is on, tapping switches it off through the parent
 * toggle and then deletes the stored icon asset.
 */
package app.settings.items;

import app.clone.asset.AssetProvider;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SettingsHost;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;
import app.cloner.icon.IconPickerBase;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

@SinceVersion("1.4.14")
@ClonerSetting
public class ReplaceLauncherIconPref extends ToggleOption {

    // Request code derived from the class hash
    public static final int classId = ReplaceLauncherIconPref.class.hashCode() & 0xFFFF;
    /**
     * The picker stores its result as an ICON asset, and its callbacks reach back into the owning
     * option through the static accessors below.
     */
    public final IconPickerBase dialogAction = new IconPickerBase(R.string.dup_0x7f1204fc, classId, AssetProvider.Asset.ICON) {
        @Override
        public MyDetailFragment getFragment() {
            return ReplaceLauncherIconPref.getFragment(ReplaceLauncherIconPref.this);
        }

        @Override
        public String getAppPackage() {
            // The package name of the app being configured comes from the host's detail fragment.
            return ((MyDetailFragment.DetailFragmentRef) ReplaceLauncherIconPref.getHost(ReplaceLauncherIconPref.this)).fragment.mPackageName;
        }

        @Override
        public void onIconSaved() {
            // The flag is set only after a successful save, so dismissing the picker leaves the
            // option off.
            ReplaceLauncherIconPref.getSettings(ReplaceLauncherIconPref.this).replaceLauncherIcon = true;
            ReplaceLauncherIconPref.this.notifyOptionsChanged();
        }
    };

    public ReplaceLauncherIconPref() {
        super(R.drawable.ic_photo_black_24dp, R.string.dup_0x7f1204fc, 0, "replaceLauncherIcon");
    }

    /**
     * This static accessor and the two that follow give the anonymous picker access to the owning
     * option's fragment, host and settings.
     */
    public static MyDetailFragment getFragment(ReplaceLauncherIconPref pref) {
        return (MyDetailFragment) pref.fragment;
    }

    public static SettingsHost getHost(ReplaceLauncherIconPref pref) {
        return (SettingsHost) pref.host;
    }

    public static CloneSettings getSettings(ReplaceLauncherIconPref pref) {
        return pref.cloneSettings;
    }

    @Override
    public void activate() {
        if (!cloneSettings.replaceLauncherIcon) dialogAction.showMenu(((MyDetailFragment.DetailFragmentRef) host).fragment.mClickedPreferenceView);
        else {
            super.activate();
            // The asset at the picker's output target is deleted after the toggle is switched off,
            // so the custom icon does not outlive the setting.
            dialogAction.getFragment().getAssetProvider().deleteAsset(dialogAction.outputTarget);
        }
    }
}
