/*
 * Shows the remote play tasks in a three-column grid, with type filtering, name search,
 * pull-to-refresh and a multi-select delete mode. loadData sends a WebSocket request, and the list
 * is applied when a GetPlayTaskListEvent arrives. That handler rebuilds three lists (all, mp3,
 * tts) that share the same bean objects, then gives the adapter the slice that matches filterIndex
 * and the search text. setEditStatus switches between normal and delete mode; the bottom dialog's
 * delete action builds the id string with getDelRemoteID, asks for confirmation and sends the
 * delete request, and onDeleteRemotePlayTaskEvent then prunes the local lists using the saved
 * remoteID. The event bus is registered in initData and unregistered in onDestroy.
 */
package com.branevia.emergencybroadcastmobile.fragment.musicroom

import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.musicroom.CreateTempTaskActivity
import com.branevia.emergencybroadcastmobile.adapter.broadcast.TempTaskAdapter
import com.branevia.emergencybroadcastmobile.bean.GetPlayTaskBean
import com.branevia.emergencybroadcastmobile.bean.RemoteTaskInfoBean
import com.branevia.emergencybroadcastmobile.bean.dao.RemotePlayStatus
import com.branevia.emergencybroadcastmobile.channels.LeftDrawerControl
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent
import com.branevia.emergencybroadcastmobile.event.DeleteRemotePlayTaskEvent
import com.branevia.emergencybroadcastmobile.event.GetPlayTaskListEvent
import com.branevia.emergencybroadcastmobile.event.UpdateDataEvent
import com.branevia.emergencybroadcastmobile.fragment.BaseFragment
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskStateGreenDaoUtil
import com.branevia.emergencybroadcastmobile.utils.ButtonUtils
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil
import com.branevia.emergencybroadcastmobile.utils.SongSortUtil
import com.branevia.emergencybroadcastmobile.utils.ToastUtil
import com.branevia.emergencybroadcastmobile.widget.CommonDialog
import com.branevia.emergencybroadcastmobile.widget.DelTempTaskDialog
import com.branevia.emergencybroadcastmobile.widget.SelectTaskTypeDialog2
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_temp_task.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the adapter's check callback so that the selection count from the grid updates the
 * header label, the select-all box and the dialog's delete button.
 */
class TempTaskFragment : BaseFragment(), View.OnClickListener, TempTaskAdapter.IOnItemCheckClick {
    private var tempTaskAdapter: TempTaskAdapter? = null
    /**
     * The delete-mode dialog. A new instance is created every time delete mode is entered, and it
     * is dismissed when normal mode is restored.
     */
    private var bottomDialog: DelTempTaskDialog? = null
    /**
     * Every mp3 and tts task from the last list response, in reverse of the response order. The
     * typed lists below hold the same objects, so a flag changed through this list shows in every
     * filtered view.
     */
    private var musicList: MutableList<RemoteTaskInfoBean> = ArrayList()
    /**
     * True while the grid is in multi-select delete mode. It is set by the delete icon click and
     * cleared by setEditStatus(true, ...) or by a successful delete.
     */
    var isDelete:Boolean = false
    /**
     * When true, loadData skips the loading dialog because the pull-refresh header already shows
     * progress.
     */
    private var isRefresh: Boolean = false
    /**
     * Only tasks whose taskType is "mp3"; shown when filterIndex is 1.
     */
    private var temptaskMusicList: MutableList<RemoteTaskInfoBean> = ArrayList()
    /**
     * Only tasks whose taskType is "tts"; shown when filterIndex is 2.
     */
    private var ttsMusicList: MutableList<RemoteTaskInfoBean> = ArrayList()
    /**
     * Filter choice: 0 shows all tasks, 1 the mp3 list and 2 the tts list. Every list rebuild
     * branches on this value.
     */
    private var filterIndex = 0
    /**
     * Comma-joined ids chosen for deletion. It is set just before the delete request is sent and
     * read again in onDeleteRemotePlayTaskEvent to remove the same tasks locally; as a lateinit
     * property, it must be assigned before that read.
     */
    lateinit var remoteID:String
    /**
     * Set by getDelRemoteID when any selected task is currently playing. It decides which toast is
     * shown, both when nothing deletable is left and after a successful delete.
     */
    private var isHasPlayRemoteSong = false

    /**
     * Builds the comma-terminated id string for the selected tasks, leaving out any that appear in
     * the locally stored playing-state table. Example: with A and B selected and A playing, sb is
     * "A,B,", notPlayingSb is "B,", and "B," is returned. With only A selected and playing, "" is
     * returned while isHasPlayRemoteSong is true. When the state query returns null or empty, the
     * bean goes only into sb and the full sb is returned.
     */
    fun  getDelRemoteID():String {
        val sb = StringBuilder()
        val notPlayingSb = StringBuilder()
        var hasPlayingSelected = false
        // Reset on every call, so the flag reflects only the current selection.
        isHasPlayRemoteSong = false
        for (bean in musicList) {
            if (bean.isSelect) {
                sb.append(bean.remoteID).append(",")
                //判断该项是否在播放
                val remoteTaskStates: List<RemotePlayStatus>? = RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState()
                if (remoteTaskStates != null && remoteTaskStates.isNotEmpty()) {
                    var isDeletePlay = false
                    for (remoteTaskState in remoteTaskStates) {
                        if (bean.remoteID == remoteTaskState.remoteID) {
                            isDeletePlay = true
                            isHasPlayRemoteSong = true
                            hasPlayingSelected = true
                            break
                        }
                    }
                    if (!isDeletePlay) {
                        notPlayingSb.append(bean.remoteID).append(",")
                    }
                } else {
                    hasPlayingSelected = false
                }
            }
        }
        //有正在播放的任务时只返回未播放的任务
        return if ((sb.isEmpty()) && (notPlayingSb.isEmpty())) "" else if (hasPlayingSelected) notPlayingSb.toString() else sb.toString()
    }

    override fun onBindLayout(): Int {
        return R.layout.fragment_temp_task
    }

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.mEmptyIv).setOnClickListener(this)
        msvTempTask?.viewState = MultiStateView.VIEW_STATE_CONTENT
        ivDeleteTempTask?.visibility = View.VISIBLE
        ivAddTempTask?.visibility = View.VISIBLE
        // Three columns per row.
        rvTempTask?.layoutManager = GridLayoutManager(mActivity, 3)

        musicList = mutableListOf()
        temptaskMusicList = mutableListOf()
        ttsMusicList = mutableListOf()
        tempTaskAdapter = TempTaskAdapter(mActivity)
        tempTaskAdapter?.setOnItemCheckClick(this)
        // Starts on the empty all-tasks list until the first response arrives.
        tempTaskAdapter?.setData(musicList)
        rvTempTask?.adapter = tempTaskAdapter
        ivDeleteTempTask?.setOnClickListener(this)
        ivAddTempTask?.setOnClickListener(this)
        llFilterTempTask?.setOnClickListener(this)
        mAllCheckCb?.setOnClickListener(this)//全选
        // Tapping the logo leaves delete mode, which also dismisses the bottom dialog, before
        // calling setOnDrawerOpened.
        rl_main_temp_logo?.setOnClickListener (object: View.OnClickListener{
            override fun onClick(view: View) {
                setEditStatus(true, true)
                LeftDrawerControl.getInstance(mActivity).setOnDrawerOpened()
            }
        })
        etSearchTempTask?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Runs on every keystroke. Empty text restores the unfiltered list for the current
            // filter. Otherwise musicList is scanned with a case-insensitive substring match on
            // taskName and then narrowed by taskType. For example, "new" matches "New Alert", and
            // with filterIndex 1 only when that task's type is "mp3".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    when(filterIndex){
                        0->{
                            tempTaskAdapter?.setData(musicList)
                        }
                        1->{
                            tempTaskAdapter?.setData(temptaskMusicList)
                        }
                        2->{
                            tempTaskAdapter?.setData(ttsMusicList)
                        }
                    }
                } else {
                    var list:  ArrayList<RemoteTaskInfoBean> = ArrayList()
                    for (info in musicList){
                        val taskName = info.taskName
                        if (taskName.contains(s.toString(), true)){
                            when(filterIndex){
                                0->{
                                    list.add(info)
                                }
                                1->{
                                    if (info.taskType == "mp3") {
                                        list.add(info)
                                    }
                                }
                                2->{
                                    if (info.taskType == "tts") {
                                        list.add(info)
                                    }
                                }
                            }
                        }
                    }
                    tempTaskAdapter?.setData(list)
                }
            }
        })

        srlTempTask?.setRefreshHeader(ClassicsHeader(mActivity))
        srlTempTask?.setRefreshFooter(ClassicsFooter(mActivity))
        // Only pull-down refresh is used; the footer is set, but loading more is turned off.
        srlTempTask?.setEnableLoadMore(false)
        srlTempTask?.setOnRefreshListener(object: OnRefreshListener{
            // Marks the load as a refresh so that loadData shows no extra loading dialog.
            override fun onRefresh(p0: RefreshLayout) {
                isRefresh = true
                loadData()
            }
        })
    }

    override fun initData() {
        // Registers for the bus before the first request so the response event can be received.
        registerEventBus(this)

        loadData()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.mAllCheckCb -> {//全選
                // Applies the checkbox's new state to every item through the adapter.
                val isCheck = mAllCheckCb.isChecked
                tempTaskAdapter!!.setIsCheckAll(isCheck)
            }
            R.id.llFilterTempTask -> {
                // Filtering is locked while in delete mode.
                if (isDelete) {
                    return
                }
                val typeDialog = SelectTaskTypeDialog2(mActivity, filterIndex)
                // Each choice updates the label and filterIndex, then rebuilds the list from the
                // matching typed list and the current search text, so the filter and the search
                // always combine.
                typeDialog.setItemSelected { id ->
                    var list =  ArrayList<RemoteTaskInfoBean>()
                    val searchContext = etSearchTempTask.text.toString()
                    when(id){
                        R.id.rb_1->{
                            tv_filter.setText(R.string.common_all)
                            filterIndex = 0
                            if (searchContext.isEmpty()) {
                                list.addAll(musicList)
                            } else {
                                for (info in musicList){
                                    val taskName = info.taskName
                                    if (taskName.contains(searchContext, true)){
                                        list.add(info)
                                    }
                                }
                            }
                            tempTaskAdapter?.setData(list)
                        }
                        R.id.rb_2->{
                            tv_filter.setText(R.string.music_remote_play)
                            filterIndex = 1
                            if (searchContext.isEmpty()) {
                                list.addAll(temptaskMusicList)
                            } else {
                                for (info in temptaskMusicList){
                                    val taskName = info.taskName
                                    if (taskName.contains(searchContext, true)){
                                        list.add(info)
                                    }
                                }
                            }
                            tempTaskAdapter?.setData(list)
                        }
                        R.id.rb_3->{
                            tv_filter.setText(R.string.music_text_play)
                            filterIndex = 2
                            if (searchContext.isEmpty()) {
                                list.addAll(ttsMusicList)
                            } else {
                                for (info in ttsMusicList){
                                    val taskName = info.taskName
                                    if (taskName.contains(searchContext, true)){
                                        list.add(info)
                                    }
                                }
                            }
                            tempTaskAdapter?.setData(list)
                        }
                    }
                }
                typeDialog.show()
            }
            R.id.ivDeleteTempTask -> {//設置刪除選項
                // Ignored when ButtonUtils reports a fast repeat click.
                if (ButtonUtils.isFastDoubleClick()) return
                isDelete=true
                // Enters delete mode; passing false as the second argument also turns pull refresh
                // off.
                setEditStatus(false, false)
            }
            R.id.ivAddTempTask -> {//添加
                if (ButtonUtils.isFastDoubleClick()) return
                // In delete mode this button shows the confirm icon and only returns to normal
                // mode; it does not delete anything itself.
                if (isDelete) {
                    setEditStatus(true, true)
                } else {
                    startActivity(Intent(mActivity, CreateTempTaskActivity::class.java))
                }
            }
            R.id.mEmptyIv -> {
                if (ButtonUtils.isFastDoubleClick()) return
                // The empty-state image opens the same create screen as the add button.
                startActivity(Intent(mActivity, CreateTempTaskActivity::class.java))
            }
        }
    }

    /**
     * Handles the list response on the main thread. Result 200 rebuilds the lists; any other
     * result only switches to the error view and leaves the old lists in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetPlayTaskListEvent(getPlayTaskListEvent: GetPlayTaskListEvent) {
        closeLoadingDialog()
        closeRefreshLayout()
        if (getPlayTaskListEvent.result == 200) {
            musicList.clear()
            temptaskMusicList.clear()
            ttsMusicList.clear()
            val getPlayTaskBean = Gson().fromJson(getPlayTaskListEvent.para, GetPlayTaskBean::class.java)
            val remoteList = getPlayTaskBean.remoteTaskInfo
            if (remoteList != null && remoteList.isNotEmpty()) {
                // Walks the response from last to first, so the grid shows the reverse of the
                // server order. Tasks whose type is neither "mp3" nor "tts" are dropped, and each
                // kept bean goes into both musicList and its typed list as the same object.
                var i = remoteList.size
                while (--i >= 0) {
                    val remoteTaskInfoBean = remoteList[i]
                    if (remoteTaskInfoBean.taskType == "mp3") {
                        temptaskMusicList.add(remoteTaskInfoBean)
                        musicList.add(remoteTaskInfoBean)
                    } else if (remoteTaskInfoBean.taskType == "tts") {
                        ttsMusicList.add(remoteTaskInfoBean)
                        musicList.add(remoteTaskInfoBean)
                    }
                }
                // Reapplies the current filter and search text, so a reload keeps the slice that
                // was on screen.
                val searchContext: String = etSearchTempTask?.text.toString()
                when(filterIndex){
                    0->{
                        if (searchContext.isEmpty()) {
                            tempTaskAdapter?.setData(musicList)
                        } else {
                            var list:  ArrayList<RemoteTaskInfoBean> = ArrayList()
                            for (info in musicList){
                                val taskName = info.taskName
                                if (taskName.contains(searchContext, true)){
                                    list.add(info)
                                }
                            }
                            tempTaskAdapter?.setData(list)
                        }
                    }
                    1->{
                        if (searchContext.isEmpty()) {
                            tempTaskAdapter?.setData(temptaskMusicList)
                        } else {
                            var list:  ArrayList<RemoteTaskInfoBean> = ArrayList()
                            for (info in temptaskMusicList){
                                val taskName = info.taskName
                                if (taskName.contains(searchContext, true)){
                                    list.add(info)
                                }
                            }
                            tempTaskAdapter?.setData(list)
                        }
                    }
                    2->{
                        if (searchContext.isEmpty()) {
                            tempTaskAdapter?.setData(ttsMusicList)
                        } else {
                            var list:  ArrayList<RemoteTaskInfoBean> = ArrayList()
                            for (info in ttsMusicList){
                                val taskName = info.taskName
                                if (taskName.contains(searchContext, true)){
                                    list.add(info)
                                }
                            }
                            tempTaskAdapter?.setData(list)
                        }
                    }
                }
                msvTempTask?.viewState = MultiStateView.VIEW_STATE_CONTENT
                ivDeleteTempTask?.visibility = View.VISIBLE
            } else {
                // An empty or missing task list shows the empty view and hides the delete icon.
                msvTempTask?.viewState = MultiStateView.VIEW_STATE_EMPTY
                ivDeleteTempTask?.visibility = View.INVISIBLE
            }
            tempTaskAdapter?.notifyDataSetChanged()
            isRefresh = false
            // Always ends in normal mode, which clears the selection flags on the fresh beans and
            // turns pull refresh back on.
            setEditStatus(isNormal = true, isRefresh = true)
        } else {
            msvTempTask!!.viewState = MultiStateView.VIEW_STATE_ERROR
        }
    }

    /**
     * Handles the delete result. On 200, the ids saved in remoteID are removed from the local
     * lists without a reload, and the visible slice is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteRemotePlayTaskEvent(deleteRemotePlayTaskEvent: DeleteRemotePlayTaskEvent) {
        closeLoadingDialog()
        if (deleteRemotePlayTaskEvent.result == 200) {
            isDelete=false
            // SongSortUtil.getList turns the saved id string into the ids to remove. Each one is
            // compared with remoteID.toString(), so the match is by text.
            val list = SongSortUtil.getList(remoteID)
            for (deletedId in list) {
                val iterator: MutableIterator<RemoteTaskInfoBean> = musicList.iterator()
                while (iterator.hasNext()) {
                    val next: RemoteTaskInfoBean = iterator.next()
                    // Only the first bean with a matching id is removed: from its typed list by
                    // value, and from musicList through the iterator so that the list is not
                    // modified while being looped over.
                    if (next.remoteID.toString() == deletedId) {
                        if (next.taskType == "mp3") {
                            temptaskMusicList.remove(next)
                        } else if (next.taskType == "tts") {
                            ttsMusicList.remove(next)
                        }
                        iterator.remove()
                        break
                    }
                }
            }

            // Rebuilds the visible list with the current filter and search, in the same way as
            // after a load.
            val searchContext: String = etSearchTempTask?.text.toString()
            when(filterIndex){
                0->{
                    if (searchContext.isEmpty()) {
                        tempTaskAdapter?.setData(musicList)
                    } else {
                        var list:  ArrayList<RemoteTaskInfoBean> = ArrayList()
                        for (info in musicList){
                            val taskName = info.taskName
                            if (taskName.contains(searchContext, true)){
                                list.add(info)
                            }
                        }
                        tempTaskAdapter?.setData(list)
                    }
                }
                1->{
                    if (searchContext.isEmpty()) {
                        tempTaskAdapter?.setData(temptaskMusicList)
                    } else {
                        var list:  ArrayList<RemoteTaskInfoBean> = ArrayList()
                        for (info in temptaskMusicList){
                            val taskName = info.taskName
                            if (taskName.contains(searchContext, true)){
                                list.add(info)
                            }
                        }
                        tempTaskAdapter?.setData(list)
                    }
                }
                2->{
                    if (searchContext.isEmpty()) {
                        tempTaskAdapter?.setData(ttsMusicList)
                    } else {
                        var list:  ArrayList<RemoteTaskInfoBean> = ArrayList()
                        for (info in ttsMusicList){
                            val taskName = info.taskName
                            if (taskName.contains(searchContext, true)){
                                list.add(info)
                            }
                        }
                        tempTaskAdapter?.setData(list)
                    }
                }
            }
            // Deleting the last task shows the empty view.
            if (musicList.size == 0) {
                msvTempTask?.viewState = MultiStateView.VIEW_STATE_EMPTY
                ivDeleteTempTask?.visibility = View.INVISIBLE
            }
            // isHasPlayRemoteSong still holds what getDelRemoteID found, so this toast reports
            // that playing tasks were kept.
            if (isHasPlayRemoteSong) {
                ToastUtil.show(R.string.common_no_del_playing_success)
            } else {
                ToastUtil.show(R.string.common_del_success)
            }
            setEditStatus(isNormal = true, isRefresh = true)
        } else {
            // On failure, delete mode, the selection and the dialog are left unchanged.
            ToastUtil.show(R.string.common_del_fail)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateDataEvent(updateDataEvent: UpdateDataEvent) {
        // Any data-changed event triggers a full reload.
        loadData()
    }

    private fun loadData() {
        // With no network, no request is sent and no loading dialog is shown. A pending pull
        // refresh is finished here.
        if (NetWorkUtil.isNoNetwork(mActivity)) {
            isRefresh = false
            closeRefreshLayout()
            return
        }
        // The pull refresh has its own header, so the loading dialog is shown only for other
        // loads.
        if (!isRefresh) {
            showLoadingDialog(activity, getString(R.string.loading_dialog_login2))
        }
        WebSocketRequest.getInstance().getAllRemoteTaskInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionSuccessEvent(connectionStatusEvent: ConnectionStatusEvent) {
        closeRefreshLayout()
        if (connectionStatusEvent.mStatus == 0) {
            msvTempTask!!.viewState = MultiStateView.VIEW_STATE_CONTENT
        } else {
            msvTempTask!!.viewState = MultiStateView.VIEW_STATE_ERROR
            if (isDelete) {
                setEditStatus(isNormal = true, isRefresh = true)
            }
        }
    }

    private fun closeRefreshLayout() {
        // Finishes the pull refresh only if one is running, so any result handler can call it.
        srlTempTask?.let{
            if (srlTempTask.state === RefreshState.Refreshing) {
                srlTempTask.finishRefresh()
            }
        }
    }

    //设置编辑或普通模式
    fun setEditStatus(isNormal: Boolean, isRefresh: Boolean) {
        // isRefresh here is the parameter, not the field of the same name; it turns pull refresh
        // on or off, and the callers in this class pass false only when entering delete mode.
        srlTempTask.setEnableRefresh(isRefresh)
        tempTaskAdapter!!.notifyDataSetChanged()
        // Normal mode closes the dialog, clears every selection and delete flag, and restores the
        // search, filter and header controls.
        if(isNormal) {
            isDelete = false
            //关闭弹框
            if (bottomDialog!=null&&bottomDialog!!.isShowing) {
                bottomDialog!!.dismiss()
            }
            // Flags are cleared on musicList only, which also covers the typed lists because they
            // hold the same objects.
            for (item in musicList) {
                item.isSelect=false
                item.isDeleteStatus = false
            }
            mAllCheckCb!!.isChecked=false
            ivDeleteTempTask!!.text=getText(R.string.icon_delete)
            ivAddTempTask!!.text=getText(R.string.icon_add)
            ivAddTempTask!!.setTextColor(requireContext().resources.getColor(R.color.text_black_color))
            ll_search_temp_task!!.visibility = View.VISIBLE
            ic_top_into?.visibility = View.VISIBLE
            tv_select_num?.visibility = View.GONE
            // With no tasks, the empty view is shown and the delete icon hidden.
            if (musicList.size == 0) {
                msvTempTask!!.viewState = MultiStateView.VIEW_STATE_EMPTY
                ivDeleteTempTask!!.visibility = View.INVISIBLE
            } else {
                ivDeleteTempTask!!.visibility = View.VISIBLE
            }
            mAllCheckCb!!.visibility = View.GONE
            ivFilter.visibility = View.VISIBLE
        } else {
            // Delete mode creates a new non-cancelable bottom dialog each time.
            bottomDialog = DelTempTaskDialog(requireActivity())
            bottomDialog?.setCancelable(false)
            bottomDialog?.show()
            bottomDialog?.setOnTempTaskDeleteListener(object : DelTempTaskDialog.onTempTaskDeleteListener {
                // Runs when the dialog's delete button is pressed. It computes remoteID; if
                // nothing deletable is selected, it shows one of two toasts depending on whether
                // playing tasks were skipped, and otherwise it asks for confirmation first.
                override fun delTempTask() {
                    remoteID = getDelRemoteID()
                    if (remoteID.isEmpty()) {
                        if (isHasPlayRemoteSong) {
                            ToastUtil.show(R.string.delete_remote_play_task2)
                        } else {
                            ToastUtil.show(R.string.delete_remote_play_task)
                        }
                    } else {
                        val deleteDialog = CommonDialog(mActivity, false, object : CommonDialog.OnOkClickListener {
                            override fun onClick() {
                                // The request is sent only after the user confirms.
                                showLoadingDialog(mActivity, getString(R.string.loading_dialog_login3))
                                WebSocketRequest.getInstance().setDeleteRemotePlayTask(remoteID)
                            }
                        })
                        deleteDialog.show()
                        deleteDialog.setTitles(R.string.common_reminder)
                        deleteDialog.setContentText(R.string.common_del_music)
                    }
                }
            })
            bottomDialog?.setOnKeyListener(object: DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Back dismisses the dialog and returns to normal mode. The listener returns
                    // true for every key, so the dialog's own key handling never runs.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog?.dismiss()
                        setEditStatus(isNormal = true, isRefresh = true)
                    }
                    return true
                }
            })
            // Every item is shown with a checkbox and starts unselected.
            for (item in musicList) {
                item.isSelect = false
                item.isDeleteStatus = true
            }
            ivAddTempTask!!.text=getText(R.string.icon_yes)
            ivAddTempTask!!.setTextColor(requireContext().resources.getColor(R.color.main_color))
            ll_search_temp_task!!.visibility = View.GONE
            ic_top_into?.visibility = View.GONE
            tv_select_num?.visibility = View.VISIBLE
            // The count starts at 0 and is updated by onItemCheckClick.
            tv_select_num?.text = getString(R.string.terminal_chosen) + "0" + getString(R.string.individual)
            ivDeleteTempTask!!.visibility = View.GONE
            mAllCheckCb!!.visibility = View.VISIBLE
            ivFilter.visibility = View.GONE
        }
    }

    /**
     * Sets the delete-mode flag without changing any views; only setEditStatus switches the
     * layout.
     */
    fun setIsDelete(isDelete: Boolean) {
        this.isDelete= isDelete
    }

    fun getIsDelete(): Boolean {
        return isDelete
    }

    /**
     * Called by the adapter with the selected count and whether all items are selected. It syncs
     * the select-all box and the count label, and, while the dialog is showing, sets its button
     * state from num != 0.
     */
    override fun onItemCheckClick(num: Int, allCheck: Boolean) {
        mAllCheckCb!!.isChecked = allCheck

        if (tv_select_num != null) {
            tv_select_num?.text = getString(R.string.terminal_chosen) + num + getString(R.string.individual)
        }
        bottomDialog?.let {
            if (it.isShowing) {
                it.setBtnBackground(num != 0)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment while in delete mode returns it to normal mode and closes the
        // dialog.
        if (hidden) {
            if (isDelete) {
                isDelete=false
                setEditStatus(isNormal = true, isRefresh = true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the bus that initData registered.
        unregisterEventBus(this)
    }
}
