/*
 * Binds the certificate dialog's fifteen views to a CustomCertificateDialog.Data object and writes
 * user edits back into it. Nine observable fields of that object each own one bit of mDirtyFlags.
 * A change notification sets the bit and asks for a rebind, and executeBindings later re-reads
 * only the fields whose bits are set and pushes the values into the views. Typing in the three
 * edit texts flows back through the InverseBindingListener fields. Checking a store-type radio
 * flows back through _internalCallbackOnCheckedChanged into Data.setStoreType, and the resulting
 * storeType change then re-checks the radios and toggles the two optional layouts.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.callback.CheckedChangeListener;

import com.ixletia.appcloner.dialog.CustomCertificateDialog;
import com.ixletia.appcloner.keystore.KeyStoreInfo;

/**
 * Implementing CheckedChangeListener.CheckedChangeHandler lets the three radio listeners built in
 * the constructor pass this binding as their handler, so each radio change arrives in
 * _internalCallbackOnCheckedChanged together with the number that listener was created with.
 */
@SuppressWarnings({"unchecked","deprecation"})
public class CertificateDialogBinding2 extends CertificateDialogBinding implements CheckedChangeListener.CheckedChangeHandler {

    // Null because no layouts are included, so mapBindings has no child bindings to create for
    // this layout.
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    // Null because every view is located through its binding tag rather than a separate id table;
    // the constructor clears each tag once the view is mapped.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // Created in the constructor with id 2 and attached to bksRadio only in a full rebind pass
    // (dirty bit 0x400); null until the constructor assigns it.
    @Nullable
    public final CompoundButton.OnCheckedChangeListener bksListener;

    @Nullable
    public final CompoundButton.OnCheckedChangeListener pkcs12Listener;

    @Nullable
    public final CompoundButton.OnCheckedChangeListener jksListener;

    // Two-way path from aliasEdit back to certificateData.alias, installed as the text watcher's
    // after-change hook. When the data object or its alias field is null, the typed text is
    // dropped and the view and model drift apart until the next rebind.
    public InverseBindingListener aliasListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of certificateData.alias.get()
            //         is certificateData.alias.set(newValue)
            String newValue = TextViewBindingAdapter.getTextString(aliasEdit);
            // localize variables for thread safety
            // certificateData
            CustomCertificateDialog.Data certificateData = mCertificateData;
            // certificateData.alias
            ObservableField<String> certificateDataAlias = null;
            // certificateData != null
            boolean certificateDataJavaLangObjectNull = false;
            // certificateData.alias != null
            boolean certificateDataAliasJavaLangObjectNull = false;



            certificateDataJavaLangObjectNull = (certificateData) != (null);
            if (certificateDataJavaLangObjectNull) {


                certificateDataAlias = certificateData.alias;

                certificateDataAliasJavaLangObjectNull = (certificateDataAlias) != (null);
                if (certificateDataAliasJavaLangObjectNull) {




                    // Setting the field notifies the callback registered in slot 4, which sets bit
                    // 0x10 and schedules a rebind; that pass calls setText with the same string,
                    // and the binding adapter skips setting text that already matches, so typing
                    // does not loop.
                    certificateDataAlias.set(((String) (newValue)));
                }
            }
        }
    };
    // Same pattern as aliasListener, but for keyPasswordEdit and certificateData.keyPassword; the
    // write notifies slot 3 and sets dirty bit 0x8.
    public InverseBindingListener keyPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of certificateData.keyPassword.get()
            //         is certificateData.keyPassword.set(newValue)
            String newValue = TextViewBindingAdapter.getTextString(keyPasswordEdit);
            // localize variables for thread safety
            // certificateData.keyPassword
            ObservableField<String> certificateDataKeyPassword = null;
            // certificateData.keyPassword != null
            boolean certificateDataKeyPasswordJavaLangObjectNull = false;
            // certificateData
            CustomCertificateDialog.Data certificateData = mCertificateData;
            // certificateData != null
            boolean certificateDataJavaLangObjectNull = false;



            certificateDataJavaLangObjectNull = (certificateData) != (null);
            if (certificateDataJavaLangObjectNull) {


                certificateDataKeyPassword = certificateData.keyPassword;

                certificateDataKeyPasswordJavaLangObjectNull = (certificateDataKeyPassword) != (null);
                if (certificateDataKeyPasswordJavaLangObjectNull) {




                    certificateDataKeyPassword.set(((String) (newValue)));
                }
            }
        }
    };
    // Same pattern for storePasswordEdit and certificateData.storePassword; the write notifies
    // slot 5 and sets dirty bit 0x20.
    public InverseBindingListener storePasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of certificateData.storePassword.get()
            //         is certificateData.storePassword.set(newValue)
            String newValue = TextViewBindingAdapter.getTextString(storePasswordEdit);
            // localize variables for thread safety
            // certificateData.storePassword
            ObservableField<String> certificateDataStorePassword = null;
            // certificateData
            CustomCertificateDialog.Data certificateData = mCertificateData;
            // certificateData != null
            boolean certificateDataJavaLangObjectNull = false;
            // certificateData.storePassword != null
            boolean certificateDataStorePasswordJavaLangObjectNull = false;



            certificateDataJavaLangObjectNull = (certificateData) != (null);
            if (certificateDataJavaLangObjectNull) {


                certificateDataStorePassword = certificateData.storePassword;

                certificateDataStorePasswordJavaLangObjectNull = (certificateDataStorePassword) != (null);
                if (certificateDataStorePasswordJavaLangObjectNull) {




                    certificateDataStorePassword.set(((String) (newValue)));
                }
            }
        }
    };

    // Bit layout: 0x1 through 0x100 follow local field ids 0 to 8 in onFieldChange order, 0x200
    // means the certificateData variable was replaced and 0x400 forces a full pass. The initial
    // all-ones value is overwritten with 0x400 when the constructor calls invalidateAll. Every
    // access is made while holding this object's lock.
    public long mDirtyFlags = -1L;

    @NonNull
    public final ScrollView rootScroll;

    @NonNull
    public final RadioButton jksRadio;

    @NonNull
    public final EditText aliasEdit;

    @NonNull
    public final TextView aliasErrorText;

    @NonNull
    public final LinearLayout nonPkcs12Layout;

    @NonNull
    public final EditText keyPasswordEdit;

    @NonNull
    public final TextView keyPasswordErrorText;

    @NonNull
    public final RadioButton bksRadio;

    @NonNull
    public final RadioButton pkcs12Radio;

    @NonNull
    public final Button selectFileButton;

    @NonNull
    public final TextView donationRequiredText;

    @NonNull
    public final Button changeFileButton;

    @NonNull
    public final LinearLayout nonJksLayout;

    @NonNull
    public final EditText storePasswordEdit;

    @NonNull
    public final TextView storePasswordErrorText;

    public CertificateDialogBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the number of observable slots; ids 0 to 8 are the ones passed to
        // updateRegistration in executeBindings and switched on in onFieldChange.
        super(bindingComponent, root, 9);
        // 15 is the view count, so bindings holds indexes 0 to 14; index 0 is the root ScrollView
        // and the remaining indexes follow the order of the tags in the layout rather than the
        // order of the fields below.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.rootScroll = (ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.jksRadio = (RadioButton) bindings[1];
        this.jksRadio.setTag(null);
        this.aliasEdit = (EditText) bindings[10];
        this.aliasEdit.setTag(null);
        this.aliasErrorText = (TextView) bindings[11];
        this.aliasErrorText.setTag(null);
        this.nonPkcs12Layout = (LinearLayout) bindings[12];
        this.nonPkcs12Layout.setTag(null);
        this.keyPasswordEdit = (EditText) bindings[13];
        this.keyPasswordEdit.setTag(null);
        this.keyPasswordErrorText = (TextView) bindings[14];
        this.keyPasswordErrorText.setTag(null);
        this.bksRadio = (RadioButton) bindings[2];
        this.bksRadio.setTag(null);
        this.pkcs12Radio = (RadioButton) bindings[3];
        this.pkcs12Radio.setTag(null);
        this.selectFileButton = (Button) bindings[4];
        this.selectFileButton.setTag(null);
        this.donationRequiredText = (TextView) bindings[5];
        this.donationRequiredText.setTag(null);
        this.changeFileButton = (Button) bindings[6];
        this.changeFileButton.setTag(null);
        this.nonJksLayout = (LinearLayout) bindings[7];
        this.nonJksLayout.setTag(null);
        this.storePasswordEdit = (EditText) bindings[8];
        this.storePasswordEdit.setTag(null);
        this.storePasswordErrorText = (TextView) bindings[9];
        this.storePasswordErrorText.setTag(null);
        // Tags the root view with this binding so later lookups on the same root can find it.
        setRootTag(root);
        // listeners
        bksListener = new CheckedChangeListener(this,2);
        pkcs12Listener = new CheckedChangeListener(this,3);
        jksListener = new CheckedChangeListener(this,1);
        // Schedules the first bind pass; views stay empty until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because every block mask in executeBindings includes
                // 0x400, so this single bit is enough to refresh every view and attach every
                // listener.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set only by a field notification, counts as pending work;
            // the layout has no child bindings to ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout declares; any other id returns false so the caller
        // knows the value was not taken.
        if (1 == variableId) {
            setCertificateData((CustomCertificateDialog.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCertificateData(@Nullable CustomCertificateDialog.Data CertificateData) {
        // Stored before the dirty bit is set so that a rebind triggered right after the lock is
        // released reads the new object.
        this.mCertificateData = CertificateData;
        synchronized(this) {
            // 0x200 appears in the mask of every data block but not in the listener block (0x400
            // alone), so replacing the data re-reads all nine fields and re-registers them against
            // the new object without re-attaching listeners.
            mDirtyFlags |= 0x200L;
        }
        // Tells observers of this binding that variable 1 changed; it does not touch the views
        // itself.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so each case maps one slot to its
        // dirty-bit handler; an unknown slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                {
                    ObservableBoolean donationHugeRequiredError = (ObservableBoolean) object;
                    return onDonationHugeChanged(fieldId);
                }
            case 1 :
                {
                    ObservableBoolean keyPasswordError = (ObservableBoolean) object;
                    return onKeyPasswordErrorChanged(fieldId);
                }
            case 2 :
                {
                    ObservableBoolean aliasError = (ObservableBoolean) object;
                    return onAliasErrorChanged(fieldId);
                }
            case 3 :
                {
                    ObservableField keyPassword = (ObservableField) object;
                    return onKeyPasswordChanged(fieldId);
                }
            case 4 :
                {
                    ObservableField alias = (ObservableField) object;
                    return onAliasChanged(fieldId);
                }
            case 5 :
                {
                    ObservableField storePassword = (ObservableField) object;
                    return onStorePasswordChanged(fieldId);
                }
            case 6 :
                {
                    ObservableField storeType = (ObservableField) object;
                    return onStoreTypeChanged(fieldId);
                }
            case 7 :
                {
                    ObservableBoolean storePasswordError = (ObservableBoolean) object;
                    return onStorePasswordErrorChanged(fieldId);
                }
            case 8 :
                {
                    ObservableField dataBase64 = (ObservableField) object;
                    return onDataBase64Changed(fieldId);
                }
        }
        return false;
    }
    // Each handler reacts only to fieldId 0, the whole-value notification an ObservableBoolean or
    // ObservableField sends on set. It then ORs in its own bit (this one is 0x1) and returns true
    // so that a rebind is scheduled. Any other property id returns false and leaves the views
    // alone.
    public final boolean onDonationHugeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // Slot 1, keyPasswordError, owns bit 0x2.
    public final boolean onKeyPasswordErrorChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    // Slot 2, aliasError, owns bit 0x4.
    public final boolean onAliasErrorChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    // Slot 3, keyPassword, owns bit 0x8.
    public final boolean onKeyPasswordChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    // Slot 4, alias, owns bit 0x10.
    public final boolean onAliasChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    // Slot 5, storePassword, owns bit 0x20.
    public final boolean onStorePasswordChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    // Slot 6, storeType, owns bit 0x40.
    public final boolean onStoreTypeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    // Slot 7, storePasswordError, owns bit 0x80.
    public final boolean onStorePasswordErrorChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    // Slot 8, dataBase64, owns bit 0x100.
    public final boolean onDataBase64Changed(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a notification that arrives
        // while the views are being updated sets a fresh bit and triggers another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field currentValue for certificateData
        CustomCertificateDialog.Data certificateData = mCertificateData;
        // field currentValue for certificateData.donationHugeRequiredError
        ObservableBoolean certificateDataDonationHugeRequiredError = null;
        boolean certificateDataDonationHugeRequiredErrorGet = false;
        int certificateDataDonationHugeRequiredErrorViewVISIBLEViewGONE = 0;
        // field currentValue for certificateData.keyPasswordError
        ObservableBoolean certificateDataKeyPasswordError = null;
        boolean certificateDataKeyPasswordErrorGet = false;
        int certificateDataKeyPasswordErrorViewVISIBLEViewGONE = 0;
        // field currentValue for certificateData.aliasError
        ObservableBoolean certificateDataAliasError = null;
        boolean certificateDataAliasErrorGet = false;
        int certificateDataAliasErrorViewVISIBLEViewGONE = 0;
        // field currentValue for certificateData.keyPassword
        ObservableField<String> certificateDataKeyPassword = null;
        String certificateDataKeyPasswordGet = null;
        // field currentValue for certificateData.alias
        ObservableField<String> certificateDataAlias = null;
        String certificateDataAliasGet = null;
        // field currentValue for certificateData.storePassword
        ObservableField<String> certificateDataStorePassword = null;
        String certificateDataStorePasswordGet = null;
        // field currentValue for certificateData.storeType
        ObservableField<KeyStoreInfo.StoreType> certificateDataStoreType = null;
        KeyStoreInfo.StoreType certificateDataStoreTypeGet = null;
        boolean certificateDataStoreTypePKCS12 = false;
        boolean certificateDataStoreTypeBKS = false;
        boolean certificateDataStoreTypeJKS = false;
        int nonPkcs12LayoutVisibility = 0;
        int nonJksLayoutVisibility = 0;
        // field currentValue for certificateData.storePasswordError
        ObservableBoolean certificateDataStorePasswordError = null;
        boolean certificateDataStorePasswordErrorGet = false;
        int certificateDataStorePasswordErrorViewVISIBLEViewGONE = 0;
        // field currentValue for certificateData.dataBase64
        ObservableField<String> certificateDataDataBase64 = null;
        String certificateDataDataBase64Get = null;
        boolean certificateDataDataBase64IsNull = false;
        boolean certificateDataDataBase64IsNotNull = false;
        int selectFileButtonVisibility = 0;
        int changeFileButtonVisibility = 0;

        // 0x7ff covers bits 0x1 through 0x400, so this is true whenever any tracked input changed;
        // for example, dirty 0x10 (alias edited) enters here, and only the 0x610 block below then
        // runs.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each block mask is its own field bit plus 0x200 and 0x400, so the block runs when
            // that field notified, when the data object was replaced, or on a full pass.
            if ((dirtyFlags & 0x601L) != 0) {

                        if (certificateData != null) {
                            // read certificateData.donationHugeRequiredError
                            certificateDataDonationHugeRequiredError = certificateData.donationHugeRequiredError;
                        }
                        // Registers slot 0 against the current observable, or against nothing when
                        // the data or field is null; replacing the registration means a field of a
                        // previously bound data object no longer marks this binding dirty.
                        updateRegistration(0, certificateDataDonationHugeRequiredError);


                        // With no data object the value stays false, so donationRequiredText is
                        // hidden.
                        if (certificateDataDonationHugeRequiredError != null) {
                            // read certificateData.donationHugeRequiredError.get()
                            certificateDataDonationHugeRequiredErrorGet = certificateDataDonationHugeRequiredError.get();
                        }
                    if((dirtyFlags & 0x601L) != 0) {
                        if(certificateDataDonationHugeRequiredErrorGet) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }
                    }
                                // read certificateData.donationHugeRequiredError.get() ? View.VISIBLE : View.GONE
                        certificateDataDonationHugeRequiredErrorViewVISIBLEViewGONE = ((certificateDataDonationHugeRequiredErrorGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Key-password error block: a true value shows keyPasswordErrorText and a false or
            // missing value hides it (GONE, not INVISIBLE, so the space collapses).
            if ((dirtyFlags & 0x602L) != 0) {

                        if (certificateData != null) {
                            // read certificateData.keyPasswordError
                            certificateDataKeyPasswordError = certificateData.keyPasswordError;
                        }
                        updateRegistration(1, certificateDataKeyPasswordError);


                        if (certificateDataKeyPasswordError != null) {
                            // read certificateData.keyPasswordError.get()
                            certificateDataKeyPasswordErrorGet = certificateDataKeyPasswordError.get();
                        }
                    if((dirtyFlags & 0x602L) != 0) {
                        if(certificateDataKeyPasswordErrorGet) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                                // read certificateData.keyPasswordError.get() ? View.VISIBLE : View.GONE
                        certificateDataKeyPasswordErrorViewVISIBLEViewGONE = ((certificateDataKeyPasswordErrorGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Alias error block, mirroring the key-password error block, for aliasErrorText.
            if ((dirtyFlags & 0x604L) != 0) {

                        if (certificateData != null) {
                            // read certificateData.aliasError
                            certificateDataAliasError = certificateData.aliasError;
                        }
                        updateRegistration(2, certificateDataAliasError);


                        if (certificateDataAliasError != null) {
                            // read certificateData.aliasError.get()
                            certificateDataAliasErrorGet = certificateDataAliasError.get();
                        }
                    if((dirtyFlags & 0x604L) != 0) {
                        if(certificateDataAliasErrorGet) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                                // read certificateData.aliasError.get() ? View.VISIBLE : View.GONE
                        certificateDataAliasErrorViewVISIBLEViewGONE = ((certificateDataAliasErrorGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Key-password text block; with no data the text stays null, and setText below then
            // clears keyPasswordEdit.
            if ((dirtyFlags & 0x608L) != 0) {

                        if (certificateData != null) {
                            // read certificateData.keyPassword
                            certificateDataKeyPassword = certificateData.keyPassword;
                        }
                        updateRegistration(3, certificateDataKeyPassword);


                        if (certificateDataKeyPassword != null) {
                            // read certificateData.keyPassword.get()
                            certificateDataKeyPasswordGet = certificateDataKeyPassword.get();
                        }
            }
            // Alias text block, read on bit 0x10 and written into aliasEdit after the batch.
            if ((dirtyFlags & 0x610L) != 0) {

                        if (certificateData != null) {
                            // read certificateData.alias
                            certificateDataAlias = certificateData.alias;
                        }
                        updateRegistration(4, certificateDataAlias);


                        if (certificateDataAlias != null) {
                            // read certificateData.alias.get()
                            certificateDataAliasGet = certificateDataAlias.get();
                        }
            }
            // Store-password text block, read on bit 0x20 and written into storePasswordEdit after
            // the batch.
            if ((dirtyFlags & 0x620L) != 0) {

                        if (certificateData != null) {
                            // read certificateData.storePassword
                            certificateDataStorePassword = certificateData.storePassword;
                        }
                        updateRegistration(5, certificateDataStorePassword);


                        if (certificateDataStorePassword != null) {
                            // read certificateData.storePassword.get()
                            certificateDataStorePasswordGet = certificateDataStorePassword.get();
                        }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                        if (certificateData != null) {
                            // read certificateData.storeType
                            certificateDataStoreType = certificateData.storeType;
                        }
                        updateRegistration(6, certificateDataStoreType);


                        if (certificateDataStoreType != null) {
                            // read certificateData.storeType.get()
                            certificateDataStoreTypeGet = certificateDataStoreType.get();
                        }


                // Exactly one of the three flags can be true. For example, PKCS12 checks only
                // pkcs12Radio, hides nonPkcs12Layout and shows nonJksLayout. JKS checks jksRadio,
                // shows nonPkcs12Layout and hides nonJksLayout. BKS shows both layouts. A null
                // store type leaves all radios unchecked and both layouts visible.
                certificateDataStoreTypePKCS12 = (certificateDataStoreTypeGet) == (KeyStoreInfo.StoreType.PKCS12);
                certificateDataStoreTypeBKS = (certificateDataStoreTypeGet) == (KeyStoreInfo.StoreType.BKS);
                certificateDataStoreTypeJKS = (certificateDataStoreTypeGet) == (KeyStoreInfo.StoreType.JKS);
                    if((dirtyFlags & 0x640L) != 0) {
                        if(certificateDataStoreTypePKCS12) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    if((dirtyFlags & 0x640L) != 0) {
                        if(certificateDataStoreTypeJKS) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
                                // read ((certificateData.storeType.get()) == (PKCS12)) ? View.GONE : View.VISIBLE
                        nonPkcs12LayoutVisibility = ((certificateDataStoreTypePKCS12) ? (View.GONE) : (View.VISIBLE));
                                // read ((certificateData.storeType.get()) == (JKS)) ? View.GONE : View.VISIBLE
                        nonJksLayoutVisibility = ((certificateDataStoreTypeJKS) ? (View.GONE) : (View.VISIBLE));
            }
            // Store-password error block for storePasswordErrorText, same visibility rule as the
            // other error flags.
            if ((dirtyFlags & 0x680L) != 0) {

                        if (certificateData != null) {
                            // read certificateData.storePasswordError
                            certificateDataStorePasswordError = certificateData.storePasswordError;
                        }
                        updateRegistration(7, certificateDataStorePasswordError);


                        if (certificateDataStorePasswordError != null) {
                            // read certificateData.storePasswordError.get()
                            certificateDataStorePasswordErrorGet = certificateDataStorePasswordError.get();
                        }
                    if((dirtyFlags & 0x680L) != 0) {
                        if(certificateDataStorePasswordErrorGet) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                                // read certificateData.storePasswordError.get() ? View.VISIBLE : View.GONE
                        certificateDataStorePasswordErrorViewVISIBLEViewGONE = ((certificateDataStorePasswordErrorGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x700L) != 0) {

                        if (certificateData != null) {
                            // read certificateData.dataBase64
                            certificateDataDataBase64 = certificateData.dataBase64;
                        }
                        updateRegistration(8, certificateDataDataBase64);


                        if (certificateDataDataBase64 != null) {
                            // read certificateData.dataBase64.get()
                            certificateDataDataBase64Get = certificateDataDataBase64.get();
                        }


                // The two flags are exact opposites, so exactly one of the file buttons is
                // visible: a null value (nothing loaded yet, or no data object) shows
                // selectFileButton, and any non-null value shows changeFileButton.
                certificateDataDataBase64IsNull = (certificateDataDataBase64Get) == (null);
                certificateDataDataBase64IsNotNull = (certificateDataDataBase64Get) != (null);
                    if((dirtyFlags & 0x700L) != 0) {
                        if(certificateDataDataBase64IsNull) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                    if((dirtyFlags & 0x700L) != 0) {
                        if(certificateDataDataBase64IsNotNull) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }
                                // read (certificateData.dataBase64.get() == null) ? View.VISIBLE : View.GONE
                        selectFileButtonVisibility = ((certificateDataDataBase64IsNull) ? (View.VISIBLE) : (View.GONE));
                                // read (certificateData.dataBase64.get() != null) ? View.VISIBLE : View.GONE
                        changeFileButtonVisibility = ((certificateDataDataBase64IsNotNull) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x640L) != 0) {

            // In the first full pass the radios are checked here, before the block below attaches
            // their listeners, so the initial state does not reach
            // _internalCallbackOnCheckedChanged; in later passes the adapter only calls setChecked
            // when the state actually differs.
            CompoundButtonBindingAdapter.setChecked(this.jksRadio, certificateDataStoreTypeJKS);
            this.nonPkcs12Layout.setVisibility(nonPkcs12LayoutVisibility);
            CompoundButtonBindingAdapter.setChecked(this.bksRadio, certificateDataStoreTypeBKS);
            CompoundButtonBindingAdapter.setChecked(this.pkcs12Radio, certificateDataStoreTypePKCS12);
            this.nonJksLayout.setVisibility(nonJksLayoutVisibility);
        }
        // Runs only on a full pass, so listeners are attached once per invalidateAll, and
        // replacing the data object reuses them because they read mCertificateData at call time.
        if ((dirtyFlags & 0x400L) != 0) {

            // Radios get a plain checked-change listener and no inverse listener; store type
            // returns to the model only through the sourceId callback.
            CompoundButtonBindingAdapter.setListeners(this.jksRadio, (CompoundButton.OnCheckedChangeListener)jksListener, (InverseBindingListener)null);
            // Only the after-change slot is used, filled by aliasListener, so each edit is copied
            // into the model after the text has changed.
            TextViewBindingAdapter.setTextWatcher(this.aliasEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, aliasListener);
            TextViewBindingAdapter.setTextWatcher(this.keyPasswordEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, keyPasswordListener);
            CompoundButtonBindingAdapter.setListeners(this.bksRadio, (CompoundButton.OnCheckedChangeListener)bksListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.pkcs12Radio, (CompoundButton.OnCheckedChangeListener)pkcs12Listener, (InverseBindingListener)null);
            TextViewBindingAdapter.setTextWatcher(this.storePasswordEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, storePasswordListener);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // A null alias clears the field; the adapter compares against the current text first,
            // which keeps the cursor in place when the same value comes back from aliasListener.
            TextViewBindingAdapter.setText(this.aliasEdit, certificateDataAliasGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.aliasErrorText.setVisibility(certificateDataAliasErrorViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            TextViewBindingAdapter.setText(this.keyPasswordEdit, certificateDataKeyPasswordGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            this.keyPasswordErrorText.setVisibility(certificateDataKeyPasswordErrorViewVISIBLEViewGONE);
        }
        // Both buttons are always updated together so their visibilities stay opposite.
        if ((dirtyFlags & 0x700L) != 0) {

            this.selectFileButton.setVisibility(selectFileButtonVisibility);
            this.changeFileButton.setVisibility(changeFileButtonVisibility);
        }
        // donationRequiredText follows donationHugeRequiredError: visible when true, GONE
        // otherwise.
        if ((dirtyFlags & 0x601L) != 0) {

            this.donationRequiredText.setVisibility(certificateDataDonationHugeRequiredErrorViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            TextViewBindingAdapter.setText(this.storePasswordEdit, certificateDataStorePasswordGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            this.storePasswordErrorText.setVisibility(certificateDataStorePasswordErrorViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , CompoundButton button, boolean checked) {
        // localize variables for thread safety
        // certificateData
        CustomCertificateDialog.Data certificateData = mCertificateData;
        // certificateData != null
        boolean certificateDataJavaLangObjectNull = false;



        // sourceId is the number a CheckedChangeListener was built with in the constructor. The
        // call fires for unchecking as well as checking, so setStoreType receives the checked flag
        // along with the radio's own type. With no data object the change is ignored, and the
        // radio's visual state is not reverted.
        switch(sourceId) {
            case 1: {
                certificateDataJavaLangObjectNull = (certificateData) != (null);
                if (certificateDataJavaLangObjectNull) {




                    certificateData.setStoreType(checked, KeyStoreInfo.StoreType.JKS);
                }
                break;
            }
            case 2: {
                certificateDataJavaLangObjectNull = (certificateData) != (null);
                if (certificateDataJavaLangObjectNull) {




                    certificateData.setStoreType(checked, KeyStoreInfo.StoreType.BKS);
                }
                break;
            }
            case 3: {
                certificateDataJavaLangObjectNull = (certificateData) != (null);
                if (certificateDataJavaLangObjectNull) {




                    certificateData.setStoreType(checked, KeyStoreInfo.StoreType.PKCS12);
                }
                break;
            }
        }
    }
}
