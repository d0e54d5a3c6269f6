/*
 * Defines a toggle that plays a chosen sound when the clone starts. Turning it on opens a file
 * picker for mp3 or ogg files and registers a one-shot result listener. That listener copies the
 * picked file into the START_SOUND asset and only then sets startSound. Turning it off deletes the
 * asset and lets the base toggle clear the flag.
 */
package app.features.media;

import app.clone.settings.base.ToggleOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;
import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.core.util.UiUtils;
import app.clone.asset.AssetProvider;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

import app.clone.settings.base.SinceVersion;

@ClonerSetting
@FeatureFlag
@SinceVersion("1.5.30")
public class StartSoundFeature extends ToggleOption {
    // Activity request code derived from this class, kept within 16 bits
    public static final int requestCode = StartSoundFeature.class.hashCode() & 0xFFFF;

    public StartSoundFeature() {
        super(R.drawable.ic_play_black, R.string.start_sound, 0, "startSound");
    }

    @Override
    public void activate() {
        if (!cloneSettings.startSound) {
            // The activity instance is captured so the listener can remove itself and show
            // snackbars on it.
            MainActivity activity = MainActivity.getInstance();
            // The listener must be added before pickFiles is called so it is in place when the
            // result arrives.
            activity.addListener(new PreferenceManager.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Unregisters on the first result it receives, whichever request that result
                    // answers.
                    activity.removeListener(this);
                    // The parameter requestCode shadows the field, so the field is named through
                    // the class.
                    if (requestCode == StartSoundFeature.requestCode) {
                        // A cancelled pick still falls through to return true with startSound left
                        // false.
                        if (resultCode == Activity.RESULT_OK) {
                            try {
                                InputStream in = FilePickerUtils.openInputStream(context, data);
                                try {
                                    // The output stream comes from the host fragment's asset
                                    // provider, so the sound is stored as the START_SOUND asset.
                                    OutputStream out = ((MyDetailFragment.DetailFragmentRef) host).fragment
                                            .getAssetProvider().getOutputStream(AssetProvider.Asset.START_SOUND);
                                    try {
                                        IOUtils.copy(in, out);
                                    } finally {
                                        // The nested finally blocks close out before in, and each
                                        // stream is closed even if the copy throws.
                                        IOUtils.closeQuietly(out);
                                    }
                                } finally {
                                    IOUtils.closeQuietly(in);
                                }
                                // Set only after a successful copy. A failure anywhere above skips
                                // it and leaves the setting off.
                                cloneSettings.startSound = true;
                                notifyOptionsChanged();
                            } catch (Exception e) {
                                LogUtils.logWarning("a.b.a.h1.c.z.n", e);
                                UiUtils.showSnackbar(activity, R.string.invalid_file, false);
                            }
                        }
                        // True marks the result as handled by this listener. For any other request
                        // code it returns false.
                        return true;
                    }
                    return false;
                }
            });
            // Offers only the "mp3" and "ogg" extensions. The result comes back through the
            // listener registered above.
            FilePickerUtils.pickFiles(activity, requestCode, R.string.start_sound, "mp3", "ogg");
        } else {
            ((MyDetailFragment.DetailFragmentRef) host).fragment.getAssetProvider()
                    .deleteAsset(AssetProvider.Asset.START_SOUND);
            // The asset is deleted before the base toggle runs, so turning the option off does not
            // leave the old sound file behind.
            super.activate();
        }
    }
}
