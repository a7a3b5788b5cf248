/*
 * Hosts the terminal broadcast screen. It sets up the top bar and drawer button, hands the view to
 * the BroadcastRoomBroadcastControl singleton, then reacts to EventBus events carrying server
 * replies and selection changes. Two lists hold the terminal state: terminalBeanList is the latest
 * requested selection, and curTaskTerminalList is the set last accepted for the task. While a
 * broadcast runs, selection changes are diffed into add and delete requests, and the add/delete
 * replies either commit the requested list or restore the accepted one. Events arrive only between
 * registration in initData and unregistration in onDestroy.
 */
package com.branevia.emergencybroadcastmobile.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.bean.TerminalTaskBean;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.channels.BroadcastRoomBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.CommonControl;
import com.branevia.emergencybroadcastmobile.channels.LeftDrawerControl;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketGsonUtil;
import com.branevia.emergencybroadcastmobile.event.AddEndPointToTaskEvent;
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent;
import com.branevia.emergencybroadcastmobile.event.DelEndPointToTaskEvent;
import com.branevia.emergencybroadcastmobile.event.GetTaskInfoEvent;
import com.branevia.emergencybroadcastmobile.event.GetTaskStopInfoEvent;
import com.branevia.emergencybroadcastmobile.event.RequestBroadcastEvent;
import com.branevia.emergencybroadcastmobile.event.RequestStopTaskEvent;
import com.branevia.emergencybroadcastmobile.event.SelectTerminalSureEvent;
import com.branevia.emergencybroadcastmobile.event.SetTaskVolumeEvent;
import com.branevia.emergencybroadcastmobile.event.StopTaskEvent;
import com.branevia.emergencybroadcastmobile.event.TerminalDetailJumpBroadcastRoomEvent;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：终端广播界面
 */
public class BroadcastFragment extends BaseFragment implements CommonControl.OnPageSelectedListener {

    // 提供给广播室的终端列表
    private List<TerminalBean> terminalBeanList = new ArrayList<>();
    // 当前广播任务中的终端列表
    private List<TerminalBean> curTaskTerminalList = new ArrayList<>();

    private TextView tvTopBarTitle;
    private RelativeLayout rlMainLogo;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_broadcast;
    }

    @Override
    public void initView(View view) {
        tvTopBarTitle = view.findViewById(R.id.tv_top_bar_title);
        tvTopBarTitle.setText(mActivity.getString(R.string.terminal_broadcast));
        rlMainLogo = view.findViewById(R.id.rl_main_logo);
        // Tapping the logo opens the left drawer through LeftDrawerControl.
        rlMainLogo.setOnClickListener(v -> {
            LeftDrawerControl.getInstance(mActivity).setOnDrawerOpened();
        });

        // The control singleton takes the whole fragment view, so broadcast widgets are driven
        // there rather than in this fragment.
        BroadcastRoomBroadcastControl.getInstance().initBroadcastView(mActivity, view);
    }

    @Override
    public void initData() {
        // Registration here is paired with unregisterEventBus in onDestroy; none of the subscriber
        // methods below fire before initData.
        registerEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestBroadcastEvent event) {
        // The loading dialog is closed before the task-ID check, so it is dismissed even when the
        // reply is then ignored.
        closeLoadingDialog();
        // With no current terminal task ID the reply is dropped, since there is no broadcast it
        // could belong to.
        if (StringUtil.isEmpty(BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID())) {
            return;
        }
        if (event.getResult() == 200) {
            String taskStatus = WebSocketGsonUtil.getFormKeyObtainJsonStr(event.getPara(), "TaskStatus");
            // Only a TaskStatus of "task_process_work" marks the broadcast as started; any other
            // status on a 200 reply changes nothing and shows no message.
            if (taskStatus.equals("task_process_work")) {
                BroadcastRoomBroadcastControl.getInstance().initBroadcastSuccessData();
                BroadcastRoomBroadcastControl.getInstance().setStartBroadcastSuccess(true);
                ToastUtil.show(R.string.terminal_request_start_broadcast_success);
            }
        } else {
            ToastUtil.show(R.string.terminal_launch_broadcast_fail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestStopTaskEvent event) {
        closeLoadingDialog();
        if (StringUtil.isEmpty(BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID())) {
            return;
        }
        if (event.getResult() == 200) {
            // The stop reply closes the room only when its TaskID matches the current task; an
            // empty or different ID leaves the broadcast running.
            String taskID = WebSocketGsonUtil.getFormKeyObtainJsonStr(event.getPara(), "TaskID");
            if (StringUtil.isEmpty(taskID)) return;
            if (taskID.equals(BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID())) {
                ToastUtil.show(R.string.terminal_task_stop);
                closeBroadcastRoomOperation();
            }
        } else {
            ToastUtil.show(R.string.terminal_request_stop_task_fail);
        }
    }

    /**
     * ThreadMode.ASYNC delivers this on a background thread, which is why the volume update below
     * is posted with runOnUiThread instead of touching views directly.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(GetTaskInfoEvent event) {
        int resultCode = event.getResultCode();
        if (resultCode == 200) {
            TerminalTaskBean terminalTaskBean = WebSocketGsonUtil.getTerminalTaskJson(event.getGetTaskInfoStr());
            if (terminalTaskBean == null) return;
            List<TerminalTaskBean.TaskInfoArrayBean> taskInfoArray = terminalTaskBean.getTaskInfoArray();
            // A missing or empty task array ends the handler without touching the volume.
            if (taskInfoArray == null || taskInfoArray.size() == 0) return;
            for (TerminalTaskBean.TaskInfoArrayBean taskInfoArrayBean : taskInfoArray) {
                if (taskInfoArrayBean.getTaskID().equals(BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID())) {
                    // 是开始广播的task id 异步线程回调，需要到mainthread更新UI
                    // 开始广播的task id 下的 taskVolume
                    mActivity.runOnUiThread(() -> BroadcastRoomBroadcastControl.getInstance().setBroadcastVolume(taskInfoArrayBean.getTaskVolume()));
                    // Only the first task whose ID equals the current terminal task ID sets the
                    // volume.
                    break;
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTaskStopInfoEvent event) {
        if (event.getMResult() == 200) {
            // Stop notices are ignored unless a broadcast has been marked started and the notice's
            // TaskID equals the current task ID.
            if (BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess()) {
                String taskId = WebSocketGsonUtil.getFormKeyObtainJsonStr(event.getMTaskStopInfoStr(), "TaskID");
                String terminalTaskID = BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID();
                if (!StringUtil.isEmpty(terminalTaskID) && terminalTaskID.equals(taskId)) {
                    // A StopMode of "3" shows the terminal_task_is_employ message instead of the
                    // generic stop message; in both cases the room is closed afterwards.
                    if (WebSocketGsonUtil.getFormKeyObtainJsonStr(event.getMTaskStopInfoStr(), "StopMode").equals("3")) {
                        ToastUtil.show(R.string.terminal_task_is_employ);

                    } else {
                        ToastUtil.show(R.string.terminal_task_stop);
                    }
                    closeBroadcastRoomOperation();
                }
            }
        }
    }

    /**
     * Unlike the reply handlers, this closes the room unconditionally, without checking a result
     * code or task ID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopTaskEvent event) {
        // 关闭当前的音视频广播
        closeBroadcastRoomOperation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddEndPointToTaskEvent event) {
        closeLoadingDialog();
        if (event.getMResult() == 200) {
            ToastUtil.show(R.string.terminal_update_success);
            // On success the requested list becomes the accepted one, so later diffs are computed
            // against it.
            curTaskTerminalList.clear();
            curTaskTerminalList.addAll(terminalBeanList);
            BroadcastRoomBroadcastControl.getInstance().setTerminalList(terminalBeanList);
        } else {
            ToastUtil.show(R.string.terminal_update_fail);
            // On failure the control is reset to the last accepted list, dropping the requested
            // change from the display.
            BroadcastRoomBroadcastControl.getInstance().setTerminalList(curTaskTerminalList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DelEndPointToTaskEvent event) {
        closeLoadingDialog();
        // Same commit-or-restore rule as the add reply, since both requests are built from one
        // diff of the same two lists.
        if (event.getMResult() == 200) {
            ToastUtil.show(R.string.terminal_update_success);
            curTaskTerminalList.clear();
            curTaskTerminalList.addAll(terminalBeanList);
            BroadcastRoomBroadcastControl.getInstance().setTerminalList(terminalBeanList);
        } else {
            ToastUtil.show(R.string.terminal_update_fail);
            BroadcastRoomBroadcastControl.getInstance().setTerminalList(curTaskTerminalList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetTaskVolumeEvent event) {
        closeLoadingDialog();
        // A successful volume change is silent; only a non-200 result shows a message.
        if (event.getResult() != 200) {
            ToastUtil.show(R.string.fail_to_edit);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectTerminalSureEvent event) {
        // The requested selection always replaces terminalBeanList, whatever the broadcast state.
        terminalBeanList.clear();
        terminalBeanList.addAll(event.getTerminalList());
        // 判断是否已经是广播状态
        if (BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess()) {
            // During a broadcast, curTaskTerminalList is left unchanged so the add/delete reply
            // handlers can either commit terminalBeanList or restore it.
            getDifferentUpdateTerminalData(curTaskTerminalList, terminalBeanList);
        } else {
            // Before a broadcast starts there is no server task to update, so the selection is
            // accepted locally at once.
            curTaskTerminalList.clear();
            curTaskTerminalList.addAll(terminalBeanList);
            BroadcastRoomBroadcastControl.getInstance().setTerminalList(terminalBeanList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalDetailJumpBroadcastRoomEvent event) {
        // Builds the requested list as the accepted list plus one terminal; if that terminal's
        // endpoint ID is already present, the diff finds nothing and no request is sent.
        terminalBeanList.clear();
        terminalBeanList.addAll(curTaskTerminalList);
        terminalBeanList.add(event.getTerminalBean());
        getDifferentUpdateTerminalData(curTaskTerminalList, terminalBeanList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent event) {
        // Only a status value of 1 while a broadcast is marked started closes the room; other
        // statuses are ignored.
        if (event.getMStatus() == 1 && BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess()) {
            closeBroadcastRoomOperation();
        }
    }

    /**
     * 功能描述: 用于用户中途修改加入广播终端的列表时，获取新增的和删除的广播终端
     */
    public void getDifferentUpdateTerminalData(List<TerminalBean> oldTerminalList, List<TerminalBean> newTerminalList) {
        // Passing the new list first yields additions. For example, old IDs 1,2,3 and new IDs
        // 2,3,4 give "4," here and "1," from the swapped call below.
        StringBuilder addTerminal = getDelOrAddTerminalToBroadcastTask(newTerminalList, oldTerminalList);
        // An empty builder means nothing changed in that direction, so no request is sent.
        if (addTerminal.length() > 0) {
            BroadcastRoomBroadcastControl.getInstance().broadcastAddTerminalTask(addTerminal.toString());
        }
        // Swapping the arguments yields terminals in the old list that are missing from the new
        // one, that is, the deletions.
        StringBuilder delTerminal = getDelOrAddTerminalToBroadcastTask(oldTerminalList, newTerminalList);
        if (delTerminal.length() > 0) {
            BroadcastRoomBroadcastControl.getInstance().broadcastDelTerminalTask(delTerminal.toString());
        }
    }

    /**
     * 功能描述: 对比查找出已经新增加入广播/取消的终端
     *
     * @param mTerminalList:用于对比的原始新终端数据
     * @param mOldTerminalList:用于对比的原始旧终端数据
     * @return: 返回mTerminalList不在mOldTerminalList中的终端ID
     */
    private StringBuilder getDelOrAddTerminalToBroadcastTask(List<TerminalBean> mTerminalList, List<TerminalBean> mOldTerminalList) {
        StringBuilder addTerminal = new StringBuilder();
        // Compares every terminal against every old terminal by endpoint ID, so the cost grows
        // with the product of both list sizes.
        for (TerminalBean terminal : mTerminalList) {
            boolean isExist = false;
            for (TerminalBean terminalBean : mOldTerminalList) {
                if (terminal.getEndpointID() == terminalBean.getEndpointID()) {
                    isExist = true;
                }
            }
            if (!isExist) {
                // Each unmatched ID is followed by a comma, including the last. For example, IDs 4
                // and 9 give "4,9,". A duplicate in the first list appears twice.
                addTerminal.append(terminal.getEndpointID());
                addTerminal.append(",");
            }
        }
        return addTerminal;
    }

    /**
     * 功能描述: 关闭广播后，需要处理
     */
    private void closeBroadcastRoomOperation() {
        // The started flag is cleared before the control closes the task, so reply handlers that
        // check getIsStartBroadcastSuccess treat the broadcast as over from here on.
        BroadcastRoomBroadcastControl.getInstance().setStartBroadcastSuccess(false);
        BroadcastRoomBroadcastControl.getInstance().closeBroadcastTaskSuccess();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

}
