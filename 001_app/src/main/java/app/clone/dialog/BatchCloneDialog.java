/*
 * Builds the alert dialog for choosing a clone number, either with an 11-position slider, minus
 * and plus buttons and a text field, or as a from/to range on a batch page. Every control reads
 * and writes one BatchCloneState bound to the inflated layout. Property callbacks keep the slider
 * position, the field text and the keyboard focus in step. After a number change, updateFileStatus
 * checks whether an APK for that clone package already sits in the app's files directory.
 * getCloneNumber turns the state into a number, saveSettings copies the state into CloneSettings
 * and the owning fragment, and outside batch mode create swaps the positive button's click for
 * ConfirmStopListener.
 */
package app.clone.dialog;

import app.settings.items.CloneNumberItem.FragmentOwner;
import app.cloner.icon.LogUtils;
import app.core.CloneUtils;
import app.core2.ViewUtils;
import app.core2.ViewUtils2;
import app.ui.binding.BatchCloneBinding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;
import com.google.android.material.tabs.TabLayout;

import java.io.File;

import util.DispatchTouchEventListenerLinearLayout;

/**
 * Abstract builder for the clone-number dialog. Slider positions 0 to 9 mean clone numbers 1 to
 * 10. Position 10 means the number is read from the text field, so it can be 10 or more.
 * saveSettings casts this builder to FragmentOwner, so every concrete subclass must be one.
 */
public abstract class BatchCloneDialog extends AlertDialog.Builder {
    /**
     * Single observable model shared by the data-bound layout and every listener below; the layout
     * receives it through setModel.
     */
    public final BatchCloneState state = new BatchCloneState();
    public final Context context;
    public final CloneSettings settings;
    public final boolean batchMode;
    public final int maxCloneNumber;
    public final String packageName;
    /**
     * Runs the delayed focus and keyboard work. focusInput and refreshInputText clear every
     * pending task on it first, so back-to-back calls keep only the later one, and that clearing
     * also drops a pending slider jump or plus-button update.
     */
    public final Handler handler = new Handler();
    /**
     * First EditText in the layout, found by type; when there is none, the slider, button, text
     * and editor listeners below are never attached.
     */
    public EditText cloneNumberInput;
    /**
     * Assigned in create; the builder's show goes through create, so it is set by the time the
     * editor action or ConfirmStopListener dismisses it.
     */
    public AlertDialog dialog;

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public BatchCloneDialog(Context context, final CloneSettings settings, boolean batchTab, boolean batchMode, int maxCloneNumber, String packageName) {
        super(context);
        this.context = context;
        this.settings = settings;
        this.batchMode = batchMode;
        this.maxCloneNumber = maxCloneNumber;
        this.packageName = packageName;

        state.enableBatchCloning.set(settings.enableBatchCloning);
        // Opening on the batch tab overrides the stored flag: batch cloning starts off and
        // batchTabSelected on, so tab 1 opens the batch page instead of toggling
        // enableBatchCloning.
        if (batchTab) {
            state.enableBatchCloning.set(false);
            state.batchTabSelected.set(true);
        }

        // Keeps the batch page from staying visible once batchTabSelected turns off.
        state.batchTabSelected.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable observable, int i) {
                if (!state.batchTabSelected.get()) {
                    state.showBatchPage.set(false);
                }
            }
        });

        // A stored clone number of -1 means unlimited; getCloneNumber gives -1 back in that case.
        boolean unlimited = settings.cloneNumber == -1;
        state.isUnlimited = new ObservableBoolean(unlimited);

        // Zero, negative and unlimited stored values all show as "1".
        state.cloneNumberText = (settings.cloneNumber > 0) ? Integer.toString(settings.cloneNumber) : "1";
        // Numbers 1 to 10 map to positions 0 to 9 and anything larger to position 10 (text entry).
        // Example: 7 gives 6, 15 gives 10 with text "15", and 0 or -1 give max(-1 or -2, 0) = 0.
        if (settings.cloneNumber > 10) {
            state.sliderValue = new ObservableInt(10);
        } else {
            final int cloneNumber = settings.cloneNumber - 1;
            state.sliderValue = new ObservableInt(Math.max(cloneNumber, 0));
        }

        state.fromCloneNumberText = Integer.toString(settings.fromCloneNumber);
        state.toCloneNumberText = Integer.toString(settings.toCloneNumber);

        state.appendCloneNumber = new ObservableBoolean(settings.batchAppendCloneNumber);
        state.changeIconHue = new ObservableBoolean(settings.batchChangeIconHue);
        state.setBadge = new ObservableBoolean(settings.batchSetBadge);

        state.title = context.getString(R.string.dup_0x7f1200fe) + " " + context.getString(R.string.dup_0x7f12026d);
        state.isBatch = batchMode;

        LayoutInflater factory = LayoutInflater.from(context);
        final BatchCloneBinding binding = DataBindingUtil.inflate(factory, R.layout.clone_number_dialog, null, false);
        binding.setModel(state);

        setTitle(R.string.dup_0x7f120100);

        View view = binding.getRoot();
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.dup_0x7f0a018e);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.dup_0x7f120558));
        // The second tab starts selected when batch cloning is stored as on; the tab listener is
        // attached afterwards, so this initial selection does not run onTabSelected.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.dup_0x7f1200b6), settings.enableBatchCloning);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 turns batch cloning off. Tab 1 turns it on, or, in batch-tab mode, opens
                // the batch page and reselects tab 0 after 50 ms, so the tab then acts like a
                // button.
                final int position = tab.getPosition();
                if (position == 0) {
                    state.enableBatchCloning.set(false);
                } else if (position == 1) {
                    if (state.batchTabSelected.get()) {
                        state.showBatchPage.set(true);
                        tabLayout.postDelayed(() -> {
                            //switch back to the first tab
                            final TabLayout.Tab tabAt = tabLayout.getTabAt(0);
                            if (tabAt != null) {
                                tabAt.select();
                            }
                        }, 50);
                    } else {
                        state.enableBatchCloning.set(true);
                    }
                }

                ViewUtils.hideSoftInput((TextView) cloneNumberInput);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        cloneNumberInput = ViewUtils.findFirstOfType(view, EditText.class);
        if (cloneNumberInput != null) {
            ((DispatchTouchEventListenerLinearLayout) view.findViewById(R.id.dup_0x7f0a01ca)).setDispatchTouchEventListener((v, event) -> {
                // When the field is disabled and the slider is not at position 10, lifting a
                // finger anywhere in this container moves the slider to position 10 after 10 ms.
                // Returning false lets the touch still reach its normal target.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                    if (!cloneNumberInput.isEnabled() && state.sliderValue.get() != 10) {
                        handler.postDelayed(() -> {
                            state.sliderValue.set(10);
                        }, 10);
                    }
                }
                return false;
            });

            state.isUnlimited.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    // Turning unlimited off while the slider is at position 10 focuses the field
                    // with the keyboard; every other change goes through refreshInputText, which
                    // hides the keyboard.
                    if (!state.isUnlimited.get() && state.sliderValue.get() >= 10) {
                        focusInput(true);
                    } else {
                        refreshInputText();
                    }
                }
            });

            cloneNumberInput.addTextChangedListener(new NumericTextWatcher() {
                @Override
                public void onValueParsed(int value) {
                    // Clamps a typed value: 0 becomes 1 and anything above maxCloneNumber becomes
                    // the maximum, with the warning shown only when the maximum is below 1000.
                    // Example with a maximum of 50: typing 80 sets 50 and raises limitWarning.
                    if (value == 0) {
                        setValue(cloneNumberInput, 1);
                    } else if (value > maxCloneNumber) {
                        setValue(cloneNumberInput, maxCloneNumber);
                        if (maxCloneNumber < 1000) {
                            state.limitWarning.set(true);
                        }
                    }
                    refresh(BatchCloneDialog.this);
                }
            });

            cloneNumberInput.setOnEditorActionListener(((v, actionId, event) -> {
                // The keyboard's Done key saves and closes only in batch mode or when the number
                // is 1; in other cases false leaves the action to the keyboard's default handling.
                if (batchMode || getCloneNumber() == 1) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        ViewUtils.hideSoftInput((TextView) cloneNumberInput);
                        saveSettings();
                        dialog.dismiss();
                        return true;
                    }
                }
                return false;
            }));

            // A stored number above 10 starts with the keyboard up on the field; otherwise the
            // text is rewritten and the keyboard hidden.
            if (settings.cloneNumber > 10) {
                ViewUtils.showKeyboard(cloneNumberInput);
            } else {
                refreshInputText();
            }

            state.sliderValue.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    final int sliderValue = state.sliderValue.get();
                    // Positions 0 to 9 show numbers 1 to 10, and position 10 resets the text to
                    // "10", so text entry always starts from 10. Example: position 4 shows "5".
                    if (sliderValue < 10) {
                        state.cloneNumberText = Integer.toString(sliderValue + 1);
                    } else if (sliderValue == 10) {
                        state.cloneNumberText = "10";
                    }

                    cloneNumberInput.setText(state.cloneNumberText);

                    if (sliderValue == 10) {
                        focusInput(true);
                    } else {
                        refreshInputText();
                    }

                    // Every slider move rechecks whether the APK for the new number exists.
                    updateFileStatus();
                }
            });

            View minusButton = view.findViewById(R.id.dup_0x7f0a00f8);
            minusButton.setOnClickListener(v -> {
                final int cloneNumber;
                try {
                    // Reads the current number from the state text; unparsable text and values of
                    // 1 or less leave everything unchanged.
                    cloneNumber = Integer.parseInt(state.cloneNumberText.toString());
                    if (cloneNumber <= 1) {
                        return;
                    }
                } catch (NumberFormatException e) {
                    return;
                }

                final int newCloneNumber = cloneNumber - 1;

                state.cloneNumberText = Integer.toString(newCloneNumber);
                cloneNumberInput.setText(state.cloneNumberText);

                // New numbers up to 10 go to position number minus 1, and every larger number ends
                // at position 10 after the clamp. Example: 3 gives 2, 11 gives 10, 15 gives 14
                // clamped to 10.
                int sliderValue = (newCloneNumber == 11) ? newCloneNumber : (newCloneNumber - 1);
                if (sliderValue > 10) {
                    sliderValue = 10;
                }
                state.sliderValue.set(sliderValue);
                if (newCloneNumber > 10) {
                    focusInput(false);
                } else {
                    refreshInputText();
                }
                updateFileStatus();
            });

            View plusButton = view.findViewById(R.id.dup_0x7f0a0129);
            plusButton.setOnClickListener(v -> {
                final int cloneNumber;
                try {
                    cloneNumber = Integer.parseInt(state.cloneNumberText.toString());
                } catch (NumberFormatException e) {
                    return;
                }

                // Increments only below maxCloneNumber; at the limit the only effect is the
                // warning, and only when the limit is below 1000.
                if (cloneNumber < maxCloneNumber) {
                    final int newCloneNumber = cloneNumber + 1;

                    state.cloneNumberText = Integer.toString(newCloneNumber);

                    // Example: 10 becomes 11, so the slider goes from 9 to 10, and its callback
                    // writes "10" into the field.
                    int sliderValue = newCloneNumber - 1;
                    if (sliderValue > 10) {
                        sliderValue = 10;
                    }
                    state.sliderValue.set(sliderValue);
                    // Posted so it runs after that slider callback and puts the real number, such
                    // as "11", back into the field instead of "10".
                    handler.post(() -> {
                        cloneNumberInput.setText(Integer.toString(newCloneNumber));
                        if (newCloneNumber > 10) {
                            focusInput(false);
                        } else {
                            refreshInputText();
                        }
                    });
                    updateFileStatus();
                } else if (maxCloneNumber < 1000) {
                    state.limitWarning.set(true);
                }
            });
        }

        final ImageView arrowImage = (ImageView) view.findViewById(R.id.dup_0x7f0a0037);
        // Chooses the arrow direction that matches right-to-left or left-to-right layouts.
        arrowImage.setImageResource(ViewUtils2.isRtl(context) ? R.drawable.ic_arrow_back_black_24dp : R.drawable.ic_arrow_forward_black_24dp);

        // The range fields are found by tag; when either is missing, no range listeners are
        // attached.
        final EditText fromInput = (EditText) ViewUtils.findFirstByTag(view, "from_clone_number");
        final EditText toInput = (EditText) ViewUtils.findFirstByTag(view, "to_clone_number");
        if (fromInput != null && toInput != null) {
            fromInput.addTextChangedListener(new NumericTextWatcher() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onValueParsed(int value) {
                    // Same clamping as the number field, then keeps from ≤ to: a from value above
                    // the current to value is copied into the to field. Example: range 2 to 5,
                    // typing 8 into from sets to to 8.
                    if (value == 0) {
                        setValue(fromInput, 1);
                    } else if (value > maxCloneNumber) {
                        setValue(fromInput, maxCloneNumber);
                        if (maxCloneNumber < 1000) {
                            state.limitWarning.set(true);
                        }
                    }
                    try {
                        final int toCloneNumber = Integer.parseInt(state.toCloneNumberText.toString());
                        if (value > toCloneNumber) {
                            toInput.setText(Integer.toString(value));
                        }
                    } catch (Exception e) {
                        LogUtils.logWarning(getLogTag(), e);
                    }
                }
            });

            toInput.addTextChangedListener(new NumericTextWatcher() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onValueParsed(int value) {
                    // Mirror of the from field: a to value below the current from value is copied
                    // into the from field, so the range never ends up reversed through these two
                    // fields.
                    if (value == 0) {
                        setValue(toInput, 1);
                    } else if (value > maxCloneNumber) {
                        setValue(toInput, maxCloneNumber);
                        if (maxCloneNumber < 1000) {
                            state.limitWarning.set(true);
                        }
                    }
                    try {
                        final int fromCloneNumber = Integer.parseInt(state.fromCloneNumberText.toString());
                        if (value < fromCloneNumber) {
                            fromInput.setText(Integer.toString(value));
                        }
                    } catch (Exception e) {
                        LogUtils.logWarning(getLogTag(), e);
                    }
                }
            });
        }

        setView(view);
        // OK saves only in batch mode; outside it, create replaces this handler with
        // ConfirmStopListener once the dialog is shown.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (batchMode) {
                saveSettings();
            }
        });
        setNegativeButton(android.R.string.cancel, null);
        // Initial check so apkExists matches the starting number before the dialog appears.
        updateFileStatus();
    }

    /**
     * Static entry used by the clone-number text watcher; it only reruns updateFileStatus on the
     * given builder.
     */
    public static void refresh(BatchCloneDialog batchCloneDialog) {
        batchCloneDialog.updateFileStatus();
    }

    public static String getLogTag() {
        return "s3";
    }

    /**
     * Outside batch-tab mode, stores the batch flag, the range and the three batch options, and an
     * unparsable range end keeps its old value. In batch-tab mode batch cloning is forced off. In
     * both cases the chosen number is then handed to the owning fragment.
     */
    public final void saveSettings() {
        final boolean batchTabSelected = state.batchTabSelected.get();
        if (!batchTabSelected) {
            settings.enableBatchCloning = state.enableBatchCloning.get();
            try {
                settings.fromCloneNumber = Integer.parseInt(state.fromCloneNumberText.toString());
            } catch (Exception e) {
                LogUtils.logWarning(getLogTag(), e);
            }

            try {
                settings.toCloneNumber = Integer.parseInt(state.toCloneNumberText.toString());
            } catch (Exception e) {
                LogUtils.logWarning(getLogTag(), e);
            }

            settings.batchAppendCloneNumber = state.appendCloneNumber.get();
            settings.batchChangeIconHue = state.changeIconHue.get();
            settings.batchSetBadge = state.setBadge.get();
        } else {
            settings.enableBatchCloning = false;
        }

        final int cloneNumber = getCloneNumber();

        // The owning fragment is reached through the clone number row that opened this dialog.
        final MyDetailFragment.DetailCloneNumberItem item = (MyDetailFragment.DetailCloneNumberItem) ((FragmentOwner) this).item;
        final MyDetailFragment fragment = item.fragment;

        // A fragment that is no longer added receives nothing.
        if (fragment.isAdded()) {
            // Switches the fragment between shared and individual settings only when that mode
            // differs from the current one.
            if (batchTabSelected != fragment.getIndividualCloneSettings()) {
                fragment.setIndividualCloneSettings(cloneNumber, batchTabSelected);
            }

            if (cloneNumber != fragment.mCloneSettings.cloneNumber) {
                // In batch-tab mode a new number saves the current settings, records the number,
                // reloads settings and sets the number again after the load, so the loaded
                // settings carry the chosen number before onCloneSettingsLoaded runs.
                if (batchTabSelected) {
                    fragment.saveCloneSettings();

                    fragment.mCloneSettings.cloneNumber = cloneNumber;
                    fragment.setIndividualCloneSettingsLastCloneNumber(cloneNumber);

                    fragment.loadCloneSettings();

                    fragment.mCloneSettings.cloneNumber = cloneNumber;
                    fragment.onCloneSettingsLoaded();
                } else {
                    // Outside batch-tab mode the number is written directly and the last
                    // individual clone number is cleared with null.
                    fragment.mCloneSettings.cloneNumber = cloneNumber;

                    fragment.setIndividualCloneSettingsLastCloneNumber(null);
                }
            }

            // Redraws the clone number row in every case, even when nothing changed.
            item.refresh(true);
        }
    }

    /**
     * Unlimited gives -1, positions 0 to 9 give 1 to 10, and position 10 parses the text. Example:
     * position 10 with text "25" gives 25, and unparsable text gives 1 with a logged warning.
     */
    public final int getCloneNumber() {
        if (state.isUnlimited.get()) {
            return -1;
        }

        final int sliderValue = state.sliderValue.get();

        if (sliderValue == 10) {
            try {
                return Integer.parseInt(state.cloneNumberText.toString() + "");
            } catch (Exception e) {
                LogUtils.logWarning(getLogTag(), e);
                return 1;
            }
        } else {
            return sliderValue + 1;
        }
    }

    /**
     * After 50 ms, focuses the field, shows the keyboard when asked, and selects the whole text so
     * that typing replaces it. Failures are only logged.
     */
    public final void focusInput(final boolean showKeyboard) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            try {
                cloneNumberInput.requestFocus();
                if (showKeyboard) {
                    ViewUtils.showKeyboard(cloneNumberInput);
                }
                Selection.setSelection(cloneNumberInput.getText(), 0, cloneNumberInput.getText().length());
            } catch (Exception e) {
                LogUtils.logWarning(getLogTag(), e);
            }
        }, 50);
    }

    /**
     * After the same 50 ms delay, hides the keyboard and writes the field's text back into it,
     * which runs its text-change listeners again.
     */
    public final void refreshInputText() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            try {
                ViewUtils.hideSoftInput((TextView) cloneNumberInput);
                cloneNumberInput.setText(cloneNumberInput.getText().toString());
            } catch (Exception e) {
                LogUtils.logWarning(getLogTag(), e);
            }
        }, 50);
    }

    @Override
    public AlertDialog create() {
        // Keeps the built dialog so that other code can dismiss it later.
        dialog = super.create();
        if (!batchMode) {
            //the positive button asks for confirmation first, then opens the purchase screen
            dialog.setOnShowListener(dialogInterface -> {
                final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new ConfirmStopListener(BatchCloneDialog.this, button));
            });
        }
        return dialog;
    }

    /**
     * apkExists is true only for a positive number whose <files dir>/<clone package>.apk file
     * exists; unlimited, errors and a missing file all give false. Example: number 3 checks the
     * file named from generateClonePackageName(packageName, 3).
     */
    public final void updateFileStatus() {
        try {
            final int cloneNumber = getCloneNumber();
            if (cloneNumber > 0) {
                final String clonePackageName = CloneUtils.generateClonePackageName(packageName, cloneNumber);
                File outputFile = new File(getContext().getFilesDir(), clonePackageName + ".apk");
                state.apkExists.set(outputFile.exists());
                return;
            }
        } catch (Exception e) {
            LogUtils.logWarning(getLogTag(), e);
        }

        state.apkExists.set(false);
    }

    /**
     * State read by the layout binding. The final flags exist from the start; the other
     * observables are created in the constructor before binding.
     */
    public static class BatchCloneState {
        public final ObservableBoolean enableBatchCloning = new ObservableBoolean();
        public final ObservableBoolean batchTabSelected = new ObservableBoolean();
        public final ObservableBoolean showBatchPage = new ObservableBoolean();
        public final ObservableBoolean apkExists = new ObservableBoolean();
        public final ObservableBoolean limitWarning = new ObservableBoolean();
        public ObservableBoolean isUnlimited;
        /**
         * The number texts are plain CharSequence fields, not observables, so code that changes
         * them also calls setText on the matching field.
         */
        public CharSequence cloneNumberText;
        public ObservableInt sliderValue;
        public CharSequence fromCloneNumberText;
        public CharSequence toCloneNumberText;
        public ObservableBoolean appendCloneNumber;
        public ObservableBoolean changeIconHue;
        public ObservableBoolean setBadge;
        public boolean isBatch;
        public String title;

    }
}
