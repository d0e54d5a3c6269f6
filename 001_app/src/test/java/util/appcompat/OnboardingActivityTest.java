/*
 * One Robolectric test: the first Program.start launches OnboardingActivity, which is then built
 * from that intent. Its three pages are stepped through with next until the finish button shows on
 * index 2. Finish closes the activity, and a second start in the same test launches nothing.
 */
package util.appcompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.testing.Program;

import com.ixletia.appcloner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start shows the onboarding pages from the manifest; later starts do not. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {
    @Test
    public void onboardingShowsItsPagesOnFirstStartOnly() {
        Application app = RuntimeEnvironment.getApplication();
        Program.start();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        // Three pages; the first is titled "Pick an app".
        assertEquals(3, onboarding.viewPager.getAdapter().getCount());
        assertEquals("Pick an app", ((TextView) onboarding.findViewById(R.id.page_title)).getText().toString());

        onboarding.nextButton.performClick();
        onboarding.nextButton.performClick();
        Program.idle();
        // Two next clicks move from index 0 to the last index, 2.
        assertEquals(2, onboarding.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, onboarding.finishButton.getVisibility());
        onboarding.finishButton.performClick();
        assertTrue(onboarding.isFinishing());

        Program.start();
        // null means the second start launched no activity, so onboarding is not shown again.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
