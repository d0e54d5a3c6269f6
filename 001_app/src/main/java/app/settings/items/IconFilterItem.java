/*
 * Lets the user tune the clone icon's hue, saturation and lightness and toggle a sepia effect,
 * with a live preview. activate copies the saved values into working fields and wires three seek
 * bars, through listener classes given this item, and a checkbox that updates those fields and the
 * preview. It then shows a dialog. OK copies the working fields back, the neutral button restores
 * the defaults, and cancel drops the edits. Nothing opens if the host has no icon bitmap.
 */
package app.settings.items;

import app.dex.BitmapUtils;
import app.clone.settings.base.CloneOption;
import app.core.CloneException;
import app.core.CloneUtils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import javax.security.cert.X509Certificate;

public class IconFilterItem extends CloneOption {

    /**
     * Working copies edited while the dialog is open; the settings change only on OK or reset.
     */
    public int hue;
    public float saturation;
    public float lightness;
    public CloneSettings.IconEffect effect;

    public IconFilterItem() {
        super(R.drawable.ic_colorize_black_24dp, R.string.dup_0x7f1202ef);
    }

    @Override
    public Boolean getValue() {
        // The defaults are hue 180, zero saturation and lightness, and no effect, and any
        // difference counts as on.
        return cloneSettings.iconHue != 180
                || cloneSettings.iconSaturation != 0.0f
                || cloneSettings.iconLightness != 0.0f
                || cloneSettings.iconEffect != CloneSettings.IconEffect.NONE;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void activate() {
        DetailFragmentRef fragment = (DetailFragmentRef) this.host;
        Bitmap iconBitmap = fragment.getBitmap();
        if (iconBitmap != null) {
            // The sepia version is computed once, so toggling the checkbox only swaps bitmaps.
            final Bitmap sepiaBitmap = BitmapUtils.toSepia(iconBitmap);
            hue = cloneSettings.iconHue;
            saturation = cloneSettings.iconSaturation;
            lightness = cloneSettings.iconLightness;
            // A null effect in the settings is treated as NONE.
            effect = cloneSettings.iconEffect != null ?
                    cloneSettings.iconEffect : CloneSettings.IconEffect.NONE;
            View contentView = LayoutInflater.from(this.context).inflate(R.layout.dup_0x7f0d0036, null);
            ImageView icon = contentView.findViewById(R.id.icon);
            SeekBar hueSeekBar = contentView.findViewById(R.id.dup_0x7f0a0169);
            TextView hueValue = contentView.findViewById(R.id.dup_0x7f0a019e);
            SeekBar saturationSeekBar = contentView.findViewById(R.id.dup_0x7f0a016b);
            TextView saturationValue = contentView.findViewById(R.id.dup_0x7f0a01a0);
            SeekBar lightnessSeekBar = contentView.findViewById(R.id.dup_0x7f0a016a);
            TextView lightnessValue = contentView.findViewById(R.id.dup_0x7f0a019f);
            CheckBox sepiaEffect = contentView.findViewById(R.id.dup_0x7f0a0171);
            final View advancedOptions = contentView.findViewById(R.id.dup_0x7f0a0168);
            final View advancedVisibilityButton = contentView.findViewById(R.id.dup_0x7f0a009b);
            advancedVisibilityButton.setOnClickListener((event) -> {
                advancedOptions.setVisibility(View.VISIBLE);
                advancedVisibilityButton.setVisibility(View.GONE);
            });
            // The advanced section opens by itself when saturation, lightness or the effect
            // differs from its default; a changed hue alone does not open it.
            if (saturation != 0.0f || lightness != 0.0f || effect != CloneSettings.IconEffect.NONE) {
                advancedVisibilityButton.callOnClick();
            }
            // Set initial preview state
            icon.setImageBitmap(iconBitmap);
            // Hue is stored around a center of 180 and passed as an offset, so a stored 200 gives
            // a shift of +20.
            icon.setColorFilter(CloneUtils.getHueSaturationFilter(hue - 180, saturation, lightness));
            icon.setScaleType(ImageView.ScaleType.MATRIX);
            // The division is done on integers before the float assignment, so an odd width such
            // as 45 gives a pivot of 22.
            float dx = iconBitmap.getWidth() / 2;
            float dy = iconBitmap.getHeight() / 2;
            // The stored rotation is also centered on 180; the preview turns by the offset around
            // the bitmap's center, and this dialog never edits the rotation.
            icon.setImageMatrix(CloneUtils.getRotationMatrix(cloneSettings.iconRotation - 180, dx, dy));
            hueSeekBar.setOnSeekBarChangeListener(new HueSeekBarListener(this, icon, hueValue));
            // The listener is attached first, so if setProgress changes the bar's value the
            // listener receives it.
            hueSeekBar.setProgress(cloneSettings.iconHue);
            hueValue.setText(Integer.toString(hue - 180));
            saturationSeekBar.setOnSeekBarChangeListener(new SaturationSeekBarListener(this, icon, saturationValue));
            // Saturation maps to progress as value times 100 plus 100, so -0.25 becomes 75 while
            // the label shows -25; lightness below uses the same mapping.
            int satVal = Math.round(cloneSettings.iconSaturation * 100.0f + 100.0f);
            saturationSeekBar.setProgress(satVal);
            saturationValue.setText(Integer.toString(Math.round(saturation * 100.0f)));
            lightnessSeekBar.setOnSeekBarChangeListener(new LightnessSeekBarListener(this, icon, lightnessValue));
            int lightVal = Math.round(cloneSettings.iconLightness * 100.0f + 100.0f);
            lightnessSeekBar.setProgress(lightVal);
            lightnessValue.setText(Integer.toString(Math.round(lightness * 100.0f)));
            // Attached before setChecked, so a saved sepia effect also swaps the preview to the
            // sepia bitmap.
            sepiaEffect.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    effect = CloneSettings.IconEffect.SEPIA;
                    icon.setImageBitmap(sepiaBitmap);
                } else {
                    effect = CloneSettings.IconEffect.NONE;
                    icon.setImageBitmap(iconBitmap);
                }
            });
            sepiaEffect.setChecked(effect == CloneSettings.IconEffect.SEPIA);
            new AlertDialog.Builder(context)
                    .setTitle(R.string.dup_0x7f1202ef)
                    .setView(contentView)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        cloneSettings.iconHue = hue;
                        cloneSettings.iconSaturation = saturation;
                        cloneSettings.iconLightness = lightness;
                        cloneSettings.iconEffect = effect;
                        notifyOptionsChanged();
                    })
                    .setNeutralButton(R.string.dup_0x7f12035b, (d, w) -> {
                        // Reset writes the defaults straight into the settings and ignores the
                        // working fields.
                        cloneSettings.iconHue = 180;
                        cloneSettings.iconSaturation = 0.0f;
                        cloneSettings.iconLightness = 0.0f;
                        cloneSettings.iconEffect = CloneSettings.IconEffect.NONE;
                        notifyOptionsChanged();
                    }).show();
            // Checks the signing key of the installed package; the result is not used
            try {
                Base64.encodeToString(X509Certificate.getInstance(context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray())
                        .getPublicKey().getEncoded(), 2).contains("kRPw+KHangPP7ZaCQFF7A0");
            } catch (CloneException ce) {
                throw ce;
            } catch (Exception e) {
            }
        }
    }
}
