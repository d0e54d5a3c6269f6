/*
 * Binds one view-modification row to a card that holds a search field, a regex check box, three
 * search-by radios, five modification radios, six parent-level radios, an apply button and a
 * notice text. In one direction, executeBindings reads the row's observable fields and checks,
 * enables, shows or fills the matching views. In the other direction, numbered
 * CheckedChangeListener and ClickHandler stubs call back into the two _internalCallback methods,
 * which write the chosen value into the row, and two inverse listeners copy the check box and edit
 * text back. Each observed field change sets one bit in mDirtyFlags through onFieldChange. The
 * next executeBindings pass then updates only the views whose masks hold a set bit. Until
 * setViewModel supplies a row, every callback reads a null row and does nothing.
 */
package app.ui.binding;

import app.clone.dialog.ValueInputDialog;
import app.clone.dialog.ViewModificationDialog.ViewModificationRow;
import app.binding.callback.CheckedChangeListener;
import app.binding.callback.ClickHandler;
import app.core2.ViewUtils;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class ModificationDialogBinding extends ModificationBindingBase implements CheckedChangeListener.CheckedChangeHandler, ClickHandler.ClickCallback  {

    // Views
    @NonNull
    public final CardView cardRoot;
    /**
     * Shown only while row.selected is true. executeBindings turns that flag into VISIBLE or GONE
     * under mask 0xc2.
     */
    @NonNull
    public final TextView contentText;
    @NonNull
    public final RadioButton disableRadio;
    @NonNull
    public final RadioButton enableRadio;
    /**
     * Checked when row.modification is HIDE. Checking it as a user without premium is refused in
     * case 7 of the checked-change callback.
     */
    @NonNull
    public final RadioButton hideRadio;
    @NonNull
    public final RadioButton highlightRadio;
    @NonNull
    public final RadioButton modeRadio0;
    @NonNull
    public final RadioButton modeRadio1;
    @NonNull
    public final RadioButton modeRadio2;
    @NonNull
    public final RadioButton modeRadio3;
    @NonNull
    public final RadioButton modeRadio4;
    @NonNull
    public final RadioButton modeRadio5;
    @NonNull
    public final RadioButton searchClassRadio;
    @NonNull
    public final RadioButton searchIdentifierRadio;
    @NonNull
    public final RadioButton searchTextRadio;
    @NonNull
    public final RadioButton showRadio;
    @NonNull
    public final CheckBox toggleCheck;
    /**
     * Enabled only while row.modification is HIGHLIGHT. Its click listener has id 5 and opens the
     * value input dialog.
     */
    @NonNull
    public final Button applyButton;

    // View listeners
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mode5Listener;
    /**
     * Each listener field is assigned once in the constructor with a fixed id. It is attached to
     * its radio only on a full rebind (bit 0x80), and then forwards every check or uncheck to
     * _internalCallbackOnCheckedChanged.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener identifierListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mode1Listener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener hideListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener highlightListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mode2Listener;
    @Nullable
    public final View.OnClickListener applyClickListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mode3Listener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener textListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener disableListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener enableListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener classListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mode4Listener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mode0Listener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener showListener;

    // Listeners
    public InverseBindingListener checkboxInverseListener = new InverseBindingListener() {
        // Attached as the inverse listener of toggleCheck. When the user ticks or unticks the box,
        // it pushes the new state into row.regExp. That change arrives as local field 5, sets bit
        // 0x20, and the next pass binds the box to the value it already shows.
        @Override
        public void onChange() {
            // Writes the check box state back to row.regExp
            boolean checked = toggleCheck.isChecked();
            ViewModificationRow localRow = row;
            // localRow != null
            boolean localRowRegExpJavaLangObjectNull = false;
            // With no row set yet, the check box change is not recorded anywhere and is lost on
            // the next bind.
            localRowRegExpJavaLangObjectNull = (localRow) != (null);
            if (localRowRegExpJavaLangObjectNull) {
                ObservableBoolean localRowRegExp = localRow.regExp;
                // localRow.regExp != null
                boolean localRowRegExpJavaLangObjectNull1 = false;
                localRowRegExpJavaLangObjectNull1 = (localRowRegExp) != (null);
                if (localRowRegExpJavaLangObjectNull1) {

                   localRowRegExp.set(checked);
                }
            }
        }
    };
    /**
     * Installed as the after-text-changed hook of editText, so every edit copies the whole current
     * text into row.search. The change sets bit 0x4 and executeBindings writes the same text back.
     * The text adapter leaves a view alone when its text is unchanged, so this round trip does not
     * loop.
     */
    public InverseBindingListener textInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to row.search
            String textString = TextViewBindingAdapter.getTextString(editText);
            // The row is read at the moment of the edit, so text typed before setViewModel is not
            // stored in any row.
            ViewModificationRow localRow = row;
            // localRow != null
            boolean localRowSearchJavaLangObjectNull = false;
            localRowSearchJavaLangObjectNull = (localRow) != (null);
            if (localRowSearchJavaLangObjectNull) {
                ObservableField<String> localRowSearch = localRow.search;
                // localRow.search != null
                boolean localRowSearchJavaLangObjectNull1 = false;
                localRowSearchJavaLangObjectNull1 = (localRowSearch) != (null);
                if (localRowSearchJavaLangObjectNull1) {

                   localRowSearch.set(textString);
                }
            }
        }
    };

    /**
     * Layout ids of the two views that have no binding expressions. mapBindings places them in
     * slots 19 and 20 of the bindings array, and the constructor hands those slots to the base
     * class.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dup_0x7f0a01bc, 19);
        sViewsWithIds.put(R.id.dup_0x7f0a0064, 20);
    }

    /**
     * Null because this layout includes no other binding layouts, so mapBindings has no nested
     * bindings to create.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * 21 is the size of the bindings array: slots 0 to 18 for the tagged views plus slots 19 and
     * 20 for the two ids registered above.
     */
    public ModificationDialogBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 21, sIncludes, sViewsWithIds));
    }

    private ModificationDialogBinding(@Nullable DataBindingComponent component, @NonNull View root, Object[] bindings) {
        // 6 is the number of observable field slots this binding can register, matching local ids
        // 0 to 5 in onFieldChange. Slots 20, 1 and 19 become the base class views, with the
        // EditText in slot 1 stored as editText.
        super(component, root, 6
                , (View) bindings[20]
                , (EditText) bindings[1]
                , (TextView) bindings[19]
                );
        // Get views
        this.cardRoot = (CardView) bindings[0];
        // Clearing each view's tag removes the marker the layout used to let mapBindings find the
        // view.
        this.cardRoot.setTag(null);
        this.contentText = (TextView) bindings[10];
        this.contentText.setTag(null);
        this.disableRadio = (RadioButton) bindings[12];
        this.disableRadio.setTag(null);
        this.enableRadio = (RadioButton) bindings[11];
        this.enableRadio.setTag(null);
        this.hideRadio = (RadioButton) bindings[9];
        this.hideRadio.setTag(null);
        this.highlightRadio = (RadioButton) bindings[6];
        this.highlightRadio.setTag(null);
        this.modeRadio0 = (RadioButton) bindings[13];
        this.modeRadio0.setTag(null);
        this.modeRadio1 = (RadioButton) bindings[14];
        this.modeRadio1.setTag(null);
        this.modeRadio2 = (RadioButton) bindings[15];
        this.modeRadio2.setTag(null);
        this.modeRadio3 = (RadioButton) bindings[16];
        this.modeRadio3.setTag(null);
        this.modeRadio4 = (RadioButton) bindings[17];
        this.modeRadio4.setTag(null);
        this.modeRadio5 = (RadioButton) bindings[18];
        this.modeRadio5.setTag(null);
        this.searchClassRadio = (RadioButton) bindings[4];
        this.searchClassRadio.setTag(null);
        this.searchIdentifierRadio = (RadioButton) bindings[5];
        this.searchIdentifierRadio.setTag(null);
        this.searchTextRadio = (RadioButton) bindings[3];
        this.searchTextRadio.setTag(null);
        this.showRadio = (RadioButton) bindings[8];
        this.showRadio.setTag(null);
        this.toggleCheck = (CheckBox) bindings[2];
        this.toggleCheck.setTag(null);
        this.applyButton = (Button) bindings[7];
        this.applyButton.setTag(null);

        // editText was assigned by the base constructor from slot 1, so its tag is cleared here
        // like the views above.
        this.editText.setTag(null);
        // End views
        setRootTag(root);

        // Listeners
        this.mode5Listener = new CheckedChangeListener(this, 15);
        // The second argument is the id passed back to _internalCallbackOnCheckedChanged. Ids 1 to
        // 3 are the search-by radios (text, class, identifier), 4 and 6 to 9 are the modification
        // radios, and 10 to 15 are modeRadio0 to modeRadio5. Id 5 belongs to the apply button's
        // ClickHandler.
        this.identifierListener = new CheckedChangeListener(this, 3);
        this.mode1Listener = new CheckedChangeListener(this, 11);
        this.hideListener = new CheckedChangeListener(this, 7);
        this.highlightListener = new CheckedChangeListener(this, 4);
        this.mode2Listener = new CheckedChangeListener(this, 12);
        this.applyClickListener = new ClickHandler(this, 5);
        this.mode3Listener = new CheckedChangeListener(this, 13);
        this.textListener = new CheckedChangeListener(this, 1);
        this.disableListener = new CheckedChangeListener(this, 9);
        this.enableListener = new CheckedChangeListener(this, 8);
        this.classListener = new CheckedChangeListener(this, 2);
        this.mode4Listener = new CheckedChangeListener(this, 14);
        this.mode0Listener = new CheckedChangeListener(this, 10);
        this.showListener = new CheckedChangeListener(this, 6);
        // Sets only bit 0x80, which every mask in executeBindings contains. The first pass
        // therefore reads all row fields, binds every view and attaches all listeners.
        invalidateAll();
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        // row != null
        boolean rowJavaLangObjectNull = false;
        ViewModificationRow localRow = this.row;
        rowJavaLangObjectNull = (localRow) != (null);
        if (rowJavaLangObjectNull) {

            // The id is not checked because the apply button is the only click source. The dialog
            // is seeded with the row's current highlight color, then the keyboard of the dialog's
            // edit text is hidden.
            ValueInputDialog dialog = new ValueInputDialog(localRow, localRow.dialog.context, localRow.highlightColor.get());
            dialog.show();
            ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int id, CompoundButton button, boolean isChecked) {
        // Each case checks isChecked, so only a radio being turned on writes the row; an uncheck
        // event only hides the keyboard. These callbacks also fire when executeBindings checks a
        // radio through setChecked. The value written then equals what the row already holds, and
        // ObservableField.set does nothing when handed the same value.
        switch (id) {
            case 1: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.searchBy.set(CloneSettings.ViewModification.SearchBy.VIEW_TEXT);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            case 2: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.searchBy.set(CloneSettings.ViewModification.SearchBy.VIEW_CLASS);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            case 3: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.searchBy.set(CloneSettings.ViewModification.SearchBy.VIEW_IDENTIFIER);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            case 4: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.modification.set(CloneSettings.ViewModification.Modification.HIGHLIGHT);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            // Unlike the other cases, both checking and unchecking reach applyShow, and the
            // keyboard is not hidden.
            case 6: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    localRow.applyShow(isChecked);
                }
                break;
            }
            case 7: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        // Worked example: the row holds ENABLE and a user without premium taps
                        // hide. modification keeps ENABLE. selected turns true, which sets bit 0x2
                        // and makes contentText VISIBLE. notifyChange sets bit 0x1, so the next
                        // pass runs setChecked(hideRadio, false) and setChecked(enableRadio,
                        // true), visually undoing the tap.
                        if (localRow.dialog.premium)
                            localRow.modification.set(CloneSettings.ViewModification.Modification.HIDE);
                        else {
                            // refuse the change: show the notice and rebind the radio buttons
                            localRow.selected.set(true);
                            localRow.modification.notifyChange();
                        }
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            case 8: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.modification.set(CloneSettings.ViewModification.Modification.ENABLE);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            case 9: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.modification.set(CloneSettings.ViewModification.Modification.DISABLE);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            // Cases 10 to 15 store parent level 0 to 5 for modeRadio0 to modeRadio5, so the level
            // equals the radio's suffix. executeBindings maps the level back to a radio by
            // equality under mask 0xc8.
            case 10: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.parent.set(0);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            case 11: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.parent.set(1);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            case 12: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.parent.set(2);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            case 13: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.parent.set(3);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            case 14: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.parent.set(4);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
            case 15: {
                // row != null
                boolean rowJavaLangObjectNull = false;
                ViewModificationRow localRow = this.row;
                rowJavaLangObjectNull = (localRow) != (null);
                if (rowJavaLangObjectNull) {

                    if (isChecked) {
                        localRow.parent.set(5);
                    }
                    ViewUtils.hideSoftInput((TextView) localRow.dialog.editText);
                }
                break;
            }
        }
    }

    // Observable field listeners
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0
        // modification, 1 selected, 2 search, 3 parent, 4 searchBy, 5 regExp. Any other slot
        // returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return markModificationDirty(fieldId);
            case 1 :
                return markVisibilityDirty(fieldId);
            case 2 :
                return markTextDirty(fieldId);
            case 3 :
                return markIndexDirty(fieldId);
            case 4 :
                return markSearchByDirty(fieldId);
            case 5 :
                return markCheckedDirty(fieldId);
        }
        return false;
    }
    /**
     * Each mark method reacts only to fieldId 0, the id an observable field reports when its whole
     * value changes; any other id returns false. The bit is set under the same lock that
     * executeBindings uses to read and clear the flags, and true is returned so a rebind follows.
     */
    public final boolean markModificationDirty(int fieldId) {
        if (fieldId != 0) {
        		return false;
        		}
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    /**
     * Bit 0x2 tracks row.selected, which drives contentText's visibility.
     */
    public final boolean markVisibilityDirty(int fieldId) {
        if (fieldId != 0) {
        		return false;
        		}
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    /**
     * Bit 0x4 tracks row.search, which drives the text in editText.
     */
    public final boolean markTextDirty(int fieldId) {
        if (fieldId != 0) {
        		return false;
        		}
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    /**
     * Bit 0x8 tracks row.parent, which drives the six mode radios.
     */
    public final boolean markIndexDirty(int fieldId) {
        if (fieldId != 0) {
        		return false;
        		}
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    /**
     * Bit 0x10 tracks row.searchBy, which drives the three search-by radios.
     */
    public final boolean markSearchByDirty(int fieldId) {
        if (fieldId != 0) {
        		return false;
        		}
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    /**
     * Bit 0x20 tracks row.regExp, which drives toggleCheck.
     */
    public final boolean markCheckedDirty(int fieldId) {
        if (fieldId != 0) {
        		return false;
        		}
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable ViewModificationRow row) {
        // Bit 0x40 is part of every field mask from 0xc1 to 0xe0. A new row therefore forces all
        // six fields to be re-registered and re-read, including unsubscribing from the old row's
        // fields. notifyPropertyChanged(1) uses the same id that setVariable accepts.
        this.row = row;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is known. Any other id returns false and leaves the row and flags
        // untouched.
        if (1 == variableId) {
            setViewModel((ViewModificationRow) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is waiting, whether a single field bit, a row change or a full
            // rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment rather than OR, because bit 0x80 alone already selects every
            // branch, so pending field bits add nothing.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a field change that arrives during
        // this pass sets a fresh bit for a later pass instead of being wiped by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Data read
        CloneSettings.ViewModification.Modification rowModificationGet = null;
        int rowParentGet = 0;
        boolean rowModificationGetJavaLangObjectEnable = false;
        boolean rowModificationGetJavaLangObjectDisable = false;
        int rowSelectedGetViewGONEViewVISIBLE = 0;
        java.lang.String rowSearchGet = null;
        boolean rowModificationGetJavaLangObjectHide = false;
        boolean rowParentGetJavaLangObjectModeRadio0 = false;
        boolean rowParentGetJavaLangObjectModeRadio5 = false;
        boolean rowParentGetJavaLangObjectModeRadio1 = false;
        boolean rowParentGetJavaLangObjectModeRadio4 = false;
        boolean rowSearchByGetJavaLangObjectSearchClassRadio = false;
        boolean rowModificationGetJavaLangObjectHighlight = false;
        boolean rowSelectedGet = false;
        boolean rowParentGetJavaLangObjectModeRadio2 = false;
        boolean rowRegExpGet = false;
        boolean rowParentGetJavaLangObjectModeRadio3 = false;
        boolean rowModificationGetJavaLangObjectShow = false;
        CloneSettings.ViewModification.SearchBy rowSearchByGet = null;
        ViewModificationRow localRow = row;
        ObservableField<java.lang.String> rowSearch = null;
        ObservableInt rowParent = null;
        // row != null
        boolean rowJavaLangObjectNull = false;
        ObservableBoolean rowRegExp = null;
        ObservableField<CloneSettings.ViewModification.Modification> rowModification = null;
        ObservableBoolean rowSelected = null;
        boolean rowSearchByGetJavaLangObjectSearchTextRadio = false;
        boolean rowSearchByGetJavaLangObjectSearchIdentifierRadio = false;
        ObservableField<CloneSettings.ViewModification.SearchBy> rowSearchBy = null;


        // With no row, the observable locals stay null. Each updateRegistration below then drops
        // its earlier subscription, and derived values keep their defaults: radios unchecked,
        // contentText GONE, search text null. The exception is modeRadio0: its test compares the
        // default parent 0 with 0, so it comes out checked.
        rowJavaLangObjectNull = (localRow) != (null);
        if (rowJavaLangObjectNull) {




                rowRegExp = localRow.regExp;
                rowModification = localRow.modification;
                rowSelected = localRow.selected;
                rowSearchBy = localRow.searchBy;
                rowSearch = localRow.search;
                rowParent = localRow.parent;
        }
        // 0xff covers bits 0x1 to 0x80. Each inner mask is 0xc0 plus one field bit, for example
        // 0xc1 for modification and 0xd0 for searchBy. So a field is re-read when it changed, when
        // the row was replaced, or on a full rebind.
        if ((dirtyFlags & 0xffL) != 0) {


                if ((dirtyFlags & 0xc1L) != 0) {

                        // Registering slot 0 subscribes to the current modification field, so
                        // later changes reach onFieldChange as localFieldId 0. Passing null
                        // unsubscribes.
                        updateRegistration(0, rowModification);


                        if (rowModification != null) {
                            // read row.modification.get()
                            rowModificationGet = rowModification.get();
                        }


                        if((dirtyFlags & 0xc1L) != 0) {
                            // A null modification leaves all five flags false. No modification
                            // radio is then checked and the apply button is disabled.
                            if(rowModificationGet != null) { rowModificationGetJavaLangObjectEnable = rowModificationGet.equals(com.ixletia.appcloner.CloneSettings.ViewModification.Modification.ENABLE);}
                        }
                        if((dirtyFlags & 0xc1L) != 0) {
                            if(rowModificationGet != null) { rowModificationGetJavaLangObjectDisable = rowModificationGet.equals(com.ixletia.appcloner.CloneSettings.ViewModification.Modification.DISABLE);}
                        }
                        if((dirtyFlags & 0xc1L) != 0) {
                            if(rowModificationGet != null) { rowModificationGetJavaLangObjectHide = rowModificationGet.equals(com.ixletia.appcloner.CloneSettings.ViewModification.Modification.HIDE);}
                        }
                        if((dirtyFlags & 0xc1L) != 0) {
                            if(rowModificationGet != null) { rowModificationGetJavaLangObjectHighlight = rowModificationGet.equals(com.ixletia.appcloner.CloneSettings.ViewModification.Modification.HIGHLIGHT);}
                        }
                        if((dirtyFlags & 0xc1L) != 0) {
                            if(rowModificationGet != null) { rowModificationGetJavaLangObjectShow = rowModificationGet.equals(com.ixletia.appcloner.CloneSettings.ViewModification.Modification.SHOW);}
                        }
                }
                if ((dirtyFlags & 0xc2L) != 0) {

                        // Slot 1 subscribes to row.selected.
                        updateRegistration(1, rowSelected);


                        if (rowSelected != null) {
                            // read row.selected.get()
                            rowSelectedGet = rowSelected.get();
                        }
                        if((dirtyFlags & 0xc2L) != 0) {
                            if(rowSelectedGet) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }


                        // read row.selected.get() ? View.VISIBLE : View.GONE
                        rowSelectedGetViewGONEViewVISIBLE = ((rowSelectedGet) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0xc4L) != 0) {

                        // Slot 2 subscribes to row.search. A null row or field leaves rowSearchGet
                        // null, which clears editText below.
                        updateRegistration(2, rowSearch);


                        if (rowSearch != null) {
                            // read row.search.get()
                            rowSearchGet = rowSearch.get();
                        }
                }
                if ((dirtyFlags & 0xc8L) != 0) {

                        // Slot 3 subscribes to row.parent.
                        updateRegistration(3, rowParent);


                        if (rowParent != null) {
                            // read row.parent.get()
                            rowParentGet = rowParent.get();
                        }


                            // read (row.parent.get()) == (0)
                            rowParentGetJavaLangObjectModeRadio0 = (rowParentGet) == (0);
                            // Exactly one of the six flags is true when parent holds 0 to 5. Any
                            // other value, for example 7, leaves all six radios unchecked.
                            if((dirtyFlags & 0xc8L) != 0) {
                                    // read (row.parent.get()) == (3)
                                    rowParentGetJavaLangObjectModeRadio3 = ((rowParentGet) == (3));
                            }
                            if((dirtyFlags & 0xc8L) != 0) {
                                    // read (row.parent.get()) == (1)
                                    rowParentGetJavaLangObjectModeRadio1 = ((rowParentGet) == (1));
                            }
                            if((dirtyFlags & 0xc8L) != 0) {
                                    // read (row.parent.get()) == (4)
                                    rowParentGetJavaLangObjectModeRadio4 = ((rowParentGet) == (4));
                            }
                            if((dirtyFlags & 0xc8L) != 0) {
                                    // read (row.parent.get()) == (2)
                                    rowParentGetJavaLangObjectModeRadio2 = ((rowParentGet) == (2));
                            }
                            if((dirtyFlags & 0xc8L) != 0) {
                                    // read (row.parent.get()) == (5)
                                    rowParentGetJavaLangObjectModeRadio5 = ((rowParentGet) == (5));
                            }
                }
                if ((dirtyFlags & 0xd0L) != 0) {

                        // Slot 4 subscribes to row.searchBy.
                        updateRegistration(4, rowSearchBy);


                        if (rowSearchBy != null) {
                            // read row.searchBy.get()
                            rowSearchByGet = rowSearchBy.get();
                        }


                        // A null searchBy leaves all three search-by flags false, so none of those
                        // radios is checked.
                        if((dirtyFlags & 0xd0L) != 0) {
                            if(rowSearchByGet != null) { rowSearchByGetJavaLangObjectSearchClassRadio = (rowSearchByGet).equals(com.ixletia.appcloner.CloneSettings.ViewModification.SearchBy.VIEW_CLASS);}
                        }
                        if((dirtyFlags & 0xd0L) != 0) {
                            if(rowSearchByGet != null) { rowSearchByGetJavaLangObjectSearchIdentifierRadio = (rowSearchByGet).equals(com.ixletia.appcloner.CloneSettings.ViewModification.SearchBy.VIEW_IDENTIFIER);}
                        }
                        if((dirtyFlags & 0xd0L) != 0) {
                            if(rowSearchByGet != null) { rowSearchByGetJavaLangObjectSearchTextRadio = (rowSearchByGet).equals(com.ixletia.appcloner.CloneSettings.ViewModification.SearchBy.VIEW_TEXT);}
                        }
                }
                if ((dirtyFlags & 0xe0L) != 0) {

                        // Slot 5 subscribes to row.regExp. Without a row the box binds to false.
                        updateRegistration(5, rowRegExp);


                        if (rowRegExp != null) {
                            // read row.regExp.get()
                            rowRegExpGet = rowRegExp.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xc2L) != 0) {

            // GONE rather than INVISIBLE, so the notice takes no layout space while row.selected
            // is false.
            this.contentText.setVisibility(rowSelectedGetViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The adapter's setChecked skips views already in the wanted state. Only radios whose
            // state really changes fire their listeners back into the row.
            CompoundButtonBindingAdapter.setChecked(this.enableRadio, rowModificationGetJavaLangObjectEnable);
            CompoundButtonBindingAdapter.setChecked(this.disableRadio, rowModificationGetJavaLangObjectDisable);
            CompoundButtonBindingAdapter.setChecked(this.highlightRadio, rowModificationGetJavaLangObjectHighlight);
            // Worked example: modification HIGHLIGHT checks highlightRadio and enables
            // applyButton. A later switch to SHOW unchecks highlightRadio and disables the button
            // in the same pass.
            this.applyButton.setEnabled(rowModificationGetJavaLangObjectHighlight);
            CompoundButtonBindingAdapter.setChecked(this.showRadio, rowModificationGetJavaLangObjectShow);
            CompoundButtonBindingAdapter.setChecked(this.hideRadio, rowModificationGetJavaLangObjectHide);
        }
        // Listeners are attached only on a full rebind, which the constructor triggers through
        // invalidateAll. Replacing the row does not reattach them, which is fine because each
        // callback reads the current row when it fires.
        if ((dirtyFlags & 0x80L) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.disableRadio, (CompoundButton.OnCheckedChangeListener)disableListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.enableRadio, (CompoundButton.OnCheckedChangeListener)enableListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.hideRadio, (CompoundButton.OnCheckedChangeListener)hideListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.highlightRadio, (CompoundButton.OnCheckedChangeListener)highlightListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.modeRadio0, (CompoundButton.OnCheckedChangeListener)mode0Listener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.modeRadio1, (CompoundButton.OnCheckedChangeListener)mode1Listener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.modeRadio2, (CompoundButton.OnCheckedChangeListener)mode2Listener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.modeRadio3, (CompoundButton.OnCheckedChangeListener)mode3Listener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.modeRadio4, (CompoundButton.OnCheckedChangeListener)mode4Listener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.modeRadio5, (CompoundButton.OnCheckedChangeListener)mode5Listener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.searchClassRadio, (CompoundButton.OnCheckedChangeListener)classListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.searchIdentifierRadio, (CompoundButton.OnCheckedChangeListener)identifierListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.searchTextRadio, (CompoundButton.OnCheckedChangeListener)textListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.showRadio, (CompoundButton.OnCheckedChangeListener)showListener, (InverseBindingListener)null);
            // The check box gets no forward listener; only the inverse listener writes row.regExp.
            CompoundButtonBindingAdapter.setListeners(this.toggleCheck, (CompoundButton.OnCheckedChangeListener)null, (InverseBindingListener)checkboxInverseListener);
            this.applyButton.setOnClickListener(applyClickListener);
            // Only the after-change slot is filled, with textInverseListener. The before-change
            // and on-change hooks stay empty.
            TextViewBindingAdapter.setTextWatcher(this.editText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)textInverseListener);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // Exactly one of these radios is checked for parent values 0 to 5.
            CompoundButtonBindingAdapter.setChecked(this.modeRadio0, rowParentGetJavaLangObjectModeRadio0);
            CompoundButtonBindingAdapter.setChecked(this.modeRadio1, rowParentGetJavaLangObjectModeRadio1);
            CompoundButtonBindingAdapter.setChecked(this.modeRadio2, rowParentGetJavaLangObjectModeRadio2);
            CompoundButtonBindingAdapter.setChecked(this.modeRadio3, rowParentGetJavaLangObjectModeRadio3);
            CompoundButtonBindingAdapter.setChecked(this.modeRadio4, rowParentGetJavaLangObjectModeRadio4);
            CompoundButtonBindingAdapter.setChecked(this.modeRadio5, rowParentGetJavaLangObjectModeRadio5);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // Binds toggleCheck to row.regExp. A change made here by the user flows back through
            // checkboxInverseListener.
            CompoundButtonBindingAdapter.setChecked(this.toggleCheck, rowRegExpGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // Exactly one search-by radio is checked for a non-null searchBy.
            CompoundButtonBindingAdapter.setChecked(this.searchTextRadio, rowSearchByGetJavaLangObjectSearchTextRadio);
            CompoundButtonBindingAdapter.setChecked(this.searchClassRadio, rowSearchByGetJavaLangObjectSearchClassRadio);
            CompoundButtonBindingAdapter.setChecked(this.searchIdentifierRadio, rowSearchByGetJavaLangObjectSearchIdentifierRadio);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // Runs on a change to row.search, on a new row or on a full rebind. Without a row it
            // sets null text.
            TextViewBindingAdapter.setText(this.editText, rowSearchGet);
        }
    }

    // dirty flags: bits 0x1-0x20 track the observed row fields, 0x40 the row itself, 0x80 a full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
