package com.branevia.emergencybroadcastmobile.event

/**
 * 更新数据事件
 */
class UpdateDataEvent
