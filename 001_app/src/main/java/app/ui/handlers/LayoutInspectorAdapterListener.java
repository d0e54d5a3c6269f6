/*
 * Handles taps on the layout inspector tree. For a non-leaf node it adds the view's hash to the
 * activity's expandedHashes when expanding, removes it when collapsing, and turns the row's arrow
 * icon a quarter turn.
 */
package app.ui.handlers;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.appcloner.activity.LayoutInspectorActivity;

import app.inspector.TreeNode;
import app.inspector.LayoutTreeAdapter;

public class LayoutInspectorAdapterListener implements LayoutTreeAdapter.OnItemClickListener {
	
	public final LayoutInspectorActivity activity;
	
	public LayoutInspectorAdapterListener(LayoutInspectorActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	/**
	 * Rotate the arrow
	 *
	 * @param expand whether the node is being expanded
	 */
	public void rotateArrow(boolean expand, final RecyclerView.ViewHolder holder) {
		// The rotation is relative: +90 on expand and -90 on collapse, so two taps in a row return
		// the icon to its starting angle.
		int angle;
		
		if (expand) {
			angle = 90;
		} else {
			angle = -90;
		}
		
		// The holder must be the activity's NodeViewHolder, or this cast throws.
		LayoutInspectorActivity.NodeAdapter.NodeViewHolder node = (LayoutInspectorActivity.NodeAdapter.NodeViewHolder) holder;
		node.icon.animate().rotationBy(angle).start();
	}
	
	@Override
	public boolean onItemClick(TreeNode node, RecyclerView.ViewHolder holder) {
		if (!node.isLeaf()) {
			LayoutInspectorActivity.ViewNode viewNode = (LayoutInspectorActivity.ViewNode) node
					.value;
			// The new state is the inverse of node.expanded as read when the click arrives.
			boolean expand = !node.expanded;
			
			if (expand) {
				activity.expandedHashes.add(viewNode.viewHash);
			} else {
				activity.expandedHashes.remove(viewNode.viewHash);
			}
			
			rotateArrow(expand, holder);
		}
		return false;
	}
}
