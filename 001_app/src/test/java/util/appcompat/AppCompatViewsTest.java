/*
 * Robolectric tests of two appcompat views in use. The rate banner is checked as the drawer's
 * footer, with the padding it adds to the menu, its store intent and its later hiding. A
 * spoof-location field is checked for a hint that stays collapsed. The first test sets onboarding
 * as done, stores a payment method and e-mail, and records a purchase for that e-mail before
 * starting MainActivity. The second opens the clone settings screen through CloneSettingsScreen.
 */
package util.appcompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;

import androidx.core.view.GravityCompat;

import app.purchase2.PurchaseService;
import app.testing.CloneSettingsScreen;
import app.testing.Program;
import app.testing.TestApks;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The drawer's footer view, on the main screen; the collapsed-hint fields of an option dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppCompatViewsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rateBannerIsTheDrawersFooterAndOpensTheStore() throws Exception {
        String email = "footer@example.com";
        // The stored payment e-mail must equal the one given to recordPurchaseForTest, since
        // purchases are looked up by e-mail.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarding_shown", true)
            .putString("payment_method", "credit_card").putString("payment_email", email).commit();
        PurchaseService.recordPurchaseForTest(email, "unlock_full_version", "o-footer", 0L);
        // Two packages carrying the original-package metadata are installed before start; the test
        // then waits for the banner to become visible.
        for (int i = 1; i <= 2; i++) {
            Bundle md = new Bundle();
            md.putString("com.ixletia.appcloner.originalPackageName", Base64.encodeToString("com.example.orig".getBytes(), Base64.NO_WRAP));
            String pkg = "com.example.clone" + i;
            shadowOf(app.getPackageManager()).installPackage(
                TestApks.installed(TestApks.build(tmp.getRoot(), pkg, "Clone " + i, 1), pkg, "Clone " + i, 1, md));
        }
        MainActivity main = Program.start().get();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss(); // the notices shown at start
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's own screens are not looked at here
        }
        main.showClonedAppsTab();
        View banner = main.findViewById(R.id.rate_banner);
        Program.waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        main.drawerLayout.openDrawer(GravityCompat.START);
        // Lets the drawer open and lay out, so the heights below are real.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(banner instanceof NavigationMenuFooterView);
        assertTrue(banner.getParent() == main.navigationView);
        assertTrue(banner.getHeight() > 0);
        View menu = main.navigationView.findViewById(R.id.design_navigation_view);
        // The menu's bottom padding equals the footer's height, so its last items are not covered.
        assertEquals("the menu ends above the footer", banner.getHeight(), menu.getPaddingBottom());

        banner.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertTrue(store.getDataString().contains("com.ixletia.appcloner.premium"));
        // After 3100 ms the banner is gone and the padding it added is back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, menu.getPaddingBottom());
    }

    @Test
    public void spoofLocationFieldsKeepTheirHintsCollapsed() throws Exception {
        // The screen is opened with this sku, given as for a full-version purchase.
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.option(app.cloner.features.SpoofLocation.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View layout = dialog.findViewById(R.id.spoof_location_latitude_layout);
        assertTrue(layout instanceof CollapsedHintTextInputLayout);
        // hintExpanded is a private field of the Material TextInputLayout read by reflection; if
        // the library renames it, getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field expanded = com.google.android.material.textfield.TextInputLayout.class
            .getDeclaredField("hintExpanded");
        expanded.setAccessible(true);
        // the field is empty and unfocused, where a plain layout shows its hint expanded inside it
        assertEquals(false, expanded.getBoolean(layout));
    }
}
