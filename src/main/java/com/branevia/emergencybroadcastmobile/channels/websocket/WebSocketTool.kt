/*
 * Holds the process-wide WebSocket client and the calls around it: connecting, sending JSON
 * requests, starting and stopping WebSocketService, and restarting the heartbeat. The client lives
 * in the companion's mWebSocketClient, which WebSocketService's heartbeat also reads. connection
 * creates a client only when that field is null, and closeWebSocketClient closes and clears it so
 * the next connection can build a new one.
 */
package com.branevia.emergencybroadcastmobile.channels.websocket

import android.content.Context
import android.content.Intent

import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication
import com.branevia.emergencybroadcastmobile.cache.AppDataCache
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent
import com.branevia.emergencybroadcastmobile.utils.LogUtil
import com.branevia.emergencybroadcastmobile.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.java_websocket.client.WebSocketClient
import org.json.JSONObject

class WebSocketTool private constructor() {
    var context: Context? = IPBroadcastApplication.getContext()

    fun connection(url: String, data: Map<String, String>?, time: Int) {
        // A held client, open or not, blocks a new one; reconnecting is left to the client itself,
        // or closeWebSocketClient must run first.
        if (mWebSocketClient == null) {
            mWebSocketClient = MyWebSocketClient(url, data, time)
            mWebSocketClient?.connect()
        }
    }

    companion object {
        // returns singleton class instance
        val instance: WebSocketTool by lazy {
            WebSocketTool()
        }
        lateinit var context: Context
        var mWebSocketClient: WebSocketClient? = null// WebSocket连接实例

        /**
         * Fills context when the companion loads, before any start or stop service call uses it.
         */
        init{
            context = IPBroadcastApplication.getContext()
        }

        /**
         * 发送给websocket的数据
         */
        fun requestBody(param: JSONObject, actionCode: String) {
            // Every request uses the same envelope: the payload goes under data, with the action
            // code and the cached login token beside it.
            val jsonObject = JSONObject().apply {
                put("company", "BL")
                put("actioncode", actionCode)
                put("token", AppDataCache.getInstance().getString("Token"))
                put("data", param)
                put("result", 0)
                put("return_message", "")
            }
            LogUtil.i("MyWebSocketClient", "请求数据格式：$jsonObject")
            // Status 1, set on pong timeout or service destroy, rejects the request with a toast
            // and a ConnectionStatusEvent instead of sending.
            if (MyWebSocketClient.connectionSuccessStatus == 1) {
                ToastUtil.show(R.string.login_failed_connect_to_server)
                EventBus.getDefault().post(ConnectionStatusEvent(1, false))
                return
            }
            // With no client, the request is dropped without any message.
            if (null != mWebSocketClient) {
                if (mWebSocketClient!!.isOpen) {
                    mWebSocketClient!!.send(jsonObject.toString())
                } else {
                    ToastUtil.show(R.string.login_failed_connect_to_server)
                    EventBus.getDefault().post(ConnectionStatusEvent(1, false))
                }
            }
        }

        fun startWebSocketHeartbeat(){
            // Restores the 15-second heartbeat, starting the scheduler if none runs.
            WebSocketService.resetHeartbeatTime()
        }

        /**
         * 启动服务websocketservice
         */
        fun startWebSocketService(hostName: String) {
            //启动服务
            val intent = Intent(context, WebSocketService::class.java)
            context.startService(intent)
        }

        /**
         * 关闭服务websocketservice
         */
        fun closeWebSocketService() {
            context.stopService(Intent(context, WebSocketService::class.java))
        }

        fun closeWebSocketClient() {
            // Clearing the field lets the next connection create a new client.
            mWebSocketClient?.also {
                it.close()
                mWebSocketClient = null
            }
        }
    }
}
