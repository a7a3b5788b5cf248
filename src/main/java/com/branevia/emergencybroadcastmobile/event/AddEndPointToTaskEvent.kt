package com.branevia.emergencybroadcastmobile.event

/**
 * 添加终端到播放任务结果
 */
class AddEndPointToTaskEvent constructor(result: Int,
	para: String) {
	/**
	 * 0：成功
	 * -1：失败
	 * 1001：参数有误
	 * 1002：解析xml失败
	 * 1003：生成xml数据失败
	 * 1004：数据插入数据库失败
	 * 1005：数据更新数据库失败
	 * 1006：删除数据库失败
	 * 1007：用户不存在
	 * 1008：数据查询失败
	 * 1009：文件不存在
	 * 1010:必要参数为空
	 * 1011:列表数超过最大值
	 * 1012:密码失效
	 * 1013:键不存在
	 * 1014:列表已存在
	 * 1015:任务已存在
	 * 1016:路由已存在
	 * 1017:路由冲突
	 * 1018:设备终端已存在
	 * 1019:设备地址错误
	 * 2001:未找到可用的音频资源
	 * 2002:没有查询到设置
	 * 2003:没有查询到分区任务
	 * 2004:没有查询到任务终端
	 */
	var mResult = result
	/**
	 * Payload text stored as passed; interpret it together with mResult, which holds one of the
	 * codes listed above.
	 */
	var mPara = para

}
