/*
 * Keeps one shared controller for the app's four-tab main screen. It records that screen's tab
 * views, shows one content fragment at a time in the home container, and saves and restores that
 * choice across recreation. getInstance stores the latest Context in a static field that most
 * methods dereference, so it must be called first, and onDestroy clears it. initMainTabTextView
 * must run before setTabSelection, because the tab views and the fragment manager are
 * force-unwrapped. It also sets up the terminal-select tab strip and ViewPager, caches the two
 * temp-task pager fragments, and opens a time-only picker.
 */
package com.branevia.emergencybroadcastmobile.channels

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.adapter.CommonViewPagerAdapter
import com.branevia.emergencybroadcastmobile.bean.TaskDetailTerminalBean
import com.branevia.emergencybroadcastmobile.event.UpdateSkinSuccessEvent
import com.branevia.emergencybroadcastmobile.fragment.BroadcastFragment
import com.branevia.emergencybroadcastmobile.fragment.MediaLibraryFragment
import com.branevia.emergencybroadcastmobile.fragment.TerminalFragment
import com.branevia.emergencybroadcastmobile.fragment.musicroom.TempTaskFragment
import com.branevia.emergencybroadcastmobile.fragment.musicroom.TempTaskSongFragment
import com.branevia.emergencybroadcastmobile.fragment.musicroom.TempTaskTerminalFragment
import com.branevia.emergencybroadcastmobile.widget.CustomDatePicker
import com.branevia.emergencybroadcastmobile.widget.IconView
import com.branevia.emergencybroadcastmobile.widget.PagerSlidingTabStrip

import org.greenrobot.eventbus.EventBus

class CommonControl {
    /**
     * Index of the selected main tab as setTabSelection reads it: 0 terminal, 1 temp task, 2
     * broadcast, 3 media library. It is written to the saved Bundle, and setTabsValue checks it
     * for 2 to choose the tab strip style.
     */
    var curMainFragmentIndex: Int = 0
    private var broadcastFragment: BroadcastFragment? = null
    var tempTaskFragment: TempTaskFragment? = null
    var terminalFragment: TerminalFragment? = null
    private var mediaLibraryFragment: MediaLibraryFragment? = null
    private var fragmentManager: FragmentManager? = null
    private var tempTaskSongFragment: TempTaskSongFragment? = null
    private var tempTaskTerminalFragment: TempTaskTerminalFragment? = null
    private var onPageSelectedListener: OnPageSelectedListener? = null
    /**
     * Set by initTerminalTabs, true only when isSingle is true and fragmentType is 1.
     */
    var isIntoBroadcastRoomSelectTerminal: Boolean = false
    var isCreateMusicSelectTerminal: Boolean = false
    /**
     * Indicator colour resource last passed to setTabsValue; it stays 0 until initTerminalTabs has
     * run once.
     */
    var curIndicatorColorId: Int = 0
        private set
    /**
     * Fragments that addOrShowFragment hides and shows. Entries are appended when a fragment is
     * first added to the container, or during restore.
     */
    private val fragmentList = ArrayList<Fragment>()
    private var datePickerListener: CustomDatePickerListener? = null
    /**
     * Read lazily from mContext on first use and then kept, even if a later getInstance call
     * supplies another context.
     */
    private var resources: Resources? = null

    //主页Tab所使用的控件
    private var tvTerminalTab: TextView? = null
    private var tvTempTaskTab: TextView? = null
    private var tvBroadcastTab: TextView? = null
    private var tvMediaLibTab: TextView? = null
    private var ivTerminalTab: IconView? = null
    private var ivTempTaskTab: IconView? = null
    private var ivBroadcastTab: IconView? = null
    private var ivMediaLibTab: IconView? = null
    private var lavTerminal: LottieAnimationView? = null
    private var lavTempTask: LottieAnimationView? = null
    private var lavBroadcast: LottieAnimationView? = null
    private var lavMediaLib: LottieAnimationView? = null

    /**
     * Each list needs at least four entries, in the order broadcast, temp task, terminal, media
     * library. That order is not the same as the setTabSelection indices, where 0 is terminal and
     * 2 is broadcast.
     */
    fun initMainTabTextView(fragmentManager: FragmentManager, tabsTvs: List<TextView>, tabsIvs: List<IconView>, tabLavs: List<LottieAnimationView>) {
        this.fragmentManager = fragmentManager
        this.tvBroadcastTab = tabsTvs[0]
        this.tvTempTaskTab = tabsTvs[1]
        this.tvTerminalTab = tabsTvs[2]
        this.tvMediaLibTab = tabsTvs[3]
        this.ivBroadcastTab = tabsIvs[0]
        this.ivTempTaskTab = tabsIvs[1]
        this.ivTerminalTab = tabsIvs[2]
        this.ivMediaLibTab = tabsIvs[3]
        this.lavBroadcast = tabLavs[0]
        this.lavTempTask = tabLavs[1]
        this.lavTerminal = tabLavs[2]
        this.lavMediaLib = tabLavs[3]
    }

    /**
     * Stores the selected index, then each fragment that exists, under keys that
     * restoreMainFragmentInstanceState reads back. The media library fragment uses the key
     * "TimeTask_Fragment_page". If any fragment is set, fragmentManager must already be assigned.
     */
    fun saveMainFragmentInstanceState(outState: Bundle) {
        outState.putInt("curMainFragmentIndex", this.curMainFragmentIndex)

        if (this.terminalFragment != null) {
            this.fragmentManager!!.putFragment(outState, "Terminal_Fragment_Page", this.terminalFragment!!)
        }
        if (this.tempTaskFragment != null) {
            this.fragmentManager!!.putFragment(outState, "MusicRoom_Fragment_Page", this.tempTaskFragment!!)
        }
        if (this.broadcastFragment != null) {
            this.fragmentManager!!.putFragment(outState, "Broadcast_Fragment_Page", this.broadcastFragment!!)
        }
        if (this.mediaLibraryFragment != null) {
            this.fragmentManager!!.putFragment(outState, "TimeTask_Fragment_page", this.mediaLibraryFragment!!)
        }
    }

    /**
     * A null Bundle does nothing. Each fragment found is cast to its type and appended to
     * fragmentList, so later hide loops cover it. Then the saved tab is reselected, and a
     * background thread posts UpdateSkinSuccessEvent on the default EventBus about one second
     * later.
     */
    fun restoreMainFragmentInstanceState(savedInstanceState: Bundle?) {
        var restoredFragment: Fragment?
        if (savedInstanceState != null) {
            // With no fragment manager the safe call yields null, so no fragment is restored.
            restoredFragment = this.fragmentManager?.getFragment(savedInstanceState, "Terminal_Fragment_Page")
            if (restoredFragment != null) {
                this.terminalFragment = restoredFragment as TerminalFragment
                this.addFragmentList(this.terminalFragment)
            }
            restoredFragment = this.fragmentManager?.getFragment(savedInstanceState, "MusicRoom_Fragment_Page")
            if (restoredFragment != null) {
                this.tempTaskFragment = restoredFragment as TempTaskFragment
                this.addFragmentList(this.tempTaskFragment)
            }
            restoredFragment = this.fragmentManager?.getFragment(savedInstanceState, "Broadcast_Fragment_Page")
            if (restoredFragment != null) {
                this.broadcastFragment = restoredFragment as BroadcastFragment
                this.addFragmentList(this.broadcastFragment)
            }
            restoredFragment = this.fragmentManager?.getFragment(savedInstanceState, "TimeTask_Fragment_page")
            if (restoredFragment != null) {
                this.mediaLibraryFragment = restoredFragment as MediaLibraryFragment
                this.addFragmentList(this.mediaLibraryFragment)
            }

            // getInt returns 0 when the key is absent, which selects the terminal tab.
            val index = savedInstanceState.getInt("curMainFragmentIndex")
            this.setTabSelection(index)
            // The event is posted from this worker thread after a fixed 1000 ms sleep. An
            // interrupt skips the post and only prints the stack trace.
            Thread(Runnable {
                try {
                    Thread.sleep(1000)
                    EventBus.getDefault().post(UpdateSkinSuccessEvent())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }).start()
        }
    }

    /**
     * Resets all four tabs, then marks the chosen one: main_color icon, black text, static icon
     * swapped for its Lottie view, animation played. It then creates the fragment if needed and
     * shows it. An index outside 0..3 leaves every tab cleared and no fragment shown, but the
     * index is still stored.
     */
    fun setTabSelection(index: Int) {
        this.curMainFragmentIndex = index
        this.clearSelection()

        when (index) {
            0 -> {
                this.ivTerminalTab!!.setTextColor(mContext!!.resources.getColor(R.color.main_color))
                this.tvTerminalTab!!.setTextColor(mContext!!.resources.getColor(R.color.text_black_color))
                this.ivTerminalTab!!.visibility = View.GONE
                this.lavTerminal!!.visibility = View.VISIBLE
                this.lavTerminal!!.playAnimation()
                // Created once and reused on later selections, until fragmentSetNull drops the
                // reference.
                if (this.terminalFragment == null) {
                    this.terminalFragment = TerminalFragment()
                }
                addOrShowFragment(this.terminalFragment!!)
            }

            1 -> {
                this.ivTempTaskTab!!.setTextColor(mContext!!.resources.getColor(R.color.main_color))
                this.tvTempTaskTab!!.setTextColor(mContext!!.resources.getColor(R.color.text_black_color))
                this.ivTempTaskTab!!.visibility = View.GONE
                this.lavTempTask!!.visibility = View.VISIBLE
                this.lavTempTask!!.playAnimation()
                if (this.tempTaskFragment == null) {
                    this.tempTaskFragment = TempTaskFragment()
                }
                addOrShowFragment(this.tempTaskFragment!!)
            }

            2 -> {
                this.ivBroadcastTab!!.setTextColor(mContext!!.resources.getColor(R.color.main_color))
                this.tvBroadcastTab!!.setTextColor(mContext!!.resources.getColor(R.color.text_black_color))
                this.ivBroadcastTab!!.visibility = View.GONE
                this.lavBroadcast!!.visibility = View.VISIBLE
                this.lavBroadcast!!.playAnimation()
                if (this.broadcastFragment == null) {
                    this.broadcastFragment = BroadcastFragment()
                }
                addOrShowFragment(this.broadcastFragment!!)
            }

            3 -> {
                this.ivMediaLibTab!!.setTextColor(mContext!!.resources.getColor(R.color.main_color))
                this.tvMediaLibTab!!.setTextColor(mContext!!.resources.getColor(R.color.text_black_color))
                this.ivMediaLibTab!!.visibility = View.GONE
                this.lavMediaLib!!.visibility = View.VISIBLE
                this.lavMediaLib!!.playAnimation()
                if (this.mediaLibraryFragment == null) {
                    this.mediaLibraryFragment = MediaLibraryFragment()
                }
                addOrShowFragment(this.mediaLibraryFragment!!)
            }
        }
    }

    /**
     * Null-safe append used only by restore. Restored fragments are already added, so
     * addOrShowFragment does not add them again.
     */
    private fun addFragmentList(fragment: Fragment?) {
        fragment?.apply { this@CommonControl.fragmentList.add(this) }
    }

    /**
     * Each step is its own transaction, committed with commitNowAllowingStateLoss, so it runs at
     * once even after state has been saved. Example: select 0 and then 2. fragmentList becomes
     * [terminal, broadcast], terminal is hidden and broadcast is shown.
     */
    private fun addOrShowFragment(fragment: Fragment) {
        // Adds to R.id.home_content only on first use. Without this check the same fragment would
        // be added twice.
        if (!fragment.isAdded) {
            fragmentManager!!.beginTransaction().add(R.id.home_content, fragment).commitNowAllowingStateLoss()
            this.fragmentList.add(fragment)
        }
        for (otherFragment in fragmentList) {
            if (otherFragment !== fragment) {
                fragmentManager!!.beginTransaction().hide(otherFragment).commitNowAllowingStateLoss()
            }
        }
        fragmentManager!!.beginTransaction().show(fragment).commitNowAllowingStateLoss()
    }

    /**
     * Puts every tab in the unselected look: gray_light_xx text, main_icon_uncheck icon, icon
     * visible, animation gone. All twelve views must already be set.
     */
    private fun clearSelection() {
        tvBroadcastTab!!.setTextColor(mContext!!.resources.getColor(R.color.gray_light_xx))
        ivBroadcastTab!!.setTextColor(mContext!!.resources.getColor(R.color.main_icon_uncheck))
        ivBroadcastTab!!.visibility = View.VISIBLE
        lavBroadcast!!.visibility = View.GONE

        tvTempTaskTab!!.setTextColor(mContext!!.resources.getColor(R.color.gray_light_xx))
        ivTempTaskTab!!.setTextColor(mContext!!.resources.getColor(R.color.main_icon_uncheck))
        ivTempTaskTab!!.visibility = View.VISIBLE
        lavTempTask!!.visibility = View.GONE

        tvTerminalTab!!.setTextColor(mContext!!.resources.getColor(R.color.gray_light_xx))
        ivTerminalTab!!.setTextColor(mContext!!.resources.getColor(R.color.main_icon_uncheck))
        ivTerminalTab!!.visibility = View.VISIBLE
        lavTerminal!!.visibility = View.GONE

        tvMediaLibTab!!.setTextColor(mContext!!.resources.getColor(R.color.gray_light_xx))
        ivMediaLibTab!!.setTextColor(mContext!!.resources.getColor(R.color.main_icon_uncheck))
        ivMediaLibTab!!.visibility = View.VISIBLE
        lavMediaLib!!.visibility = View.GONE
    }

    /**
     * Queues a hide for each fragment that exists on the caller's transaction; the caller must
     * commit it.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (this.terminalFragment != null) {
            transaction.hide(this.terminalFragment!!)
        }
        if (this.tempTaskFragment != null) {
            transaction.hide(this.tempTaskFragment!!)
        }
        if (this.broadcastFragment != null) {
            transaction.hide(this.broadcastFragment!!)
        }
        if (this.mediaLibraryFragment != null) {
            transaction.hide(this.mediaLibraryFragment!!)
        }
    }

    /**
     * Drops the four fragment references, so the next setTabSelection for each index creates a new
     * instance.
     */
    fun fragmentSetNull() {
        this.terminalFragment = null
        this.tempTaskFragment = null
        this.broadcastFragment = null
        this.mediaLibraryFragment = null
    }

    /**
     * Uses the same index mapping as setTabSelection. Any other index leaves the TextView text
     * unchanged.
     */
    fun setCommonTitleText(index: Int, textView: TextView) {
        if (null == this.resources) {
            this.resources = mContext!!.resources
        }
        when (index) {
            0 -> {
                textView.text = this.resources!!.getString(R.string.terminal_terminal)
            }
            1 -> {
                textView.text = this.resources!!.getString(R.string.terminal_studio)
            }
            2 -> {
                textView.text = this.resources!!.getString(R.string.terminal_broadcast)
            }
            3 -> {
                textView.text = this.resources!!.getString(R.string.terminal_timed_task)
            }
            else -> {
            }
        }
    }

    /**
     * Receives the positions that the tab strip's page listener passes on.
     */
    interface OnPageSelectedListener {
        fun onPageSelected(position: Int)
    }

    /**
     * mContext must be a FragmentActivity, because its support FragmentManager backs the adapter;
     * any other context fails the cast. The strip is hidden in single mode, and each page
     * selection is passed to the listener.
     */
    fun initTerminalTabs(terminal_select_tabs: PagerSlidingTabStrip, isSingle: Boolean, fragmentType: Int, terminal_select_viewPager: ViewPager, listener: OnPageSelectedListener) {
        this.onPageSelectedListener = listener
        this.isIntoBroadcastRoomSelectTerminal = isSingle && fragmentType == 1
        val adapter = CommonViewPagerAdapter(mContext!!, isSingle, (mContext as FragmentActivity).supportFragmentManager, fragmentType)
        terminal_select_tabs.visibility = if (isSingle) View.GONE else View.VISIBLE
        terminal_select_tabs.setAllCaps(false)
        terminal_select_viewPager.adapter = adapter
        terminal_select_tabs.setViewPager(terminal_select_viewPager)
        terminal_select_tabs.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {
                this@CommonControl.onPageSelectedListener?.onPageSelected(position)
            }
            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // fragmentType 1 or 2 gets common_black selected text, any other type gets white. Example:
        // type 0 gives white.
        if (fragmentType == 2 || fragmentType == 1) {
            this.setTabsValue(terminal_select_tabs, R.color.gray_light_xx, R.color.button_frame_blue, R.color.common_black)
        }else{
            this.setTabsValue(terminal_select_tabs, R.color.gray_light_xx, R.color.button_frame_blue, R.color.white)
        }
    }

    /**
     * Converts dp and sp to pixels with the display metrics, then truncates with toInt. Example at
     * density 3.0: a 2 dp indicator becomes 6 px. When the main tab is broadcast (index 2), the
     * strip gets no indicator, 19 sp normal-weight text; otherwise a 2 dp indicator and 15 sp
     * text.
     */
    private fun setTabsValue(terminal_select_tabs: PagerSlidingTabStrip, textColorId: Int, indicatorColorId: Int, selectedTextColorId: Int) {
        this.curIndicatorColorId = indicatorColorId
        if (null == this.resources) {
            this.resources = mContext!!.resources
        }
        val dm = this.resources!!.displayMetrics
        // Tabs keep their natural width instead of being stretched to fill the strip.
        terminal_select_tabs.setShouldExpand(false)
        // 设置Tab的分割线是透明的
        terminal_select_tabs.setDividerColor(Color.TRANSPARENT)
        // 设置Tab Indicator的高度
        if (this.curMainFragmentIndex == 2) {
            terminal_select_tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, dm).toInt())
            terminal_select_tabs.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19f, dm).toInt())
            terminal_select_tabs.setTypeface(null, Typeface.NORMAL)
        } else {
            terminal_select_tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm).toInt())
            terminal_select_tabs.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, dm).toInt())
        }

        terminal_select_tabs.setTextColorResource(mContext, textColorId)
        // 设置Tab Indicator的颜色
        terminal_select_tabs.setIndicatorColorResource(mContext, indicatorColorId)
        //设置选中的文字颜色
        terminal_select_tabs.setSelectedTextColorResource(mContext, selectedTextColorId)
        terminal_select_tabs.setTabBackground(0)
    }

    //临时任务页面中，取得第一个fragment
    fun getViewPagerFirstFragment(fragmentType:Int):Fragment?{
        // Only fragmentType 2 yields a fragment. It is created once and cached, so repeated calls
        // return the same instance; every other type gets null.
        if (fragmentType == 2){
            if (null == this.tempTaskSongFragment) {
                this.tempTaskSongFragment = TempTaskSongFragment()
            }
            return this.tempTaskSongFragment
        }
        return null
    }

    //临时任务页面中，取得第二个fragment
    fun getViewPagerSecondFragment(fragmentType:Int):Fragment?{
        // Same caching as the first pager fragment: one TempTaskTerminalFragment per controller,
        // only for type 2.
        if (fragmentType == 2) {
            if (null == this.tempTaskTerminalFragment) {
                this.tempTaskTerminalFragment = TempTaskTerminalFragment()
            }
            return this.tempTaskTerminalFragment
        }
        return null
    }

    /**
     * Receives the time string the picker returns when the user confirms.
     */
    interface CustomDatePickerListener {
        fun onCustomDatePickerResult(timeResult: String)
    }

    /**
     * The picker is limited to the range 00:00:00 to 23:59:59. It shows only the time wheels,
     * which loop, and opens at the given time. The result goes straight to the listener passed in
     * here, and the same listener is also stored in the field.
     */
    fun initCustomDatePicker(time: String, datePickerListener: CustomDatePickerListener) {
        this.datePickerListener = datePickerListener
        val picker = CustomDatePicker(mContext, "请选择时间",
                CustomDatePicker.ResultHandler { selected ->
                    datePickerListener.onCustomDatePickerResult(selected)
                }, "00:00:00", "23:59:59")
        picker.showSpecificTime(true)
        picker.showDate(false)
        picker.setIsLoop(true)
        picker.show(time)
    }

    /**
     * Clears the shared instance and context. The next getInstance builds a new controller, and
     * any method that uses mContext before then throws on the force-unwrap.
     */
    fun onDestroy() {
        controlUtil = null
        mContext = null
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var controlUtil: CommonControl? = null
        @SuppressLint("StaticFieldLeak")
        private var mContext: Context? = null
        //用于保存任务详情中所关联的终端
        var taskDetailTerminalList: MutableList<TaskDetailTerminalBean>? = null

        /**
         * Replaces mContext on every call, then creates the instance on first use while holding
         * the class lock.
         */
        fun getInstance(context: Context): CommonControl {
            mContext = context
            if (null == controlUtil) {
                // The null check runs before the lock is taken, and the block assigns without
                // checking again.
                synchronized(CommonControl::class.java) { controlUtil = CommonControl() }
            }
            return controlUtil!!
        }
    }
}
