/*
 * Extends PurchaseManager with a second source of purchases read from a separately installed
 * package's content provider. loadPurchaseInfo resolves that provider, accepts it only if one of
 * its package's signing certificates carries an embedded public key, then reads an AES-encrypted
 * JSON map from it and parses it into SKU to (string, expiry) pairs. updatePurchaseInfo stores
 * that map in purchaseInfo2 and broadcasts only when it differs, while isPurchased and
 * getPurchaseExpiry merge it with the base class's results. The map is reloaded in the
 * constructor, after every updatePurchases and on each item-changed broadcast, and a config update
 * can invalidate it for the rest of the process.
 */
package app.purchase;

import static app.cloner.icon.LogUtils.logInfo;
import static app.cloner.icon.LogUtils.logWarning;

import app.purchase.model.PurchasableItem;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import com.ixletia.appcloner.Config;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core2.BillingHelper;
import app.core2.PackageUtils;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.security.cert.X509Certificate;

import org.apache.commons.io.IOUtils;

public class PremiumPurchaseManager extends PurchaseManager {
    /**
     * Gates every log call in this class; when false, failures here are silent.
     */
    public final static boolean debug = BillingHelper.checkTestDevice();
    /**
     * Decoded once at class load; used here for the version check and in PurchaseManager to launch
     * that package or open its store page.
     */
    public final static String premiumPackageName = new String(Base64.decode("Y29tLmFwcGxpc3RvLmFwcGNsb25lci5wcmVtaXVt", Base64.DEFAULT));
    /**
     * Once set it is never cleared, so loadPurchaseInfo returns an empty map from then on.
     */
    public boolean invalidated;
    /**
     * Replaced wholesale by updatePurchaseInfo and emptied in place only on invalidation.
     */
    public Map<String, Pair<String, Long>> purchaseInfo2 = new HashMap<>();

    public PremiumPurchaseManager(Context context) {
        super(context);

        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // notifyPurchasesChanged sends this same action, so a changed map triggers one
                // more reload; that reload finds an equal map and sends nothing, which ends the
                // cycle.
                reload(PremiumPurchaseManager.this);
            }
        }, new IntentFilter(BROADCAST_ACTION_PURCHASABLE_ITEM_CHANGED));

        final int versionCode = PackageUtils.getVersionCode(context, premiumPackageName);
        // -1 means the package is not installed, and then no minimum-version check is registered,
        // so a later install is not checked until a new instance is built.
        if (versionCode != -1) {
            Config.registerOnConfigUpdatedReceiver(context, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Example: installed version 5 with a configured minimum of 6 invalidates the
                    // map; a minimum of 5 keeps it.
                    if (Config.CURRENT.minimumAppClonerPremiumVersionCode > versionCode) {
                        invalidated = true;
                        // The map is emptied without a broadcast, so listeners learn of it only on
                        // the next notification.
                        purchaseInfo2.clear();
                    }
                }
            });
        }

        // Runs the provider read synchronously on whichever thread constructs the manager.
        updatePurchaseInfo();
    }

    public static void reload(PremiumPurchaseManager manager) {
        manager.updatePurchaseInfo();
    }

    @Override
    public long getPurchaseExpiry(PurchasableItem i) {
        long result = super.getPurchaseExpiry(i);
        Pair<String, Long> purchaseInfo = purchaseInfo2.get(i.sku);
        // Takes the later of the two expiries; a SKU missing from this map counts as 0. Example:
        // base 0 and premium 1700 give 1700.
        return Math.max(result, purchaseInfo != null ? purchaseInfo.second : 0);
    }

    @Override
    public void updatePurchases(boolean showErrorMessage, Runnable onCompleted) {
        super.updatePurchases(showErrorMessage, onCompleted);
        updatePurchaseInfo();
    }

    @Override
    public boolean isPurchased(PurchasableItem i, boolean waitInfo) {
        // Key presence alone grants the item here; the expiry is not compared.
        return super.isPurchased(i, waitInfo) || purchaseInfo2.containsKey(i.sku);
    }

    @SuppressLint("PackageManagerGetSignatures")
    public final Map<String, Pair<String, Long>> loadPurchaseInfo() {
        try {
            if (invalidated) {
                return new HashMap<>();
            }

            ProviderInfo providerInfo = context.getPackageManager().resolveContentProvider("com.ixletia.appcloner.premium.provider.PurchaseInfoProvider", 0);
            // No provider registered under that authority means no premium purchases.
            if (providerInfo == null)
                return new HashMap<>();

            Signature[] signatures = context.getPackageManager().getPackageInfo(providerInfo.packageName, PackageManager.GET_SIGNATURES).signatures;
            boolean validPublicKey = false;
            // A match on any one signer's certificate is enough; the full encoded public key bytes
            // are compared.
            for (Signature signature : signatures) {
                PublicKey publicKey = X509Certificate.getInstance(signature.toByteArray()).getPublicKey();
                if (Arrays.equals(publicKey.getEncoded(), Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkUKNyxB+D5EkRPw+KHangPP7ZaCQFF7A0HzrsT5qQ+vOejCW2jofBcJe2auLrMdVG+sIwGzAXYPzO3PAWz70ErVPl3DfHoogawb87D5zk2M8LTVQ6FxvR43LeMIm4qvtLAomA05X7VFbusGEDsCI3B7SAIAhrsBoenvjEdUSIgtK0AKC/Bzm4/p9tXDEGHEQyR4D38YQB2jsPS6asWlzyeX6ceJTahQPjBG3pwm8g9/wt0TWdk8lLYk2LKNqQlONbmao/xOc+OB+ZrSOQehGRtDGQ9ZlrvR9hEkWDoNPe4uPEhg8ITCVHgouc/jvmHL+n2aX2XwxyquMm+D3oy3lewIDAQAB", Base64.DEFAULT))) {
                    validPublicKey = true;
                    break;
                }
            }

            if (validPublicKey) {
                Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + "com.ixletia.appcloner.premium.provider.PurchaseInfoProvider");
                // Reads the whole provider stream into memory before decrypting.
                byte[] encryptedResult = IOUtils.toByteArray(context.getContentResolver().openInputStream(uri));

                byte[] result;
                try {
                    byte[] keyBytes = "PLACEHOLDER_AES_KEY_32_BYTES_XXX".getBytes("UTF-8");
                    Key key = new SecretKeySpec(keyBytes, "AES");
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    result = cipher.doFinal(encryptedResult);
                } catch (Exception e) {
                    // Decryption failures become an IOException, which the outer catch turns into
                    // an empty map.
                    throw new IOException(e.toString());
                }

                String resultStr = new String(result, "UTF-8");
                if (debug) {
                    logInfo("g", "loadPurchaseInfo; json: " + resultStr);
                }

                Gson gson = new Gson();
                // The TypeToken keeps the generic map type so Gson can build the nested Pair
                // values.
                return gson.fromJson(resultStr, new TypeToken<Map<String, Pair<String, Long>>>() {
                }.getType());
            }
        } catch (Exception e) {
            if (debug) {
                logWarning("g", e);
            }
        }

        // Reached when no certificate matched or any step above failed.
        return new HashMap<>();
    }

    public final void updatePurchaseInfo() {
        if (debug) {
            logInfo("g", "updatePurchaseInfo; ");
        }

        try {
            Map<String, Pair<String, Long>> purchaseInfo = loadPurchaseInfo();
            // Map equality compares every entry, so only a real change replaces the field and
            // broadcasts.
            if (!purchaseInfo.equals(this.purchaseInfo2)) {
                this.purchaseInfo2 = purchaseInfo;
                notifyPurchasesChanged();
            }
        } catch (Exception e) {
            if (debug) {
                logWarning("g", e);
            }
        }
    }
}
