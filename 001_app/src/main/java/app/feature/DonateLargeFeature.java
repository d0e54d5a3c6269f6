/*
 * Defines the "donate_large" donation by handing its sku and its title, price and feature string
 * resources to DonationItem.
 */
package app.feature;

import app.purchase.model.DonationItem;

import com.ixletia.appcloner.R;

/**
 * Large donation; unlocks up to 100 clones per app and the process name option.
 */
public class DonateLargeFeature extends DonationItem {

    public DonateLargeFeature() {
        super("donate_large", R.string.purchase_donate_large_title, R.string.purchase_donate_large_price, R.string.purchase_donate_large_features);
    }
}
