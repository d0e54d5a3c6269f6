/*
 * Central purchase state: a process-wide singleton, always created as PremiumPurchaseManager,
 * keeps a map from SKU to (string, expiry) pairs in purchaseInfo. updatePurchases fills that map
 * on a background thread from BillingHelper and, for non-store payment methods, from a purchase
 * service; isPurchased, isPurchasedClass and getPurchaseExpiry read it, optionally polling up to
 * five seconds for the first fill. Each refresh is announced through notifyPurchasesChanged, both
 * locally and system-wide. showPurchaseDialog picks a checkout flow from the payment method saved
 * in default shared preferences, and showErrorMessage turns failures into a dialog.
 */
package app.purchase;

import static app.cloner.icon.LogUtils.logInfo;
import static app.cloner.icon.LogUtils.logWarning;

import app.cloner.icon.Analytics;
import app.dialog.CryptoPurchaseDialog;
import app.feature.DonateHugeFeature;
import app.feature.DonateLargeFeature;
import app.feature.DonateMediumFeature;
import app.feature.DonateSmallFeature;
import app.feature.GoogleMapsFeature;
import app.feature.RuntimeModdingFeature;
import app.feature.SafeUpdateFeature;
import app.feature.UnlockFullVersionFeature;
import app.purchase.model.PurchasableItem;
import app.purchase2.PurchaseService;
import app.core.util.PurchaseStorage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.purchase.api.dto.CryptoPurchaseDto;

import app.core2.AppContext;
import app.core2.AppUtils;
import app.core2.BillingHelper;
import app.core2.DialogHelper;
import app.core2.DialogShower;
import app.core2.PackageUtils;
import app.core2.ViewUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("StaticFieldLeak")
public class PurchaseManager {
    private final static String TAG = "h";
    /**
     * Sent with {@link LocalBroadcastManager} and as a system-wide broadcast.
     */
    public static final String BROADCAST_ACTION_PURCHASABLE_ITEM_CHANGED = "com.ixletia.appcloner.action.PURCHASABLE_ITEM_CHANGED";

    /**
     * Keys and values stored in the default shared preferences.
     */
    private static final String PAYMENT_EMAIL_KEY = "payment_email";
    private static final String PAYMENT_METHOD_KEY = "payment_method";
    /**
     * Returned by getPaymentMethod when nothing is saved, which leads showPurchaseDialog to its
     * last branch.
     */
    private static final String METHOD_GOOGLE_PLAY_STORE = "google_play_store";
    private static final String METHOD_CREDIT_CARD = "credit_card";
    private static final String METHOD_BITCOIN = "bitcoin";
    private static final String METHOD_BITCOIN_CASH = "bitcoin_cash";

    /**
     * Set once by getInstance, but public and non-final, so other code can replace it.
     */
    public static PurchaseManager instance;

    @NonNull
    public static synchronized PurchaseManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new PremiumPurchaseManager(context);
        }
        return instance;
    }

    public static void showErrorDialog(PurchaseManager manager, Exception e, int titleId, int messageId) {
        manager.showErrorMessage(e, titleId, messageId);
    }

    public static String getLogTag() {
        return TAG;
    }

    public final Context context;
    /**
     * Insertion order is kept; one instance per feature, keyed by its class, is what
     * isPurchasedClass looks up.
     */
    public final Map<Class<? extends PurchasableItem>, PurchasableItem> providers;
    public final Handler mainHandler;
    public final PurchaseStorage storage = new PurchaseStorage();
    /**
     * The running crypto fetch, interrupted when a new one starts and cleared when it ends.
     */
    public Thread purchaseThread;
    /**
     * Null until the first updatePurchases run assigns it; waitForPurchaseInfo polls on that null.
     */
    public Map<String, Pair<String, Long>> purchaseInfo;

    public PurchaseManager(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        providers = new LinkedHashMap<>();

        this.context = context;
        providers.put(UnlockFullVersionFeature.class, new UnlockFullVersionFeature());
        providers.put(GoogleMapsFeature.class, new GoogleMapsFeature());
        providers.put(SafeUpdateFeature.class, new SafeUpdateFeature());
        providers.put(RuntimeModdingFeature.class, new RuntimeModdingFeature());
        providers.put(DonateSmallFeature.class, new DonateSmallFeature());
        providers.put(DonateMediumFeature.class, new DonateMediumFeature());
        providers.put(DonateLargeFeature.class, new DonateLargeFeature());
        providers.put(DonateHugeFeature.class, new DonateHugeFeature());
    }

    public long getPurchaseExpiry(PurchasableItem i) {
        waitForPurchaseInfo(true);
        Pair<String, Long> purchaseInfo = this.purchaseInfo != null ? this.purchaseInfo.get(i.sku) : null;
        // Yields 0 when the map is not loaded, the SKU is absent or its expiry is null.
        return purchaseInfo != null && purchaseInfo.second != null ? purchaseInfo.second : 0;
    }

    public final void notifyPurchasesChanged() {
        // Sent both in-process and system-wide; PremiumPurchaseManager reloads on the system-wide
        // one.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BROADCAST_ACTION_PURCHASABLE_ITEM_CHANGED));
        context.sendBroadcast(new Intent(BROADCAST_ACTION_PURCHASABLE_ITEM_CHANGED));
    }

    @SuppressLint("InflateParams")
    public final synchronized void showPurchaseDialog(@NonNull MainActivity activity, @NonNull PurchasableItem item, @Nullable Runnable onCompleted) {
        Analytics.logClickPurchase(item.sku);

        if (METHOD_CREDIT_CARD.equals(getPaymentMethod())) {
            ((PurchaseService) null).checkoutCreditCard(activity, getPaymentEmail(), item.sku);
            // onCompleted runs as soon as checkout is handed off, not when payment finishes.
            if (onCompleted != null) onCompleted.run();
        } else if (METHOD_BITCOIN.equals(getPaymentMethod()) || METHOD_BITCOIN_CASH.equals(getPaymentMethod())) {
            if (purchaseThread != null) {
                // A thread interrupted before its isInterrupted check below never shows its
                // dialog.
                purchaseThread.interrupt();
            }

            purchaseThread = new Thread() {
                @Override
                public void run() {
                    try {
                        String cryptoCurrency;
                        // The method is read again on the worker thread; any value other than
                        // bitcoin at that moment selects BCH.
                        if (METHOD_BITCOIN.equals(getPaymentMethod())) {
                            cryptoCurrency = "BTC";
                        } else {
                            cryptoCurrency = "BCH";
                        }

                        PurchaseService purchaseService = null;
                        CryptoPurchaseDto cryptoPurchaseDto =
                                purchaseService.fetchCryptoPurchase(activity, getPaymentEmail(), item.sku, cryptoCurrency);
                        logInfo("a.b.a.j1.h", "run; cryptoPurchaseDto: " + cryptoPurchaseDto);
                        if (!isInterrupted()) {
                            // Dialog work is posted to the main thread because this runs on the
                            // fetch thread.
                            mainHandler.post(() -> {
                                try {
                                    DialogHelper dialog = new DialogHelper(activity);

                                    new CryptoPurchaseDialog(activity, cryptoPurchaseDto)
                                            .setOnDismissListener(d -> {
                                                dialog.release();
                                                // Closing the crypto dialog triggers a refresh with
                                                // error messages enabled, so a completed payment
                                                // shows up.
                                                updatePurchases(true, null);
                                            })
                                            .show();
                                    if (onCompleted != null) onCompleted.run();
                                } catch (Exception e) {
                                    logWarning(getLogTag(), e);
                                }
                            });
                        }
                    } catch (Exception e) {
                        logWarning(getLogTag(), e);
                        showErrorMessage(e, R.string.dup_0x7f1204d8, R.string.dup_0x7f12048d);
                        if (onCompleted != null) onCompleted.run();
                    } finally {
                        // Cleared whether the fetch succeeded or failed.
                        purchaseThread = null;
                    }
                }
            };
            purchaseThread.start();
        } else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View contentView = inflater.inflate(R.layout.dup_0x7f0d00b7, null);
            TextView textView = contentView.findViewById(R.id.text);
            ViewUtils.enableLinks(textView);

            // Store branch: with the premium package installed the dialog offers to launch it;
            // otherwise it links to its store page.
            if (PackageUtils.isPackageInstalled(activity, PremiumPurchaseManager.premiumPackageName)) {
                textView.setText(R.string.dup_0x7f12007d);

                DialogShower.show(new AlertDialog.Builder(activity)
                        .setTitle(R.string.dup_0x7f12007e)
                        .setView(contentView)
                        .setPositiveButton(android.R.string.ok, (d, i) -> mainHandler.postDelayed(() -> {
                            try {
                                Intent intent = new Intent("android.intent.action.MAIN");
                                // The launched activity is assumed to be the package name plus
                                // ".MainActivity"; a start failure only logs and shows a toast.
                                intent.setClassName(PremiumPurchaseManager.premiumPackageName, PremiumPurchaseManager.premiumPackageName + ".MainActivity");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                logWarning(TAG, e);
                                AppUtils.showToastError("Failed to start app.", e);
                            }
                        }, 750))
                        .show());
            } else {
                try {
                    textView.setText(R.string.dup_0x7f12007c);
                    DialogShower.show(new AlertDialog.Builder(activity)
                            .setTitle(R.string.dup_0x7f12007e)
                            .setView(contentView)
                            .setPositiveButton(R.string.dup_0x7f120299, (d, i) ->
                                    AppContext.openPlayStore(activity, PremiumPurchaseManager.premiumPackageName))
                            .show());
                } catch (WindowManager.BadTokenException e) {
                    // Raised when the activity's window is already gone; only this branch guards
                    // against it.
                    logWarning(TAG, e);
                }
            }

            // Runs right after the dialog is shown, not after the user acts on it.
            if (onCompleted != null) onCompleted.run();
        }
    }

    public final void showErrorMessage(Exception e, int titleId, int messageId) {
        String message = e.getMessage();
        if (e.getCause() instanceof UnknownHostException || e.getCause() instanceof SocketTimeoutException)
            message = context.getString(R.string.dup_0x7f12026e);

        if (StringUtils.isBlank(message)) {
            message = e.toString();
        } else {
            int startIndex = message.lastIndexOf("Exception: ");
            // Keeps only the text after the last "Exception: " marker (11 characters). Example:
            // "java.io.IOException: timeout" becomes "timeout"; a blank message falls back to the
            // exception's toString.
            if (startIndex != -1)
                message = message.substring(startIndex + 11);
        }
        // The messageId string is passed first, and the titleId string joined with the details
        // second.
        storage.showDialog(MainActivity.getInstance(),
                context.getString(messageId),
                context.getString(titleId) + "\n\n" + message);
    }

    public boolean isPurchased(PurchasableItem i, boolean waitInfo) {
        waitForPurchaseInfo(waitInfo);
        Map<String, Pair<String, Long>> purchaseInfo = this.purchaseInfo;
        // Presence of the SKU key alone counts as purchased; the expiry is not checked.
        return purchaseInfo != null && purchaseInfo.containsKey(i.sku);
    }

    public final boolean isPurchasedClass(Class<? extends PurchasableItem> providerClass, boolean waitInfo) {
        // Classes not registered in the constructor give null and so count as not purchased.
        PurchasableItem item = providerClass.cast(providers.get(providerClass));
        return item != null && isPurchased(item, waitInfo);
    }

    public String getPaymentEmail() {
        // Null when no email has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PAYMENT_EMAIL_KEY, null);
    }

    public void setPaymentEmail(String paymentEmail) {
        logInfo("a.b.a.j1.h", "setPaymentEmail; paymentEmail: " + paymentEmail);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A null or empty value removes the key instead of storing an empty string.
        if (!TextUtils.isEmpty(paymentEmail))
            sharedPreferences.edit().putString(PAYMENT_EMAIL_KEY, paymentEmail).apply();
        else
            sharedPreferences.edit().remove(PAYMENT_EMAIL_KEY).apply();
    }

    public String getPaymentMethod() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PAYMENT_METHOD_KEY, METHOD_GOOGLE_PLAY_STORE);
    }

    public void setPaymentMethod(String paymentMethod) {
        logInfo("a.b.a.j1.h", "setPaymentMethod; paymentMethod: " + paymentMethod);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!TextUtils.isEmpty(paymentMethod))
            sharedPreferences.edit().putString(PAYMENT_METHOD_KEY, paymentMethod).apply();
        else
            sharedPreferences.edit().remove(PAYMENT_METHOD_KEY).apply();
    }

    public final void waitForPurchaseInfo(boolean waitInfo) {
        if (waitInfo) {
            // Polls at most 100 times, 50 ms apart (about 5 s), stopping early once the map
            // exists; interrupts are swallowed and polling goes on. With waitInfo false it returns
            // at once, even if the map is still null.
            for (int i = 0; purchaseInfo == null && i < 100; i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * The method lock covers only starting the thread; the worker takes the same lock again for
     * the actual update.
     */
    public synchronized void updatePurchases(boolean showErrorMessage, Runnable onCompleted) {
        logInfo(TAG, "updatePurchases; showErrorMessage: " + showErrorMessage);

        new Thread() {
            @Override
            @SuppressLint("HardwareIds")
            public void run() {
                try {
                    synchronized (PurchaseManager.this) {
                        // The billing map is assigned first, then service results are merged into
                        // it with putAll, so it has to be mutable.
                        purchaseInfo = BillingHelper.getFullAppsMap(context);

                        String paymentMethod = getPaymentMethod();
                        if (METHOD_CREDIT_CARD.equals(paymentMethod) ||
                                METHOD_BITCOIN.equals(paymentMethod) ||
                                METHOD_BITCOIN_CASH.equals(paymentMethod)) {
                            try {
                                Map<String, Pair<String, Long>> purchaseInfo2 = ((PurchaseService) null).getPurchases(context, getPaymentEmail());
                                // Service entries overwrite billing entries that have the same
                                // SKU.
                                purchaseInfo.putAll(purchaseInfo2);
                            } catch (Exception e) {
                                logWarning("a.b.a.j1.h", e);
                                if (showErrorMessage)
                                    showErrorDialog(PurchaseManager.this, e, R.string.dup_0x7f120509, R.string.dup_0x7f12050b);
                            }
                        }
                    }
                    // Sent after every successful run, even when nothing changed or the service
                    // call failed.
                    notifyPurchasesChanged();
                    if (onCompleted != null)
                        mainHandler.post(onCompleted);
                } catch (Exception e) {
                    logWarning(getLogTag(), e);
                    // On an outer failure only a toast appears: no broadcast is sent and
                    // onCompleted never runs.
                    AppUtils.showToastRes(R.string.dup_0x7f1204dc);
                }
            }
        }.start();
    }
}
