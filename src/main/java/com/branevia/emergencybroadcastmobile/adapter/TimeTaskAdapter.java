/*
 * Fills a RecyclerView with a fixed count of task rows from the fragment_time_task_item layout,
 * with no backing data. Every row gets the same name text. The voice, time, type and delete views
 * are found in the holder but keep whatever the layout defines. Item ids equal positions.
 */
package com.branevia.emergencybroadcastmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;

public class TimeTaskAdapter extends RecyclerView.Adapter<TimeTaskAdapter.myMusicRoomViewHolder> {
    private Context context;

    public TimeTaskAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public myMusicRoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //引入布局
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_time_task_item, parent, false);
        return new myMusicRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myMusicRoomViewHolder holder, int position) {
        // The same literal label goes to every position, so all five rows read alike.
        holder.time_task_item_name_tv.setText("定时任务");
    }


    @Override
    public int getItemCount() {
        // The count is fixed at five whatever data exists, so the list always shows five rows.
        return 5;
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id keeps ids unique only because the set of rows never
        // changes. It takes effect only if stable ids are turned on through setHasStableIds(true).
        return position;
    }

    public class myMusicRoomViewHolder extends RecyclerView.ViewHolder {
        public TextView time_task_item_delete_tv;
        public LinearLayout time_task_item_all_view;

        private TextView time_task_item_name_tv;
        private TextView time_task_item_voice_tv;
        private TextView time_task_item_time_tv;
        private TextView time_task_item_type_tv;


        private myMusicRoomViewHolder(View itemView) {
            super(itemView);
            time_task_item_all_view = itemView.findViewById(R.id.time_task_item_all_view);

            time_task_item_name_tv = itemView.findViewById(R.id.time_task_item_name_tv);
            time_task_item_voice_tv = itemView.findViewById(R.id.time_task_item_voice_tv);
            time_task_item_time_tv = itemView.findViewById(R.id.time_task_item_time_tv);
            time_task_item_type_tv = itemView.findViewById(R.id.time_task_item_type_tv);
            time_task_item_delete_tv = itemView.findViewById(R.id.time_task_item_delete_tv);
        }
    }
}
