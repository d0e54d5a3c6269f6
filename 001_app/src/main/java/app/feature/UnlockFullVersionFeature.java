/*
 * Defines the "unlock_full_version" purchase item; it is the only item here built with recurring
 * false, and it passes a star icon plus title, summary, price and feature strings.
 */
package app.feature;

import app.purchase.model.PurchasableItem;

import com.ixletia.appcloner.R;

/**
 * The full version: multiple and batch clones, saving and sharing APKs and the premium clone options.
 */
public class UnlockFullVersionFeature extends PurchasableItem {

    public UnlockFullVersionFeature() {
        super("unlock_full_version", false, R.string.purchase_full_version_title, R.drawable.ic_star_black_24dp, R.string.purchase_full_version_summary, R.string.purchase_full_version_price,
                R.string.purchase_full_version_features);
    }
}
