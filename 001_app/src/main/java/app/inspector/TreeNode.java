/*
 * A mutable tree node whose links are public fields: callers fill children and set each child's
 * parent themselves, since nothing here links them, and toggle and collapse only change expanded.
 */
package app.inspector;

import lib.tree.view.TreeItem;

import java.util.List;

/**
 * One node of a tree shown by LayoutTreeAdapter. children stays null for a leaf, and parent is
 * null for a root.
 */
public class TreeNode<T extends TreeItem> {
    public final T value;
    public List<TreeNode<T>> children;
    public TreeNode<T> parent;
    public boolean expanded;
    /**
     * A disabled node reports clicks but does not expand or collapse.
     */
    public boolean disabled;

    public TreeNode(T value) {
        this.value = value;
    }

    /**
     * An empty children list counts as a leaf, the same as null.
     */
    public boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    /**
     * Flips the expanded state of this node only.
     */
    public void toggle() {
        expanded = !expanded;
    }

    /**
     * Collapses this node and every node below it.
     */
    public void collapse() {
        expanded = false;
        if (children != null) {
            for (TreeNode<T> child : children) {
                child.collapse();
            }
        }
    }

    /**
     * 0 for a root, 1 for its children and so on.
     */
    public int getDepth() {
        // Walks up the parent links, so a root's grandchild gives 0 + 1 + 1 = 2; the cost grows
        // with depth.
        return parent == null ? 0 : parent.getDepth() + 1;
    }
}
