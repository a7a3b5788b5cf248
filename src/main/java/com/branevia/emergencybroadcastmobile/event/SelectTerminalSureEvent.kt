/*
 * Carries a TerminalBean list as a public, reassignable constructor property.
 */
package com.branevia.emergencybroadcastmobile.event

import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean

class SelectTerminalSureEvent(var terminalList: List<TerminalBean>)
