/*
 * Declares what one row kind of the inspector tree supplies: a layout resource and a holder for
 * the inflated view; ItemHolder is a plain holder that adds nothing.
 */
package app.inspector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates the holders of one kind of tree row. getLayoutResId is the layout the adapter inflates
 * for the row, and the row's view type.
 */
public abstract class ItemViewFactory {
    public abstract int getLayoutResId();

    public abstract RecyclerView.ViewHolder createViewHolder(View itemView);

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
