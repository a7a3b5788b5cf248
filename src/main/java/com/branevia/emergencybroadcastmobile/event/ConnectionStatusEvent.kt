package com.branevia.emergencybroadcastmobile.event

/**
 * 通讯状态
 */
class ConnectionStatusEvent constructor(status:Int,isActiveClose:Boolean){

	/**
	 * 通讯状态
	 * 0：手机与权限管理服务连接
	 * 1：连接中
	 * 2：连接异常或连接断开,3次重试后
	 * 3：正在重启服务
	 * 4：正在连接权限管理服务
	 * 5：服务正常运行中
	 */
	var mStatus = status

	/**
	 * 是否主动关闭
	 * true-主动关闭 正常处理
	 * false-异常关闭 控制是否处理
	 */
	var mIsActiveClose = isActiveClose
}
