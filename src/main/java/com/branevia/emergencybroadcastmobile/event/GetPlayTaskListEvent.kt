package com.branevia.emergencybroadcastmobile.event

/**
 * 获取远程播放任务列表
 */
class GetPlayTaskListEvent constructor(
	val result: Int,
	val para: String) {
	/**
	 * 0：成功
	 * -1：失败
	 * 1001：参数有误
	 */
	
}
