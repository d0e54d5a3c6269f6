/*
 * Wraps a Button and a ProgressBar in a FrameLayout and forwards text, click, enabled and typeface
 * calls to the inner button. setProgressBarVisible switches between the idle and busy states. The
 * bar is added second, so it draws above the button.
 */
package com.ixletia.appcloner.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A button that can show a spinning progress bar over itself while its action runs. Clicks on the
 * inner button reach the listener with this view, so callers may cast the clicked view to it.
 */
public class ProgressButton extends FrameLayout {
    public final Button button;
    public final ProgressBar progressBar;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        // The button fills the width; the bar only wraps its own size and sits centred over it.
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.CENTER));
        if (attrs != null) {
            CharSequence text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            // A resource reference in android:text wins. getAttributeResourceValue returns the
            // default 0 for a literal string, and then the literal is used, which is null when the
            // attribute is absent.
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            button.setText(textRes != 0 ? context.getText(textRes) : text);
        }
    }

    /** A primary button's text is bold; a secondary one's is plain. */
    public void setPrimaryButton(boolean primary) {
        button.setTypeface(null, primary ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

    public CharSequence getText() {
        return button.getText();
    }

    /** While the progress bar shows, the button can't be pressed again. */
    public void setProgressBarVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the bar always enables the button, whatever an earlier setEnabled(false) set.
        button.setEnabled(!visible);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // A null listener clears the inner button's listener instead of wrapping null.
        button.setOnClickListener(listener == null ? null : v -> listener.onClick(ProgressButton.this));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The frame's own enabled state does not reach its children, so the inner button is set
        // too.
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }
}
