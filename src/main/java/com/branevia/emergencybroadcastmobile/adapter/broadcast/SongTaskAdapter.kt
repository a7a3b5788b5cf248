/*
 * Binds temporary-zone task records (RemoteTaskInfoGreenDao) from the base adapter's dataList into
 * item_task_control rows, showing each task's name, an optional cover and a song count. The row
 * whose position equals curSelectPotion is highlighted; setCurSelectRemotePlayInfoItem only stores
 * that position, so the caller must trigger the redraw. Tapping the enter icon converts the record
 * to a RemoteTaskInfoBean, serializes it with Gson and opens TempTaskDetailActivity with it.
 * Tapping the switch area hands the row position to the listener set through setOnItemTaskClick,
 * which must be registered before any such tap.
 */
package com.branevia.emergencybroadcastmobile.adapter.broadcast

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.musicroom.TempTaskDetailActivity
import com.branevia.emergencybroadcastmobile.bean.AudioPropBean
import com.branevia.emergencybroadcastmobile.bean.RemoteTaskInfoBean
import com.branevia.emergencybroadcastmobile.bean.dao.RemoteTaskInfoGreenDao
import com.branevia.emergencybroadcastmobile.widget.IconView

/**
 * 临时分区任务列表
 */
class SongTaskAdapter(mContext: Context) :
    BaseRecyclerViewAdapter<RemoteTaskInfoGreenDao, SongTaskAdapter.ViewHolder>(mContext) {

    /**
     * lateinit: a switch tap before setOnItemTaskClick has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnItemTaskClick: IOnItemTaskClick
    /**
     * Starts at 0, so the first row shows as playing until a caller sets another position.
     */
    private var curSelectPotion = 0
    /**
     * Indexed by coverIndex - 1, so coverIndex 1 maps to img1 and 12 maps to img12.
     */
    private val coverIds =
        intArrayOf(
            R.mipmap.img1,
            R.mipmap.img2,
            R.mipmap.img3,
            R.mipmap.img4,
            R.mipmap.img5,
            R.mipmap.img6,
            R.mipmap.img7,
            R.mipmap.img8,
            R.mipmap.img9,
            R.mipmap.img10,
            R.mipmap.img11,
            R.mipmap.img12
        )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_task_control, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // dataList is the list held by BaseRecyclerViewAdapter; position comes from RecyclerView
        // and is within its size.
        val remoteTaskInfo: RemoteTaskInfoGreenDao = dataList.get(position)

        holder.itemView.findViewById<TextView>(R.id.tv_playing_task).text =
            remoteTaskInfo.taskName

        // 图片
        if (remoteTaskInfo.coverIndex != 0 && remoteTaskInfo.coverIndex <= 12) {
            // Example: coverIndex 3 reads coverIds[2], which is R.mipmap.img3. Values of 0 or
            // above 12 skip this call and keep whatever image the view already shows.
            holder.itemView.findViewById<ShapeableImageView>(R.id.riv_playing_task)
                .setImageResource(coverIds[remoteTaskInfo.coverIndex - 1])
        }

        // The selected row shows tv_playing_status and the playing colour; every other row hides
        // it and resets the background, so reused views do not keep the highlight.
        if (curSelectPotion == position) {
            holder.itemView.findViewById<TextView>(R.id.tv_playing_status).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_playing_task)
                .setBackgroundColor(mContext.resources.getColor(R.color.playing_task_color))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_playing_status).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_playing_task)
                .setBackgroundColor(mContext.resources.getColor(R.color.background_color))
        }

        // Only "mp3" tasks write the song count, for example "共5首" for songNum 5. Other types
        // clear tv_music_number, which a reused row may still fill.
        when (remoteTaskInfo.taskType) {
            "mp3" -> {
                holder.itemView.findViewById<TextView>(R.id.tv_music_number).text =
                    "共" + remoteTaskInfo.songNum + "首"
            }
            else -> holder.itemView.findViewById<TextView>(R.id.tv_music_number).text = ""
        }

        // 跳转详情
        holder.itemView.findViewById<IconView>(R.id.iv_enter).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The extra key must match, character for character including its trailing space,
                // the key the detail activity reads.
                val intent = Intent(mContext, TempTaskDetailActivity::class.java)
                intent.putExtra(
                    "remoteTaskInfoStr ",
                    Gson().toJson(toRemoteTaskInfoBean(remoteTaskInfo))
                )
                mContext.startActivity(intent)
            }
        })

        // 启用
        holder.itemView.findViewById<LinearLayout>(R.id.ll_switch_task)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // position is captured when the row is bound, so the listener receives the
                    // index the row had at that bind.
                    mOnItemTaskClick.onItemTaskClick(position)
                }
            })
    }

    /**
     * dao 转换 bean
     */
    private fun toRemoteTaskInfoBean(bean: RemoteTaskInfoGreenDao): RemoteTaskInfoBean {
        // Copies the stored record field by field into the bean form; the tts and play-mode fields
        // are nested under a separate AudioPropBean.
        val remoteTaskInfoBean = RemoteTaskInfoBean()
        remoteTaskInfoBean.volume = bean.volume
        remoteTaskInfoBean.remoteID = bean.remoteID
        remoteTaskInfoBean.priority = bean.priority
        remoteTaskInfoBean.taskName = bean.taskName
        // taskType is stored as a string on the bean, so it is converted with toString.
        remoteTaskInfoBean.taskType = bean.taskType.toString()

        val audioPropBean = AudioPropBean()
        audioPropBean.play_model = bean.play_model
        audioPropBean.tts_speed = bean.tts_speed
        // A null tts_context becomes an empty string, so the bean never carries null for it.
        audioPropBean.tts_context = bean.tts_context ?: ""
        audioPropBean.tts_voice = bean.tts_voice
        audioPropBean.tts_times = bean.tts_times
        remoteTaskInfoBean.audioProp = audioPropBean

        remoteTaskInfoBean.endPointGroupIDs = bean.endPointGroupIDs
        remoteTaskInfoBean.endPointIDs = bean.endPointIDs
        remoteTaskInfoBean.musicGroupIDs = bean.musicGroupIDs
        remoteTaskInfoBean.musicIDs = bean.musicIDs

        remoteTaskInfoBean.coverIndex = bean.coverIndex
        return remoteTaskInfoBean
    }

    /**
     * Holds no view references; each bind looks up its child views with findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface IOnItemTaskClick {
        fun onItemTaskClick(position: Int)
    }

    fun setOnItemTaskClick(iOnItemTaskClick: IOnItemTaskClick) {
        mOnItemTaskClick = iOnItemTaskClick
    }

    /**
     * Only stores the position and does not notify the adapter, so the caller must refresh the
     * rows.
     */
    fun setCurSelectRemotePlayInfoItem(curSelectPotion: Int) {
        this.curSelectPotion = curSelectPotion
    }
}
