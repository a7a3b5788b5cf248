/*
 * Holds a create-play-task result code and its string payload.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 创建远程播放任务结果
 */
class CreatePlayTasktEvent constructor(result: Int,
	para: String) {
	/**
	 * 0：成功
	 * -1：失败
	 * 1001：参数有误
	 */
	var mResult = result
	var mPara =para

}
