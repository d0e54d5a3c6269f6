/*
 * Connects the ApkCopyThread callbacks to a progress dialog in MainActivity. Calls from the worker
 * thread are posted to a Handler, so the message view is updated on the thread that created this
 * object. On success the progress dialog is dismissed before onFinished runs. showResult shows a
 * failure as an alert, and dismissing that alert also calls onFinished.
 */
package app.cloner.icon;

import app.core.util.MessageDialogBuilder;
import app.core2.DialogHelper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

import org.apache.commons.io.FileUtils;

public class ImportProgressDialog extends ApkCopyThread {
	public final MainActivity activity;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs it, so this object
	 * must be created on a thread with a Looper, normally the main thread.
	 */
	public final Handler handler = new Handler();
	/**
	 * Assigned outside this class. Each use is wrapped in try/catch, so a null binding only logs a
	 * warning.
	 */
	public MessageDialogBuilder progressBinding;
	public Dialog progressDialog;

	public ImportProgressDialog(MainActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public static void dismiss(ImportProgressDialog dialog) {
		dialog.dismissDialog();
	}

	public static void notifyDismissed(DialogHelper helper, DialogInterface dialogInterface) {
		helper.release();
	}

	@Override
	public void onPreparing() {
		handler.post(() -> {
			try {
				String message = context.getString(R.string.dup_0x7f120127);
				progressBinding.messageView.setText(message);
			}
			catch (Exception e) {
				LogUtils.logWarning("p0", e);
			}
		});
	}

	@Override
	public void onStatusUpdate(int processedBytes) {
		handler.post(() -> {
			try {
				progressBinding.messageView.setText(R.string.dup_0x7f120127);
			}
			catch (Exception e) {
				LogUtils.logWarning("p0", e);
			}
		});
	}

	@Override
	public void onSuccess(String packageName) {
		handler.post(() -> {
			try {
				// dismiss progress
				dismissDialog();

				// callback
				onFinished();
			}
			catch (Exception e) {
				LogUtils.logWarning("p0", e);
			}
		});
	}

	@Override
	public void onProgressUpdate(int processedBytes) {
		// Checked on the calling thread before anything is posted: when cancelled, the exception
		// leaves the stream's read and stops the download.
		if (cancelled) {
			throw new RuntimeException("Operation cancelled.");
		}

		handler.post(() -> {
			try {
				String message = context.getString(R.string.dup_0x7f12030a);
				// Bytes are shown only once some have arrived; for example, 1,500,000 is shown as
				// "1 MB" because byteCountToDisplaySize rounds down to whole units.
				if (processedBytes > 0) {
					final String processedStr = FileUtils.byteCountToDisplaySize(processedBytes);
					message = message + "\n" + processedStr;
				}
				progressBinding.messageView.setText(message);
			}
			catch (Exception e) {
				LogUtils.logWarning("p0", e);
			}
		});
	}

	public void onFinished() {
		throw null;
	}

	public void showResult(ApkCopyThread.ImportErrorType errorType, String error) {
		try {
			dismissDialog();
			String message;
			// Each error type maps to string resources. Only the last branch, used for
			// IMPORT_FAILED or any other type, adds the raw error text when it is not empty.
			if (errorType == ApkCopyThread.ImportErrorType.FILE_NOT_FOUND) {
				message = activity.getString(R.string.dup_0x7f120126);
			}
			else if (errorType == ApkCopyThread.ImportErrorType.INVALID_APK) {
				message = activity.getString(R.string.dup_0x7f120123) + "\n\n" + activity.getString(R.string.dup_0x7f120124);
			}
			else {
				message = activity.getString(R.string.dup_0x7f120125);
				if (!TextUtils.isEmpty(error)) {
					message += "\n\n" + error;
				}
			}

			new AlertDialog.Builder(activity)
					.setTitle(R.string.dup_0x7f120583)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, null)
					.setOnDismissListener(dialogInterface -> onFinished())
					.show();
		}
		catch (Exception e) {
			LogUtils.logWarning("p0", e);
		}
	}

	public final void dismissDialog() {
		try {
			progressDialog.dismiss();
		}
		catch (Exception e) {
			LogUtils.logWarning("p0", e);
		}
	}
}
