/*
 * Pairs a result code with the proxy server info string, both mutable.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 获取代理服务器信息
 */
class GetProxyServerInfoEvent constructor(resultCode:Int,proxyServerInfoStr:String) {

	/**
	 * 0-获取成功   -1-获取失败
	 */
	var mResult = resultCode

	var mProxyServerInfoStr = proxyServerInfoStr
}
