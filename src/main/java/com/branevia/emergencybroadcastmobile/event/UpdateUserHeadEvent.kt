/*
 * Holds a mutable String, initialised from the single constructor argument.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 更新用户头像事件
 */
class UpdateUserHeadEvent(userHeadStr: String) {
    var mUserHeadStr: String = userHeadStr
}
