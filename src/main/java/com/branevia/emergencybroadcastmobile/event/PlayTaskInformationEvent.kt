/*
 * Carries an integer result and a string parameter in read-only constructor properties.
 */
package com.branevia.emergencybroadcastmobile.event

class PlayTaskInformationEvent(val result: Int, val para: String)
