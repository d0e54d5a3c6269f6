/*
 * Describes a purchase-screen entry with ids and resource ids fixed at construction; accessors
 * turn the price into text and expose the feature list, and nothing here reads or changes purchase
 * state.
 */
package app.purchase.model;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the purchase screen. The purchase state is kept by PurchaseManager, keyed by sku.
 */
public abstract class PurchasableItem {
    /**
     * Product id; the key of PurchaseManager's purchase info.
     */
    public final String sku;
    /**
     * Offered only on top of the full version. Such items need UnlockFullVersionFeature before
     * they can be bought, and are hidden from the screen until then unless they are donations.
     */
    public final boolean recurring;
    /**
     * Title text.
     */
    @StringRes
    public final int discount;
    /**
     * Icon.
     */
    @DrawableRes
    public final int amount;
    /**
     * Summary text; 0 means none.
     */
    @StringRes
    public final int duration;
    /**
     * Price text; 0 means no price is shown.
     */
    @StringRes
    private final int priceResId;
    /**
     * Null when no feature ids were given, never an empty list.
     */
    private final List<Integer> featureIds;

    /**
     * Subclasses pass arguments by position: every one shown puts a title string in discount, an
     * icon in amount and a summary string (or 0) in duration.
     */
    protected PurchasableItem(String sku, boolean recurring, @StringRes int discount, @DrawableRes int amount,
                              @StringRes int duration, @StringRes int priceResId, @StringRes int... featureIds) {
        this.sku = sku;
        this.recurring = recurring;
        this.discount = discount;
        this.amount = amount;
        this.duration = duration;
        this.priceResId = priceResId;
        // Varargs with no extra arguments arrive as an empty array, not null, so this maps "no
        // features" to null.
        if (featureIds.length == 0) {
            this.featureIds = null;
        } else {
            // Boxes each id into a new list, so later changes to the caller's array do not show
            // here.
            this.featureIds = new ArrayList<>();
            for (int featureId : featureIds) {
                this.featureIds.add(featureId);
            }
        }
    }

    /**
     * The price shown after the title, or null when the item has none.
     */
    @Nullable
    public CharSequence getLabel(Context context) {
        // context.getText keeps any styling in the resource, which is why this returns a
        // CharSequence.
        return priceResId != 0 ? context.getText(priceResId) : null;
    }

    /**
     * Texts of what the item unlocks, one string resource each, or null when it lists none.
     */
    @Nullable
    public List<Integer> getFeatureIds() {
        return featureIds;
    }

    @Override
    public String toString() {
        // For example, GoogleMapsFeature gives "GoogleMapsFeature{sku=google_maps}".
        return getClass().getSimpleName() + "{sku=" + sku + "}";
    }
}
