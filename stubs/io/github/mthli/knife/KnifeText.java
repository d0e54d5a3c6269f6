/*
 * Stand-in for the KnifeText rich-text editor of the Knife library (not served by Maven Central).
 * An EditText that keeps bold, italic, underline, link, quote and bullet formatting as standard
 * spans, reads and writes HTML through HtmlCompat, and can switch to editing the HTML source as
 * plain text. As a TextWatcher of itself it keeps the text before each change in a short history.
 */
package io.github.mthli.knife;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.QuoteSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.core.text.HtmlCompat;

import java.util.ArrayList;
import java.util.List;

public class KnifeText extends EditText implements TextWatcher {
    public static final int FORMAT_BOLD = 1;
    public static final int FORMAT_ITALIC = 2;
    public static final int FORMAT_UNDERLINED = 3;
    public static final int FORMAT_QUOTE = 5;
    public static final int FORMAT_BULLET = 6;

    private static final int HISTORY_SIZE = 100;

    /**
     * The text before each change is only recorded here: this stub has no undo or redo, which
     * KnifeText offers on top of its history.
     */
    private final List<Editable> history = new ArrayList<>();
    private SpannableStringBuilder inputBefore;
    private boolean codeMode;

    public KnifeText(Context context) {
        super(context);
        addTextChangedListener(this);
    }

    public KnifeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    public KnifeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(this);
    }

    public void bold(boolean valid) {
        applyStyle(Typeface.BOLD, valid, new StyleSpan(Typeface.BOLD));
    }

    public void italic(boolean valid) {
        applyStyle(Typeface.ITALIC, valid, new StyleSpan(Typeface.ITALIC));
    }

    public void underline(boolean valid) {
        applyStyle(-1, valid, new UnderlineSpan());
    }

    public void quote(boolean valid) {
        int[] range = paragraphRange();
        paragraphs(QuoteSpan.class, valid, range[0], range[1]);
    }

    public void bullet(boolean valid) {
        int[] range = paragraphRange();
        paragraphs(BulletSpan.class, valid, range[0], range[1]);
    }

    /** Links start..end to link, replacing any link there; an empty link only removes them. */
    public void link(String link, int start, int end) {
        if (start >= end) {
            return;
        }
        removeSpans(URLSpan.class, -2, start, end);
        if (link != null && !link.trim().isEmpty()) {
            getEditableText().setSpan(new URLSpan(link), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Whether the whole selection (for quote and bullet: its lines) has the given format. */
    public boolean contains(int format) {
        switch (format) {
            case FORMAT_BOLD:
                return covered(StyleSpan.class, Typeface.BOLD, getSelectionStart(), getSelectionEnd());
            case FORMAT_ITALIC:
                return covered(StyleSpan.class, Typeface.ITALIC, getSelectionStart(), getSelectionEnd());
            case FORMAT_UNDERLINED:
                return covered(UnderlineSpan.class, -1, getSelectionStart(), getSelectionEnd());
            case FORMAT_QUOTE: {
                int[] range = paragraphRange();
                return covered(QuoteSpan.class, -1, range[0], range[1]);
            }
            case FORMAT_BULLET: {
                int[] range = paragraphRange();
                return covered(BulletSpan.class, -1, range[0], range[1]);
            }
            default:
                return false;
        }
    }

    /** Drops every format by replacing the text with its plain characters. */
    public void clearFormats() {
        setText(getEditableText().toString());
    }

    public void fromHtml(String source) {
        codeMode = false;
        SpannableStringBuilder builder = new SpannableStringBuilder(
                HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_COMPACT));
        // Block elements leave trailing line breaks behind.
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        setText(builder);
    }

    /** The content as HTML; while the source is shown, the source text itself. */
    public String toHtml() {
        if (codeMode) {
            return getEditableText().toString();
        }
        return HtmlCompat.toHtml(getEditableText(), HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
    }

    /** Switches between the formatted text and its HTML source as plain text. */
    public void toggleCode() {
        if (codeMode) {
            fromHtml(getEditableText().toString());
        } else {
            String html = toHtml();
            codeMode = true;
            setText(html);
        }
    }

    /** Shows the HTML source as plain text (stays there if already shown). */
    public void viewSource() {
        if (!codeMode) {
            toggleCode();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        inputBefore = new SpannableStringBuilder(text);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (inputBefore == null || text == null || text.toString().equals(inputBefore.toString())) {
            return;
        }
        if (history.size() >= HISTORY_SIZE) {
            history.remove(0);
        }
        history.add(inputBefore);
    }

    private void applyStyle(int style, boolean valid, Object span) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start >= end) {
            return;
        }
        removeSpans(span.getClass(), style, start, end);
        if (valid) {
            getEditableText().setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void paragraphs(Class<?> type, boolean valid, int start, int end) {
        removeSpans(type, -1, start, end);
        if (!valid) {
            return;
        }
        Editable text = getEditableText();
        int lineStart = start;
        while (lineStart <= end) {
            int lineEnd = text.toString().indexOf('\n', lineStart);
            if (lineEnd == -1 || lineEnd > end) {
                lineEnd = end;
            }
            if (lineEnd > lineStart) {
                text.setSpan(type == QuoteSpan.class ? new QuoteSpan() : new BulletSpan(),
                        lineStart, lineEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            lineStart = lineEnd + 1;
        }
    }

    /** From the start of the selection's first line to the end of its last line. */
    private int[] paragraphRange() {
        String text = getEditableText().toString();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), start);
        int lineStart = start > 0 ? text.lastIndexOf('\n', start - 1) + 1 : 0;
        int lineEnd = text.indexOf('\n', end);
        return new int[] { lineStart, lineEnd == -1 ? text.length() : lineEnd };
    }

    private static boolean matches(Object span, int style) {
        return style == -1 || !(span instanceof StyleSpan) || ((StyleSpan) span).getStyle() == style;
    }

    private boolean covered(Class<?> type, int style, int start, int end) {
        Editable text = getEditableText();
        if (start < 0 || end < start) {
            return false;
        }
        if (start == end) {
            for (Object span : text.getSpans(start, end, type)) {
                if (matches(span, style) && text.getSpanStart(span) < text.getSpanEnd(span)) {
                    return true;
                }
            }
            return false;
        }
        for (int i = start; i < end; i++) {
            boolean found = false;
            for (Object span : text.getSpans(i, i + 1, type)) {
                if (matches(span, style) && text.getSpanStart(span) <= i && text.getSpanEnd(span) > i) {
                    found = true;
                    break;
                }
            }
            if (!found && text.charAt(i) != '\n') {
                return false;
            }
        }
        return true;
    }

    /** Removes the spans of a kind from start..end, keeping the parts of them outside it. */
    private void removeSpans(Class<?> type, int style, int start, int end) {
        Editable text = getEditableText();
        for (Object span : text.getSpans(start, end, type)) {
            if (!matches(span, style)) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanEnd <= start || spanStart >= end) {
                continue;
            }
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(span, spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(copyOf(span), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static Object copyOf(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        } else if (span instanceof URLSpan) {
            return new URLSpan(((URLSpan) span).getURL());
        } else if (span instanceof QuoteSpan) {
            return new QuoteSpan();
        } else if (span instanceof BulletSpan) {
            return new BulletSpan();
        }
        return new UnderlineSpan();
    }
}
