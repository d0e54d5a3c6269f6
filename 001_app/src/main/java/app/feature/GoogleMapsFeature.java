/*
 * Defines the "google_maps" purchase item with recurring set to true; the remaining arguments are,
 * in order, title, icon, summary, price and feature-list resources.
 */
package app.feature;

import app.purchase.model.PurchasableItem;

import com.ixletia.appcloner.R;

/**
 * Add-on: clones get a working Google Maps API key.
 */
public class GoogleMapsFeature extends PurchasableItem {

    public GoogleMapsFeature() {
        super("google_maps", true, R.string.purchase_google_maps_title, R.drawable.ic_google_black_24dp, R.string.purchase_google_maps_summary, R.string.purchase_google_maps_price,
                R.string.purchase_google_maps_features);
    }
}
