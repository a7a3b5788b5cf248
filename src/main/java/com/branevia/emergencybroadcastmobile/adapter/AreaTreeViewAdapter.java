/*
 * Recycler adapter for the area tree, with one checkbox per area. It builds on
 * TreeViewRecyclerAdapter, which supplies mAllNodes and setChecked. Each row shows a checkbox, an
 * icon indented by tree level, the area name and, when enabled, a terminal count. addData
 * recomputes those counts from the local endpoint table. Checkbox clicks and select-all are
 * reported through onAreaClickChangeListener, and getCheckedItem turns the checked nodes into
 * string ids.
 */
package com.branevia.emergencybroadcastmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.utils.ViewUtils;
import com.branevia.emergencybroadcastmobile.widget.grouptreeview.AreaBean;
import com.branevia.emergencybroadcastmobile.widget.grouptreeview.TreeViewRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Description 区域树形图适配器
 */
public class AreaTreeViewAdapter extends TreeViewRecyclerAdapter {

    /**
     * Only the seven-argument constructor can set this; otherwise counts stay hidden.
     */
    private boolean isShowNum;
    private onAreaClickChangeListener onAreaClickChangeListener;
    /**
     * Horizontal step of 15dp per tree level, used to indent row icons.
     */
    private int padding = ViewUtils.dp2px(mContext, 15);

    public AreaTreeViewAdapter(RecyclerView mTree, Context context, List<AreaBean> datas, int
            defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    public AreaTreeViewAdapter(RecyclerView mTree, Context context, List<AreaBean> datas, int
            defaultExpandLevel, int expandIcon, int
            spreadIcon) {
        super(mTree, context, datas, defaultExpandLevel, expandIcon, spreadIcon);
    }

    public AreaTreeViewAdapter(RecyclerView mTree, Context context, List<AreaBean> datas, int
            defaultExpandLevel, int expandIcon, int
            spreadIcon, boolean isShowNum) {
        super(mTree, context, datas, defaultExpandLevel, expandIcon, spreadIcon);
        this.isShowNum = isShowNum;
    }

    /**
     * Sets every node's flag directly, without going through setChecked. It hands the whole node
     * list to the listener, then redraws all rows.
     */
    public void setIsCheckAll(boolean isCheckAll) {
        for (AreaBean node : mAllNodes) {
            node.setChecked(isCheckAll);
        }
        if (onAreaClickChangeListener != null) {
            onAreaClickChangeListener.onAreaAllClick(mAllNodes, isCheckAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Ids come back as strings, in mAllNodes order, including parents whose own flag is checked.
     */
    public ArrayList<String> getCheckedItem() {
        ArrayList<String> checkedIds = new ArrayList<>();
        for (AreaBean node : mAllNodes) {
            if (node.isChecked()) {
                checkedIds.add(String.valueOf(node.getAreaID()));
            }
        }
        return checkedIds;
    }

    /**
     * 设置指定id区域的选中状态
     *
     * @param groupId 组id
     * @param checked 是否选中
     */
    public void checkNode(long groupId, boolean checked) {
        // Does not stop at the first match, so every node with that id is updated.
        for (AreaBean mAllNode : mAllNodes) {
            if (mAllNode.getAreaID() == groupId) {
                setChecked(mAllNode, checked);
            }
        }
    }

    @Override
    public void addData(List<AreaBean> datas) {
        // The superclass runs first so mAllNodes includes the new nodes before counts are
        // computed.
        super.addData(datas);
        setAreaTerminalNumber();
    }

    private void setAreaTerminalNumber() {
        // Walks from the end so that, with children listed after their parent, child totals exist
        // before the parent adds them. For example, leaves with 3 and 2 endpoints under a parent
        // with 1 of its own give the parent 6. Each node costs one database query.
        for (int i = mAllNodes.size() - 1; i >= 0; i--) {
            AreaBean node = mAllNodes.get(i);
            if (node.isLeaf()) {
                node.setTerminalNumber(EndpointArrayGreenDaoUtil.getInstance().queryEndpointByGroupID(node.getAreaID()).size());
            } else {
                int num = 0;
                for (AreaBean areaBean : node.getChildren()) {
                    num += areaBean.getTerminalNumber();
                }
                num += EndpointArrayGreenDaoUtil.getInstance().queryEndpointByGroupID(node.getAreaID()).size();
                node.setTerminalNumber(num);
            }
        }
    }

    @Override
    public void onBindViewHolder(AreaBean data, RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The listener is reattached on each bind and reads the checkbox after the click has
        // toggled it. It then reports the whole node list.
        viewHolder.cbArea.setOnClickListener(v -> {
            setChecked(data, viewHolder.cbArea.isChecked());
            if (onAreaClickChangeListener != null) {
                onAreaClickChangeListener.onAreaItemClick(mAllNodes);
            }
        });
        viewHolder.cbArea.setChecked(data.isChecked());
        // An icon value of -1 means no icon. INVISIBLE keeps the view's space, so names stay
        // aligned.
        if (data.getIcon() == -1) {
            viewHolder.ivIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
            viewHolder.ivIcon.setImageResource(data.getIcon());
        }
        viewHolder.tvAreaName.setText(data.getAreaName());
        if (isShowNum) {
            viewHolder.tvAreaNumber.setVisibility(View.VISIBLE);
            viewHolder.tvAreaNumber.setText(String.valueOf(data.getTerminalNumber()));
        } else {
            // GONE removes the count view's space entirely.
            viewHolder.tvAreaNumber.setVisibility(View.GONE);
        }
        //动态改变图标位置
        viewHolder.ivIcon.setPadding(data.getLevel() * padding, 0, 0, 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent,
                false);
        return new ViewHolder(layout);
    }

    public void setOnAreaClickChangeListener(AreaTreeViewAdapter.onAreaClickChangeListener
                                                     onAreaClickChangeListener) {
        this.onAreaClickChangeListener = onAreaClickChangeListener;
    }

    public interface onAreaClickChangeListener {
        /**
         * 全选或全不选时回调
         *
         * @param areaBeans  areaBeans
         * @param isChecked isChecked
         */
        void onAreaAllClick(List<AreaBean> areaBeans, boolean isChecked);

        /**
         * 单个区域点击时回调
         *
         * @param areaBeans areaBeans
         */
        void onAreaItemClick(List<AreaBean> areaBeans);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbArea;
        ImageView ivIcon;
        TextView tvAreaName;
        TextView tvAreaNumber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cbArea = itemView.findViewById(R.id.cb_area);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvAreaName = itemView.findViewById(R.id.tv_area_name);
            tvAreaNumber = itemView.findViewById(R.id.tv_area_number);
        }
    }
}
