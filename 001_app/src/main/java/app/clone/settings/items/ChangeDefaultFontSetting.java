/*
 * Toggle that replaces a clone's default font with a picked TTF or OTF file. Turning it on does
 * not set the flag here: it shows an info dialog whose button registers a FontPickResultListener
 * with the main activity and opens a file picker, and that listener sets the flag only after a
 * valid font is stored. Turning it off deletes the stored font asset and then runs the base toggle
 * handling.
 */
package app.clone.settings.items;

import app.clone.asset.AssetProvider;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;
import app.cloner.icon.FilePickerUtils;
import app.settings.DontAskAgainDialog;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;

@FeatureFlag
@ClonerSetting
public class ChangeDefaultFontSetting extends ToggleOption {

    // request code derived from the class hash, limited to 16 bits
    public static final int fontRequestCode = ChangeDefaultFontSetting.class.hashCode() & 0xFFFF;

    /**
     * The 0 sits where other toggles pass an info string resource.
     */
    public ChangeDefaultFontSetting() {
        super(R.drawable.ic_font_download_black_24dp, R.string.change_default_font, 0, "changeDefaultFont");
    }

    @Override
    public void activate() {
        // While off, the flag stays false on this path, so cancelling the picker or picking a bad
        // file leaves the toggle off.
        if (!cloneSettings.changeDefaultFont) {
            new DontAskAgainDialog(context, "change_default_font_info", R.string.dont_show_again)
                    .setTitle(R.string.change_default_font)
                    .setMessage(R.string.change_default_font_info)
                    .setPositiveButton(R.string.select_file, (dialog, which) -> {
                        MainActivity activity = MainActivity.getInstance();
                        // The listener is added before the picker starts so it is in place when
                        // the result arrives, and it removes itself on the first result it
                        // receives.
                        activity.addListener(new FontPickResultListener(this, activity));
                        FilePickerUtils.pickFiles(activity, fontRequestCode, R.string.change_default_font, "ttf", "otf");
                    })
                    .show();
            return;
        }
        ((MyDetailFragment.DetailFragmentRef) host).getFragment().getAssetProvider().deleteAsset(AssetProvider.Asset.FONT);
        super.activate();
    }

}
