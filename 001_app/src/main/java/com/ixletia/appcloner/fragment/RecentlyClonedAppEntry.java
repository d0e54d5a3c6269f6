/*
 * Wraps an entry for the recently cloned section as a checked entry and routes its popup, through
 * the loader that created it, to the fragment's save, share and delete menu for this wrapper.
 */
package com.ixletia.appcloner.fragment;

import app.core.AppEntry;

import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.activity.MainActivity;

class RecentlyClonedAppEntry extends AppEntry.CheckedAppEntry {
    private final ApkListLoader loader;

    RecentlyClonedAppEntry(ApkListLoader loader, AppEntry other) {
        super(other);
        this.loader = loader;
    }

    @NonNull
    @Override
    public PopupMenu createPopupMenu(View popupAnchor, MainActivity activity) {
        return loader.fragment.getPopupMenu(popupAnchor, activity, this);
    }
}
