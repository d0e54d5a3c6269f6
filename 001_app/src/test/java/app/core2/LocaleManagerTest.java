/*
 * Registers LocaleManager's lifecycle callbacks and starts one activity. It then sets a language
 * tag and checks that the language and country parsed from it are stored and that the live
 * activity now uses that locale.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Choosing a language applies it to every live activity and recreates them. */
@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {
    @Test
    public void chosenLanguageIsAppliedToLiveActivities() {
        // The callbacks are registered before the activity is built, which lets them add it to
        // activeActivities.
        LocaleManager.registerCallbacks(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(LocaleManager.activeActivities.contains(controller.get()));

        // The tag "de_AT" is split at the underscore into language "de" and country "AT".
        LocaleManager.setLocaleFromTag("de_AT");

        assertEquals("de", LocaleManager.languageCode);
        assertEquals("AT", LocaleManager.countryCode);
        assertEquals(new Locale("de", "AT"),
            controller.get().getResources().getConfiguration().locale);
        controller.destroy();
    }
}
