/*
 * Wraps an org.json JSONObject for reading and for writing out through ConfigWriter; the two
 * constructors differ only in whether the text is parsed first. For missing members, reads return
 * null or "", or throw IllegalArgumentException, instead of JSONException. Writing walks objects
 * and arrays recursively and hands every other value to the writer as a scalar.
 */
package format.config.tree;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * An object of a structured (JSON) value: named members that are strings, numbers, booleans,
 * nulls, arrays or nested objects. Member order is kept as read.
 */
public class ConfigNode {

    public final JSONObject object;

    /**
     * Parses text holding one object.
     *
     * @throws IllegalArgumentException if the text is not an object.
     */
    public ConfigNode(String text) {
        this(parse(text));
    }

    public ConfigNode(JSONObject object) {
        this.object = object;
    }

    public static JSONObject parse(String text) {
        if (text == null) {
            // Null text fails with the same exception type as bad text, so callers handle only one
            // type.
            throw new IllegalArgumentException("No text");
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // The checked JSONException becomes unchecked, and it is kept as the cause.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public Iterator<String> keys() {
        return object.keys();
    }

    /**
     * The member as a node, or null when it is absent or not an object.
     */
    public ConfigNode optNode(String key) {
        JSONObject child = object.optJSONObject(key);
        // Each call wraps the same child JSONObject anew, so changes made through one node show in
        // every node for that member.
        return child == null ? null : new ConfigNode(child);
    }

    /**
     * The member as a node.
     *
     * @throws IllegalArgumentException when it is absent or not an object.
     */
    public ConfigNode getNode(String key) {
        ConfigNode node = optNode(key);
        if (node == null) {
            throw new IllegalArgumentException("No object named " + key);
        }
        return node;
    }

    /**
     * The member as text; "" when it is absent or null.
     */
    public String optString(String key) {
        // isNull is true both for an absent key and for a JSON null, so both give "". Other values
        // come back as text, for example the number 5 as "5".
        if (object.isNull(key)) {
            return "";
        }
        return object.optString(key);
    }

    /**
     * Writes the whole object, members in their order.
     */
    public void writeTo(ConfigWriter writer) {
        writeObject(writer, object);
    }

    public static void writeObject(ConfigWriter writer, JSONObject object) {
        writer.beginObject();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String key = it.next();
            writer.name(key);
            // opt returns the raw member, and writeValue dispatches on its type.
            writeValue(writer, object.opt(key));
        }
        writer.endObject();
    }

    public static void writeValue(ConfigWriter writer, Object value) {
        if (value instanceof JSONObject) {
            writeObject(writer, (JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            writer.beginArray();
            for (int i = 0; i < array.length(); i++) {
                writeValue(writer, array.opt(i));
            }
            writer.endArray();
        } else {
            writer.value(value);
        }
    }
}
