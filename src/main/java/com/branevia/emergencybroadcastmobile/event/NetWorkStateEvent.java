/*
 * Carries one network connectivity flag, set once at construction and read through
 * isConnectSuccess.
 */
package com.branevia.emergencybroadcastmobile.event;

public class NetWorkStateEvent {

    boolean isConnectSuccess = false; // true 网络已连接；false 网络未连接

    public NetWorkStateEvent(boolean isConnectSuccess) {
        this.isConnectSuccess = isConnectSuccess;
    }

    public boolean isConnectSuccess() {
        return isConnectSuccess;
    }
}
