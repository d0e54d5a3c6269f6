/*
 * Lets the user pick which installed app opens links from the clone, storing its package name in
 * openLinksWith, or null for the default. Activation finds every activity that can view a sample
 * http URL and builds three parallel lists: package names, icons and labels. It shows them in a
 * dialog whose rows are wrapped to draw each icon beside its label. A click stores the package at
 * the clicked index, so the three lists must stay aligned.
 */
package app.features.system;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;

import app.cloner.icon.LogUtils;
import app.core2.PackageUtils;
import app.core2.ViewUtils2;

import com.ixletia.appcloner.PackageNameReplacer;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Advanced
@FeatureFlag
@ClonerSetting
public class OpenLinksWithSetting extends CloneOption {

    public OpenLinksWithSetting() {
        super(R.drawable.ic_link_black_24dp,
                R.string.open_links_with);
    }


    @Override
    public CharSequence getSummary() {
        if (getValue()) {
            try {
                // The label lookup may throw for a value it cannot resolve; the summary is then
                // null instead of failing.
                return PackageUtils.getAppLabel(context, cloneSettings.openLinksWith);
            } catch (Exception ignored) {
                return null;
            }
        }
        return null;
    }


    @Override
    public Boolean getValue() {
        return !TextUtils.isEmpty(cloneSettings.openLinksWith);
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void activate() {
        // Index i in these three lists describes the same entry. The item click and the row icon
        // both rely on that alignment.
        List<String> packages = new ArrayList<>();
        List<Drawable> icons = new ArrayList<>();
        List<String> labels = new ArrayList<>();

        // 48 dp converted to pixels for the current density, used as both the width and the height
        // of each icon.
        int iconSize = ViewUtils2.dpToPx(context, 48.0F);
        Uri url = Uri.parse("http://www.test.com");
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        PackageManager packageManager = context.getPackageManager();

        // From Android 6.0, MATCH_ALL also returns handlers that default filtering would drop;
        // older releases use flags 0.
        List<ResolveInfo> resolvedPackages = packageManager.queryIntentActivities(intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PackageManager.MATCH_ALL
                        : 0);

        // One package can resolve several activities, so packages already seen are tracked to list
        // each only once.
        Set<String> selectedPackages = new HashSet<>();
        for (ResolveInfo resolveInfo : resolvedPackages) {
            try {
                String packageName = resolveInfo.activityInfo.packageName;
                // Skips entries without a package name, the host's own package and packages
                // already listed.
                if (TextUtils.isEmpty(packageName)
                        || packageName.equals(host.getPackageName())
                        || selectedPackages.contains(packageName)) {
                    continue;
                }

                selectedPackages.add(packageName);

                // The original app is offered first, with the clone's icon
                if (packageName.equals(originalPackageName)) {
                    // All three lists insert at 0 so they stay aligned, and SELF is the value
                    // stored if this row is chosen. The same package is still added below under
                    // its own name.
                    packages.add(0, "SELF");
                    Bitmap bitmap = host.getBitmap();
                    // Rotation, effects and badge are applied in that order, using the detail
                    // fragment's clone settings; this cast requires the host to be a
                    // DetailFragmentRef.
                    bitmap = PackageNameReplacer.applyIconRotation(((MyDetailFragment.DetailFragmentRef) host).getFragment().mCloneSettings, bitmap);
                    bitmap = PackageNameReplacer.applyIconEffects(((MyDetailFragment.DetailFragmentRef) host).getFragment().mCloneSettings, bitmap);
                    bitmap = PackageNameReplacer.applyBadge(((MyDetailFragment.DetailFragmentRef) host).getFragment().mCloneSettings, bitmap);
                    icons.add(0, new BitmapDrawable(bitmap));
                    labels.add(0, context.getString(R.string.original_app));
                }

                // Packages with an empty label are left out of the list, though they remain in
                // selectedPackages.
                CharSequence label = PackageUtils.getAppLabel(context, packageName);
                if (!TextUtils.isEmpty(label)) {
                    Drawable icon = null;
                    try {
                        // If the icon fails to load, it stays null and the row is still listed,
                        // without an image.
                        icon = resolveInfo.loadIcon(packageManager);
                    } catch (Exception e) {
                        LogUtils.logWarning("c0", e);
                    }
                    packages.add(packageName);
                    icons.add(icon);
                    labels.add(label.toString().trim());
                }
            } catch (Exception e) {
                // A failure on one resolved activity is logged and skipped, so the rest of the
                // list still builds.
                LogUtils.logWarning("c0", e);
            }
        }

        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.open_links_with)
                .setItems(labels.toArray(new CharSequence[0]), (dlg, which) -> {
                    // which is the clicked row's index, so the stored package matches the label
                    // shown at that position.
                    cloneSettings.openLinksWith = packages.get(which);
                    dlg.dismiss();
                })
                .setOnDismissListener(dialog1 -> notifyOptionsChanged())
                .setNeutralButton(R.string.use_default, (dialog1, which) -> {
                    // Null makes getValue report the option as unset.
                    cloneSettings.openLinksWith = null;
                    notifyOptionsChanged();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // Shows each app's icon next to its name in the list
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ListView listView = ((AlertDialog) dialogInterface).getListView();
                ListAdapter adapter = listView.getAdapter();
                // The replacement adapter hands count, items and ids to the dialog's original
                // adapter and only adds an icon to each row view.
                listView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return adapter.getCount();
                    }

                    @Override
                    public Object getItem(int i) {
                        return adapter.getItem(i);
                    }

                    @Override
                    public long getItemId(int i) {
                        return adapter.getItemId(i);
                    }

                    @Override
                    public View getView(int i, View view, ViewGroup viewGroup) {
                        View itemView = adapter.getView(i, view, viewGroup);
                        if (itemView instanceof TextView) {
                            Drawable icon = icons.get(i);
                            if (icon != null) {
                                // setCompoundDrawables draws using the drawable's current bounds,
                                // so the bounds are set to the square size first; a null icon
                                // clears any drawable left on a recycled row.
                                icon.setBounds(0, 0, iconSize, iconSize);
                            }
                            TextView textView = (TextView) itemView;
                            textView.setCompoundDrawables(icon, null, null, null);
                            textView.setCompoundDrawablePadding(ViewUtils2.dpToPx(context, 16.0F));
                        }
                        return itemView;
                    }
                });
            }
        });

        dialog.show();
    }

}
