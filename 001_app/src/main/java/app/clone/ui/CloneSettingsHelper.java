/*
 * Loads clone settings and wires a preference screen so every click or change opens one shared
 * info dialog. loadSettings falls back to default CloneSettings, with a toast, when reading
 * returns null. setupPreferences attaches listeners that return false, so preference values are
 * not saved on change. The dialog is held in a static field and rebuilt only when that field is
 * null.
 */
package app.clone.ui;

import app.cloner.icon.LogUtils;
import app.core.CloneUtils;
import app.core2.AppUtils;
import app.core2.DialogShower;
import app.core2.PreferenceUtils;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import java.io.File;

public class CloneSettingsHelper {

	/**
	 * Only one info dialog is built while this field is non-null.
	 */
	@Nullable
	public static AlertDialog infoDialog;

	@NonNull
	public static CloneSettings loadSettings(@NonNull Context context, File dir) {
		CloneSettings cloneSettings = CloneUtils.readCloneSettings(context, dir);
		if (cloneSettings != null) return cloneSettings;

		AppUtils.showToastRes(R.string.dup_0x7f12053d);

		return new CloneSettings();
	}

	public static void showInfoDialog(final Context context) {
		try {
			if (infoDialog == null) {
				// Strips both ASCII and ideographic full stops from the title text.
				String title = context.getString(R.string.dup_0x7f120462).replace(".", "").replace("。", "");

				infoDialog = new AlertDialog.Builder(context)
						.setTitle(title)
						.setMessage(context.getString(R.string.dup_0x7f120463) + "\n\n" + context.getString(R.string.dup_0x7f120464))
						.setPositiveButton(android.R.string.ok, null)
						.setOnDismissListener(DialogDismissListener.INSTANCE)
						.show();
				DialogShower.show(infoDialog);
			}
		} catch (Exception x) {
			LogUtils.logWarning("p4", x);
		}
	}

	public static void setupPreferences(@NonNull PreferenceScreen screen) {
		// Every preference on the screen gets the same two listeners, so any edit leads to the
		// info dialog.
		for (Preference pref : PreferenceUtils.getAllPreferences(screen)) {
			pref.setOnPreferenceClickListener(PreferenceClickListener.INSTANCE);
			pref.setOnPreferenceChangeListener(PreferenceChangeListener.INSTANCE);

			// Layout resource 0 means no widget is drawn beside this preference.
			if ("clone_number".equals(pref.getKey()))
				pref.setWidgetLayoutResource(0);

			if (pref instanceof DialogPreference) {
				DialogPreference dialogPref = (DialogPreference) pref;
				// Layout 0 leaves the dialog without a custom content layout.
				dialogPref.setDialogLayoutResource(0);
			}
		}
	}

	public static boolean onPreferenceClicked(Preference pref) {
		showInfoDialog(pref.getContext());
		return false;
	}

	/**
	 * Returning false tells the preference framework to reject the new value, so the stored
	 * setting stays unchanged.
	 */
	public static boolean onPreferenceChanged(Preference pref, Object newValue) {
		showInfoDialog(pref.getContext());
		return false;
	}

	private static class PreferenceClickListener implements Preference.OnPreferenceClickListener {
		private static final PreferenceClickListener INSTANCE = new PreferenceClickListener();

		@Override
		public boolean onPreferenceClick(Preference pref) {
			return CloneSettingsHelper.onPreferenceClicked(pref);
		}
	}

	private static class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
		private static final PreferenceChangeListener INSTANCE = new PreferenceChangeListener();

		@Override
		public boolean onPreferenceChange(Preference pref, Object newVal) {
			return CloneSettingsHelper.onPreferenceChanged(pref, newVal);
		}
	}
}
