/*
 * Drives the broadcast panel of a broadcast-room page. It binds views from a root view, keeps the
 * selected terminals, the volume and the current task ID, and sends start, stop, volume and
 * add/remove-terminal requests through WebSocketRequest. Callers share one instance from
 * getInstance, and initBroadcastView must run first because every other method uses the context
 * and views it stores. Server replies are not read here: the running flag changes only through
 * setStartBroadcastSuccess or onDestroy, so outside code switches the panel between idle and
 * broadcasting by calling initBroadcastSuccessData or closeBroadcastTaskSuccess. onDestroy resets
 * an active broadcast's UI and drops the shared instance.
 */
package com.branevia.emergencybroadcastmobile.channels;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.musicroom.SelectTerminalActivity;
import com.branevia.emergencybroadcastmobile.audio.PCMRecorderHelper;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.fragment.BaseFragment;
import com.branevia.emergencybroadcastmobile.greendaoUtil.TerminalGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.permission.PermissionHelper;
import com.branevia.emergencybroadcastmobile.utils.ButtonUtils;
import com.branevia.emergencybroadcastmobile.utils.ChronometerUtil;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;
import com.branevia.emergencybroadcastmobile.utils.TypeUtil;
import com.branevia.emergencybroadcastmobile.utils.UiUtil;
import com.branevia.emergencybroadcastmobile.widget.IconView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播室多媒体播放页面中关于广播的 UI 控制
 */
public class BroadcastRoomBroadcastControl implements View.OnClickListener {

    /**
     * Shared instance returned by getInstance; onDestroy sets it to null so the next getInstance
     * builds a fresh one with unbound views.
     */
    @SuppressLint("StaticFieldLeak")
    private static BroadcastRoomBroadcastControl broadcastControl;
    /**
     * Stored by initBroadcastView and used for strings, colors, loading dialogs and starting
     * activities; it is null until that call succeeds.
     */
    private Context context;
    private RelativeLayout rlBroadcast, rlAddTerminal;
    private TextView tvNoneAddTerminal, tvBroadcastVol, tvBroadcastTime, tvStartOrStopBroadcast,
            tvBroadcastSelectedTerminal, tvTopbatTitle;
    private IconView ivStartOrStopBroadcast;
    private LottieAnimationView lavPlaying;
    private SeekBar sbBroadcastVol;
    private LinearLayout llStartOrStopBroadcast, llBroadcastPlayingPage;

    /**
     * Terminals chosen for the broadcast, replaced as a whole by setTerminalList after offline
     * ones are removed; while it is empty the start button only shows a toast.
     */
    private List<TerminalBean> terminalList = new ArrayList<>();

    /**
     * localHasKey is the stored MAC with ":5120" appended (MAC "m" gives "m:5120") and is passed
     * to the start request.
     */
    private String localHasKey, localMac;
    /**
     * Created fresh on each start and sent with the stop, volume and add/remove-terminal requests;
     * closeBroadcastTaskSuccess sets it back to null.
     */
    private String terminalTaskID;
    /**
     * True while a broadcast runs: it makes the button send a stop request instead of a start, and
     * it makes a volume drag send a request to the server.
     */
    private boolean isStartBroadcastSuccess;
    /**
     * Last volume applied; initData overwrites the initial 1 with 60.
     */
    public int curProgress = 1;//当前音量

    /**
     * Creates the instance on first use; later calls return the same object until onDestroy clears
     * it.
     */
    public static BroadcastRoomBroadcastControl getInstance() {
        if (broadcastControl == null) {
            synchronized (BroadcastRoomBroadcastControl.class) {
                broadcastControl = new BroadcastRoomBroadcastControl();
            }
        }
        return broadcastControl;
    }


    /**
     * Does nothing when view or context is null, so the fields stay unbound and later calls would
     * fail on null views.
     */
    public void initBroadcastView(Context context, View view) {

        if (view != null) {

            if (context == null) {
                return;
            }

            this.context = context;

            rlBroadcast = view.findViewById(R.id.rl_layout_broadcast);
            tvTopbatTitle = view.findViewById(R.id.topbar_title);
            sbBroadcastVol = view.findViewById(R.id.sb_vol);
            tvBroadcastVol = view.findViewById(R.id.tv_volume);
            tvBroadcastTime = view.findViewById(R.id.tv_broadcast_time);
            lavPlaying = view.findViewById(R.id.lav_broadcast_has_playing);
            rlAddTerminal = view.findViewById(R.id.rl_broadcast_add_terminal);
            llStartOrStopBroadcast = view.findViewById(R.id.ll_start_or_stop_broadcast);
            tvStartOrStopBroadcast = view.findViewById(R.id.tv_start_or_stop_broadcast);
            ivStartOrStopBroadcast = view.findViewById(R.id.iv_start_or_stop_broadcast);
            tvNoneAddTerminal = view.findViewById(R.id.tv_broadcast_none_select_terminal);
            tvBroadcastSelectedTerminal = view.findViewById(R.id.tv_broadcast_selected_terminal);
            llBroadcastPlayingPage = view.findViewById(R.id.ll_broadcast_playing_page);

            rlAddTerminal.setOnClickListener(this);
            llStartOrStopBroadcast.setOnClickListener(this);
            tvNoneAddTerminal.setOnClickListener(this);

            UiUtil.setSeekBarDrawable(context, sbBroadcastVol);

            //音量进度条的监听
            sbBroadcastVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs for drags and for setProgress calls alike, so the label always follows
                    // the bar.
                    tvBroadcastVol.setText("" + seekBar.getProgress());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The volume is committed only on release, so one drag sends one request
                    // rather than one per step.
                    curProgress = seekBar.getProgress();
                    //更新音量进度和显示
                    setBroadcastVolume(curProgress);

                    //当前任务正在广播，拖动进度条时向服务器请求
                    if (isStartBroadcastSuccess) {
                        BaseFragment.showLoadingDialog(context, context.getString(R.string.common_wait_load));
                        // The server gets the new volume for the running task, keyed by the task
                        // ID.
                        WebSocketRequest.getInstance().setTaskVolume(terminalTaskID, curProgress);
                    }
                }
            });

            // initData needs the context and views bound above, so it has to run last.
            initData();
        }
    }

    private void initData() {

        //设置音乐时间界面的字体
        Typeface type = Typeface.createFromAsset(context.getAssets(), "agencyb.ttf");
        tvBroadcastTime.setTypeface(type);

        rlBroadcast.setVisibility(View.VISIBLE);

        //初始化音量
        setBroadcastVolume(60);

        //获取本地保存的本机 MAC
        localMac = AppDataCache.getInstance().getString("localMac");
        localHasKey = localMac + ":5120";
    }


    /**
     * 广播开始成功
     */
    public void initBroadcastSuccessData() {

        //更换图标和文字
        ivStartOrStopBroadcast.setText(context.getText(R.string.icon_stop));
        // Switches the button to its stop state; called once a start has succeeded.
        ivStartOrStopBroadcast.setTextColor(context.getResources().getColor(R.color.stop_broadcast));
        tvStartOrStopBroadcast.setText(R.string.terminal_stop_broadcast);

        //时间字体变色，这里要用主题色
        tvBroadcastTime.setTextColor(context.getResources().getColor(R.color.main_color));

        //开始音频播放动画
        lavPlaying.playAnimation();

        //开启广播计时器
        ChronometerUtil.getInstance().startChronometer(text -> {
            // Each tick is posted through a view so the label is updated on the UI thread; empty
            // text leaves the label unchanged.
            rlBroadcast.post(() -> {
                if (!StringUtil.isEmpty(text)) {
                    tvBroadcastTime.setText(text);
                }
            });
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_broadcast_add_terminal:
            case R.id.tv_broadcast_none_select_terminal:

                // The add-terminal entries use the start/stop button's ID as their debounce key,
                // with a 1000 ms window.
                if (ButtonUtils.isFastDoubleClick(R.id.ll_start_or_stop_broadcast, 1000)) {
                    return;
                }

                intent = new Intent(context, SelectTerminalActivity.class);
                intent.putExtra("isFormBroadcast", true);
                context.startActivity(intent);
                break;

            case R.id.ll_start_or_stop_broadcast:

                // A 3000 ms window blocks repeated start or stop requests while one is in flight.
                if (ButtonUtils.isFastDoubleClick(R.id.ll_start_or_stop_broadcast, 3000)) {
                    return;
                }

                //开始或者停止广播
                if (isStartBroadcastSuccess) {
                    //当前正在广播，调用下面语句停止
                    BaseFragment.showLoadingDialog(context, context.getString(R.string.common_wait_load));
                    // Only sends the stop request; the flag and UI change later through
                    // setStartBroadcastSuccess and closeBroadcastTaskSuccess.
                    WebSocketRequest.getInstance().stopCommonTask(terminalTaskID);
                } else {
                    //没有选择终端
                    if (terminalList.size() == 0) {
                        // Without any selected terminal nothing is sent.
                        ToastUtil.show(R.string.terminal_request_select_terminal);
                        return;
                    }
                    //开始广播
                    startBroadcastTask();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取录音权限后开启广播任务
     */
    private void startBroadcastTask() {
        // Without audio permission the method returns silently, with no dialog and no request.
        if (PermissionHelper.getInstance(context).isHasAudioPermissions()) {
            BaseFragment.showLoadingDialog(context, context.getString(R.string.common_wait_load));
            // A new task ID for every start, which the later stop and volume requests reuse.
            terminalTaskID = TypeUtil.createTaskUUID();
            //获取当前音量,这里需将当前音量传入服务器
            curProgress = sbBroadcastVol.getProgress();
            // Endpoint IDs joined by commas, as built by getFormatEndPointsIDList.
            String endpointsIDListData = getFormatEndPointsIDList(terminalList);//获取终端列表的字符串格式
            WebSocketRequest.getInstance().startBroadcastOrIntercom(true, terminalTaskID, "", localHasKey,
                    endpointsIDListData, 0, curProgress);
        }
    }

    /**
     * 广播关闭成功后执行的操作｜广播开始失败执行的语句
     */
    public void closeBroadcastTaskSuccess() {
        //恢复音量
        setBroadcastVolume(curProgress);
        //停止计时器
        ChronometerUtil.getInstance().closeChronometer();
        //停止动画播放
        lavPlaying.cancelAnimation();
        //停止录音
        PCMRecorderHelper.getInstance().stopRecordAduio();
        //重置已播放时间并更改字体颜色
        rlBroadcast.post(() -> {
            // Posted like the timer ticks, so the reset is queued after any pending tick update.
            tvBroadcastTime.setText("00:00:00");
        });
        // Gray elapsed time marks the idle state; initBroadcastSuccessData switches it to the
        // theme color.
        tvBroadcastTime.setTextColor(context.getResources().getColor(R.color.gray_light_xxx));
        //更换图标和文字
        tvStartOrStopBroadcast.setText(context.getResources().getString(R.string.terminal_start_broadcast));
        ivStartOrStopBroadcast.setText(context.getText(R.string.icon_play));
        ivStartOrStopBroadcast.setTextColor(context.getResources().getColor(R.color.main_color));

        //在任务成功删除后去掉本地记录的任务信息
        terminalTaskID = null;
    }

    /**
     * 向已开启的广播任务中添加终端
     */
    public void broadcastAddTerminalTask(String selectedEndpointID) {
        // Uses the current task ID, which is null when no task has been started or after a close.
        BaseFragment.showLoadingDialog(context, context.getString(R.string.common_wait_load));
        WebSocketRequest.getInstance().setBroadcastAddTerminalTask(terminalTaskID, selectedEndpointID);
    }

    /**
     * 移除进行中的终端任务中的终端
     */
    public void broadcastDelTerminalTask(String endPointID) {
        BaseFragment.showLoadingDialog(context, context.getString(R.string.common_wait_load));
        WebSocketRequest.getInstance().setBroadcastDelTerminalTask(terminalTaskID, endPointID);
    }

    /**
     * 终端列表转换为字符串格式
     */
    private String getFormatEndPointsIDList(List<TerminalBean> endPointList) {
        // IDs 3, 7, 9 give "3,7,9"; a null or empty list gives "".
        final StringBuilder formatEndPointData = new StringBuilder();
        if (endPointList != null && endPointList.size() > 0) {
            for (int i = 0; i < endPointList.size(); i++) {
                String endPointID = String.valueOf(endPointList.get(i).getEndpointID());
                formatEndPointData.append(endPointID);
                // The comma is added only between entries, so there is no trailing separator.
                if (i < endPointList.size() - 1) {
                    formatEndPointData.append(",");
                }
            }
        }
        return formatEndPointData.toString();
    }


    //~~~~~~~~~~~~~~~~~~~~~~~~~~其他可调用方法~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public int getCurProgress() {
        return curProgress;
    }

    public boolean getIsStartBroadcastSuccess() {
        return isStartBroadcastSuccess;
    }

    /**
     * The only way the running flag becomes true; the caller decides when a start has succeeded.
     */
    public void setStartBroadcastSuccess(boolean startBroadcastSuccess) {
        isStartBroadcastSuccess = startBroadcastSuccess;
    }

    public String getTerminalTaskID() {
        return terminalTaskID;
    }

    /**
     * 设置当前的音量进度
     */
    public void setBroadcastVolume(int progress) {
        // setProgress also fires onProgressChanged, which writes the same value to the label.
        this.curProgress = progress;
        sbBroadcastVol.setProgress(progress);
        tvBroadcastVol.setText(String.valueOf(progress));
    }

    public List<TerminalBean> getTerminalList() {
        return terminalList;
    }

    /**
     * 设置选择的终端并处理
     */
    public void setTerminalList(List<TerminalBean> terminalList) {

        //循环判断传入的list 中的状态
        for (int i = terminalList.size() - 1; i >= 0; i--) {
            // The loop walks backwards so remove(i) never shifts an entry that is still to be
            // checked.
            TerminalBean terminal = terminalList.get(i);
            // A terminal missing from the local database is kept, because only a found record with
            // status 0 is dropped.
            TerminalBean terminalBean = TerminalGreenDaoUtil.getInstance().queryTerminalByID(
                    terminal.getEndpointID());
            if (terminalBean != null) {
                // Offline terminals are also deselected and removed from the caller's own list.
                if (terminalBean.getStatus() == 0) {//终端不在线，将其从传入的list 中去除，并删除已选择的终端
                    terminal.setIsSelected(false);
                    terminalList.remove(i);
                }
            }
        }

        // The given list object is stored itself, so later changes by the caller show up here.
        this.terminalList = terminalList;

        String selectTerminal;
        // With none left the "select terminal" prompt shows; with 3 terminals the label reads the
        // terminal string followed by "(3)".
        if (this.terminalList.size() == 0) {
            tvNoneAddTerminal.setVisibility(View.VISIBLE);
            llBroadcastPlayingPage.setVisibility(View.GONE);
            selectTerminal = context.getResources().getString(R.string.terminal_request_select_terminal);
        } else {
            tvNoneAddTerminal.setVisibility(View.GONE);
            llBroadcastPlayingPage.setVisibility(View.VISIBLE);
            selectTerminal = context.getString(R.string.terminal_terminal) + "(" + this.terminalList.size() + ")";
        }
        tvBroadcastSelectedTerminal.setText(selectTerminal);
    }

    public void onDestroy() {
        // Only the local UI is reset; no stop request is sent to the server here.
        if (isStartBroadcastSuccess) {
            //如果广播任务还正在进行
            setStartBroadcastSuccess(false);
            closeBroadcastTaskSuccess();
        }
        terminalList.clear();
        // Clearing the shared instance makes the next getInstance start from a fresh object.
        broadcastControl = null;
    }
}
