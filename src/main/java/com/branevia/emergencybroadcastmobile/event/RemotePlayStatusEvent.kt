package com.branevia.emergencybroadcastmobile.event

/**
 * 远程播放状态事件
 */
class RemotePlayStatusEvent
