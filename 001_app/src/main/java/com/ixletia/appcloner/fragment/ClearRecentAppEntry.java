/*
 * Header entry for the recently cloned section whose popup offers one item: it clears the stored
 * recently cloned names from the default shared preferences and makes the fragment reload its
 * list.
 */
package com.ixletia.appcloner.fragment;

import app.core.AppEntry;
import app.core.CloneUtils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

class ClearRecentAppEntry extends AppEntry.HeaderAppEntry {
    private final ApkListLoader loader;

    ClearRecentAppEntry(ApkListLoader loader, String label) {
        super(label);
        this.loader = loader;
    }

    @NonNull
    @Override
    public PopupMenu createPopupMenu(View popupAnchor, final MainActivity activity) {
        final PopupMenu popup = new PopupMenu(activity, popupAnchor);
        final MenuItem clearRecent = popup.getMenu().add(R.string.dup_0x7f1202f0);
        // Every click returns true and is treated as handled, but only the clear item has any
        // effect.
        popup.setOnMenuItemClickListener(item -> {
            if (item == clearRecent) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                CloneUtils.clearRecentlyCloned(prefs);
                // The reload starts a fresh ApkListLoader, which rereads the stored names, so the
                // section is rebuilt from the cleared data.
                loader.fragment.updateData();
            }
            return true;
        });
        return popup;
    }

}
