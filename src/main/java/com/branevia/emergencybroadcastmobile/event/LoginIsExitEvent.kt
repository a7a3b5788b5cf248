package com.branevia.emergencybroadcastmobile.event

/**
 * 获取在线状态
 */
class LoginIsExitEvent constructor(result: Int,
	para: String) {
	/**
	 * 0：成功
	 * -1：失败
	 * 1002：解析信令数据失败
	 * 1003：生成xml数据失败
	 * 1007：用户不存在
	 */
	var mResult = result
	/**
	 * Non-null String, required even when mResult is a failure code such as 1007.
	 */
	var mPara =para

}
