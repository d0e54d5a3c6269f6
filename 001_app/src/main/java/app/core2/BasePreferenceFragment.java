/*
 * Hosts a platform preference hierarchy inside an AndroidX fragment. onCreate builds the
 * PreferenceManager, and subclasses then call addPreferencesFromResource or setPreferenceScreen.
 * The screen is bound to the ListView made in onCreateView, either at once in onViewCreated or
 * later through bindPreferencesRunnable on the main looper. Activity results, stop and destroy are
 * passed on to the manager. Every reflective call follows the same pattern: try, log on failure,
 * carry on.
 */
package app.core2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * An AndroidX fragment that shows android.preference preferences in a ListView, the way the
 * platform's PreferenceFragment does for platform fragments. The PreferenceManager calls it needs
 * are not public API and are made through reflection; a failure is logged and leaves the screen
 * empty.
 */
public class BasePreferenceFragment extends Fragment {
    /**
     * Request codes from 100 up are left to preferences that start activities.
     */
    public static final int FIRST_REQUEST_CODE = 100;

    /**
     * Null when the reflective constructor failed. findPreference and callManager check for that,
     * while the other reflective calls fail inside invoke and only log.
     */
    public PreferenceManager preferenceManager;
    public ListView listView;
    /**
     * Binds are posted only through this handler, so removeCallbacks in setPreferenceScreen and
     * onDestroyView can drop one that has not run yet.
     */
    public final Handler bindHandler = new Handler(Looper.getMainLooper());
    public final Runnable bindPreferencesRunnable = new Runnable() {
        @Override
        public void run() {
            bindPreferences();
        }
    };

    public static String logTag() {
        return "k5";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            // The manager is tied to the activity here, in onCreate, before any preferences are
            // added. FIRST_REQUEST_CODE is passed as the first request code it may hand out.
            preferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            Log.w(logTag(), e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        // With an id, the list's state, such as its scroll position, is saved and restored with
        // the view hierarchy.
        listView.setId(android.R.id.list);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A screen added in onCreate, before the list existed, is bound here; a screen set later
        // is bound by the posted runnable.
        if (getPreferenceScreen() != null) {
            bindPreferences();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        callManager("dispatchActivityStop");
    }

    @Override
    public void onDestroyView() {
        // With the pending bind dropped and the list cleared, a late bind finds listView null and
        // does nothing, and getListView throws from here on.
        bindHandler.removeCallbacks(bindPreferencesRunnable);
        listView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callManager("dispatchActivityDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("dispatchActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            // Preferences that started activities get their results through the manager.
            method.invoke(preferenceManager, requestCode, resultCode, data);
        } catch (Exception e) {
            Log.w(logTag(), e);
        }
    }

    /**
     * Null until preferences are added.
     */
    public PreferenceScreen getPreferenceScreen() {
        return (PreferenceScreen) callManager("getPreferenceScreen");
    }

    /**
     * Shows screen in the list. The list is bound on a later message, so several changes in a row
     * bind it once.
     */
    public void setPreferenceScreen(PreferenceScreen screen) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
            method.setAccessible(true);
            // The result is read as true only when the manager reports a change; false or a failed
            // call posts nothing.
            Boolean changed = (Boolean) method.invoke(preferenceManager, screen);
            if (Boolean.TRUE.equals(changed) && screen != null) {
                bindHandler.removeCallbacks(bindPreferencesRunnable);
                bindHandler.post(bindPreferencesRunnable);
            }
        } catch (Exception e) {
            Log.w(logTag(), e);
        }
    }

    /**
     * Inflates the XML preferences and adds them to the current screen; without a screen, the
     * inflated one becomes the screen.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("inflateFromResource",
                    android.content.Context.class, int.class, PreferenceScreen.class);
            method.setAccessible(true);
            PreferenceScreen screen = (PreferenceScreen) method.invoke(preferenceManager,
                    getActivity(), preferencesResId, getPreferenceScreen());
            setPreferenceScreen(screen);
        } catch (Exception e) {
            Log.w(logTag(), e);
        }
    }

    public Preference findPreference(CharSequence key) {
        if (preferenceManager == null) {
            return null;
        }
        return preferenceManager.findPreference(key);
    }

    /**
     * The list the preferences are shown in. Throws IllegalStateException before the view is
     * created and after it is destroyed.
     */
    public ListView getListView() {
        if (listView == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        return listView;
    }

    public void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        // Both checks are needed: a bind may run before onCreateView or after onDestroyView, and
        // the screen is null until preferences are added.
        if (screen != null && listView != null) {
            screen.bind(listView);
        }
    }

    /**
     * Calls a no-argument PreferenceManager method and returns its result, or null if the call
     * fails.
     */
    public Object callManager(String methodName) {
        if (preferenceManager == null) {
            return null;
        }
        try {
            // getDeclaredMethod finds only methods declared on PreferenceManager itself. invoke
            // returns null for void methods such as the dispatch calls, so null does not always
            // mean failure.
            Method method = PreferenceManager.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(preferenceManager);
        } catch (Exception e) {
            Log.w(logTag(), e);
            return null;
        }
    }
}
