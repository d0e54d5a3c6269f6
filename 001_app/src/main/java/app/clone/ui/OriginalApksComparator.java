/*
 * Orders AppEntry objects through ApkListLoader.compareByTimestamp using one shared stateless
 * instance; arguments that are not AppEntry throw ClassCastException.
 */
package app.clone.ui;

import app.core.AppEntry;

import com.ixletia.appcloner.fragment.ApkListLoader;

import java.util.Comparator;

public final class OriginalApksComparator implements Comparator {

    public static final OriginalApksComparator INSTANCE = new OriginalApksComparator();

    private OriginalApksComparator() {
    }

    @Override
    public final int compare(Object p0, Object p1) {
        return ApkListLoader.compareByTimestamp((AppEntry) p0, (AppEntry) p1);
    }
}
