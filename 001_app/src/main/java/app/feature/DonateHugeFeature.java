/*
 * Defines the "donate_huge" donation: its sku plus title, price and feature-list string resources,
 * passed unchanged to DonationItem, which fills in the rest.
 */
package app.feature;

import app.purchase.model.DonationItem;

import com.ixletia.appcloner.R;

/**
 * Huge donation; covers commercial use, so clones are no longer forced to the device lock.
 */
public class DonateHugeFeature extends DonationItem {

    public DonateHugeFeature() {
        super("donate_huge", R.string.purchase_donate_huge_title, R.string.purchase_donate_huge_price, R.string.purchase_donate_huge_features);
    }
}
