/*
 * Declares an abstract data binding that exposes a bindable certificate data field and leaves the
 * typed setter to subclasses.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixletia.appcloner.dialog.CustomCertificateDialog;

/**
 * Base for bindings whose bindable variable is mCertificateData. Concrete subclasses supply its
 * setter.
 */
public abstract class CertificateDialogBinding extends ViewDataBinding {

    @Bindable
    public CustomCertificateDialog.Data mCertificateData;

    /**
     * localFieldCount is the number of observable slots, passed straight to ViewDataBinding.
     */
    public CertificateDialogBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setCertificateData(@Nullable CustomCertificateDialog.Data data);
}
