/*
 * Stand-in for the ExpandIconView of the expand-icon library (not served by Maven Central). It
 * draws a plain chevron that points down (collapsed) or up (expanded); switchState() flips it.
 */
package com.github.zagum.expandicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean expanded;

    public ExpandIconView(Context context) {
        this(context, null);
    }

    public ExpandIconView(Context context, AttributeSet attrs) {
        // None of the library's own XML attributes, such as its colors, are read here, so the
        // stroke is always gray.
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Flips between the down (collapsed) and the up (expanded) arrow. */
    public void switchState() {
        // The arrow jumps at once, while the library's switchState() animates it from one state to
        // the other.
        expanded = !expanded;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - left - getPaddingRight();
        float h = getHeight() - top - getPaddingBottom();
        float tipY = expanded ? top + h * 0.35f : top + h * 0.65f;
        float armY = expanded ? top + h * 0.65f : top + h * 0.35f;
        path.reset();
        path.moveTo(left + w * 0.2f, armY);
        path.lineTo(left + w * 0.5f, tipY);
        path.lineTo(left + w * 0.8f, armY);
        canvas.drawPath(path, paint);
    }
}
