/*
 * Pairs the terminal config result code with its config string, both mutable.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 查询终端配置基本信息
 */
class GetTerminalDefConfigEvent constructor(resultCode:Int,defConfigStr:String) {

	/**
	 * 0-成功  -1-失败
	 */
	var mResult = resultCode

	var mDefConfigStr = defConfigStr
}
