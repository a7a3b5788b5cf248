/*
 * Shows remote tasks as cover tiles with names. When a task's delete status is on, a tappable
 * check overlay allows multi-selection. Selection lives in each RemoteTaskInfoBean: an overlay
 * click flips the bean's flag, recounts selected beans over the whole data list and reports the
 * count and an all-selected flag to IOnItemCheckClick. setIsCheckAll sets every flag and reports
 * the same pair. Tapping a cover opens TempTaskDetailActivity with the bean serialized to JSON.
 */
package com.branevia.emergencybroadcastmobile.adapter.broadcast;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.musicroom.TempTaskDetailActivity;
import com.branevia.emergencybroadcastmobile.bean.RemoteTaskInfoBean;

import org.jetbrains.annotations.NotNull;

public class TempTaskAdapter extends BaseRecyclerViewAdapter<RemoteTaskInfoBean, TempTaskAdapter.myMusicRoomViewHolder> {

    /**
     * Twelve cover drawables, picked by a task's cover index minus one.
     */
    private int[] coverIds = new int[]{R.mipmap.img1, R.mipmap.img2, R.mipmap.img3, R.mipmap.img4, R.mipmap.img5, R.mipmap.img6,
            R.mipmap.img7, R.mipmap.img8, R.mipmap.img9, R.mipmap.img10, R.mipmap.img11, R.mipmap.img12};
    private IOnItemCheckClick onItemCheckClick;
    private Context context;

    public TempTaskAdapter(@NotNull Context mContext) {
        super(mContext);
        context = mContext;
    }

    public void setOnItemCheckClick(IOnItemCheckClick itemCheckClick) {
        onItemCheckClick = itemCheckClick;
    }

    @NonNull
    @Override
    public myMusicRoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getMContext()).inflate(R.layout.item_temp_task, parent, false);
        return new myMusicRoomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NotNull myMusicRoomViewHolder holder, int position) {
        RemoteTaskInfoBean remoteTaskInfo = getDataList().get(position);
        // Visibility is set in both branches so a recycled holder never keeps the overlay state of
        // its previous item.
        if (remoteTaskInfo.isDeleteStatus()) {
            holder.rlEditStatus.setVisibility(View.VISIBLE);
        } else {
            holder.rlEditStatus.setVisibility(View.GONE);
        }
        holder.cbTempTask.setChecked(remoteTaskInfo.isSelect());
        holder.tvTempTaskName.setText(remoteTaskInfo.getTaskName());
        // An index from 1 to 12 picks coverIds[index - 1], so 3 gives img3. An index of 0 or above
        // 12 shows the layout's default cover, img1, so a recycled holder drops the previous
        // item's cover.
        if (remoteTaskInfo.getCoverIndex() != 0 && remoteTaskInfo.getCoverIndex() <= 12) {
            holder.rivTempTaskCover.setImageResource(coverIds[remoteTaskInfo.getCoverIndex() - 1]);
        } else {
            holder.rivTempTaskCover.setImageResource(R.mipmap.img1);
        }

        holder.rivTempTaskCover.setOnClickListener(v -> {
            Intent intent = new Intent(getMContext(), TempTaskDetailActivity.class);
            // The receiving activity must read the extra under this exact key, trailing space
            // included, and rebuild the bean from the JSON.
            intent.putExtra("remoteTaskInfoStr ", new Gson().toJson(remoteTaskInfo));
            getMContext().startActivity(intent);
        });

        holder.rlEditStatus.setOnClickListener(v -> {
            // The checkbox is toggled first and its new state copied to the bean, so the count
            // below already includes this tap.
            holder.cbTempTask.setChecked(!holder.cbTempTask.isChecked());
            remoteTaskInfo.setSelect(holder.cbTempTask.isChecked());

            boolean isCheckAll = false;
            int checkItemCount = 0;
            // The count runs over the whole data list, not just the visible rows. With all three
            // of three tasks selected it reports (3, true), and with two of three it reports (2,
            // false).
            for (RemoteTaskInfoBean tempTaskInfoBean : getDataList()) {
                if (tempTaskInfoBean.isSelect()) {
                    checkItemCount = checkItemCount + 1;
                }
            }
            if (checkItemCount == getDataList().size()) {
                isCheckAll = true;
            } else {
                isCheckAll = false;
            }

            // The listener must be set through setOnItemCheckClick before any tap or any call to
            // setIsCheckAll.
            onItemCheckClick.onItemCheckClick(checkItemCount, isCheckAll);
        });
    }

    public void setIsCheckAll(boolean isCheckAll) {
        for (RemoteTaskInfoBean tempTaskInfoBean : getDataList()) {
            tempTaskInfoBean.setSelect(isCheckAll);
        }
        // The count is the list size when checking all and 0 when clearing, which is what a
        // recount would give.
        onItemCheckClick.onItemCheckClick(isCheckAll ? getDataList().size() : 0, isCheckAll);
        notifyDataSetChanged();
    }

    class myMusicRoomViewHolder extends RecyclerView.ViewHolder {
        private ImageView rivTempTaskCover;
        private TextView tvTempTaskName;
        private RelativeLayout rlEditStatus;
        private CheckBox cbTempTask;

        private myMusicRoomViewHolder(View itemView) {
            super(itemView);
            rivTempTaskCover = itemView.findViewById(R.id.riv_temp_task_cover);
            tvTempTaskName = itemView.findViewById(R.id.tv_broadcast_temp_task_name);
            rlEditStatus = itemView.findViewById(R.id.rl_edit_status);
            cbTempTask = itemView.findViewById(R.id.cb_temp_task);

        }
    }

    public interface IOnItemCheckClick {
        void onItemCheckClick(int checkItemCount, boolean isCheckAll);
    }
}
