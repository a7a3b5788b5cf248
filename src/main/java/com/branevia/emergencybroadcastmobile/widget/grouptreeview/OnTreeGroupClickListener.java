/*
 * Callback for a click on an area group, given its AreaBean and position.
 */
package com.branevia.emergencybroadcastmobile.widget.grouptreeview;

public interface OnTreeGroupClickListener {
    void onClick(AreaBean areaTree, int position);
}
