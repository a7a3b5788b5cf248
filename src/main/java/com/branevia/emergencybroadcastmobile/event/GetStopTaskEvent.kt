/*
 * Carries only a stopped task's id as a mutable string.
 */
package com.branevia.emergencybroadcastmobile.event

/**
 * 停播结果
 */
class GetStopTaskEvent constructor(taskId:String) {

	var taskId = taskId
}
