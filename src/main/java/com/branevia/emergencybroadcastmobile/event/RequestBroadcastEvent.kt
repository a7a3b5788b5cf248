package com.branevia.emergencybroadcastmobile.event

/**
 * 请求广播事件
 */
class RequestBroadcastEvent(val result: Int, val para: String)
