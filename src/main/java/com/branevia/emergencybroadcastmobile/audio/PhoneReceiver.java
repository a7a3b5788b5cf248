/*
 * Stops any running audio task when a phone call starts. The first broadcast this receiver gets
 * registers a call-state listener with the TelephonyManager. From then on, each switch to ringing
 * or off-hook stops PCM recording and asks the server to stop the task whose ID is held by the
 * single-terminal control or, failing that, the broadcast-room control. It then posts a
 * StopTaskEvent on the default EventBus.
 */
package com.branevia.emergencybroadcastmobile.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.branevia.emergencybroadcastmobile.channels.BroadcastRoomBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.TerminalDetailBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.event.StopTaskEvent;

import org.greenrobot.eventbus.EventBus;

public class PhoneReceiver extends BroadcastReceiver {
    /**
     * Stays null until the first broadcast, so it also marks whether the listener is registered;
     * later broadcasts to this instance register nothing more.
     */
    private TelephonyManager manager;
    @Override
    public void onReceive(Context context, Intent intent) {
        if(manager == null){
            listenerPhone(context);
        }
    }

    private void listenerPhone(Context context){
        manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        manager.listen(new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state,String incomingNumber) {
                switch(state){
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Ringing and off-hook share one handling path, while idle leaves everything
                    // running.
                    case TelephonyManager.CALL_STATE_RINGING :
                        PCMRecorderHelper.getInstance().stopRecordAduio();
                        //1、读取正在运行的任务的TaskID，然后向服务器通知停止任务
                        String singleCallTaskID = TerminalDetailBroadcastControl.getInstance().getTerminalTaskID();
                        String groupCallTaskID = BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID();
                        // If both controls hold a task ID, only the single-terminal one is sent a
                        // stop request.
                        if (singleCallTaskID != null) {
                            WebSocketRequest.getInstance().stopCommonTask(singleCallTaskID);
                        } else if (groupCallTaskID != null) {
                            WebSocketRequest.getInstance().stopCommonTask(groupCallTaskID);
                        }
                        //2、发送EventBus停止任务（在读取之后：收到事件的界面会清空TaskID）
                        EventBus.getDefault().post(new StopTaskEvent());
                        break;
                }
                super.onCallStateChanged(state,incomingNumber);
            }
        },PhoneStateListener.LISTEN_CALL_STATE);
    }
}
