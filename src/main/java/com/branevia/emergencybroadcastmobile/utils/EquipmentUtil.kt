package com.branevia.emergencybroadcastmobile.utils

import android.os.Build

/**
 * 设备信息，写在日志文件头部
 */
object EquipmentUtil {
    // 手机型号
    val systemModel: String = Build.MODEL

    // 系统版本
    val systemVersion: String = Build.VERSION.RELEASE
}
