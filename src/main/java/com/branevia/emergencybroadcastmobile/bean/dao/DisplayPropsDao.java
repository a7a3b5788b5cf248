package com.branevia.emergencybroadcastmobile.bean.dao;

/**
 * Entity of the DISPLAY_PROPS_DAO table that DaoMaster creates. Nothing reads or writes its rows,
 * so it holds only the key.
 */
public class DisplayPropsDao {

    private Long id;

    public DisplayPropsDao(Long id) {
        this.id = id;
    }

    public DisplayPropsDao() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
