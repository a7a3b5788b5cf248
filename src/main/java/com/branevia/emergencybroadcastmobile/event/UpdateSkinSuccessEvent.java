/*
 * Field-less marker event whose constructor takes no arguments, so subscribers only react to its
 * arrival.
 */
package com.branevia.emergencybroadcastmobile.event;

/**
 * 说明：更改了换肤，通知fragment 更换换肤
 */
public class UpdateSkinSuccessEvent {
    public UpdateSkinSuccessEvent(){}
}
