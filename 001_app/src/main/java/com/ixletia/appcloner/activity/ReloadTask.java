/*
 * Fetches the hierarchy from activity.viewAgent off the UI thread and passes the item list to
 * populateTree. Any exception, such as one from a null viewAgent or a malformed item, is logged,
 * and a snackbar is posted to the UI thread.
 */
package com.ixletia.appcloner.activity;

import app.cloner.icon.LogUtils;
import app.core.util.UiUtils;

import com.ixletia.appcloner.R;

import java.util.List;

public class ReloadTask extends Thread {
    public final LayoutInspectorActivity activity;

    public ReloadTask(LayoutInspectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List items = activity.viewAgent.getItems();
            LayoutInspectorActivity.populateTree(activity, items);
        } catch (Exception e) {
            LogUtils.logWarning(LayoutInspectorActivity.TAG, e);

            activity.runOnUiThread(() -> UiUtils.showSnackbar(activity, R.string.message_failed_to_reload_view_hierarchy, false));
        }
    }
}
