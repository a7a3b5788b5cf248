/*
 * Copies the constructor arguments into read-only result and parameter properties.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 请求对讲事件
 */
class RequestIntercomEvent(result: Int, para: String) {
    val mResult: Int = result
    val mPara: String = para
}
