/*
 * Edits rich text in a KnifeText view. It loads HTML from the "html" intent extra, and when the
 * user goes back it returns the editor's HTML under the same "html" key with RESULT_OK. Toolbar
 * menu items and formatting buttons act on the editor. SelectionSaver records the selection before
 * an operation and restores it on a later pass of the main looper. refreshButtonStates re-posts
 * itself every 500 ms on uiHandler to enable the bold, italic, underline and link buttons while
 * text is selected, and onDestroy removes those pending posts.
 */
package com.ixletia.appcloner.activity;

import app.cloner.icon.LogUtils;
import app.ui.handlers.HtmlEditorInputView;
import app.text.DialogHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.settings.InputDialogBuilder;

import com.ixletia.appcloner.R;

import io.github.mthli.knife.KnifeText;

import np.IntegrityChecker;

public class HtmlEditorActivity extends AppCompatActivity {
    public static final String TAG = HtmlEditorActivity.class.getSimpleName();
    /**
     * Created on the thread that builds the activity, so the refresh loop runs on the UI thread;
     * onDestroy clears every callback queued on it.
     */
    public final Handler uiHandler = new Handler();
    public KnifeText editor;
    public View boldButton;
    public View italicButton;
    public View underlineButton;
    public View linkButton;

    /**
     * Disables each of the four buttons and sets it to half alpha when there is no selection; for
     * example, a bare caret gives enabled false and alpha 0.5. Exceptions are swallowed so the
     * re-post at the end still runs and the loop keeps going until onDestroy.
     */
    public final void refreshButtonStates() {
        try {
            boolean isSelected = editor.hasSelection();

            boldButton.setEnabled(isSelected);
            boldButton.setAlpha(isSelected ? 1f : 0.5f);

            italicButton.setEnabled(isSelected);
            italicButton.setAlpha(isSelected ? 1f : 0.5f);

            underlineButton.setEnabled(isSelected);
            underlineButton.setAlpha(isSelected ? 1f : 0.5f);

            linkButton.setEnabled(isSelected);
            linkButton.setAlpha(isSelected ? 1f : 0.5f);

        } catch (Exception e) {
            // Ignore
        }

        // Re-checks the selection state periodically
        uiHandler.postDelayed(this::refreshButtonStates, 500);
    }

    /**
     * Both the toolbar navigation icon and the system back key end here, so each exit through back
     * delivers the current HTML as the result.
     */
    @Override
    public void onBackPressed() {
        try {
            // Removes any IME composing state before the text is converted, so a half-composed
            // entry is not carried into toHtml; a failure is ignored so the result is still set.
            editor.clearComposingText();
        } catch (Exception e) {

        }

        Intent result = new Intent() {{
            putExtra("html", editor.toHtml());
        }};
        setResult(RESULT_OK, result);

        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On a failed check System.exit(0) ends the process, so nothing below it runs.
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_html_editor);

        Intent inputIntent = getIntent();
        String toolbarTitle = inputIntent.getStringExtra("title");
        String inputText = inputIntent.getStringExtra("html");

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle(toolbarTitle);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // The menu is inflated straight into the toolbar's own menu, so its clicks reach the
        // toolbar listener below rather than onOptionsItemSelected.
        Menu menu = toolbar.getMenu();
        getMenuInflater().inflate(R.menu.actions_html_editor, menu);
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_toggle_code: {
                    // The selection is captured before toggleCode and restored in a post
                    // afterwards, once the toggle has finished changing the text.
                    SelectionSaver tool = new SelectionSaver(editor);
                    editor.toggleCode();
                    tool.restoreSelection();

                    return true;
                }

                case R.id.action_view_source_code: {
                    SelectionSaver tool = new SelectionSaver(editor);
                    editor.viewSource();
                    tool.restoreSelection();

                    return true;
                }

                default: {
                    return false;
                }
            }
        });

        // Assigned after the menu listener is attached; that listener only reads editor when an
        // item is clicked, by which time this field is set.
        editor = findViewById(R.id.knife_text);
        editor.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_NORMAL
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Returning true from onCreateActionMode keeps the default text-selection menu, and
        // returning false from onActionItemClicked leaves item handling to it. Each prepare pass
        // records the current selection, and destroying the mode restores the last one recorded,
        // so closing the menu does not drop the highlighted range.
        editor.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public SelectionSaver saver;

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                saver = new SelectionSaver(editor);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                if (saver != null) {
                    saver.restoreSelection();
                }
            }
        });

        // A missing extra leaves the editor empty; otherwise the caret goes to the end of the
        // loaded text, so 42 characters give the selection 42..42.
        if (inputText != null) {
            editor.fromHtml(inputText);

            Editable text = editor.getText();
            try {
                Selection.setSelection(text, text.length(), text.length());
            } catch (Exception e) {

            }
        }

        boldButton = findViewById(R.id.action_bold);
        // Each toggle passes the inverse of editor.contains(n) for its own n: 1 bold, 2 italic, 3
        // underline, and 5 and 6 for quote and bullet below.
        boldButton.setOnClickListener(v -> editor.bold(!editor.contains(1)));

        italicButton = findViewById(R.id.action_italic);
        italicButton.setOnClickListener(v -> editor.italic(!editor.contains(2)));

        underlineButton = findViewById(R.id.action_underline);
        underlineButton.setOnClickListener(v -> editor.underline(!editor.contains(3)));

        linkButton = findViewById(R.id.action_link);
        // The link dialog reads the editor's selection only when OK is pressed and applies the URL
        // to that range.
        linkButton.setOnClickListener(v -> {
            InputDialogBuilder dialog = new HtmlEditorInputView(this, this);
            dialog.setTitle(getString(R.string.enter_html_link_url))
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                        // An empty or all-whitespace entry closes the dialog with no change.
                        String url = dialog.getInputText().toString().trim();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }

                        if (!url.startsWith("http")) {
                            url = DialogHelper.concat("http://", url);
                        }

                        int selectStart = editor.getSelectionStart();
                        int selectEnd = editor.getSelectionEnd();

                        editor.link(url, selectStart, selectEnd);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });

        findViewById(R.id.action_quote).setOnClickListener(v -> editor.quote(!editor.contains(5)));

        findViewById(R.id.action_bullet).setOnClickListener(v -> editor.bullet(!editor.contains(6)));

        findViewById(R.id.action_clear).setOnClickListener(v -> {
            // The selection is captured first and restored in a post at the end, after the format
            // clearing and the direct watcher calls have changed the text.
            SelectionSaver tool = new SelectionSaver(editor);

            // The text is read before editor.clearFormats(), and the watcher callbacks are then called
            // directly with zero counts.
            Editable source = editor.getText();
            editor.clearFormats();

            editor.beforeTextChanged(source, 0, 0, 0);

            try {
                // afterTextChanged gets a new SpannableStringBuilder holding the text with a
                // zero-width space U+200B appended, not the editor's own Editable; a failure is
                // logged and the selection is still restored.
                editor.afterTextChanged(new SpannableStringBuilder(TextUtils.concat(source, "\u200B")));
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e);
            }

            tool.restoreSelection();
        });

        // One call starts the 500 ms loop; each run schedules the next.
        refreshButtonStates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Passing null removes every pending callback and message, which ends the refresh loop so
        // it no longer touches this activity's views.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the selection offsets read at construction and writes them back later.
     * restoreSelection posts the write so it runs after the caller's current work. Any failure,
     * such as offsets past the end of text that has become shorter, is swallowed.
     */
    public static class SelectionSaver {
        public final Handler handler = new Handler();
        public EditText editText;
        public int selectionStart;
        public int selectionEnd;

        public SelectionSaver(EditText editText) {
            try {
                this.editText = editText;
                // With no selection, Selection returns -1 for both ends.
                selectionStart = Selection.getSelectionStart(editText.getText());
                selectionEnd = Selection.getSelectionEnd(editText.getText());

            } catch (Exception e) {

            }
        }

        public void restoreSelection() {
            handler.post(() -> {
                try {
                    Selection.setSelection(editText.getText(), selectionStart, selectionEnd);

                } catch (Exception e) {

                }
            });
        }
    }
}
