/*
 * Pairs a registration info result code with its string, both kept mutable.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 获取代理服务器注册信息
 */
class GetRegiterInfoEvent constructor(resultCode:Int,registerInfoStr:String) {

	/**
	 * 0-获取成功   -1-获取失败
	 */
	var mResult = resultCode

	var mRegisterInfoStr = registerInfoStr
}
