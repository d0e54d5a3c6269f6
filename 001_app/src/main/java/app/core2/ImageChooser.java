/*
 * Seek bar listener that rounds progress to a step and raises it to a minimum by setting the bar
 * again.
 */
package app.core2;

import android.widget.SeekBar;

/**
 * Snaps a SeekBar to multiples of step and keeps it at or above min. Subclasses that override
 * onProgressChanged call super first and then read the bar's progress, which is the snapped value.
 */
public class ImageChooser implements SeekBar.OnSeekBarChangeListener {
    public final SeekBar seekBar;
    public final int min;
    public final int step;

    public ImageChooser(SeekBar seekBar, int min, int step) {
        // The constructor does not register the listener; the caller hands it to the bar.
        this.seekBar = seekBar;
        this.min = min;
        this.step = step;
    }

    /**
     * For example, with min 10 and step 5, 3 becomes 10 and 47 becomes 45. Setting the snapped
     * value calls this again with a value that needs no change.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int snapped = progress;
        if (step > 1) {
            // Math.round rounds halves up, so with step 5, 12 becomes 10 and 13 becomes 15; a step
            // of 0 or 1 skips rounding and leaves only the minimum.
            snapped = Math.round(progress / (float) step) * step;
        }
        if (snapped < min) {
            snapped = min;
        }
        if (snapped != progress) {
            seekBar.setProgress(snapped);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
