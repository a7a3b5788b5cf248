package com.branevia.emergencybroadcastmobile.event

/**
 * 设置终端音量事件
 */
class SetEndPointVolumeEvent(val result: Int, val para: String)
