/*
 * A SwitchPreference that never stores its value and lets its title wrap when the row is bound.
 */
package com.ixletia.appcloner.ui.preference;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.settings.SwitchPreference;

/**
 * The switch row of a clone option: its title may wrap over several lines, and it is kept out of
 * the stored preferences because its value lives in the clone settings.
 */
public class MultiLineSwitchPreference extends SwitchPreference {

    public MultiLineSwitchPreference(Context context) {
        super(context);
        // Without persistence, whoever owns the setting must set the checked state each time.
        setPersistent(false);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        final TextView titleView = view.findViewById(android.R.id.title);
        // The null check covers layouts without the standard title view; the row then keeps its
        // default title.
        if (titleView != null) {
            titleView.setSingleLine(false);
            titleView.setMaxLines(3);
        }
    }
}
