/*
 * Wraps another list adapter and adds a per-position drawable, supplied by subclasses, to one side
 * of every row that is a TextView. The side is chosen by gravity. The row's original compound
 * drawables are saved once in the view's tag. Later getView calls rebuild the drawables from that
 * saved copy rather than from the view's current ones.
 */
package app.core2;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

public abstract class CompoundDrawableAdapter extends ListAdapterWrapper {
    public int gravity;
    public int padding;

    public abstract Drawable getDrawable(int position);

    public CompoundDrawableAdapter(ListAdapter adapter, int gravity, int textPadding) {
        super(adapter);
        this.gravity = gravity;
        this.padding = textPadding;
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows that are not TextViews are returned unchanged.
        View view = adapter.getView(position, convertView, parent);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The original compound drawables are kept in the tag
            Drawable[] tags = (Drawable[]) textView.getTag();
            // Only the first time a view is seen are its drawables captured (left, top, right,
            // bottom). A recycled view keeps the first capture, so its earlier position drawable
            // never becomes the "original".
            if (tags == null) {
                textView.setTag(
                        tags = textView.getCompoundDrawables());
            }
            // Gravity is compared by equality, so combined values such as LEFT|CENTER_VERTICAL
            // match no branch. The drawables then stay as they are, but the padding below is still
            // applied.
            if (gravity == Gravity.LEFT) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        getDrawable(position), null, tags[0], null);
            } else if (gravity == Gravity.TOP) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        null, getDrawable(position), null, tags[1]);
            } else if (gravity == Gravity.RIGHT) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        tags[2], null, getDrawable(position), null);
            } else if (gravity == Gravity.BOTTOM) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        null, tags[3], null, getDrawable(position));
            }
            textView.setCompoundDrawablePadding(padding);
        }
        return view;
    }
}
