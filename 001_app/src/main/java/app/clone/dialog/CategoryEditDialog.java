/*
 * Lets the user edit a list of categories, each with a name, keywords and an ignore-case flag,
 * through a spinner plus detail fields. The constructor deep-copies each source category, so edits
 * never reach the caller's objects. Text watchers and the checkbox write straight into `selected`.
 * The spinner listener changes `selected` and calls refreshDetails, while add and remove change
 * `categories` and then reselect. The shared emptyCategory sentinel stands in while the list is
 * empty, and every listener checks for it before writing. Only setView is called here, and results
 * are read through getValidCategories.
 */
package app.clone.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.TextHelper;
import app.core2.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;

public class CategoryEditDialog extends AlertDialog.Builder {
  /**
   * The adapter wraps the `categories` list itself, so each change to the list must be followed by
   * notifyDataSetChanged for the spinner to see it.
   */
  public final ArrayAdapter<CloneSettings.Category> adapter;
  public final List<CloneSettings.Category> categories = new ArrayList<>();
  public final EditText keywordsEdit;

  public final EditText nameEdit;
  public final CheckBox ignoreCaseCheck;
  public final Spinner spinner;
  public final ViewGroup detailsContainer;

  public final View removeButton;
  public final View addButton;

  /**
   * The category whose values the detail fields show and edit. It starts as the sentinel until the
   * spinner reports a selection.
   */
  public CloneSettings.Category selected = emptyCategory;
  // Placeholder shown in the spinner while no real category exists
  public static final CloneSettings.Category emptyCategory =
      new CloneSettings.Category() {
        {
          name = "_";
          keywords = "_";
        }

        @NonNull
        @Override
        public String toString() {
          // The spinner shows this text for the sentinel. It reads the static defaultName, so it
          // reflects whatever the most recent constructor stored there.
          return defaultName;
        }
      };
  /**
   * Static and overwritten by every construction with the localized category_name string.
   */
  public static String defaultName;

  @SuppressLint("InflateParams")
  public CategoryEditDialog(Context context, List<CloneSettings.Category> src) {
    super(context);

    for (CloneSettings.Category category : src) {
      // SerializationUtils.clone deep-copies through Java serialization, which requires Category
      // to be Serializable. Later edits therefore stay in this dialog's copies.
      categories.add(SerializationUtils.clone(category));
    }
    if (categories.isEmpty()) {
      categories.add(emptyCategory);
    }

    defaultName = context.getString(R.string.category_name);
    adapter = new ArrayAdapter<>(context, R.layout.item_spinner, categories);

    LayoutInflater inflater = LayoutInflater.from(context);
    View dialogView = inflater.inflate(R.layout.dialog_app_categories, null);
    detailsContainer = dialogView.findViewById(R.id.addedit_container);
    nameEdit = dialogView.findViewById(R.id.name);
    nameEdit.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            // This watcher also fires when refreshDetails calls setText, writing the shown value
            // back into `selected`. The sentinel check stops the blanking done for the sentinel
            // from changing emptyCategory. notifyDataSetChanged lets the spinner redraw entries
            // with the edited values.
            if (selected != emptyCategory) {
              selected.name = s.toString();
              adapter.notifyDataSetChanged();
            }
          }
        });
    keywordsEdit = dialogView.findViewById(R.id.keywords);
    keywordsEdit.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            if (selected != emptyCategory) {
              selected.keywords = s.toString();
              adapter.notifyDataSetChanged();
            }
          }
        });
    ignoreCaseCheck = dialogView.findViewById(R.id.ignore_case);
    ignoreCaseCheck.setOnCheckedChangeListener(
        (buttonView, isChecked) -> {
          if (selected != emptyCategory) {
            // The sentinel is shown with the box checked, and this check keeps that default from
            // being written into the shared object.
            selected.ignoreCase = isChecked;
          }
        });

    spinner = dialogView.findViewById(R.id.categories_spinner);
    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Takes the item from the adapter, so it is the same object held in `categories` and
            // edits to it go straight into the list.
            selected = (CloneSettings.Category) adapterView.getItemAtPosition(position);
            refreshDetails();
          }

          @Override
          public void onNothingSelected(AdapterView<?> adapterView) {
            selected = emptyCategory;
            refreshDetails();
          }
        });

    addButton = dialogView.findViewById(androidx.appcompat.R.id.add);
    removeButton = dialogView.findViewById(R.id.remove);

    addButton.setOnClickListener(
        v -> {
          // Adds a new named category, removes the sentinel (this does nothing if it is absent),
          // and selects the last index. For example, [sentinel] becomes [new] with selection 0.
          // setSelection can later fire onItemSelected, which points `selected` at the same object
          // and refreshes again.
          selected = new CloneSettings.Category();
          selected.name = context.getString(R.string.new_category);
          categories.add(selected);
          categories.remove(emptyCategory);
          adapter.notifyDataSetChanged();
          spinner.setSelection(categories.size() - 1);
          refreshDetails();
        });
    removeButton.setOnClickListener(
        v -> {
          // Removes the category at the spinner position. If the list becomes empty, the sentinel
          // is put back so the spinner is never empty. Selection then returns to index 0. For
          // example, removing the only real category leaves [sentinel] with the fields disabled.
          // The remove button is disabled while the sentinel is shown.
          categories.remove(spinner.getSelectedItemPosition());
          if (categories.isEmpty()) {
            categories.add(emptyCategory);
          }
          selected = categories.get(0);
          adapter.notifyDataSetChanged();
          spinner.setSelection(0);
          refreshDetails();
        });

    setView(dialogView);
  }

  /**
   * Returns clones of every non-sentinel category whose name and keywords are both non-empty. For
   * example, "Work"/"a,b" is kept and "Home"/"" is dropped. Keyword commas are normalized in place
   * on the dialog's own copy before cloning, so the returned objects are detached from later
   * dialog edits.
   */
  public List<CloneSettings.Category> getValidCategories() {
    List<CloneSettings.Category> categories = new ArrayList<>();

    for (CloneSettings.Category category : this.categories) {
      if (category != emptyCategory
          && !TextUtils.isEmpty(category.name)
          && !TextUtils.isEmpty(category.keywords)) {
        category.keywords = TextHelper.normalizeCommas(category.keywords);
        categories.add(SerializationUtils.clone(category));
      }
    }

    return categories;
  }

  /**
   * Syncs the remove button and detail fields with `selected`. The sentinel gets blank, disabled
   * fields and a dimmed remove button. A real category gets its values and focus on the name
   * field.
   */
  public void refreshDetails() {
    if (selected == emptyCategory) {
      removeButton.setEnabled(false);
      removeButton.setAlpha(0.5f);
      nameEdit.setText("");
      keywordsEdit.setText("");
      ignoreCaseCheck.setChecked(true);
      ViewUtils.setEnabledRecursively(detailsContainer, false);
    } else {
      removeButton.setEnabled(true);
      removeButton.setAlpha(1f);
      // The values and the category are captured before setText triggers the watchers, so the
      // delayed check below compares against what was meant to be shown.
      String name = selected.name, keywords = selected.keywords;
      CloneSettings.Category shown = selected;
      nameEdit.setText(name);
      keywordsEdit.setText(keywords);
      ignoreCaseCheck.setChecked(selected.ignoreCase);
      ViewUtils.setEnabledRecursively(detailsContainer, true);
      ViewUtils.focusAndSelectAll(nameEdit);
      // 500 ms later, any field that no longer matches the captured value is set again, unless
      // another category was chosen meanwhile.
      nameEdit.postDelayed(
          () -> {
            if (selected != shown) {
              return;
            }
            if (!nameEdit.getText().toString().equals(name)) {
              nameEdit.setText(name);
            }
            if (!keywordsEdit.getText().toString().equals(keywords)) {
              keywordsEdit.setText(keywords);
            }
          },
          500L);
    }
  }
}
