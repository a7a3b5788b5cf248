/*
 * Binds songs into checkable rows like a plain song list, with two additions: a media-library mode
 * that hides the checkbox, and a callback fired after each selection toggle so the host can react.
 * isMediaLib is read only at bind time. The listener is lateinit and is used inside the row click,
 * so setOnItemSongCheckClick has to be called before any row is tapped.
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

class SongAdapter(mContext: Context) : BaseRecyclerViewAdapter<MusicArrayGreenDao, SongAdapter.ViewHolder>(mContext) {


    /**
     * When true, rows are bound with the checkbox GONE; the default false leaves it visible.
     */
    private var isMediaLib = false
    /**
     * Tapping a row before setOnItemSongCheckClick has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemSongCheckClick:IOnItemSongCheckClick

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
        cbSong.visibility = if (isMediaLib) View.GONE else View.VISIBLE
        cbSong.isChecked = songData.isSelected
        // The row stays clickable in media-library mode too, so isSelected still toggles while the
        // checkbox is hidden.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_song).setOnClickListener {
            cbSong.isChecked = !cbSong.isChecked
            songData.isSelected = cbSong.isChecked
            // Fires after isSelected is updated, so the host sees the new state. It receives no
            // song or position, so any count of selected songs has to come from the data objects.
            onItemSongCheckClick.onItemSongCheckClick()
            notifyItemChanged(position)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_song_name).text = songData.audioName
        holder.itemView.findViewById<TextView>(R.id.tv_song_time).text = SongSortUtil.getMinuteTime(songData.duration)
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setisMediaLibAdapter(isMediaLib : Boolean){
        /**
         * Only affects rows bound after this call; rows already on screen keep their checkbox
         * visibility until they are rebound, for example after notifyDataSetChanged.
         */
        this.isMediaLib = isMediaLib
    }

    interface IOnItemSongCheckClick{
        fun onItemSongCheckClick()
    }

    fun setOnItemSongCheckClick(listener : IOnItemSongCheckClick){
        this.onItemSongCheckClick = listener
    }
}
