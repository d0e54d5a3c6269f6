/*
 * Shows nothing and closes itself: on creation it finishes at once with no transition animation,
 * or ends the whole process when IntegrityChecker.verify returns false.
 */
package util;

import android.app.Activity;
import android.os.Bundle;

import np.IntegrityChecker;

public class ClearActivityStackActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        finish();
    }
}
