package com.branevia.emergencybroadcastmobile.event

/**
 * 操作播放任务
 */
class ControlPlayTaskEvent constructor(
	val result: Int,
	val para: String) {
	/**
	 * 0：成功
	 * -1：失败
	 */
	
}
