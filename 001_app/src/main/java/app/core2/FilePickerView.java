/*
 * Shows a folder's entries in a list under a path line and keeps a set of ticked entries across
 * folder changes. Every change of folder, mode or ticks goes through refresh, which rebuilds the
 * sorted entry list, hands it with the parent folder to the adapter and notifies it. The adapter
 * builds each row, binds its check box to the shared selectedFiles set and sends row taps back to
 * openDirectory.
 */
package app.core2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Browses the device's files, starting at the shared storage folder, and lets the user tick files
 * or folders. Tapping a folder's name opens it, ".." goes up, and the check box adds or removes
 * the entry. Ticks in other folders are kept while browsing.
 */
public class FilePickerView extends LinearLayout {

    public enum FilePickerMode {
        /** Only folders are listed and can be ticked. */
        DIRECTORIES,
        /** Files and folders are listed and can be ticked. */
        FILES_AND_DIRECTORIES
    }

    /**
     * Read only by refresh; a direct change takes effect at the next refresh, which setMode runs
     * at once.
     */
    public FilePickerMode mode = FilePickerMode.FILES_AND_DIRECTORIES;
    /**
     * Files compare by path, so a tick is found again when the same folder is listed later, and
     * ticks outside the current folder stay here until removed.
     */
    public final Set<File> selectedFiles = new HashSet<>();
    public File currentDirectory;
    public final TextView pathView;
    public final ListView listView;
    public final EntryAdapter adapter = new EntryAdapter();

    public FilePickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        pathView = new AppCompatTextView(context);
        pathView.setSingleLine(true);
        // Long paths are cut at the start, keeping the deepest folder names visible.
        pathView.setEllipsize(TextUtils.TruncateAt.START);
        ViewUtils2.setPaddingDp(pathView, 8.0f);
        addView(pathView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setAdapter(adapter);
        // A fixed height, so the list keeps its size as folders with more or fewer entries open.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils2.dpToPx(context, 320.0f)));

        // The starting folder; refresh runs at once, so the list is filled as soon as the view
        // exists.
        currentDirectory = Environment.getExternalStorageDirectory();
        refresh();
    }

    /**
     * Ticks already made are kept when switching to DIRECTORIES, even for files no longer listed.
     */
    public void setMode(FilePickerMode mode) {
        this.mode = mode;
        refresh();
    }

    /**
     * Replaces the ticked entries. The set is copied.
     */
    public void setSelectedFiles(Set<File> files) {
        selectedFiles.clear();
        selectedFiles.addAll(files);
        refresh();
    }

    /**
     * A copy of the ticked entries, in no particular order.
     */
    public Set<File> getSelectedFiles() {
        return new HashSet<>(selectedFiles);
    }

    public void openDirectory(File directory) {
        currentDirectory = directory;
        refresh();
        // Without this, the list would keep the scroll position of the folder it left.
        listView.setSelection(0);
    }

    /**
     * Lists the current folder again: folders first, then files, each by name ignoring case. An
     * unreadable folder shows only "..".
     */
    public void refresh() {
        List<File> entries = new ArrayList<>();
        // listFiles gives null for an unreadable folder or a plain file, which leaves entries
        // empty.
        File[] children = currentDirectory != null ? currentDirectory.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                if (mode == FilePickerMode.FILES_AND_DIRECTORIES || child.isDirectory()) {
                    entries.add(child);
                }
            }
        }
        // E.g. folders "Docs" and "a" and file "b.txt" sort as a, Docs, b.txt: folders first, then
        // names ignoring case.
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        // At the root getParentFile is null, so no ".." row is shown.
        adapter.parent = currentDirectory != null ? currentDirectory.getParentFile() : null;
        adapter.entries = entries;
        pathView.setText(currentDirectory != null ? currentDirectory.getAbsolutePath() : "");
        // Both adapter fields are set before notifying, so the list never pairs a parent from one
        // folder with entries of another.
        adapter.notifyDataSetChanged();
    }

    /**
     * Lists an optional ".." row followed by the entries, reading the outer view's selectedFiles
     * and calling its openDirectory.
     */
    public class EntryAdapter extends BaseAdapter {
        public File parent;
        public List<File> entries = new ArrayList<>();

        @Override
        public int getCount() {
            // E.g. 5 entries in a folder with a parent give 6 rows.
            return entries.size() + (parent != null ? 1 : 0);
        }

        /**
         * Position 0 is the parent folder when there is one.
         */
        @Override
        public File getItem(int position) {
            if (parent != null) {
                return position == 0 ? parent : entries.get(position - 1);
            }
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Context context = viewGroup.getContext();
            // A recycled row is always one built below, so its children are the check box at index
            // 0 and the name at index 1.
            LinearLayout row = (LinearLayout) convertView;
            CheckBox checkBox;
            TextView nameView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinimumHeight(ViewUtils2.dpToPx(context, 48.0f));
                checkBox = new AppCompatCheckBox(context);
                row.addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                nameView = new AppCompatTextView(context);
                ViewUtils2.setHorizontalPaddingDp(nameView, 8.0f);
                row.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            } else {
                checkBox = (CheckBox) row.getChildAt(0);
                nameView = (TextView) row.getChildAt(1);
            }

            final File file = getItem(position);
            boolean isParent = parent != null && position == 0;
            // The parent row counts as a folder without asking the file system.
            final boolean isDirectory = isParent || file.isDirectory();

            // The listener is cleared first, so setting the recycled box's state is not a tick.
            checkBox.setOnCheckedChangeListener(null);
            // INVISIBLE rather than GONE keeps the ".." name aligned with the names below it.
            checkBox.setVisibility(isParent ? View.INVISIBLE : View.VISIBLE);
            checkBox.setChecked(selectedFiles.contains(file));
            // A new listener per bind captures this row's file, so a recycled box never changes
            // the tick of the entry it showed before.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    selectedFiles.add(file);
                } else {
                    selectedFiles.remove(file);
                }
            });

            // Folders end in "/", so folder "Music" shows as "Music/".
            nameView.setText(isParent ? ".." : isDirectory ? file.getName() + "/" : file.getName());
            final CheckBox box = checkBox;
            // A file row tap goes through the box, so its listener updates selectedFiles just as a
            // direct tick would.
            row.setOnClickListener(v -> {
                if (isDirectory) {
                    openDirectory(file);
                } else {
                    box.toggle();
                }
            });
            return row;
        }
    }
}
