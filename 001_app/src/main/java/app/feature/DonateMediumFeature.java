/*
 * Defines the "donate_medium" donation; DonationItem receives the sku and the title, price and
 * feature-list string resources given here.
 */
package app.feature;

import app.purchase.model.DonationItem;

import com.ixletia.appcloner.R;

/**
 * Medium donation; unlocks the preferences editor, the layout inspector and view modifications.
 */
public class DonateMediumFeature extends DonationItem {

    public DonateMediumFeature() {
        super("donate_medium", R.string.purchase_donate_medium_title, R.string.purchase_donate_medium_price, R.string.purchase_donate_medium_features);
    }
}
