/*
 * Recycler list of terminals with checkboxes, in one of two modes fixed at construction. In
 * broadcast mode, selection lives in each bean's isSelected, and terminals with status 0 cannot be
 * selected. Otherwise selection lives in isMusicSelected and any terminal can be toggled. Changes
 * are written straight into the TerminalBean objects and reported to
 * onTerminalClickChangeListener. That listener is called without a null check, so it must be set
 * before any click or select-all.
 */
package com.branevia.emergencybroadcastmobile.adapter;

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
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;
import com.branevia.emergencybroadcastmobile.utils.UiUtil;
import com.branevia.emergencybroadcastmobile.widget.IconView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SelectTerminalAdapter extends RecyclerView.Adapter<SelectTerminalAdapter.ViewHolder> {

    private Context mContext;
    private List<TerminalBean> terminalList;
    private onTerminalClickChangeListener onTerminalClickChangeListener;
    /**
     * True selects broadcast mode, with the isSelected flag and the offline block; false selects
     * the isMusicSelected flag.
     */
    private boolean isFormBroadcast;

    public SelectTerminalAdapter(@NotNull Context context, List<TerminalBean> terminalList, boolean isFormBroadcast) {
        this.mContext = context;
        this.terminalList = terminalList;
        this.isFormBroadcast = isFormBroadcast;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terminal, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TerminalBean terminalBean = terminalList.get(position);
        holder.tvTerminalName.setText(terminalBean.getEndpointName());
        // Status icon and type label are set through UiUtil from the bean's status and endpoint
        // type.
        UiUtil.setTerminalIconView(mContext, holder.icTerminalStatus, terminalBean.getStatus());
        UiUtil.setCurEndpointTypeName(terminalBean.getEndpointType(), holder.tvTerminalType);
        // A click flips the bean's flag and the checkbox together instead of rebinding the row,
        // then reports the new state.
        holder.rlTerminal.setOnClickListener(v -> {
            if (isFormBroadcast) {
                // Status 0 terminals only show a toast, and their flag and checkbox stay
                // unchanged.
                if (terminalBean.getStatus() == 0) {
                    ToastUtil.show(R.string.terminal_off_online_hint);
                } else {
                    boolean isSelected = terminalBean.getIsSelected();
                    terminalBean.setIsSelected(!isSelected);
                    holder.cbTerminal.setChecked(!isSelected);
                    onTerminalClickChangeListener.onTerminalClick(terminalBean, !isSelected);
                }
            } else {
                boolean isMusicSelected = terminalBean.getIsMusicSelected();
                terminalBean.setIsMusicSelected(!isMusicSelected);
                holder.cbTerminal.setChecked(!isMusicSelected);
                onTerminalClickChangeListener.onTerminalClick(terminalBean, !isMusicSelected);
            }
        });
        // Binding shows the flag that belongs to the current mode.
        if (isFormBroadcast) {
            holder.cbTerminal.setChecked(terminalBean.getIsSelected());
        } else {
            holder.cbTerminal.setChecked(terminalBean.getIsMusicSelected());
        }
    }

    public void setTerminalList(List<TerminalBean> terminalList) {
        this.terminalList = terminalList;
        notifyDataSetChanged();
    }


    /**
     * In broadcast mode, status 0 terminals are always cleared, even when checking all. For
     * example, statuses 1, 0, 2 with isCheckAll true give true, false, true. In the other mode
     * every terminal is set.
     */
    public void setIsCheckAll(boolean isCheckAll) {
        if (isFormBroadcast) {
            for (TerminalBean terminalBean : terminalList) {
                if (terminalBean.getStatus() == 0) {
                    terminalBean.setIsSelected(false);
                } else {
                    terminalBean.setIsSelected(isCheckAll);
                }
            }
        } else {
            for (TerminalBean terminalBean : terminalList) {
                terminalBean.setIsMusicSelected(isCheckAll);
            }
        }
        onTerminalClickChangeListener.onAllTerminalClick(isCheckAll);
        notifyDataSetChanged();
    }

    public void setOnTerminalClickChangeListener(SelectTerminalAdapter.onTerminalClickChangeListener
                                                         onTerminalClickChangeListener) {
        this.onTerminalClickChangeListener = onTerminalClickChangeListener;
    }

    @Override
    public int getItemCount() {
        return terminalList.size();
    }

    public List<TerminalBean> getList() {
        return terminalList;
    }

    /**
     * Counts only the broadcast flag isSelected, whichever mode the adapter is in.
     */
    public int getCheckedItemCount() {
        int num = 0;
        for (TerminalBean terminal : terminalList) {
            if (terminal.getIsSelected()) {
                num++;
            }
        }
        return num;
    }

    public interface onTerminalClickChangeListener {
        /**
         * 单个终端点击时回调
         *
         * @param bean      终端
         * @param isChecked isChecked
         */
        void onTerminalClick(TerminalBean bean, boolean isChecked);

        /**
         * 全选或全不选时回调
         *
         * @param isChecked isChecked
         */
        void onAllTerminalClick(boolean isChecked);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbTerminal;
        private RelativeLayout rlTerminal;
        private IconView icTerminalStatus;
        private TextView tvTerminalName;
        private TextView tvTerminalType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlTerminal = itemView.findViewById(R.id.rl_terminal);
            icTerminalStatus = itemView.findViewById(R.id.iv_terminal_status);
            tvTerminalName = itemView.findViewById(R.id.tv_broadcast_terminal_name);
            tvTerminalType = itemView.findViewById(R.id.tv_broadcast_terminal_type);
            cbTerminal = itemView.findViewById(R.id.cb_terminal);
            // The item layout's checkbox is made visible for every row of this adapter.
            cbTerminal.setVisibility(View.VISIBLE);
        }
    }
}
