/*
 * Checks how purchase state is read at start and how it gates features. There are three cases:
 * nothing bought, a locked clone option, and a purchase recorded before start. Each test installs
 * or records what it needs, starts `MainActivity` through `Program.start`, and moves the paused
 * main looper's clock forward with `later` so that delayed start-up work and dialogs run. `row`
 * polls a list until a given package or option title appears. The returned position is then used
 * for simulated clicks on views taken from the adapter.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.AppEntry;
import app.feature.DonateSmallFeature;
import app.feature.UnlockFullVersionFeature;
import app.purchase.model.PurchasableItem;
import app.purchase2.PurchaseService;
import app.testing.Program;
import app.testing.TestApks;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;
import com.ixletia.appcloner.fragment.MyMasterFragment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dialogs are read through `ShadowDialog.getLatestDialog`, so each check refers to the dialog
 * shown most recently at that point.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    /** Each test is a fresh process: no purchase state or start dialog left by another test. */

    private static void later(long ms) {
        // `idleFor` advances the main looper's clock by `ms` and runs every task due by then. A
        // plain idle would leave tasks posted with a delay unrun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Dialog d, int id) {
        // The view for `id` must exist and be a `TextView`. Otherwise the cast or the call throws,
        // and the test fails with an exception rather than an assertion.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void install(String pkg, String label, Bundle metaData) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The APK is built under the app's "apks" directory with version 1, then handed to the
        // shadow package manager. `metaData` may be null for a plain app.
        File apk = TestApks.build(app.getDir("apks", 0), pkg, label, 1);
        shadowOf(app.getPackageManager()).installPackage(TestApks.installed(apk, pkg, label, 1, metaData));
    }

    /** Position of the row showing this package (or option title), once the list shows it. */
    private static int row(ListView list, String name) {
        // A one-element array lets the lambda record the match, since it can only capture
        // effectively final locals.
        int[] pos = {-1};
        Program.waitUntil(() -> {
            // The list or its adapter may not be ready yet. A missing adapter counts as no match,
            // so `waitUntil` polls again.
            ListAdapter adapter = list == null ? null : list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Preference rows are matched by title and every other row is cast to `AppEntry`
                // and matched by package name. Thanks to `String.valueOf`, a null title compares
                // as "null" instead of throwing.
                if (name.equals(String.valueOf(adapter.getItem(i) instanceof Preference
                        ? ((Preference) adapter.getItem(i)).getTitle() : ((AppEntry) adapter.getItem(i)).packageName))) {
                    pos[0] = i;
                    return true;
                }
            }
            return false;
        });
        return pos[0];
    }

    @Test
    public void nothingBoughtEveryFeatureUnpaidAndSavingAnApkAsksForTheFullVersion() throws Exception {
        Bundle clone = new Bundle();
        // This meta-data key names "com.example.notes" as the original package, which is how
        // "com.example.notes1" comes to be listed on the cloned apps tab.
        clone.putString("com.ixletia.appcloner.originalPackageName", "com.example.notes");
        install("com.example.notes1", "Notes 1", clone);
        MainActivity main = Program.start().get();
        // One second of virtual time lets start-up finish and the start dialog appear.
        later(1000);
        PurchaseManager pm = PurchaseManager.getInstance(main);
        // Eight features are expected to be registered, and every one must read as unpaid.
        assertEquals(8, pm.providers.size());
        for (Class<? extends PurchasableItem> feature : pm.providers.keySet()) {
            assertFalse(feature.getSimpleName(), pm.isPurchasedClass(feature, true));
        }
        // Unpaid, the start offers the premium version.
        assertEquals(main.getString(R.string.premium_version_menu_title), text(ShadowDialog.getLatestDialog(), R.id.alertTitle));
        ShadowDialog.getLatestDialog().dismiss();

        // The empty loop drains every activity started so far. That way the `assertNull` below
        // sees only what the save action started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens are not what this test looks at
        }
        main.showClonedAppsTab();
        MyMasterFragment clones = main.getClonedAppsTab().masterFragment;
        ListView list = clones.mListView;
        int pos = row(list, "com.example.notes1");
        // A long click with a real row view starts the action mode. The position is also passed as
        // the item id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(pos, null, list), pos, pos);
        Program.idle();
        // The save action is triggered through the action mode's menu, as its toolbar item would
        // be.
        clones.mActionModeHelper.actionMode.getMenu().performIdentifierAction(R.id.save, 0);
        Program.idle();
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save APK", text(gate, R.id.alertTitle));
        assertEquals(main.getString(R.string.dup_0x7f12045b), text(gate, R.id.message));
        // No activity has been started, so the save is held at the gate until the dialog is
        // answered.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The positive button does not save. It opens a further dialog, whose title is the
        // `dup_0x7f12007e` string.
        gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertEquals(main.getString(R.string.dup_0x7f12007e), text(ShadowDialog.getLatestDialog(), R.id.alertTitle));
    }

    @Test
    public void lockedCloneOptionShowsTheUpgradeDialogWithTheTestAppHint() throws Exception {
        // With null meta-data the app counts as an original, so it appears on the original apps
        // tab.
        install("com.example.notes", "Notes", null);
        MainActivity main = Program.start().get();
        later(1000);
        MyMasterFragment apps = main.getOriginalAppsTab().masterFragment;
        int pos = row(apps.mListView, "com.example.notes");
        apps.mListView.performItemClick(apps.mListView.getAdapter().getView(pos, null, apps.mListView), pos, pos);
        later(1000);
        MyDetailFragment detail = main.getOriginalAppsTab().detailFragment;
        // `mPremium` being false confirms the detail screen treats the options as locked.
        assertFalse(detail.mPremium);
        ListView options = detail.listView;
        pos = row(options, "Wide color gamut");
        options.performItemClick(options.getAdapter().getView(pos, null, options), pos, pos);
        later(500);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        // The gate shows the same `dup_0x7f12045b` message that the save gate in the first test
        // does.
        assertEquals(main.getString(R.string.dup_0x7f12045b), text(gate, R.id.message));
        // The hint view must be visible, and its text must mention "Device Info".
        assertEquals(View.VISIBLE, gate.findViewById(R.id.dup_0x7f0a00f4).getVisibility());
        assertTrue(text(gate, R.id.dup_0x7f0a00f4).contains("Device Info"));
    }

    @Test
    public void recordedPurchaseReadsAsBoughtAndIsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // The purchase is recorded under an email, and the default preferences are given that same
        // email. The start can then match the purchase without any dialog.
        PurchaseService.recordPurchaseForTest("recorded@example.com", "unlock_full_version", "order-1", 0L);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("payment_method", "credit_card").putString("payment_email", "recorded@example.com").commit();
        // The receiver is registered before the start so that the first change broadcast is
        // counted.
        AtomicInteger sent = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.incrementAndGet();
            }
        }, new IntentFilter(PurchaseManager.BROADCAST_ACTION_PURCHASABLE_ITEM_CHANGED));

        MainActivity main = Program.start().get();
        // Purchase state is only read after at least one change broadcast has arrived, so the
        // checks see the loaded state.
        Program.waitUntil(() -> sent.get() > 0);
        PurchaseManager pm = PurchaseManager.getInstance(main);
        assertTrue(pm.isPurchasedClass(UnlockFullVersionFeature.class, true));
        assertFalse(pm.isPurchasedClass(DonateSmallFeature.class, true));
        later(1000);
        // A second later there is still no dialog at all, so a buyer is not offered the premium
        // version at start.
        assertNull(ShadowDialog.getLatestDialog());

        // The last tab is the info tab that holds the premium and add-on categories.
        main.tabLayout.getTabAt(main.tabLayout.getTabCount() - 1).select();
        later(500);
        PreferenceGroup premium = (PreferenceGroup) main.infoTab.findPreference("category_premium");
        Preference full = premium.getPreference(0);
        assertTrue(full.getTitle().toString().startsWith("Full version"));
        // The full version row is disabled once the full version is bought.
        assertFalse(full.isEnabled());
        // Bought, the add-ons are offered.
        assertTrue(((PreferenceGroup) main.infoTab.findPreference("category_add_ons")).getPreferenceCount() > 0);
    }
}
