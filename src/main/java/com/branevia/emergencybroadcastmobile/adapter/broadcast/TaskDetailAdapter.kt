/*
 * Lists the songs of a task detail in one of two modes chosen by mEdit. In edit mode each row
 * shows a checkbox, and tapping a row toggles isSelect and reports how many items are selected and
 * whether all are. Outside edit mode rows are numbered, rows with a nonzero isPlayType are
 * coloured unless they are a music directory, and a tap moves the play state to that row and
 * reports its 1-based position. Both listeners are set together by setOnItemSongCheckClick and
 * must be set before any tap.
 */
package com.branevia.emergencybroadcastmobile.adapter.broadcast

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.bean.TaskDetailSongBean

class TaskDetailAdapter(mContext: Context) :
    BaseRecyclerViewAdapter<TaskDetailSongBean, TaskDetailAdapter.ViewHolder>(mContext) {

    private lateinit var onItemSongCheckClick: IOnItemSongCheckClick
    private lateinit var onItemClick : IOnItemClick
    /**
     * setEdit only stores the flag, so the caller must redraw the list after switching modes.
     */
    private var mEdit = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_temp_task_music, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val taskDetailSong = dataList.get(position);

        val cbSong = holder.itemView.findViewById<CheckBox>(R.id.cb_song)
        // Edit mode shows the bare name without a number; the text colour from an earlier bind is
        // left unchanged.
        if (mEdit){
            cbSong.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_song_name).text = taskDetailSong.name
        }else{
            // item has a play state
            if(taskDetailSong.isPlayType != 0){
                cbSong.visibility = View.GONE
                // A nonzero play state on a song uses main_color as the highlight; a directory
                // with a play state stays black.
                if (!taskDetailSong.isMusicDir){
                    holder.itemView.findViewById<TextView>(R.id.tv_song_name).setTextColor(mContext.resources.getColor(R.color.main_color))
                }else{
                    cbSong.visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_song_name).setTextColor(mContext.resources.getColor(R.color.common_black))
                }
            }else{ // no play state
                cbSong.visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_song_name).setTextColor(mContext.resources.getColor(R.color.common_black))
            }
            // Example: position 0 with name "A" shows "1.A".
            holder.itemView.findViewById<TextView>(R.id.tv_song_name).text = (position + 1).toString() + "." + taskDetailSong.name
        }
        // The checked state is taken from the bean on every bind, so reused rows do not keep a
        // stale tick.
        cbSong.isChecked = taskDetailSong.isSelect
        holder.itemView.findViewById<TextView>(R.id.tv_song_time).text = taskDetailSong.time

        holder.itemView.findViewById<LinearLayout>(R.id.ll_song)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mEdit){
                        cbSong.isChecked = !cbSong.isChecked
                        taskDetailSong.isSelect = cbSong.isChecked
                        // Example: 3 of 5 selected reports (3, false), and 5 of 5 reports (5,
                        // true).
                        var chooseCount = dataList.count {
                            it.isSelect
                        }
                        val allCheck = if (chooseCount.equals(dataList.size)) true else false
                        onItemSongCheckClick.onItemSongCheckClick(chooseCount, allCheck)
                        // Only this row is redrawn, since no other item's state changed.
                        notifyItemChanged(position)
                    }else{
                        if(taskDetailSong.isPlayType != 0){ // item has a play state

                            // Saved before the loop below resets every item, including this one,
                            // to 0.
                            val playType = taskDetailSong.isPlayType
                            for (task: TaskDetailSongBean in dataList){
                                task.isPlayType = 0
                            }
                            // A play type of 1 stays 1; any other nonzero value becomes 2.
                            taskDetailSong.isPlayType = if (playType == 1) 1 else 2
                            notifyDataSetChanged()
                        }
                        // Sent on every normal-mode tap, even when isPlayType was 0, and the value
                        // is 1-based.
                        onItemClick.onItemClick(position + 1)
                    }

                }
            })
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface IOnItemSongCheckClick {
        fun onItemSongCheckClick(chooseNum: Int, allCheck: Boolean)
    }

    interface IOnItemClick {
        fun onItemClick(position: Int)
    }

    fun setOnItemSongCheckClick(onItemSongCheckClick: IOnItemSongCheckClick, onItemClick: IOnItemClick) {
        this.onItemSongCheckClick = onItemSongCheckClick
        this.onItemClick = onItemClick
    }

    /**
     * Resets the play state of every item except the one at position, redrawing only the rows that
     * changed. A position outside the list clears every row.
     */
    fun clearCurPlayTaskDetailSong(position : Int) {
        if (dataList.size > 0) {
            for (i in 0..dataList.size - 1) {
                if (i != position) {
                    if (dataList.get(i).isPlayType != 0) {
                        dataList.get(i).isPlayType = 0
                        notifyItemChanged(i)
                    }
                }
            }
        }
    }

    fun setEdit(edit: Boolean) {
        mEdit = edit
    }

}
