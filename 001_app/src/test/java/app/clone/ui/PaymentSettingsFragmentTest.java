/*
 * Drives the purchase tab of MainActivity. A payment method and e-mail are stored in default
 * SharedPreferences, the program is started, the last tab is selected, and rows of
 * PaymentSettingsFragment are tapped through its ListView. Dialogs are read back through
 * ShadowDialog and searched by a recursive view walk that matches a type and a text prefix. Time
 * is moved forward on the main looper with later, and Program.waitUntil waits for results that
 * arrive later, such as the end of the purchase thread. PurchaseManager.getInstance is then read
 * to see which method and e-mail were kept.
 */
package app.clone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.feature.UnlockFullVersionFeature;
import app.purchase.PurchaseManager;
import app.testing.Program;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.VerificationCodeInputView;

@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsFragmentTest {

    /** Each test is a fresh process: no purchase state or start dialog left by another test. */

    /** Starts the program with this payment method stored and opens the Purchase tab. */
    private static MainActivity openPurchaseTab(String method) {
        // commit writes synchronously, so both values are stored before the program starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("payment_method", method).putString("payment_email", "me@example.com").commit();
        MainActivity main = Program.start().get();
        // The purchase tab is the last tab; the second of looper time lets its rows load.
        main.tabLayout.getTabAt(main.tabLayout.getTabCount() - 1).select();
        later(1000);
        return main;
    }

    private static void later(long ms) {
        // Advances the main looper clock by ms, running the delayed tasks whose time comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tap(PaymentSettingsFragment fragment, Preference preference) {
        ListView list = fragment.listView;
        ListAdapter adapter = list.getAdapter();
        // Rows are matched by identity against the adapter items; performItemClick gets a row view
        // built by the adapter for that position.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                Program.idle();
                return;
            }
        }
        // A preference missing from the list fails here rather than the tap silently doing
        // nothing.
        throw new AssertionError("not on the screen: " + preference);
    }

    private static Preference item(PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            // Titles are matched on the text before a colon: "Full version" matches a title "Full
            // version: …" but not a bare "Full version".
            if (p.getTitle() != null && p.getTitle().toString().startsWith(title + ":")) {
                return p;
            }
        }
        return null;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog d) {
        return ((TextView) d.findViewById(R.id.alertTitle)).getText().toString();
    }

    /** Taps the payment method row, then the card of the method whose label starts so. */
    private static AlertDialog chooseMethod(PaymentSettingsFragment f, String label) {
        tap(f, f.findPreference("payment_method"));
        // The radio button's grandparent is the clickable card, so the click goes there after a
        // short wait.
        RadioButton radio = find(dialog().getWindow().getDecorView(), RadioButton.class, label);
        ((View) radio.getParent().getParent()).performClick();
        later(1000);
        return dialog();
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // With text null only the type counts; otherwise the view must be a TextView (RadioButton
        // included) whose text starts with text. The walk is depth-first, so the first match in
        // child order wins.
        if (type.isInstance(v) && (text == null || v instanceof TextView && ((TextView) v).getText().toString().startsWith(text))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type, text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void purchaseTabListsItemsWithTheirState() {
        MainActivity main = openPurchaseTab("google_play_store");
        assertTrue("Premium".equalsIgnoreCase(main.tabLayout.getTabAt(main.tabLayout.getTabCount() - 1).getText().toString()));
        PaymentSettingsFragment f = main.infoTab;
        PreferenceGroup premium = (PreferenceGroup) f.findPreference("category_premium");
        assertTrue(item(premium, "Full version").getSummary().toString().endsWith("Unlocks premium features"));
        assertNotNull(premium.findPreference("premium_info"));
        // Add-ons need the full version first; donations are always offered.
        assertEquals(0, ((PreferenceGroup) f.findPreference("category_add_ons")).getPreferenceCount());
        PreferenceGroup donations = (PreferenceGroup) f.findPreference("category_donations");
        assertEquals(5, donations.getPreferenceCount());

        // A donation before the full version only explains why it cannot be bought yet.
        tap(f, item(donations, "Small donation"));
        // Pressing through the first dialog leaves one titled Small donation, and the row stays
        // enabled because nothing was bought.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertEquals("Small donation", title(dialog()));
        assertTrue(item(donations, "Small donation").isEnabled());
    }

    @Test
    public void paymentMethodDialogOffersMethodsAndStoresOnlyAVerifiedAccount() {
        MainActivity main = openPurchaseTab("google_play_store");
        PaymentSettingsFragment f = main.infoTab;
        tap(f, f.findPreference("payment_method"));
        View methods = dialog().getWindow().getDecorView();
        assertEquals("Payment method", title(dialog()));
        // The method stored by openPurchaseTab comes up checked.
        assertTrue(find(methods, RadioButton.class, "Google Play Store").isChecked());
        assertFalse(find(methods, RadioButton.class, "Credit card").isChecked());
        assertNotNull(find(methods, RadioButton.class, "Bitcoin Cash"));
        dialog().dismiss();

        // A typed address needs the e-mailed code, which the stand-in cannot send.
        AlertDialog email = chooseMethod(f, "Bitcoin Cash");
        EditText field = find(email.getWindow().getDecorView(), EditText.class, null);
        field.setText("not an address");
        // OK stays disabled while the typed text is not an e-mail address.
        assertFalse(email.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        field.setText("typed@example.com");
        email.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // waitUntil polls until the failure text appears on screen; after that, the method kept
        // must still be the one stored before.
        Program.waitUntil(() -> find(main.getWindow().getDecorView(), TextView.class,
            "Failed to send the verification code.") != null);
        PurchaseManager pm = PurchaseManager.getInstance(main);
        assertEquals("google_play_store", pm.getPaymentMethod());

        // A picked account is stored as it is.
        email = chooseMethod(f, "Credit card");
        assertEquals("Credit card", title(email));
        // Pick an account starts the account chooser for a result after a short delay; the answer
        // carries only KEY_ACCOUNT_NAME.
        find(email.getWindow().getDecorView(), RadioButton.class, "Pick an account").performClick();
        later(600);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
            new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "buyer@example.com"));
        Program.idle();
        // A picked account is stored at once, with no code step, and the dialog closes.
        assertEquals("credit_card", pm.getPaymentMethod());
        assertEquals("buyer@example.com", pm.getPaymentEmail());
        assertFalse(email.isShowing());
    }

    @Test
    public void checkoutThroughTheStandInEndsInItsError() {
        MainActivity main = openPurchaseTab("credit_card");
        PaymentSettingsFragment f = main.infoTab;
        PreferenceGroup premium = (PreferenceGroup) f.findPreference("category_premium");
        // With card payment stored, the premium_info row is absent, unlike with the method used in
        // the first test.
        assertNull(premium.findPreference("premium_info"));
        tap(f, item(premium, "Full version"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        // The card checkout ends in a toast saying the payment server is not available.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("The payment server is not available."));

        PurchaseManager pm = PurchaseManager.getInstance(main);
        // After switching the method directly on PurchaseManager, the checkout runs on
        // purchaseThread; a null thread together with the failure message shown means that run has
        // ended.
        pm.setPaymentMethod("bitcoin");
        tap(f, item(premium, "Full version"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.waitUntil(() -> pm.purchaseThread == null && dialog().findViewById(android.R.id.message) != null
            && ((TextView) dialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("Failed to start the purchase."));
        // Nothing was bought, and the row stays enabled for another try.
        assertFalse(pm.isPurchasedClass(UnlockFullVersionFeature.class, true));
        assertTrue(item(premium, "Full version").isEnabled());
    }

    @Test
    public void verificationCodeDialogAcceptsSixDigitsAndRejectsFewer() {
        MainActivity main = openPurchaseTab("google_play_store");
        // The sender and the code dialog are built directly instead of being reached through the
        // tab, using the same e-mail and method that are expected to be stored at the end.
        VerificationCodeSender sender = new VerificationCodeSender(main.infoTab, main, "buyer@example.com",
            "123-456", "123456", "bitcoin");
        new CloneDialogConfig(sender, main, "123456", "bitcoin", "buyer@example.com").show();
        Program.idle();
        AlertDialog d = dialog();
        VerificationCodeInputView code = find(d.getWindow().getDecorView(), VerificationCodeInputView.class, null);
        for (int i = 0; i < 5; i++) {
            // Fields 0 to 4 receive 1 to 5; with the sixth field empty, OK stays disabled.
            code.codeFields.get(i).append(String.valueOf(i + 1));
        }
        later(500);
        assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // Appending 7 does not enable OK; after 6 is appended the code reads 123456 and OK is
        // enabled. The 500 ms waits give the dialog time to update the button after each change.
        code.codeFields.get(5).append("7");
        later(500);
        assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        code.codeFields.get(5).append("6");
        later(500);
        assertEquals("123456", code.getText());
        assertTrue(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // Confirming stores the method and e-mail the dialog was built with.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertEquals("bitcoin", PurchaseManager.getInstance(main).getPaymentMethod());
        assertEquals("buyer@example.com", PurchaseManager.getInstance(main).getPaymentEmail());
    }
}
