// Part of the MaterialFilePicker stand-in (com.nbsp:materialfilepicker, not served): the app's own
// folder browser, used when the storage framework is off. It lists the folders of the current
// folder (".." first, to go up); a tap enters one, and the button returns the current folder's
// path as the "result_file_path" extra.
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

/**
 * Back leaves this browser with no result, where the library's picker goes up a folder until it
 * reaches its start; here only the ".." row goes up.
 */
public class FolderPickerActivity extends Activity {
    static final String EXTRA_PATH = "path";
    static final String EXTRA_TITLE = "title";

    private File folder;
    private TextView pathView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra(EXTRA_TITLE) != null) {
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        layout.addView(pathView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String name = adapter.getItem(position);
            show("..".equals(name) ? folder.getParentFile() : new File(folder, name));
        });
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button choose = new Button(this);
        choose.setText("Choose");
        choose.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("result_file_path", folder.getPath()));
            finish();
        });
        layout.addView(choose);
        setContentView(layout);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        show(path != null ? new File(path) : Environment.getExternalStorageDirectory());
    }

    private void show(File folder) {
        this.folder = folder;
        pathView.setText(folder.getPath());
        adapter.clear();
        if (folder.getParentFile() != null) {
            adapter.add("..");
        }
        File[] folders = folder.listFiles(File::isDirectory);
        if (folders != null) {
            Arrays.sort(folders);
            for (File child : folders) {
                adapter.add(child.getName());
            }
        }
    }
}
