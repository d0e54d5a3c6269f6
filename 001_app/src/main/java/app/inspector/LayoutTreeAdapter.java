/*
 * Shows a tree of nodes in a RecyclerView by keeping a flat list of the nodes currently visible,
 * in depth-first order, each indented by its depth. Tapping a node with children expands it by
 * inserting its visible descendants right after it. Tapping it again collapses it by removing
 * them, and either way the exact range is reported to the RecyclerView. Each node's layout
 * resource id doubles as its view type, which onCreateViewHolder inflates and matches to a
 * factory. The click listener, when set, must be a LayoutInspectorAdapterListener, and the binding
 * code expects NodeAdapter factories and ViewNode values.
 */
package app.inspector;

import app.text.DialogHelper;
import app.ui.handlers.LayoutInspectorAdapterListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.LayoutInspectorActivity;
import com.ixletia.appcloner.activity.LayoutInspectorActivity.NodeAdapter;
import com.ixletia.appcloner.activity.LayoutInspectorActivity.ViewNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LayoutTreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<? extends ItemViewFactory> viewTypes;
    public List<TreeNode> visibleNodes = new ArrayList<>();
    /**
     * When true, collapsing a node also collapses its expanded descendants, so expanding it again
     * shows only one level.
     */
    public boolean collapseChildren;
    /**
     * Left padding per depth level, in pixels; a node at depth 2 gets 60.
     */
    public int indentWidth = 30;
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        boolean onItemClick(TreeNode node, RecyclerView.ViewHolder holder);
    }

    public LayoutTreeAdapter(List<? extends TreeNode> rootNodes, List<? extends ItemViewFactory> viewTypes) {
        if (rootNodes != null) {
            addNodes(rootNodes);
        }
        this.viewTypes = viewTypes;
    }

    /**
     * Returns how many rows were inserted. Take a node whose first child A is expanded with two
     * children and whose second child B is collapsed. A goes to position, A's children to
     * position+1 and position+2, B to position+3, and 4 is returned.
     */
    public final int insertChildren(TreeNode node, int position) {
        int nodeCount = 0;
        for (TreeNode child : (List<TreeNode>) node.children) {
            visibleNodes.add(nodeCount + position, child);
            nodeCount++;
            if (child.expanded) {
                nodeCount = nodeCount + insertChildren(child, position + nodeCount);
            }
        }
        if (!node.expanded) node.toggle();
        return nodeCount;
    }

    public final int removeChildren(TreeNode node, boolean isRoot) {
        if (node.isLeaf()) {
            return 0;
        }
        int nodeCount = node.children.size();
        // Direct children go first, and the recursion removes the descendants of expanded
        // children. Every removed row is counted, so the total matches the contiguous block after
        // the node.
        visibleNodes.removeAll(node.children);

        for (TreeNode child : (List<TreeNode>) node.children) {
            if (child.expanded) {
                if (collapseChildren) {
                    child.toggle();
                }
                nodeCount = nodeCount + removeChildren(child, false);
            }
        }
        // Only the tapped node changes its own state here; descendants change state only through
        // collapseChildren.
        if (isRoot) node.toggle();
        return nodeCount;
    }

    public final void addNodes(List<? extends TreeNode> nodes) {
        for (TreeNode node : nodes) {
            visibleNodes.add(node);
            // Descendants are added only below expanded nodes, which produces the same depth-first
            // order that the click handler keeps.
            if (!node.isLeaf() && node.expanded) {
                addNodes(node.children);
            }
        }
    }

    public void setNodes(List<? extends TreeNode> nodes) {
        visibleNodes.clear();
        addNodes(nodes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleNodes == null ? 0 : visibleNodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id serves as the view type, so onCreateViewHolder receives it and
        // inflates it directly.
        return visibleNodes.get(position).value.getLayoutResId();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Left padding grows with depth, while the 3-pixel padding on the other sides is fixed.
        holder.itemView.setPadding(visibleNodes.get(position).getDepth() * indentWidth, 3, 3, 3);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final int pos = holder.getLayoutPosition();
                final TreeNode node = visibleNodes.get(pos);
                                try {
                        // The tag holds the last click time. On the first click it is empty, so
                        // the unboxing throws and the catch stores a time. Clicks within 500 ms of
                        // the previous one are ignored.
                        long lastPressed = (long) holder.itemView.getTag();
                        if (System.currentTimeMillis() - lastPressed < 500) {
                            return;
                        }
                    } catch (Exception e) {

                        holder.itemView.setTag(System.currentTimeMillis());
                    }
                holder.itemView.setTag(System.currentTimeMillis());

                // The listener hears every accepted click, including clicks on leaves and disabled
                // nodes, before any expand or collapse.
                if (itemClickListener != null)
                    ((LayoutInspectorAdapterListener)itemClickListener).onItemClick(node, holder);

                if (node.isLeaf()) {
                    return;
                }

                if(node.disabled){
                    return;
                }
                boolean expanded = node.expanded;
                // Descendants occupy the rows right after the node, so both the inserted and the
                // removed ranges start here.
                int insertPos = visibleNodes.indexOf(node) + 1;

                if (!expanded) {
                    int count = insertChildren(node, insertPos);
                    LayoutTreeAdapter.this.notifyItemRangeInserted(insertPos, count);
                } else {
                    int count = removeChildren(node, true);
                    LayoutTreeAdapter.this.notifyItemRangeRemoved(insertPos, count);
                }

            }
        });
        // Binding assumes every factory is a NodeAdapter and every value is a ViewNode; only the
        // factory whose layout id matches this row fills the holder.
        for (NodeAdapter factory : (List<NodeAdapter>) viewTypes) {
            if (factory.getLayoutResId()==visibleNodes.get(position).value.getLayoutResId()) {
                TreeNode node = visibleNodes.get(position);
                NodeAdapter.NodeViewHolder vh =
                    (NodeAdapter.NodeViewHolder)holder;
                ViewNode item = (ViewNode) node.value;
                vh.icon.setImageResource(item.hasChildren ? R.drawable.ic_chevron_right
                    : R.drawable.ic_square_small);
                // The chevron is turned 90 degrees while the node is expanded.
                vh.icon.setRotation(node.expanded ? 90f : 0);
                vh.classLabel.setText(item.className);
                vh.idLabel.setText(DialogHelper.newBuilder("@").append(item.resourceId)
                    .toString());
                vh.idLabel.setVisibility(StringUtils.isNotBlank(item.resourceId) ? View.VISIBLE
                    : View.GONE);

                vh.textLabel.setText(DialogHelper.newBuilder("\"").append(item.text)
                    .append("\"")
                    .toString());
                vh.textLabel.setVisibility(item.text != null ? View.VISIBLE : View.GONE);
                // Boolean.FALSE.equals treats null as not false, so these two views appear only
                // for an explicit false.
                vh.childrenIndicator.setVisibility(Boolean.FALSE.equals(item.visible)
                    ? View.VISIBLE : View.GONE);
                vh.selectionBackground.setVisibility(Boolean.FALSE.equals(item.enabled) ? View.VISIBLE
                    : View.GONE);
                vh.checkedIcon.setVisibility(item.viewHash != null ? View.VISIBLE : View.GONE);
                vh.checkedIcon.setOnClickListener(view -> factory.showActionsFor(item, view));
                // Rows matching the current search get the shared highlight drawable, and the
                // others have their background cleared, which matters because holders are reused.
                vh.itemView.setBackgroundDrawable(item.matchesSearch() ? LayoutInspectorActivity.highlightDrawable : null);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position,
        @Nullable List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload is read, and it must be a Bundle.
            Bundle bun = (Bundle) payloads.get(0);
            for (String keyset : bun.keySet()) {
                switch (keyset) {
                    case "IS_EXPAND":
                        if (itemClickListener != null) {
                            boolean expand = bun.getBoolean(keyset);
                            ((LayoutInspectorAdapterListener)itemClickListener).rotateArrow(expand, holder);
                        }
                    default:
                        break;

                }
            }
        }
        // The base implementation does a full bind through the two-argument method, so the row is
        // fully rebound even when a payload was handled.
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // With one factory, that factory builds every holder. With several, the factory whose
        // layout id equals the view type builds an inner NodeViewHolder, and the first factory is
        // the fallback.
        if (viewTypes.size() == 1) {
            ItemViewFactory nodeFactory = viewTypes.get(0);
            holder = nodeFactory.createViewHolder(itemView);
        } else {

            ItemViewFactory factory = null;
            for (NodeAdapter nodeFactory : (List<NodeAdapter>) viewTypes) {
                if (nodeFactory.getLayoutResId()==viewType) {
                   holder= nodeFactory.new NodeViewHolder(itemView);
                    return holder;

                }
            }
            factory = (ItemViewFactory) viewTypes.get(0);
            holder = factory.createViewHolder(itemView);
        }

        return holder;
    }

}
