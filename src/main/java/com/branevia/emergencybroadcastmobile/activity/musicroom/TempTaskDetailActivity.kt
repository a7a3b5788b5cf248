/*
 * Shows one temporary broadcast task, passed in as a JSON extra, with its cover, its name and a
 * pager of two fragments: the song or TTS content first and the terminals second. The header icons
 * move the fragments into and out of edit mode. While editing, a bottom dialog offers add and
 * delete for the current page. A settings screen opened for result returns the name, priority,
 * volume and cover, and changed settings are sent over the WebSocket. EventBus handlers then
 * refresh the task, close loading dialogs, report errors or set the lists' content, empty or error
 * state. A playing fragment blocks entering edit mode and the dialog's add and delete, and a
 * playing TTS fragment also blocks leaving edit mode.
 */
package com.branevia.emergencybroadcastmobile.activity.musicroom

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.BaseActivity
import com.branevia.emergencybroadcastmobile.adapter.broadcast.TaskDetailsVpAdapter
import com.branevia.emergencybroadcastmobile.bean.GetPlayTaskBean
import com.branevia.emergencybroadcastmobile.bean.RemoteTaskInfoBean
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent
import com.branevia.emergencybroadcastmobile.event.CreatePlayTasktEvent
import com.branevia.emergencybroadcastmobile.event.GetPlayTaskListEvent
import com.branevia.emergencybroadcastmobile.fragment.BaseFragment
import com.branevia.emergencybroadcastmobile.fragment.musicroom.TempTaskSongFragment
import com.branevia.emergencybroadcastmobile.fragment.musicroom.TempTaskTTSFragment
import com.branevia.emergencybroadcastmobile.fragment.musicroom.TempTaskTerminalFragment
import com.branevia.emergencybroadcastmobile.utils.ButtonUtils
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil
import com.branevia.emergencybroadcastmobile.utils.ToastUtil
import com.branevia.emergencybroadcastmobile.widget.DelOrAddTempTaskDialog
import com.branevia.emergencybroadcastmobile.widget.IconView
import com.kennyc.view.MultiStateView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TempTaskDetailActivity : BaseActivity(), View.OnClickListener,
        DelOrAddTempTaskDialog.onTempTaskEditListener, DialogInterface.OnKeyListener {
    /**
     * Cover images in order. A task's coverIndex counts from 1, so coverIndex 3 shows coverIds[2];
     * 0 or any value above 12 leaves the layout's default image.
     */
    private val coverIds = intArrayOf(R.mipmap.img1, R.mipmap.img2, R.mipmap.img3, R.mipmap.img4, R.mipmap.img5, R.mipmap.img6, R.mipmap.img7,
            R.mipmap.img8, R.mipmap.img9, R.mipmap.img10, R.mipmap.img11, R.mipmap.img12)
    /**
     * True from openEdit until a successful finishEdit; the pager listener, the click handlers and
     * both back-key handlers branch on it.
     */
    var isEdit: Boolean = false
    /**
     * Pager page currently shown, set by onPageSelected. Page 0 is the song or TTS page and page 1
     * the terminals; add, delete and the dialog's visibility all route on it.
     */
    var tabPosition: Int = 0
    /**
     * Baseline settings from the task as last loaded. onActivityResult compares the returned
     * values against them to skip an unchanged update, and onGetPlayTaskListEvent refreshes them.
     */
    private var oldCoverId: Int = 0
    private var oldTaskName: String = ""
    private var oldTaskPriority: Int = 0
    private var oldTaskVolume: Int = 0
    /**
     * "tts" or "mp3" decides which content fragment is built; any other value leaves the pager
     * without pages.
     */
    private var taskType: String = ""
    /**
     * Built anew by each openEdit and null before the first one, so the pager's hide and show
     * calls do nothing until editing starts.
     */
    private var bottomDialog: DelOrAddTempTaskDialog? = null
    private var tempTaskSongFragment: TempTaskSongFragment? = null
    private var tempTaskTTSFragment: TempTaskTTSFragment? = null
    private var tempTaskTerminalFragment: TempTaskTerminalFragment? = null
    /**
     * Pager pages in order: the content fragment, then the terminal fragment.
     */
    private val fragments = mutableListOf<Fragment>()
    var tempTask: RemoteTaskInfoBean? = null

    override fun initView() {
        // Paired with unregisterEventBus in onDestroy; the three @Subscribe handlers receive
        // events only between the two calls.
        registerEventBus(this)
        // On API 21 and later the window draws the status bar background itself, and making it
        // transparent lets the cover show through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
        }
        //内容延伸到状态栏下方，布局保持稳定
        val decorView = window.decorView
        decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        findViewById<TextView>(R.id.tv_temp_task_name).setOnClickListener(this)
        findViewById<IconView>(R.id.iv_temp_task_edit).setOnClickListener(this)
        findViewById<IconView>(R.id.iv_temp_task_back).setOnClickListener(this)
        findViewById<IconView>(R.id.iv_goto_edit).setOnClickListener(this)
    }

    /**
     * Decodes the task from the intent with Gson, shows its cover and name, and saves the baseline
     * values. It then builds the fragments for the task type and hands them to the pager and the
     * tabs.
     */
    override fun initData() {
        val tempTaskStr = intent.getStringExtra("remoteTaskInfoStr ")
        tempTask = Gson().fromJson(tempTaskStr, RemoteTaskInfoBean::class.java)
        // Only 1 to 12 index into coverIds; 0 keeps the default image.
        if (tempTask!!.coverIndex != 0 && tempTask!!.coverIndex <= 12) {
            findViewById<ShapeableImageView>(R.id.riv_cover).setImageResource(
                    coverIds[tempTask!!.coverIndex - 1])
        }
        tempTask?.let {
            oldTaskName = it.taskName
            oldTaskPriority = it.priority
            oldTaskVolume = it.volume
            oldCoverId = it.coverIndex

            findViewById<TextView>(R.id.tv_temp_task_name).text = it.taskName
            taskType = it.taskType
        }
        // The terminal fragment is built for every type and always becomes the second page.
        tempTaskTerminalFragment = TempTaskTerminalFragment()
        when (taskType) {
            "tts" -> {
                tempTaskTTSFragment = TempTaskTTSFragment()
                fragments.add(tempTaskTTSFragment!!)
                fragments.add(tempTaskTerminalFragment!!)
            }
            "mp3" -> {
                tempTaskSongFragment = TempTaskSongFragment()
                fragments.add(tempTaskSongFragment!!)
                fragments.add(tempTaskTerminalFragment!!)
            }
        }
        findViewById<ViewPager>(R.id.vp_temp_task)?.let {
            it.adapter = TaskDetailsVpAdapter(supportFragmentManager, this@TempTaskDetailActivity, fragments)
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // During TTS editing the dialog is hidden on the TTS page and shown on the
                // terminal page; for an mp3 task it stays visible on both pages.
                override fun onPageSelected(position: Int) {
                    tabPosition = position
                    if ("tts" == taskType && isEdit) {
                        if (position == 0) {
                            bottomDialog?.hide()
                        } else {
                            bottomDialog?.show()
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        // The tabs follow the pager's pages and selection.
        findViewById<TabLayout>(R.id.tl_temp_task)?.setupWithViewPager(findViewById(R.id.vp_temp_task))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_goto_edit -> {
                if (ButtonUtils.isFastDoubleClick(2131231313, 1000)) {
                    return
                }
                // The edit screen opens even during playback; this flag is true only when neither
                // content fragment is playing, and it tells that screen whether changes may be
                // made.
                val isAllowEdit = (tempTaskSongFragment == null || !tempTaskSongFragment!!.isPlaying) && (tempTaskTTSFragment == null || !tempTaskTTSFragment!!.isPlaying)
                val intent = Intent(this, EditTempTaskActivity::class.java)
                intent.putExtra("TaskName", tempTask!!.taskName)
                intent.putExtra("TaskType", tempTask!!.taskType)
                intent.putExtra("taskCoverParam", tempTask!!.coverIndex)
                intent.putExtra("Priority", tempTask!!.priority)
                intent.putExtra("Volume", tempTask!!.volume)
                intent.putExtra("isAllowEdit", isAllowEdit)
                // Request code 8 is matched in onActivityResult.
                startActivityForResult(intent, 8)
            }
            R.id.iv_temp_task_back -> {
                if (ButtonUtils.isFastDoubleClick(2131231313, 500)) {
                    return
                }
                // In edit mode, back first leaves edit mode instead of closing the screen, and it
                // refuses while the TTS fragment plays.
                if (isEdit){
                    if (tempTaskTTSFragment != null && tempTaskTTSFragment!!.isPlaying) {
                        ToastUtil.show(R.string.music_playing_no_edit)
                    } else {
                        finishEdit()
                    }
                }else {
                    finish()
                }
            }
            R.id.iv_temp_task_edit -> {
                if (ButtonUtils.isFastDoubleClick(2131231313, 500)) {
                    return
                }
                // The same icon starts editing and, while editing, confirms and leaves it; its
                // text switches between icon_edit and icon_yes.
                if (isEdit) {
                    if (tempTaskTTSFragment != null && tempTaskTTSFragment!!.isPlaying) {
                        ToastUtil.show(R.string.music_playing_no_edit)
                    } else {
                        finishEdit()
                    }
                    return
                }
                // Editing cannot start while either content fragment is playing.
                if (tempTaskSongFragment != null && tempTaskSongFragment!!.isPlaying
                        || tempTaskTTSFragment != null && tempTaskTTSFragment!!.isPlaying) {
                    ToastUtil.show(R.string.music_playing_no_edit)
                    return
                }
                openEdit()
            }
        }
    }

    /**
     * Dismisses the dialog, tells the fragments to leave edit mode and restores the edit icon. For
     * TTS, changeEdit(false) returning false keeps isEdit true, shows the write_play_content toast
     * and leaves the terminal fragment in edit mode.
     */
    private fun finishEdit() {
        bottomDialog?.dismiss()
        when (taskType) {
            "mp3" -> {
                //改变音乐界面状态
                isEdit = false
                tempTaskSongFragment?.changeEdit(false)
                findViewById<IconView>(R.id.iv_temp_task_edit)?.let {
                    it.text = getString(R.string.icon_edit)
                }
                //改变终端界面状态
                tempTaskTerminalFragment?.changeEdit(false)
            }
            "tts" -> {
                //改变TTS界面状态
                if (tempTaskTTSFragment != null && !tempTaskTTSFragment!!.changeEdit(false)) {
                    isEdit = true
                    ToastUtil.show(R.string.write_play_content)
                    return
                } else {
                    isEdit = false
                    findViewById<IconView>(R.id.iv_temp_task_edit)?.let {
                        it.text = getString(R.string.icon_edit)
                    }
                    //改变终端界面状态
                    tempTaskTerminalFragment?.changeEdit(false)
                }
            }
        }
    }

    /**
     * Sets edit mode, switches the icon to the confirm glyph, builds a new bottom dialog and puts
     * the terminal and content fragments into edit mode.
     */
    private fun openEdit() {
        isEdit = true
        findViewById<IconView>(R.id.iv_temp_task_edit)?.let {
            it.text = getText(R.string.icon_yes)
        }
        // The dialog cannot be cancelled, so its back key reaches onKey. Its add and delete
        // actions call addTempTask and delTempTask.
        bottomDialog = DelOrAddTempTaskDialog(this)
        bottomDialog!!.setCancelable(false)
        bottomDialog!!.setOnTempTaskEditListener(this)
        bottomDialog!!.setOnKeyListener(this)
        // For a TTS task the dialog appears only if the terminal page is current; onPageSelected
        // shows it later when the user switches to that page.
        if ("mp3" == taskType || 1 == tabPosition) {
            bottomDialog?.show()
        }
        //改变终端界面状态
        tempTaskTerminalFragment?.changeEdit(true)
        //改变音乐或TTS界面状态
        when (taskType) {
            "mp3" -> tempTaskSongFragment?.changeEdit(true)
            "tts" -> tempTaskTTSFragment?.changeEdit(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without a data intent changes nothing.
        data?:return
        if (requestCode == 8) {
            val taskName = data.getStringExtra("TaskName")
            // Priority and volume come back as strings, so they are compared with the baselines in
            // text form: a baseline of 5 and a returned "5" count as unchanged.
            val priority = data.getStringExtra("Priority")
            val volume = data.getStringExtra("Volume")
            val coverParam = data.getIntExtra("taskCoverParam", 1)
            // The cover is updated before the no-change check, so a new cover shows even when
            // nothing else differs.
            if (coverParam != 0 && coverParam <= 12) {
                findViewById<ShapeableImageView>(R.id.riv_cover).setImageResource(
                        coverIds[coverParam - 1])
            }
            // When all four values equal the baselines, no request is sent.
            if (taskName == oldTaskName && priority == oldTaskPriority.toString()
                    && volume == oldTaskVolume.toString() && coverParam == oldCoverId) {
                return
            }

            tempTask!!.taskName = taskName
            tempTask!!.coverIndex = data.getIntExtra("taskCoverParam", 1)
            tempTask!!.priority = priority!!.toInt()
            tempTask!!.volume = volume!!.toInt()
            tempTask!!.setMD5File("")

            // With no network the local tempTask keeps the new values, but no request is sent and
            // no loading dialog opens.
            if (NetWorkUtil.isNoNetwork(mContext)) return
            showLoadingDialog(this, this.getString(R.string.loading_dialog_login4))
            // The loading dialog opened above is closed by onCreatePlayTasktEvent and by
            // onConnectionSuccessEvent, since both close it.
            WebSocketRequest.getInstance().updateRemoteBroadcastTask(this, tempTask)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetPlayTaskListEvent(getPlayTaskListEvent: GetPlayTaskListEvent) {
        if (getPlayTaskListEvent.result == 200) {
            val getPlayTaskBean = Gson().fromJson(getPlayTaskListEvent.para, GetPlayTaskBean::class.java)
            for (remoteTaskInfoBean in getPlayTaskBean.remoteTaskInfo) {
                // Tasks are matched on remoteID. The first match replaces tempTask and the
                // baselines, so later edits are compared against the server copy. Other result
                // codes, or no match, change nothing.
                if (tempTask!!.remoteID == remoteTaskInfoBean.remoteID) {
                    tempTask = remoteTaskInfoBean
                    oldTaskName = remoteTaskInfoBean.taskName
                    oldTaskPriority = remoteTaskInfoBean.priority
                    oldTaskVolume = remoteTaskInfoBean.volume
                    oldCoverId = remoteTaskInfoBean.coverIndex
                    findViewById<TextView>(R.id.tv_temp_task_name)!!.text = remoteTaskInfoBean.taskName
                    break
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreatePlayTasktEvent(createPlayTasktEvent: CreatePlayTasktEvent) {
        closeLoadingDialog()
        BaseFragment.closeLoadingDialog()
        // A result of 200 only closes the dialogs. Any other result closes this screen and shows a
        // message: 1003 shows the same-song-name error, 1026 the TTS-not-registered error and any
        // other code the generic edit failure.
        if (createPlayTasktEvent.mResult != 200) {
            if (createPlayTasktEvent.mResult == 1003) {
                finish()
                ToastUtil.show(R.string.music_has_same_song_name_error)
            } else if (createPlayTasktEvent.mResult == 1026) {
                finish()
                ToastUtil.show(R.string.tts_no_registered_error)
            } else {
                finish()
                ToastUtil.show(R.string.fail_to_edit)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionSuccessEvent(connectionStatusEvent: ConnectionStatusEvent) {
        BaseFragment.closeLoadingDialog()
        closeLoadingDialog()
        // Status 0 sets each list's view from its data; any other status shows the error view.
        // Only the terminal and song fragments are updated, not the TTS page.
        if (connectionStatusEvent.mStatus == 0) {
            tempTaskTerminalFragment?.let {
                val multiStateView = it.view!!.findViewById<MultiStateView>(R.id.mMultiStateView)
                multiStateView?.let {
                    // The list is nullable: a null list gives null == 0, which is false, so the
                    // view shows CONTENT.
                    it.viewState = if (tempTaskTerminalFragment?.taskDetailTerminalList?.size == 0) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
                }
            }

            tempTaskSongFragment?.let {
                val multiStateView = it.view!!.findViewById<MultiStateView>(R.id.mMusicRoomSongMultiStateView)
                multiStateView?.let {
                    it.viewState = if (tempTaskSongFragment?.taskDetailSongList?.size == 0) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
                }
            }
        } else {
            tempTaskTerminalFragment?.let {
                val multiStateView = it.view!!.findViewById<MultiStateView>(R.id.mMultiStateView)
                multiStateView?.let {
                    it.viewState = MultiStateView.VIEW_STATE_ERROR
                }
            }

            tempTaskSongFragment?.let {
                val multiStateView = it.view!!.findViewById<MultiStateView>(R.id.mMusicRoomSongMultiStateView)
                multiStateView?.let {
                    it.viewState = MultiStateView.VIEW_STATE_ERROR
                }
            }
        }
    }

    /**
     * Handles keys on the bottom dialog. Back leaves edit mode through finishEdit unless the TTS
     * fragment is playing in edit mode.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (isEdit) {
                    if (tempTaskTTSFragment != null && tempTaskTTSFragment!!.isPlaying) {
                        ToastUtil.show(R.string.music_playing_no_edit)
                        return true
                    }
                    finishEdit()
                } else {
                    finishEdit()
                }
            }
        }
        // Returns true for every key, so the dialog never handles a key itself.
        return true
    }

    /**
     * Handles the hardware back key: it leaves edit mode, or is refused while the TTS fragment
     * plays, and otherwise closes the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (isEdit) {
                    if (tempTaskTTSFragment != null && tempTaskTTSFragment!!.isPlaying) {
                        ToastUtil.show(R.string.music_playing_no_edit)
                        return true
                    }
                    finishEdit()
                } else {
                    finish()
                }
            }
        }
        // Back is always consumed here, so the screen closes only through the finish() above;
        // other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    /**
     * Runs the dialog's add action on the current page once no content fragment is playing.
     */
    override fun addTempTask() {
        if ((tempTaskSongFragment != null && tempTaskSongFragment!!.isPlaying)
                || (tempTaskTTSFragment != null && tempTaskTTSFragment!!.isPlaying)) {
            ToastUtil.show(R.string.music_playing_no_edit)
            return
        }
        // The dialog is kept hidden on a TTS task's first page, so page 0 reaches this branch with
        // the song fragment of an mp3 task.
        if (tabPosition == 0) {
            tempTaskSongFragment!!.addMusic()
        } else {
            tempTaskTerminalFragment!!.addTerminal()
        }
    }

    /**
     * Runs the dialog's delete action with the same playback check and page routing as
     * addTempTask.
     */
    override fun delTempTask() {
        if ((tempTaskSongFragment != null && tempTaskSongFragment!!.isPlaying)
                || (tempTaskTTSFragment != null && tempTaskTTSFragment!!.isPlaying)) {
            ToastUtil.show(R.string.music_playing_no_edit)
            return
        }
        if (tabPosition == 0) {
            tempTaskSongFragment!!.delMusic()
        } else {
            tempTaskTerminalFragment!!.delTerminal()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    /**
     * Layout inflated by BaseActivity for this screen.
     */
    override fun onBindLayout(): Int {
        return R.layout.activity_temp_task_detail
    }
}
