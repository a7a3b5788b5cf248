/*
 * Pairs sound card query result code with its info string, both mutable.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 获取服务器声卡信息
 */
class GetServerSoundCardInfoEvent constructor(resultCode:Int, soundCardInfoStr:String) {

	/**
	 * 0-获取成功   -1-获取失败
	 */
	var mResult = resultCode

	var mSoundCardInfoStr = soundCardInfoStr
}
