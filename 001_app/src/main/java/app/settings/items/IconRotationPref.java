/*
 * Shows a dialog for picking the launcher icon's rotation, with a live preview and a slider. The
 * stored value runs from 0 to 360 and is offset by 180, so 180 means no rotation and the user sees
 * a signed angle from -180° to +180°. OK writes the slider position back, the neutral button
 * resets it to 180, and cancel leaves the settings untouched. Both paths that change the value
 * call notifyOptionsChanged. The preview also applies the current hue, saturation and lightness
 * filter, so it matches the other icon settings.
 */
package app.settings.items;

import app.clone.settings.base.CloneOption;
import app.core.CloneUtils;
import app.core2.AppContext;
import app.core2.ViewUtils2;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

public class IconRotationPref extends CloneOption {
    @Override
    public Boolean getValue() {
        // The option counts as on whenever the stored rotation is not the neutral 180. For
        // example, 180 gives false, and 270 (shown as +90°) gives true.
        return cloneSettings.iconRotation != 180;
    }

    public IconRotationPref() {
        super(R.drawable.ic_rotate_left_black_24dp, R.string.dup_0x7f12050d);
    }

    @Override
    public void activate() {
        AppContext.init(context);
        Bitmap bitmap = ((MyDetailFragment.DetailFragmentRef) host).getBitmap();
        // Without a bitmap there is nothing to preview, so no dialog appears and the setting stays
        // as it was.
        if (bitmap == null) return;

        final LinearLayout rotatePreviewLayout = new LinearLayout(context);
        rotatePreviewLayout.setOrientation(LinearLayout.VERTICAL);
        rotatePreviewLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewUtils2.setPaddingDp(rotatePreviewLayout, 16);

        final ImageView iconPreview = new ImageView(context);
        // The preview is sized to the bitmap's pixel dimensions, so the pivot at half the width
        // and half the height lands on the image's centre.
        iconPreview.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        ViewUtils2.setBottomPaddingDp(iconPreview, 8);
        iconPreview.setImageBitmap(bitmap);
        // Hue is stored with the same 180 offset as rotation, so subtracting 180 gives the signed
        // value the filter expects.
        iconPreview.setColorFilter(CloneUtils.getHueSaturationFilter(cloneSettings.iconHue - 180, cloneSettings.iconSaturation, cloneSettings.iconLightness));
        // MATRIX scale type is required for setImageMatrix to take effect. Any other scale type
        // would ignore the rotation. For a 100x100 bitmap the pivot is (50,50).
        iconPreview.setScaleType(ImageView.ScaleType.MATRIX);
        iconPreview.setImageMatrix(CloneUtils.getRotationMatrix(cloneSettings.iconRotation - 180,
                bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        rotatePreviewLayout.addView(iconPreview);

        final LinearLayout rotatePickerLayout = new LinearLayout(context);
        rotatePickerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rotatePickerLayout.setGravity(Gravity.CENTER_VERTICAL);
        ViewUtils2.setVerticalPaddingDp(rotatePickerLayout, 16);

        final AppCompatTextView textView = new AppCompatTextView(context);
        final int dp50 = ViewUtils2.dpToPx(context, 50);
        textView.setLayoutParams(new LinearLayout.LayoutParams(dp50, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextAppearance(context, android.R.style.TextAppearance);
        // The label shows the signed angle. For example, a stored 90 is shown as "-90°".
        textView.setText(cloneSettings.iconRotation - 180 + "°");

        final SeekBar seekBar = new AppCompatSeekBar(context);
        seekBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ViewUtils2.setTopPaddingDp(seekBar, 6);
        // Because the maximum is 360 and the progress is the raw stored value, the middle of the
        // slider (180) means no rotation.
        seekBar.setMax(360);
        seekBar.setProgress(cloneSettings.iconRotation);
        // The listener is handed the preview view, the bitmap and the label, so they can follow
        // the slider while it is dragged.
        seekBar.setOnSeekBarChangeListener(new RotationSeekBarListener(this, iconPreview, bitmap, textView));
        rotatePickerLayout.addView(seekBar);
        rotatePickerLayout.addView(textView);

        rotatePreviewLayout.addView(rotatePickerLayout);

        new AlertDialog.Builder(context)
                .setTitle(R.string.dup_0x7f12050d)
                .setView(rotatePreviewLayout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Only OK copies the slider position into the settings. Dragging alone changes
                    // only the preview.
                    cloneSettings.iconRotation = seekBar.getProgress();
                    notifyOptionsChanged();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton(R.string.dup_0x7f12035b, (d, w) -> {
                    // Reset writes the neutral 180, which is 0°, no matter where the slider is.
                    cloneSettings.iconRotation = 180;
                    notifyOptionsChanged();
                })
                .show();
    }
}
