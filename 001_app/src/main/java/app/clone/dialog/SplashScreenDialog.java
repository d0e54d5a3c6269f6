/*
 * Builds the splash screen settings dialog. Settings are turned into observable state: margin and
 * alpha become percentages, and the background color is split into opaque RGB plus an alpha
 * percentage. The state is bound to the layout and turned back into settings when OK is pressed.
 * Picking an image goes through MainActivity: a one-shot result listener is registered, the file
 * picker starts with the same request code, and the chosen file is copied into the asset provider.
 * Animated images and non-opaque backgrounds require the small donation feature, which is checked
 * once when the dialog is built.
 */
package app.clone.dialog;

import app.clone.asset.AssetProvider;
import app.clone.settings.base.SettingsHost;
import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.core2.AppUtils;
import app.core2.BitmapDecoder;
import app.core2.ImageChooser;
import app.feature.DonateSmallFeature;
import app.purchase.PurchaseManager;
import app.ui.binding.SettingsPanelBindingBase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class SplashScreenDialog extends AlertDialog.Builder {

    public final Context context;
    public final SplashState state = new SplashState();

    public SplashScreenDialog(final Context context, final CloneSettings settings, SettingsHost host) {
        super(context);
        this.context = context;

        final boolean hasDonateFeature = PurchaseManager.getInstance(context).isPurchasedClass(DonateSmallFeature.class, false);

        state.enabled.set(settings.splashScreen);
        // The margin is stored as a fraction; for example 0.05 becomes 5 on the seek bar.
        state.margin.set(Math.round(settings.splashScreenMargin * 100));
        state.duration.set(settings.splashScreenDuration);
        // Forcing the top byte to 0xFF keeps only the RGB part; the alpha is carried separately
        // below.
        state.backgroundColor = 0xFF000000 | settings.splashScreenBackgroundColor;
        // Example: an alpha byte of 0x80 gives round(100 * 128 / 255) = 50 percent. The & 0xFF
        // undoes the sign extension from the arithmetic shift.
        state.alpha.set(Math.round(100 * ((settings.splashScreenBackgroundColor >> 24) & 0xFF) / 255f));

        SettingsPanelBindingBase binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.splash_screen_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.splash_settings);
        setView(binding.getRoot());

        // The host must be a DetailFragmentRef for this cast.
        AssetProvider assetProvider = ((DetailFragmentRef) host).fragment.getAssetProvider();
        state.hasCustomImage.set(assetProvider.hasAsset(AssetProvider.Asset.SPLASH_IMAGE));

        binding.defaultImageLayout.setOnClickListener(v -> {
            MainActivity activity = MainActivity.getInstance();
            // The listener removes itself on the first result it receives, whatever the request
            // code. It handles only results for 2614, the code passed to pickFiles below.
            activity.addListener(new PreferenceManager.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    activity.removeListener(this);
                    if (requestCode == 2614) {
                        if (resultCode == Activity.RESULT_OK) {
                            InputStream in = null;
                            try {
                                in = FilePickerUtils.openInputStream(SplashScreenDialog.this.context, data);
                                // The whole file is read into memory so it can be checked for
                                // animation before anything is written.
                                byte[] imageBytes = IOUtils.toByteArray(in);
                                // Without the donation feature an animated image is rejected with
                                // a toast, and nothing is stored.
                                if (BitmapDecoder.isAnimated(imageBytes) && !hasDonateFeature) {
                                    AppUtils.showToastRes(R.string.donation_small_required_message);
                                    return true;
                                }
                                OutputStream out = null;
                                try {
                                    // The output stream is closed even if the write fails.
                                    // hasCustomImage is set only after a successful write.
                                    out = assetProvider.getOutputStream(AssetProvider.Asset.SPLASH_IMAGE);
                                    IOUtils.write(imageBytes, out);
                                } finally {
                                    IOUtils.closeQuietly(out);
                                }
                                SplashScreenDialog.this.state.hasCustomImage.set(true);
                            } catch (Exception e) {
                                // Any read or write failure is only logged and leaves
                                // hasCustomImage unchanged.
                                LogUtils.logWarning("t5", e);
                            } finally {
                                IOUtils.closeQuietly(in);
                            }
                            // Both outcomes for 2614 count as handled, including a cancelled
                            // picker.
                            return true;
                        } else {
                            return true;
                        }
                    }
                    return false;
                }
            });
            FilePickerUtils.pickFiles(activity, 2614, R.string.select_image_file,
                    "png", "jpg", "gif");
        });

        // Tapping the custom-image row deletes the stored image and clears the flag, so the
        // default image is used again.
        binding.customImageLayout.setOnClickListener(view -> {
            assetProvider.deleteAsset(AssetProvider.Asset.SPLASH_IMAGE);
            this.state.hasCustomImage.set(false);
        });

        binding.marginSeekBar.setProgress(state.margin.get());
        binding.marginSeekBar.setOnSeekBarChangeListener(new ImageChooser(binding.marginSeekBar, 0, 5) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                state.margin.set(seekBar.getProgress());
            }
        });

        binding.durationSeekBar.setProgress(state.duration.get());
        binding.durationSeekBar.setOnSeekBarChangeListener(new ImageChooser(binding.durationSeekBar, 0, 1) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                state.duration.set(seekBar.getProgress());
            }
        });

        binding.alphaSeekBar.setProgress(state.alpha.get());
        binding.alphaSeekBar.setOnSeekBarChangeListener(new ImageChooser(binding.alphaSeekBar, 0, 5) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Transparency requires the donation feature; otherwise snap back to fully opaque
                if (progress != 100 && !hasDonateFeature) {
                    // Example: dragging to 80 without the feature dims the container, snaps the
                    // bar to 100 and sets alphaLocked. setProgress re-enters this listener with
                    // 100, which takes the else branch and stores 100.
                    binding.alphaContainer.setAlpha(0.3f);
                    binding.alphaSeekBar.setProgress(100);
                    state.alphaLocked.set(true);
                } else {
                    super.onProgressChanged(seekBar, progress, fromUser);
                    state.alpha.set(seekBar.getProgress());
                }
            }
        });

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.splashScreen = state.enabled.get();
            settings.splashScreenMargin = state.margin.get() / 100f;
            settings.splashScreenDuration = state.duration.get();
            // Reverses the load conversion: 50 percent gives round(50 * 255 / 100) = 128, shifted
            // into the top byte over the saved RGB.
            settings.splashScreenBackgroundColor = Math.round(state.alpha.get() * 255 / 100f) << 24 | (state.backgroundColor & 0x00FFFFFF);
        });
    }

    /**
     * Non-static, so owner refers to the enclosing dialog.
     */
    public class SplashState {
        public final SplashScreenDialog owner = SplashScreenDialog.this;
        public final ObservableBoolean enabled = new ObservableBoolean();
        public final ObservableBoolean hasCustomImage = new ObservableBoolean();
        public final ObservableInt margin = new ObservableInt();
        public final ObservableInt duration = new ObservableInt();
        public final ObservableInt alpha = new ObservableInt();
        public final ObservableBoolean alphaLocked = new ObservableBoolean();
        /**
         * Always opaque RGB; the alpha percentage is kept in alpha.
         */
        public int backgroundColor;
    }
}
