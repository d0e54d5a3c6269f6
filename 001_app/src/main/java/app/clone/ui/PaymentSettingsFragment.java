/*
 * Builds the payment and purchases preference screen: a payment-method row with four radio
 * buttons, a premium info row, and one row for each purchasable item, placed under the premium,
 * add-on or donation category. refreshPreferences rebuilds the whole screen from an XML resource
 * and the PurchaseManager state. It runs when the view is created, when a PURCHASABLE_ITEM_CHANGED
 * local broadcast arrives, and after a payment method is saved. Method changes go through
 * PaymentMethodDialog, and pickAccount and sendVerificationCode start work whose results come back
 * through onActivityResult and the shared handler. The view is wrapped in a SwipeRefreshLayout
 * whose pull gesture forces a purchase update.
 */
package app.clone.ui;

import app.dex.BitmapUtils;
import app.purchase.PremiumPurchaseManager;
import app.purchase.PurchaseManager;
import app.feature.UnlockFullVersionFeature;
import app.purchase.model.DonationItem;
import app.purchase.model.PurchasableItem;
import app.core.util.UiUtils;
import app.ui.preference.CloningPreference;
import app.cloner.icon.LogUtils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixletia.appcloner.Config;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

import app.core2.AppContext;
import app.core2.AppUtils;
import app.core2.BasePreferenceFragment;
import app.core2.DialogHelper;
import app.core2.DialogShower;
import app.core2.PreferenceUtils;
import app.core2.ViewUtils;
import app.core2.ViewUtils2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import util.OnViewBoundListenerPreference;

public class PaymentSettingsFragment extends BasePreferenceFragment {

    public static final String TAG = PaymentSettingsFragment.class.getSimpleName();
    /**
     * Bound to the thread that constructs the fragment; delayed payment dialogs, the list padding
     * adjuster and the verification thread's results all run through it.
     */
    public final Handler handler = new Handler();
    /**
     * Rebuilds the screen on each purchasable-item broadcast. It is registered in onCreateView and
     * unregistered in onDestroyView, and it logs exceptions rather than letting them escape
     * onReceive.
     */
    public final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logInfo(PaymentSettingsFragment.TAG, "onReceive; intent: " + intent);

            try {
                refreshPreferences();
            } catch (Exception e) {
                LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
            }
        }
    };
    /**
     * The four radio fields are reassigned each time the payment_method row binds its view and are
     * null before the first bind, which is why setHasOptionsMenu checks each one for null.
     */
    public RadioButton bitcoinCashRadio;
    public RadioButton bitcoinRadio;
    public RadioButton creditCardRadio;
    public RadioButton googlePlayRadio;
    /**
     * Replaced on every payment_method click after the old one is released, and released and
     * cleared when setHasOptionsMenu(false) runs.
     */
    public DialogHelper progressDialog;
    /**
     * Method the user was choosing when the account chooser opened; onActivityResult pairs it with
     * the picked account name.
     */
    public String pendingPaymentMethod;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Needs an attached fragment and does nothing otherwise. It shows a snackbar and hands the
     * code to a background VerificationCodeSender.
     */
    public static void sendVerificationCode(PaymentSettingsFragment fragment, String paymentMethod, String email) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Six random digits, displayed as "123-456"
            String code = String.format(Locale.ENGLISH, "%06d", new SecureRandom().nextInt(1000000));
            // nextInt yields 0 to 999999 and %06d pads with zeros, so 42 becomes "000042" and then
            // "000-042"; the split is always at index 3.
            String formattedCode = code.substring(0, 3) + "-" + code.substring(3);
            UiUtils.showSnackbar(activity, R.string.dup_0x7f1205c0, false);
            // The dashed form is what gets sent, while the plain six digits go along for the
            // dialog shown after a successful send.
            new VerificationCodeSender(fragment, activity, email, formattedCode, code, paymentMethod).start();
        }
    }

    /**
     * Returns true only when the chooser launched. The filter allows only "com.google" accounts,
     * and the chooser is shown even if one account exists.
     */
    public static boolean pickAccount(PaymentSettingsFragment paymentSettingsFragment, String pendingMethod) {
        if (paymentSettingsFragment.getActivity() != null) {
            try {
                // Result arrives in onActivityResult with request code 1
                paymentSettingsFragment.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                        new String[]{"com.google"}, true, null, null, null, null), 1);
                // Set only after the launch succeeds, so a failed launch leaves any earlier
                // pending method unchanged.
                paymentSettingsFragment.pendingPaymentMethod = pendingMethod;
                return true;
            } catch (Exception e) {
                LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
                // On failure the user sees a toast and the method returns false.
                AppUtils.showToastRes(R.string.dup_0x7f120239);
            }
        }
        return false;
    }

    /**
     * Static pass-through to savePaymentMethod; the same activity and blank-argument checks apply.
     */
    public static void savePaymentMethodFrom(PaymentSettingsFragment paymentSettingsFragment, String str, String str2) {
        paymentSettingsFragment.savePaymentMethod(str, str2);
    }

    /**
     * PaymentMethodDialog.onConfirm uses this for every method except the store. The 250 ms delay
     * is measured on the fragment's handler, and the activity is read again when it fires, so
     * nothing is shown if the fragment detached meanwhile.
     */
    public static void showPaymentDialogDelayed(PaymentSettingsFragment paymentSettingsFragment, final String paymentMethod, final String title) {
        paymentSettingsFragment.handler.postDelayed(() -> {
            FragmentActivity activity = paymentSettingsFragment.getActivity();
            if (activity != null) {
                new PasswordTarget(paymentSettingsFragment, activity, title, paymentMethod).show();
            }
        }, 250L);
    }

    /**
     * Also used as a visibility hook. When true with an attached activity, it warns if the premium
     * purchase manager is invalidated and re-applies the checked radio button. When false, it
     * releases the progress dialog. Exceptions are logged and never rethrown.
     */
    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(hasMenu);

        try {
            if (hasMenu) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    PurchaseManager purchaseManager = PurchaseManager.getInstance(activity);
                    if (purchaseManager instanceof PremiumPurchaseManager) {
                        if (((PremiumPurchaseManager) purchaseManager).invalidated) {
                            // The snackbar's OK action opens the store page for
                            // PremiumPurchaseManager.premiumPackageName.
                            UiUtils.showSnackbar(activity, R.string.dup_0x7f1205b2, android.R.string.ok, () -> {
                                AppContext.openPlayStore(activity, PremiumPurchaseManager.premiumPackageName);
                            });
                        }
                    }

                    try {
                        // Clearing and then setting the checked button makes it go through a real
                        // checked-state change; buttons that are unchecked are left alone.
                        if (googlePlayRadio != null && googlePlayRadio.isChecked()) {
                            googlePlayRadio.setChecked(false);
                            googlePlayRadio.setChecked(true);
                        }
                        if (creditCardRadio != null && creditCardRadio.isChecked()) {
                            creditCardRadio.setChecked(false);
                            creditCardRadio.setChecked(true);
                        }
                        if (bitcoinRadio != null && bitcoinRadio.isChecked()) {
                            bitcoinRadio.setChecked(false);
                            bitcoinRadio.setChecked(true);
                        }
                        if (bitcoinCashRadio != null && bitcoinCashRadio.isChecked()) {
                            bitcoinCashRadio.setChecked(false);
                            bitcoinCashRadio.setChecked(true);
                        }
                    } catch (Exception e) {
                        LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
                    }
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.release();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;

        // refreshPreferences runs before swipeRefresh is created below, so on a fresh fragment its
        // swipe-enable step finds a null field and skips it.
        view = super.onCreateView(layoutInflater, viewGroup, bundle);

        refreshPreferences();

        FragmentActivity activity = getActivity();

        try {
            // Paired with the unregister call in onDestroyView, so each view lifetime holds one
            // registration.
            LocalBroadcastManager.getInstance(activity)
                    .registerReceiver(this.purchaseReceiver, new IntentFilter("com.ixletia.appcloner.action.PURCHASABLE_ITEM_CHANGED"));
        } catch (Exception e) {
            LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
        }

        swipeRefresh = (SwipeRefreshLayout) new SwipeRefreshLayout(activity);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        // The preference list view becomes the only child of a new SwipeRefreshLayout, and that
        // wrapper is returned as the fragment's view.
        swipeRefresh.addView(view);
        swipeRefresh.setOnRefreshListener(() -> {
            try {
                // A pull forces a purchase update, and the spinner stops only when updatePurchases
                // runs the completion callback.
                PurchaseManager.getInstance(activity).updatePurchases(true, () -> swipeRefresh.setRefreshing(false));
            } catch (Exception e) {
                LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
            }
        });

        return swipeRefresh;
    }

    public void onDestroyView() {
        super.onDestroyView();

        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.purchaseReceiver);
        } catch (Exception e) {
            LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
        }
    }

    /**
     * Returns early when detached. Recurring items need the full-version feature first: without
     * it, a DonationItem gets an explanatory dialog and afterPurchaseTask runs at once, while any
     * other recurring item returns without showing anything. All other items go to
     * PurchaseManager.showPurchaseDialog, which receives afterPurchaseTask.
     */
    public final void purchaseItem(PurchasableItem purchasableItem, @Nullable Runnable afterPurchaseTask) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        if (purchasableItem.recurring) {
            PurchaseManager purchaseManager = PurchaseManager.getInstance(activity);
            if (!purchaseManager.isPurchasedClass(UnlockFullVersionFeature.class, false)) {
                if (purchasableItem instanceof DonationItem) {
                    String str = getString(R.string.dup_0x7f1201c8, getString(R.string.app_name))
                            + "\n\n" + getString(R.string.dup_0x7f1201c9);
                    new AlertDialog.Builder(activity)
                            .setTitle(purchasableItem.discount)
                            .setMessage(str)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                    if (afterPurchaseTask != null) {
                        afterPurchaseTask.run();
                    }
                }
                return;
            }
        }

        PurchaseManager.getInstance(activity).showPurchaseDialog(activity, purchasableItem, afterPurchaseTask);
    }

    /**
     * Does nothing unless the fragment is added, since the getString calls and preference lookups
     * below need a context.
     */
    public final void refreshPreferences() {
        LogUtils.logInfo(TAG, "updatePreferences; ");

        if (!isAdded()) {
            return;
        }

        PreferenceGroup preferenceScreen = getPreferenceScreen();
        if (preferenceScreen != null) {
            // Removing every preference before re-adding the XML lets repeated calls rebuild the
            // screen instead of stacking duplicate rows.
            preferenceScreen.removeAll();
        }
        addPreferencesFromResource(R.xml.dup_0x7f150003);

        Context context = getContext();
        PurchaseManager purchaseManager = PurchaseManager.getInstance(context);
        // Read once per rebuild; every listener created below works with this captured value, not
        // with later changes.
        final String paymentMethod = purchaseManager.getPaymentMethod();

        OnViewBoundListenerPreference pref = (OnViewBoundListenerPreference) findPreference("payment_method");
        // Runs on every bind of the payment_method row, so the radios and labels are rebuilt each
        // time the row's view is shown.
        pref.setViewBoundListener(view -> {
            ImageView imageView = view.findViewById(android.R.id.icon);

            // A 4 dp top margin and top gravity keep the icon aligned with the top of the row,
            // which is taller once the radio layout is added.
            ViewUtils2.setTopMarginDp(imageView, 4.0f);

            ViewGroup viewGroup = (ViewGroup) imageView.getParent();
            ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
                layoutParams.gravity = Gravity.TOP;
            }

            viewGroup = (ViewGroup) view.findViewById(android.R.id.title).getParent();

            View existingLayout = viewGroup.findViewById(R.id.dup_0x7f0a0126);
            // Any copy inflated by an earlier bind is removed first; without this, rebinding would
            // add another set of radios each time.
            ViewUtils.removeFromParent(existingLayout);

            // With attachToRoot true, inflate returns the parent group rather than the new layout,
            // so the lookups below search that whole group.
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dup_0x7f0d00b0, viewGroup, true);

            googlePlayRadio = dialogLayout.findViewById(R.id.dup_0x7f0a0124);
            creditCardRadio = dialogLayout.findViewById(R.id.dup_0x7f0a0125);
            bitcoinRadio = dialogLayout.findViewById(R.id.dup_0x7f0a0122);
            bitcoinCashRadio = dialogLayout.findViewById(R.id.dup_0x7f0a0123);

            // At most one radio matches, and none is checked if the stored method is none of the
            // four strings.
            googlePlayRadio.setChecked("google_play_store".equals(paymentMethod));
            creditCardRadio.setChecked("credit_card".equals(paymentMethod));
            bitcoinRadio.setChecked("bitcoin".equals(paymentMethod));
            bitcoinCashRadio.setChecked("bitcoin_cash".equals(paymentMethod));

            String email = purchaseManager.getPaymentEmail();
            // A blank email shows no label, and the store method never shows one even when an
            // email is stored.
            if (!StringUtils.isBlank(email)) {
                TextView textView;

                if ("credit_card".equals(paymentMethod)) {
                    textView = dialogLayout.findViewById(R.id.dup_0x7f0a0121);
                    textView.setText(email);
                    textView.setVisibility(View.VISIBLE);
                } else if ("bitcoin".equals(paymentMethod)) {
                    textView = dialogLayout.findViewById(R.id.dup_0x7f0a011f);
                    textView.setText(email);
                    textView.setVisibility(View.VISIBLE);
                } else if ("bitcoin_cash".equals(paymentMethod)) {
                    textView = dialogLayout.findViewById(R.id.dup_0x7f0a0120);
                    textView.setText(email);
                    textView.setVisibility(View.VISIBLE);
                }
            }

            try {
                // The configured discount is added to the credit-card label only when it is above
                // zero.
                if (Config.CURRENT.discountPayPal > 0) {
                    creditCardRadio.setText(context.getString(R.string.dup_0x7f120493)
                            + " (" + context.getString(R.string.dup_0x7f120304, Config.CURRENT.discountPayPal) + ")");
                }
            } catch (Exception e) {
                LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
            }
        });
        pref.setOnPreferenceClickListener(objPref -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Only one DialogHelper is held at a time; the old one is released before being
                // replaced.
                if (progressDialog != null) {
                    progressDialog.release();
                }
                progressDialog = new DialogHelper(activity);

                // The dialog starts from the method captured at the last rebuild, not from a fresh
                // read.
                new PaymentMethodDialog(this, context, paymentMethod, purchaseManager, activity).show();
            }
            return true;
        });

        try {
            PreferenceCategory category = (PreferenceCategory) findPreference("category_premium");
            Preference pref2 = category.findPreference("premium_info");
            // The info row stays only while the store method is selected and the full version is
            // not yet purchased.
            if (!"google_play_store".equals(paymentMethod)
                    || purchaseManager.isPurchasedClass(UnlockFullVersionFeature.class, false)) {
                PreferenceUtils.removePreference(category, pref2);
            } else {
                pref2.setSummary(R.string.dup_0x7f12040c);
                pref2.setOnPreferenceClickListener(objPref -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        CharSequence concat = TextUtils.concat(
                                getString(R.string.dup_0x7f120409)
                                , "\n\n", getString(R.string.dup_0x7f12040a, getString(R.string.app_name)),
                                "\n\n", getString(R.string.dup_0x7f12040b, getString(R.string.app_name)));

                        //noinspection ConstantConditions
                        DialogShower.show(
                                new AlertDialog.Builder(activity)
                                        .setTitle(R.string.dup_0x7f12040c)
                                        .setMessage(concat)
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show());
                    }
                    return true;
                });
            }
        } catch (Exception e) {
            LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
        }

        try {
            if (this.swipeRefresh != null) {
                // Pull-to-refresh is enabled only for the two bitcoin methods and disabled for
                // every other method.
                if (!"bitcoin".equals(paymentMethod)
                        && !"bitcoin_cash".equals(paymentMethod)) {
                    swipeRefresh.setEnabled(false);
                } else {
                    swipeRefresh.setEnabled(true);
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
        }

        PreferenceCategory categoryPremium = (PreferenceCategory) findPreference("category_premium");
        PreferenceCategory categoryAddOns = (PreferenceCategory) findPreference("category_add_ons");
        PreferenceCategory categoryDonations = (PreferenceCategory) findPreference("category_donations");

        String donationsMessage = getString(R.string.dup_0x7f1201c8, getString(R.string.app_name));

        Preference donationsMessagePref = categoryDonations.findPreference("donations_message");

        // The donations summary joins four strings with blank lines, and the last two are
        // separated by a single space.
        String donations_message = getString(R.string.dup_0x7f1201c6) + "\n\n"
                + getString(R.string.dup_0x7f1201c7)
                + "\n\n" + donationsMessage
                + " " + getString(R.string.dup_0x7f1201c9);

        donationsMessagePref.setSummary(donations_message);

        Context context2 = getContext();
        PurchaseManager purchaseManager2 = PurchaseManager.getInstance(context2);

        boolean hasPremiumPurchase = purchaseManager2.isPurchasedClass(UnlockFullVersionFeature.class, false);

        Collection<PurchasableItem> purchasableItems;
        // The provider values are copied into a new list, so the loop works on a snapshot of that
        // collection.
        Collection<PurchasableItem> derivedValues = purchaseManager2.providers.values();
        ArrayList arrayList = new ArrayList(derivedValues);
        purchasableItems = arrayList;

        int order = 0;

        for (PurchasableItem purchasableItem : purchasableItems) {
            boolean isPurchased = purchaseManager2.isPurchased(purchasableItem, false);
            // Hides recurring items that are neither purchased nor donations until the full
            // version is owned. For example, a recurring add-on is skipped without premium, but a
            // recurring DonationItem is still listed.
            if (!hasPremiumPurchase && !isPurchased && purchasableItem.recurring && !(purchasableItem instanceof DonationItem)) {
                continue;
            }

            Preference preference = new CloningPreference(context2);
            // The counter moves only for items that are shown, so rows keep the providers'
            // iteration order with no gaps.
            preference.setOrder(order++);

            preference.setIcon(purchasableItem.amount);
            preference.setTitle(purchasableItem.discount);

            CharSequence price = purchasableItem.getLabel(context2);
            if (price != null) {
                // A non-null price label is appended to the title in bold.
                preference.setTitle(TextUtils.concat(preference.getTitle(), ": ", Html.fromHtml("<b>" + price + "</b>")));
            }

            CharSequence summary;

            // A duration of 0 means there is no summary resource, so the summary starts empty.
            if (purchasableItem.duration == 0) {
                summary = "";
            } else {
                summary = getText(purchasableItem.duration);
            }

            List<Integer> features = purchasableItem.getFeatureIds();

            // Purchased rows get a marker widget and are disabled, so their click listener does
            // not run.
            if (isPurchased) {
                preference.setWidgetLayoutResource(R.layout.dup_0x7f0d00e1);
                preference.setEnabled(false);

                long time = purchaseManager2.getPurchaseExpiry(purchasableItem);
                // An expiry of 0 adds no date line; otherwise the date and 24-hour time follow a
                // cart icon span.
                if (time != 0L) {
                    try {
                        String s = DateUtils.formatDateTime(context2, time, DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_24HOUR);
                        CharSequence spannableString = BitmapUtils.createImageSpan(s, context2,
                                BitmapFactory.decodeResource(context2.getResources(), R.drawable.ic_shopping_cart_grey_400_18dp),
                                2);
                        // The newline is added only when there is already summary text, so a
                        // purchase with no duration text shows just the date line.
                        summary = TextUtils.concat(summary, summary.length() > 0 ? "\n" : "", spannableString);
                    } catch (Throwable th) {
                        LogUtils.logWarning(PaymentSettingsFragment.TAG, th);
                    }
                }
            } else if (features != null) {
                // For unpurchased items with a feature list, a bold suffix is appended, preceded
                // by a space only when duration text exists.
                summary = TextUtils.concat(summary, purchasableItem.duration == 0 ? "" : " ",
                        Html.fromHtml("<b>" + getString(R.string.dup_0x7f120057) + "</b>"));
            }

            preference.setSummary(summary);

            preference.setOnPreferenceClickListener(objPref -> {
                // Re-enables the row after a purchase attempt ends; a failure here is ignored
                // because the row may no longer be usable.
                Runnable afterPurchaseTask = () -> {
                    try {
                        objPref.setEnabled(true);
                    } catch (Exception e) {
                    }
                };

                // Items with a feature list open a dialog listing each feature's text, separated
                // by blank lines. The buy button is offered only if the item was unpurchased when
                // the screen was built.
                if (features != null) {
                    CharSequence messageText = "";
                    for (Integer featureId : features) {
                        if (messageText.length() > 0) {
                            messageText = TextUtils.concat(messageText, "\n\n");
                        }
                        messageText = TextUtils.concat(messageText, getText(featureId));
                    }

                    FragmentActivity activity = getActivity();
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity)
                            .setTitle(purchasableItem.discount)
                            .setMessage(messageText);
                    if (!isPurchased) {
                        alertBuilder.setPositiveButton(R.string.dup_0x7f1202ec, (dialog, which) -> {
                            // Disabling the row before buying blocks repeat taps until
                            // afterPurchaseTask re-enables it.
                            objPref.setEnabled(false);
                            purchaseItem(purchasableItem, afterPurchaseTask);
                        });
                        alertBuilder.setNegativeButton(android.R.string.cancel, null);
                    } else {
                        alertBuilder.setPositiveButton(android.R.string.ok, null);
                    }
                    alertBuilder.show();
                    return true;
                }

                // Items without a feature list start the purchase directly.
                if (!isPurchased) {
                    objPref.setEnabled(false);
                    purchaseItem(purchasableItem, afterPurchaseTask);
                }
                return true;
            });

            // Category placement follows the item's type: full-version items go to premium,
            // donations go to donations, and everything else goes to add-ons.
            if (purchasableItem instanceof UnlockFullVersionFeature) {
                PreferenceUtils.addPreferenceSafely(preference, categoryPremium);
            } else if (purchasableItem instanceof DonationItem) {
                PreferenceUtils.addPreferenceSafely(preference, categoryDonations);
            } else {
                PreferenceUtils.addPreferenceSafely(preference, categoryAddOns);
            }
        }
    }

    public void onResume() {
        super.onResume();

        // Posting defers the padding calculation to a later message on the handler's thread, after
        // onResume returns.
        handler.post(new ListPaddingAdjuster(this));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is the account chooser started by pickAccount; a cancelled chooser saves
        // nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                savePaymentMethod(pendingPaymentMethod, intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Needs an attached activity and a non-blank method and email, and returns silently otherwise.
     * It stores both values, rebuilds the screen, confirms with a snackbar and forces a purchase
     * update without a completion callback.
     */
    public final void savePaymentMethod(String paymentMethod, String email) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (StringUtils.isBlank(paymentMethod) || StringUtils.isBlank(email)) {
            return;
        }

        PurchaseManager purchaseManager = PurchaseManager.getInstance(activity);
        purchaseManager.setPaymentMethod(paymentMethod);
        purchaseManager.setPaymentEmail(email);

        refreshPreferences();

        UiUtils.showSnackbar(activity, R.string.dup_0x7f12050a, false);

        purchaseManager.updatePurchases(true, null);
    }
}
