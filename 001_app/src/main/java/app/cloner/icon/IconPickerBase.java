/*
 * Lets the user replace an icon from one of four sources (an installed app's icon, an image
 * resource inside an app, an icon pack, or an image file) and writes the result to the asset
 * provider's stream for outputTarget. Subclasses supply the fragment that gives context, activity
 * and asset provider, the package looked up in icon packs, and the callback run after a save.
 * showMenu is the entry point. The photo source takes two steps: chooseImageFile only starts a
 * picker under requestCode, and the returned intent has to be handed to saveIconFromIntent. Each
 * path calls onIconSaved only after the output stream has been written and closed; failures end in
 * a toast, a snackbar or a log entry instead.
 */
package app.cloner.icon;

import app.text.DialogHelper;
import app.core.CloneUtils;
import app.clone.asset.AssetProvider;
import app.dialog.ImageResourceDialog;
import app.core.util.UiUtils;
import app.common.widget.menu.ActionMenu;

import app.core2.BitmapDecoder;
import app.core2.IconPackProcessor;
import app.core2.ImageScaler;
import app.core2.PackageUtils;
import app.core2.TempFiles;
import app.core2.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;
import com.ixletia.appcloner.fragment.OriginalAppsMasterFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public abstract class IconPickerBase
{
    /**
     * String resource shown as the section heading of the menu built in showMenu.
     */
    public final int titleRes;

    /**
     * Request code handed to the file picker, so the caller can match the picker's result to this
     * picker.
     */
    public final int requestCode;

    /**
     * Asset that every save path overwrites through getFragment().getAssetProvider().
     */
    public final AssetProvider.Asset outputTarget;


    public IconPickerBase(int titleRes, int requestCode, AssetProvider.Asset outputTarget)
    {
        this.titleRes = titleRes;
        this.requestCode = requestCode;
        this.outputTarget = outputTarget;
    }

    /**
     * Source of the context, activity and asset provider used by every path, so it must be
     * attached when any of them runs.
     */
    public abstract MyDetailFragment getFragment();

    /**
     * Package whose icon is looked up inside the chosen icon pack.
     */
    public abstract String getAppPackage();

    /**
     * Called only after the new icon has been fully written, never on failure.
     */
    public abstract void onIconSaved();

    /**
     * Copies the picked content into a temp file before decoding, so the decode goes through
     * ImageScaler.scale with 512 by 512 and a supplier that opens a fresh FileInputStream on the
     * local copy rather than reusing the picker's stream.
     */
    public void saveIconFromIntent(Intent data)
    {
        InputStream imageStream = null;

        try
        {
            imageStream = FilePickerUtils.openInputStream(getFragment().getContext(), data);
            File tempFile = TempFiles.createTempFile("img", ".tmp");
            FileUtils.copyInputStreamToFile(imageStream, tempFile);

            try
            {
                Bitmap bitmap = BitmapDecoder.decode(ImageScaler.scale(() -> new FileInputStream(tempFile), 512, 512), tempFile.getPath());
                try
                {
                    OutputStream os = getFragment().getAssetProvider().getOutputStream(outputTarget);
                    try
                    {
                        // PNG is lossless, so Bitmap.compress ignores the quality argument of 0.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
                    }
                    finally
                    {
                        IOUtils.closeQuietly(os);
                    }
                }
                finally
                {
                    // Recycled in a finally block so the bitmap's memory is released even when
                    // opening or writing the output fails; onIconSaved is reached only if both
                    // steps succeed.
                    bitmap.recycle();
                }

                onIconSaved();
            }
            finally
            {
                // The temp file is deleted whether decoding and saving worked or threw; any
                // exception still propagates to the outer catch and becomes a save_failed toast.
                tempFile.delete();
            }
        }
        catch (Exception e)
        {
            AppUtils.showToastResError(R.string.save_failed, e);
        }
        finally
        {
            // closeQuietly accepts null, so this is safe to reach when openInputStream itself
            // threw before imageStream was assigned.
            IOUtils.closeQuietly(imageStream);
        }
    }

    /**
     * Builds the menu in a fixed order: apps and icon packs appear only when their hooks return
     * true, while built-in icons and photos are always offered.
     */
    public void showMenu(View v)
    {
        Context context = v.getContext();

        ActionMenu actionMenu = new ActionMenu(context);
        actionMenu.addSection(titleRes);

        if (hasAppsOption())
        {
            actionMenu.addItem(R.drawable.ic_apps_black_24dp, R.string.apps, () -> chooseAppIcon(false));
        }

        if (hasIconPackOption())
        {
            actionMenu.addItem(R.drawable.ic_star_black_24dp, R.string.icon_packs, this::pickIconPack);
        }

        actionMenu.addItem(R.drawable.ic_folder_search_black_24dp, R.string.builtin_icons, () -> chooseAppIcon(true));
        actionMenu.addItem(R.drawable.ic_folder_black_24dp, R.string.photos, this::chooseImageFile);

        actionMenu.show(v);
    }

    /**
     * Subclasses override this and hasIconPackOption to return false and drop that entry from the
     * menu.
     */
    public boolean hasAppsOption()
    {
        return true;
    }

    public boolean hasIconPackOption()
    {
        return true;
    }

    // ==============================
    // choose from apps / image file
    // ==============================

    public final void chooseAppIcon(boolean builtIn)
    {
        try
        {
            // Requires the fragment to be hosted in MainActivity; any other host throws here, and
            // the catch at the end only logs it.
            MainActivity activity = (MainActivity) getFragment().getActivity();
            OriginalAppsMasterFragment originalAppsFragment = activity.getOriginalAppsTab().masterFragment;

            PackageUtils.DialogOptions options =
                    PackageUtils.createAppPickerDialog(activity, originalAppsFragment.getInstalledApplications(), packageName ->
                            {
                                // false stores the app's launcher icon directly; true opens a
                                // browser of that app's image resources instead.
                                if (!builtIn)
                                {
                                    try
                                    {
                                        // The cast requires the loaded icon to be a
                                        // BitmapDrawable; any other drawable type throws and is
                                        // reported by the catch below as icon_save_failed.
                                        Bitmap iconBitmap = ((BitmapDrawable) PackageUtils.loadAppIcon(getFragment().getContext().getPackageManager(), packageName)).getBitmap();
                                        try
                                        {
                                            OutputStream os = getFragment().getAssetProvider().getOutputStream(outputTarget);
                                            try
                                            {
                                                iconBitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
                                            }
                                            finally
                                            {
                                                IOUtils.closeQuietly(os);
                                            }
                                        }
                                        finally
                                        {
                                            iconBitmap.recycle();
                                        }

                                        onIconSaved();
                                    }
                                    catch (Exception e)
                                    {
                                        LogUtils.logWarning("a.b.a.n1.q0", e);
                                        AppUtils.showToastRes(R.string.icon_save_failed);
                                    }
                                }
                                else
                                {
                                    try
                                    {
                                        // The dialog's listener receives a stream for the chosen
                                        // resource and copies its bytes to the output unchanged,
                                        // with no decode or PNG re-encode.
                                        ImageResourceDialog dialog =
                                                new ImageResourceDialog(getFragment().getActivity(), packageName);

                                        dialog.listener = inputStream ->
                                        {
                                            try
                                            {
                                                OutputStream os = getFragment().getAssetProvider().getOutputStream(outputTarget);
                                                try
                                                {
                                                    IOUtils.copy(inputStream, os);
                                                }
                                                finally
                                                {
                                                    IOUtils.closeQuietly(os);
                                                }

                                                onIconSaved();
                                            }
                                            catch (Exception e)
                                            {
                                                LogUtils.logWarning("q0", e);
                                                AppUtils.showToastResError(R.string.icon_save_failed, e);
                                            }
                                        };

                                        // Not cancelable by back or outside touch, so the dialog
                                        // closes only through a selection or the cancel button.
                                        dialog.setNegativeButton(android.R.string.cancel, null)
                                              .setCancelable(false)
                                              .show();
                                    }
                                    catch (Exception e)
                                    {
                                        LogUtils.logWarning("a.b.a.n1.q0", e);
                                        AppUtils.showToastResError(R.string.icon_save_failed, e);
                                    }
                                }
                            },
                            (pm, packageName) -> originalAppsFragment.getApplicationIcon(packageName));

            Dialog builder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.select_icon_from_apps)
                    .setItems(options.labels, options.clickListener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();

            // The show listener comes from the same options object as the labels and click
            // listener, so all three describe the same list of apps.
            builder.setOnShowListener(options.showListener);

            builder.setCancelable(false);
            builder.show();
        }
        catch (Exception e)
        {
            LogUtils.logWarning("q0", e);
        }
    }

    public final void chooseImageFile()
    {
        // Only starts the picker for the listed extensions; nothing is saved until the result
        // intent reaches saveIconFromIntent.
        FilePickerUtils.pickFiles(getFragment(), requestCode, R.string.icon_file, "bmp", "gif", "jpg", "png", "webp");
    }

    // ==============================
    // icon pack
    // ==============================

    public final void pickIconPack()
    {
        Context context = getFragment().getContext();
        // Maps package name to label; LinkedHashMap keeps insertion order, so the lists built
        // below follow a stable order.
        LinkedHashMap<String /* packageName */, String /* label */> iconPacks = IconPackProcessor.getIconPacks(context);

        // With no icon packs installed, only a snackbar is shown and no dialog opens.
        if (iconPacks.isEmpty())
        {
            UiUtils.showSnackbar(MainActivity.getInstance(), R.string.no_icon_packs, false);
        }
        else
        {
            // Parallel lists: dialog row `which` indexes both, so choosing row 1 uses the second
            // package name together with the second label.
            final List<String> iconPackPackageNames = new ArrayList<>();
            final List<CharSequence> iconPackNames = new ArrayList<>();

            for (String packageName : iconPacks.keySet())
            {
                iconPackPackageNames.add(packageName);
                iconPackNames.add(iconPacks.get(packageName));
            }

            new AlertDialog.Builder(context)
                    .setTitle(R.string.select_icon_pack)
                    .setSingleChoiceItems(iconPackNames.toArray(new CharSequence[0]), -1, (dialog, which) ->
                    {
                        String iconPackPackageName = iconPackPackageNames.get(which);
                        DialogHelper.log("onClick; iconPackPackageName: ", iconPackPackageName, "a.b.a.n1.q0");

                        try
                        {
                            try
                            {
                                // A null bitmap means the pack has no icon for getAppPackage();
                                // the else branch then names the pack in a snackbar, writes
                                // nothing and skips onIconSaved.
                                Bitmap iconBitmap = CloneUtils.getAppIcon(context, iconPackPackageName, getAppPackage());

                                if (iconBitmap != null)
                                {
                                    try
                                    {
                                        OutputStream os = getFragment().getAssetProvider().getOutputStream(outputTarget);
                                        try
                                        {
                                            iconBitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
                                        }
                                        finally
                                        {
                                            IOUtils.closeQuietly(os);
                                        }
                                    }
                                    finally
                                    {
                                        iconBitmap.recycle();
                                    }

                                    onIconSaved();
                                }
                                else
                                {
                                    UiUtils.showSnackbar(MainActivity.getInstance(), context.getString(R.string.package_does_not_contain_icon_pack, iconPackNames.get(which)));
                                }
                            }
                            catch (Exception e)
                            {
                                LogUtils.logWarning("a.b.a.n1.q0", e);

                                UiUtils.showErrorSnackbar(MainActivity.getInstance(), R.string.save_failed, e);
                            }
                        }
                        finally
                        {
                            // Dismissed in finally, so the dialog closes after a save, a missing
                            // icon or an error alike.
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
