/*
 * Stand-in for an outside popup library (not served). MainActivity calls getView(Activity) on
 * start and does not use the result; this stand-in shows nothing and returns null.
 */
package com.popup.dialog;

import android.app.Activity;
import android.view.View;

public final class mDialog {
    private mDialog() {
    }

    public static View getView(Activity activity) {
        return null;
    }
}
