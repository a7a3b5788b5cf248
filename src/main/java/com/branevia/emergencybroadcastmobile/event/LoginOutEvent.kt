package com.branevia.emergencybroadcastmobile.event

/**
 * 退出结果
 */
class LoginOutEvent constructor(result: Int,
	para: String) {
	/**
	 * 0：成功
	 * -1：失败
	 *---------------------------------------------------------------------
	 * 1006：数据库操作失败
	 * 1007:用户不存在
	 * 3001:任务已存在
	 */
	var mResult = result
	/**
	 * Mutable var, so any holder of this event can replace the text.
	 */
	var mPara =para

}
