/*
 * Builds a component-to-drawable map from an icon pack's appfilter file once, in the constructor,
 * and answers icon lookups from it. The pack's own Resources, got through the PackageManager,
 * serve both for finding the file and for loading drawables, so getIcon works only on what load
 * put into components. getIconPacks stands apart: it asks the PackageManager which installed
 * packages answer the icon pack intents.
 */
package app.core2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An installed launcher icon pack: reads its appfilter.xml (an XML resource or an asset), which
 * maps app components such as "ComponentInfo{com.example/com.example.Main}" to drawable names in
 * the pack, and loads those drawables.
 */
public class IconPackProcessor {

    /**
     * The intent actions and category by which launchers find icon packs.
     */
    public static final String[] ICON_PACK_ACTIONS = {
            "org.adw.launcher.THEMES",
            "com.gau.go.launcherex.theme",
            "com.novalauncher.THEME",
            "com.teslacoilsw.launcher.THEME",
            "com.fede.launcher.THEME_ICONPACK",
    };
    public static final String ICON_PACK_CATEGORY = "com.anddoes.launcher.THEME";

    public final String packageName;
    public final Resources resources;
    /**
     * Component ("package/class") to drawable name, in file order.
     */
    public final Map<String, String> components = new LinkedHashMap<>();

    public IconPackProcessor(Context context, String packageName) throws PackageManager.NameNotFoundException, IOException {
        this.packageName = packageName;
        // Throws NameNotFoundException when the pack is not installed, before any parsing.
        this.resources = context.getPackageManager().getResourcesForApplication(packageName);
        try {
            load();
        } catch (XmlPullParserException e) {
            // Parse errors reach callers as IOException, so they handle a single kind of failure.
            throw new IOException(e);
        }
    }

    public final void load() throws IOException, XmlPullParserException {
        XmlPullParser parser = null;
        InputStream in = null;
        // An XML resource named appfilter wins over the asset; 0 means there is none, and then a
        // missing asset makes open throw an IOException.
        int id = resources.getIdentifier("appfilter", "xml", packageName);
        if (id != 0) {
            parser = resources.getXml(id);
        } else {
            in = resources.getAssets().open("appfilter.xml");
            parser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the parser detect it from the file.
            parser.setInput(in, null);
        }
        try {
            // Walks every event to the end; only item tags with both attributes count, and other
            // tags are skipped.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    if (component != null && !TextUtils.isEmpty(drawable)) {
                        String key = parseComponent(component);
                        // The first mapping for a component wins; later duplicates are ignored.
                        if (key != null && !components.containsKey(key)) {
                            components.put(key, drawable);
                        }
                    }
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * "ComponentInfo{pkg/cls}" to "pkg/cls"; null when malformed.
     */
    public static String parseComponent(String component) {
        // E.g. "ComponentInfo{com.a/com.a.Main}" gives "com.a/com.a.Main", while
        // "ComponentInfo{com.a}" and "{/Main}" give null, since no slash or a slash at index 0
        // means no package part.
        int start = component.indexOf('{');
        int end = component.indexOf('}', start + 1);
        // A missing brace on either side also gives null.
        if (start < 0 || end < 0) {
            return null;
        }
        String key = component.substring(start + 1, end).trim();
        return key.indexOf('/') > 0 ? key : null;
    }

    /**
     * The pack's icon for an app: the drawable of the first entry for any component of the app.
     * Null when the pack has no icon for it.
     */
    public Drawable getIcon(String appPackageName) {
        String drawable = null;
        // A linear scan in file order, so the first matching entry decides when an app has several
        // components.
        for (Map.Entry<String, String> entry : components.entrySet()) {
            String key = entry.getKey();
            // The slash keeps "com.a" from matching entries of "com.ab".
            if (key.startsWith(appPackageName + "/")) {
                drawable = entry.getValue();
                break;
            }
        }
        if (drawable == null) {
            return null;
        }
        int id = resources.getIdentifier(drawable, "drawable", packageName);
        if (id == 0) {
            // A name with no drawable resource is looked up as a mipmap next.
            id = resources.getIdentifier(drawable, "mipmap", packageName);
        }
        if (id == 0) {
            return null;
        }
        // Loaded from the pack's resources with no theme.
        return resources.getDrawable(id, null);
    }

    /**
     * Installed icon packs by package name, with their labels, sorted by label.
     */
    public static LinkedHashMap<String, String> getIconPacks(Context context) {
        PackageManager pm = context.getPackageManager();
        Map<String, String> found = new HashMap<>();
        List<ResolveInfo> infos = new ArrayList<>();
        for (String action : ICON_PACK_ACTIONS) {
            // A pack that answers several actions is collected more than once here.
            infos.addAll(pm.queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA));
        }
        Intent categoryIntent = new Intent(Intent.ACTION_MAIN);
        categoryIntent.addCategory(ICON_PACK_CATEGORY);
        infos.addAll(pm.queryIntentActivities(categoryIntent, PackageManager.GET_META_DATA));
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            // Duplicates are dropped by package, keeping the label of the first hit.
            if (!found.containsKey(pkg)) {
                found.put(pkg, info.activityInfo.applicationInfo.loadLabel(pm).toString());
            }
        }
        List<Map.Entry<String, String>> entries = new ArrayList<>(found.entrySet());
        // Sorting a copy of the entries and refilling a LinkedHashMap keeps the label order in the
        // returned map.
        Collections.sort(entries, (a, b) -> a.getValue().compareToIgnoreCase(b.getValue()));
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : entries) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
