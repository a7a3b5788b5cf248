/*
 * Hosts the four-tab main screen and the floating music button, and reacts to server events pushed
 * over the WebSocket through EventBus. On start it stops any cached broadcast or intercom task,
 * wires the tab views into CommonControl and LeftDrawerControl, and requests remote tasks, server
 * groups and the TTS engine behind a loading dialog. Event handlers running on the main thread
 * handle login expiry, user deletion or change, reconnection and play progress. Several handlers
 * rebuild the music button from the stored remote play states in recoveryRemotePlayMainTabImage.
 * The activity registers with EventBus in initData, unregisters in onDestroy and then tears down
 * the shared controllers.
 */
package com.branevia.emergencybroadcastmobile.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.musicroom.PlayTaskControlActivity;
import com.branevia.emergencybroadcastmobile.application.AppManager;
import com.branevia.emergencybroadcastmobile.bean.PlayProgressInfoBean;
import com.branevia.emergencybroadcastmobile.bean.dao.RemotePlayStatus;
import com.branevia.emergencybroadcastmobile.bean.dao.RemoteTaskInfoGreenDao;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.BroadcastRoomBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.CommonControl;
import com.branevia.emergencybroadcastmobile.channels.LeftDrawerControl;
import com.branevia.emergencybroadcastmobile.channels.TerminalDetailBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketGsonUtil;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketTool;
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent;
import com.branevia.emergencybroadcastmobile.event.GetStopTaskEvent;
import com.branevia.emergencybroadcastmobile.event.GetTerminalInformationEvent;
import com.branevia.emergencybroadcastmobile.event.GetUserDeleteEvent;
import com.branevia.emergencybroadcastmobile.event.GetUserUpdateEvent;
import com.branevia.emergencybroadcastmobile.event.LoginEvent;
import com.branevia.emergencybroadcastmobile.event.LoginIsExitEvent;
import com.branevia.emergencybroadcastmobile.event.LoginOutEvent;
import com.branevia.emergencybroadcastmobile.event.RemotePlayStatusEvent;
import com.branevia.emergencybroadcastmobile.event.TaskPlayProgressEvent;
import com.branevia.emergencybroadcastmobile.event.TerminalDetailJumpBroadcastRoomEvent;
import com.branevia.emergencybroadcastmobile.event.UpdateSkinSuccessEvent;
import com.branevia.emergencybroadcastmobile.fragment.BaseFragment;
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskInfoGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskStateGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.greendaoUtil.UserInfoGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.utils.ButtonUtils;
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;
import com.branevia.emergencybroadcastmobile.utils.UiUtil;
import com.branevia.emergencybroadcastmobile.widget.CommonDialog;
import com.branevia.emergencybroadcastmobile.widget.IconView;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主Activity
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Tab widgets are kept per tab (terminal, media library, broadcast, temp task) so that
     * initData can hand matching groups to CommonControl.
     */
    private IconView ivMainTabTerminal, ivMainTabMusicLib, ivMainTabBroadcast, ivMainTabTempTask;
    private LinearLayout llMainTabTerminal, llMainTabMusicLib, llMainTabTempTask, llMainTabBroadcast;
    private TextView tvMainTabTerminal, tvMainTabMusicLib, tvMainTabTempTask, tvMainTabBroadcast;
    private LottieAnimationView lavTerminal, lavMusicLib, lavTempTask, lavBroadcast;
    //播放任务进度信息
    private PlayProgressInfoBean mPlayProgressInfoParam;
    private ShapeableImageView rivMainTabMusic;
    /**
     * Set to true when a login-expired event arrives while a broadcast is running, just before
     * that broadcast's task is stopped.
     */
    public boolean mIsEdgeOut = false;

    /**
     * A saved state means the fragments already exist, so CommonControl restores them; a fresh
     * start opens tab 2, the broadcast tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 回复之前状态信息
            CommonControl.Companion.getInstance(this).restoreMainFragmentInstanceState(savedInstanceState);
        } else {
            CommonControl.Companion.getInstance(this).setTabSelection(2);
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_main;
    }

    /**
     * The main fragment state is written into the bundle before the base class saves its own
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        CommonControl.Companion.getInstance(this).saveMainFragmentInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void initView() {
        tvMainTabTerminal = findViewById(R.id.tv_main_tab_terminal);
        tvMainTabMusicLib = findViewById(R.id.tv_main_tab_media_lib);
        tvMainTabBroadcast = findViewById(R.id.tv_main_tab_broadcast);
        tvMainTabTempTask = findViewById(R.id.tv_main_tab_temp_task);

        llMainTabTerminal = findViewById(R.id.ll_main_tab_terminal);
        llMainTabMusicLib = findViewById(R.id.ll_main_tab_media_lib);
        llMainTabBroadcast = findViewById(R.id.ll_main_tab_broadcast);
        llMainTabTempTask = findViewById(R.id.ll_main_tab_temp_task);

        ivMainTabTerminal = findViewById(R.id.iv_main_tab_terminal);
        ivMainTabMusicLib = findViewById(R.id.iv_main_tab_media_lib);
        ivMainTabBroadcast = findViewById(R.id.iv_main_tab_broadcast);
        ivMainTabTempTask = findViewById(R.id.iv_main_tab_temp_task);

        lavTerminal = findViewById(R.id.lav_terminal);
        lavMusicLib = findViewById(R.id.lav__media_lib);
        lavBroadcast = findViewById(R.id.lav_broadcast);
        lavTempTask = findViewById(R.id.lav_temp_task);
        // The round music button also shows the cover and spin animation of the remote task that
        // is playing.
        rivMainTabMusic = findViewById(R.id.main_tab_iv_music);
        llMainTabTerminal.setOnClickListener(this);
        llMainTabMusicLib.setOnClickListener(this);
        llMainTabBroadcast.setOnClickListener(this);
        llMainTabTempTask.setOnClickListener(this);
        rivMainTabMusic.setOnClickListener(this);
    }

    /**
     * Any broadcast or intercom task left in the cache is stopped first, so a new session does not
     * inherit it.
     */
    @Override
    public void initData() {
        registerEventBus(this);
        //激活后,关闭广播或者对讲任务
        activeCloseBroadcastOrIntercomTask();
        mContext = this;
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // All three lists are filled in the same tab order (broadcast, temp task, terminal, media
        // library), so entries at one position belong to the same tab.
        List<TextView> textViewList = new LinkedList<>();
        textViewList.add(tvMainTabBroadcast);
        textViewList.add(tvMainTabTempTask);
        textViewList.add(tvMainTabTerminal);
        textViewList.add(tvMainTabMusicLib);
        List<IconView> iconViewList = new LinkedList<>();
        iconViewList.add(ivMainTabBroadcast);
        iconViewList.add(ivMainTabTempTask);
        iconViewList.add(ivMainTabTerminal);
        iconViewList.add(ivMainTabMusicLib);
        List<LottieAnimationView> lottieViewList = new LinkedList<>();
        lottieViewList.add(lavBroadcast);
        lottieViewList.add(lavTempTask);
        lottieViewList.add(lavTerminal);
        lottieViewList.add(lavMusicLib);
        CommonControl.Companion.getInstance(mContext).initMainTabTextView(mFragmentManager, textViewList, iconViewList, lottieViewList);
        // 初始化左侧抽屉页面
        LeftDrawerControl.getInstance(mContext).initView();
        //获取当前连接的节目组信息,查询所有远程服务信息
        showLoadingDialog(mContext, getString(R.string.common_wait_load));
        WebSocketRequest.getInstance().getAllRemoteTaskInfo();
        WebSocketRequest.getInstance().getServerGroupInfo();
        WebSocketRequest.getInstance().getTtsEngine();
    }

    @Override
    public void onClick(View v) {
        // Tab indices used by setTabSelection are 0 terminal, 1 temp task, 2 broadcast and 3 media
        // library.
        switch (v.getId()) {
            case R.id.ll_main_tab_terminal:
                // 当点击了终端键时，改变控件
                CommonControl.Companion.getInstance(mContext).setTabSelection(0);
                break;
            case R.id.ll_main_tab_media_lib:
                // 当点击了媒体库键时，改变控件组
                CommonControl.Companion.getInstance(mContext).setTabSelection(3);
                break;
            case R.id.ll_main_tab_broadcast:
                // 当点击了广播键时，改变控件背景
                CommonControl.Companion.getInstance(mContext).setTabSelection(2);
                break;
            case R.id.ll_main_tab_temp_task:
                // 当点击了临时任务键时，改变控件背景
                CommonControl.Companion.getInstance(mContext).setTabSelection(1);
                break;
            case R.id.main_tab_iv_music:
                //防止快速点击
                if (ButtonUtils.isFastDoubleClick(R.id.main_tab_iv_music, 500)) {
                    return;
                }
                Intent intent = new Intent(mContext, PlayTaskControlActivity.class);
                // The last progress received from TaskPlayProgressEvent goes to the player screen;
                // before any progress arrives, no extra is added.
                if (mPlayProgressInfoParam != null) {
                    intent.putExtra("playProgressInfo", mPlayProgressInfoParam);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                // 当前临时任务页面
                CommonControl commonControl = CommonControl.Companion.getInstance(mContext);
                // If the temp task tab (index 1) is in delete mode, it is put back into edit
                // status while the player screen opens.
                int index = commonControl.getCurMainFragmentIndex();
                if (index == 1 && commonControl.getTempTaskFragment().isDelete()) {
                    commonControl.getTempTaskFragment().setDelete(false);
                    commonControl.getTempTaskFragment().setEditStatus(true, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 会话失效,退出登录时触发的事件
     *
     * @param event 会话失效时触发的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        int result = event.getMResult();
        // Only a result of 200 performs the logout in the drawer; other results are ignored.
        if (result == 200) {
            LeftDrawerControl.getInstance(mContext).outLoginSuccessEvent(false);
        }
    }

    /**
     * 登录过期事件
     *
     * @param event 检查登录情况
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginIsExitEvent event) {
        int result = event.getMResult();
        if (result == 200) {
            ToastUtil.show(R.string.common_user_logined);
            //如果当前正在广播，结束广播任务
            if (BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess() || TerminalDetailBroadcastControl.getInstance().isStartBroadcastSuccess()) {
                mIsEdgeOut = true;
                String terminalDetailTaskUuId = TerminalDetailBroadcastControl.getInstance().getTerminalTaskID();
                String broadcastRoomTaskUuId = BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID();
                WebSocketRequest webSocketRequest = WebSocketRequest.getInstance();
                if (terminalDetailTaskUuId != null) {
                    webSocketRequest.stopCommonTask(terminalDetailTaskUuId);
                    return;
                }
                if (broadcastRoomTaskUuId != null) {
                    webSocketRequest.stopCommonTask(broadcastRoomTaskUuId);
                    return;
                }
            } else {
                // With no broadcast running, the user is logged out through the drawer right away.
                LeftDrawerControl.getInstance(mContext).outLoginSuccessEvent(false);
                return;
            }
        }
    }

    /**
     * 当前用户被删除事件
     *
     * @param event 用户删除事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetUserDeleteEvent event) {
        int result = event.getMResult();
        if (result == 200) {
            //清除保存的用户信息
            AppDataCache.getInstance().putString("saveAccount", "");
            AppDataCache.getInstance().putString("savePassword", "");
            //数据库删除后,提示连接的服务器上暂不存在该用户
            String mUserDeleteStr = event.getMUserDeleteStr();
            // The UserID is read from the server's JSON payload and that user's local database
            // record is removed.
            String userId = WebSocketGsonUtil.getFormKeyObtainJsonStr(mUserDeleteStr, "UserID");
            UserInfoGreenDaoUtil.getInstance().deleteUserInfo(userId);
            ToastUtil.show(R.string.login_user_deleted);
            LeftDrawerControl.getInstance(mContext).outLoginSuccessEvent(false);
        }
    }

    /**
     * 告知当前用户信息修改事件
     *
     * @param event 当前用户信息修改事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetUserUpdateEvent event) {
        int result = event.getMResult();
        if (result == 200) {
            String mUserUpdateStr = event.getMUserUpdateStr();
            String userId = WebSocketGsonUtil.getFormKeyObtainJsonStr(mUserUpdateStr, "UserID");
            // The cached login id is an int, so it is turned into a string before the comparison;
            // for example 5 becomes "5" and matches a UserID of "5".
            int currentUser = AppDataCache.getInstance().getInt("loginUserID");
            if (!StringUtil.isEmpty(userId) && ("" + currentUser).equals(userId)) {
                ToastUtil.show(R.string.login_user_modified);
                //清除保存的用户信息
                AppDataCache.getInstance().putString("saveAccount", "");
                LeftDrawerControl.getInstance(mContext).outLoginSuccessEvent(false);
            }
        }
    }


    /**
     * 从终端详情页面,跳到信息详情页面,进入对讲
     *
     * @param event 从终端详情页面,跳到信息详情页面,进入对讲
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalDetailJumpBroadcastRoomEvent event) {
        // Switches to the broadcast tab (index 2) when the terminal detail page requests the
        // broadcast room.
        CommonControl.Companion.getInstance(mContext).setTabSelection(2);
    }

    /**
     * 请求皮肤成功,设置皮肤
     *
     * @param event 申请皮肤成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSkinSuccessEvent event) {
        // Selecting the current tab again redraws it with the new skin, and the music button is
        // then rebuilt to match.
        CommonControl commonControl = CommonControl.Companion.getInstance(mContext);
        int index = commonControl.getCurMainFragmentIndex();
        CommonControl.Companion.getInstance(mContext).setTabSelection(index);
        recoveryRemotePlayMainTabImage();
    }

    /**
     * 任务播放进度,更新播放进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskPlayProgressEvent(TaskPlayProgressEvent event) {
        int result = event.getResult();
        if (result == 200) {
            // The progress payload is parsed and kept until the music button is tapped.
            mPlayProgressInfoParam = WebSocketGsonUtil.getPlayProgressInfoParam(event.getPara());
        }
    }

    /**
     * 收到终端信息, 关闭主页面加载框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTerminalInformationEvent event) {
        closeLoadingDialog();
    }

    /**
     * 远程播放状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemotePlayStatusEvent(RemotePlayStatusEvent event) {
        // 恢复远程播放状态,音乐icon显示图标
        recoveryRemotePlayMainTabImage();
    }

    /**
     * 远程任务停止事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStopTaskEvent(GetStopTaskEvent event) {
        recoveryRemotePlayMainTabImage();
    }


    /**
     * 显示当前远程播放歌曲,及播放状态
     *
     * @param remotePlayStatusList 远程播放歌曲列表
     */
    private void setCurRemotePlaySongInfo(List<RemotePlayStatus> remotePlayStatusList, int index) {
        // index points to the first entry that is not paused. Each stored remote task with the
        // same RemoteID sets the spin state and the cover icon taken from its CoverIndex.
        RemotePlayStatus statusDao = remotePlayStatusList.get(index);
        //根据remoteId,查询当前图片索引
        List<RemoteTaskInfoGreenDao> allRemoteTask = RemoteTaskInfoGreenDaoUtil.getInstance().queryAllRemoteTask();
        for (RemoteTaskInfoGreenDao remoteTaskInfoGreenDao : allRemoteTask) {
            if (statusDao.getRemoteID() == remoteTaskInfoGreenDao.getRemoteID()) {
                //如果当前任务是暂停状态,停止旋转动画
                if (statusDao.getPlayStatus().equals("pause")) {
                    UiUtil.stopRotateAnim(rivMainTabMusic);
                } else {
                    UiUtil.startRotateAnim(mContext, rivMainTabMusic);
                }
                UiUtil.getSongTaskIcon(rivMainTabMusic, remoteTaskInfoGreenDao.getCoverIndex());
            }
        }
    }

    /**
     * 恢复远程播放的IMAGE图标图片
     */
    private void recoveryRemotePlayMainTabImage() {
        // With no stored play states, the button shows the default play icon and stops spinning.
        List<RemotePlayStatus> allRemoteTaskState = RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState();
        if (allRemoteTaskState == null || allRemoteTaskState.size() == 0) {
            rivMainTabMusic.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle_59));
            UiUtil.stopRotateAnim(rivMainTabMusic);
            return;
        }
        boolean existPlayingTask = false;
        int playingIndex = 0;
        // playingIndex counts the paused entries before the first playing one. For [pause, pause,
        // play] it ends at 2, and the loop stops at the playing entry.
        for (RemotePlayStatus state : allRemoteTaskState) {
            if (!state.getPlayStatus().equals("pause")) {
                existPlayingTask = true;
                break;
            }
            playingIndex++;
        }
        if (existPlayingTask) {
            UiUtil.startRotateAnim(mContext, rivMainTabMusic);
            setCurRemotePlaySongInfo(allRemoteTaskState, playingIndex);
        } else {
            // If every entry is paused, spinning stops but the current icon stays.
            UiUtil.stopRotateAnim(rivMainTabMusic);
        }
    }


    /**
     * 当连接服务器成功事件,重连一次,获取信息
     *
     * @param event 当连接服务器成功事件,重连一次,获取信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent event) {
        // Both the activity's dialog and the fragments' dialog are closed, whatever the connection
        // status.
        closeLoadingDialog();
        BaseFragment.closeLoadingDialog();
        // Status 0 means the connection succeeded. Stale tasks are stopped, the app logs in again
        // with the cached account, password, local IP and MAC, and remote tasks and the TTS engine
        // are requested again. Unlike initData, server group info is not requested.
        if (event.getMStatus() == 0) {
            //激活后,关闭广播或者对讲任务
            activeCloseBroadcastOrIntercomTask();
            String localIPAddress = NetWorkUtil.getLocalIpAddress(mContext);
            String localMac = AppDataCache.getInstance().getString("localMac");
            String username = AppDataCache.getInstance().getString("saveAccount");
            String password = AppDataCache.getInstance().getString("savePassword");
            WebSocketRequest.getInstance().loginApp(username, password, true, localIPAddress, localMac);
            WebSocketRequest.getInstance().getAllRemoteTaskInfo();
            WebSocketRequest.getInstance().getTtsEngine();
            ToastUtil.show(R.string.common_connect_success);
        } else {
            // On failure, the drawer's logout flag picks the message and is then reset. The music
            // button goes back to the default icon without spinning.
            if (LeftDrawerControl.getInstance(this).getOutLonin()) {
                ToastUtil.show(R.string.login_out_network_error);
            } else {
                showDisconnectToast(this);
            }
            LeftDrawerControl.getInstance(this).setOutLonin(false);
            UiUtil.stopRotateAnim(rivMainTabMusic);
            rivMainTabMusic.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle_59));
        }
    }

    /**
     * The toast appears only when this app's own process is reported as foreground, so a
     * disconnect while in the background shows nothing.
     */
    private void showDisconnectToast(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        ToastUtil.show(R.string.common_network_connect_fail2);
                    }
                }
            }
        }
    }


    /**
     * 当前用户被删除,提示重新登录
     *
     * @param event 当前用户修改事件
     *              <p>
     *              服务器回复当前用户被修改或者删除事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event == null) {
            return;
        }
        // Any result other than 200 clears the token and saved account, finishes every activity,
        // closes the WebSocket service, drops the fragments and starts LoginActivity.
        if (event.getMResult() != 200) {
            AppDataCache.getInstance().putString("Token", "");
            AppDataCache.getInstance().putString("saveAccount", "");
            AppManager.getAppManager().finishAllActivity();
            WebSocketTool.Companion.closeWebSocketService();
            CommonControl.Companion.getInstance(this).fragmentSetNull();
            ToastUtil.show(R.string.login_user_modified);
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * 激活后,关闭广播或者对讲任务
     */
    private void activeCloseBroadcastOrIntercomTask() {
        // Sends a stop for the task id cached under "taskUUid" and then clears that cache entry.
        WebSocketRequest.getInstance().stopCommonTask(AppDataCache.getInstance().getString("taskUUid"));
        AppDataCache.getInstance().putString("taskUUid", "");
    }

    //退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, opens the exit dialog. Confirming it
        // closes the WebSocket service and exits the app.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CommonDialog commonDialog = new CommonDialog(mContext, false, () -> {
                WebSocketTool.Companion.closeWebSocketService();
                AppManager.getAppManager().AppExit(false);
            });
            commonDialog.show();
            commonDialog.setTitles(R.string.common_reminder);
            commonDialog.setContentText(R.string.common_sure_out);
        }
        // The back key is always consumed, so it never finishes the activity on its own; other
        // keys go to the base class.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // After unregistering from EventBus, the shared controller singletons are torn down.
        super.onDestroy();
        unregisterEventBus(this);
        CommonControl.Companion.getInstance(mContext).onDestroy();
        LeftDrawerControl.getInstance(mContext).onDestroy();
        TerminalDetailBroadcastControl.getInstance().onDestroy();
        BroadcastRoomBroadcastControl.getInstance().onDestroy();
    }

}
