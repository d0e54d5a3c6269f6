/*
 * Builds a multi-choice dialog of installed apps, pre-ticking those whose package names are in the
 * given set. On OK it writes the ticked package names into the hide-other-apps settings of the
 * option held by the subclass. The constructor fetches the app list, drops this app's own package,
 * and builds labels and icons through PackageUtils. It keeps a checked array aligned index for
 * index with that list, and the OK handler reads it back. create() sets up the neutral button to
 * invert every tick once the dialog is shown.
 */
package app.dialog;

import app.cloner.features.HideOtherApps;
import app.cloner.icon.LogUtils;
import app.core2.InstalledAppsCache;
import app.core2.PackageUtils;
import app.core2.ViewUtils2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class AppPickerDialog2 extends AlertDialog.Builder {

    public final PackageUtils.DialogOptions appList;
    /**
     * One flag per row, same length and order as appList.labels and the filtered apps list, so
     * index i always means apps.get(i).
     */
    public final boolean[] checked;

    public AlertDialog dialog;

    public AppPickerDialog2(
            final Context context, final Set<String> packageNames, boolean systemAppAble) {
        super(context);

        InstalledAppsCache pm = InstalledAppsCache.getInstance(context);
        List<ApplicationInfo> apps = pm.getApps(systemAppAble);
        String selfName = getContext().getPackageName();
        // leave this app itself out of the list
        for (Iterator<ApplicationInfo> iterator = apps.iterator(); iterator.hasNext(); ) {
            ApplicationInfo app = iterator.next();
            try {
                if (selfName.equals(app.packageName)) {
                    // Removing through the iterator lets the list shrink while it is being walked
                    // without a ConcurrentModificationException.
                    iterator.remove();
                }
            } catch (Exception e) {
                LogUtils.logWarning("a.b.a.b1.i1", e);
            }
        }

        // Icons are requested at 48dp converted to pixels for this display, e.g. 144 px at a
        // density of 3.
        int size = ViewUtils2.dpToPx(context, 48.0f);
        appList = PackageUtils.createAppPickerDialog(getContext(), apps, null,
                (packageManager, packageName) -> pm.getAppIcon(packageName, size));
        checked = new boolean[appList.labels.length];
        for (int i = 0; i < appList.labels.length; i++) {
            checked[i] = packageNames.contains(apps.get(i).packageName);
        }

        // Each tap is copied into checked, so the OK handler and the invert action always see the
        // current ticks.
        setMultiChoiceItems(appList.labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked);
        // No listener here on purpose: AlertDialog dismisses on its own button listeners, so
        // create() replaces the click handler after show to keep the dialog open.
        setNeutralButton(R.string.dup_0x7f120384, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            Set<String> selected = new HashSet<>();
            for (int i = 0; i < appList.labels.length; i++) {
                if (checked[i]) {
                    selected.add(apps.get(i).packageName);
                }
            }

            // This instance must be a HideOtherApps.AppPicker, or the cast throws; the stored set
            // is replaced, not merged.
            HideOtherApps.AppPicker picker = (HideOtherApps.AppPicker) AppPickerDialog2.this;
            HideOtherApps.getSettings(picker.option).hideOtherApps = selected;
            picker.option.notifyOptionsChanged();
        });
        setNegativeButton(android.R.string.cancel, null);
    }

    @Override
    public AlertDialog create() {
        // Kept in a field so the click handler below can reach the list view.
        dialog = super.create();
        dialog.setOnShowListener(dlg -> {
            // neutral button inverts the selection
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(view -> {
                try {
                    // The list view is reached by reflection; any failure is logged and the
                    // inversion may stop partway.
                    Method meth = dialog.getClass().getMethod("getListView");
                    AbsListView list = (ListView) meth.invoke(dialog);
                    for (int i = 0; i < checked.length; i++) {
                        checked[i] = !checked[i];
                        // The list view does not read checked, so each row is ticked explicitly;
                        // [true, false] becomes [false, true].
                        list.setItemChecked(i, checked[i]);
                    }
                } catch (Exception e) {
                    LogUtils.logWarning("i1", e);
                }
			});
            // Setting a show listener here replaces any earlier one, so the listener from appList
            // is called by hand to keep its behaviour.
            appList.showListener.onShow(dlg);
		});
        return dialog;
    }
}
