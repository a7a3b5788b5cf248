/*
 * Base for the app's RecyclerView adapters: subclasses create and bind holders, and the item count
 * always follows whatever list setData last stored before its full refresh.
 */
package com.branevia.emergencybroadcastmobile.adapter.broadcast

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 适配器基类：持有数据列表，setData 保留调用方的列表引用并刷新
 */
abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(val mContext: Context) :
    RecyclerView.Adapter<VH>() {

    var dataList: List<T> = ArrayList()

    fun setData(list: List<T>) {
        dataList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size
}
