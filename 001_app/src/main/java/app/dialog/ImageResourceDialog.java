/*
 * Lets the user pick a PNG drawable from an installed app's APK. The constructor builds a hidden
 * grid next to a spinner. A background thread opens the APK as a zip and keeps one entry per file
 * name. It then posts the list to the main thread, which hides the spinner and fills the adapter.
 * Tapping a thumbnail passes that entry's stream to listener and dismisses the dialog. zipInput is
 * opened by the thread and closed by the dismiss listener or by finalize. create, which show
 * calls, must run before any tap, because the click handler dismisses through the dialog field.
 */
package app.dialog;

import app.cloner.icon.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.appcloner.R;

import app.core2.PackageUtils;
import app.core2.ViewUtils;
import app.core2.ViewUtils2;
import app.dex.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kellinwood.zipio.ZioEntry;
import kellinwood.zipio.ZipInput;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class ImageResourceDialog extends AlertDialog.Builder {

    /**
     * Bound to the constructing thread's looper, so results posted from the loader thread run on
     * the thread that built the views.
     */
    public final Handler handler = new Handler();

    public final int thumbnailSize;

    /**
     * Stays open after loading, because the thumbnails and the selected image read their streams
     * from it later.
     */
    public ZipInput zipInput;

    public interface ImageSelectionListener {
        void onImageSelected(@NonNull InputStream imageStream);
    }

    /**
     * Optional; when it is null, a tap only dismisses the dialog.
     */
    public ImageSelectionListener listener;
    public AlertDialog dialog;

    public ImageResourceDialog(@NonNull Activity activity, String packageName) {
        super(activity);

        // The title comes from the app's label. If loading it fails, the warning is logged and the
        // dialog has no title.
        ApplicationInfo appInfo = PackageUtils.getAppInfo(getContext(), packageName);

        try {
            setTitle(appInfo.loadLabel(activity.getPackageManager()));
        } catch (Exception e) {
            LogUtils.logWarning("h1", e);
        }

        BitmapUtils displayUtils = null;
        Point screenSize = displayUtils.getScreenSize(activity);
        this.thumbnailSize = ViewUtils2.dpToPx(getContext(), 55.0F);
        // Each column gets about 1.75 thumbnails of width. For example, a 1080 px wide screen at
        // density 3 has a 165 px thumbnail, and 1080 / 288.75 ≈ 3.74 rounds to 4 columns.
        int spanCount = Math.round(screenSize.x / (this.thumbnailSize * 1.75f));

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewUtils2.setTopMarginDp(recyclerView, 8.0F);
        ViewUtils2.setHorizontalPaddingDp(recyclerView, 24.0F);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount));

        ImageResourceAdapter adapter = new ImageResourceAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The grid stays hidden while the spinner shows, until the loader posts its results.
        recyclerView.setVisibility(View.GONE);

        ProgressBar progressBar = new ProgressBar(activity);
        IndeterminateCircularProgressDrawable progressDrawable = new IndeterminateCircularProgressDrawable(activity);
        progressDrawable.setTint(activity.getResources().getColor(R.color.colorAccent));
        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setIndeterminateDrawable(progressDrawable);
        int padding = ViewUtils2.dpToPx(progressBar.getContext(), 32.0F);
        progressBar.setPadding(padding, padding, padding, padding);
        ViewUtils2.setBottomPaddingDp(progressBar, 16.0F);

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(progressBar);
        linearLayout.addView(recyclerView);

        setView(linearLayout);


        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // Reads the app's publicly readable APK path.
                    zipInput = ZipInput.read(appInfo.publicSourceDir);
                    Map<String, ZioEntry> uniqueMap = new LinkedHashMap<>();
                    Map<String, ZioEntry> zipEntries = zipInput.getEntries();
                    Set<String> zipKeys = zipEntries.keySet();
                    for (String key : zipKeys) {
                        // Only PNGs under drawable folders count. Nine-patch files and paths
                        // containing "/abc_" are skipped.
                        if (key != null && key.startsWith("res/drawable") && key.endsWith(".png")) {
                            if (!key.endsWith(".9.png") && !key.contains("/abc_")) {
                                LogUtils.logInfo("a.b.a.b1.h1", "ImageResourcesDialog; key: " + key);

                                String fileName = FilenameUtils.getName(key);

                                ZioEntry zioEntry = zipEntries.get(key);
                                if (zioEntry != null) {
                                    ZioEntry previous = uniqueMap.get(fileName);
                                    // Same-named files from different density folders collapse
                                    // into one entry, and the larger one wins. With a 2 KB
                                    // res/drawable-mdpi/icon.png and a 9 KB
                                    // res/drawable-xxhdpi/icon.png, the xxhdpi entry is kept
                                    // whichever comes first. LinkedHashMap keeps the order in
                                    // which each name was first seen.
                                    if (previous == null || previous.getSize() < zioEntry.getSize()) {
                                        uniqueMap.put(fileName, zioEntry);
                                    }
                                }
                            }
                        }
                    }
                    // Views may be touched only on their own thread, so the swap and the adapter
                    // update go through the handler.
                    handler.post(() -> {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Collection<ZioEntry> uniqueValues = uniqueMap.values();
                        adapter.entries.addAll(uniqueValues);
                        adapter.notifyDataSetChanged();
                    });
                } catch (Exception e) {
                    // If loading fails, the spinner stays visible and the grid stays empty.
                    LogUtils.logWarning(getLogTag(), e);
                }
            }
        };
        t.start();
    }

    public static String getLogTag() {
        return "h1";
    }

    public class ImageResourceAdapter extends RecyclerView.Adapter {

        public final List<ZioEntry> entries = new ArrayList<>();

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        public final android.content.Context context;

        public ImageResourceAdapter(android.content.Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Each cell is a bare ImageView. Its tag holds the entry set in onBindViewHolder, and
            // the click handler reads it back.
            ImageView view = new ImageView(this.context);
            ViewUtils2.setPaddingDp(view, 4.0f);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    try {
                        ZioEntry zioEntry = (ZioEntry) v.getTag();
                        // A fresh stream is opened for the chosen entry and handed to the listener
                        // unclosed. The dismiss below runs even if there is no listener or the
                        // stream fails.
                        listener.onImageSelected(zioEntry.getInputStream());
                    } catch (Exception e) {
                        LogUtils.logWarning("a.b.a.b1.h1", e);
                    }
                }
                dialog.dismiss();
            });
            ViewUtils.setSelectableBackground(view, true);

            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            try {
                ZioEntry entry = entries.get(i);
                // Decodes the full image, then scales it to a square of thumbnailSize without
                // filtering. The stream is closed in finally. If a PNG fails to decode, scaling
                // throws and the cell is left as it was, with the failure logged.
                InputStream shadyIconStream = entry.getInputStream();
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(shadyIconStream);
                    bitmap = Bitmap.createScaledBitmap(bitmap, thumbnailSize, thumbnailSize, false);
                    ImageView imageView = (ImageView) viewHolder.itemView;
                    imageView.setImageBitmap(bitmap);
                    viewHolder.itemView.setTag(entry);
                } finally {
                    IOUtils.closeQuietly(shadyIconStream);
                }
            } catch (Exception e) {
                LogUtils.logWarning(getLogTag(), e);
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    /**
     * Builder.show calls create, so storing the dialog here covers both ways of opening it.
     * Dismissal closes the zip, ignores close errors, and clears the field so it is not closed
     * twice.
     */
    @Override
    public AlertDialog create() {
        this.dialog = super.create();
        this.dialog.setOnDismissListener(dialog -> {
            if (zipInput != null) {
                try {
                    zipInput.close();
                } catch (Exception e) {

                }
                zipInput = null;
            }
        });
        return this.dialog;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        if (zipInput != null) {
            try {
                zipInput.close();
            } catch (Exception e) {

            }
            zipInput = null;
        }
    }
}
