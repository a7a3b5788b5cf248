/*
 * Holds one engine entry, made of an index, a nullable name and a selection flag, as the entity
 * that EngineDaoDao stores in ENGINE_DAO. EngineDaoDao fills it through the full constructor or
 * the setters and reads it through the getters.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

import com.branevia.emergencybroadcastmobile.bean.BaseBean;

public class EngineDao extends BaseBean {

    private int EngineIndex;
    /**
     * May be null, in which case it is stored as NULL in ENGINE_NAME.
     */
    private String EngineName;
    private boolean isSelected;
    public EngineDao(int EngineIndex, String EngineName, boolean isSelected) {
        this.EngineIndex = EngineIndex;
        this.EngineName = EngineName;
        this.isSelected = isSelected;
    }
    public EngineDao() {
    }
    public int getEngineIndex() {
        return this.EngineIndex;
    }
    public void setEngineIndex(int EngineIndex) {
        this.EngineIndex = EngineIndex;
    }
    public String getEngineName() {
        return this.EngineName;
    }
    public void setEngineName(String EngineName) {
        this.EngineName = EngineName;
    }
    public boolean getIsSelected() {
        return this.isSelected;
    }
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
