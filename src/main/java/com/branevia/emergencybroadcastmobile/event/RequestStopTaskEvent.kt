package com.branevia.emergencybroadcastmobile.event

/**
 * 请求停止任务事件
 */
class RequestStopTaskEvent(val result: Int, val para: String)
