/*
 * Defines the "donate_small" donation, passing its sku and its title, price and feature string
 * resources to DonationItem, which supplies the icon and summary.
 */
package app.feature;

import app.purchase.model.DonationItem;

import com.ixletia.appcloner.R;

/**
 * Small donation; unlocks the extra choices of several clone options (custom Android ID, hosts blocker, ...).
 */
public class DonateSmallFeature extends DonationItem {

    public DonateSmallFeature() {
        super("donate_small", R.string.purchase_donate_small_title, R.string.purchase_donate_small_price, R.string.purchase_donate_small_features);
    }
}
