/*
 * Fixes what all donations share: recurring true, the heart-folder icon and no summary (0),
 * leaving the sku, title, price and features to each subclass.
 */
package app.purchase.model;

import androidx.annotation.StringRes;

import com.ixletia.appcloner.R;

/**
 * A donation. Donations come on top of the full version and are listed under their own category.
 */
public abstract class DonationItem extends PurchasableItem {

    protected DonationItem(String sku, @StringRes int title, @StringRes int price, @StringRes int... featureIds) {
        super(sku, true, title, R.drawable.ic_folder_heart_black, 0, price, featureIds);
    }
}
