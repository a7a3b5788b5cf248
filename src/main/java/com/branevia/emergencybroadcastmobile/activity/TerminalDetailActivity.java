/*
 * Shows one terminal's name, MAC, type, volume and status, taken from the "terminalBean" Intent
 * extra. It lets the user change that terminal's volume or start a broadcast to it, both sent over
 * WebSocketRequest. Server replies arrive as EventBus events: main-thread handlers update views
 * directly, and background handlers parse JSON on a cached thread pool and post the view changes
 * back with runOnUiThread. A broadcast becomes active only when RequestBroadcastEvent reports
 * success; control then passes to the TerminalDetailBroadcastControl singleton. State shared
 * across handlers is isStartBroadcastOrIntercom, the two task IDs and curProgress, so a start and
 * its stop must use the same task ID.
 */
package com.branevia.emergencybroadcastmobile.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.bean.TerminalDeleteEventBean;
import com.branevia.emergencybroadcastmobile.bean.TerminalTaskBean;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.BroadcastRoomBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.TerminalDetailBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketGsonUtil;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent;
import com.branevia.emergencybroadcastmobile.event.GetStatusTerminalInformationEvent;
import com.branevia.emergencybroadcastmobile.event.GetTaskInfoEvent;
import com.branevia.emergencybroadcastmobile.event.GetTaskStopInfoEvent;
import com.branevia.emergencybroadcastmobile.event.GetTerminalsDeleteEvent;
import com.branevia.emergencybroadcastmobile.event.RequestBroadcastEvent;
import com.branevia.emergencybroadcastmobile.event.RequestStopTaskEvent;
import com.branevia.emergencybroadcastmobile.event.SetEndPointVolumeEvent;
import com.branevia.emergencybroadcastmobile.event.SetTaskVolumeEvent;
import com.branevia.emergencybroadcastmobile.event.StopTaskEvent;
import com.branevia.emergencybroadcastmobile.event.TerminalDetailJumpBroadcastRoomEvent;
import com.branevia.emergencybroadcastmobile.permission.PermissionHelper;
import com.branevia.emergencybroadcastmobile.utils.ButtonUtils;
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;
import com.branevia.emergencybroadcastmobile.utils.TypeUtil;
import com.branevia.emergencybroadcastmobile.utils.UiUtil;
import com.branevia.emergencybroadcastmobile.widget.CommonDialog;
import com.branevia.emergencybroadcastmobile.widget.IconView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 终端详情.
 */
public class TerminalDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private SeekBar sbTerminalVol;
    private TextView tvTerminalVol;
    private Button btStartBroadcast;
    /**
     * Current terminal. It is replaced whenever a status update matches its endpoint ID, and is
     * changed in place for volume and task ID.
     */
    private TerminalBean terminalBean;
    private TextView tvTerminalName;
    private TextView tvTerminalType;
    private TextView tvTerminalMac;
    private IconView ivTerminalStatus;
    private LottieAnimationView lavBroadcastPlaying;
    private LinearLayout llBroadcastPlaying;
    private LinearLayout llNoTask;
    private TextView tvTaskPlayingType;
    /**
     * Endpoint ID as a string, sent as the receiver when a broadcast starts.
     */
    private String receiverTerminalID;
    private String localMac;
    /**
     * localMac with ":5120" appended, passed as the source key to startBroadcastOrIntercom.
     */
    private String localHasKey;
    /**
     * Last known volume, set from the bean, from releasing the seek bar or from a task-info
     * update; it is sent as the initial volume when a broadcast starts.
     */
    private int curProgress;

    //广播、对讲任务UUID.
    private String terminalTaskID;
    /**
     * Copy of the task ID that survives terminalTaskID being cleared by a stop reply, so
     * GetTaskStopInfoEvent can still match a later stop for the same task.
     */
    private String terminalTempTaskID;
    //是否在广播、对讲、请求停止普通台广播、
    private boolean isStartBroadcastOrIntercom;
    //判断是否点击返回按钮，停止广播、对讲、请求停止普通台广播.
    private boolean isCheckDialogStop;
    /**
     * Created in initData and shut down in onDestroy; background event handlers parse replies on
     * it.
     */
    private ExecutorService cachedThreadPool;

    @Override
    public int onBindLayout() {
        return R.layout.activity_termial_detailx;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        sbTerminalVol = (SeekBar) findViewById(R.id.sb_terminal_vol);
        tvTerminalVol = (TextView) findViewById(R.id.tv_termina_vol);
        btStartBroadcast = (Button) findViewById(R.id.bt_start_broadcast);
        tvTerminalName = (TextView) findViewById(R.id.tv_terminal_name);
        tvTerminalType = (TextView) findViewById(R.id.tv_terminal_type);
        tvTerminalMac = (TextView) findViewById(R.id.tv_terminal_mac);
        ivTerminalStatus = (IconView) findViewById(R.id.iv_terminal_status);
        lavBroadcastPlaying = (LottieAnimationView) findViewById(R.id.lav_broadcast_playing);
        llBroadcastPlaying = (LinearLayout) findViewById(R.id.ll_broadcast_playing);
        llNoTask = (LinearLayout) findViewById(R.id.ll_no_task);
        tvTaskPlayingType = (TextView) findViewById(R.id.tv_task_playing_type);
        findViewById(R.id.iv_black_home).setVisibility(View.GONE);

        btStartBroadcast.setOnClickListener(this);
        sbTerminalVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the label live while dragging; nothing is sent until the touch ends.
                tvTerminalVol.setText(seekBar.getProgress() + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the volume goes to the control singleton and the bean, then to the
                // server: as a task volume while this screen's broadcast runs, otherwise as the
                // endpoint volume behind a loading dialog that SetEndPointVolumeEvent closes.
                curProgress = seekBar.getProgress();
                TerminalDetailBroadcastControl.getInstance().setBroadcastTaskVolume(curProgress);
                tvTerminalVol.setText(curProgress + "");
                terminalBean.setVolume(curProgress);
                if (isStartBroadcastOrIntercom) {
                    WebSocketRequest.getInstance().setTaskVolume(terminalBean.getTaskID(), curProgress);
                } else {
                    BaseActivity.showLoadingDialog(mContext, getString(R.string.common_wait_load));
                    WebSocketRequest.getInstance().setTerminalVolume(terminalBean.getEndpointID(), curProgress);
                }
            }
        });

    }

    @Override
    public void initData() {
        registerEventBus(this);
        cachedThreadPool = Executors.newCachedThreadPool();
        tvTitle.setText(R.string.terminal_terminal_info);
        UiUtil.setSeekBarDrawable(this, sbTerminalVol);
        TerminalDetailBroadcastControl.getInstance().initBroadcastView(mContext);
        localMac = AppDataCache.getInstance().getString("localMac");
        localHasKey = localMac + ":5120";
        // If the extra is missing the bean is null; setTerminalDetailInitData then stores null and
        // leaves every view unchanged.
        terminalBean = (TerminalBean) getIntent().getSerializableExtra("terminalBean");
        setTerminalDetailInitData(terminalBean);
    }

    /**
     * Stores the bean even when null; a non-null bean is pushed to the control and refreshes name,
     * MAC, volume and state views.
     */
    private void setTerminalDetailInitData(TerminalBean bean) {
        terminalBean = bean;
        if (bean != null) {
            TerminalDetailBroadcastControl.getInstance().setTerminalBean(bean);
            receiverTerminalID = String.valueOf(bean.getEndpointID());
            tvTerminalName.setText(bean.getEndpointName());
            tvTerminalMac.setText(bean.getEndpointMac());
            sbTerminalVol.setProgress(bean.getVolume());
            tvTerminalVol.setText(String.valueOf(bean.getVolume()));
            updateCurTerminalStateInfo(bean);
        }
    }

    /**
     * Status 0 disables the seek bar and shows the no-task panel, status 1 enables it with the
     * no-task panel, and any other value shows the playing panel with its animation running.
     */
    private void updateCurTerminalStateInfo(TerminalBean bean) {
        int tastType = bean.getTaskType();
        int status = bean.getStatus();
        int disableFlag = bean.getDisableFlag();
        //终端详情中，获取终端当前音量.
        curProgress = terminalBean.getVolume();

        setTerminalOnlineState(status, tastType, disableFlag);
        UiUtil.setTerminalIconView(mContext, ivTerminalStatus, status);

        if (status == 0) {
            sbTerminalVol.setEnabled(false);
            llBroadcastPlaying.setVisibility(View.GONE);
            llNoTask.setVisibility(View.VISIBLE);
            tvTaskPlayingType.setText(R.string.terminal_state_no_task);
            lavBroadcastPlaying.cancelAnimation();
        } else if (status == 1) {
            llBroadcastPlaying.setVisibility(View.GONE);
            llNoTask.setVisibility(View.VISIBLE);
            lavBroadcastPlaying.cancelAnimation();
            tvTaskPlayingType.setText(R.string.terminal_state_no_task);
            sbTerminalVol.setEnabled(true);
        } else {
            llBroadcastPlaying.setVisibility(View.VISIBLE);
            llNoTask.setVisibility(View.GONE);
            lavBroadcastPlaying.playAnimation();
            sbTerminalVol.setEnabled(true);
        }

        UiUtil.setCurEndpointTypeName(terminalBean.getEndpointType(), tvTerminalType);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // While a broadcast runs, the back icon routes through the stop dialog instead of
                // closing the screen.
                if (isStartBroadcastOrIntercom) {
                    showTaskCloseDialog();
                } else {
                    finish();
                }
                break;
            case R.id.bt_start_broadcast:
                // No network, a second tap within 2000 ms, an active broadcast (which reopens its
                // panel) and task type 19 (which shows a toast) each end the click without sending
                // a request.
                if (NetWorkUtil.isNoNetwork(mContext)) {
                    return;
                }
                if (ButtonUtils.isFastDoubleClick(R.id.bt_start_broadcast, 2000L)) {
                    return;
                }

                if (isStartBroadcastOrIntercom) {
                    TerminalDetailBroadcastControl.getInstance().showBroadcastView();
                    return;
                }
                if (19 == terminalBean.getTaskType()) {
                    ToastUtil.show(R.string.toast_no_start_broad);
                    return;
                }
                //如果直播间有任務.
                if (BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess()) {
                    EventBus.getDefault().post(new TerminalDetailJumpBroadcastRoomEvent(terminalBean));
                    finish();
                } else {
                    // Without audio permission nothing happens. Otherwise a new UUID goes into
                    // both ID fields and onto the bean before the request, so the stop handlers
                    // can match it. RequestBroadcastEvent closes the loading dialog.
                    boolean hasAudioPermissions = PermissionHelper.getInstance(mContext).isHasAudioPermissions();
                    if (hasAudioPermissions) {
                        showLoadingDialog(mContext, mContext.getString(R.string.common_wait_load));
                        terminalTaskID = TypeUtil.createTaskUUID();
                        terminalTempTaskID = terminalTaskID;
                        terminalBean.setTaskID(terminalTaskID);
                        WebSocketRequest.getInstance().startBroadcastOrIntercom(true, terminalTaskID, "", localHasKey, receiverTerminalID, 0, curProgress);
                    }
                }
                break;

            default:
                break;

        }
    }


    /**
     * 申请广播返回结果.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestBroadcastEvent event) {
        // Success needs both result 200 and TaskStatus "task_process_work"; a 200 with any other
        // status only closes the dialog, with no flag and no toast.
        closeLoadingDialog();
        if (event.getResult() == 200) {
            String taskStatus = WebSocketGsonUtil.getFormKeyObtainJsonStr(event.getPara(), "TaskStatus");
            if ("task_process_work".equals(taskStatus)) {
                isStartBroadcastOrIntercom = true;
                // After 3000 ms a timer thread marks the control as stoppable.
                clickBtnDelay(true, 3000L);
                llBroadcastPlaying.setVisibility(View.VISIBLE);
                llNoTask.setVisibility(View.GONE);
                lavBroadcastPlaying.playAnimation();
                TerminalDetailBroadcastControl.getInstance().setStartBroadcastSuccess(true);
                // Hands the start button, bean and task ID to the control, which manages the
                // broadcast panel from here.
                TerminalDetailBroadcastControl.getInstance().setTerminalDetailEnterBtn(btStartBroadcast);
                //初始化.
                TerminalDetailBroadcastControl.getInstance().initBroadcastData(terminalBean);
                TerminalDetailBroadcastControl.getInstance().setTerminalTaskID(terminalTaskID);
                ToastUtil.show(R.string.terminal_request_start_broadcast_success);
            }
        } else {
            ToastUtil.show(R.string.terminal_launch_broadcast_fail);
        }
    }


    /**
     * 广播请求停止返回结果.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestStopTaskEvent event) {
        closeLoadingDialog();
        if (event.getResult() == 200) {
            // Only a stop reply naming this screen's own task ID clears the running state and the
            // stored ID.
            String taskID = WebSocketGsonUtil.getFormKeyObtainJsonStr(event.getPara(), "TaskID");
            if (!StringUtil.isEmpty(taskID) && taskID.equals(terminalTaskID)) {
                isStartBroadcastOrIntercom = false;
                terminalTaskID = null;
                commonCloseBroadcastOrIntercomTask(false);
                ToastUtil.show(R.string.terminal_task_stop);
            }
            //停止按钮点击弹框中.
            if (isCheckDialogStop) {
                isCheckDialogStop = false;
                commonCloseBroadcastOrIntercomTask(false);
                finish();
            }
        } else {
            ToastUtil.show(R.string.terminal_request_stop_task_fail);
        }
    }

    /**
     * 终端状态信息更新时，刷新当前终端详情.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(GetStatusTerminalInformationEvent event) {
        // On the pool, the first listed endpoint whose ID matches replaces terminalBean, and the
        // views refresh on the UI thread.
        cachedThreadPool.execute(() -> {
            if (event.getResult() == 200) {
                List<TerminalBean> list = WebSocketGsonUtil.getTerminalJson(WebSocketGsonUtil.getFormKeyObtainJsonStr(event.getTerminalStr(), "EndPointsArray"));

                if (list != null && list.size() > 0) {
                    for (TerminalBean response : list) {
                        if (response.getEndpointID() == terminalBean.getEndpointID()) {
                            runOnUiThread(() -> setTerminalDetailInitData(response));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 终端被删除时，提示并关闭界面.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(GetTerminalsDeleteEvent event) {
        // A 200 reply whose ID list contains this terminal shows a toast and closes the screen;
        // the return stops scanning at that match.
        cachedThreadPool.execute(() -> {
            if (event.getResult() == 200) {
                TerminalDeleteEventBean terminalDeleteBean = JSONObject.parseObject(event.getDeleteInfoStr(), TerminalDeleteEventBean.class);
                List<Integer> list = terminalDeleteBean.getEndpointIDArray();
                if (list != null && list.size() > 0) {
                    for (Integer terminalID : list) {
                        if (terminalID.intValue() == terminalBean.getEndpointID()) {
                            runOnUiThread(() -> {
                                ToastUtil.show(R.string.terminal_delete);
                                finish();
                            });
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置音量和广播状态.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(GetTaskInfoEvent event) {
        // The break leaves only the endpoint loop, so every task that lists this terminal posts
        // its own UI update and the last one posted wins.
        cachedThreadPool.execute(() -> {
            if (event.getResultCode() == 200) {
                TerminalTaskBean terminalTaskBean = WebSocketGsonUtil.getTerminalTaskJson(event.getGetTaskInfoStr());
                if (terminalTaskBean == null) return;
                List<TerminalTaskBean.TaskInfoArrayBean> taskInfoArray = terminalTaskBean.getTaskInfoArray();
                if (taskInfoArray == null || taskInfoArray.size() == 0) return;
                for (TerminalTaskBean.TaskInfoArrayBean bean : taskInfoArray) {
                    List<TerminalTaskBean.TaskInfoArrayBean.EndpointIpListBean> endpointIpList = bean.getEndpointIpList();
                    if (endpointIpList == null || endpointIpList.size() <= 0) continue;
                    for (TerminalTaskBean.TaskInfoArrayBean.EndpointIpListBean endpointIpListBean : endpointIpList) {
                        if (endpointIpListBean.getEndPointID() == terminalBean.getEndpointID()) {
                            //如果终端中有任务.
                            String taskStatus = bean.getTaskStatus();
                            // The playing panel is shown only for "task_process_work", but the
                            // task volume is applied in every case to the seek bar, the label,
                            // curProgress and, while this screen broadcasts, the control.
                            runOnUiThread(() -> {
                                if (taskStatus.equals("task_process_work")) {
                                    String taskName = bean.getTaskName();
                                    // A task name equal to this fixed escaped string is shown with
                                    // the terminal_broadcast_on resource; any other name is shown
                                    // as received.
                                    if (!"\u624b\u673a\u5e7f\u64ad".equals(taskName)) {
                                        tvTaskPlayingType.setText(bean.getTaskName());
                                    } else {
                                        tvTaskPlayingType.setText(R.string.terminal_broadcast_on);
                                    }
                                    llBroadcastPlaying.setVisibility(View.VISIBLE);
                                    llNoTask.setVisibility(View.GONE);
                                    lavBroadcastPlaying.playAnimation();
                                }
                                //更新音量
                                int taskVolume = bean.getTaskVolume();
                                curProgress = taskVolume;
                                sbTerminalVol.setProgress(taskVolume);
                                tvTerminalVol.setText(String.valueOf(taskVolume));
                                if (isStartBroadcastOrIntercom) {
                                    TerminalDetailBroadcastControl.getInstance().setBroadcastTaskVolume(taskVolume);
                                }

                            });

                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 通用任务请求停止当前终端任务回调.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTaskStopInfoEvent event) {
        // Ignored unless this screen has a broadcast running. The running flag is cleared only when
        // the stopped task is this screen's own.
        if (event.getMResult() == 200 && isStartBroadcastOrIntercom) {
            //任务ID
            String taskID = WebSocketGsonUtil.getFormKeyObtainJsonStr(event.getMTaskStopInfoStr(), "TaskID");
            // On this screen's own task, StopMode "3" gives a toast that depends on whether status
            // is 0, and any other stop gives the disconnect hint. Both end the running state and
            // close the panel.
            String stopMode = WebSocketGsonUtil.getFormKeyObtainJsonStr(event.getMTaskStopInfoStr(), "StopMode");
            if (!StringUtil.isEmpty(terminalTaskID) && terminalTaskID.equals(taskID) && !StringUtil.isEmpty(stopMode) && stopMode.equals("3")) {
                if (terminalBean.getStatus() == 0) {
                    ToastUtil.show(R.string.terminal_off_online_task_hint);
                } else {
                    ToastUtil.show(R.string.terminal_task_is_employ);
                }
                isStartBroadcastOrIntercom = false;
                commonCloseBroadcastOrIntercomTask(false);
            } else if (!StringUtil.isEmpty(terminalTaskID) && terminalTaskID.equals(taskID)) {
                //通用任务停止回调
                ToastUtil.show(R.string.terminal_disconnect_task_hint);
                isStartBroadcastOrIntercom = false;
                commonCloseBroadcastOrIntercomTask(false);
            }
            //通用任务停止回调（如果不是该任务中启动的任务）.
            if (StringUtil.isEmpty(terminalTaskID) && terminalBean.getStatus() == 0 && terminalTempTaskID.equals(taskID)) {
                isStartBroadcastOrIntercom = false;
                commonCloseBroadcastOrIntercomTask(false);
                terminalTempTaskID = "";
                UiUtil.setTerminalIconView(mContext, ivTerminalStatus, 0);
                ToastUtil.show(R.string.terminal_off_online_task_hint);
            }
        }
    }

    /**
     * 服务端请求停止终端层单个任务.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopTaskEvent event) {
        // Closes the panel for any stop event without checking the task ID, and leaves
        // isStartBroadcastOrIntercom unchanged.
        commonCloseBroadcastOrIntercomTask(false);
    }

    /**
     * 终端层音量回调.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetEndPointVolumeEvent event) {
        closeLoadingDialog();
        if (event.getResult() == 200) {
            // Volume comes as a string and is parsed as a double, then truncated. For example,
            // "35.0" sets progress 35 while the label shows "35.0".
            String volume = WebSocketGsonUtil.getFormKeyObtainJsonStr(event.getPara(), "Volume");
            if (!StringUtil.isEmpty(volume)) {
                sbTerminalVol.setProgress((int) Double.parseDouble(volume));
                tvTerminalVol.setText(volume);
            }
        }
    }

    /**
     * 广播任务中，修改音量回调.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetTaskVolumeEvent event) {
        closeLoadingDialog();
        // Only failure is reported; on success the seek bar already shows the value the user
        // picked.
        if (event.getResult() != 200) {
            ToastUtil.show(R.string.fail_to_edit);
        }
    }

    /**
     * 通用关闭对讲广播.
     */
    private void commonCloseBroadcastOrIntercomTask(boolean isDisConnect) {
        // Resets the panel to no task and calls the control's onDestroy. The icon goes to state 0
        // only for a disconnect while terminalTaskID is still set, and only the connection handler
        // passes true.
        llBroadcastPlaying.setVisibility(View.GONE);
        llNoTask.setVisibility(View.VISIBLE);
        tvTaskPlayingType.setText(R.string.terminal_state_no_task);
        lavBroadcastPlaying.cancelAnimation();
        TerminalDetailBroadcastControl.getInstance().onDestroy();
        if (isDisConnect && !StringUtil.isEmpty(terminalTaskID)) {
            UiUtil.setTerminalIconView(mContext, ivTerminalStatus, 0);
        }
    }

    /**
     * 同一个按钮，点击变字体变色.
     *
     * @param enable
     */
    private void changeBroadcastAndTalkTextColor(boolean enable) {
        // Disabling also stops clicks, and the text colour is the only visual cue for that state.
        btStartBroadcast.setClickable(enable);
        if (enable) {
            btStartBroadcast.setTextColor(getResources().getColor(R.color.white));
        } else {
            btStartBroadcast.setTextColor(ContextCompat.getColor(mContext, R.color.gray_light_xm));
        }
    }

    /**
     * 设置终端在线状态.
     *
     * @param onlineCode
     */
    private void setTerminalOnlineState(int onlineCode, int type, int disableFlag) {
        // A status other than 0 or 1 leaves the button as it was. disableFlag 1 disables it after
        // the switch, which overrides status 1.
        switch (onlineCode) {
            case 0:
                changeBroadcastAndTalkTextColor(false);
                break;
            case 1:
                changeBroadcastAndTalkTextColor(true);
                break;
        }
        if (1 == disableFlag) {
            changeBroadcastAndTalkTextColor(false);
        }
    }

    private void showTaskCloseDialog() {
        int messageId;
        if (isStartBroadcastOrIntercom) {
            messageId = R.string.terminal_hint_broadcast_in;
        } else {
            messageId = R.string.terminal_hint_intercom_in;
        }
        // Confirming sends a stop for the task ID held by the control and sets isCheckDialogStop,
        // so the RequestStopTaskEvent reply closes the screen.
        CommonDialog commonDialog = new CommonDialog(mContext, false, () -> {
            if (isStartBroadcastOrIntercom) {
                showLoadingDialog(mContext, mContext.getString(R.string.common_wait_load));
                String taskID = TerminalDetailBroadcastControl.getInstance().getTerminalTaskID();
                WebSocketRequest.getInstance().stopCommonTask(taskID);
            }
            isCheckDialogStop = true;
        });
        // show() comes before the setters, so the title, text and button label are applied to the
        // dialog already on screen.
        commonDialog.show();
        commonDialog.setTitles(R.string.common_reminder);
        commonDialog.setContentText(messageId);
        commonDialog.setTextOK(getString(R.string.common_stop));
    }

    /**
     * 延时点击.
     *
     * @param delayTime
     * @param isBroadcast
     */
    private void clickBtnDelay(final boolean isBroadcast, long delayTime) {
        // Each call makes a new Timer whose thread cancels itself after running once;
        // setStopBroadcast runs on that timer thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isBroadcast) {
                    TerminalDetailBroadcastControl.getInstance().setStopBroadcast(true);
                }
                timer.cancel();
            }
        }, delayTime);
    }

    /**
     * 连接状态回调，连接断开时关闭任务.
     *
     * @param event 连接状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent event) {
        closeLoadingDialog();
        // Status 1 closes the panel with the disconnect flag, so the icon turns to state 0 if a
        // task ID is held; the running flag is left as it is.
        if (event.getMStatus() == 1) {
            commonCloseBroadcastOrIntercomTask(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a first back press, a shown broadcast panel is hidden first; otherwise a running
        // broadcast asks to stop through the dialog, and anything else finishes. Held-key repeats
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (TerminalDetailBroadcastControl.getInstance().getIsShowBroadcastView()) {
                TerminalDetailBroadcastControl.getInstance().hideBroadcastView();
            } else {
                if (isStartBroadcastOrIntercom) {
                    showTaskCloseDialog();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UiUtil.stopBroadcastDrawable();
        // EventBus is unregistered before the pool is shut down and nulled; shutdown() still lets
        // already submitted tasks run.
        unregisterEventBus(this);
        cachedThreadPool.shutdown();
        cachedThreadPool = null;
    }
}
