package com.branevia.emergencybroadcastmobile.event

/**
 * 获取远程播放任务信息
 */
class GetTaskInfoEvent constructor(val resultCode: Int,
	val getTaskInfoStr: String) {
}
