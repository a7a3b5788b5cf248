/*
 * Binds MusicArrayGreenDao songs from dataList into item_temp_task_music rows that show the name,
 * the formatted duration and a checkbox. Tapping a row flips the checkbox and writes the new state
 * into the song's isSelected, so the selection is kept in the data objects rather than in the
 * views.
 */
package com.branevia.emergencybroadcastmobile.adapter.broadcast

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.bean.dao.MusicArrayGreenDao
import com.branevia.emergencybroadcastmobile.utils.SongSortUtil

class MusicSearchAdapter(mContext: Context) : BaseRecyclerViewAdapter<MusicArrayGreenDao, MusicSearchAdapter.ViewHolder>(mContext) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_temp_task_music,
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val songData = dataList[position]
        val cbSong = holder.itemView.findViewById<CheckBox>(R.id.cb_song)
        // The checkbox is reset from the model on every bind, because a recycled row still shows
        // the previous song's checked state.
        cbSong.isChecked = songData.isSelected
        // The listener sits on the whole row container and is replaced on each bind, so it always
        // acts on the songData bound most recently.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_song).setOnClickListener {
            cbSong.isChecked = !cbSong.isChecked
            songData.isSelected = cbSong.isChecked
            // Rebinds this row, which reads isSelected again; position is the value captured when
            // the row was bound.
            notifyItemChanged(position)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_song_name).text = songData.audioName
        holder.itemView.findViewById<TextView>(R.id.tv_song_time).text = SongSortUtil.getMinuteTime(songData.duration)
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
