package com.branevia.emergencybroadcastmobile.event

/**
 * 返回修改密码结果
 */
class ModifyPasswordEvent constructor(result: Int,
	para: String) {
	/**
	 * 0：成功
	 * -1：失败
	 * 1006：删除数据库失败
	 * 1005：数据更新失败
	 * 1007:用户不存在
	 * 1008:根据id未查询到记录
	 * 3001:任务已存在
	 * 1012:密码无效
	 */
	var mResult = result
	/**
	 * Stored as given; non-null even when mResult is 1012 or another failure code.
	 */
	var mPara =para

}
