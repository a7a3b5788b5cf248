/*
 * Pairs a user delete result code with its response string, both mutable.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 用户删除结果返回
 */
class GetUserDeleteEvent constructor(resultCode:Int,userDeleteStr:String) {

	/**
	 * 0-删除成功   -1-删除失败
	 */
	var mResult = resultCode

	var mUserDeleteStr = userDeleteStr
}
