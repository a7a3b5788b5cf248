package com.branevia.emergencybroadcastmobile.event

/**
 * 设置任务音量事件
 */
class SetTaskVolumeEvent(val result: Int, val para: String)
