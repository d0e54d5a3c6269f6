/*
 * An AssetProvider with no storage: reads find nothing, deletes are ignored, and writes go to a
 * stream that discards every byte, so callers never get a null stream.
 */
package app.clone.asset;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.output.NullOutputStream;

public class NullAssetProvider extends AssetProvider {
    @Override
    public void deleteAsset(Asset assetType) {
    }

    @Override
    @Nullable
    public InputStream getInputStream(Asset assetType) {
        return null;
    }

    @Override
    @NonNull
    public OutputStream getOutputStream(Asset assetType) {
        return new NullOutputStream();
    }
}
