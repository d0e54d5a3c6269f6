/*
 * Handles the file-picker result started by ChangeDefaultFontSetting. It copies the picked file to
 * a temp file, checks that Typeface can load it, writes it into the clone's font asset, then sets
 * changeDefaultFont and refreshes the option. The setting supplies the context, host fragment and
 * clone settings, and the activity delivers the result and holds the listener list. A file that
 * does not load as a font gives a toast and leaves the flag unchanged, and any other failure is
 * logged and shown as a save-warning snackbar.
 */
package app.clone.settings.items;

import app.clone.asset.AssetProvider;
import app.core.util.UiUtils;
import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.core2.AppUtils;
import app.core2.TempFiles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class FontPickResultListener implements PreferenceManager.OnActivityResultListener {

    public final ChangeDefaultFontSetting setting;
    public final MainActivity activity;

    public FontPickResultListener(ChangeDefaultFontSetting setting, MainActivity activity) {
        this.setting = setting;
        this.activity = activity;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener unregisters before it checks the request code, so each instance handles at
        // most one result and a second pick needs a new listener.
        activity.removeListener(this);
        // Its own request code is reported as handled even when the pick was cancelled, and any
        // other code returns false.
        if (requestCode == ChangeDefaultFontSetting.fontRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The picked content is first staged in a temp file because
                    // Typeface.createFromFile needs a File and the input stream can only be read
                    // once.
                    File tempFile = TempFiles.createTempFile("temp", "font");
                    try {
                        InputStream is = FilePickerUtils.openInputStream(setting.context, data);
                        try {
                            FileUtils.copyInputStreamToFile(is, tempFile);
                        } finally {
                            IOUtils.closeQuietly(is);
                        }
                        // make sure the picked file is a loadable font before storing it
                        try {
                            Typeface.createFromFile(tempFile);
                        } catch (Exception e) {
                            LogUtils.logWarning("a.b.a.h1.c.x.u", e);
                            AppUtils.showToastRes(R.string.file_picker_invalid_file);
                            // Returning here still runs the outer finally, so the temp file is
                            // deleted and changeDefaultFont keeps its old value.
                            return true;
                        }
                        OutputStream os = ((MyDetailFragment.DetailFragmentRef) setting.host).getFragment().getAssetProvider()
                                .getOutputStream(AssetProvider.Asset.FONT);
                        try {
                            FileUtils.copyFile(tempFile, os);
                        } finally {
                            IOUtils.closeQuietly(os);
                        }
                        // The flag is set only after the asset has been written, so an exception
                        // while copying leaves the toggle off.
                        setting.cloneSettings.changeDefaultFont = true;
                        setting.notifyOptionsChanged();
                    } finally {
                        FileUtils.deleteQuietly(tempFile);
                    }
                } catch (Exception e) {
                    // This catches failures from creating the temp file, reading the pick or
                    // writing the asset, and by this point the inner finally has already deleted
                    // the temp file.
                    LogUtils.logWarning("a.b.a.h1.c.x.u", e);
                    UiUtils.showSnackbar(activity, R.string.save_warning, false);
                }
            }
            // A cancelled pick also reaches this line and ends the flow with nothing changed.
            return true;
        }
        return false;
    }

}
