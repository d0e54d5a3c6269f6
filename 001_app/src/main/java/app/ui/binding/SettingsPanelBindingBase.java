/*
 * Holds the SplashState variable and six views of the splash screen dialog binding. Three seek
 * bars, two buttons and the alpha container are passed in once by the subclass constructor and
 * kept final, so the dialog can reach them by name. The subclass implements setState.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.SplashScreenDialog;

/**
 * Base of the splash screen dialog binding: holds the bound SplashState (state) and the views its
 * dialog or subclass reach by name. SettingsPanelBinding fills it in.
 */
public abstract class SettingsPanelBindingBase extends ViewDataBinding {

    /**
     * All six views are final and marked non-null: they come only from the constructor arguments,
     * and nothing here looks them up or checks them.
     */
    @NonNull
    public final SeekBar alphaSeekBar;

    @NonNull
    public final Button customImageLayout;

    @NonNull
    public final LinearLayout alphaContainer;

    @NonNull
    public final SeekBar marginSeekBar;

    @NonNull
    public final Button defaultImageLayout;

    @NonNull
    public final SeekBar durationSeekBar;

    @Bindable
    public SplashScreenDialog.SplashState state;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable slots the subclass
     * registers; the views are stored only after super returns.
     */
    public SettingsPanelBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, SeekBar alphaSeekBar, Button customImageLayout,
            LinearLayout alphaContainer, SeekBar marginSeekBar, Button defaultImageLayout,
            SeekBar durationSeekBar) {
        super(bindingComponent, root, localFieldCount);
        this.alphaSeekBar = alphaSeekBar;
        this.customImageLayout = customImageLayout;
        this.alphaContainer = alphaContainer;
        this.marginSeekBar = marginSeekBar;
        this.defaultImageLayout = defaultImageLayout;
        this.durationSeekBar = durationSeekBar;
    }

    /**
     * The implementation decides which of the held views it drives from the state.
     */
    public abstract void setState(@Nullable SplashScreenDialog.SplashState state);
}
