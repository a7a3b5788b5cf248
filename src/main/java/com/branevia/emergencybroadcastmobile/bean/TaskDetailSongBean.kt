package com.branevia.emergencybroadcastmobile.bean

/**
 * 功能: 任务详情音频
 */
data class TaskDetailSongBean(
    var name: String,
    var time: String,
    var isSelect: Boolean,
    var isEdit: Boolean,
    var type: Int,
    var id: String,
    var isPlayType: Int,
    var isMusicDir: Boolean
)
