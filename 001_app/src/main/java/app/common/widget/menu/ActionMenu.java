/*
 * Builds a popup menu in code from a flat list of entries. addItem and addSection append rows or
 * section markers. show turns the whole list into views inside a scroll view and opens them as a
 * dropdown under an anchor. Because show rebuilds everything, entries added after a show appear
 * only on the next show.
 */
package app.common.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core2.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu whose rows carry an icon, with optional section headers. Rows and headers appear in
 * the order they were added. A tap on a row closes the popup, then runs the row's action.
 */
public class ActionMenu {

    public final Context context;
    /**
     * Kept in insertion order; show walks the list from the start every time and never removes
     * entries.
     */
    public final List<Entry> entries = new ArrayList<>();
    /**
     * Null until the first show, then replaced by each show. Rows read this field when tapped, so
     * they dismiss whichever popup show created last.
     */
    public PopupWindow popupWindow;

    /**
     * One menu row or one section marker. Fields the kind does not use keep their defaults: a
     * section has no icon or action, and its enabled flag stays false.
     */
    public static class Entry {
        public int iconRes;
        public CharSequence title;
        public Runnable action;
        public boolean enabled;
        /**
         * True for a section header: title is its text, or null for a plain divider.
         */
        public boolean section;
    }

    public ActionMenu(Context context) {
        this.context = context;
    }

    public void addItem(int iconRes, int titleRes, Runnable action) {
        addItem(iconRes, context.getString(titleRes), action, true);
    }

    /**
     * @param enabled false shows the row greyed out and ignores taps on it.
     */
    public void addItem(int iconRes, CharSequence title, Runnable action, boolean enabled) {
        Entry entry = new Entry();
        entry.iconRes = iconRes;
        entry.title = title;
        entry.action = action;
        entry.enabled = enabled;
        entries.add(entry);
    }

    /**
     * Starts a section. A title res of 0 gives a plain divider line; otherwise the title is shown
     * as a header, below a divider unless it is the first entry.
     */
    public void addSection(int titleRes) {
        Entry entry = new Entry();
        entry.section = true;
        entry.title = titleRes != 0 ? context.getString(titleRes) : null;
        entries.add(entry);
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The popup is at least 200dp wide even when every title is short.
        list.setMinimumWidth(ViewUtils2.dpToPx(context, 200.0F));
        ViewUtils2.setVerticalPaddingDp(list, 8.0F);

        // The theme's selectable-item background gives rows the standard touch feedback. A value
        // of 0 means the theme defines none, and rows are left without a background.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        int rowBackground = a.getResourceId(0, 0);
        a.recycle();

        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry.section) {
                // No divider is drawn before a section that opens the list, so a leading header
                // starts right at the top.
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(0x1F000000);
                    // The height is forced to at least 1px, so the line cannot vanish if the
                    // conversion of 1dp gives 0.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, ViewUtils2.dpToPx(context, 1.0F)));
                    lp.topMargin = ViewUtils2.dpToPx(context, 4.0F);
                    lp.bottomMargin = ViewUtils2.dpToPx(context, 4.0F);
                    list.addView(divider, lp);
                }
                if (entry.title != null) {
                    TextView header = new TextView(context);
                    header.setText(entry.title);
                    header.setTextSize(13.0F);
                    header.setTypeface(Typeface.DEFAULT_BOLD);
                    header.setTextColor(0x8A000000);
                    ViewUtils2.setHorizontalPaddingDp(header, 16.0F);
                    ViewUtils2.setVerticalPaddingDp(header, 6.0F);
                    list.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Sections add no tappable row, so the loop moves on to the next entry.
                continue;
            }

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(ViewUtils2.dpToPx(context, 48.0F));
            ViewUtils2.setHorizontalPaddingDp(row, 16.0F);
            if (rowBackground != 0) {
                row.setBackgroundResource(rowBackground);
            }

            ImageView icon = new ImageView(context);
            // With iconRes 0 an empty 24dp image is still added, so titles line up with rows that
            // do have icons.
            if (entry.iconRes != 0) {
                icon.setImageResource(entry.iconRes);
            }
            icon.setColorFilter(0x8A000000);
            int iconSize = ViewUtils2.dpToPx(context, 24.0F);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.rightMargin = ViewUtils2.dpToPx(context, 16.0F);
            row.addView(icon, iconParams);

            TextView title = new TextView(context);
            title.setText(entry.title);
            title.setTextSize(16.0F);
            title.setTextColor(0xDE000000);
            // Zero width with weight 1 lets the title take all the row space left beside the icon.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));

            // The click listener is still attached below; setEnabled(false) is what keeps taps
            // from reaching it.
            row.setEnabled(entry.enabled);
            if (!entry.enabled) {
                row.setAlpha(0.38F);
            }
            // Copied into a local for the lambda; a null action still closes the popup when
            // tapped.
            final Runnable action = entry.action;
            row.setOnClickListener(v -> {
                // The popup is dismissed before the action runs, so a window or dialog that the
                // action opens is not covered by the menu.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (action != null) {
                    action.run();
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);

        // The last argument makes the popup focusable, so a back press closes it as well as an
        // outside tap.
        popupWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A white background is set; elevation needs a background to draw its shadow.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setElevation(ViewUtils2.dpToPx(context, 8.0F));
        popupWindow.setOutsideTouchable(true);
        // With no offsets, the popup is placed just below the anchor, aligned to its starting
        // edge.
        popupWindow.showAsDropDown(anchor);
    }
}
