/*
 * Adds or removes a custom TV launcher banner for the clone. Activating it while no banner is set
 * opens a file picker for common image types. saveBannerImage takes the picker's result Intent,
 * scales the image to 320x180, writes it as a PNG banner asset and switches both leanback flags
 * on. Activating it while a banner is set runs the inherited toggle and deletes the stored asset.
 */
package app.options.tv;

import app.clone.asset.AssetProvider;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;
import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.core2.AppUtils;
import app.core2.BitmapDecoder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

@SinceVersion("1.4.9")
public class LeanbackBannerImageOption extends ToggleOption {
  /**
   * Masking keeps the code within the low 16 bits, 0 to 65535, which is the range allowed for
   * fragment request codes.
   */
  public static final int requestCode = LeanbackBannerImageOption.class.hashCode() & 0xFFFF;

  public LeanbackBannerImageOption() {
    super(R.drawable.ic_photo_black_24dp, R.string.leanback_banner_image_option,
        R.string.leanback_banner_image_option_summary,
        "leanbackBannerImage");
  }

  public void saveBannerImage(Intent data) {
    try {
      Bitmap bitmap = BitmapFactory.decodeStream(FilePickerUtils.openInputStream(context, data));

      // decodeStream returns null for data it cannot decode, so a non-image file ends with a toast
      // and no settings change.
      if (bitmap == null) {
        AppUtils.showToastRes(R.string.not_an_image_file);
        return;
      }

      bitmap = BitmapDecoder.scale(bitmap, 320, 180,
          BitmapDecoder.ScaleMode.DEFAULT);

      OutputStream out = null;
      try {
        out = ((DetailFragmentRef) host).fragment.getAssetProvider()
            .getOutputStream(AssetProvider.Asset.BANNER);

        // PNG is lossless, so the quality argument of 0 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
      } finally {
        // Runs even when writing fails: it closes the stream and frees the scaled bitmap before
        // the exception reaches the outer catch.
        IOUtils.closeQuietly(out);

        bitmap.recycle();
      }

      // The two flags are set together. LeanbackLauncherOption clears the banner flag whenever
      // launcher support is turned off.
      cloneSettings.leanbackLauncherSupport = true;
      cloneSettings.leanbackBannerImage = true;
      notifyOptionsChanged();
    } catch (Exception e) {
      // Any failure, including a host that is not a DetailFragmentRef, is logged and reported in a
      // toast, and both flags keep their earlier values.
      LogUtils.logWarning("e", e);
      AppUtils.showToastResError(R.string.failed_to_save_icon, e);
    }
  }

  @Override
  public void activate() {
    if (!cloneSettings.leanbackBannerImage) {
      FilePickerUtils.pickFiles(fragment, requestCode, R.string.leanback_banner_image_option, "bmp",
          "gif", "jpg", "png", "webp");
    } else {
      super.activate();

      ((DetailFragmentRef) host).fragment.getAssetProvider().deleteAsset(AssetProvider.Asset.BANNER);
    }
  }
}
