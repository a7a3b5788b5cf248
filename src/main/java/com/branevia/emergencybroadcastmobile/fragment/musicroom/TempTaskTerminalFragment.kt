/*
 * Shows the terminals attached to a broadcast task as a selectable list, lets the user remove
 * selected terminals or pick new ones on another screen, and keeps the rows in step with server
 * events. initData takes the task from the hosting TempTaskDetailActivity.
 * setTaskDetailTerminalList then resolves the task's comma-separated endpoint IDs against the
 * local terminal database on a thread pool, and setDataToAdapter publishes the rows on the UI
 * thread. Deleting or adding terminals rewrites the task's ID strings and sends them with
 * updateRemoteBroadcastTask; a matching task-list event later reloads the rows. Status and
 * deletion events patch rows in place, and initView must have run before any method that
 * dereferences taskDetailTerminalList.
 */
package com.branevia.emergencybroadcastmobile.fragment.musicroom

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.musicroom.SelectTerminalActivity
import com.branevia.emergencybroadcastmobile.activity.musicroom.TempTaskDetailActivity
import com.branevia.emergencybroadcastmobile.adapter.broadcast.TaskDetailTerminalAdapter
import com.branevia.emergencybroadcastmobile.bean.GetPlayTaskBean
import com.branevia.emergencybroadcastmobile.bean.RemoteTaskInfoBean
import com.branevia.emergencybroadcastmobile.bean.TaskDetailTerminalBean
import com.branevia.emergencybroadcastmobile.bean.TerminalDeleteEventBean
import com.branevia.emergencybroadcastmobile.bean.dao.GroupArrayBean
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean
import com.branevia.emergencybroadcastmobile.channels.CommonControl
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketGsonUtil
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest
import com.branevia.emergencybroadcastmobile.event.GetPlayTaskListEvent
import com.branevia.emergencybroadcastmobile.event.GetStatusTerminalInformationEvent
import com.branevia.emergencybroadcastmobile.event.GetTerminalsDeleteEvent
import com.branevia.emergencybroadcastmobile.fragment.BaseFragment
import com.branevia.emergencybroadcastmobile.greendaoUtil.TerminalGreenDaoUtil
import com.branevia.emergencybroadcastmobile.interfaces.IAdapterClickListener
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil
import com.branevia.emergencybroadcastmobile.utils.StringUtil
import com.branevia.emergencybroadcastmobile.utils.ToastUtil
import com.branevia.emergencybroadcastmobile.widget.CommonDialog
import com.kennyc.view.MultiStateView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TempTaskTerminalFragment : BaseFragment(), View.OnClickListener, TaskDetailTerminalAdapter.TaskDetailTerminalItemClick, IAdapterClickListener {

    /**
     * Stays null when the host is not a TempTaskDetailActivity; then remoteTaskInfoBean is null
     * too and no rows are ever loaded.
     */
    private var tempTaskActivity: TempTaskDetailActivity? = null
    /**
     * The task being edited. onGetPlayTaskListEvent replaces it with the matching server entry,
     * and delTerminal, onActivityResult and that handler dereference it with !!.
     */
    private var remoteTaskInfoBean: RemoteTaskInfoBean? = null
    private var isCheckDeleteBtn = false
    /**
     * Edit mode; setDataToAdapter re-sends it to the adapter so each new data set renders with the
     * current mode.
     */
    private var mIsEdit: Boolean = false
    var taskDetailTerminalAdapter: TaskDetailTerminalAdapter? = null
    /**
     * The rows the adapter shows. setDataToAdapter and the delete handler replace the reference
     * rather than mutating it, so the adapter must be handed each new list.
     */
    var taskDetailTerminalList: MutableList<TaskDetailTerminalBean>? = null
    /**
     * Created in initData and shut down and nulled in onDestroy; outside that window the ?.execute
     * calls drop their work silently.
     */
    private var cachedThreadPool: ExecutorService? = null

    override fun onBindLayout(): Int {
        return R.layout.fragment_temp_task_terminal
    }

    override fun initView(view: View) {
        tempTaskActivity = mActivity as? TempTaskDetailActivity

        requireView().findViewById<CheckBox>(R.id.cb_temp_task_terminal_check_all)?.setOnClickListener(this@TempTaskTerminalFragment)

        taskDetailTerminalList = ArrayList()
        requireView().findViewById<RecyclerView>(R.id.rv_temp_task_terminal)?.layoutManager = LinearLayoutManager(mActivity)
        taskDetailTerminalAdapter = TaskDetailTerminalAdapter(mActivity)
        // The adapter gets the empty list at once so it has data before the background load
        // finishes.
        taskDetailTerminalAdapter?.setData(taskDetailTerminalList!!)
        requireView().findViewById<RecyclerView>(R.id.rv_temp_task_terminal)?.adapter = taskDetailTerminalAdapter
        taskDetailTerminalAdapter?.setITaskDetailTerminalItemClick(this)
        taskDetailTerminalAdapter?.setIAdapterClickListener(this)
    }

    /**
     * The event bus is registered and the pool created before the first load, because
     * setTaskDetailTerminalList posts through cachedThreadPool?.
     */
    override fun initData() {
        registerEventBus(this@TempTaskTerminalFragment)
        cachedThreadPool = Executors.newCachedThreadPool()
        remoteTaskInfoBean = tempTaskActivity?.tempTask
        setTaskDetailTerminalList(remoteTaskInfoBean)
    }

    /**
     * 设置显示的终端列表信息
     */
    private fun setTaskDetailTerminalList(remoteTaskInfoBean: RemoteTaskInfoBean?) {
        // Runs off the UI thread because queryAllTerminal reads the database. If the task is null,
        // its ID string is empty or the database has no terminals, nothing is posted, so the old
        // rows stay and no loading dialog is closed.
        cachedThreadPool?.execute(Runnable {
            if (remoteTaskInfoBean != null) {
                if (!StringUtil.isEmpty(remoteTaskInfoBean.endPointIDs)) {
                    // Example: "12,34," gives ["12","34"], since trailing empty pieces are
                    // dropped; "12,,34" keeps the empty middle piece, which the check below skips.
                    val terminalIDs = remoteTaskInfoBean.endPointIDs.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val allTerminalList = TerminalGreenDaoUtil.getInstance().queryAllTerminal() ?: return@Runnable
                    if (allTerminalList.size > 0) {
                        val simpleDetailTerminalBeanList = ArrayList<TaskDetailTerminalBean>()
                        for (terminalID in terminalIDs) {
                            if (!StringUtil.isEmpty(terminalID)) {
                                // IDs missing from the local database are skipped without notice,
                                // and rows keep the order of endPointIDs. Matching compares the
                                // endpointID text with each ID piece.
                                val terminalBean = allTerminalList.firstOrNull { it.endpointID.toString() == terminalID } ?: continue
                                // Each new row's selection copies the current state of the
                                // check-all box.
                                simpleDetailTerminalBeanList.add(addTerminalDataToList(terminalBean))
                            }
                        }
                        // The adapter and views may only be touched on the UI thread, so the built
                        // list is handed over there.
                        mActivity.runOnUiThread {
                            setDataToAdapter(simpleDetailTerminalBeanList)
                        }
                    }
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Passes the box's new checked state to the adapter, which applies it to every row.
            R.id.cb_temp_task_terminal_check_all -> if (taskDetailTerminalAdapter != null) {
                taskDetailTerminalAdapter!!.setCheckAllOrReverse(requireView().findViewById<CheckBox>(R.id.cb_temp_task_terminal_check_all)!!.isChecked)
            }
            else -> {
            }
        }
    }

    /**
     * Checks the selection and then asks for confirmation. The request is sent only from the
     * dialog's OK handler.
     */
    fun delTerminal() {
        // Returns without a message whenever NetWorkUtil reports no network.
        if (NetWorkUtil.isNoNetwork(context)) return

        if (taskDetailTerminalAdapter != null) {
            val terminalList = taskDetailTerminalList!!
            var checkedNum = 0
            if (terminalList.size > 0) {
                for (terminalBean in terminalList) {
                    if (terminalBean.isSelect) {
                        checkedNum++
                    }
                }
            }

            // The guards run in order. With 1 row, deletion is refused even if nothing is checked.
            // With 3 rows: 3 checked is refused with the same message, 0 checked asks the user to
            // select, and 2 checked goes on to the dialog. If the adapter is null, the guards are
            // skipped, the dialog still opens and OK does nothing.
            if (terminalList.size == 1) {
                //如果只剩一个终端就不能被删除
                ToastUtil.show(R.string.delete_keep_last_endpoint)
                return
            } else if (checkedNum == terminalList.size) {
                //全选时，不能被删除
                ToastUtil.show(R.string.delete_keep_last_endpoint)
                return
            } else if (checkedNum == 0) {
                //一个都不选，不能被删除
                ToastUtil.show(R.string.delete_remote_play_endpoint)
                return
            }
        }

        CommonDialog(mActivity, false, object : CommonDialog.OnOkClickListener {
            override fun onClick() {
                if (taskDetailTerminalAdapter != null) {
                    //Adapter处理移除终端列表的数据
                    taskDetailTerminalAdapter!!.delTaskDetailTerminalListToAdapter()
                    isCheckDeleteBtn = true
                    //更新数据库
                    val residueGroupBuilder = taskDetailTerminalAdapter!!.residueGroupBuilder//Remote Task组ID
                    val residueEndPointBuilder = taskDetailTerminalAdapter!!.residueEndPointBuilder//Remote Task终端ID
                    remoteTaskInfoBean!!.endPointGroupIDs = residueGroupBuilder.toString()
                    remoteTaskInfoBean!!.endPointIDs = residueEndPointBuilder.toString()
                    //调用webSocket修改数据库
                    showLoadingDialog(mActivity, mActivity.getString(R.string.common_wait_load))
                    WebSocketRequest.getInstance().updateRemoteBroadcastTask(mActivity, remoteTaskInfoBean!!)
                }
            }
        }).apply {
            show()
            setTitles(R.string.common_reminder)
            setContentText(R.string.common_del_music_terminal)
        }
    }

    /**
     * Publishes the current rows through the shared CommonControl field before starting the
     * selection screen. Request code 12 is matched in onActivityResult.
     */
    fun addTerminal() {
        //添加之前保存当前已添加的终端
        CommonControl.taskDetailTerminalList = taskDetailTerminalList
        startActivityForResult(Intent(mActivity, SelectTerminalActivity::class.java).apply {
            putExtra("isEditTerminalList", true)
        }, 12)
    }

    /**
     * 设置数据
     *
     * @param taskDetailTerminalList 终端列表数据
     */
    fun setDataToAdapter(taskDetailTerminalList: MutableList<TaskDetailTerminalBean>?) {
        // Closes any loading dialog and switches the state view. Example: a list of size 0 shows
        // the empty state, and any other size shows the content.
        this.taskDetailTerminalList = taskDetailTerminalList
        closeLoadingDialog()
        requireView().findViewById<MultiStateView>(R.id.mMultiStateView)?.apply {
            viewState = if (this@TempTaskTerminalFragment.taskDetailTerminalList?.size == 0) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
        }
        taskDetailTerminalAdapter?.setEdit(mIsEdit)
        taskDetailTerminalAdapter?.setData(this.taskDetailTerminalList!!)
        showCurSelectTerminalNum()
    }

    /**
     * 添加分组到列表
     *
     * @param groupArrayBean 分组信息
     */
    private fun addGroupDataToList(groupArrayBean: GroupArrayBean) {
        val beanSimple = TaskDetailTerminalBean().apply {
            endPointGroupID = groupArrayBean.groupID
            name = groupArrayBean.groupName
            groupTypeName = this@TempTaskTerminalFragment.getString(R.string.terminal_group)
            setGroupType(true)
        }
        taskDetailTerminalList!!.add(beanSimple)
    }

    /**
     * 添加终端到列表
     *
     * @param terminalBeanElement 终端信息
     */
    fun addTerminalDataToList(terminalBeanElement: TerminalBean): TaskDetailTerminalBean {
        // Copies status, type, MAC, disable flag and the source bean into a terminal (non-group)
        // row.
        return TaskDetailTerminalBean().apply {
            endPointID = terminalBeanElement.endpointID
            name = terminalBeanElement.endpointName
            terminalState = terminalBeanElement.status
            terminalType = terminalBeanElement.endpointType
            terminalMac = terminalBeanElement.endpointMac
            terminalBean = terminalBeanElement
            disableFlag = terminalBeanElement.disableFlag
            // The !! throws if the view lacks the check-all box.
            setSelect(requireView().findViewById<CheckBox>(R.id.cb_temp_task_terminal_check_all)!!.isChecked)
            setGroupType(false)
        }
    }

    /**
     * Counts every row, not only selected ones. Example: with 5 rows the text is the "total"
     * string, then "(5)", then the "individual" string.
     */
    fun showCurSelectTerminalNum() {
        val num = StringBuilder().append(getString(R.string.total)).append("(")
                .append(taskDetailTerminalList!!.size).append(")")
                .append(getString(R.string.individual)).toString()
        requireView().findViewById<TextView>(R.id.tv_termp_task_checked_num).text = num
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an Intent is ignored; resultCode is not checked.
        if (data == null) return
        when (requestCode) {
            12 -> {
                showLoadingDialog(mActivity, getString(R.string.loading_dialog_login4))
                val terminalStr = data.getStringExtra("TERMINAL_INFORMATION")
                // The returned string replaces endPointIDs entirely, while endPointGroupIDs is
                // left as it was. The same update call as in delTerminal is then sent.
                remoteTaskInfoBean!!.endPointIDs = terminalStr
                WebSocketRequest.getInstance().updateRemoteBroadcastTask(mActivity, remoteTaskInfoBean!!)
            }
        }
    }

    /**
     * Entering edit mode clears the check-all box and every row's selection, then shows the box.
     * Leaving hides the box but keeps the row selections. notifyDataSetChanged redraws all rows
     * with the new mode.
     */
    fun changeEdit(isEdit: Boolean) {
        mIsEdit = isEdit
        if (mIsEdit) {
            requireView().findViewById<CheckBox>(R.id.cb_temp_task_terminal_check_all)?.isChecked = false
            for (terminal in taskDetailTerminalList!!) {
                terminal.setSelect(false)
            }
            requireView().findViewById<CheckBox>(R.id.cb_temp_task_terminal_check_all)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<CheckBox>(R.id.cb_temp_task_terminal_check_all)?.visibility = View.GONE
        }
        taskDetailTerminalAdapter?.setEdit(mIsEdit)
        taskDetailTerminalAdapter?.notifyDataSetChanged()
    }

    /**
     * 获取播放任务列表，事件总线
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onGetPlayTaskListEvent(getPlayTaskListEvent: GetPlayTaskListEvent) {
        // Only result 200 is handled, on a background thread as the subscription requests. The
        // first server task with the same remoteID replaces the held task, and its terminals are
        // reloaded; the !! throws if no task is held.
        if (getPlayTaskListEvent.result == 200) {
            val getPlayTaskBean = Gson().fromJson<GetPlayTaskBean>(getPlayTaskListEvent.para, GetPlayTaskBean::class.java)
            for (remoteTaskInfoBeanItem in getPlayTaskBean.remoteTaskInfo) {
                if (remoteTaskInfoBeanItem.remoteID == remoteTaskInfoBean!!.remoteID) {
                    remoteTaskInfoBean = remoteTaskInfoBeanItem
                    setTaskDetailTerminalList(remoteTaskInfoBean)
                    break
                }
            }
        }
    }

    /**
     * 终端状态发生变更时，事件总线
     *
     * @param terminalInformationEvent 终端信息
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEventMainThread(terminalInformationEvent: GetStatusTerminalInformationEvent) {
        // Despite its name this handler is subscribed in BACKGROUND mode. Only result 200 with a
        // non-empty EndPointsArray reaches the UI step.
        cachedThreadPool?.execute(Runnable {
            if (terminalInformationEvent.result == 200) {
                val extendObjStr = WebSocketGsonUtil.getFormKeyObtainJsonStr(terminalInformationEvent.terminalStr, "EndPointsArray")
                val terminalBeans = WebSocketGsonUtil.getTerminalJson(extendObjStr)
                if (terminalBeans == null || terminalBeans.size <= 0) return@Runnable
                // The rows are read and changed on the UI thread, where deletions and reloads
                // change the list too.
                mActivity.runOnUiThread {
                    if (taskDetailTerminalList!!.size > 0) {
                        for (terminalBean in terminalBeans) {
                            for (i in taskDetailTerminalList!!.indices) {
                                val simpleTerminalBean = taskDetailTerminalList!![i]
                                // The inner loop stops at the first row with the same endpointID,
                                // so only that row gets the new status and disable flag. Only its
                                // position is redrawn.
                                if (terminalBean.endpointID == simpleTerminalBean.endPointID) {
                                    simpleTerminalBean.apply {
                                        terminalState = terminalBean.status
                                        disableFlag = terminalBean.disableFlag
                                    }
                                    taskDetailTerminalAdapter?.notifyItemChanged(i)
                                    break
                                }
                            }

                        }
                    }
                }
            }
        })
    }

    /**
     * 终端被删除时，事件总线
     *
     * @param getTerminalsDeleteEvent 终端删除事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEventMainThread(getTerminalsDeleteEvent: GetTerminalsDeleteEvent) {
        // Builds a copy of the rows without the deleted terminals, then swaps it in on the UI
        // thread. Example: rows 1, 2 and 3 with deleted IDs [2, 9] leave rows 1 and 3; 9 matches
        // nothing. The event is ignored when the list is already empty.
        cachedThreadPool?.execute(Runnable {
            if (getTerminalsDeleteEvent.result == 200) {
                if (taskDetailTerminalList!!.size > 0) {
                    val taskDetailTerminalListNew = ArrayList<TaskDetailTerminalBean>()
                    taskDetailTerminalListNew.addAll(taskDetailTerminalList!!)
                    val terminalDeleteEventBean = JSONObject.parseObject(getTerminalsDeleteEvent.deleteInfoStr, TerminalDeleteEventBean::class.java)
                    for (deleteEndpointId in terminalDeleteEventBean.endpointIDArray) {
                        for (terminalBeanSimple in taskDetailTerminalList!!) {
                            // Each deleted ID is converted with toLong before comparison and
                            // removes at most one row.
                            if (deleteEndpointId.toLong() == terminalBeanSimple.endPointID) {
                                taskDetailTerminalListNew.remove(terminalBeanSimple)
                                break
                            }
                        }
                    }
                    mActivity.runOnUiThread {
                        taskDetailTerminalList = taskDetailTerminalListNew
                        taskDetailTerminalAdapter?.setData(taskDetailTerminalListNew)
                        showCurSelectTerminalNum()
                        requireView().findViewById<MultiStateView>(R.id.mMultiStateView)?.apply {
                            viewState = if (this@TempTaskTerminalFragment.taskDetailTerminalList?.size == 0) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
                        }
                    }
                }
            }
        })
    }

    /**
     * Only acts in edit mode. The clicked row takes the checkbox state, and the check-all box is
     * then derived from the count. Example: with 4 rows, checking the fourth gives 4 of 4 and
     * ticks the box; unchecking one gives 3 of 4 and clears it.
     */
    override fun onTaskDetailTerminalItemClick(isEdit: Boolean, position: Int, checkBox: CheckBox) {
        if (isEdit) {
            taskDetailTerminalList!![position].setSelect(checkBox.isChecked)

            if (taskDetailTerminalList!!.size > 0) {
                var checkedNum = 0
                for (terminalBean in taskDetailTerminalList!!) {
                    if (terminalBean.isSelect) {
                        checkedNum++
                    }
                }
                if (checkedNum == taskDetailTerminalList!!.size) {
                    //全选
                    requireView().findViewById<CheckBox>(R.id.cb_temp_task_terminal_check_all)!!.isChecked = true
                } else if (requireView().findViewById<CheckBox>(R.id.cb_temp_task_terminal_check_all)!!.isChecked) {
                    //取消全选
                    requireView().findViewById<CheckBox>(R.id.cb_temp_task_terminal_check_all)!!.isChecked = false
                }
            }
        }
    }

    /**
     * shutdown lets already queued tasks finish. Nulling the pool turns later execute calls into
     * no-ops.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this@TempTaskTerminalFragment)
        cachedThreadPool?.shutdown()
        cachedThreadPool = null
    }

    override fun adapterClick(view: View, position: Int) {

    }
}
