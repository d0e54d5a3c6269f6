/*
 * Callback for ArscDumper: each resource item it visits adds an entry to the resolver's
 * resourceNames map, keyed by resource id.
 */
package app.core;

import com.think.arsc.ArscDumper;

/**
 * Fills a ResourceNameResolver's map from resources.arsc: each resource id gets its name in the
 * "type/entry" form that Resources.getResourceName gives after the package, e.g.
 * "string/app_name".
 */
public class ResourceStringCollector implements ArscDumper.ResourceItemHandler {

    public final ResourceNameResolver resolver;

    public ResourceStringCollector(ResourceNameResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onResourceItem(int resId, String typeName, String entryName, String value) {
        // Items without an entry name are skipped, and the value argument is never used.
        if (entryName != null) {
            resolver.resourceNames.put(resId, typeName + "/" + entryName);
        }
    }
}
