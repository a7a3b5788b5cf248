package com.branevia.emergencybroadcastmobile.widget.grouptreeview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base adapter of the area tree. It keeps every node in mAllNodes (each parent before its
 * children) and shows only the nodes whose ancestors are all expanded. Clicking a row expands or
 * collapses its node.
 */
public abstract class TreeViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    /**
     * All nodes in tree order: each root followed by its subtree.
     */
    protected List<AreaBean> mAllNodes = new ArrayList<>();
    /**
     * The rows shown.
     */
    private List<AreaBean> mNodes = new ArrayList<>();
    /**
     * Nodes with a level below this start expanded; 0 shows the roots only.
     */
    private int defaultExpandLevel;
    private int expandIcon;
    private int collapseIcon;
    private OnTreeGroupClickListener onTreeGroupClickListener;

    public TreeViewRecyclerAdapter(RecyclerView mTree, Context context, List<AreaBean> datas,
                                   int defaultExpandLevel) {
        this(mTree, context, datas, defaultExpandLevel, R.drawable.ic_arrow_drop_down_24,
                R.drawable.ic_arrow_right_24);
    }

    public TreeViewRecyclerAdapter(RecyclerView mTree, Context context, List<AreaBean> datas,
                                   int defaultExpandLevel, int expandIcon, int collapseIcon) {
        this.mContext = context;
        this.defaultExpandLevel = defaultExpandLevel;
        this.expandIcon = expandIcon;
        this.collapseIcon = collapseIcon;
        // A copy, so later changes to the caller's list do not reach the tree.
        mAllNodes.addAll(datas);
        buildTree();
    }

    /**
     * Adds nodes to the tree and links them with the nodes already there.
     */
    public void addData(List<AreaBean> datas) {
        mAllNodes.addAll(datas);
        buildTree();
        notifyDataSetChanged();
    }

    public void clearData() {
        mAllNodes.clear();
        mNodes.clear();
        notifyDataSetChanged();
    }

    /**
     * Checks or unchecks a node with its whole subtree. Each ancestor is then checked only when
     * all its children are.
     */
    protected void setChecked(AreaBean node, boolean checked) {
        setSubtreeChecked(node, checked);
        AreaBean parent = node.getParent();
        while (parent != null) {
            boolean allChecked = true;
            for (AreaBean child : parent.getChildren()) {
                if (!child.isChecked()) {
                    allChecked = false;
                    break;
                }
            }
            parent.setChecked(allChecked);
            parent = parent.getParent();
        }
        notifyDataSetChanged();
    }

    private void setSubtreeChecked(AreaBean node, boolean checked) {
        node.setChecked(checked);
        for (AreaBean child : node.getChildren()) {
            setSubtreeChecked(child, checked);
        }
    }

    public void setOnTreeGroupClickListener(OnTreeGroupClickListener onTreeGroupClickListener) {
        this.onTreeGroupClickListener = onTreeGroupClickListener;
    }

    /**
     * Links the nodes by pid == areaID (a pid matching no node makes a root), puts them in tree
     * order, sets levels, icons and the default expand state, and works out the visible rows.
     */
    private void buildTree() {
        Map<Long, AreaBean> nodeById = new HashMap<>();
        for (AreaBean node : mAllNodes) {
            node.setParent(null);
            node.getChildren().clear();
            nodeById.put(node.getAreaID(), node);
        }
        List<AreaBean> roots = new ArrayList<>();
        for (AreaBean node : mAllNodes) {
            AreaBean parent = nodeById.get((long) node.getPid());
            if (parent == null) {
                roots.add(node);
            } else {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        mAllNodes.clear();
        for (AreaBean root : roots) {
            addSubtree(root, 0);
        }
        refreshVisibleNodes();
    }

    private void addSubtree(AreaBean node, int level) {
        node.setLevel(level);
        if (level < defaultExpandLevel) {
            node.setExpand(true);
        }
        mAllNodes.add(node);
        for (AreaBean child : node.getChildren()) {
            addSubtree(child, level + 1);
        }
    }

    private void refreshVisibleNodes() {
        mNodes.clear();
        for (AreaBean node : mAllNodes) {
            if (node.isLeaf()) {
                node.setIcon(-1);
            } else {
                node.setIcon(node.isExpand() ? expandIcon : collapseIcon);
            }
            boolean visible = true;
            for (AreaBean parent = node.getParent(); parent != null; parent = parent.getParent()) {
                if (!parent.isExpand()) {
                    visible = false;
                    break;
                }
            }
            if (visible) {
                mNodes.add(node);
            }
        }
    }

    private void expandOrCollapse(AreaBean node) {
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            refreshVisibleNodes();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AreaBean node = mNodes.get(position);
        holder.itemView.setOnClickListener(v -> {
            expandOrCollapse(node);
            if (onTreeGroupClickListener != null) {
                onTreeGroupClickListener.onClick(node, position);
            }
        });
        onBindViewHolder(node, holder, position);
    }

    public abstract void onBindViewHolder(AreaBean node, RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mNodes.size();
    }
}
