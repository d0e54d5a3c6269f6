/*
 * Stand-in for the client of the app's own payment server (credit card and crypto purchases,
 * e-mail verification), which cannot be reached from here. It answers "unpaid": getPurchases
 * finds no purchases, and checkout, crypto purchase and e-mail verification fail with a plain
 * error. Only a test's own call of recordPurchaseForTest can add a purchase.
 */
package app.purchase2;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.ixletia.appcloner.purchase.api.dto.CryptoPurchaseDto;

import app.core2.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PurchaseService {
    private static final String UNAVAILABLE = "The payment server is not available.";

    /** Payment e-mail to (sku to (order id, expiry)). Written only by recordPurchaseForTest. */
    private static final Map<String, Map<String, Pair<String, Long>>> recordedPurchases = new HashMap<>();

    /**
     * Opens the card checkout for sku. The server is not available, so the user is told so.
     */
    public static void checkoutCreditCard(Activity activity, String email, String sku) {
        AppUtils.showToastError("Checkout failed.", new IOException(UNAVAILABLE));
    }

    public static CryptoPurchaseDto fetchCryptoPurchase(Activity activity, String email, String sku, String cryptoCurrency) throws IOException {
        throw new IOException(UNAVAILABLE);
    }

    /**
     * Purchases made with the given payment e-mail, keyed by sku: none, unless a test recorded
     * some.
     */
    public static Map<String, Pair<String, Long>> getPurchases(Context context, String email) throws IOException {
        synchronized (recordedPurchases) {
            Map<String, Pair<String, Long>> purchases = recordedPurchases.get(email);
            return purchases != null ? new HashMap<>(purchases) : new HashMap<>();
        }
    }

    /**
     * Sends the verification code to the e-mail address.
     */
    public static void verifyEmail(Activity activity, String email, String code) throws IOException {
        throw new IOException(UNAVAILABLE);
    }

    /**
     * For tests only: records a purchase of sku made with the given payment e-mail, as the server
     * would report it. Only a test's own call may set a purchase; no app code calls this.
     */
    public static void recordPurchaseForTest(String email, String sku, String orderId, long expiry) {
        synchronized (recordedPurchases) {
            Map<String, Pair<String, Long>> purchases = recordedPurchases.get(email);
            if (purchases == null) {
                purchases = new HashMap<>();
                recordedPurchases.put(email, purchases);
            }
            purchases.put(sku, new Pair<>(orderId, expiry));
        }
    }
}
