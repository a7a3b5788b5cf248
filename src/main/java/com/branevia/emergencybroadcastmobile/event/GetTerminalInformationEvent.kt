package com.branevia.emergencybroadcastmobile.event

/**
 * 获取实时区设备信息
 */
class GetTerminalInformationEvent constructor(val result: Int) {
	/**
	 * 0：成功
	 * -1：失败
	 *---------------------------------------------------------------------
	 * 1007:用户不存在
	 * 1002：解析xml协议失败
	 * 1003：生成xml数据失败
	 * 1008：数据查询失败
	 * 2004：没有未查询到任务终端
	 */
}
