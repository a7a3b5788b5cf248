/*
 * Process-wide holder for at most one live PCMRecorder. initPCMToSend creates it with the cached
 * hostIp and an error Handler and then starts streaming, while pauseRecordAudio and
 * stopRecordAduio forward to it. When the recorder posts a microphone or send error, the helper
 * shows a toast, stops the active single-terminal or room task over the WebSocket request, and
 * tears the recorder down. Stopping also closes the UDP connection and drops the recorder, so the
 * next init builds a fresh one.
 */
package com.branevia.emergencybroadcastmobile.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.BroadcastRoomBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.TerminalDetailBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;

/**
 * Description : 控制pcm录音和发送的类
 */
public class PCMRecorderHelper {

    private static PCMRecorderHelper pcmRecorderHelper;
    private PCMRecorder recorder;

    //控制录制器的单例类
    public static PCMRecorderHelper getInstance(){
        if (pcmRecorderHelper == null){
            synchronized (PCMRecorderHelper.class){
                if (pcmRecorderHelper == null){
                    pcmRecorderHelper = new PCMRecorderHelper();
                }
            }
        }
        return pcmRecorderHelper;
    }

    /** @param sendOnly 是否只发送不接收*/
    @SuppressLint("HandlerLeak")
    public void initPCMToSend(Context context, boolean sendOnly) {

        Log.i("initPCMToSend","====="+recorder);

        if (recorder == null) {
            String ip = AppDataCache.getInstance().getString("hostIp");
            // The no-argument Handler binds to the calling thread's Looper. This method must
            // therefore be called on a thread that has one, such as the main thread, and recorder
            // errors are handled there.
            recorder = new PCMRecorder(context, ip, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("pds","广播msg"+msg.what);
                    switch (msg.what){
                        // Invalid-read errors are only logged.
                        case PCMRecorder.ERROR_OTHER_TYPE:
                            break;
                        case PCMRecorder.ERROR_PRMISSION_TYPE:
                            ToastUtil.show(R.string.terminal_permission_warn_mic, Toast.LENGTH_LONG);
                            checkStopBroadcastOrIntercomTask();
                            break;
                        case PCMRecorder.ERROR_SEND_TYPE:
                            ToastUtil.show(R.string.terminal_permission_warn_net, Toast.LENGTH_LONG);
                            checkStopBroadcastOrIntercomTask();
                            break;
                    }
                }
            });
        }
        // Runs on every call, including when an existing recorder was reused.
        recorder.startAudio(!sendOnly);// 非只发送时同时接收
    }

    private void checkStopBroadcastOrIntercomTask() {
        String singleCallTaskID = TerminalDetailBroadcastControl.getInstance().getTerminalTaskID();
        String groupCallTaskID = BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID();
        // The single-terminal task takes precedence, and only one task is stopped.
        if(singleCallTaskID!=null){
            WebSocketRequest.getInstance().stopCommonTask(singleCallTaskID);
        }else if(groupCallTaskID!=null){
            WebSocketRequest.getInstance().stopCommonTask(groupCallTaskID);
        }
        stopRecordAduio();
    }

    /**pausePCMRecorders true代表 暂停对话操作  false代表继续对话*/
    public void pauseRecordAudio(boolean pause) {
        if (recorder != null) recorder.setPause(pause);
    }

    /** 停止录音并关闭udp连接 */
    public void stopRecordAduio() {
        //关闭udp链接
        UdpPCMMessageUtil.getInstance().closeUdpConnect();
        if (recorder != null ){
            recorder.resolveStopRecord();// 这里也要停止线程
            recorder = null;
        }

    }


}
