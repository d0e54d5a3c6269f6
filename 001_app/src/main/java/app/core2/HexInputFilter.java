/*
 * Input filter that keeps only the hex digits of each edit and can upper-case them.
 */
package app.core2;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;

/**
 * Lets only hexadecimal digits (0-9, a-f, A-F) into a field. Other characters are dropped, so
 * pasting "#ff00aa" gives "ff00aa".
 */
public class HexInputFilter implements InputFilter {
    public final boolean upperCase;

    /**
     * @param upperCase turns the letters a-f into A-F as they are entered
     */
    public HexInputFilter(boolean upperCase) {
        this.upperCase = upperCase;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted range start to end is checked; text already in dest is left alone.
        StringBuilder filtered = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {
                filtered.append(c);
            }
        }
        String result = upperCase ? filtered.toString().toUpperCase(Locale.ENGLISH) : filtered.toString();
        // null keeps the source as it is.
        if (result.contentEquals(source.subSequence(start, end))) {
            return null;
        }
        return result;
    }
}
