// Stand-in for the MaterialFilePicker library (com.nbsp:materialfilepicker, not served): the same
// builder. With the storage framework on, it hands the pick to the system's document picker, and
// the picked document or folder is the result Intent's data Uri. With it off, its own folder
// browser (FolderPickerActivity) returns the chosen folder's path as the "result_file_path" extra.
// The result reaches the activity or fragment with the request code.
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.util.regex.Pattern;

public class MaterialFilePicker {
    private Activity activity;
    private Fragment fragment;
    private int requestCode;
    private String title;
    private String path;
    private boolean storageFrameworkEnabled = true;
    private Pattern filter;
    private boolean chooseFolderMode;
    private boolean saveMode;
    private String saveFileName;
    private String saveFileExtension;

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialFilePicker withSupportFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Where the folder browser starts; the system picker opens where it last was.
     */
    public MaterialFilePicker withPath(String path) {
        this.path = path;
        return this;
    }

    public MaterialFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Only a filter of file extensions, as ".*\\.(apk|zip)$", narrows the system picker (by MIME
     * type); the picker offers every file otherwise.
     */
    public MaterialFilePicker withFilter(Pattern filter) {
        this.filter = filter;
        return this;
    }

    /**
     * Off, a folder is chosen in the folder browser (the only pick its callers make with it off).
     */
    public MaterialFilePicker withStorageFrameworkEnabled(boolean enabled) {
        this.storageFrameworkEnabled = enabled;
        return this;
    }

    public MaterialFilePicker withChooseFolderMode(boolean chooseFolderMode) {
        this.chooseFolderMode = chooseFolderMode;
        return this;
    }

    public MaterialFilePicker withSaveMode(boolean saveMode) {
        this.saveMode = saveMode;
        return this;
    }

    public MaterialFilePicker withSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
        return this;
    }

    public MaterialFilePicker withSaveFileExtension(String saveFileExtension) {
        this.saveFileExtension = saveFileExtension;
        return this;
    }

    public void start() {
        if (activity == null && fragment == null) {
            throw new IllegalStateException("You must provide an activity or a fragment");
        }
        Intent intent;
        // The library's own list of files is replaced here by a browser of folders only, whatever
        // the choose-folder, save or filter settings.
        if (!storageFrameworkEnabled) {
            intent = new Intent(fragment != null ? fragment.requireContext() : activity, FolderPickerActivity.class)
                    .putExtra(FolderPickerActivity.EXTRA_PATH, path).putExtra(FolderPickerActivity.EXTRA_TITLE, title);
        } else if (chooseFolderMode) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else if (saveMode) {
            intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(getMimeType(saveFileExtension));
            String name = saveFileName != null ? saveFileName : "";
            if (saveFileExtension != null && !saveFileExtension.isEmpty() && !name.endsWith("." + saveFileExtension)) {
                name = name + "." + saveFileExtension;
            }
            intent.putExtra(Intent.EXTRA_TITLE, name);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] types = getFilterMimeTypes();
            if (types != null) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            }
        }
        if (title != null && storageFrameworkEnabled) {
            intent = Intent.createChooser(intent, title);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static String getMimeType(String extension) {
        if ("apk".equalsIgnoreCase(extension)) {
            return "application/vnd.android.package-archive";
        }
        String type = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()) : null;
        return type != null ? type : "application/octet-stream";
    }

    /**
     * The extensions of a filter ".*\\.(a|b)$" as MIME types; null for any other filter.
     */
    private String[] getFilterMimeTypes() {
        if (filter == null) {
            return null;
        }
        String pattern = filter.pattern();
        String prefix = ".*\\.(";
        String suffix = ")$";
        if (!pattern.startsWith(prefix) || !pattern.endsWith(suffix)) {
            return null;
        }
        // A filter ".*\\.(apk|zip)$" gives ["apk", "zip"] and so two MIME types, while the library
        // matches each file name against the whole pattern; nothing else about the pattern is used
        // here.
        String[] extensions = pattern.substring(prefix.length(), pattern.length() - suffix.length()).split("\\|");
        String[] types = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            types[i] = getMimeType(extensions[i]);
        }
        return types;
    }
}
