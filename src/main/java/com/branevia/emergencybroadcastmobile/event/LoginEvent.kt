package com.branevia.emergencybroadcastmobile.event

/**
 * 登录情况
 */
class LoginEvent constructor(result: Int,
	para: String) {
	/**
	 * 0：成功
	 * -1：失败
	 * 1003：生成xml数据失败
	 * 1006：数据库操作失败
	 * 1007:用户不存在
	 * 1008:数据不存在
	 * 3001:任务已存在
	 */
	var mResult = result
	/**
	 * Stored as given; check mResult against the codes above before using it.
	 */
	var mPara =para

}
