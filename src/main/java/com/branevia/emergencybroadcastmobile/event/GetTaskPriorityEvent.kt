/*
 * Pairs a task priority query result code with its string, both mutable.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 获取播放任务优先级
 */
class GetTaskPriorityEvent constructor(resultCode:Int,taskPriorityStr:String) {

	/**
	 * 0-获取成功   -1-获取失败
	 */
	var mResult = resultCode

	var mTaskPriorityStr = taskPriorityStr
}
