/*
 * Defines the "runtime_modding" purchase item with recurring true, a build icon, and its own
 * title, summary, price and feature resources, in the order PurchasableItem's constructor takes
 * them.
 */
package app.feature;

import app.purchase.model.PurchasableItem;

import com.ixletia.appcloner.R;

/**
 * Add-on: runtime modding of clones.
 */
public class RuntimeModdingFeature extends PurchasableItem {

    public RuntimeModdingFeature() {
        super("runtime_modding", true, R.string.purchase_runtime_modding_title, R.drawable.ic_build_black_24dp, R.string.purchase_runtime_modding_summary, R.string.purchase_runtime_modding_price,
                R.string.purchase_runtime_modding_features);
    }
}
