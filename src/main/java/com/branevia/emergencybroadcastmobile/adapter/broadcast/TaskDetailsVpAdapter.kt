/*
 * Builds a two-page fragment pager whose tab titles come from two string resources. The fragments
 * come from the caller, and pages are matched to titles by position.
 */
package com.branevia.emergencybroadcastmobile.adapter.broadcast

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.branevia.emergencybroadcastmobile.R

/**
 * 描述: 任务详情ViewPager适配器
 */

class TaskDetailsVpAdapter(fm: FragmentManager, context: Context, fragments: MutableList<Fragment>) : FragmentPagerAdapter(fm) {

    private val titles: MutableList<String> = ArrayList()

    private val fragmentList: MutableList<Fragment> = fragments

    init {
        titles.add(context.getString(R.string.music_select_play_content))
        titles.add(context.getString(R.string.music_execution_area))
    }

    override fun getItem(position: Int): Fragment = fragmentList[position]

    /**
     * The count follows the titles, not the fragments. A longer fragment list shows only its first
     * two entries, and a shorter one fails in getItem.
     */
    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
