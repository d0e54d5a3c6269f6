/*
 * Replaces the clone's notification icon with a picked image. The on state is the
 * replaceNotificationIcon setting. While off, activating opens an icon-picker menu. The setting
 * turns on only when the picker saves an icon, which also clears removeNotificationIcon. While on,
 * activating runs the base toggle handling and then deletes the saved icon asset.
 */
package app.settings.notifications;

import app.clone.asset.AssetProvider;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;
import app.cloner.icon.IconPickerBase;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;
import com.ixletia.appcloner.fragment.MyDetailFragment;

@Advanced
@SinceVersion("1.4.15")
@FeatureFlag
@ClonerSetting
public class ReplaceNotificationIconPreference extends ToggleOption {
    /**
     * The class hash is kept to its low 16 bits, from 0 to 65535. For example, 0xABCD1234 gives
     * 0x1234. It tags this option's picker requests.
     */
    public static final int tag = ReplaceNotificationIconPreference.class.hashCode() & 0xffff;
    /**
     * The picker writes to the NOTIFICATION_ICON asset. It takes the fragment and package from
     * this option's fragment and host, and the two overrides below hide its apps and icon-pack
     * sources.
     */
    public final IconPickerBase replaceIconOption = new IconPickerBase(R.string.dup_0x7f12042d, tag, AssetProvider.Asset.NOTIFICATION_ICON) {

        @Override
        public MyDetailFragment getFragment() {
            return (MyDetailFragment) ReplaceNotificationIconPreference.this.fragment;
        }

        @Override
        public String getAppPackage() {
            return ((DetailFragmentRef) ReplaceNotificationIconPreference.this.host).getFragment().mPackageName;
        }

        @Override
        public boolean hasAppsOption() {
            return false;
        }

        @Override
        public boolean hasIconPackOption() {
            return false;
        }

        @Override
        public void onIconSaved() {
            // Mirrors the rule in RemoveNotificationIconPreference: the two icon settings are
            // never both on, so saving a replacement clears removal.
            cloneSettings.replaceNotificationIcon = true;
            cloneSettings.removeNotificationIcon = false;
            notifyOptionsChanged();
        }
    };

    public ReplaceNotificationIconPreference() {
        super(R.drawable.ic_folder_image_black_24dp,
                R.string.dup_0x7f12042d,
                0,
                "replaceNotificationIcon");
    }

    @Override
    public void activate() {
        // While off, the menu is anchored on the view the user tapped, and the toggle is left
        // alone, because onIconSaved sets it.
        if (!cloneSettings.replaceNotificationIcon) {
            replaceIconOption.showMenu(((DetailFragmentRef) host).getFragment().mClickedPreferenceView);
        } else {
            // While on, the base handling runs first and then the stored icon file is deleted, so
            // no stale asset is left behind.
            super.activate();
            replaceIconOption.getFragment().getAssetProvider().deleteAsset(replaceIconOption.outputTarget);
        }
    }
}
