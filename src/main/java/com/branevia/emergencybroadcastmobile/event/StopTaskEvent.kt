package com.branevia.emergencybroadcastmobile.event

/**
 * 停止任务事件
 */
class StopTaskEvent
