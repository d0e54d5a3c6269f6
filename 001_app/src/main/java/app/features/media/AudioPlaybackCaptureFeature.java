/*
 * Defines a multiple-choice clone setting for audio playback capture, built from the
 * CloneSettings.AudioPlaybackCapture enum values and labelled by a string array, with a fixed
 * summary text. Tapping it opens the choice dialog, except that turning it on below API 29 only
 * shows a notice.
 */
package app.features.media;

import app.shared.ui.dialog.DialogHelper;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.ClonerSetting;

import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.clone.settings.base.SinceVersion;

@ClonerSetting
@FeatureFlag
@SinceVersion("1.5.23")
public class AudioPlaybackCaptureFeature extends ChoiceOption {
    public AudioPlaybackCaptureFeature() {
        super(R.drawable.ic_record_rec, R.string.audio_playback_capture, "audioPlaybackCapture",
                CloneSettings.AudioPlaybackCapture.values(), R.array.audioPlaybackCaptureModeEntries);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.audio_playback_capture_summary);
    }

    @Override
    public void activate() {
        // Only enabling is blocked on pre-Android 10 devices; when getValue() is already true, the
        // dialog still opens so the current choice can be changed.
        if (!getValue() && Build.VERSION.SDK_INT < 29) {
            DialogHelper.showMessage(new AlertDialog.Builder(context)
                            .setTitle(R.string.audio_playback_capture),
                    context.getString(R.string.not_available_prior_to, "10"),
                    android.R.string.ok, null);
        } else {
            // The cast picks the OnClickListener overload of showDialog for the null argument.
            showDialog((DialogInterface.OnClickListener) null);
        }
    }
}
