/*
 * Holds the result code and string payload from removing an endpoint from a play task.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 从播放任务删除终端情况
 */
class DelEndPointToTaskEvent constructor(result: Int,
	para: String) {
	/**
	 * 0：成功
	 * -1：失败
	 *---------------------------------------------------------------------
	 * 1007:用户不存在
	 * 1008:数据不存在
	 * 3001:任务已存在
	 */
	var mResult = result
	var mPara =para

}
