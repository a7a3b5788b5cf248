package com.branevia.emergencybroadcastmobile.event

/**
 * 获取实时区指定终端信息
 */
class GetStatusTerminalInformationEvent constructor(val result: Int,
	val terminalStr: String)
