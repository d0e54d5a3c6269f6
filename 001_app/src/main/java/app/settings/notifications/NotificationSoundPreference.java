/*
 * Chooses the clone's notification sound from the CloneSettings.NotificationSound constants.
 * Picking CUSTOM does not store the choice straight away: it starts a file picker for mp3 or ogg
 * files and closes the choice dialog. importSound later copies the picked file into the
 * notification-sound asset. Only after that copy succeeds does it set the choice to CUSTOM.
 */
package app.settings.notifications;

import app.clone.asset.AssetProvider;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.core2.AppUtils;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

@Advanced
@FeatureFlag
@ClonerSetting
public class NotificationSoundPreference extends ChoiceOption {
    /**
     * The class hash is masked to its low 16 bits, giving a value from 0 to 65535. For example,
     * 0x12345678 becomes 0x5678. It identifies this option's file-picker request.
     */
    public static final int tag = NotificationSoundPreference.class.hashCode() & 0xffff;

    public NotificationSoundPreference() {
        super(R.drawable.ic_volume_up_black_24dp,
                R.string.dup_0x7f120436,
                "notificationSound",
                CloneSettings.NotificationSound.values(),
                R.array.dup_0x7f03000f);
    }

    @Override
    public boolean acceptChoice(Object choice, final DialogInterface dialogInterface) {
        // CUSTOM needs a file before it can apply, so it takes this path instead of the plain
        // selection.
        if (CloneSettings.NotificationSound.CUSTOM.equals(choice)) {
            FilePickerUtils.pickFiles(fragment, tag, R.string.dup_0x7f120436, "mp3", "ogg");
            AppUtils.showToastRes(R.string.dup_0x7f120434);
            dialogInterface.dismiss();
            // Returning false rejects the choice, so CUSTOM is set only by importSound after a
            // file has been copied.
            return false;
        }
        return true;
    }

    public void importSound(Intent intent) {
        try {
            InputStream inputStream = FilePickerUtils.openInputStream(context, intent);
            try {
                // Casts the host to DetailFragmentRef to reach the fragment's asset provider. A
                // host of another type throws here, and the catch below handles it.
                OutputStream outputStream = ((DetailFragmentRef) host).getFragment().getAssetProvider().getOutputStream(AssetProvider.Asset.NOTIFICATION_SOUND);
                try {
                    // The nested finally blocks close both streams even if opening the output or
                    // the copy throws.
                    IOUtils.copy(inputStream, outputStream);
                } finally {
                    IOUtils.closeQuietly(outputStream);
                }
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
            // Reached only when the copy finished without an exception, so CUSTOM is never stored
            // without the asset being written.
            cloneSettings.notificationSound = CloneSettings.NotificationSound.CUSTOM;
            notifyOptionsChanged();
        } catch (Exception e) {
            LogUtils.logWarning("c0", e);
            AppUtils.showToastResError(R.string.dup_0x7f1201fb, e);
        }
    }
}
