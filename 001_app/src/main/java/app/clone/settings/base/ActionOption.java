/*
 * Extends the single-choice action setting so that two of its choices open a second dialog that
 * fills a companion field. START_OTHER_APP shows an app picker built from the installed-apps list
 * of the main activity's original-apps tab, and the task-execution choice shows a text input. The
 * picked package name or the entered text is written to settingField2 by reflection, and
 * cancelling either dialog resets the main field to NONE. The skipRefresh flag ties this class to
 * ChoiceOption.showDialog, whose delayed refresh would otherwise redraw the row while the
 * follow-up dialog is still open.
 */
package app.clone.settings.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.OriginalAppsMasterFragment;

import app.core2.PackageUtils;
import app.settings.InputDialogBuilder;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Read back by getRequiredPermissions, which also checks the direct superclass, so direct
 * subclasses of this option report this permission too.
 */
@RequiredPermission("net.dinglisch.android.tasker.PERMISSION_RUN_TASKS")
public class ActionOption extends ChoiceOption {

    // Set while a follow-up dialog is open; the next refresh is then skipped once.
    public boolean skipRefresh;
    /**
     * Companion field in CloneSettings, resolved by name in the constructor; it holds the package
     * name or task text that goes with the chosen action, and null when nothing has been picked
     * yet.
     */
    public final Field settingField2;

    public ActionOption(int iconResId, int titleResId, String settingField1, String settingField2) {
        super(iconResId, titleResId, settingField1, CloneSettings.Action.values(), R.array.action_choices);
        try {
            // getField finds public fields only, so an unknown name fails at construction with a
            // RuntimeException rather than later when the dialog is used.
            this.settingField2 = CloneSettings.class.getField(settingField2);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void refresh(boolean notifyChildren) {
        // Consumes the flag, so exactly one refresh is swallowed and later ones run normally.
        if (skipRefresh) {
            skipRefresh = false;
        } else {
            super.refresh(notifyChildren);
        }
    }

    @Override
    public boolean acceptChoice(Object choice, DialogInterface dialog) {
        // Runs before ChoiceOption stores the choice, so the main field still holds the old action
        // here; it is overwritten with this choice once true is returned.
        if (choice == CloneSettings.Action.START_OTHER_APP) {
            try {
                // Clears any earlier companion value so a stale package does not survive if the
                // picker is cancelled.
                settingField2.set(cloneSettings, null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            final MainActivity activity = MainActivity.getInstance();
            final OriginalAppsMasterFragment apps = activity.getOriginalAppsTab().masterFragment;
            final List<ApplicationInfo> packages = apps.getInstalledApplications();
            final PackageUtils.DialogOptions opts = PackageUtils.createAppPickerDialog(context, packages, pkg -> {
                try {
                    settingField2.set(cloneSettings, pkg);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                onAppSelected();
            }, (p, pkg) -> apps.getApplicationIcon(pkg));
            Dialog di = new AlertDialog.Builder(activity)
                    .setTitle(R.string.setting_summary_select_app)
                    .setItems(opts.labels, opts.clickListener)
                    .setNegativeButton(android.R.string.cancel, (d, w) -> d.cancel())
                    .create();
            di.setOnShowListener(opts.showListener);
            // Back and outside touches cannot dismiss it, so only the Cancel button reaches the
            // cancel listener, which undoes the stored choice by setting NONE.
            di.setCancelable(false);
            di.setOnCancelListener(dlg -> {
                try {
                    settingField.set(cloneSettings, CloneSettings.Action.NONE);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                notifyOptionsChanged();
            });
            di.show();
            // Set after show so that the refresh ChoiceOption posts 150 ms later, after this
            // method returns true, is skipped while the picker is up.
            skipRefresh = true;
        } else if (choice == CloneSettings.Action.EXECUTE_TASKER_TASK) {
            try {
                settingField2.set(cloneSettings, null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            final InputDialogBuilder ib = new TaskerInputDialogBuilder(this, context);
            ib.setTitle(R.string.setting_summary_tasker_task)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        final String text = ib.getInputText().toString();
                        try {
                            settingField2.set(cloneSettings, text);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                        // An empty entry is treated like no task: the action falls back to NONE
                        // instead of keeping a task choice without a name.
                        if (TextUtils.isEmpty(text)) {
                            try {
                                settingField.set(cloneSettings, CloneSettings.Action.NONE);
                            } catch (IllegalAccessException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            onTextEntered();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (d, w) -> {
                        try {
                            settingField.set(cloneSettings, CloneSettings.Action.NONE);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                        notifyOptionsChanged();
                    })
                    .setCancelable(false)
                    .show();
            skipRefresh = true;
        }
        // Always accepts, so ChoiceOption stores the choice at once for every action, including
        // the two that are still waiting on a dialog.
        return true;
    }

    /**
     * Hook called after a non-empty task text is stored; subclasses can override it to react
     * before or instead of the refresh.
     */
    public void onTextEntered() {
        notifyOptionsChanged();
    }

    public void onAppSelected() {
        notifyOptionsChanged();
    }
}
