/*
 * Abstract binding for the Wi-Fi MAC address dialog that stores three views the dialog reaches
 * directly and one bindable state field. A subclass maps the layout and passes those views up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.WifiMacDialogBuilder;

/**
 * Base of the Wi-Fi MAC address dialog binding: holds the bound WifiMacState (state) and the
 * views its dialog or subclass reach by name. ChangeWifiMacAddressDialogBinding fills it in.
 */
public abstract class BaseSettingsBinding extends ViewDataBinding {

    /**
     * The three view fields are final and set only by the constructor. The subclass therefore
     * supplies views of exactly these types, and the dialog can use them without a lookup.
     */
    @NonNull
    public final EditText customMac;

    @NonNull
    public final RadioButton randomOption;

    @NonNull
    public final Button reset;

    @Bindable
    public WifiMacDialogBuilder.WifiMacState state;

    public BaseSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, EditText customMac, RadioButton randomOption, Button reset) {
        super(bindingComponent, root, localFieldCount);
        this.customMac = customMac;
        this.randomOption = randomOption;
        this.reset = reset;
    }

    public abstract void setState(@Nullable WifiMacDialogBuilder.WifiMacState state);
}
