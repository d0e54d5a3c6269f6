/*
 * Bundles a clone's settings with the AssetProvider that holds its assets, both fixed at
 * construction.
 */
package app.clone.asset;

import com.ixletia.appcloner.CloneSettings;

public class CloneAssetContext {

    public final CloneSettings settings;
    public final AssetProvider assetStore;

    public CloneAssetContext(CloneSettings settings, AssetProvider assetStore) {
        this.settings = settings;
        this.assetStore = assetStore;
    }
}
