/*
 * Shows and edits the custom signing keystore for a KeyStoreInfo: its type, the Base64 of the
 * keystore file, the store password, the alias and the key password. The constructor copies the
 * KeyStoreInfo into observable Data fields bound to the inflated layout, and OK writes them back.
 * After show(), each edit to a watched field is debounced and then validateCertificateAsync
 * test-signs a throwaway zip on a worker thread. setValid turns the outcome into one field error
 * flag and posts the OK button's enabled state back to the handler's thread.
 */
package com.ixletia.appcloner.dialog;

import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.feature.DonateHugeFeature;
import app.purchase.PurchaseManager;
import app.ui.binding.CertificateDialogBinding;
import app.ui.handlers.ActivityResultHost;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.keystore.KeyStoreInfo;

import app.core2.TempFiles;
import app.core2.ViewUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import kellinwood.security.zipsigner.ZipSigner;
import kellinwood.zipio.ZioEntry;
import kellinwood.zipio.ZipOutput;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class CustomCertificateDialog extends AlertDialog.Builder {
    public static String getLogTag() {
        return "CustomCertificateDialog";
    }

    /**
     * Set only by show(), so it is null before the dialog is shown; setValid's posted update
     * catches any exception from using it.
     */
    public Button positiveButton;
    /**
     * Bound to the looper of the thread that builds the dialog; it carries both the debounced
     * validation runs and the OK button updates that setValid posts from the worker thread.
     */
    public final Handler handler = new Handler();
    public final Data data = new Data();
    @Keep
    public static class Data {
        public final ObservableField<KeyStoreInfo.StoreType> storeType = new ObservableField<>();
        public final ObservableField<String> dataBase64 = new ObservableField<>();
        public final ObservableField<String> storePassword = new ObservableField<>();
        public final ObservableField<String> alias = new ObservableField<>();
        public final ObservableField<String> keyPassword = new ObservableField<>();
        
        /**
         * Set only by the pick button; setValid never clears it.
         */
        public final ObservableBoolean donationHugeRequiredError = new ObservableBoolean();
        public final ObservableBoolean storePasswordError = new ObservableBoolean();
        public final ObservableBoolean aliasError = new ObservableBoolean();
        public final ObservableBoolean keyPasswordError = new ObservableBoolean();

        /**
         * When valid is false nothing changes; otherwise the new type is set and the keystore
         * bytes and credentials are dropped, since they were entered for the previous type.
         */
        public void setStoreType(boolean valid, KeyStoreInfo.StoreType newStoreType) {
            if (valid) {
                storeType.set(newStoreType);
                dataBase64.set(null);
                storePassword.set(null);
                alias.set(null);
                keyPassword.set(null);
            }
        }
    }

    public CustomCertificateDialog(Activity activity, KeyStoreInfo keyStoreInfo) {
        super(activity);

        // Edits stay in these observable copies until the positive button writes them back into
        // keyStoreInfo.
        data.storeType.set(keyStoreInfo.getStoreType());
        data.dataBase64.set(keyStoreInfo.getDataBase64());
        data.storePassword.set(keyStoreInfo.getStorePassword());
        data.alias.set(keyStoreInfo.getAlias());
        data.keyPassword.set(keyStoreInfo.getKeyPassword());

        CertificateDialogBinding ui = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.custom_certificate_dialog, null, false);
        ui.setCertificateData(data);

        setTitle(R.string.dup_0x7f12013e);

        View root = ui.getRoot();
        // The click handlers are attached by position in the list ViewUtils returns, so reordering
        // Buttons in the layout changes which handler each one gets.
        List<Button> buttons = ViewUtils.findAllOfType(root, Button.class);
        buttons.get(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the DonateHugeFeature purchase, the error flag is raised and the picker
                // never opens.
                if (!PurchaseManager.getInstance(activity).isPurchasedClass(DonateHugeFeature.class, false)) {
                    data.donationHugeRequiredError.set(true);
                    return;
                }

                String[] fileExtensions;

                // Any type other than JKS or BKS gets the PKCS12 extensions.
                if (data.storeType.get() == KeyStoreInfo.StoreType.JKS) {
                    fileExtensions = new String[] {"jks", "keystore"};
                } else if (data.storeType.get() == KeyStoreInfo.StoreType.BKS) {
                    fileExtensions = new String[] {"bks", "keystore"};
                } else { //PKCS12
                    fileExtensions = new String[] {"p12", "pfx"};
                }

                ((ActivityResultHost) activity).addListener(new PreferenceManager.OnActivityResultListener() {
                    @Override
                    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                        ((ActivityResultHost) activity).removeListener(this);

                        // The listener removes itself on the first result it receives, whatever
                        // its request code; only 2612, the code passed to pickFiles below, is
                        // consumed by returning true.
                        if (requestCode == 2612) {
                            if (resultCode == Activity.RESULT_OK) {
                                try {
                                    // The whole file is stored as NO_WRAP Base64, the form
                                    // validation decodes; a read failure is only logged and leaves
                                    // dataBase64 as it was.
                                    byte[] keyStoreFileBytes = IOUtils.toByteArray(FilePickerUtils.openInputStream(getContext(), data));
                                    CustomCertificateDialog.this.data.dataBase64.set(Base64.encodeToString(keyStoreFileBytes, Base64.NO_WRAP));
                                } catch (Exception e) {
                                    LogUtils.logWarning(getLogTag(), e);
                                }
                            }

                            return true;
                        }

                        return false;
                    }
                });

                // The listener is registered before the picker starts, so the result cannot arrive
                // first.
                FilePickerUtils.pickFiles(activity, 2612, R.string.dup_0x7f120139, fileExtensions);
            }
        });
        // Keeps the store type; with dataBase64 null, the next validation reports valid with no
        // error.
        buttons.get(4).setOnClickListener(v -> {
            data.dataBase64.set(null);
            data.storePassword.set(null);
            data.alias.set(null);
            data.keyPassword.set(null);
        });

        setView(root);

        setNegativeButton(android.R.string.cancel, null);
        // Mutates the KeyStoreInfo passed to the constructor; cancel leaves it untouched.
        setPositiveButton(android.R.string.ok, (i, w) -> {
            keyStoreInfo.setStoreType(data.storeType.get());
            keyStoreInfo.setDataBase64(data.dataBase64.get());
            keyStoreInfo.setStorePassword(data.storePassword.get());
            keyStoreInfo.setAlias(data.alias.get());
            keyStoreInfo.setKeyPassword(data.keyPassword.get());
          }
        );
    }

    /**
     * Each call starts a new thread that reads the current fields and signs a one-entry zip with
     * them; every path ends in exactly one setValid call.
     */
    public void validateCertificateAsync() {
        new Thread() {
            @Override
            public void run() {
                final String dataBase64 = data.dataBase64.get();
                // No keystore data means there is nothing to test, so the dialog counts as valid.
                if (dataBase64 == null) {
                    setValid(true, null);
                    return;
                }

                final KeyStoreInfo.StoreType storeType = data.storeType.get();
                final String storePassword = data.storePassword.get();
                final String alias = data.alias.get();
                final String keyPassword = data.keyPassword.get();

                // map signing failures to the input field most likely at fault
                try {
                    // The empty keystore temp file only serves as content for the single "test"
                    // entry; the nested finally blocks delete both files whether signing succeeds
                    // or throws.
                    File tempKeyStoreFile = TempFiles.createTempFile("test", ".tmp");
                    try {
                        File testApkFile = TempFiles.createTempFile("out", ".tmp");
                        try {
                            Map<String, ZioEntry> fileEntries = new HashMap<>();
                            fileEntries.put("test", new ZioEntry("test", tempKeyStoreFile.getPath()));

                            ZipSigner zipSigner = new ZipSigner(new TreeMap<>());
                            // Empty password or alias strings are passed as null rather than as
                            // empty values.
                            zipSigner.signZip(getContext(), new ByteArrayInputStream(Base64.decode(dataBase64, Base64.NO_WRAP)), storeType.toString(),
                                TextUtils.isEmpty(storePassword) ? null : storePassword.toCharArray(),
                                TextUtils.isEmpty(alias) ? null : alias,
                                TextUtils.isEmpty(keyPassword) ? null : keyPassword.toCharArray(), null, fileEntries, new ZipOutput(testApkFile));
                            setValid(true, null);

                            return;
                        } finally {
                            FileUtils.deleteQuietly(testApkFile);
                        }
                    } finally {
                        FileUtils.deleteQuietly(tempKeyStoreFile);
                    }
                } catch (IOException e) {
                    // For JKS an IOException is blamed on the key password, for the other types on
                    // the store password.
                    if (data.storeType.get() == KeyStoreInfo.StoreType.JKS) {
                        setValid(false, "keyPasswordError");
                    } else {
                        setValid(false, "storePasswordError");
                    }

                    return;
                } catch (IllegalArgumentException | NoSuchElementException e) {
                    setValid(false, "aliasError");
                    return;
                } catch (UnrecoverableKeyException e) {
                    setValid(false, "keyPasswordError");
                    return;
                } catch (NullPointerException e) {
                    // Example: an empty alias gives aliasError; otherwise PKCS12 gives
                    // storePasswordError and JKS or BKS gives keyPasswordError.
                    if (TextUtils.isEmpty(data.alias.get())) {
                        setValid(false, "aliasError");
                    } else if (data.storeType.get() == KeyStoreInfo.StoreType.PKCS12) {
                        setValid(false, "storePasswordError");
                    } else {
                        setValid(false, "keyPasswordError");
                    }

                    return;
                } catch (Exception e) {
                    // Any other failure disables OK without marking a field.
                    LogUtils.logWarning(CustomCertificateDialog.class.getName(), e);

                    setValid(false, null);

                    return;
                }
            }
        }.start();
    }

    public final void setValid(boolean valid, String errorFieldName) {
        LogUtils.logInfo(getLogTag(), "setValid; valid: " + valid + ", errorFieldName: " + errorFieldName);

        // All three field flags are cleared first so only the latest attempt's error shows; a name
        // that matches no public ObservableBoolean field only logs a warning and leaves them all
        // cleared.
        data.storePasswordError.set(false);
        data.aliasError.set(false);
        data.keyPasswordError.set(false);

        if (errorFieldName != null) {
            try {
                // the error flag is looked up by its public field name
                Field field = Data.class.getField(errorFieldName);
                ObservableBoolean observableBoolean = (ObservableBoolean) field.get(data);
                observableBoolean.set(true);
            } catch (Exception e) {
                LogUtils.logWarning(getLogTag(), e);
            }
        }

        // Called from the worker thread, so the button change is posted to the handler's thread.
        handler.post(() -> {
            try {
                positiveButton.setEnabled(valid);
            } catch (Exception e) {
                //just in case it was already disposed
            }
        });
    }

    @Override
    public AlertDialog show() {
        AlertDialog alertDialog = super.show();

        positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // OK starts disabled and stays so until a validation reports valid.
        positiveButton.setEnabled(false);

        Observable.OnPropertyChangedCallback onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Debounce: any change cancels everything queued on the handler, including pending
                // button updates, then schedules one validation; edits at 0, 20 and 40 ms give a
                // single run at 90 ms.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(CustomCertificateDialog.this::validateCertificateAsync, 50);
            }
        };

        // storeType is not watched; a type switch reaches validation only through the changes its
        // reset makes to these fields.
        data.dataBase64.addOnPropertyChangedCallback(onPropertyChangedCallback);
        data.storePassword.addOnPropertyChangedCallback(onPropertyChangedCallback);
        data.alias.addOnPropertyChangedCallback(onPropertyChangedCallback);
        data.keyPassword.addOnPropertyChangedCallback(onPropertyChangedCallback);
        // The settings as opened are validated too, through the same debounce, so an edit made
        // before it runs replaces it.
        handler.postDelayed(this::validateCertificateAsync, 50);

        return alertDialog;
    }
}
