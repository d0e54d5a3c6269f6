/*
 * Builds the dialog that edits a clone's Android ID options. The constructor copies CloneSettings
 * into an observable AndroidIdState and binds that state to the inflated layout. Only the OK
 * handler writes the state back, so Cancel discards every change. The layout's checkboxes drive
 * the state through its select and clear methods. A property callback on randomEnabled, using the
 * purchase values read at construction, decides whether random mode may stay on. The custom-ID
 * field is prefilled from a device serial and can be filled with a random 11-character value.
 */
package app.clone.dialog;

import app.purchase.PurchaseManager;
import app.feature.DonateSmallFeature;
import app.feature.UnlockFullVersionFeature;
import app.purchase.model.PurchasableItem;
import app.core.util.UiUtils;
import app.ui.binding.AndroidIdBinding;
import app.ui.binding.ChangeAndroidIdDialogBinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.PackageUtils;
import app.core2.BillingHelper;

import java.util.Locale;

import org.apache.commons.lang3.RandomStringUtils;

public class AndroidIdDialog extends AlertDialog.Builder {
    public final AndroidIdState state = new AndroidIdState();
    /**
     * Read once in the constructor, so a purchase made while the dialog is open is not seen by the
     * checks that use it.
     */
    public final boolean proUnlocked;
    /**
     * Holds the expiry that getPurchaseExpiry reports for the full-version item, or 0 when no
     * provider is registered for it. The randomEnabled callback compares it with a fixed constant.
     */
    public final long installTime;

    public AndroidIdDialog(final Context context, final CloneSettings settings) {
        super(context);
        proUnlocked = PurchaseManager.getInstance(context).isPurchasedClass(DonateSmallFeature.class, false);
        PurchaseManager manager = PurchaseManager.getInstance(context);
        Class<UnlockFullVersionFeature> purchasable = UnlockFullVersionFeature.class;
        PurchasableItem providers = manager.providers.get(UnlockFullVersionFeature.class);
        PurchasableItem purchasableItem = purchasable.cast(providers);
        if (purchasableItem != null) {
            installTime = manager.getPurchaseExpiry(purchasableItem);
        } else {
            installTime = 0;
        }
        // A non-empty custom ID takes precedence over the change modes. Otherwise change mode is
        // on, with random taking precedence over a seed, and a seed of 0 or less leaves neither
        // sub-option checked. Example: custom "", random false, seed 42 turns on changeEnabled and
        // seedEnabled with seedValue "42".
        if (settings.changeAndroidId) {
            if (!TextUtils.isEmpty(settings.customAndroidId)) {
                state.customEnabled.set(true);
                state.customValue.set(settings.customAndroidId);
            } else {
                state.changeEnabled.set(true);
                if (settings.randomAndroidId) {
                    state.randomEnabled.set(true);
                } else if (settings.changeAndroidIdSeed > 0) {
                    state.seedEnabled.set(true);
                    state.seedValue.set(Integer.toString(settings.changeAndroidIdSeed));
                }
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent so the root can be passed to setView. The state is set first
        // so the layout's handlers can reach AndroidIdState.
        AndroidIdBinding binding = DataBindingUtil.inflate(inflater, R.layout.change_android_id_dialog, null, false);
        binding.setState(state);
        setTitle(R.string.dup_0x7f1200e7);
        setView(binding.getRoot());
        // The random checkbox gets the new-marker text only when this app's own version name
        // equals the literal.
        if ("1.5.30".equals(PackageUtils.getOwnVersionName(context))) {
            UiUtils.setTextWithNewDot(((ChangeAndroidIdDialogBinding) binding).randomCheckBox);
        }
        // Random IDs are reverted when not unlocked and the timestamp is past the cutoff
        state.randomEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (state.randomEnabled.get()) {
                    if (!proUnlocked && installTime >= 1564338557809L) {
                        state.randomEnabled.set(false);
                        state.proLocked.set(true);
                    }
                }
            }
        });
        EditText input = binding.customIdInput;
        String serial = BillingHelper.getDeviceSerial();
        input.setHint(serial);
        // The serial is filled in only when no custom value was restored, so a saved custom ID is
        // kept and the serial also serves as the hint.
        if (TextUtils.isEmpty(state.customValue.get())) {
            state.customValue.set(serial);
        }
        // random(11, true, true) gives 11 letters or digits. They are upper-cased with the English
        // locale, so device locale rules do not alter them. selectAll lets the user type over the
        // result at once.
        binding.randomButton.setOnClickListener(view -> {
            input.setText(RandomStringUtils.random(11, true, true)
                    .toUpperCase(Locale.ENGLISH));
            input.selectAll();
        });
        setNegativeButton(android.R.string.cancel, null);
        // All four settings are reset first so only the chosen mode survives. If the seed text
        // does not parse, the seed stays 0 while changeAndroidId is still true. Custom mode with
        // empty text leaves the Android ID unchanged.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.changeAndroidId = false;
            settings.randomAndroidId = false;
            settings.changeAndroidIdSeed = 0;
            settings.customAndroidId = null;
            if (state.changeEnabled.get()) {
                settings.changeAndroidId = true;
                if (state.randomEnabled.get()) {
                    settings.randomAndroidId = true;
                } else if (state.seedEnabled.get()) {
                    try {
                        settings.changeAndroidIdSeed = Integer.parseInt(state.seedValue.get());
                    } catch (Exception ignored) {
                    }
                }
            } else if (state.customEnabled.get()) {
                String customId = state.customValue.get();
                if (!TextUtils.isEmpty(customId)) {
                    settings.changeAndroidId = true;
                    settings.customAndroidId = customId;
                }
            }
        });
    }

    /**
     * An inner class so its methods can read the dialog's proUnlocked. The layout passes a
     * checkbox's checked state, and each method acts only on true.
     */
    public class AndroidIdState {
        public final ObservableBoolean changeEnabled = new ObservableBoolean();
        public final ObservableBoolean customEnabled = new ObservableBoolean();
        public final ObservableBoolean randomEnabled = new ObservableBoolean();
        public final ObservableBoolean seedEnabled = new ObservableBoolean();
        public final ObservableField<String> seedValue = new ObservableField<>("");
        public final ObservableField<String> customValue = new ObservableField<>("");
        public final ObservableBoolean proLocked = new ObservableBoolean();
        public final ObservableBoolean proPrompt = new ObservableBoolean();
        public final ObservableBoolean pendingFlag = new ObservableBoolean();

        /**
         * Custom IDs need proUnlocked. Without it, proPrompt is raised and every mode is cleared
         * instead.
         */
        public void selectCustomIds(boolean checked) {
            if (checked) {
                if (proUnlocked) {
                    changeEnabled.set(false);
                    customEnabled.set(true);
                    randomEnabled.set(false);
                    seedEnabled.set(false);
                } else {
                    proPrompt.set(true);
                    clearSelection(true);
                }
            }
        }

        public void clearSelection(boolean checked) {
            if (checked) {
                changeEnabled.set(false);
                customEnabled.set(false);
                randomEnabled.set(false);
                seedEnabled.set(false);
            }
        }

        /**
         * Turning random on also enables change mode and turns custom off. This method does not
         * set randomEnabled or seedEnabled itself.
         */
        public void selectRandom(boolean checked) {
            if (checked) {
                changeEnabled.set(true);
                customEnabled.set(false);
            }
        }
    }
}
