/*
 * Wraps an entry together with its APK file's last-modified time, passed to the timestamped
 * superclass, and routes its popup, through the creating loader, to the fragment's save, share and
 * delete menu.
 */
package com.ixletia.appcloner.fragment;

import app.core.AppEntry;

import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.activity.MainActivity;

class RecentlyModifiedAppEntry extends AppEntry.TimestampedAppEntry {
    private final ApkListLoader loader;

    RecentlyModifiedAppEntry(ApkListLoader loader, AppEntry other, long timestamp) {
        super(other, timestamp);
        this.loader = loader;
    }

    @NonNull
    @Override
    public PopupMenu createPopupMenu(View popupAnchor, MainActivity activity) {
        return loader.fragment.getPopupMenu(popupAnchor, activity, this);
    }
}
