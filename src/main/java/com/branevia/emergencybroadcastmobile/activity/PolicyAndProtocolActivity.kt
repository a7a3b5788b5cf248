/*
 * Displays one of two bundled HTML pages in a WebView, picked by an integer extra on the launching
 * intent.
 */
package com.branevia.emergencybroadcastmobile.activity

import android.webkit.WebView
import com.branevia.emergencybroadcastmobile.R

class PolicyAndProtocolActivity : BaseActivity() {

    //隐私
    private val PRIVACY_POLICY = "file:android_asset/privacyPolicy.html"

    //用户协议
    private val USER_PROTOCOL = "file:android_asset/userProtocol.html"

    //根据启动方式获取相应数据
    override fun initView() {

        // With no extras this is null, and a missing key yields 0, so in both cases no page loads;
        // only 1 and 2 match.
        val PolicyOrProtocol = intent.extras?.getInt("PolicyOrProtocol")
        when {
            PolicyOrProtocol != null && PolicyOrProtocol == 1 -> findViewById<WebView>(R.id.webView).loadUrl(PRIVACY_POLICY)
            PolicyOrProtocol != null && PolicyOrProtocol == 2 -> findViewById<WebView>(R.id.webView).loadUrl(USER_PROTOCOL)
        }

    }

    override fun initData() {}

    override fun onBindLayout(): Int {
        // This layout must hold the WebView with id webView that initView looks up.
        return R.layout.activity_policy_and_protocol
    }
}
