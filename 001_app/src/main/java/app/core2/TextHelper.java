/*
 * Static text utilities with no state beyond one compiled pattern. They measure paint height,
 * build text from HTML-styled string resources with format arguments, format byte sizes, and cut
 * text to a number of lines with an ellipsis. They also run regex checks for names, emails and
 * emoji, and clean up commas and file names.
 */
package app.core2;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {
    public static final Pattern emoji = Pattern.compile(
        "([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])");

    public static float getTextHeight(Paint paint) {
        // ascent is negative, so negating it and adding descent gives the full height. For
        // example, ascent -20 and descent 5 give 25, and a stroked paint adds its whole stroke
        // width.
        float height = -paint.ascent() + paint.descent();

        if (paint.getStyle() == Paint.Style.FILL_AND_STROKE
                || paint.getStyle() == Paint.Style.STROKE) {
            height += paint.getStrokeWidth();
        }
        return height;
    }

    public static CharSequence getEscapedHtmlText(Context context, int textId, Object... args) {
        // String arguments are HTML-escaped in the caller's array itself, so their markup shows
        // literally. Other argument types pass through untouched.
        for (int i = 0; i < args.length; ++i)
            args[i] = args[i] instanceof String ? TextUtils.htmlEncode((String) args[i]) : args[i];
        CharSequence text = context.getText(textId);
        Spanned replaced = new SpannedString(text);
        // The resource is turned into HTML so its styling survives, and then its format
        // placeholders are filled with the arguments.
        String html = String.format(Html.toHtml(replaced), args);
        text = Html.fromHtml(html);
        // Trailing newlines left over from the HTML round trip are removed.
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }

    public static String formatFileSize(long size) {
        // The thresholds are strictly greater than. 1024 gives "1024 B", 1536 gives "1.50 KB" and
        // 2048 gives "2 KB", because only an exact ".00" is removed.
        if (size > 1024 * 1024)
            return (String.format(Locale.ENGLISH, "%.2f", size / 1024.0f / 1024.0f)
                    + " MB").replace(".00", "");
        if (size > 1024)
            return (String.format(Locale.ENGLISH, "%.2f", size / 1024.0f)
                    + " KB").replace(".00", "");
        return size + " B";
    }

    public static String repeat(String value, int n) {
        // A null value gives null, and n of zero or less gives an empty string.
        if (value == null)
            return null;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < n; ++i) {
            builder.append(value);
        }
        return builder.toString();
    }

    public static String ellipsizeLines(String text, TextPaint paint, int width, int lines) {
        if (TextUtils.isEmpty(text))
            return "";

        StringBuilder buffer = new StringBuilder();
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
        int lineCount = layout.getLineCount();
        // Takes at most the requested number of lines, fewer if the layout is shorter.
        int loopCount = lineCount < lines ? lineCount : lines;

        for (int i = 0; i < loopCount; ++i) {
            String fittedText = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            // Only the last allowed line gets an ellipsis, and only when more text follows.
            // TextUtils.ellipsize then trims the line so it fits the width.
            if (i == lines - 1 && lineCount > lines) {
                fittedText = fittedText.concat("\u2026");
                fittedText = TextUtils.ellipsize(fittedText, paint, width, TextUtils.TruncateAt.END, true, null)
                        .toString();
            }
            if (buffer.length() > 0)
                buffer.append('\n');
            buffer.append(fittedText);
        }
        return buffer.toString();
    }

    public static boolean containsEmoji(CharSequence text) {
        List<String> list = new ArrayList<String>();
        Matcher matcher = emoji.matcher(text);
        // Every match is collected, but only whether the list is empty decides the result.
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        return !list.isEmpty();
    }

    public static boolean containsAny(CharSequence text, CharSequence... tokens) {
        // Null or empty text, or no tokens, gives false.
        if (!TextUtils.isEmpty(text)) {
            for (CharSequence token : tokens) {
                if (TextUtils.indexOf(text, token) >= 0)
                    return true;
            }
        }
        return false;
    }

    public static boolean isValidName(String text) {
        // Optional leading dots, then one word character, then word characters, spaces, dots or a
        // literal '|'. For example, "..a b" matches and " a" does not.
        return Pattern.matches("[.]*\\w[\\w| |.]*", text);
    }

    public static CharSequence getHtmlText(Context context, int textId, Object... args) {
        CharSequence text = context.getText(textId);
        Spanned replaced = new SpannedString(text);
        String html = String.format(Html.toHtml(replaced), args);
        text = Html.fromHtml(html);
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }

    public static CharSequence trimText(CharSequence text) {
        if (text != null && text.length() > 0) {
            while (text.length() > 0 && Character.isWhitespace(text.charAt(0))) {
                text = text.subSequence(1, text.length());
            }
            while (text.length() > 0 && Character.isWhitespace(text.charAt(text.length() - 1))) {
                text = text.subSequence(0, text.length() - 1);
            }
        }
        return text;
    }

    public static boolean isValidEmail(String text) {
        return text != null && text.length() > 0
                && Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
                        .matcher(text).matches();
    }

    @SuppressWarnings("RegExpRedundantEscape")
	public static String normalizeCommas(String text) {
        if (text != null) {
            // Traced on "a,,b,  c, ,d,": collapsing repeats gives "a,b,  c, ,d,", spacing after
            // commas gives "a, b,  c, , d,", trimming extra spaces gives "a, b, c, , d,", merging
            // ", " runs gives "a, b, c, d,", and the end trim gives "a, b, c, d".
            text = text.replaceAll(",{1,}", ",");
            text = text.replaceAll(",(\\S)", ", $1");
            text = text.replaceAll(",\\s{2,}", ", ");
            text = text.replaceAll("(, ){1,}", ", ");
            text = text.replaceAll("^\\s*,\\s*|\\s*,\\s*$", "");
        }
        return text;
    }

    @SuppressWarnings("RegExpRedundantEscape")
	public static String sanitizeFileName(String text) {
        // A null text throws NullPointerException. For example, "my file?.txt" becomes
        // "my_file_.txt".
        return text.replaceAll("[^a-zA-Z0-9-_\\.]", "_");
    }
}
