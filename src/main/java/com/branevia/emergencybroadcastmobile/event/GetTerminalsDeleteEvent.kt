package com.branevia.emergencybroadcastmobile.event

/**
 * 设备名称删除结果返回
 */
class GetTerminalsDeleteEvent constructor(val result: Int,
	val deleteInfoStr: String) {
	
}
