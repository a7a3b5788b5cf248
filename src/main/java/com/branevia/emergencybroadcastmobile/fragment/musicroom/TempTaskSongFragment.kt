/*
 * Shows the songs and music directories of one remote broadcast task, taken from the hosting
 * TempTaskDetailActivity, and lets the user select, add or delete entries, cycle the play mode,
 * and start or stop playback. initData reads the task and the local media library on a cached
 * thread pool, builds rows with getMusicList and hands them to the adapter on the UI thread. Edits
 * are sent as full task updates through WebSocketRequest, and EventBus subscribers apply the
 * replies: refreshed task lists, play and stop results, and progress reports matched by taskID.
 * taskDetailSongList, isPlaying and taskID are shared by these handlers, and initData relies on
 * tempTaskActivity and the adapter that initView sets up.
 */
package com.branevia.emergencybroadcastmobile.fragment.musicroom

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.musicroom.TempTaskDetailActivity
import com.branevia.emergencybroadcastmobile.activity.musicroom.WebPlayConfigurationActivity
import com.branevia.emergencybroadcastmobile.adapter.broadcast.TaskDetailAdapter
import com.branevia.emergencybroadcastmobile.bean.AudioPropBean
import com.branevia.emergencybroadcastmobile.bean.GetPlayTaskBean
import com.branevia.emergencybroadcastmobile.bean.PlayProgressInfoBean
import com.branevia.emergencybroadcastmobile.bean.PlaySongTaskBean
import com.branevia.emergencybroadcastmobile.bean.RemoteTaskInfoBean
import com.branevia.emergencybroadcastmobile.bean.TaskDetailSongBean
import com.branevia.emergencybroadcastmobile.bean.dao.DirArrayGreenDao
import com.branevia.emergencybroadcastmobile.bean.dao.MusicArrayGreenDao
import com.branevia.emergencybroadcastmobile.bean.dao.RemotePlayStatus
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketGsonUtil
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest
import com.branevia.emergencybroadcastmobile.event.GetAudioInformationEvent
import com.branevia.emergencybroadcastmobile.event.GetPlayTaskListEvent
import com.branevia.emergencybroadcastmobile.event.GetStopTaskEvent
import com.branevia.emergencybroadcastmobile.event.PlayTaskInformationEvent
import com.branevia.emergencybroadcastmobile.event.RemotePlayStatusEvent
import com.branevia.emergencybroadcastmobile.event.RequestStopTaskEvent
import com.branevia.emergencybroadcastmobile.event.TaskPlayProgressEvent
import com.branevia.emergencybroadcastmobile.fragment.BaseFragment
import com.branevia.emergencybroadcastmobile.greendaoUtil.MediaLibraryDaoUtil
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskStateGreenDaoUtil
import com.branevia.emergencybroadcastmobile.utils.ButtonUtils
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil
import com.branevia.emergencybroadcastmobile.utils.SongSortUtil
import com.branevia.emergencybroadcastmobile.utils.StringUtil
import com.branevia.emergencybroadcastmobile.utils.ToastUtil
import com.branevia.emergencybroadcastmobile.widget.CommonDialog
import com.branevia.emergencybroadcastmobile.widget.IconView
import com.kennyc.view.MultiStateView

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 临时任务编辑页面的歌曲列表;
 */
class TempTaskSongFragment : BaseFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener, TaskDetailAdapter.IOnItemSongCheckClick, TaskDetailAdapter.IOnItemClick {
    /**
     * Rows currently shown. Each rebuild replaces the whole list rather than editing it, and
     * getMusicList reads the old list first to carry selections over.
     */
    var taskDetailSongList: MutableList<TaskDetailSongBean>? = null
    var taskDetailAdapter: TaskDetailAdapter? = null
    /**
     * Reviewed music from the local media library, queried off the UI thread. getMusicList matches
     * the task's music IDs against each entry's audioId.
     */
    var musicArray: List<MusicArrayGreenDao>? = null
    /**
     * Music directories from the local library. getMusicList matches the task's group IDs against
     * each entry's dirID.
     */
    var mMusicDirArray: List<DirArrayGreenDao>? = null
    /**
     * The task being edited. It starts as the activity's tempTask and is replaced by the matching
     * entry of every successful task list reply.
     */
    var remoteTaskInfoBean: RemoteTaskInfoBean? = null
    /**
     * One of the three mode strings that switchMode cycles through. It falls back to "normal_mode"
     * when the task has no audio properties.
     */
    var mPlayModel = ""
    /**
     * Comma-terminated ID strings rebuilt by setMusic. The first two hold the IDs to keep, and the
     * mSelect pair holds the IDs selected for deletion.
     */
    private var mMusicIDs = ""
    private var mMusicGroupIDs = ""
    private var mSelectMusicIDs = ""
    private var mSelectMusicGroupIDs = ""
    var tempTaskActivity: TempTaskDetailActivity? = null
    private var mTempPlayModel = ""
    /**
     * ID of the running playback. It is set from a play reply or a stored state record and cleared
     * by stopTaskOperating. Progress reports and stop notices are matched against it, and the stop
     * button sends it.
     */
    private var taskID: String? = null
    /**
     * Set by a successful play reply or a stored state record, and cleared on a stop or a failed
     * play. While it is true, the mode button only shows a toast.
     */
    var isPlaying = false
    /**
     * Pool for database queries and JSON parsing. It is created in initData and shut down in
     * onDestroy; after that the field is null, so the ?.execute calls do nothing.
     */
    private var cachedThreadPool: ExecutorService? = null
    /**
     * Set when the mode button is tapped, so that the next setPlayImageResource shows a toast
     * naming the mode. It is cleared once that toast has been shown.
     */
    private var isCheckChangePlayModeBtn = false

    override fun onBindLayout(): Int {
        return R.layout.fragment_temp_task_song
    }

    override fun initView(view: View) {
        // The as? cast leaves this null when the host is any other activity.
        tempTaskActivity = mActivity as? TempTaskDetailActivity
        requireView().findViewById<IconView>(R.id.music_room_song_play_mode_iv)?.setOnClickListener(this)
        // The listener acts only on presses; see onCheckedChanged.
        requireView().findViewById<CheckBox>(R.id.music_room_song_all_select_cb)?.setOnCheckedChangeListener(this)
        requireView().findViewById<IconView>(R.id.music_room_song_play_text)?.setOnClickListener(this)
        requireView().findViewById<IconView>(R.id.music_room_song_stop_iv)?.setOnClickListener(this)
        // The adapter starts on an empty list, so the RecyclerView can be attached before the
        // background load in initData finishes.
        taskDetailSongList = ArrayList()
        taskDetailAdapter = TaskDetailAdapter(mActivity)
        taskDetailAdapter?.setOnItemSongCheckClick(this, this)
        taskDetailAdapter?.setData(taskDetailSongList!!)
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.music_room_song_rv)?.layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.music_room_song_rv)?.adapter = taskDetailAdapter
    }

    override fun initData() {
        // Registered here and unregistered in onDestroy.
        registerEventBus(this)
        cachedThreadPool = Executors.newCachedThreadPool()
        remoteTaskInfoBean = tempTaskActivity?.tempTask
        mPlayModel = remoteTaskInfoBean?.audioProp?.play_model ?: "normal_mode"
        setPlayImageResource()
        // Restores play state and button visibility from the stored remote task records before the
        // song list loads.
        findRemoteTaskStateGreenDaoInfo(true)
        // Database reads run on the pool. The finished list is handed to the adapter only on the
        // UI thread.
        cachedThreadPool?.execute {
            val list: MutableList<TaskDetailSongBean> = java.util.ArrayList()
            //先获取数据库的歌曲列表;
            musicArray = MediaLibraryDaoUtil.getInstance().queryReviewMusic()
            mMusicDirArray = MediaLibraryDaoUtil.getInstance().queryMusicDir()
            val musicIDs = remoteTaskInfoBean!!.getMusicIDs();
            val musicGroupIDs = remoteTaskInfoBean!!.getMusicGroupIDs()
            // An empty ID string stays "" instead of being sorted by SongSortUtil, so getMusicList
            // finds no IDs of that kind.
            val music_ids = if (StringUtil.isEmpty(musicIDs)) "" else SongSortUtil.sortNumString(musicIDs)
            val group_ids = if (StringUtil.isEmpty(musicGroupIDs)) "" else SongSortUtil.sortNumString(musicGroupIDs)
            list.addAll(getMusicList(music_ids, group_ids, tempTaskActivity!!.isEdit))
            mActivity.runOnUiThread {
                // The field is swapped only here on the UI thread, after getMusicList has read the
                // previous list to keep selections.
                taskDetailSongList = list
                taskDetailAdapter?.setData(list)
            }
        }

    }

    /**
     * 新增音乐;
     */
    fun addMusic() {
        // false puts every current row into mMusicIDs or mMusicGroupIDs, so the picker receives
        // the task's full current contents.
        setMusic(false)
        val intent = Intent(mActivity, WebPlayConfigurationActivity::class.java)
        intent.putExtra("is_edit ", true)
        intent.putExtra("MusicGroupIDs", mMusicGroupIDs)
        intent.putExtra("MusicIDs", mMusicIDs)
        // Request code 7 pairs with the check in onActivityResult.
        startActivityForResult(intent, 7)
    }

    /**
     * 删除音乐;
     */
    fun delMusic() {
        if (NetWorkUtil.isNoNetwork(mActivity)) return
        // Counts the selected rows. Deletion is refused when only one row exists or when every row
        // is selected; for example, 3 of 3 selected is refused and 2 of 3 is allowed.
        var selectedNum = 0
        for (data in taskDetailAdapter!!.dataList) {
            if (data.isSelect) {
                selectedNum++
            }
        }
        //防止所有歌曲都被删除;
        if (taskDetailSongList!!.size == 1 || taskDetailAdapter!!.dataList.size == selectedNum) {
            ToastUtil.show(R.string.delete_keep_last_music)
            return
        }
        // true splits the rows: unselected IDs become the kept strings that are sent to the
        // server, and selected IDs go into the mSelect fields.
        setMusic(true)
        // When nothing is selected, only a toast is shown and the task is left unchanged.
        if (mSelectMusicIDs.isEmpty() && mSelectMusicGroupIDs.isEmpty()) {
            ToastUtil.show(R.string.delete_remote_play_song)
        } else {
            val dialog = CommonDialog(mActivity, false, object : CommonDialog.OnOkClickListener {
                override fun onClick() {
                    // The task's ID lists are overwritten only after the user confirms in the
                    // dialog, and then the whole task is sent as an update.
                    remoteTaskInfoBean!!.setMusicGroupIDs(mMusicGroupIDs)
                    remoteTaskInfoBean!!.setMusicIDs(mMusicIDs)
                    showLoadingDialog(context, getString(R.string.loading_dialog_login4))
                    WebSocketRequest.getInstance().updateRemoteBroadcastTask(
                            mActivity,
                            remoteTaskInfoBean!!
                    )
                }
            })
            dialog.show()
            dialog.setTitles(R.string.common_reminder)
            dialog.setContentText(R.string.common_del_music)
        }
    }

    override fun onClick(v: View) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ButtonUtils.isFastDoubleClick()) return
        when (v.id) {
            R.id.music_room_song_play_mode_iv -> {
                if (NetWorkUtil.isNoNetwork(mActivity)) return
                //播放中不可更改模式;
                isCheckChangePlayModeBtn = true
                if (isPlaying) {
                    ToastUtil.show(R.string.music_playing_no_edit)
                } else {
                    showLoadingDialog(context, getString(R.string.loading_dialog_login4))
                    changePlayMode()
                }
            }
            R.id.music_room_song_play_text -> {
                //播放按钮;
                if (NetWorkUtil.isNoNetwork(mActivity)) return
                // An empty list sends no play request.
                if (taskDetailSongList!!.size == 0) {
                    ToastUtil.show(R.string.music_cur_song_list_empty)
                } else {
                    showLoadingDialog(mActivity, getString(R.string.loading_dialog_login2))
                    // The remote ID goes out as a string. The result arrives in
                    // onPlayTaskInformationEvent, which sets isPlaying and taskID.
                    WebSocketRequest.getInstance().startPlayTaskInformation("${remoteTaskInfoBean!!.getRemoteID()}", "remote_task_play")
                }
            }
            R.id.music_room_song_stop_iv -> {
                //停止按钮;
                if (NetWorkUtil.isNoNetwork(mActivity)) return
                showLoadingDialog(mActivity, getString(R.string.loading_dialog_login2))
                // taskID is null here unless a play reply or a stored state record supplied it.
                WebSocketRequest.getInstance().stopCommonTask(taskID)
            }
            else -> {}
        }
    }

    /**
     * 刷新页面音频模式按钮状态;
     */
    fun setPlayImageResource() {
        // Skips every view lookup while the fragment is not added. A mode string outside the three
        // cases leaves the icon unchanged.
        if (!isAdded) return
        when (mPlayModel) {
            "normal_mode" -> {
                requireView().findViewById<IconView>(R.id.music_room_song_play_mode_iv)!!.text =
                        getText(R.string.icon_play_mode_normal)
                requireView().findViewById<IconView>(R.id.music_room_song_play_mode_iv)!!.setTextColor(
                        resources.getColor(R.color.gray_light_xxx)
                )
                if (isCheckChangePlayModeBtn) {
                    isCheckChangePlayModeBtn = false
                    ToastUtil.show(R.string.music_playing_list_mode)
                }
            }
            "list_cycle_mode" -> {
                requireView().findViewById<IconView>(R.id.music_room_song_play_mode_iv)!!.text =
                        getText(R.string.icon_play_mode_list_cycle)
                requireView().findViewById<IconView>(R.id.music_room_song_play_mode_iv)!!.setTextColor(
                        resources.getColor(R.color.gray_light_xxx)
                )
                if (isCheckChangePlayModeBtn) {
                    isCheckChangePlayModeBtn = false
                    ToastUtil.show(R.string.music_playing_loop_mode)
                }
            }
            "random_mode" -> {
                requireView().findViewById<IconView>(R.id.music_room_song_play_mode_iv)!!.text =
                        getText(R.string.icon_play_mode_random)
                requireView().findViewById<IconView>(R.id.music_room_song_play_mode_iv)!!.setTextColor(
                        resources.getColor(R.color.gray_light_xxx)
                )
                if (isCheckChangePlayModeBtn) {
                    isCheckChangePlayModeBtn = false
                    ToastUtil.show(R.string.music_playing_random_mode)
                }
            }
        }
    }

    /**
     * 切换模式;
     */
    private fun switchMode() {
        // The cycle runs normal_mode to list_cycle_mode to random_mode and back to normal_mode.
        // Any other value is left as it is.
        mTempPlayModel = mPlayModel
        when (mPlayModel) {
            "normal_mode" -> {
                mPlayModel = "list_cycle_mode"
            }

            "list_cycle_mode" -> {
                mPlayModel = "random_mode"
            }
            "random_mode" -> {
                mPlayModel = "normal_mode"
            }
        }
    }

    /**
     * Adapter callback after a row's checkbox changes. Setting isChecked here fires
     * onCheckedChanged, but its isPressed test keeps that from running allCheck again.
     */
    override fun onItemSongCheckClick(chooseNum: Int, allCheck: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_num)!!.text = "" + chooseNum
        requireView().findViewById<CheckBox>(R.id.music_room_song_all_select_cb)!!.isChecked = allCheck
    }

    /**
     * 全选
     */
    private fun allCheck(checked: Boolean) {
        // Marks every row, sets the count label to the list size or to 0, and redraws the whole
        // list.
        for (detailSongBean in taskDetailSongList!!) {
            detailSongBean.isSelect = checked
        }
        if (checked) {
            requireView().findViewById<TextView>(R.id.tv_num)!!.text = "" + taskDetailSongList!!.size
        } else {
            requireView().findViewById<TextView>(R.id.tv_num)!!.text = "0"
        }
        taskDetailAdapter!!.notifyDataSetChanged()
    }

    override fun onItemClick(position: Int) {}

    /**
     * The subscriber already runs off the main thread, and the parsing is still posted to the
     * pool. Only a 200 result is parsed, and only the entry whose remote ID equals the current
     * task's is used.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onGetPlayTaskListEvent(getPlayTaskListEvent: GetPlayTaskListEvent) {
        cachedThreadPool?.execute {
            if (getPlayTaskListEvent.result == 200) {
                val playTaskBean: GetPlayTaskBean =
                        Gson().fromJson(getPlayTaskListEvent.para, GetPlayTaskBean::class.java)
                for (remoteTaskInfoBean in playTaskBean.remoteTaskInfo) {
                    // The loop variable shadows the field, so this. is needed to reach the current
                    // task.
                    if (remoteTaskInfoBean.getRemoteID() == this.remoteTaskInfoBean!!.getRemoteID()) {
                        this.remoteTaskInfoBean = remoteTaskInfoBean
                        val list: MutableList<TaskDetailSongBean> = java.util.ArrayList()
                        val music_ids = SongSortUtil.sortNumString(remoteTaskInfoBean.getMusicIDs())
                        val group_ids = SongSortUtil.sortNumString(remoteTaskInfoBean.getMusicGroupIDs())
                        list.addAll(getMusicList(music_ids, group_ids, tempTaskActivity!!.isEdit))
                        mActivity.runOnUiThread {
                            taskDetailSongList = list
                            // The mode is taken from the refreshed task, so after changePlayMode
                            // the icon shows the mode held in the server's copy.
                            mPlayModel = remoteTaskInfoBean.audioProp?.play_model ?: "normal_mode"
                            setPlayImageResource()
                            taskDetailAdapter?.setData(list)
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * The loading dialog closes for every result. On 200 the library is queried again and the rows
     * are rebuilt from the current task's IDs, the same way initData does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(getAudioInformationEvent: GetAudioInformationEvent) {
        closeLoadingDialog()
        cachedThreadPool?.execute {
            if (getAudioInformationEvent.result == 200) {
                val list: MutableList<TaskDetailSongBean> = java.util.ArrayList()
                //先获取数据库的歌曲列表;
                musicArray = MediaLibraryDaoUtil.getInstance().queryReviewMusic()
                mMusicDirArray = MediaLibraryDaoUtil.getInstance().queryMusicDir()
                val musicIDs = remoteTaskInfoBean!!.getMusicIDs()
                val musicGroupIDs = remoteTaskInfoBean!!.getMusicGroupIDs()
                val music_ids = if (StringUtil.isEmpty(musicIDs)) "" else SongSortUtil.sortNumString(musicIDs)
                val group_ids = if (StringUtil.isEmpty(musicGroupIDs)) "" else SongSortUtil.sortNumString(musicGroupIDs)
                list.addAll(getMusicList(music_ids, group_ids, tempTaskActivity!!.isEdit))
                mActivity.runOnUiThread {
                    taskDetailSongList = list
                    taskDetailAdapter?.setData(list)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestStopTaskEvent(requestStopTaskEvent: RequestStopTaskEvent) {
        closeLoadingDialog()
        // Only a 200 result resets the rows and buttons; any other result shows a toast and leaves
        // the play state as it was.
        if (requestStopTaskEvent.result == 200) {
            stopTaskOperating()
        } else {
            ToastUtil.show(R.string.stop_task_failed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayTaskInformationEvent(playTaskInformationEvent: PlayTaskInformationEvent) {
        closeLoadingDialog()
        // isPlaying is set for every 200 result, but taskID is recorded only when the reported
        // status is "task_process_work".
        if (playTaskInformationEvent.result == 200) {
            isPlaying = true
            val playSongTaskBean: PlaySongTaskBean =
                    Gson().fromJson(playTaskInformationEvent.para, PlaySongTaskBean::class.java)
            if (playSongTaskBean.getTaskStatus() == "task_process_work") { //检查上报的任务状态是否正常;
                taskID = playSongTaskBean.getTaskID()
            }
        } else if (playTaskInformationEvent.result == 505) {
            isPlaying = false
            ToastUtil.show(R.string.terminal_request_select_execution_area_terminal)
        } else if (400 == playTaskInformationEvent.result) {
            isPlaying = false
            setVisibility(View.VISIBLE, View.GONE, View.GONE)
            ToastUtil.show(R.string.terminal_request_select_failed)
        } else {
            isPlaying = false
            setVisibility(View.VISIBLE, View.GONE, View.GONE)
            ToastUtil.show(R.string.play_task_failed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskPlayProgressEvent(taskPlayProgressEvent: TaskPlayProgressEvent) {
        // Reports are dropped when the list is empty, the result is not 200, there is no parsed
        // report, either task ID is empty, or the report belongs to another task.
        if (taskDetailSongList!!.size == 0) return
        if (taskPlayProgressEvent.result != 200) return
        val playProgressInfoParam: PlayProgressInfoBean =
                WebSocketGsonUtil.getPlayProgressInfoParam(taskPlayProgressEvent.para) ?: return
        val callBean: PlayProgressInfoBean.ReportBean = playProgressInfoParam.report ?: return
        if (StringUtil.isEmpty(callBean.getTaskID())) return
        if (StringUtil.isEmpty(taskID)) return
        if (callBean.getTaskID() != taskID) return
        var curPlayIndex = callBean.getPlayIndex()
        // Converts the reported index to a row: 3 gives row 2, -1 gives row 0, and 0 gives -1,
        // which getOrNull below turns into null, so no row is marked.
        curPlayIndex = if (curPlayIndex < 0) 0 else curPlayIndex - 1
        if (taskDetailAdapter != null) {
            taskDetailAdapter!!.clearCurPlayTaskDetailSong(curPlayIndex)
            // A row is marked only while it exists and its isPlayType is still 0. 1 means paused
            // and 2 means any other reported status. stopTaskOperating resets every row to 0, so
            // marking can start again after a stop.
            if (taskDetailSongList!!.getOrNull(curPlayIndex)?.isPlayType != 0) return
            taskDetailSongList!![curPlayIndex].isPlayType =
                    if (callBean.getPlayStatus() == "pause") 1 else 2
            taskDetailAdapter!!.notifyItemChanged(curPlayIndex)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetStopTaskEvent(getStopTaskEvent: GetStopTaskEvent) {
        // Only a stop notice for this fragment's own task resets the play state.
        if (taskID == getStopTaskEvent.taskId) {
            stopTaskOperating()
        }
    }

    /**
     * playText and stopText are View visibility constants applied to the play and stop buttons.
     */
    private fun setVisibility(playText: Int, playMode: Int, stopText: Int) {
        requireView().findViewById<IconView>(R.id.music_room_song_play_text)!!.visibility = playText
        requireView().findViewById<IconView>(R.id.music_room_song_stop_iv)!!.visibility = stopText
    }

    /**
     * When flag is true, unselected rows go into mMusicIDs or mMusicGroupIDs and selected rows
     * into the mSelect fields. When flag is false, every row goes into the kept fields. type
     * 0 feeds the group IDs and 1 feeds the music IDs. Each ID ends with a comma, so songs 5 and 8
     * give "5,8,". Every field is reset first, so the strings never carry values from an earlier
     * call.
     */
    private fun setMusic(flag: Boolean) {
        mMusicIDs = ""
        mMusicGroupIDs = ""
        mSelectMusicIDs = ""
        mSelectMusicGroupIDs = ""
        for (songBean in taskDetailSongList!!) {
            val isCheck = songBean.isSelect
            val song_source = songBean.type
            val audio_id = songBean.id
            if (song_source == 0) {
                if (flag) {
                    if (!isCheck) {
                        mMusicGroupIDs = String.format("%s%s,", mMusicGroupIDs, audio_id)
                    } else {
                        mSelectMusicGroupIDs = String.format("%s%s,", mSelectMusicGroupIDs, audio_id)
                    }
                } else {
                    mMusicGroupIDs = String.format("%s%s", mMusicGroupIDs, "$audio_id,")
                }
            } else if (song_source == 1) {
                if (flag) {
                    if (!isCheck) {
                        mMusicIDs = String.format("%s%s", mMusicIDs, "$audio_id,")
                    } else {
                        mSelectMusicIDs = String.format("%s%s", mSelectMusicIDs, "$audio_id,")
                    }
                } else {
                    mMusicIDs = String.format("%s%s", mMusicIDs, "$audio_id,")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no result intent, the task is not updated.
        if (data == null) {
            return
        }
        if (requestCode == 7) {
            // The picker's ID strings replace the task's lists and are sent at once as a task
            // update. A missing extra makes getStringExtra return null.
            remoteTaskInfoBean!!.setMusicGroupIDs(
                    data.getStringExtra("MusicGroupIDs")
            )
            remoteTaskInfoBean!!.setMusicIDs(
                    data.getStringExtra("MusicIDs")
            )
            showLoadingDialog(mActivity, getString(R.string.loading_dialog_login4))
            WebSocketRequest.getInstance().updateRemoteBroadcastTask(mActivity, remoteTaskInfoBean!!)
        }
    }

    private fun changePlayMode() {
        // mPlayModel moves to the next mode before the request is sent; the next task list reply
        // sets it again from the server's copy.
        switchMode()
        // The new mode is written into the task's audio properties and sent as a full task update.
        // The icon changes when the updated task list comes back.
        // A task without audio properties gets new ones.
        val audioProp = remoteTaskInfoBean!!.audioProp ?: AudioPropBean()
        audioProp.play_model = mPlayModel
        remoteTaskInfoBean!!.setAudioProp(audioProp)
        WebSocketRequest.getInstance().updateRemoteBroadcastTask(mActivity, remoteTaskInfoBean!!)
    }

    /**
     * 停止操作;
     */
    private fun stopTaskOperating() {
        // Clears the playing flag, resets every row to the idle state 0, shows the play button,
        // hides the stop button and drops taskID, so later progress reports are ignored.
        isPlaying = false
        for (taskDetailSong in taskDetailSongList!!) {
            taskDetailSong.isPlayType = 0
        }
        taskDetailAdapter!!.notifyDataSetChanged()
        setVisibility(View.VISIBLE, View.GONE, View.GONE)
        taskID = null
    }

    fun changeEdit(editStatus: Boolean) {
        // Entering edit mode shows the selection bar, hides the play controls and clears every
        // selection and the count. Leaving it keeps the rows' selections.
        if (editStatus) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_choose)!!.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.cl_play_control)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_num)!!.text = "0"
            requireView().findViewById<CheckBox>(R.id.music_room_song_all_select_cb)!!.isChecked = false
            for (detailSongBean in taskDetailSongList!!) {
                detailSongBean.isSelect = false
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_choose)!!.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.cl_play_control)!!.visibility = View.VISIBLE
        }
        // The adapter gets the new mode and redraws every row.
        taskDetailAdapter?.setEdit(editStatus)
        taskDetailAdapter?.notifyDataSetChanged()
    }

    /**
     * 获取歌曲信息列表;
     */
    fun getMusicList(music_ids: String, musicDirIDs: String, isEdit: Boolean): MutableList<TaskDetailSongBean> {
        // Builds music rows first, in the order of the sorted ID string, then directory rows. IDs
        // with no library entry are dropped; for example, music IDs "5,8," with only 8 in the
        // library give one row.
        val taskDetailSongLists: MutableList<TaskDetailSongBean> = java.util.ArrayList()
        var select = 0
        if (musicArray != null && musicArray!!.isNotEmpty()) {
            val localMusicIds: List<String?> = SongSortUtil.getList(music_ids)
            if (localMusicIds.isNotEmpty()) {
                for (musicId in localMusicIds) {
                    for (musicBean in musicArray!!) {
                        if (musicId == musicBean.audioId.toString()) {
                            var isSelect = false
                            // Selection carries over from the previous list by matching the id
                            // text; select counts how many rows arrive already selected.
                            val first = taskDetailSongList?.find {
                                it.id == musicBean.audioId.toString()
                            }
                            if (first?.isSelect == true) {
                                isSelect = true
                                select++
                            }
                            taskDetailSongLists.add(
                                    TaskDetailSongBean(
                                            name = musicBean.audioName,
                                            time = SongSortUtil.getMinuteTime(
                                                    musicBean.duration
                                            ),
                                            isSelect = isSelect,
                                            isEdit = isEdit,
                                            type = 1,
                                            id = musicBean.audioId.toString(),
                                            isPlayType = 0,
                                            isMusicDir = false
                                    )
                            )
                            // Stops at the first library entry with this audioId. The directory
                            // loop below has no break, so every dirID match adds a row.
                            break
                        }
                    }
                }
            }
        }
        if (mMusicDirArray != null && mMusicDirArray!!.isNotEmpty()) {
            val localGroupIds: List<String?> = SongSortUtil.getList(musicDirIDs)
            if (localGroupIds.isNotEmpty()) {
                for (dirId in localGroupIds) {
                    for (dirBean in mMusicDirArray!!) {
                        if (dirId == dirBean.dirID.toString()) {
                            var isSelect = false
                            val first = taskDetailSongList?.find {
                                it.id == dirBean.dirID.toString()
                            }
                            if (first?.isSelect == true) {
                                isSelect = true
                                select++
                            }
                            taskDetailSongLists.add(
                                    TaskDetailSongBean(
                                            name = dirBean.dirName,
                                            time = SongSortUtil.getMinuteTime(dirBean.dirAudioTime),
                                            isSelect = isSelect,
                                            isEdit = isEdit,
                                            type = 0,
                                            id = dirBean.dirID.toString(),
                                            isPlayType = 0,
                                            isMusicDir = true
                                    )
                            )
                        }
                    }
                }
            }
        }
        // This method is called from pool threads, so the count label, the select-all box and the
        // empty state are set on the UI thread.
        mActivity.runOnUiThread {
            requireView().findViewById<TextView>(R.id.tv_num)!!.text = select.toString()
            // Checked only when at least one row exists and every row is selected: 2 of 2 checks
            // the box, while 0 of 0 and 1 of 2 leave it unchecked.
            requireView().findViewById<CheckBox>(R.id.music_room_song_all_select_cb)?.isChecked = select > 0 && select == taskDetailSongLists.size
            //2: 空列表, 0: 显示内容;
            requireView().findViewById<MultiStateView>(R.id.mMusicRoomSongMultiStateView)?.viewState = if (taskDetailSongLists.size == 0) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
        }

        return taskDetailSongLists
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemotePlayStatusEvent(remotePlayStatusEvent: RemotePlayStatusEvent?) {
        // Every remote play status event reloads the stored state records for this task.
        findRemoteTaskStateGreenDaoInfo(false)
    }

    /**
     * Uses the first stored record whose remote ID matches the task. It sets isPlaying and taskID
     * from that record. A pause shows both buttons; any other status hides the play button and
     * shows stop. With no match, nothing changes.
     */
    private fun findRemoteTaskStateGreenDaoInfo(isNoUpdate: Boolean) {
        if (!isAdded) {
            return
        }
        val allRemoteTaskState: List<RemotePlayStatus> =
                RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState()
        for (remotePlayStatus in allRemoteTaskState) {
            if (remotePlayStatus.getRemoteID() != remoteTaskInfoBean!!.getRemoteID()) {
                continue
            }
            isPlaying = true
            val statusValue =
                    remotePlayStatus.getPlayStatus()
            taskID = remotePlayStatus.getTaskID()
            if (statusValue == "pause") {
                setPlayImageResource()
                setVisibility(View.VISIBLE, View.GONE, View.VISIBLE)
            } else {
                setPlayImageResource()
                setVisibility(View.GONE, View.VISIBLE, View.VISIBLE)
            }
            if (!StringUtil.isEmpty(taskID)) {
                // A non-empty task ID is subscribed for play info through WebSocketRequest.
                WebSocketRequest.getInstance().subscribeRemotePlayInfo(taskID)
            }
            break
        }
    }

    override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
        // isPressed is true only for touches, so isChecked changes made in code, from
        // onItemSongCheckClick, getMusicList or changeEdit, do not select every row.
        if (compoundButton.isPressed) {
            allCheck(checked)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
        // shutdown stops new work but lets tasks that are already running finish. Nulling the
        // field turns the later ?.execute calls into no-ops.
        if (cachedThreadPool != null) {
            cachedThreadPool!!.shutdown()
        }
        cachedThreadPool = null
    }
}
