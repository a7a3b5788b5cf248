/*
 * Carries a mutable integer result and a string parameter, both set from the constructor.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 修改用户名事件
 */
class ModifyUserNameEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
