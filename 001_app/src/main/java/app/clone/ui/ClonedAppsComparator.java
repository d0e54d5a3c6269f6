/*
 * Orders AppEntry objects by delegating to ClonedAppsMasterFragment.compareByInstallTime through
 * one shared stateless instance; arguments that are not AppEntry throw ClassCastException.
 */
package app.clone.ui;

import app.core.AppEntry;

import com.ixletia.appcloner.fragment.ClonedAppsMasterFragment;

import java.util.Comparator;

public final class ClonedAppsComparator implements Comparator {

    public static final ClonedAppsComparator INSTANCE = new ClonedAppsComparator();

    private ClonedAppsComparator() {
    }

    @Override
    public final int compare(Object p0, Object p1) {
        return ClonedAppsMasterFragment.compareByInstallTime((AppEntry) p0, (AppEntry) p1);
    }
}
