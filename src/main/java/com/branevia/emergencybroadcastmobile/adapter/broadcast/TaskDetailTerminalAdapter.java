/*
 * Shows the terminals of a task detail and offers an edit mode for picking some of them.
 * onBindViewHolder draws each TaskDetailTerminalBean from the base adapter's data list and, in
 * edit mode, shows a checkbox bound to the bean's selection flag. Taps go to the
 * TaskDetailTerminalItemClick listener. setCheckAllOrReverse sets every bean's flag, and
 * delTaskDetailTerminalListToAdapter splits the list by those flags into fields that the getters
 * return. The split must therefore run before any getter is read.
 */
package com.branevia.emergencybroadcastmobile.adapter.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.bean.TaskDetailTerminalBean;
import com.branevia.emergencybroadcastmobile.interfaces.IAdapterClickListener;
import com.branevia.emergencybroadcastmobile.utils.UiUtil;
import com.branevia.emergencybroadcastmobile.widget.IconView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TaskDetailTerminalAdapter extends BaseRecyclerViewAdapter<TaskDetailTerminalBean, TaskDetailTerminalAdapter.MyTaskDetailTerminalViewHolder> {

    /**
     * Read both at bind time and inside each click handler. A change therefore applies to clicks
     * at once, but to checkbox visibility only after the rows are rebound.
     */
    private boolean mEdit = false;
    private IAdapterClickListener listener;
    private TaskDetailTerminalItemClick terminalItemClick;
    private Context context;
    private StringBuilder delEndPointBuilder, delGroupBuilder;
    private StringBuffer residueGroupBuilder, residueEndPointBuilder;
    private List<TaskDetailTerminalBean> residueTaskDetailTerminal;

    public TaskDetailTerminalAdapter(@NotNull Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    public void setITaskDetailTerminalItemClick(TaskDetailTerminalItemClick terminalItemClick) {
        this.terminalItemClick = terminalItemClick;
    }

    public void setIAdapterClickListener(IAdapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * No refresh happens here: the caller must notify the adapter before the checkboxes appear or
     * hide.
     */
    public void setEdit(boolean edit) {
        mEdit = edit;
    }

    @NonNull
    @Override
    public TaskDetailTerminalAdapter.MyTaskDetailTerminalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getMContext()).inflate(R.layout.item_terminal, parent, false);
        return new TaskDetailTerminalAdapter.MyTaskDetailTerminalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NotNull TaskDetailTerminalAdapter.MyTaskDetailTerminalViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        TaskDetailTerminalBean taskDetailTerminalData = getDataList().get(position);

        holder.rl_terminal.setVisibility(View.VISIBLE);

        UiUtil.setTerminalIconView(context, holder.iv_terminal, taskDetailTerminalData.getTerminalState());

        UiUtil.setCurEndpointTypeName(taskDetailTerminalData.getTerminalType(), holder.tv_terminal_type);

        holder.tv_terminal_name.setText(taskDetailTerminalData.getName());
        CheckBox cb_terminal_child = holder.cb_terminal_child;
        RelativeLayout rl_terminal = holder.rl_terminal;
        if (mEdit) {
            cb_terminal_child.setVisibility(View.VISIBLE);
            // The checkbox state comes from the bean, so a recycled row shows its new item's
            // selection rather than the previous one.
            cb_terminal_child.setChecked(taskDetailTerminalData.getIsSelect());
        } else {
            cb_terminal_child.setVisibility(View.GONE);
        }
        // In edit mode a tap flips only the checkbox and leaves the bean's flag as it is. The
        // listener gets the position and the checkbox to act on. It must be set before the first
        // tap, and the position is the one captured at bind time.
        rl_terminal.setOnClickListener(v -> {
            if (mEdit) {
                cb_terminal_child.setChecked(!cb_terminal_child.isChecked());
            }
            terminalItemClick.onTaskDetailTerminalItemClick(mEdit,position,cb_terminal_child);

        });
    }

    public void setCheckAllOrReverse(boolean isCheckAll) {
        List<TaskDetailTerminalBean> taskDetailTerminalList = getDataList();
        // An empty list changes nothing and skips the refresh. Otherwise every flag becomes
        // isCheckAll and every row is rebound, for both checking all and clearing all.
        if (taskDetailTerminalList.size() > 0) {
            for (int i = 0; i < taskDetailTerminalList.size(); i++) {
                TaskDetailTerminalBean taskDetailTerminalBean = taskDetailTerminalList.get(i);
                taskDetailTerminalBean.setSelect(isCheckAll);
            }
            notifyDataSetChanged();
        }
    }

    public void delTaskDetailTerminalListToAdapter() {
        List<TaskDetailTerminalBean> taskDetailTerminalList = getDataList();
        // Each call starts from fresh builders and a null residue list, so results never mix with
        // those of an earlier call.
        delGroupBuilder = new StringBuilder();
        delEndPointBuilder = new StringBuilder();
        residueGroupBuilder = new StringBuffer();
        residueEndPointBuilder = new StringBuffer();
        residueTaskDetailTerminal = null;

        // On an empty data list the residue list stays null. When every item is selected, it is an
        // empty list and both ID strings are empty.
        if (taskDetailTerminalList.size() > 0) {
            residueTaskDetailTerminal = new ArrayList<>();
            for (int i = 0; i < taskDetailTerminalList.size(); i++) {
                TaskDetailTerminalBean taskDetailTerminalBean = taskDetailTerminalList.get(i);
                if (!taskDetailTerminalBean.getIsSelect()) {
                    residueTaskDetailTerminal.add(taskDetailTerminalBean);
                    // Unselected beans are split by isGroupType: groups add their group ID and all
                    // others add their endpoint ID, each followed by a comma. For example,
                    // unselected group 7 and endpoints 3 and 5 give "7," and "3,5,", with the
                    // trailing comma kept.
                    if (taskDetailTerminalBean.isGroupType()) {
                        residueGroupBuilder.append(taskDetailTerminalBean.getEndPointGroupID()).append(",");
                    } else {
                        residueEndPointBuilder.append(taskDetailTerminalBean.getEndPointID()).append(",");
                    }
                }
            }
        }
    }

    /**
     * Null until delTaskDetailTerminalListToAdapter has run, and still null after it runs on an
     * empty list.
     */
    public List<TaskDetailTerminalBean> getResidueTaskDetailTerminal() {
        return residueTaskDetailTerminal;
    }

    public StringBuilder getDelGroupBuilder() {
        return delGroupBuilder;
    }

    public StringBuilder getDelEndPointBuilder() {
        return delEndPointBuilder;
    }

    public StringBuffer getResidueGroupBuilder() {
        return residueGroupBuilder;
    }

    public StringBuffer getResidueEndPointBuilder() {
        return residueEndPointBuilder;
    }

    class MyTaskDetailTerminalViewHolder extends RecyclerView.ViewHolder {

        private IconView iv_terminal;
        private TextView tv_terminal_name;
        private TextView tv_terminal_type;
        private CheckBox cb_terminal_child;
        private RelativeLayout rl_terminal;

        private MyTaskDetailTerminalViewHolder(View itemView) {
            super(itemView);
            iv_terminal = itemView.findViewById(R.id.iv_terminal_status);
            tv_terminal_name = itemView.findViewById(R.id.tv_broadcast_terminal_name);
            tv_terminal_type = itemView.findViewById(R.id.tv_broadcast_terminal_type);
            cb_terminal_child = itemView.findViewById(R.id.cb_terminal);
            tv_terminal_type = itemView.findViewById(R.id.tv_broadcast_terminal_type);
            rl_terminal = itemView.findViewById(R.id.rl_terminal);
        }
    }


    public interface TaskDetailTerminalItemClick{
        void onTaskDetailTerminalItemClick(boolean mEdit, int position,CheckBox cb_terminal_child);
    }
}
