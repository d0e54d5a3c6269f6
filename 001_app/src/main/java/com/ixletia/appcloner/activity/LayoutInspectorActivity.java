/*
 * Shows another app's view hierarchy, named by the "package_name" extra, as an expandable tree,
 * and sends actions to single views in it. A LayoutInspectorConnection is connected in onCreate,
 * disconnected in onStop and reconnected in onRestart. ReloadTask pulls item maps from viewAgent
 * on a worker thread, and populateTree turns them through buildNodes into ViewNode values wrapped
 * in TreeNode objects before a new LayoutTreeAdapter is set on the UI thread. expandedHashes
 * carries which views were open from one reload to the next, and updateNodeState uses searchQuery
 * to open only branches that hold a match. showNodeMenu routes each action through
 * dispatchViewAction and changes the local node only on success, while the recycler's width
 * follows a Logger scroll container's width plus its scroll offset.
 */
package com.ixletia.appcloner.activity;

import app.cloner.icon.LogUtils;
import app.purchase.PurchaseManager;
import app.feature.DonateMediumFeature;
import app.remote.client.RemoteService;
import app.remote.client.RemoteServiceConnector;
import app.ui.handlers.LayoutInspectorAdapterListener;
import app.ui.handlers.LayoutInspectorConnection;
import app.core.util.UiUtils;
import app.common.widget.menu.ActionMenu;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.AppContext;
import app.core2.AppUtils;
import app.core2.ViewUtils2;
import app.core2.Logger;
import app.core2.ViewUtils;
import app.settings.InputDialogBuilder;
import app.settings.OneTimeDialogBuilder;
import app.settings.RecyclerViewActivity;

import com.ixletia.appcloner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.inspector.ItemViewFactory;
import app.inspector.LayoutTreeAdapter;
import lib.tree.view.TreeItem;
import app.inspector.TreeNode;

import np.IntegrityChecker;

import org.apache.commons.lang3.StringUtils;

public class LayoutInspectorActivity extends RecyclerViewActivity {
    public static final String TAG = LayoutInspectorActivity.class.getSimpleName();

    public static final ColorDrawable highlightDrawable = new ColorDrawable(Color.YELLOW);

    /**
     * Holds root nodes only; deeper nodes hang off each root's children. populateTree clears and
     * refills it, and the adapter shows this same list.
     */
    public final List<TreeNode<ViewNode>> nodes = new ArrayList<>();
    /**
     * Holds the viewHash values of expanded nodes. populateTree leaves it intact, so buildNodes
     * can reopen the same views after a reload; collapse-all empties it.
     */
    public final Set<Integer> expandedHashes = new HashSet<>();
    public String packageName;
    public RemoteServiceConnector inspector;
    public RemoteService viewAgent;
    /**
     * Compared unchanged against fields lowercased with Locale.ENGLISH, so it must itself be
     * lowercase to match; a null or blank query matches nothing.
     */
    public String searchQuery;
    public boolean expanded;
    public LayoutTreeAdapter adapter;
    /**
     * viewWidth is the scroll container's last measured width and scrollX its last horizontal
     * offset; the listeners in onCreate resize the recycler to their sum.
     */
    public int viewWidth;
    public int scrollX;

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        packageName = getIntent().getStringExtra("package_name");

        RecyclerView mainView = getRecyclerView();

        // The frame's minimum width comes from ViewUtils2.dpToPx(this, 1000), so it can be wider
        // than the screen and give the scroll container room to scroll.
        FrameLayout frame = new FrameLayout(this);
        frame.setMinimumWidth(ViewUtils2.dpToPx(this, 1000.0F));

        // The frame takes the recycler's place in the layout, then the recycler goes inside it
        // with wrap_content width (-2) and match_parent height (-1).
        ViewUtils.replaceView(mainView, frame);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -1);
        frame.addView(mainView, params);

        Logger scrollView = new Logger(this);
        ViewTreeObserver obs = scrollView.getViewTreeObserver();
        // Only a change of width resizes the recycler. setLayoutParams requests a new layout,
        // which fires this listener again, and the equality check keeps that from repeating on
        // every pass.
        obs.addOnGlobalLayoutListener(() -> {
            int newWidth = scrollView.getWidth();
            if (newWidth != viewWidth) {
                viewWidth = newWidth;

                try {
                    View view = getRecyclerView();
                    // For example, a 1080 px container scrolled 300 px gives a 1380 px recycler,
                    // which covers the visible part plus what has been scrolled past.
                    int newWidth2 = viewWidth + scrollX;
                    ViewGroup.LayoutParams params2 = new FrameLayout.LayoutParams(newWidth2, -1);
                    view.setLayoutParams(params2);
                } catch (Exception e) {
                    // Ignore
                }
            }
        });

        // The lambda's scrollX parameter shadows the field, hence this.scrollX. Whenever the
        // offset changes, the recycler is resized to the same sum the layout listener uses.
        scrollView.setOnScrollChangeListener((Logger.ScrollListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollX != this.scrollX) {
                this.scrollX = scrollX;

                try {
                    View view = getRecyclerView();
                    int newWidth = viewWidth + this.scrollX;
                    ViewGroup.LayoutParams params2 = new FrameLayout.LayoutParams(newWidth, -1);
                    view.setLayoutParams(params2);
                } catch (Exception e) {
                    // Ignore
                }
            }
        });

        scrollView.setFlingEnabled(false);

        // The container fills its parent in both directions, replaces the frame, and takes the
        // frame as its child, which gives the nesting scroll container, frame, recycler.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        scrollView.setLayoutParams(lp);

        ViewUtils.replaceView(frame, scrollView);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, -1);
        scrollView.addView(frame, params2);

        // The connection is opened here, closed in onStop and reopened in onRestart.
        inspector = new LayoutInspectorConnection(this, this, packageName, 3);
        inspector.connect();

        AppContext.init();
        // Confirming opens a guide page with ACTION_VIEW; if starting it throws, for example when
        // no activity can take the intent, the exception is logged and an error toast is shown.
        new OneTimeDialogBuilder(this, "read_blog_post_layout_inspector") {
            @Override
            public void onConfirm() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("https://docs.example/guides/hierarchy-viewer/");
                    intent.setData(uri);

                    startActivity(intent);
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);

                    AppUtils.showToastError("Failed to open browser.", e);
                }
            }
        }.setTitle(R.string.layout_inspector)
                .setMessage(getString(R.string.message_x_info, getString(R.string.layout_inspector)))
                .show();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getToolbar().setTitle(R.string.layout_inspector);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        RecyclerView mainView = getRecyclerView();
        mainView.addItemDecoration(dividerItemDecoration);

        // Switches the recycler's existing params to wrap_content width (-2) and requests a
        // layout, until a listener in onCreate replaces them with an explicit width.
        ViewGroup.LayoutParams params = mainView.getLayoutParams();
        params.width = -2;
        mainView.requestLayout();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with onRestart, which runs only after onStop, so the connection from onCreate
        // covers the first start and each return reopens it.
        inspector.disconnect();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        inspector.connect();
    }

    /**
     * Re-runs the search match over every root via updateNodeState, which rewrites the expanded
     * flags and expandedHashes, then hands the same list back to the adapter to redraw.
     */
    public static void refreshNodes(LayoutInspectorActivity activity) {
        for (TreeNode<ViewNode> node : activity.nodes) {
            activity.updateNodeState(node);
        }

        activity.adapter.setNodes(activity.nodes);
    }

    /**
     * Runs on the ReloadTask thread. It rebuilds nodes from the raw item maps, uses expandedHashes
     * to decide which nodes open, and builds a new adapter; only setAdapter is posted to the UI
     * thread. A ClassCastException from a malformed map propagates out of this method and is
     * caught in ReloadTask.
     */
    public static void populateTree(LayoutInspectorActivity activity, List items) {
        activity.nodes.clear();
        activity.buildNodes(items, null);

        // NodeAdapter is an inner class, so it is created through this activity instance.
        ItemViewFactory factory = activity.new NodeAdapter();
        activity.adapter = new LayoutTreeAdapter(activity.nodes, Collections.singletonList(factory));
        activity.adapter.itemClickListener = new LayoutInspectorAdapterListener(activity);

        activity.runOnUiThread(() -> activity.getRecyclerView().setAdapter(activity.adapter));
    }

    /**
     * Menu entries depend on the node's nullable flags: a null visible, enabled or checked value
     * offers neither choice for that flag. Any exception while building or showing the menu is
     * logged, and no menu appears.
     */
    public final void showNodeMenu(View view, ViewNode node) {
        try {
            Context context = view.getContext();
            ActionMenu menu = new ActionMenu(context);
            // Highlight is offered for every node, whatever its flags.
            menu.addItem(R.drawable.ic_marker, R.string.action_show, () -> dispatchViewAction(node.viewHash, "HIGHLIGHT", null));

            // Each toggle below changes the local flag only when dispatchViewAction reports
            // success, so the tree keeps showing the last confirmed state.
            if (node.visible != null && !node.visible) {
                menu.addItem(R.drawable.ic_eye_outline, R.string.action_show_view, () -> {
                    boolean performed = dispatchViewAction(node.viewHash, "SHOW", null);
                    if (performed) {
                        node.visible = true;
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            if (node.visible != null && node.visible) {
                menu.addItem(R.drawable.ic_eye_off_outline, R.string.action_hide_view, () -> {
                    // Hiding needs the DonateMediumFeature purchase; without it a snackbar is
                    // shown and nothing is sent.
                    if (!PurchaseManager.getInstance(this).isPurchasedClass(DonateMediumFeature.class, false)) {
                        UiUtils.showSnackbar(this, R.string.message_hide_function_premium, false);
                        return;
                    }

                    boolean performed = dispatchViewAction(node.viewHash, "HIDE", null);
                    if (performed) {
                        node.visible = false;
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            if (node.enabled != null && !node.enabled) {
                menu.addItem(R.drawable.ic_check_circle_outline, R.string.action_enable, () -> {
                    boolean performed = dispatchViewAction(node.viewHash, "ENABLE", null);
                    if (performed) {
                        node.enabled = true;
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            if (node.enabled != null && node.enabled) {
                menu.addItem(R.drawable.ic_minus_circle_outline, R.string.action_disable, () -> {
                    boolean performed = dispatchViewAction(node.viewHash, "DISABLE", null);
                    if (performed) {
                        node.enabled = false;
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            if (node.checked != null && !node.checked) {
                menu.addItem(R.drawable.ic_check_box_outline, R.string.action_check, () -> {
                    boolean performed = dispatchViewAction(node.viewHash, "CHECK", null);
                    if (performed) {
                        node.checked = true;
                    }
                });
            }

            if (node.checked != null && node.checked) {
                menu.addItem(R.drawable.ic_checkbox_blank_outline, R.string.action_uncheck, () -> {
                    boolean performed = dispatchViewAction(node.viewHash, "UNCHECK", null);
                    if (performed) {
                        node.checked = false;
                    }
                });
            }

            // addSection(0) separates the state entries, the click and focus entries, and the copy
            // entries.
            menu.addSection(0);

            menu.addItem(R.drawable.ic_cursor_default_click_outline, R.string.action_perform_click, () -> dispatchViewAction(node.viewHash, "CLICK", null));

            menu.addItem(R.drawable.ic_image_filter_center_focus_weak, R.string.action_request_focus, () -> dispatchViewAction(node.viewHash, "FOCUS", null));

            menu.addSection(0);

            // className is never blank here, because ViewNode substitutes the unknown string for a
            // blank value.
            menu.addItem(R.drawable.ic_content_copy_black_24dp, R.string.action_copy_class_name, () -> {
                try {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("", node.className));
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                }
            });

            // The resource id and inner text copy entries are offered only for non-blank values.
            if (StringUtils.isNotBlank(node.resourceId)) {
                menu.addItem(R.drawable.ic_content_copy_black_24dp, R.string.action_copy_resource_id, () -> {
                    try {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("", node.resourceId));
                    } catch (Exception e) {
                        LogUtils.logWarning(TAG, e);
                    }
                });
            }

            if (StringUtils.isNotBlank(node.text)) {
                menu.addItem(R.drawable.ic_content_copy_black_24dp, R.string.action_copy_inner_text, () -> {
                    try {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("", node.text));
                    } catch (Exception e) {
                        LogUtils.logWarning(TAG, e);
                    }
                });
            }

            // Editing only needs non-null text, so a view whose text is empty can still be given
            // new text.
            if (node.text != null) {
                menu.addItem(R.drawable.ic_mode_edit_black_24dp, R.string.dialog_title_edit_inner_text, new Runnable() {
                    @Override
                    public void run() {
                        InputDialogBuilder builder = new InputDialogBuilder(LayoutInspectorActivity.this) {
                            @Override
                            public EditText createEditText() {
                                // The field is prefilled with the current text and accepts
                                // multiple lines, with suggestions turned off.
                                EditText editText = super.createEditText();
                                editText.setInputType(InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                        | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                                editText.setText(node.text);

                                return editText;
                            }
                        };
                        builder.setTitle(R.string.dialog_title_edit_inner_text)
                                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                                    // The entry is sent untrimmed as the SET_TEXT value, and the
                                    // local text is replaced only on success.
                                    String text = builder.getInputText().toString();
                                    boolean performed = dispatchViewAction(node.viewHash, "SET_TEXT", text);
                                    if (performed) {
                                        node.text = text;
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                    }
                });
            }

            menu.show(view);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }

    /**
     * Works depth-first, marking every node in the subtree expanded and recording each hash; a
     * null children list ends a branch.
     */
    public final void expandNodes(List<TreeNode<ViewNode>> children) {
        if (children == null) {
            return;
        }

        for (TreeNode<ViewNode> node : children) {
            node.expanded = true;
            expandedHashes.add(node.value.viewHash);

            List<TreeNode<ViewNode>> subChildren = node.children;
            expandNodes(subChildren);
        }
    }

    /**
     * Walks the maps depth-first, wrapping each in a ViewNode and a TreeNode. Roots always start
     * expanded, and deeper nodes start expanded only if their hash is in expandedHashes; for
     * example, {hash 7, children [{hash 9}]} gives an open root 7 whose child 9 is open only when
     * 9 was recorded. Roots go into nodes, and other nodes go into a children list that is created
     * when first needed, with parent set.
     */
    public final void buildNodes(List<Map<String, Object>> children, TreeNode<ViewNode> parent) {
        for (Map<String, Object> item : children) {
            ViewNode node = new ViewNode(item);
            TreeNode<ViewNode> container = new TreeNode<>(node);
            if (parent == null || expandedHashes.contains(node.viewHash)) {
                container.expanded = true;
            }

            if (parent != null) {
                if (parent.children == null) {
                    parent.children = new ArrayList<>();
                }

                parent.children.add(container);
                container.parent = parent;
            } else {
                nodes.add(container);
            }

            // A present "children" value recurses one level down; a missing key leaves the node a
            // leaf.
            List subChildren = (List) item.get("children");
            if (subChildren != null) {
                buildNodes(subChildren, container);
            }
        }
    }

    /**
     * Logs the request, then calls viewAgent.checkPermission with the hash, the action name and
     * the optional value. A true result shows a success snackbar and returns true. A false result
     * or any exception, including one from a null viewAgent, shows the failure snackbar and
     * returns false.
     */
    public final boolean dispatchViewAction(int hash, String action, String val) {
        LogUtils.logInfo(TAG, "performViewAction; hash: " + hash + ", action: " + action + ", value: " + val);

        try {
            if (viewAgent.checkPermission(hash, action, val)) {
                UiUtils.showSnackbar(this, R.string.message_action_performed, false);
                return true;
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }

        UiUtils.showSnackbar(this, R.string.message_failed_to_perform_action, true);

        return false;
    }

    public boolean handleMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_reload: {
                reload();
                return true;
            }

            // Each root is collapsed and then marked expanded again, so the roots stay open.
            // Clearing expandedHashes means a later reload opens only the roots.
            case R.id.action_collapse_all: {
                for (TreeNode<ViewNode> node : nodes) {
                    node.collapse();
                    node.expanded = true;
                }

                adapter.setNodes(nodes);

                expandedHashes.clear();
                return true;
            }

            // Opens the whole tree and records every hash, so a reload keeps it open.
            case R.id.action_expand_all: {
                expandNodes(nodes);
                adapter.setNodes(nodes);
                return true;
            }

            case R.id.action_remove_highlight: {
                // Sent with -1 as the hash and no value; the result only decides which snackbar
                // appears.
                dispatchViewAction(-1, "UN_HIGHLIGHT", null);
                return true;
            }

            default: {
                return false;
            }
        }
    }

    /**
     * Works post-order: a node stays open if it or any descendant matches searchQuery, and the
     * hash set is updated to match. Every child is visited before its result is checked, so no
     * subtree is skipped once a match is found. For example, in A→B→C with only C matching, C, B
     * and A are all open; with a blank query every node, roots included, is closed.
     */
    public final boolean updateNodeState(TreeNode<ViewNode> container) {
        ViewNode node = container.value;

        boolean parentExpanded = node.matchesSearch();

        if (container.children != null)
        for (TreeNode<ViewNode> subNode : container.children) {
            boolean result = updateNodeState(subNode);
            if (result) {
                parentExpanded = true;
            }
        }

        if (parentExpanded) {
            container.expanded = true;
            expandedHashes.add(node.viewHash);
        } else {
            container.expanded = false;
            expandedHashes.remove(node.viewHash);
        }

        return parentExpanded;
    }

    /**
     * Starts a separate ReloadTask thread, so the remote fetch and the tree build stay off the UI
     * thread.
     */
    public final void reload() {
        LogUtils.logInfo(TAG, "onReload; ");

        new ReloadTask(this).start();
    }

    /**
     * An inner class, so it can read searchQuery and call getString.
     */
    public class ViewNode implements TreeItem {
        public final Integer viewHash;
        public final boolean hasChildren;
        public String className;
        public final String resourceId;
        public String text;
        public Boolean visible;
        public Boolean enabled;
        public Boolean checked;

        public ViewNode(Map<String, Object> itemMap) {
            // A missing "hash" gives null; a value of another type throws ClassCastException,
            // which ReloadTask catches.
            viewHash = (Integer) itemMap.get("hash");
            // True whenever the key is present, even for an empty list.
            hasChildren = itemMap.containsKey("children");

            className = (String) itemMap.get("class");
            // A missing or blank class name falls back to the localized unknown string.
            if (StringUtils.isBlank(className)) {
                className = getString(R.string.unknown);
            }

            text = (String) itemMap.get("text");
            resourceId = (String) itemMap.get("id");
            visible = (Boolean) itemMap.get("visible");
            enabled = (Boolean) itemMap.get("enabled");
            checked = (Boolean) itemMap.get("checked");
        }

        @Override
        public int getLayoutResId() {
            return R.layout.item_layout_inspector_node;
        }

        /**
         * True when the class name, resource id or text contains the query after lowercasing;
         * false for a blank query.
         */
        public boolean matchesSearch() {
            boolean valid = false;
            if (StringUtils.isNotBlank(searchQuery)) {
                if (className != null && className.toLowerCase(Locale.ENGLISH).contains(searchQuery)) {
                    valid = true;
                }

                if (resourceId != null && resourceId.toLowerCase(Locale.ENGLISH).contains(searchQuery)) {
                    valid = true;
                }

                if (text != null && text.toLowerCase(Locale.ENGLISH).contains(searchQuery)) {
                    valid = true;
                }
            }

            return valid;
        }

    }

    /**
     * Supplies the node row layout and a NodeViewHolder for each row, and routes a row's action
     * request to showNodeMenu with the arguments swapped into its order.
     */
    public class NodeAdapter extends ItemViewFactory {
        @Override
        public int getLayoutResId() {
            return R.layout.item_layout_inspector_node;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View itemView) {
            return new NodeViewHolder(itemView);
        }

        public class NodeViewHolder extends ItemHolder {
            public final ImageView icon;
            public final TextView classLabel;
            public final TextView idLabel;
            public final TextView textLabel;
            public final View childrenIndicator;
            public final View selectionBackground;
            public final ImageView checkedIcon;

            /**
             * Looks up each row view once, when the holder is created.
             */
            public NodeViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                classLabel = itemView.findViewById(R.id.text1);
                idLabel = itemView.findViewById(R.id.text2);
                textLabel = itemView.findViewById(R.id.text3);
                childrenIndicator = itemView.findViewById(R.id.children_indicator);
                selectionBackground = itemView.findViewById(R.id.selection_background);
                checkedIcon = itemView.findViewById(R.id.checked_icon);
            }
        }

        public void showActionsFor(ViewNode node, View actionsCaller) {
            showNodeMenu(actionsCaller, node);
        }
    }

}
