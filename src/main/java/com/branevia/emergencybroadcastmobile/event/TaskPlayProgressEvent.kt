package com.branevia.emergencybroadcastmobile.event

/**
 * 任务播放进度事件
 */
class TaskPlayProgressEvent(val result: Int, val para: String)
