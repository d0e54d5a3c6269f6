/*
 * Keeps a stack with one Scope per open object or array; the stack's depth is the indent level.
 * Each begin pushes an empty scope, and the first name or element turns it non-empty, so later
 * ones get a comma. A name switches the scope to NAMED so that one value may follow. Closing pops
 * the scope and puts the bracket on its own line only if something was written. With a two-space
 * indent, beginObject, name("a"), value(1), endObject give "{", a newline, two spaces, "a": 1, a
 * newline and "}".
 */
package format.config.tree;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a structured (JSON) value as indented text: every member and element on its own line,
 * indented by the given number of spaces per level. Empty objects and arrays stay on one line.
 * toString() returns the text written so far.
 */
public class ConfigWriter {

    /**
     * The EMPTY_ and plain forms tell whether a comma is needed; NAMED is an object waiting for
     * the value after a name.
     */
    public enum Scope { EMPTY_OBJECT, OBJECT, NAMED, EMPTY_ARRAY, ARRAY }

    public final StringBuilder out = new StringBuilder();
    public final String indent;
    public final List<Scope> stack = new ArrayList<>();

    public ConfigWriter(int indentSpaces) {
        // Zero or a negative count gives no indentation, but members still go on separate lines.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentSpaces; i++) {
            sb.append(' ');
        }
        indent = sb.toString();
    }

    public ConfigWriter beginObject() {
        beforeValue();
        // beforeValue runs before the push, so the enclosing scope is updated and its comma placed
        // first.
        stack.add(Scope.EMPTY_OBJECT);
        out.append('{');
        return this;
    }

    public ConfigWriter endObject() {
        return close(Scope.EMPTY_OBJECT, Scope.OBJECT, '}');
    }

    public ConfigWriter beginArray() {
        beforeValue();
        stack.add(Scope.EMPTY_ARRAY);
        out.append('[');
        return this;
    }

    public ConfigWriter endArray() {
        return close(Scope.EMPTY_ARRAY, Scope.ARRAY, ']');
    }

    public ConfigWriter name(String name) {
        Scope scope = peek();
        // OBJECT means a member has already been written, so this one is separated by a comma.
        if (scope == Scope.OBJECT) {
            out.append(',');
        } else if (scope != Scope.EMPTY_OBJECT) {
            throw new IllegalStateException("Name outside an object");
        }
        newline();
        quote(name);
        out.append(": ");
        replaceTop(Scope.NAMED);
        return this;
    }

    /**
     * Writes a string, number, boolean or null.
     */
    public ConfigWriter value(Object value) {
        beforeValue();
        if (value == null || value == JSONObject.NULL) {
            out.append("null");
        } else if (value instanceof Boolean) {
            out.append(value.toString());
        } else if (value instanceof Number) {
            try {
                // numberToString rejects values JSON can't hold, such as NaN, and that fails here
                // as IllegalArgumentException.
                out.append(JSONObject.numberToString((Number) value));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        } else {
            quote(value.toString());
        }
        return this;
    }

    @Override
    public String toString() {
        return out.toString();
    }

    public Scope peek() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public void replaceTop(Scope scope) {
        stack.set(stack.size() - 1, scope);
    }

    public void beforeValue() {
        Scope scope = peek();
        if (scope == null) {
            return;
        }
        if (scope == Scope.NAMED) {
            // The value stays on the name's line. The scope goes back to OBJECT so that the next
            // name adds a comma.
            replaceTop(Scope.OBJECT);
        } else if (scope == Scope.EMPTY_ARRAY) {
            replaceTop(Scope.ARRAY);
            newline();
        } else if (scope == Scope.ARRAY) {
            out.append(',');
            newline();
        } else {
            // Reached for an object with no pending name.
            throw new IllegalStateException("Value needs a name inside an object");
        }
    }

    public ConfigWriter close(Scope empty, Scope nonEmpty, char bracket) {
        Scope scope = peek();
        if (scope != empty && scope != nonEmpty) {
            // A mismatched close fails here, such as endArray on an open object or a close with
            // nothing open.
            throw new IllegalStateException("Nesting problem");
        }
        stack.remove(stack.size() - 1);
        if (scope == nonEmpty) {
            // The pop comes first, so this newline indents the bracket to the parent's depth.
            newline();
        }
        out.append(bracket);
        return this;
    }

    public void newline() {
        out.append('\n');
        for (int i = 0; i < stack.size(); i++) {
            out.append(indent);
        }
    }

    public void quote(String value) {
        out.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                case '\\':
                    out.append('\\').append(c);
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    // Other control characters become a six-character unicode escape, 0x01 giving
                    // backslash u0001. U+2028 and U+2029 are escaped too, since JavaScript string
                    // literals can't hold them raw.
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
