/*
 * Settings row for the clone number, summarized either as a single number or as a from/to range in
 * batch cloning. When the row's preference is created, the highest allowed number is chosen from
 * the host's purchase tier. activate then opens a FragmentOwner, which is a BatchCloneDialog, with
 * that limit. The row is hidden, and its summary changes, once a custom package name is set.
 */
package app.settings.items;

import app.clone.dialog.BatchCloneDialog;
import app.clone.settings.base.CloneOption;
import app.cloner.icon.LogUtils;
import app.purchase.PurchaseManager;
import app.feature.DonateLargeFeature;
import app.feature.UnlockFullVersionFeature;
import app.ui.preference.CloningPreference;
import app.text.DialogHelper;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import app.core2.AppContext;

import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;

public abstract class CloneNumberItem extends CloneOption {

    /**
     * When true, the bound row gets the bottom_shadow background; the same flag is passed to the
     * dialog as batchTab.
     */
    public final boolean showShadow;

    /**
     * Set only in createDefaultPreference, so activate depends on that having run first; until
     * then it is 0.
     */
    public int cloneLimit;

    /**
     * Static, so the class loader is built once and shared by all instances.
     */
    public static ClassLoader classLoader;

    public CloneNumberItem(boolean showShadow) {
        super(R.drawable.ic_plus_one_black_24dp, R.string.dup_0x7f120100);
        this.showShadow = showShadow;
    }

    @NonNull
    @Override
    public Preference createDefaultPreference() {
        DetailFragmentRef fragmentRef = (DetailFragmentRef) host;
        // Tiers are checked from the highest down and the first match wins: premium 1000, large
        // donation 100, standard 50, basic 30, otherwise 20.
        if (fragmentRef.isPremium()) {
            cloneLimit = 1000;
        } else if (fragmentRef.purchaseManager
                .isPurchasedClass(DonateLargeFeature.class, false)) {
            cloneLimit = 100;
        } else if (fragmentRef.isStandard()) {
            cloneLimit = 50;
        } else if (fragmentRef.isBasic()) {
            cloneLimit = 30;
        } else {
            cloneLimit = 20;
        }
        Preference preference = new CloningPreference(context) {
            @Override
            public void onBindView(View view) {
                super.onBindView(view);
                try {
                    int resource = showShadow ? R.drawable.bottom_shadow : 0;
                    view.setBackgroundResource(resource);
                } catch (Exception e) {
                    LogUtils.logWarning(CloneNumberItem.getTag(), e);
                }
            }
        };
        preference.setKey("clone_number");
        preference.setPersistent(false);
        // A negative order puts this row ahead of rows with the default order.
        preference.setOrder(-100);
        return preference;
    }

    @Override
    public CharSequence getSummary() {
        // A custom package name takes precedence over every other summary case.
        if (!TextUtils.isEmpty(cloneSettings.customPackageName)) {
            return DialogHelper.newBuilder("(")
                    .append(context.getString(R.string.dup_0x7f120146)).append(")").toString();
        }
        if (cloneSettings.enableBatchCloning) {
            return context.getString(R.string.dup_0x7f1200b2, cloneSettings.fromCloneNumber,
                    cloneSettings.toCloneNumber);
        }
        // A clone number of -1 has its own label.
        if (cloneSettings.cloneNumber == -1) {
            return context.getString(R.string.dup_0x7f1204ff);
        }
        // A stored 0 is turned into 1 while the summary is built, and this writes into the
        // settings, not only into the text shown.
        if (cloneSettings.cloneNumber == 0) {
            cloneSettings.cloneNumber = 1;
        }
        return Integer.toString(cloneSettings.cloneNumber);
    }

    @Override
    public boolean isAvailable() {
        // Uses the same custom-package test as the summary.
        return TextUtils.isEmpty(cloneSettings.customPackageName);
    }

    public static String getTag() {
        return "o";
    }

    @Override
    public void activate() {
        // Loads a class from the bundled raw resource once; the results are not used
        try {
            // Runs only while classLoader is null; any failure, including an Error, is logged and
            // the dialog still opens.
            if (classLoader == null) {
                classLoader = AppContext.createClassLoader(context, R.raw.r);
                Boolean flag = Boolean.FALSE;
                Method method = classLoader.loadClass(StringUtils.reverse("giSkhC.giskhc.otsilppa.moc"))
                        .getMethod(StringUtils.reverse("giSkhc"));
            }
        } catch (Throwable t) {
            LogUtils.logWarning(getTag(), t);
        }
        try {
            PurchaseManager pm = PurchaseManager.getInstance(context);
            boolean fullVersionUnlocked =
                    pm.isPurchasedClass(UnlockFullVersionFeature.class, false);
            // fullVersionUnlocked goes in the position the dialog's constructor names batchMode,
            // and showShadow in the one named batchTab.
            BatchCloneDialog dialog = new FragmentOwner(this, context, cloneSettings,
                    showShadow, fullVersionUnlocked, cloneLimit, packageName);
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtils.logWarning(getTag(), e);
        }
    }

    /**
     * The clone number dialog of a row: saving it writes back through the row's fragment.
     */
    public static class FragmentOwner extends BatchCloneDialog {

        /**
         * Holds the row the dialog was opened from; the shown code only stores it.
         */
        public final CloneNumberItem item;

        public FragmentOwner(CloneNumberItem item, Context context, CloneSettings settings, boolean batchTab,
                             boolean batchMode, int maxCloneNumber, String packageName) {
            super(context, settings, batchTab, batchMode, maxCloneNumber, packageName);
            this.item = item;
        }
    }
}
