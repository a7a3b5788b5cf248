/*
 * Holds a TerminalBean list in a var, so receivers can replace the list after construction.
 */
package com.branevia.emergencybroadcastmobile.event

import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean

/**
 * 从搜索终端页面确认选择的终端的事件
 */
class SearchTerminalSureEvent(terminalBeanList: List<TerminalBean>) {
    var mTerminalBeanList: List<TerminalBean> = terminalBeanList
}
