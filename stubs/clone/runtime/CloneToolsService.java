/*
 * Stand-in for the service that a cloned app's own runtime offers to this app's tools (the
 * preferences editor, layout inspector, file access monitor and blocked hosts screens). That
 * runtime is part of each clone, not of this program, so this small service does the same work
 * on data of its own:
 * - preferences: real SharedPreferences files in a folder of its own, read and written as
 *   "type:value" strings;
 * - layout: a view tree it builds when created; actions change those views;
 * - file access: every file it reads or writes (preference files, the hosts file) is logged as
 *   "<epoch millis> <operation> <path>";
 * - hosts: a list of host names with allowed (true), blocked (false) or ignored (null) states,
 *   kept in a hosts file (blocked hosts as "127.0.0.1 host" lines, the others as comments). A
 *   hosts file written there beforehand is read when the service is bound.
 * The clone runs in its own process, so callers always talk to it through RemoteService's
 * Stub.Proxy; onBind hands out a binder that only forwards transactions, which keeps that shape
 * when the service runs in the same process (as in tests, which register it for the clone
 * package: RemoteServiceConnector.createIntent(package) gives the intent it is bound with).
 */
package clone.runtime;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.remote.client.RemoteService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class CloneToolsService extends Service {

    /**
     * The interface version this runtime implements: all four tools work with it.
     */
    public static final int INTERFACE_VERSION = 3;

    public String clonePackage;
    public View rootView;
    public final Map<View, Drawable> highlighted = new HashMap<>();
    public final TreeMap<Long, String> accessLog = new TreeMap<>();
    public final Map<String, Boolean> hosts = new LinkedHashMap<>();
    public final Tools tools = new Tools();

    @Override
    public void onCreate() {
        super.onCreate();
        rootView = buildViews(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        String pkg = intent != null ? intent.getPackage() : null;
        clonePackage = pkg != null ? pkg : getPackageName();
        loadHosts();
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return tools.transact(code, data, reply, flags);
            }
        };
    }

    /**
     * A small screen: a title, a text field, a check box, a button and an image in a frame.
     */
    public static View buildViews(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setText("Welcome");
        root.addView(title);

        EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setText("");
        root.addView(input);

        CheckBox remember = new CheckBox(context);
        remember.setId(android.R.id.checkbox);
        remember.setText("Remember me");
        root.addView(remember);

        Button button = new Button(context);
        button.setId(android.R.id.button1);
        button.setText("Sign in");
        root.addView(button);

        FrameLayout frame = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setId(android.R.id.icon);
        frame.addView(image);
        root.addView(frame);
        return root;
    }

    public File baseDir() {
        File dir = new File(getDir("clone_runtime", Context.MODE_PRIVATE), clonePackage);
        dir.mkdirs();
        return dir;
    }

    public File prefsDir() {
        File dir = new File(baseDir(), "shared_prefs");
        dir.mkdirs();
        return dir;
    }

    public File hostsFile() {
        return new File(baseDir(), "hosts");
    }

    public SharedPreferences prefs(String fileName) {
        return getSharedPreferences(new File(prefsDir(), fileName), Context.MODE_PRIVATE);
    }

    public synchronized void logAccess(String operation, File file) {
        long now = System.currentTimeMillis();
        long key = accessLog.isEmpty() ? now : Math.max(now, accessLog.lastKey() + 1);
        accessLog.put(key, now + " " + operation + " " + file.getAbsolutePath());
    }

    public synchronized void loadHosts() {
        hosts.clear();
        File file = hostsFile();
        if (!file.exists()) {
            return;
        }
        logAccess("read", file);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2 && parts[0].equals("127.0.0.1")) {
                    hosts.put(parts[1], Boolean.FALSE);
                } else if (parts.length == 3 && parts[0].equals("#") && parts[1].equals("allowed")) {
                    hosts.put(parts[2], Boolean.TRUE);
                } else if (parts.length == 3 && parts[0].equals("#") && parts[1].equals("ignored")) {
                    hosts.put(parts[2], null);
                }
            }
        } catch (IOException e) {
            hosts.clear();
        }
    }

    public synchronized void saveHosts() throws IOException {
        File file = hostsFile();
        logAccess("write", file);
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            for (Map.Entry<String, Boolean> entry : hosts.entrySet()) {
                if (Boolean.FALSE.equals(entry.getValue())) {
                    writer.println("127.0.0.1 " + entry.getKey());
                } else if (Boolean.TRUE.equals(entry.getValue())) {
                    writer.println("# allowed " + entry.getKey());
                } else {
                    writer.println("# ignored " + entry.getKey());
                }
            }
        }
    }

    /**
     * "type:value" form of one stored preference value.
     */
    public static String encode(Object value) {
        if (value instanceof Integer) {
            return "Integer:" + value;
        } else if (value instanceof Long) {
            return "Long:" + value;
        } else if (value instanceof Float) {
            return "Float:" + value;
        } else if (value instanceof Boolean) {
            return "Boolean:" + value;
        } else if (value instanceof Set) {
            List<String> items = new ArrayList<>();
            for (Object item : (Set<?>) value) {
                items.add(String.valueOf(item));
            }
            Collections.sort(items);
            return "String set:" + join(items);
        } else {
            return "String:" + value;
        }
    }

    public static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public View findView(View view, int hash) {
        if (System.identityHashCode(view) == hash) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), hash);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Map<String, Object> describe(View view) {
        Map<String, Object> item = new HashMap<>();
        item.put("hash", System.identityHashCode(view));
        item.put("class", view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                item.put("id", view.getResources().getResourceName(view.getId()));
            } catch (Exception e) {
                // an id with no resource name is left out
            }
        }
        if (view instanceof TextView) {
            item.put("text", ((TextView) view).getText().toString());
        }
        item.put("visible", view.getVisibility() == View.VISIBLE);
        item.put("enabled", view.isEnabled());
        if (view instanceof Checkable) {
            item.put("checked", ((Checkable) view).isChecked());
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            List<Object> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(describe(group.getChildAt(i)));
            }
            item.put("children", children);
        }
        return item;
    }

    public class Tools extends RemoteService.Stub {

        @Override
        public int getInterfaceVersion() {
            return INTERFACE_VERSION;
        }

        @Override
        public List<String> getKeys() {
            Set<String> names = new TreeSet<>();
            names.add(clonePackage + "_preferences.xml");
            String[] files = prefsDir().list();
            if (files != null) {
                for (String name : files) {
                    if (name.endsWith(".xml")) {
                        names.add(name);
                    }
                }
            }
            return new ArrayList<>(names);
        }

        @Override
        public Map<String, String> getEntriesFor(String fileName) {
            logAccess("read", new File(prefsDir(), fileName));
            Map<String, String> entries = new HashMap<>();
            for (Map.Entry<String, ?> entry : prefs(fileName).getAll().entrySet()) {
                entries.put(entry.getKey(), encode(entry.getValue()));
            }
            return entries;
        }

        @Override
        public void setProperty(String fileName, String key, String value) throws RemoteException {
            SharedPreferences.Editor editor = prefs(fileName).edit();
            if (value == null) {
                editor.remove(key);
            } else {
                String[] parts = value.split(":", 2);
                String type = parts[0];
                String text = parts.length > 1 ? parts[1] : "";
                try {
                    if ("Integer".equals(type)) {
                        editor.putInt(key, Integer.parseInt(text));
                    } else if ("Long".equals(type)) {
                        editor.putLong(key, Long.parseLong(text));
                    } else if ("Float".equals(type)) {
                        editor.putFloat(key, Float.parseFloat(text));
                    } else if ("Boolean".equals(type)) {
                        editor.putBoolean(key, Boolean.parseBoolean(text));
                    } else if ("String set".equals(type)) {
                        editor.putStringSet(key, text.isEmpty() ? new HashSet<String>() : new HashSet<>(Arrays.asList(text.split("\n"))));
                    } else if ("String".equals(type)) {
                        editor.putString(key, text);
                    } else {
                        throw new IllegalArgumentException("Unknown type: " + type);
                    }
                } catch (IllegalArgumentException e) {
                    throw new RemoteException(e.getMessage());
                }
            }
            logAccess("write", new File(prefsDir(), fileName));
            if (!editor.commit()) {
                throw new RemoteException("Failed to write " + fileName);
            }
        }

        @Override
        public void reset() {
            for (String fileName : getKeys()) {
                logAccess("write", new File(prefsDir(), fileName));
                prefs(fileName).edit().clear().commit();
            }
        }

        @Override
        public List getItems() {
            synchronized (CloneToolsService.this) {
                return new ArrayList<>(Collections.singletonList(describe(rootView)));
            }
        }

        @Override
        public boolean checkPermission(int hash, String action, String value) {
            synchronized (CloneToolsService.this) {
                if ("UN_HIGHLIGHT".equals(action)) {
                    for (Map.Entry<View, Drawable> entry : highlighted.entrySet()) {
                        entry.getKey().setBackground(entry.getValue());
                    }
                    highlighted.clear();
                    return true;
                }
                View view = findView(rootView, hash);
                if (view == null || action == null) {
                    return false;
                }
                switch (action) {
                    case "HIGHLIGHT":
                        if (!highlighted.containsKey(view)) {
                            highlighted.put(view, view.getBackground());
                        }
                        view.setBackground(new ColorDrawable(0x80FFEB3B));
                        return true;
                    case "SHOW":
                        view.setVisibility(View.VISIBLE);
                        return true;
                    case "HIDE":
                        view.setVisibility(View.GONE);
                        return true;
                    case "ENABLE":
                        view.setEnabled(true);
                        return true;
                    case "DISABLE":
                        view.setEnabled(false);
                        return true;
                    case "CHECK":
                    case "UNCHECK":
                        if (!(view instanceof Checkable)) {
                            return false;
                        }
                        ((Checkable) view).setChecked("CHECK".equals(action));
                        return true;
                    case "CLICK":
                        view.performClick();
                        return true;
                    case "FOCUS":
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                        return view.requestFocus();
                    case "SET_TEXT":
                        if (!(view instanceof TextView)) {
                            return false;
                        }
                        ((TextView) view).setText(value);
                        return true;
                    default:
                        return false;
                }
            }
        }

        @Override
        public Map<String, Boolean> getAllEntries() {
            synchronized (CloneToolsService.this) {
                if (hostsFile().exists()) {
                    logAccess("read", hostsFile());
                }
                return new HashMap<>(hosts);
            }
        }

        @Override
        public void putAll(Map<String, Boolean> entries) throws RemoteException {
            synchronized (CloneToolsService.this) {
                hosts.putAll(entries);
                try {
                    saveHosts();
                } catch (IOException e) {
                    throw new RemoteException(e.getMessage());
                }
            }
        }

        @Override
        public Map<Long, String> getEntriesSince(long timestamp) {
            synchronized (CloneToolsService.this) {
                return new HashMap<>(accessLog.tailMap(timestamp, false));
            }
        }
    }
}
