package com.branevia.emergencybroadcastmobile.bean;

import java.io.Serializable;

/**
 * @description 可序列化的基类
 */
public abstract class BaseBean implements Serializable {
}
