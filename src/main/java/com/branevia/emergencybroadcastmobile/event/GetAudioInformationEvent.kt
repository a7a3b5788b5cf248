package com.branevia.emergencybroadcastmobile.event

/**
 * 获取音频列表
 */
class GetAudioInformationEvent constructor(val result: Int,
	val para: String) {
	/**
	 * 0：成功
	 * -1：失败
	 *---------------------------------------------------------------------
	 * 1002:解析xml失败
	 * 1003:生成xml数据失败
	 * 1007:用户不存在
	 */
	
}
