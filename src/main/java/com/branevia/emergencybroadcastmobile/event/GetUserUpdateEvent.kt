/*
 * Pairs a user update result code with its response string, both mutable.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 用户更新返回
 */
class GetUserUpdateEvent constructor(resultCode:Int,userUpdateStr:String) {

	/**
	 * 0-更新成功   -1-更新失败
	 */
	var mResult = resultCode

	var mUserUpdateStr = userUpdateStr
}
