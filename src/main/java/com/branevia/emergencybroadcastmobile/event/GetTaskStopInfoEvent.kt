/*
 * Pairs a task stop info result code with its string, both mutable.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 *  获取任务停止信息事件
 */
class GetTaskStopInfoEvent constructor(resultCode:Int,taskStopInfo:String) {

	/**
	 * 0-获取成功   -1-获取失败
	 */
	var mResult = resultCode

	var mTaskStopInfoStr = taskStopInfo
}
