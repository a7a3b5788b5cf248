/*
 * Shows music directories from dataList as checkbox rows that act as a single choice. Tapping an
 * unselected row clears isSelected on every item, marks the tapped one, reports its position to
 * the registered listener and redraws the whole list. Tapping the row that is already selected
 * puts its tick back, so the choice can never be emptied. setOnItemCheckClick must run before the
 * first tap.
 */
package com.branevia.emergencybroadcastmobile.adapter.broadcast

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.bean.dao.DirArrayGreenDao

/**
 * 歌曲目录列表
 */
class SongUnitAdapter(mContext: Context) :
    BaseRecyclerViewAdapter<DirArrayGreenDao, SongUnitAdapter.ViewHolder>(
        mContext
    ) {

    private lateinit var onItemCheckClick: OnItemCheckClick

    interface OnItemCheckClick {
        fun onItemCheckClick(position: Int)
    }

    fun setOnItemCheckClick(onItemCheckClick: OnItemCheckClick) {
        this.onItemCheckClick = onItemCheckClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.adapter_song_unit_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val unit: DirArrayGreenDao = dataList.get(position)
        holder.itemView.findViewById<CheckBox>(R.id.cb_blue_bg).isChecked = unit.isSelected
        holder.itemView.findViewById<CheckBox>(R.id.cb_blue_bg)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 已选中的项不能取消勾选
                    if (unit.isSelected) {
                        // The CheckBox has already toggled itself off before onClick runs, so the
                        // tick is restored here.
                        holder.itemView.findViewById<CheckBox>(R.id.cb_blue_bg).isChecked = true
                    } else {
                        // Clearing every item first keeps at most one directory selected.
                        for (mUnit: DirArrayGreenDao in dataList) {
                            mUnit.isSelected = false
                        }
                        // Reads the box after its own toggle; for a row that was unselected this
                        // is true.
                        unit.isSelected =
                            holder.itemView.findViewById<CheckBox>(R.id.cb_blue_bg).isChecked
                        onItemCheckClick.onItemCheckClick(position)
                        // A full refresh is needed because the previously selected row, at an
                        // unknown position, must lose its tick.
                        notifyDataSetChanged()
                    }
                }
            })
        holder.itemView.findViewById<CheckBox>(R.id.cb_blue_bg).text = unit.dirName
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
