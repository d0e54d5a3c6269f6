/*
 * Orders AppEntry objects by delegating to OriginalAppsMasterFragment.compareByInstallTime through
 * one shared stateless instance; arguments that are not AppEntry throw ClassCastException.
 */
package app.clone.ui;

import app.core.AppEntry;

import com.ixletia.appcloner.fragment.OriginalAppsMasterFragment;

import java.util.Comparator;

public final class OriginalAppsComparator implements Comparator {

    public static final OriginalAppsComparator INSTANCE = new OriginalAppsComparator();

    private OriginalAppsComparator() {
    }

    @Override
    public final int compare(Object p0, Object p1) {
        return OriginalAppsMasterFragment.compareByInstallTime((AppEntry) p0, (AppEntry) p1);
    }
}
