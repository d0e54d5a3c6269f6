/*
 * Rows with the same layout share a view type, so they must bind alike.
 */
package lib.tree.view;

/**
 * Payload of a tree row. The layout resource doubles as the row's view type.
 */
public interface TreeItem {
    int getLayoutResId();
}
