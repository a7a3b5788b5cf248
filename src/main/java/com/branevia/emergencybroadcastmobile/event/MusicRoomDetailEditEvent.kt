/*
 * Holds a single mutable Boolean edit flag, set from the constructor.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 音乐室详情中是否处于编辑状态事件
 */
class MusicRoomDetailEditEvent(isEdit: Boolean) {
    var mIsEdit: Boolean = isEdit
}
