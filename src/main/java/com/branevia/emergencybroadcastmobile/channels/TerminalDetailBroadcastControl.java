/*
 * Drives a broadcast panel that is part of an Activity's layout through one shared instance: it
 * slides the panel in and out, shows the terminal name and type, a running timer and a volume bar,
 * and sends volume and stop requests over the WebSocket. initBroadcastView must run first, because
 * every other method uses the views it looks up. setTerminalDetailEnterBtn must be called before
 * show, hide or onDestroy run while isStartBroadcastSuccess is true, since that button is never
 * looked up here. The stop click only goes through after setStopBroadcast(true), and the first
 * accepted click turns that permission off again.
 */
package com.branevia.emergencybroadcastmobile.channels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.BaseActivity;
import com.branevia.emergencybroadcastmobile.audio.PCMRecorderHelper;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.utils.ButtonUtils;
import com.branevia.emergencybroadcastmobile.utils.ChronometerUtil;
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil;
import com.branevia.emergencybroadcastmobile.utils.ScreenUtil;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;
import com.branevia.emergencybroadcastmobile.utils.UiUtil;
import com.branevia.emergencybroadcastmobile.widget.IconView;

/**
 * 终端详情界面广播管理的单例
 * 主要用于避免多个地方操作，并跟随页面状态进入、结束而结束，页面关闭的时候，广播也会停止
 */
public class TerminalDetailBroadcastControl implements View.OnClickListener {

    /**
     * The instance holds the Activity and its views, so the static field keeps them until the next
     * initBroadcastView replaces them.
     */
    @SuppressLint("StaticFieldLeak")
    private static TerminalDetailBroadcastControl broadcastControl;

    //获取单例
    public static TerminalDetailBroadcastControl getInstance(){

        // Creates the instance on the first call, when none is stored; later calls return the
        // stored one.
        if (broadcastControl == null) {
            synchronized (TerminalDetailBroadcastControl.class) {
                broadcastControl = new TerminalDetailBroadcastControl();
            }
        }
        return broadcastControl;
    }

    /**
     * Opened by setStopBroadcast(true) and closed by the first stop click that gets past the
     * check, so further taps are ignored until it is opened again.
     */
    private boolean canStopBroadcast = false;   //是否可以停止广播
    private boolean isShowBroadcastView;  //广播界面是否显示
    /**
     * When true, releasing the volume bar sends the new volume, and showing or hiding the panel
     * toggles the enter button; onDestroy only tears down when this is true.
     */
    private boolean isStartBroadcastSuccess; //广播是否成功
    /**
     * Sent with volume and stop requests; closeBroadcastTaskSuccess sets it back to null.
     */
    private String terminalTaskID;
    private IconView ivTopBarLeft;
    private IconView ivTopbarRight;
    private TextView tvTopBarTitle;
    private SeekBar sbBroadcastVol;
    private TextView tvBroadcastVol;
    private TextView tvBroadcastTime;
    private LottieAnimationView lavPlaying;
    /**
     * Not found in the layout; it is supplied through setTerminalDetailEnterBtn and stays null
     * until then.
     */
    private Button btGotoBroadcast;
    private LinearLayout rlBroadcastView;
    private LinearLayout llStopBroadcast;
    private Activity context;
    private TextView tvTerminalName;
    private TextView tvTerminalType;
    private TerminalBean terminalBean;

    /**
     * Caches the panel's views from the Activity's current layout and wires the back arrow, the
     * stop area and the volume bar; a null context returns early and keeps any earlier references.
     */
    public void initBroadcastView(Context context){

        if (context == null) {
            return;
        }

        // The cast needs an Activity; any other Context throws ClassCastException here.
        this.context = (Activity) context;
        rlBroadcastView = this.context.findViewById(R.id.include_broadcast_state_all_view_rl);
        // The top bar controls are searched inside the included ic_top_bar layout, so their ids
        // only have to be unique within that include.
        ivTopBarLeft = this.context.findViewById(R.id.ic_top_bar).findViewById(R.id.ic_top_bar_left);
        ivTopbarRight = this.context.findViewById(R.id.ic_top_bar).findViewById(R.id.ic_top_bar_right);
        tvTopBarTitle = this.context.findViewById(R.id.ic_top_bar).findViewById(R.id.ic_top_bar_title);
        sbBroadcastVol = this.context.findViewById(R.id.sb_vol);
        tvBroadcastVol = this.context.findViewById(R.id.tv_volume);
        tvBroadcastTime = this.context.findViewById(R.id.tv_broadcast_time);

        tvTerminalName = this.context.findViewById(R.id.tv_broadcast_terminal_name);
        tvTerminalType = this.context.findViewById(R.id.tv_broadcast_terminal_type);

        llStopBroadcast = this.context.findViewById(R.id.ll_stop_broadcast);
        lavPlaying = this.context.findViewById(R.id.lav_broadcast_has_playing);

        ivTopBarLeft.setOnClickListener(this);
        llStopBroadcast.setOnClickListener(this);

        //初始化SeekBar滑动条信息
        UiUtil.setSeekBarDrawable(this.context, sbBroadcastVol);

        sbBroadcastVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label changes while dragging; the server is told once, when the finger
                // lifts.
                tvBroadcastVol.setText(seekBar.getProgress() + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the label is synced, and only a started broadcast sends the volume
                // with terminalTaskID behind a loading dialog.
                int progress = seekBar.getProgress();
                setBroadcastTaskVolume(progress);
                if (isStartBroadcastSuccess) {
                    BaseActivity.showLoadingDialog(TerminalDetailBroadcastControl.this.context, TerminalDetailBroadcastControl.this.context.getString(R.string.common_wait_load));
                    WebSocketRequest.getInstance().setTaskVolume(terminalTaskID, progress);
                }
            }
        });
    }
    /**
     * Fills the panel for one terminal and starts the visible broadcast state; it needs
     * initBroadcastView first, and terminalBean must not be null.
     */
    public void initBroadcastData(TerminalBean terminalBean){

        this.terminalBean = terminalBean;

        // Hidden first so that showBroadcastView can make it visible again and slide it in from
        // the bottom.
        rlBroadcastView.setVisibility(View.GONE);
        //初始化，只显示左侧布局
        ivTopBarLeft.setVisibility(View.VISIBLE);
        tvBroadcastTime.setVisibility(View.VISIBLE);
        ivTopbarRight.setVisibility(View.GONE);

        //设置标题
        tvTopBarTitle.setText(R.string.broadcast);
        tvTerminalName.setText(terminalBean.getEndpointName());
        UiUtil.setCurEndpointTypeName(terminalBean.getEndpointType(), tvTerminalType);

        // The font is loaded from assets again on every call.
        Typeface typeFace=Typeface.createFromAsset(context.getAssets(),"agencyb.ttf");
        tvBroadcastTime.setTypeface(typeFace);
        tvBroadcastTime.setTextColor(context.getResources().getColor(R.color.main_color));
        //同步音量
        setBroadcastTaskVolume(terminalBean.getVolume());
        lavPlaying.playAnimation();
        showBroadcastView();
        // post moves each timer tick onto the view's UI thread, and empty time strings are skipped
        // so the last shown time stays on screen.
        ChronometerUtil.getInstance().startChronometer(time ->
                rlBroadcastView.post(() -> {
                    if (!StringUtil.isEmpty(time)) {
                        tvBroadcastTime.setText(time);
                    } }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_top_bar_left:
                // The back arrow only slides the panel away; the broadcast and its timer keep
                // running.
                hideBroadcastView();
                break;

            case R.id.ll_stop_broadcast://停止播放
                // The permission is cleared before the network and double-click checks, so a tap
                // they reject still uses it up until setStopBroadcast(true) is called again.
                if(!canStopBroadcast){
                  return ;
                }else{
                    canStopBroadcast=false;
                }

                if (NetWorkUtil.isNoNetwork(context)) return;

                // A second stop tap within 2000 ms of the last one is dropped.
                if (ButtonUtils.isFastDoubleClick(R.id.ll_start_or_stop_broadcast, 2000)) return;

                BaseActivity.showLoadingDialog(context, context.getString(R.string.common_wait_load));
                // Only sends the request; the timer, the animation and the task ID are reset by
                // closeBroadcastTaskSuccess.
                WebSocketRequest.getInstance().stopCommonTask(terminalTaskID); //停止呼叫
                break;
        }
    }
    /**
     * Slides the panel from one screen height below its place up to 0 over 333 ms; a null context
     * means initBroadcastView has not run, and the call does nothing.
     */
    public void showBroadcastView() {

        if (context == null) {
            return;
        }
        isShowBroadcastView = true;
        rlBroadcastView.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(rlBroadcastView, "translationY", ScreenUtil.getScreenHeight(context), 0).setDuration(333).start();
        if (isStartBroadcastSuccess) {
            btGotoBroadcast.setVisibility(View.GONE);
        }
    }
    /**
     * Setting true allows exactly one stop request to go through onClick.
     */
    public void setStopBroadcast(boolean isStop){
        this.canStopBroadcast=isStop;
    }
    /**
     * Runs the slide-in in reverse. The panel stays visible while it moves and is set to GONE only
     * when the animation ends.
     */
    public void hideBroadcastView() {

        if (context == null) {
            return;
        }
        isShowBroadcastView = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlBroadcastView, "translationY", 0, ScreenUtil.getScreenHeight(context));
        animator.setDuration(333);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rlBroadcastView.setVisibility(View.GONE);

                // After hiding, a started broadcast brings back the enter button with the enter
                // label, so the user can reopen the panel.
                if (isStartBroadcastSuccess) {
                    btGotoBroadcast.setVisibility(View.VISIBLE);
                    btGotoBroadcast.setText(R.string.terminal_enter_radio);
                }
                animator.cancel();
            }
        });
    }

    /** 调用呼叫任务关闭成功 */
    public void closeBroadcastTaskSuccess() {
        UiUtil.stopBroadcastDrawable();
        ChronometerUtil.getInstance().closeChronometer();
        lavPlaying.cancelAnimation();
        tvBroadcastTime.setText("00:00:00");
        terminalTaskID = null;
    }
    public String getTerminalTaskID() {
        return terminalTaskID;
    }

    public void setTerminalTaskID(String terminalTaskID) {
        this.terminalTaskID = terminalTaskID;
    }

    public boolean isStartBroadcastSuccess() {
        return isStartBroadcastSuccess;
    }

    public void setStartBroadcastSuccess(boolean startBroadcastSuccess) {
        isStartBroadcastSuccess = startBroadcastSuccess;
    }

    public boolean getIsShowBroadcastView(){
        return isShowBroadcastView;
    }

    public void setTerminalDetailEnterBtn(Button terminalDetailEnterBtn) {
        this.btGotoBroadcast = terminalDetailEnterBtn;
    }

    /**
     * setProgress also fires onProgressChanged, which writes the same label; both need the views
     * from initBroadcastView.
     */
    public void setBroadcastTaskVolume(int volume) {

        sbBroadcastVol.setProgress(volume);
        tvBroadcastVol.setText(String.valueOf(volume));
    }

    public TerminalBean getTerminalBean() {
        return terminalBean;
    }

    public void setTerminalBean(TerminalBean terminalBean) {
        this.terminalBean = terminalBean;
    }

    /**
     * The flag is cleared before hideBroadcastView, so the animation-end handler skips the enter
     * button, and the button keeps the broadcast label set just above.
     */
    public void onDestroy() {
        if(isStartBroadcastSuccess) {
            PCMRecorderHelper.getInstance().stopRecordAduio();
            isStartBroadcastSuccess = false;
            btGotoBroadcast.setVisibility(View.VISIBLE);
            btGotoBroadcast.setText(R.string.broadcast);
            closeBroadcastTaskSuccess();
            hideBroadcastView();
        }
    }
}
