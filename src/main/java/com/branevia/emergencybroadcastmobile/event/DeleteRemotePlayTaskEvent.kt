package com.branevia.emergencybroadcastmobile.event

/**
 * 删除远程播放任务结果
 */
class DeleteRemotePlayTaskEvent constructor(val result: Int,
                                            val para: String)
