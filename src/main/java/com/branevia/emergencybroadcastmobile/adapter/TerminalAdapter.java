/*
 * Lists terminals with a name, a status icon and a type label, and opens TerminalDetailActivity
 * for the tapped terminal. The list passed to the constructor or to setTerminalList is held by
 * reference and read on every bind. Replacing it through setTerminalList redraws all rows. The
 * icon and type text come from UiUtil helpers, given the terminal's status and endpoint type.
 */
package com.branevia.emergencybroadcastmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.TerminalDetailActivity;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.utils.UiUtil;
import com.branevia.emergencybroadcastmobile.widget.IconView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TerminalAdapter extends RecyclerView.Adapter<TerminalAdapter.ViewHolder> {
    private List<TerminalBean> terminalList;
    private Context mContext;
    public TerminalAdapter(@NotNull Context mContext, List<TerminalBean> terminalList) {
        this.mContext = mContext;
        this.terminalList = terminalList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terminal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TerminalBean terminalBean = terminalList.get(position);
        holder.tvTerminalName.setText(terminalBean.getEndpointName());
        UiUtil.setTerminalIconView(mContext, holder.icTerminalStatus, terminalBean.getStatus());
        UiUtil.setCurEndpointTypeName(terminalBean.getEndpointType(), holder.tvTerminalType);
        // The bean itself travels as the "terminalBean" extra, so TerminalBean must be a type an
        // Intent can carry. The activity is started from mContext, the context given to the
        // constructor.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, TerminalDetailActivity.class);
            intent.putExtra("terminalBean", terminalBean);
            mContext.startActivity(intent);
        });
    }

    public void setTerminalList(List<TerminalBean> terminalList) {
        this.terminalList = terminalList;
        // notifyDataSetChanged rebinds every row, because no per-item change is worked out.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here: a null from the constructor or from setTerminalList
        // throws on the first size query.
        return terminalList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private IconView icTerminalStatus;
        private TextView tvTerminalName, tvTerminalType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icTerminalStatus = itemView.findViewById(R.id.iv_terminal_status);
            tvTerminalName = itemView.findViewById(R.id.tv_broadcast_terminal_name);
            tvTerminalType = itemView.findViewById(R.id.tv_broadcast_terminal_type);
        }
    }
}
