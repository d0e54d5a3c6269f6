/*
 * Draws a round colour swatch into the widget frame of a platform preference row. setColor stores
 * the colour and asks for the row to be rebound. onBindView then rebuilds the swatch from the
 * stored value on every bind.
 */
package app.core2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A preference that can show a colour swatch in its widget area. The swatch appears once
 * setColor has been given a colour other than 0; with 0 (no colour) the widget area stays empty.
 */
public class ColorListener extends Preference {
    public int color;

    public ColorListener(Context context) {
        super(context);
    }

    public void setColor(int color) {
        // Only a real change notifies, so setting the same colour again does not rebind the row.
        if (this.color != color) {
            this.color = color;
            notifyChanged();
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        ViewGroup widgetFrame = view.findViewById(android.R.id.widget_frame);
        if (widgetFrame == null) {
            return;
        }
        // Views are recycled, so the swatch from an earlier bind is removed first.
        widgetFrame.removeAllViews();
        if (color == 0) {
            // The empty frame is hidden rather than left taking space in the row.
            widgetFrame.setVisibility(View.GONE);
            return;
        }

        Context context = view.getContext();
        // The swatch is a 24 dp square, drawn as a circle by the oval shape, with a 1 dp grey
        // outline.
        int size = ViewUtils2.dpToPx(context, 24.0f);
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(color);
        swatch.setStroke(ViewUtils2.dpToPx(context, 1.0f), Color.GRAY);

        View swatchView = new View(context);
        swatchView.setBackgroundDrawable(swatch);
        widgetFrame.addView(swatchView, new LinearLayout.LayoutParams(size, size));
        widgetFrame.setVisibility(View.VISIBLE);
    }
}
