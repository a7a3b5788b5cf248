package com.branevia.emergencybroadcastmobile.event

/**
 * 同步区域事件
 */
class SyncAreaEvent
