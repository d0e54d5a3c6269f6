/*
 * Edits a maps API key kept in the default shared preferences under "google_maps_api_key". The
 * constructor loads the saved key into ApiKeyModel's observable field and binds that model to the
 * layout. OK writes the field's current value back, while Cancel discards edits. The model can
 * paste the key from the clipboard. generateApiKey shows an info dialog whose OK opens the
 * key-creation console page in a browser. openManageKeys opens the credentials page directly.
 */
package app.dialog;

import app.cloner.icon.LogUtils;
import app.ui.binding.ButtonBarBindingBase;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.R;

import app.settings.DontAskAgainDialog;
import app.core2.AppUtils;
import app.core2.ViewUtils;

public class GoogleMapsKeyDialog extends AlertDialog.Builder {

    public final View view;
    public final ApiKeyModel model = new ApiKeyModel();
    /**
     * Created on the constructing thread's looper; it delays the text selection after a paste.
     */
    public final Handler handler = new Handler();

    public GoogleMapsKeyDialog(Context context) {
        super(context);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key defaults to an empty string, so the field starts blank instead of null.
        model.apiKey.set(prefs.getString("google_maps_api_key", ""));

        LayoutInflater inflater = LayoutInflater.from(context);
        ButtonBarBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.google_maps_api_key_dialog, null, false);
        binding.setModel(model);

        setTitle(R.string.google_maps_api_key);
        this.view = binding.getRoot();

        binding.textField.setTypeface(Typeface.MONOSPACE);


        setView(this.view);
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // apply commits in the background, so the dialog closes without waiting for the write.
            // The saved value is whatever the binding last put into apiKey.
            prefs
                    .edit()
                    .putString("google_maps_api_key", model.apiKey.get())
                    .apply();
        });
    }

    public class ApiKeyModel extends BaseObservable {
        public final ObservableField<String> apiKey = new ObservableField<>();
        /**
         * The dialog this model belongs to; the layout's generate and manage buttons call it.
         */
        public final GoogleMapsKeyDialog dialog = GoogleMapsKeyDialog.this;

        public void pasteFromClipboard() {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                CharSequence clipboardText = clipboardManager.getText();
                // Empty or absent clipboard text is ignored, so a paste never wipes an existing
                // key.
                if (!TextUtils.isEmpty(clipboardText)) {
                    this.apiKey.set(clipboardText.toString());

                    // Selecting 50 ms later gives the binding time to push the new text into the
                    // EditText, so the whole pasted key ends up selected.
                    handler.postDelayed(() -> {
                        try {
                            EditText apiKeyText = ViewUtils.findFirstOfType(view, EditText.class);
                            apiKeyText.selectAll();
                        } catch (Exception e) {
                            LogUtils.logWarning(getLogTag(), e);
                        }
                    }, 50);
                }


            } catch (Exception e) {
                LogUtils.logWarning(getLogTag(), e);
            }
        }
    }

    /**
     * One tag shared by all of this class's log calls, including those from the inner model.
     */
    public static String getLogTag() {
        return "g1";
    }

    public final void generateApiKey() {
        Context context = getContext();
        // The browser opens only from the info dialog's OK button; the dialog is created with a
        // preference key and a message resource of its own.
        new DontAskAgainDialog(context, "generate_google_maps_api_key_info", R.string.google_maps_key_info)
                .setTitle(R.string.google_maps_api_key)
                .setMessage(R.string.generating_google_maps_api_key_info)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        String url = "https://console.developers.google.com/flows/enableapi?apiid=maps_android_backend&keyType=CLIENT_SIDE_ANDROID";
                        LogUtils.logInfo(getLogTag(), "generateGoogleMapsApiKey; url: " + url);
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.logWarning(getLogTag(), e);
                        // A missing browser or a bad intent shows an error toast instead of
                        // crashing.
                        AppUtils.showToastError("Failed to open browser.", e);
                    }
                })
                .show();
    }

    public final void openManageKeys() {
        try {
            String url = "https://console.cloud.google.com/google/maps-apis/apis/maps-android-backend.googleapis.com/credentials";
            LogUtils.logInfo(getLogTag(), "onViewManageGoogleMapsApiKey; url: " + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.logWarning(getLogTag(), e);
            // Same fallback as in generateApiKey: the failure is logged and shown as a toast.
            AppUtils.showToastError("Failed to open browser.", e);
        }
    }
}
