/*
 * Shows and edits the text-to-speech settings of a temporary remote broadcast task held by
 * TempTaskDetailActivity, and starts or stops its playback through WebSocketRequest. initView
 * takes the task from the host activity, fills the fields from its AudioPropBean, reads the stored
 * play state and then attaches the click and text listeners. The public changeEdit switches edit
 * mode on or off. Leaving edit mode writes the fields back into the task and sends an update only
 * when a value changed. Server replies arrive as EventBus events on the main thread; they refresh
 * the task data or flip the play/stop button, with isPlaying and taskID as the shared state.
 */
package com.branevia.emergencybroadcastmobile.fragment.musicroom

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.musicroom.TempTaskDetailActivity
import com.branevia.emergencybroadcastmobile.bean.AudioPropBean
import com.branevia.emergencybroadcastmobile.bean.GetPlayTaskBean
import com.branevia.emergencybroadcastmobile.bean.PlaySongTaskBean
import com.branevia.emergencybroadcastmobile.bean.RemoteTaskInfoBean
import com.branevia.emergencybroadcastmobile.bean.dao.EngineDao
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest
import com.branevia.emergencybroadcastmobile.event.GetPlayTaskListEvent
import com.branevia.emergencybroadcastmobile.event.GetStopTaskEvent
import com.branevia.emergencybroadcastmobile.event.PlayTaskInformationEvent
import com.branevia.emergencybroadcastmobile.event.RemotePlayStatusEvent
import com.branevia.emergencybroadcastmobile.event.RequestStopTaskEvent
import com.branevia.emergencybroadcastmobile.fragment.BaseFragment
import com.branevia.emergencybroadcastmobile.greendaoUtil.EngineDaoUtil
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskStateGreenDaoUtil
import com.branevia.emergencybroadcastmobile.utils.ToastUtil
import com.branevia.emergencybroadcastmobile.widget.IconView
import com.branevia.emergencybroadcastmobile.widget.LastInputEditText
import com.branevia.emergencybroadcastmobile.widget.SelectVoiceDialog
import com.branevia.emergencybroadcastmobile.widget.WheelViewDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TempTaskTTSFragment : BaseFragment(){

    /**
     * Id of the running play task, taken from the stored task state or from a play reply; it is
     * sent with stop requests and matched against stop events, and stays null until one of those
     * sets it.
     */
    private var taskID: String? = null
    private lateinit var tempTaskActivity: TempTaskDetailActivity
    /**
     * Decides what the play/stop button sends: true sends a stop request, false a play request.
     */
    var isPlaying = false
    private lateinit var audioProp: AudioPropBean
    /**
     * Filled by initTTSData; the voice dialog lists these engines and returns a position in this
     * list.
     */
    var engineDaoList: List<EngineDao>? = null
    private var ttsVoiceIndex = 0               //语音的编号
    private lateinit var wheelViewDialog: WheelViewDialog
    private lateinit var remoteTaskInfoBean: RemoteTaskInfoBean
    /**
     * These four values are the baseline that updateTextDetailsTask compares against, and they are
     * reset every time initTTSData runs.
     */
    private var orgText:String = ""             //原有的txet内容
    private var orgSpeed:Int = 1                //原有的speed值
    private var orgTimes:Int = 1                //原有的times值
    private var voiceType:String = ""            //原有的类型

    override fun onBindLayout(): Int {
        return R.layout.fragment_temp_task_tts
    }

    override fun initView(view: View?) {
        tempTaskActivity = mActivity as TempTaskDetailActivity
        // The voice and speed rows start disabled and only changeEdit(true) enables them.
        requireView().findViewById<LinearLayout>(R.id.rl_tts_voice).isEnabled = false
        requireView().findViewById<RelativeLayout>(R.id.rl_tts_speed).isEnabled = false
        wheelViewDialog = WheelViewDialog(mActivity)
        //给wheelViewDialog设置一个回调
        wheelViewDialog.setGetItemSelected(object : WheelViewDialog.IGetItemSelected {
            override fun getItemSelected(item: String) {
                requireView().findViewById<TextView>(R.id.tv_tts_speed).text = item
            }
        })
        // The `!!` throws if the host activity has not set tempTask before this fragment's view is
        // initialised.
        remoteTaskInfoBean = tempTaskActivity.tempTask!!
        audioProp = remoteTaskInfoBean.audioProp
        // The fields are filled before the listeners are attached, so this first setText of the
        // play count skips the 1..9999 clamp, while later refreshes from onGetPlayTaskListEvent go
        // through it.
        initTTSData(audioProp)
        initRemoteInfo()
        initOnClick()
    }

    override fun initData() {
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events only between those two calls.
        registerEventBus(this)
    }

    /** 初始化TTS的数据 */
    private fun initTTSData(audioPropBean: AudioPropBean) {
        // If any lookup or the engine query throws, the trace is printed and the fields and
        // baseline values that come after the failing step keep their previous values.
        try {
            //播放次数
            requireView().findViewById<LastInputEditText>(R.id.et_tts_frequency).setText(audioPropBean.tts_times.toString())
            //播放音色
            requireView().findViewById<TextView>(R.id.tv_tts_voice).text = audioPropBean.tts_voice?.toString()
            //播放语速
            requireView().findViewById<TextView>(R.id.tv_tts_speed).text = audioPropBean.tts_speed.toString()
            //播放文本
            requireView().findViewById<EditText>(R.id.et_tts_content).setText(audioPropBean.tts_context ?: "")
            // Puts the cursor at the end of the text, or at 0 when there is no text.
            requireView().findViewById<EditText>(R.id.et_tts_content).setSelection(audioPropBean.tts_context?.length ?: 0)
            orgText = audioPropBean.tts_context ?: ""
            orgSpeed = audioPropBean.tts_speed
            orgTimes = audioPropBean.tts_times
            voiceType = audioPropBean.tts_voice ?: ""

            // Marks the engine whose name equals tts_voice as selected and records its
            // engineIndex, and clears the flag on every other engine; with duplicate names each
            // match is selected and the last one sets ttsVoiceIndex.
            engineDaoList = EngineDaoUtil.getInstance().queryCurEngineInfo()
            engineDaoList?.let {
                for (engineDao in it){
                    if (engineDao.engineName == audioPropBean.tts_voice) {
                        ttsVoiceIndex = engineDao.engineIndex
                        engineDao.isSelected = true
                        continue
                    }
                    engineDao.isSelected = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initOnClick() {
        //播放，停止
        requireView().findViewById<IconView>(R.id.iv_start_stop_tts).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // While playing, a tap stops the task by taskID; otherwise it starts the task only
                // outside edit mode, so a tap during editing does nothing.
                if (isPlaying) {
                    showLoadingDialog(activity, getString(R.string.loading_dialog_login2))
                    // The reply comes back as RequestStopTaskEvent, which closes the loading
                    // dialog.
                    WebSocketRequest.getInstance().stopCommonTask(taskID)
                } else {
                    if (!tempTaskActivity.isEdit) {
                        showLoadingDialog(activity, getString(R.string.loading_dialog_login2))
                        // The reply comes back as PlayTaskInformationEvent, which closes the
                        // dialog and may switch the button to stop.
                        WebSocketRequest.getInstance()
                            .startPlayTaskInformation(
                                remoteTaskInfoBean.remoteID.toString(),
                                "remote_task_play"
                            )
                    }
                }
            }
        })
        //选择语音
        requireView().findViewById<LinearLayout>(R.id.rl_tts_voice).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Assumes initTTSData has set engineDaoList; an empty list shows a toast instead
                // of the dialog.
                if (engineDaoList!!.isNotEmpty()) {
                    val ttsVoiceDialog = SelectVoiceDialog(mActivity, engineDaoList)
                    //获取选中的选项
                    ttsVoiceDialog.setGetItemSelected(object :SelectVoiceDialog.IGetItemSelected{
                        override fun itemSelected(selectPosition: Int) {
                            requireView().findViewById<TextView>(R.id.tv_tts_voice).text = engineDaoList?.get(selectPosition)?.engineName
                            // Stores the list position, whereas initTTSData stores the engine's
                            // engineIndex.
                            ttsVoiceIndex = selectPosition
                        }
                    })
                    ttsVoiceDialog.show()
                } else {
                    ToastUtil.show(R.string.tts_no_registered_error)
                }
            }
        })
        //选择语速
        requireView().findViewById<RelativeLayout>(R.id.rl_tts_speed).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                wheelViewDialog.show()
                // The dialog is shown first and then preset to the speed currently displayed.
                wheelViewDialog.setSelectItem(requireView().findViewById<TextView>(R.id.tv_tts_speed).text.toString())
            }
        })
        //播放次数改变:(1~9999)
        requireView().findViewById<LastInputEditText>(R.id.et_tts_frequency).addTextChangedListener(object :
            TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clamps the play count in place: typing 12345 is replaced by 9999, and 0 or 00 by
                // 1. The replacement fires this watcher again with an in-range value, so it stops
                // after one pass; an empty field is left alone.
                if (s!!.isNotEmpty()) {
                    when {
                        s.toString().toInt() > 9999 -> {
                            requireView().findViewById<LastInputEditText>(R.id.et_tts_frequency).text?.replace(0, s.length, "9999")
                        }
                        s.toString().toInt() == 0 -> {
                            requireView().findViewById<LastInputEditText>(R.id.et_tts_frequency).text?.replace(0, s.length, "1")
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /** 远程播放任务操作 stop */
    private fun stopTaskOperating() {
        // Changes only the local state and button (play icon, main colour) and sends nothing to
        // the server.
        isPlaying = false
        requireView().findViewById<IconView>(R.id.iv_start_stop_tts).text = getText(R.string.icon_song_play)
        requireView().findViewById<IconView>(R.id.iv_start_stop_tts).setTextColor(context!!.resources.getColor(R.color.main_color))
    }

    /** 远程播放任务操作 play */
    private fun startTaskOperating() {
        // Only the local state changes here: the button shows the stop icon in the stop colour,
        // and the next tap sends a stop request.
        isPlaying = true
        requireView().findViewById<IconView>(R.id.iv_start_stop_tts).setText(R.string.icon_stop)
        requireView().findViewById<IconView>(R.id.iv_start_stop_tts).setTextColor(context!!.resources.getColor(R.color.stop_broadcast))
    }

    /** 改变编辑状态 */
    fun changeEdit(isEdit: Boolean): Boolean {
        // Returns false when leaving edit mode is refused because the content is blank; the fields
        // then stay editable and nothing is sent.
        var result = true
        if (isEdit) {
            requireView().findViewById<IconView>(R.id.iv_tts_voice).visibility = View.VISIBLE
            requireView().findViewById<IconView>(R.id.iv_tts_speed).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.et_tts_content).background = ContextCompat.getDrawable(tempTaskActivity, R.drawable.bg_tts_content)
            requireView().findViewById<LastInputEditText>(R.id.et_tts_frequency).isFocusableInTouchMode = true
            requireView().findViewById<LastInputEditText>(R.id.et_tts_frequency).isFocusable = true
            requireView().findViewById<EditText>(R.id.et_tts_content).isFocusableInTouchMode = true
            requireView().findViewById<EditText>(R.id.et_tts_content).isFocusable = true
            // Focus goes to the content field with the cursor at its end, so editing resumes after
            // the existing text.
            requireView().findViewById<EditText>(R.id.et_tts_content).requestFocus()
            requireView().findViewById<EditText>(R.id.et_tts_content).setSelection(requireView().findViewById<EditText>(R.id.et_tts_content).text.length)
            requireView().findViewById<LinearLayout>(R.id.rl_tts_voice).isEnabled = true
            requireView().findViewById<RelativeLayout>(R.id.rl_tts_speed).isEnabled = true
        } else {
            // isBlank means content made only of whitespace also blocks leaving edit mode.
            if (requireView().findViewById<EditText>(R.id.et_tts_content).text.isBlank()) {
                result = false
            } else {
                requireView().findViewById<IconView>(R.id.iv_tts_voice).visibility = View.GONE
                requireView().findViewById<IconView>(R.id.iv_tts_speed).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.et_tts_content).background = null
                requireView().findViewById<LastInputEditText>(R.id.et_tts_frequency).isFocusable = false
                requireView().findViewById<LastInputEditText>(R.id.et_tts_frequency).isFocusableInTouchMode = false
                requireView().findViewById<EditText>(R.id.et_tts_content).isFocusable = false
                requireView().findViewById<EditText>(R.id.et_tts_content).isFocusableInTouchMode = false
                requireView().findViewById<LinearLayout>(R.id.rl_tts_voice).isEnabled = false
                requireView().findViewById<RelativeLayout>(R.id.rl_tts_speed).isEnabled = false
                // The task is saved only after the fields are locked, and only on this successful
                // exit from edit mode.
                updateTextDetailsTask()
            }
        }
        return result
    }

    /** 刷新文本任务的详情 */
    private fun updateTextDetailsTask() {
        // Copies the on-screen values into the task's AudioPropBean and sends the update when
        // something differs from the baseline.
        val newAudioProp: AudioPropBean = remoteTaskInfoBean.audioProp
        val newRemoteTextDetailString = requireView().findViewById<EditText>(R.id.et_tts_content).text.toString()
        if (newRemoteTextDetailString.isEmpty()) {
            newAudioProp.tts_context = ""
            requireView().findViewById<LastInputEditText>(R.id.et_tts_frequency).setText("")
        } else {
            newAudioProp.tts_context = newRemoteTextDetailString
        }
        val newRepeatString = requireView().findViewById<LastInputEditText>(R.id.et_tts_frequency).text.toString()
        // An empty play count is saved as 1 and the field is reset to 1 as well.
        if (newRepeatString.isEmpty()) {
            newAudioProp.tts_times = 1
            requireView().findViewById<LastInputEditText>(R.id.et_tts_frequency).setText("1")
        } else {
            newAudioProp.tts_times = newRepeatString.toInt()
        }
        // Parses the displayed speed, which comes either from tts_speed or from the wheel dialog.
        newAudioProp.tts_speed = requireView().findViewById<TextView>(R.id.tv_tts_speed).text.toString().toInt()
        newAudioProp.tts_voice = requireView().findViewById<TextView>(R.id.tv_tts_voice).text.toString()
        // The sensitive-word check is sent for the content before the change test, so it goes out
        // even when nothing changed.
        WebSocketRequest.getInstance().getTtsSensitiveWord(newAudioProp.tts_context)
        // When text, voice, speed and count all equal the baseline, the method returns without a
        // loading dialog or an update request.
        if ((newAudioProp.tts_context == orgText)and(newAudioProp.tts_voice == voiceType)
            and(newAudioProp.tts_speed == orgSpeed)and(newAudioProp.tts_times == orgTimes)) return
        showLoadingDialog(context, getString(R.string.loading_dialog_login4))
        // A change to text, voice or speed clears mD5File, while a change to the play count alone
        // keeps it; for example, changing only the count from 1 to 3 sends the update with mD5File
        // untouched.
        if ((newAudioProp.tts_context != orgText)or(newAudioProp.tts_voice != voiceType)or(newAudioProp.tts_speed != orgSpeed)) {
            remoteTaskInfoBean.mD5File = ""
        }
        // The baseline values are not updated here; they change only when initTTSData runs again,
        // for example after onGetPlayTaskListEvent.
        WebSocketRequest.getInstance().updateRemoteBroadcastTask(context, remoteTaskInfoBean)
    }

    /** 初始化远程播放信息 */
    private fun initRemoteInfo() {
        // This guard matters because the method also runs from onRemotePlayStatusEvent, which can
        // arrive when the fragment is not attached.
        if (!isAdded) return
        val remoteTaskStateList = RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState()
        // The first stored state with this task's remoteID decides: "pause" shows the play button
        // and any other status shows the stop button. With no match, isPlaying and taskID keep
        // their values.
        for (remoteTaskState in remoteTaskStateList) {
            if (remoteTaskState.remoteID == remoteTaskInfoBean.remoteID) {
                val status = remoteTaskState.playStatus
                taskID = remoteTaskState.taskID
                if ("pause" == status) {
                    stopTaskOperating()
                } else {
                    startTaskOperating()
                }
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetPlayTaskListEvent(event: GetPlayTaskListEvent) {
        // Only result 200 is handled; other results are ignored silently.
        if (event.result == 200) {
            val getPlayTaskBean = Gson().fromJson<GetPlayTaskBean>(
                event.para,
                GetPlayTaskBean::class.java
            )
            val remoteBroadcastInfoBeanList = getPlayTaskBean.remoteTaskInfo
            //更新远程远程数据
            for (bean in remoteBroadcastInfoBeanList) {
                // Replaces the held task with the server copy and reruns initTTSData, which
                // refreshes the fields, the engine selection and the baseline values; tasks with
                // other remote IDs are skipped.
                if (bean.remoteID == remoteTaskInfoBean.remoteID) {
                    requireActivity().findViewById<TextView>(R.id.tv_temp_task_name).text = bean.taskName
                    remoteTaskInfoBean = bean
                    initTTSData(remoteTaskInfoBean.audioProp)
                    return
                }
            }
        }
    }

    /** 远程播放状态 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemotePlayStatusEvent(event: RemotePlayStatusEvent?) {
        // The event's contents are not read; the stored task states are queried again instead.
        initRemoteInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayTaskInformationEvent(event: PlayTaskInformationEvent) {
        // The loading dialog started by a tap on play is closed whether or not the request
        // succeeded.
        closeLoadingDialog()
        if (event.result == 200) {
            val playTaskInformationBean = Gson().fromJson(
                event.para,
                PlaySongTaskBean::class.java
            )
            // Only the status "task_process_work" counts as started; a 200 reply with another
            // status leaves the button and taskID unchanged.
            if (playTaskInformationBean.taskStatus == "task_process_work") {
                taskID = playTaskInformationBean.taskID
                startTaskOperating()
            }
        } else {
            ToastUtil.show(R.string.play_task_failed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestStopTaskEvent(event: RequestStopTaskEvent) {
        // The dialog is closed on both outcomes, and only result 200 switches the button back to
        // play.
        closeLoadingDialog()
        if (event.result == 200) {
            stopTaskOperating()
        } else {
            ToastUtil.show(R.string.stop_task_failed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetStopTaskEvent(event: GetStopTaskEvent) {
        // Stop notifications can be for any task, so only one whose id equals taskID resets the
        // button.
        if (taskID == event.taskId) {
            stopTaskOperating()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in initData so that no events reach the destroyed fragment.
        unregisterEventBus(this)
    }
}
