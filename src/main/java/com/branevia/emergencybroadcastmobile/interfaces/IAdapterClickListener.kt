package com.branevia.emergencybroadcastmobile.interfaces

import android.view.View

/**
 * Implemented by a list's host to react to a click on an adapter row.
 */
interface IAdapterClickListener {
    /**
     * 列表项点击
     * @param view 被点击的控件
     * @param position 所在位置
     */
    fun adapterClick(view: View, position: Int)
}
