/*
 * Sorts ZioEntry objects by getSize() from largest to smallest; the replacer passed to the
 * constructor is not kept.
 */
package app.core;

import com.ixletia.appcloner.PackageNameReplacer;

import java.util.Comparator;

import kellinwood.zipio.ZioEntry;

// ZioEntry orderings
public class EntrySizeComparator
implements Comparator {

    public EntrySizeComparator(PackageNameReplacer replacer) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        ZioEntry lh = (ZioEntry) lhs;
        ZioEntry rh = (ZioEntry) rhs;
        return rh.getSize() - lh.getSize();
    }
}
