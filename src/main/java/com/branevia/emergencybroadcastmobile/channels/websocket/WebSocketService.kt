/*
 * Keeps a WebSocket link to the configured host alive from an Android service. Each start command
 * asks WebSocketTool to connect and raises a foreground notification. A single-thread scheduler in
 * the companion runs heartbeatRunnable, which connects when no client exists, pings while the
 * socket is open and pongs are recent, and otherwise asks the client to reconnect. A stale pong
 * switches the cadence from 15 to 5 seconds until resetHeartbeatTime restores it. onDestroy closes
 * the client and stops the scheduler, and EventBus task events start PCM audio sending.
 */
package com.branevia.emergencybroadcastmobile.channels.websocket

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.MainActivity
import com.branevia.emergencybroadcastmobile.audio.PCMRecorderHelper
import com.branevia.emergencybroadcastmobile.cache.AppDataCache
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent
import com.branevia.emergencybroadcastmobile.event.RequestBroadcastEvent
import com.branevia.emergencybroadcastmobile.utils.LogUtil

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebSocketService : Service() {
    private var rv: RemoteViews? = null
    private var notification: Notification? = null
    private var notificationManager: NotificationManager? = null

    companion object {
        private const val CONNECT_TIME_OUT = 10000//websocket连接超时设置
        private const val HEARBEAT_TIME = 15L//心跳发送间隔时间
        private const val RECONNECT_HEARBEAT_TIME = 5L//重连时定时发送心跳时间
        /**
         * Milliseconds (60 000), compared against System.currentTimeMillis() minus the last pong
         * time.
         */
        const val HEARBEAT_TIME_OUT = 1 * 60 * 1000L//心跳超时时间
        /**
         * The scheduler and its period live in the companion, so every service instance shares
         * them and they persist between instances until onDestroy shuts the scheduler down.
         */
        private var mScheduledExecutorService: ScheduledExecutorService? = null
        private var heartbeatTime: Long = HEARBEAT_TIME

        /**
         * 开启定时发送心跳的线程
         */
        private fun startHeartbeat(initialDelay: Long = 0) {
            // Does nothing while a scheduler exists, so callers that change heartbeatTime must
            // first shut down and null the old one, as both restart methods do.
            if (null == mScheduledExecutorService) {
                mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
                // The period is read once here, so a later change to heartbeatTime only applies
                // after a restart; the fixed delay counts from the end of each run.
                mScheduledExecutorService?.scheduleWithFixedDelay(
                    heartbeatRunnable,
                    initialDelay,
                    heartbeatTime,
                    TimeUnit.SECONDS
                )
            }
        }

        /**
         * 重连时开启定时发送心跳的线程
         */
        fun reConnectHeartbeat() {
            // Faster 5-second pings, with a 5-second first delay, while the link is being
            // recovered.
            heartbeatTime = RECONNECT_HEARBEAT_TIME
            mScheduledExecutorService?.shutdownNow()
            mScheduledExecutorService = null
            startHeartbeat(RECONNECT_HEARBEAT_TIME)
        }

        fun resetHeartbeatTime() {
            heartbeatTime = HEARBEAT_TIME
            mScheduledExecutorService?.shutdownNow()
            mScheduledExecutorService = null
            // Back to the 15-second period, with the first run immediately.
            startHeartbeat()
        }

        /**
         * 检查心跳包返回超时
         */
        private fun testingHeartbeatTime(): Boolean {
            val pongBackHeartbeatTime = MyWebSocketClient.pongBackHeartbeatTime
            if (pongBackHeartbeatTime > 0) {
                // Example: last pong at 1 000 000 ms and check at 1 060 000 ms gives 60 000 >=
                // HEARBEAT_TIME_OUT, so the link is marked with status 1 and the scheduler
                // switches to the 5-second reconnect cadence.
                if (System.currentTimeMillis() - pongBackHeartbeatTime >= HEARBEAT_TIME_OUT) {
                    MyWebSocketClient.connectionSuccessStatus = 1
                    reConnectHeartbeat()
                    // Clearing the pong time sends later ticks into the zero branch below, which
                    // keeps reporting disconnection until a new pong time is stored.
                    MyWebSocketClient.pongBackHeartbeatTime = 0L
                    EventBus.getDefault().post(ConnectionStatusEvent(1, true))
                    return false
                }
            } else if (pongBackHeartbeatTime == 0L) {
                EventBus.getDefault().post(ConnectionStatusEvent(1, true))
                return false
            }
            return true
        }

        private var heartbeatRunnable: Runnable = Runnable {
            // With no client yet, run the connect step instead of pinging.
            if (WebSocketTool.mWebSocketClient == null) {
                startWebSocketRunnable.run()
                LogUtil.i("MyWebSocketClient", "重新连接11")
            } else {
                // A ping goes out only when the socket is open and the pong check passes; a failed
                // check has already posted the status event before reconnect is asked for.
                if (null != WebSocketTool.mWebSocketClient && WebSocketTool.mWebSocketClient!!.isOpen && testingHeartbeatTime()) {
                    LogUtil.v("MyWebSocketClient", "Send ping")
                    WebSocketTool.mWebSocketClient?.sendPing()
                } else {
                    LogUtil.i("MyWebSocketClient", "重新连接22")
                    WebSocketTool.mWebSocketClient?.reconnect()
                }
            }
        }

        /**
         * 开启重连
         */
        internal var startWebSocketRunnable = Runnable {
            // Builds the URL from the cached host IP; connection does nothing while a client is
            // still held, so this only connects after closeWebSocketClient has cleared it.
            WebSocketTool.instance.connection(
                "ws://${AppDataCache.getInstance().getString("hostIp")}/",
                null,
                CONNECT_TIME_OUT
            )
        }
    }

    private fun registerEventBus(register: Any) {
        if (!EventBus.getDefault().isRegistered(register)) {
            EventBus.getDefault().register(register)
        }
    }

    private fun unregisterEventBus(register: Any) {
        if (EventBus.getDefault().isRegistered(register)) {
            EventBus.getDefault().unregister(register)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Registration lets onEventMainThread receive RequestBroadcastEvent; onDestroy
        // unregisters.
        registerEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(broadcastEvent: RequestBroadcastEvent) {
        // Audio capture starts only for a 200 result whose para JSON has TaskStatus
        // task_process_work; all other events are ignored.
        if (broadcastEvent.result == 200 && "task_process_work" == WebSocketGsonUtil.getFormKeyObtainJsonStr(
                broadcastEvent.para,
                "TaskStatus"
            )
        ) {
            PCMRecorderHelper.getInstance().initPCMToSend(this, true)
        }
    }

    private fun showNotification() {
        val builder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder(this, "channel_0")
        } else {
            //设置通知渠道 Android 8.0 +
            val channel =
                NotificationChannel("channel_0", "ip", NotificationManager.IMPORTANCE_LOW)
            // Channels exist only from Android 8.0; re-creating an existing id does not add a
            // second channel.
            notificationManager!!.createNotificationChannel(channel)

            NotificationCompat.Builder(this, "channel_0")
        }
        if (rv == null) {
            rv = RemoteViews(packageName, R.layout.layout_ip_notification)
        }
        if (notification == null) {
            notification = Notification()
        }
        if (notificationManager == null) {
            notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }
        builder.setContent(rv)
            .setOngoing(true)
            .setSmallIcon(R.mipmap.logo)
        notification = builder.build()
        //设置PendingIntent
        val pendingIntent =
            PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), 0)
        rv!!.setOnClickPendingIntent(R.id.notice, pendingIntent)
        // Id 73 is shared with the cancel call in onDestroy; the custom layout's notice view opens
        // MainActivity when tapped.
        startForeground(73, notification)
        notificationManager!!.notify(73, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("==onDestroy==", "webSocket服务器关闭");
        WebSocketTool.closeWebSocketClient()
        // Status 1 makes WebSocketTool.requestBody refuse to send until the connection status
        // changes.
        MyWebSocketClient.connectionSuccessStatus = 1
        stopForeground(true)
        if (null != rv) {
            stopForeground(true)
            if (null != notificationManager) {
                notificationManager!!.cancel(73)
            }
        }
        // Stops the companion scheduler so no heartbeat reconnects after the service is gone;
        // nulling it lets startHeartbeat create a fresh one later.
        mScheduledExecutorService?.shutdownNow()
        mScheduledExecutorService = null
        unregisterEventBus(this)
    }

    /****
     * 每次开启服务都进行websocket的重连
     * **/
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Runs on every start, but connects only when no client exists.
        startWebSocketRunnable.run()
        showNotification()
        // If the system kills the service, it is recreated and this last intent is delivered
        // again, which reconnects.
        return Service.START_REDELIVER_INTENT
    }

}
