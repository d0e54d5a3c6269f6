/*
 * Checks two CloneUtils methods. generateClonePackageName keeps the original's length and shifts
 * characters by the clone number. resolveClonePackageName chooses between a custom name and a
 * generated one depending on the cloning mode. The expected names are fixed strings, so any change
 * to the shifting scheme fails here.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The package names clones get, and the custom name CloneUtils refuses. */
@RunWith(RobolectricTestRunner.class)
public class CloneUtilsTest {
    @Test
    public void twoCloneNumbersGiveTwoDistinctNamesOfTheOriginalsLength() {
        // Clone 1 moves the final 'p' to 'q' and clone 2 moves it to 'r'. Both names keep the
        // original's 15 characters.
        String first = CloneUtils.generateClonePackageName("com.example.app", 1);
        String second = CloneUtils.generateClonePackageName("com.example.app", 2);
        assertEquals("com.example.apq", first);
        assertEquals("com.example.apr", second);
        assertNotEquals(first, second);
        // 0 counts as clone 1, -1 keeps the name.
        assertEquals(first, CloneUtils.generateClonePackageName("com.example.app", 0));
        assertEquals("com.example.app", CloneUtils.generateClonePackageName("com.example.app", -1));
    }

    @Test
    public void counterCarriesAndCharactersRollOver() {
        // 27 is [1,1,0,0,0] in base 26: the last two characters move by one.
        assertEquals("com.example.aqq", CloneUtils.generateClonePackageName("com.example.app", 27));
        // A digit rolls on into the upper-case letters; past 'z' the shift is mirrored back.
        assertEquals("com.appA", CloneUtils.generateClonePackageName("com.app9", 1));
        // With clone 1 the final 'z' cannot move up, so it moves down by one to 'y', giving
        // "com.xyy".
        assertEquals("com.xyy", CloneUtils.generateClonePackageName("com.xyz", 1));
        // Here the character that moves is the 'l' of "intl", which becomes 'm', while "arm64" is
        // unchanged. So the shifted position is not always the final character.
        assertEquals("com.lbe.parallel.intm.arm64",
            CloneUtils.generateClonePackageName("com.lbe.parallel.intl.arm64", 1));
    }

    @Test
    public void customNameOfAnotherLengthIsRefusedOnlyInDefaultMode() {
        Context context = RuntimeEnvironment.getApplication();
        CloneSettings settings = new CloneSettings();
        settings.customPackageName = "com.example.longer";

        // In the default mode, a custom name of 18 characters against the original's 15 throws a
        // CloneException carrying the resource message.
        CloneException e = assertThrows(CloneException.class,
            () -> CloneUtils.resolveClonePackageName(context, "com.example.app", settings));
        assertEquals(context.getString(R.string.custom_package_name_error_message_different_length), e.getMessage());

        settings.cloningMode = CloneSettings.CloningMode.MANIFEST;
        // MANIFEST mode takes the custom name as it is, whatever its length.
        assertEquals("com.example.longer", CloneUtils.resolveClonePackageName(context, "com.example.app", settings));
        settings.customPackageName = null;
        settings.cloneNumber = 2;
        // With no custom name, the clone number decides, and 2 gives the same "com.example.apr" as
        // generateClonePackageName.
        assertEquals("com.example.apr", CloneUtils.resolveClonePackageName(context, "com.example.app", settings));
    }
}
