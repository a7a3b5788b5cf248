/*
 * Connects to a server URI using Draft_6455, optional HTTP headers and a connect timeout, and
 * turns socket callbacks into app state. Connection status and last-pong time live in the
 * companion object, so every instance shares them. On open it calls
 * WebSocketTool.startWebSocketHeartbeat and resends a cached token. Text messages go to
 * WebSocketResponse, and status changes are posted as ConnectionStatusEvent on the default
 * EventBus.
 */
package com.branevia.emergencybroadcastmobile.channels.websocket

import com.branevia.emergencybroadcastmobile.cache.AppDataCache
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent
import com.branevia.emergencybroadcastmobile.utils.LogUtil
import com.branevia.emergencybroadcastmobile.utils.StringUtil

import java.net.URI
import java.net.URISyntaxException

import org.greenrobot.eventbus.EventBus
import org.java_websocket.WebSocket
import org.java_websocket.WebSocketListener
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.framing.CloseFrame
import org.java_websocket.framing.Framedata
import org.java_websocket.handshake.ServerHandshake

/**
 * 功能: WebSocket客户端
 */
open class MyWebSocketClient @Throws(URISyntaxException::class)
/**
 * URI(serverUri) throws URISyntaxException for a malformed address before any connection is
 * attempted.
 */
constructor(serverUri: String, httpHeaders: Map<String, String>?, connectTimeout: Int) :
    WebSocketClient(URI(serverUri), Draft_6455(), httpHeaders, connectTimeout),
    WebSocketListener {

    companion object {
        /**
         * This value is written by onOpen, onClose, onError and onWebsocketPong.
         */
        var connectionSuccessStatus = 1 //连接成功标识 (0: 成功, 1: 失败)

        /**
         * Holds the time of the last pong in milliseconds. It starts at -1, and onClose resets it
         * to 0.
         */
        var pongBackHeartbeatTime = -1L
    }

    override fun onOpen(handshakedata: ServerHandshake?) {
        LogUtil.e("MyWebSocketClient", "==连接成功==")
        // The time is backdated by 30000 ms, so opening at t=100000 stores 70000.
        pongBackHeartbeatTime = System.currentTimeMillis() - 30000L
        connectionSuccessStatus = 0
        WebSocketTool.startWebSocketHeartbeat()
        EventBus.getDefault().post(ConnectionStatusEvent(connectionSuccessStatus, false))
        if (!StringUtil.isEmpty(AppDataCache.getInstance().getString("Token"))) {
            WebSocketRequest.getInstance().reSetTokenToService()   // 连接成功之后如果有token,设置token
        }
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        super.onClosing(code, reason, remote)
        LogUtil.e("MyWebSocketClient", "==关闭===$code=====$reason====$remote")
        pongBackHeartbeatTime = 0L
        connectionSuccessStatus = 1
        // Only abnormal closes post a status event.
        if (code != CloseFrame.NORMAL) {
            EventBus.getDefault().post(ConnectionStatusEvent(connectionSuccessStatus, false))
        }
    }

    override fun onMessage(message: String) {
        WebSocketResponse.responseDistribute(message)
    }

    override fun onError(ex: Exception) {
        ex.printStackTrace()
        // Only an error while connected flips the status and posts an event, so repeated errors
        // produce one event. Errors while already disconnected are only printed.
        if (connectionSuccessStatus == 0) {
            connectionSuccessStatus = 1
            LogUtil.e("MyWebSocketClient", "==通道关闭===")
            EventBus.getDefault().post(ConnectionStatusEvent(connectionSuccessStatus, false))
        }
    }

    override fun onWebsocketPong(conn: WebSocket?, f: Framedata?) {
        super.onWebsocketPong(conn, f)
        LogUtil.v("MyWebSocketClient", "Receive Pong")
        // A pong marks the link as connected again, even after onError set the status to 1. No
        // event is posted here.
        connectionSuccessStatus = 0
        pongBackHeartbeatTime = System.currentTimeMillis()
    }

    override fun onWebsocketPing(conn: WebSocket?, f: Framedata?) {
        super.onWebsocketPing(conn, f)
        LogUtil.v("MyWebSocketClient", "Receive Ping")
    }
}
