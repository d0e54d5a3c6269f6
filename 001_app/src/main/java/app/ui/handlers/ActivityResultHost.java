/*
 * Offers addListener and removeListener with the platform's
 * PreferenceManager.OnActivityResultListener type, so subscribers need no callback type of this
 * app's own.
 */
package app.ui.handlers;

import android.preference.PreferenceManager;

/**
 * An activity that hands its onActivityResult calls on to registered listeners, so that a dialog
 * can start a picker and receive its result.
 */
public interface ActivityResultHost {

    void addListener(PreferenceManager.OnActivityResultListener listener);

    void removeListener(PreferenceManager.OnActivityResultListener listener);
}
