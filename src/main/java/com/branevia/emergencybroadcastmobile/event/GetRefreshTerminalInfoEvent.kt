/*
 * Pairs a device-list refresh result code with its response string; both fields are mutable.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 刷新设备列表
 */
class GetRefreshTerminalInfoEvent constructor(resultCode:Int, getUserRefreshTerminalInfoStr:String) {

	/**
	 * 0-获取成功   -1-获取失败
	 */
	var mResult = resultCode

	var mGetUserRefreshTerminalInfoStr = getUserRefreshTerminalInfoStr
}
