/*
 * Worker thread that sends one issue report. It maps the chosen index to an AppIssues.Issue by
 * reading the app_issues string array and calling valueOf, passes the issue and the details text
 * to onReportIssue, then dismisses the dialog. Any exception is logged and a failure toast is
 * shown.
 */
package app.dialog;

import app.cloner.icon.LogUtils;
import app.core2.AppUtils;

import android.os.Handler;
import android.widget.Button;

import com.ixletia.appcloner.AppIssues;
import com.ixletia.appcloner.R;

public class ReportThread extends Thread {
    public final ReportIssueDialog dialog;
    public final Handler handler;
    public final Button button;

    public ReportThread(ReportIssueDialog reportIssueDialog, Handler handler, Button button) {
        this.dialog = reportIssueDialog;
        this.handler = handler;
        this.button = button;
    }

    @Override
    public void run() {
        try {
            // The array entry must match an Issue constant name exactly; otherwise valueOf throws
            // and the failure path runs, as it does for an out-of-range index.
            AppIssues.Issue valueOf = AppIssues.Issue.valueOf(this.dialog.mDialog.getContext().getResources().getStringArray(R.array.app_issues)[this.dialog.mData.selectedIndex]);
            ReportIssueDialog reportIssueDialog = this.dialog;
            reportIssueDialog.onReportIssue(valueOf, reportIssueDialog.mData.details);
            this.dialog.mDialog.dismiss();
        } catch (Exception e) {
            LogUtils.logWarning(ReportIssueDialog.TAG, e);
            AppUtils.showToastRes(R.string.report_issue_failed);
        } finally {
            // In finally, so the OK button's label and enabled state come back after both success
            // and failure; it is posted because views belong to the main thread.
            this.handler.post(() -> {
                button.setText(android.R.string.ok);
                button.setEnabled(true);
            });
        }
    }
}
