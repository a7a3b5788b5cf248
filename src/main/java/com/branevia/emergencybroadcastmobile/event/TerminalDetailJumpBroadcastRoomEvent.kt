/*
 * Carries one TerminalBean, exposed as a mutable constructor property.
 */
package com.branevia.emergencybroadcastmobile.event

import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean

class TerminalDetailJumpBroadcastRoomEvent(var terminalBean: TerminalBean)
