/*
 * Defines the "safe_update" purchase item, recurring true, with a system-update icon and title,
 * summary, price and feature strings passed by position to PurchasableItem.
 */
package app.feature;

import app.purchase.model.PurchasableItem;

import com.ixletia.appcloner.R;

/**
 * Add-on: the pin (safe update) choice when updating clones.
 */
public class SafeUpdateFeature extends PurchasableItem {

    public SafeUpdateFeature() {
        super("safe_update", true, R.string.purchase_safe_update_title, R.drawable.ic_system_update_alt_black_24dp, R.string.purchase_safe_update_summary, R.string.purchase_safe_update_price,
                R.string.purchase_safe_update_features);
    }
}
