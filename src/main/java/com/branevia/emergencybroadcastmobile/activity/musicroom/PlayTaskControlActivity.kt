/*
 * Shows a screen for controlling remote mp3 and tts playback tasks. It joins stored task states
 * with stored task info on a single background thread, lists the result and treats the item at
 * remoteTaskInfoPosition as the playing task. Selecting a task subscribes to its play progress
 * over the WebSocket. Progress, stop, volume and connection results arrive as EventBus events and
 * update the seek bar, times, title, view state and volume popup. The volume popup is cached and
 * set back to null whenever the playing task or its volume may have changed.
 */
package com.branevia.emergencybroadcastmobile.activity.musicroom

import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.BaseActivity
import com.branevia.emergencybroadcastmobile.adapter.broadcast.SongTaskAdapter
import com.branevia.emergencybroadcastmobile.bean.PlayProgressInfoBean
import com.branevia.emergencybroadcastmobile.bean.dao.RemoteTaskInfoGreenDao
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketGsonUtil
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent
import com.branevia.emergencybroadcastmobile.event.GetStopTaskEvent
import com.branevia.emergencybroadcastmobile.event.RemotePlayStatusEvent
import com.branevia.emergencybroadcastmobile.event.RequestStopTaskEvent
import com.branevia.emergencybroadcastmobile.event.SetTaskVolumeEvent
import com.branevia.emergencybroadcastmobile.event.TaskPlayProgressEvent
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskInfoGreenDaoUtil
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskStateGreenDaoUtil
import com.branevia.emergencybroadcastmobile.utils.SongSortUtil
import com.branevia.emergencybroadcastmobile.utils.ToastUtil
import com.branevia.emergencybroadcastmobile.widget.SetVolDialog
import com.kennyc.view.MultiStateView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.android.synthetic.main.activity_play_task_control.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayTaskControlActivity : BaseActivity(), View.OnClickListener,
    SongTaskAdapter.IOnItemTaskClick {
    /**
     * Whether volDialog is taken as visible; the dismiss listener resets it after an outside tap,
     * so the next button tap opens the window instead of dismissing a hidden one.
     */
    private var isShowDialog = false
    private var mSongTaskAdapter: SongTaskAdapter? = null

    /**
     * Last percentage computed by setPlayInfo, compared against the next report so the seek bar
     * only moves forward.
     */
    private var playProgress = 0

    //正在运行中的任务
    private var playingTask: RemoteTaskInfoGreenDao? = null

    /**
     * Assigned only on the UI thread before the adapter is created in setDataToAdapter, so item
     * clicks, which come from that adapter, always find it set.
     */
    private lateinit var remoteTaskInfoList: List<RemoteTaskInfoGreenDao>

    /**
     * Index of the selected task in remoteTaskInfoList; it survives reloads so a refresh keeps the
     * selection, and switchTask resets it to 0 when the list has shrunk below it.
     */
    private var remoteTaskInfoPosition = 0

    /**
     * Each load replaces this executor and shuts the previous one down, which lets an already
     * queued or running load finish and still post its result.
     */
    private var singleThreadPool: ExecutorService? = null

    private var volDialog: SetVolDialog? = null

    //当前播放的任务编号
    private var playSongPosition: Int = -1

    /**
     * A task's coverIndex of 1 to 12 picks coverIds[coverIndex - 1], e.g. coverIndex 3 shows img3.
     */
    private val coverIds: IntArray = intArrayOf(
        R.mipmap.img1, R.mipmap.img2, R.mipmap.img3, R.mipmap.img4,
        R.mipmap.img5, R.mipmap.img6, R.mipmap.img7, R.mipmap.img8,
        R.mipmap.img9, R.mipmap.img10, R.mipmap.img11, R.mipmap.img12
    )

    override fun onBindLayout() = R.layout.activity_play_task_control

    override fun initView() {
        ivStop.setOnClickListener(this)
        iv_topbar_left.setOnClickListener(this)
        iv_topbar_right.setOnClickListener(this)

        //屏蔽拖动进度条
        sbPlayingTask.setOnTouchListener { _, _ -> true }
    }

    override fun initData() {
        registerEventBus(this)
        //创建布局管理器
        val layoutManager = LinearLayoutManager(this)
        //设置布局管理器
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvPlayingTask.layoutManager = layoutManager
        rvPlayingTask.isNestedScrollingEnabled = false


        // The list loads asynchronously, so progress from the intent may be shown before any task
        // is selected.
        loadLocalConformityData()
        // Optional extra; without it the times and title stay empty until the first
        // TaskPlayProgressEvent.
        val playProgressInfoBean = intent.getSerializableExtra("playProgressInfo")
        if (playProgressInfoBean != null) {
            setPlayInfo(playProgressInfoBean as PlayProgressInfoBean)
        }
    }

    /**
     * Builds the task list in the order of the stored states. For each state, the first info with
     * the same remoteID is taken, given the state's taskID, playStatus and volume, and kept only
     * if it is mp3 or tts. Infos with no state are dropped, e.g. states [A, B] with infos [B(tts),
     * A(mp3), C] give [A, B].
     */
    private fun loadLocalConformityData() {
        if (singleThreadPool != null) {
            singleThreadPool!!.shutdown()
        }
        singleThreadPool = Executors.newSingleThreadExecutor()
        singleThreadPool!!.execute {
            val remoteTaskStateList = RemoteTaskStateGreenDaoUtil.getInstance()
                .queryAllRemoteTaskState()
            val remoteTaskInfoDaoList = RemoteTaskInfoGreenDaoUtil.getInstance().queryAllRemoteTask()
            val taskList: MutableList<RemoteTaskInfoGreenDao> = ArrayList()
            for (remoteTaskState in remoteTaskStateList) {
                for (remoteTaskInfoDao in remoteTaskInfoDaoList) {
                    if (remoteTaskState.remoteID == remoteTaskInfoDao.remoteID) {
                        if ("mp3" == remoteTaskInfoDao.taskType || "tts" == remoteTaskInfoDao.taskType) {
                            remoteTaskInfoDao.taskID = remoteTaskState.taskID
                            remoteTaskInfoDao.playStatus = remoteTaskState.playStatus
                            remoteTaskInfoDao.volume = remoteTaskState.volume
                            taskList.add(remoteTaskInfoDao)
                        }
                        // Stops at the first match even when its type is filtered out, so each
                        // state adds at most one task.
                        break
                    }
                }
            }
            // The list field and the views are only touched on the main thread.
            runOnUiThread {
                remoteTaskInfoList = taskList
                setDataToAdapter(remoteTaskInfoList)
            }
        }
    }

    /**
     * Creates the adapter once and reuses it. switchTask must run before the highlight is set
     * because it may reset remoteTaskInfoPosition to 0.
     */
    fun setDataToAdapter(remoteTaskInfoList: List<RemoteTaskInfoGreenDao>) {
        if (mSongTaskAdapter == null) {
            mSongTaskAdapter = SongTaskAdapter(this)
            mSongTaskAdapter!!.setOnItemTaskClick(this)
        }
        mSongTaskAdapter!!.setData(remoteTaskInfoList)
        rvPlayingTask.adapter = mSongTaskAdapter
        switchTask(remoteTaskInfoList, remoteTaskInfoPosition)
        mSongTaskAdapter!!.setCurSelectRemotePlayInfoItem(remoteTaskInfoPosition)
    }

    /**
     * The parameter shadows the field. An out-of-range index selects task 0 and stores 0 in the
     * field, e.g. position 3 with 2 tasks plays task 0. An empty list shows the empty state and
     * disables the volume button.
     */
    private fun switchTask(remoteTaskInfoList: List<RemoteTaskInfoGreenDao>, remoteTaskInfoPosition: Int) {
        if (remoteTaskInfoList.size > 0) {
            //切换任务
            if (remoteTaskInfoPosition >= remoteTaskInfoList.size) {
                this.remoteTaskInfoPosition = 0
                playingTask = remoteTaskInfoList[this.remoteTaskInfoPosition]
            } else {
                this.playingTask = remoteTaskInfoList[remoteTaskInfoPosition]
            }

            // The title, later filled with the song name, is shown for mp3 and hidden for tts;
            // other types leave its visibility as it was.
            when (this.playingTask?.taskType) {
                "mp3" -> {
                    tv_topbar_title.visibility = View.VISIBLE
                }

                "tts" -> {
                    tv_topbar_title.visibility = View.INVISIBLE
                }
            }
            // Indexes outside 1 to 12, including 0, keep the cover image that is already shown.
            if (playingTask!!.coverIndex != 0 && playingTask!!.coverIndex <= 12) {
                ivCover.setImageResource(coverIds[playingTask!!.coverIndex - 1])
            }
            tvTaskName.text = playingTask?.taskName
            //订阅正在播放任务的播放进度
            WebSocketRequest.getInstance().subscribeRemotePlayInfo(playingTask?.taskID)

            //显示内容
            msvPlayingTask.viewState = MultiStateView.VIEW_STATE_CONTENT
            //启用音量按钮
            iv_topbar_right.isEnabled = true
        } else {
            //显示空
            msvPlayingTask.viewState = MultiStateView.VIEW_STATE_EMPTY
            //设置topBar标题
            tv_topbar_title.text = ""
            iv_topbar_right.isEnabled = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivStop -> {
                // The loading dialog is closed by onRequestStopTaskEvent or by a connection event.
                showLoadingDialog(this, getString(R.string.loading_dialog_login2))
                WebSocketRequest.getInstance().stopCommonTask(playingTask?.taskID)
            }
            R.id.iv_topbar_left -> {
                // The progress subscription ends before the screen closes.
                WebSocketRequest.getInstance().cancelSubscribeRemotePlayInfo(playingTask?.taskID)
                finish()
                // Runs after finish(), whose own overridePendingTransition(0, 0) it replaces with
                // the slide-out animation.
                overridePendingTransition(0, R.anim.slide_out_down)
            }

            R.id.iv_topbar_right -> {
                // The dialog is built once, using the volume of the task playing at that moment.
                // It is rebuilt after a stop, a disconnect or a tap on another task sets it back
                // to null.
                if (volDialog == null) {
                    // With no playing task, no dialog is built and nothing opens.
                    val remoteVol = playingTask?.volume ?: return
                    volDialog = SetVolDialog(this, remoteVol)
                    volDialog!!.isFocusable = true
                    volDialog!!.setOnVolChangeListener(object : SetVolDialog.onVolChangeListener {
                        override fun changVol(newVol: Int) {
                            showLoadingDialog(
                                this@PlayTaskControlActivity,
                                getString(R.string.common_wait_load)
                            )
                            // Stored on the task before the reply, so a dialog rebuilt later
                            // starts from this value.
                            playingTask?.volume = newVol
                            //修改对应音量
                            WebSocketRequest.getInstance().setTaskVolume(playingTask?.taskID, newVol)
                        }
                    })
                    volDialog!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            isShowDialog = false
                        }
                    })
                }
                // Each tap toggles the popup, dismissing it if open and anchoring it to the volume
                // button if closed.
                if (isShowDialog) {
                    isShowDialog = false
                    volDialog!!.dismiss()
                } else {
                    isShowDialog = true
                    volDialog!!.showVolWindow(iv_topbar_right)
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        //去除activity切换动画
        overridePendingTransition(0, 0)
    }

    /**
     * Reports without a report body are ignored. The current time divided by the total, times 100,
     * gives the percentage for the bar.
     */
    private fun setPlayInfo(playProgressInfoParam: PlayProgressInfoBean) {
        val playProgressInfo = playProgressInfoParam.report
        if (playProgressInfo != null) {
            playSongPosition = playProgressInfo.playIndex
            val currentTime = SongSortUtil.getTurnSeconds(playProgressInfo.currentTime.toLong())
            val totalTime = SongSortUtil.getTurnSeconds(playProgressInfo.totalTime.toLong())
            val progress = (playProgressInfo.currentTime / playProgressInfo.totalTime * 100).toInt()
            //设置进度时间
            tvElapsedTime.text = currentTime
            tvTotalTime.text = totalTime
            tv_topbar_title.text = playProgressInfo.musicName
            // The bar only moves on a higher percentage, but playProgress always takes the new
            // value. For example, from 80 a report of 5 leaves the bar at 80, and a following 6
            // moves it to 6.
            if (progress != playProgress && progress > playProgress) {
                //更新进度条
                sbPlayingTask.progress = (playProgressInfo.currentTime / playProgressInfo.totalTime * 100).toInt()
            }
            playProgress = progress
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestStopTaskEvent(requestStopTaskEvent: RequestStopTaskEvent) {
        closeLoadingDialog()
        val code = requestStopTaskEvent.result
        // Any result but 200 keeps the title and shows a failure toast.
        if (code == 200) {
            //清空标题
            tv_topbar_title.text = ""
        } else {
            ToastUtil.show(R.string.stop_task_failed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskPlayProgressEvent(taskPlayProgressEvent: TaskPlayProgressEvent) {
        // Reports with a result other than 200, and unparsable parameters, leave the display
        // unchanged.
        if (taskPlayProgressEvent.result == 200) {
            val playProgressInfoParam = WebSocketGsonUtil.getPlayProgressInfoParam(taskPlayProgressEvent.para)
            if (playProgressInfoParam != null) {
                setPlayInfo(playProgressInfoParam)
            }

        }
    }

    /**
     * Only failures are reported; the closed loading dialog is the sign of success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(setTaskVolumeEvent: SetTaskVolumeEvent) {
        closeLoadingDialog()
        val result = setTaskVolumeEvent.result
        if (result != 200) {
            ToastUtil.show(R.string.fail_to_edit)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionSuccessEvent(connectionStatusEvent: ConnectionStatusEvent) {
        closeLoadingDialog()
        // Status 1 is handled as a lost connection: the volume popup is torn down and the error
        // view is shown. Any other status enables the volume button and shows the content view.
        if (connectionStatusEvent.mStatus == 1) {
            //清空标题
            tv_topbar_title.text = ""
            volDialog?.dismiss()
            isShowDialog = false
            volDialog = null
            iv_topbar_right.isEnabled = false
            msvPlayingTask.viewState = MultiStateView.VIEW_STATE_ERROR
        } else {
            iv_topbar_right.isEnabled = true
            msvPlayingTask.viewState = MultiStateView.VIEW_STATE_CONTENT
        }
    }

    /**
     * Runs off the main thread; loading only hands work to the executor and runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onRemotePlayStatusEvent(remotePlayStatusEvent: RemotePlayStatusEvent?) {
        loadLocalConformityData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetStopTaskEvent(getStopTaskEvent: GetStopTaskEvent) {
        // After a stop report the list is reloaded and the popup dropped, since its volume may
        // belong to a task that is no longer playing.
        loadLocalConformityData()
        volDialog?.dismiss()
        isShowDialog = false
        volDialog = null
    }

    override fun onItemTaskClick(position: Int) {
        // Tapping the selected task does nothing, so it is not subscribed again.
        if (remoteTaskInfoPosition == position) {
            return
        }
        remoteTaskInfoPosition = position
        switchTask(remoteTaskInfoList, remoteTaskInfoPosition)
        // Dropped so the next volume tap builds a dialog with the new task's volume.
        volDialog = null
        mSongTaskAdapter?.setCurSelectRemotePlayInfoItem(remoteTaskInfoPosition)
        mSongTaskAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shutting down stops new loads, but one already running may still post to the UI thread.
        if (singleThreadPool != null) {
            singleThreadPool!!.shutdown()
        }
        singleThreadPool = null
        unregisterEventBus(this)
    }

    override fun onBackPressed() {
        // The system back leaves as the top bar's back does, ending the progress subscription.
        onClick(iv_topbar_left)
    }
}
