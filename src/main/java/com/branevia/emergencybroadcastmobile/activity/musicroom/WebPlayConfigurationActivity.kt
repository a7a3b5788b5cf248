/*
 * Lets the user pick songs from locally stored music folders, filter them by name and choose a
 * play mode, then either hands the chosen IDs back to the caller in edit mode or moves on to
 * terminal selection. initView sets up a horizontal folder strip and a vertical song list, and
 * initData loads folders and songs from MediaLibraryDaoUtil and groups songs per folder; initData
 * uses the lateinit mAdapter, so it depends on initView having run first. Selection lives in each
 * song object's isSelected flag, and the song lists share those same objects, so ticking a row
 * updates every list. A pull-down refresh asks for the library over WebSocket, and the resulting
 * GetAudioInformationEvent rebuilds the data off the main thread, keeps earlier selections and
 * swaps the lists in on the UI thread.
 */
package com.branevia.emergencybroadcastmobile.activity.musicroom

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.activity.BaseActivity
import com.branevia.emergencybroadcastmobile.adapter.broadcast.SongAdapter
import com.branevia.emergencybroadcastmobile.adapter.broadcast.SongUnitAdapter
import com.branevia.emergencybroadcastmobile.bean.dao.DirArrayGreenDao
import com.branevia.emergencybroadcastmobile.bean.dao.MusicArrayGreenDao
import com.branevia.emergencybroadcastmobile.channels.CommonControl
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent
import com.branevia.emergencybroadcastmobile.event.GetAudioInformationEvent
import com.branevia.emergencybroadcastmobile.greendaoUtil.MediaLibraryDaoUtil
import com.branevia.emergencybroadcastmobile.utils.ButtonUtils
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil
import com.branevia.emergencybroadcastmobile.utils.PreferencesUtils
import com.branevia.emergencybroadcastmobile.utils.RecycleViewSpacesUtil
import com.branevia.emergencybroadcastmobile.utils.ScreenUtil
import com.branevia.emergencybroadcastmobile.utils.SongSortUtil
import com.branevia.emergencybroadcastmobile.utils.ToastUtil
import com.branevia.emergencybroadcastmobile.widget.CenterLayoutManager
import com.branevia.emergencybroadcastmobile.widget.SelectPlayTypeDialog
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_play_configuration.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description : 播放配置界面
 */
class WebPlayConfigurationActivity : BaseActivity(), SongUnitAdapter.OnItemCheckClick,
    View.OnClickListener, SongAdapter.IOnItemSongCheckClick {

    /**
     * Passed to SelectPlayTypeDialog so it opens on the current mode; isCheckSong stores the
     * mode's label text, not this index.
     */
    private var playTypeIndex = 0 //播放模式(0-循环播放(默认) 1-随机播放 2-列表播放)
    /**
     * Index into both mSongUnit and mGroupSong of the folder on screen; the refresh handler pulls
     * it back inside the new folder count.
     */
    var songUnitPosition = 0
    lateinit var mAdapter: SongUnitAdapter
    private lateinit var mSongAdapter: SongAdapter

    /**
     * mGroupSong[i] holds the songs of mSongUnit[i] in the same order, and its entries are the
     * same objects as in mAllSong. mSongData is the current folder's songs, and mFilterSong is the
     * subset matching the search text, which the song adapter shows and select-all acts on.
     */
    var mSongUnit: MutableList<DirArrayGreenDao> = mutableListOf()//  歌曲文件夹列表
    private val mSongData: MutableList<MusicArrayGreenDao> = mutableListOf()//  歌曲数据
    var mGroupSong: MutableList<MutableList<MusicArrayGreenDao>> = mutableListOf()//  歌曲数据
    var mAllSong: MutableList<MusicArrayGreenDao> = mutableListOf()//  歌曲数据
    private val mFilterSong: MutableList<MusicArrayGreenDao> = mutableListOf()//  歌曲数据

    private var isEdit = false//是否是编辑模式
    /**
     * Comma-terminated audioId list such as "3,7,", seeded from the intent in edit mode and
     * rebuilt by isCheckSong.
     */
    private var mMusicIDs = ""//歌曲ID列表

    /**
     * Created in initData and shut down in onDestroy; the audio event handler runs its rebuild on
     * it.
     */
    private var cachedThreadPool: ExecutorService? = null

    override fun onBindLayout(): Int {
        return R.layout.activity_play_configuration
    }

    override fun initData() {
        registerEventBus(this)
        cachedThreadPool = Executors.newCachedThreadPool()
        mSongUnit = MediaLibraryDaoUtil.getInstance().queryMusicDir()
        mAllSong = MediaLibraryDaoUtil.getInstance().queryReviewMusic()
        // Each folder gets the songs whose dirID equals its own, so a song matching no folder is
        // kept in mAllSong but appears in no group.
        mSongUnit.forEach { dir ->
            val list =
                mAllSong.filter { music -> dir.dirID == music.dirID }.toMutableList()
            mGroupSong.add(list)
        }
        // Clears the stored IDs so no selection from an earlier session carries over.
        PreferencesUtils.putString(this, "MusicGroupIDs", "")
        PreferencesUtils.putString(this, "MusicIDs", "")
        isEdit = intent.getBooleanExtra("is_edit ", false)
        // In edit mode the task-type row is hidden, and each ID from SongSortUtil.getList marks
        // the song whose audioId, as a string, equals it.
        if (isEdit) {
            rl_choose_task_type.visibility = View.GONE
            mMusicIDs = intent.getStringExtra("MusicIDs")!!
            tv_topbar_title.text = getString(R.string.add_song)
            iv_topbar_right.text = getString(R.string.common_finish)
            if (mMusicIDs.isNotEmpty()) {
                val sortList = SongSortUtil.getList(mMusicIDs)
                sortList.forEach { id ->
                    mAllSong.forEach { music ->
                        if (id == music.audioId.toString())
                            music.isSelected = true
                    }
                }
            }
        }
        // Marks and shows the folder at songUnitPosition (0 on first load); with no folders
        // nothing is selected and the song list stays empty.
        if (mSongUnit.isNotEmpty()) {
            mSongUnit[songUnitPosition].isSelected = true
            mAdapter.setData(mSongUnit)
            onItemCheckClick(songUnitPosition)
        }
    }

    override fun initView() {
        val linearLayoutManager = CenterLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mSongFolderRv.layoutManager = linearLayoutManager
        mAdapter = SongUnitAdapter(this)
        mAdapter.setOnItemCheckClick(this)
        mSongFolderRv.adapter = mAdapter
        mSongFolderRv.addItemDecoration(RecycleViewSpacesUtil(ScreenUtil.dipToPx(this, 4)))
        mAdapter.setData(mSongUnit)

        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = LinearLayoutManager.VERTICAL
        mSongRv.layoutManager = linearLayoutManager2
        mSongAdapter = SongAdapter(this)
        mSongAdapter.setOnItemSongCheckClick(this)
        mSongRv.adapter = mSongAdapter
        mSongAdapter.setisMediaLibAdapter(false)
        mSongAdapter.setData(mSongData)

        tv_topbar_title.text = getString(R.string.play_content)
        rl_choose_task_type.setOnClickListener(this)
        mAllCheckCb.setOnClickListener(this)
        tvAll.setOnClickListener(this)
        iv_topbar_right.setOnClickListener(this)
        iv_topbar_left.setOnClickListener(this)
        iv_topbar_right.visibility = View.VISIBLE
        iv_topbar_right.text = getString(R.string.next)

        // Case-insensitive substring match on audioName over the current folder's songs; empty
        // text shows the whole folder. The select-all box is recomputed from the visible rows
        // only.
        etSearchMusic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mFilterSong.clear()
                if (s.toString().isEmpty()) {
                    mFilterSong.addAll(mSongData)
                } else {
                    mSongData.forEach {
                        if (it.audioName.contains(s.toString(), true)) {
                            mFilterSong.add(it)
                        }
                    }
                }
                countMusicCheckeAll(mFilterSong)
                mSongAdapter.setData(mFilterSong)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        srlMedia?.setRefreshHeader(ClassicsHeader(mContext))
        srlMedia?.setRefreshFooter(ClassicsFooter(mContext))
        //上拉加载更多
        srlMedia?.setEnableLoadMore(false)
        srlMedia?.setOnRefreshListener(object : OnRefreshListener {

            // The refresh result arrives later through onGetAudioInformationEvent or
            // onConnectionSuccessEvent.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Without a network no request is sent, so the refresh header is closed at once.
                // Otherwise closeRefreshLayout closes it when an audio or connection event arrives.
                if (NetWorkUtil.isNoNetwork(mContext)) {
                    closeRefreshLayout()
                    return
                }
                WebSocketRequest.getInstance().getAllMediaLibraryInfo()
            }
        })
    }

    /**
     * Only finishes a refresh that is running, so the event handlers can call it even when no
     * refresh was started.
     */
    fun closeRefreshLayout() {
        if (srlMedia?.state == RefreshState.Refreshing) {
            srlMedia?.finishRefresh()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_choose_task_type -> {
                val selectTaskTypeDialog =
                    SelectPlayTypeDialog(mContext, playTypeIndex)
                selectTaskTypeDialog.setItemSelected { radiGroupId ->
                    when (radiGroupId) {
                        R.id.rb_1 -> {
                            tv_task_type?.setText(R.string.cycle_play)
                            playTypeIndex = 0
                        }
                        R.id.rb_2 -> {
                            tv_task_type?.setText(R.string.shuffle_playback)
                            playTypeIndex = 1
                        }
                        R.id.rb_3 -> {
                            tv_task_type?.setText(R.string.list_play)
                            playTypeIndex = 2
                        }
                    }
                }
                selectTaskTypeDialog.show()
            }
            // The label passes the opposite of the box's current state, while the box itself
            // passes its current isChecked value.
            R.id.tvAll -> {
                allCheck(!mAllCheckCb.isChecked)
            }
            R.id.mAllCheckCb -> {
                allCheck(mAllCheckCb.isChecked)
            }
            R.id.iv_topbar_left -> {
                finish()
            }
            // The button is disabled and clicks within 1000 ms are ignored until the action ends,
            // so one tap cannot run it twice. In edit mode it returns result code 7 with the
            // rebuilt IDs and the incoming MusicGroupIDs unchanged; otherwise it sets the
            // CommonControl flag that onDestroy clears and opens SelectTerminalActivity.
            R.id.iv_topbar_right -> {
                if (!iv_topbar_right.isEnabled) {
                    return
                }
                if (ButtonUtils.isFastDoubleClick(R.id.iv_topbar_right, 1000)) {
                    return
                }
                iv_topbar_right.isEnabled = false
                if (isCheckSong()) {
                    if (isEdit) {
                        val intent = Intent()
                        intent.putExtra("MusicIDs", mMusicIDs)
                        intent.putExtra("MusicGroupIDs", this.intent.getStringExtra("MusicGroupIDs"))
                        setResult(7, intent)
                        finish()
                    } else {
                        CommonControl.getInstance(this)
                            .isCreateMusicSelectTerminal = true
                        val intent = Intent(this, SelectTerminalActivity::class.java)
                        intent.putExtra("isFromTempTask", true)
                        startActivity(intent)
                    }
                } else {
                    ToastUtil.show(R.string.please_choose_song)
                }
                iv_topbar_right.isEnabled = true
            }
        }
    }

    /**
     * 全选或全不选
     *
     * @param isCheck 是否选中
     */
    private fun allCheck(isCheck: Boolean) {
        // Only the filtered, visible songs change; songs hidden by the search or in other folders
        // keep their state.
        mFilterSong.forEach { it.isSelected = isCheck }
        mSongAdapter.notifyDataSetChanged()
        mAllCheckCb.isChecked = isCheck
    }

    /**
     * 歌曲选中的监听
     *
     */
    override fun onItemSongCheckClick() {
        // Called when a single row is toggled, so the select-all box follows the visible rows.
        countMusicCheckeAll(mFilterSong)
    }

    /**
     * 歌曲选中的列表项判断是否全选
     *
     * @param list 筛选数据
     */
    private fun countMusicCheckeAll(list: List<MusicArrayGreenDao>) {
        if (list.isEmpty()) {
            mAllCheckCb.isChecked = false
            return
        }
        // All-checked means no visible row is unselected; an empty list leaves the box unchecked.
        val isAll = !list.any { !it.isSelected }
        mAllCheckCb.isChecked = isAll
    }

    /**
     * 文件夹的切换
     *
     * @param position 当前按下的角标
     */
    override fun onItemCheckClick(position: Int) {
        // Replaces the shown songs with folder position's group and reapplies the current search
        // text, so the filter persists across folder switches.
        mSongFolderRv.smoothScrollToPosition(position)
        // With no folders left, the song list is emptied.
        val listData = mGroupSong.getOrElse(position) { mutableListOf() }
        songUnitPosition = position
        mSongData.clear()
        mSongData.addAll(listData)
        val selectNum = listData.count { it.isSelected }
        mAllCheckCb.isChecked = listData.size == selectNum
        val keyWords = etSearchMusic.text.toString()
        mFilterSong.clear()
        if (keyWords.isEmpty()) {
            mFilterSong.addAll(mSongData)
        } else {
            mSongData.forEach {
                if (it.audioName.contains(keyWords, true)) {
                    mFilterSong.add(it)
                }
            }
        }
        countMusicCheckeAll(mFilterSong)
        mSongAdapter.setData(mFilterSong)
        // The empty view depends on the folder's size, not the filtered count, so a folder with
        // songs but no search match shows an empty list instead of the empty view.
        if (listData.size == 0) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY)
            llAll.visibility = View.GONE
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT)
            llAll.visibility = View.VISIBLE
        }
    }

    /**
     * EventBus delivers this on a background thread and the work goes to the cached pool. Only
     * result 200 changes anything; any other result leaves the data and the refresh header as they
     * are.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onGetAudioInformationEvent(getAudioInformationEvent: GetAudioInformationEvent) {
        cachedThreadPool?.execute {
            if (getAudioInformationEvent.result == 200) {
                val listData = MediaLibraryDaoUtil.getInstance().queryMusicDir()//  歌曲文件夹列表
                val allListData = MediaLibraryDaoUtil.getInstance().queryReviewMusic()
                val listGroupSong = mutableListOf<MutableList<MusicArrayGreenDao>>()
                // If the folder list shrank so that the previously shown index is now past the
                // end, the last folder is shown. For example, with 5 folders and index 4, a
                // refresh returning 2 folders gives index 1. With no folders none is selected.
                if (listData.size > 0 && songUnitPosition > 0 && listData.size - 1 < songUnitPosition) {
                    songUnitPosition = listData.size - 1
                }
                listData.getOrNull(songUnitPosition)?.isSelected = true
                listData.forEach { dir ->
                    val list =
                        allListData.filter { music -> dir.dirID == music.dirID }.toMutableList()
                    listGroupSong.add(list)
                }
                // 保留刷新前的选中状态
                allListData.forEach { newMusic ->
                    for (oldMusic in mAllSong) {
                        if (newMusic.audioId == oldMusic.audioId) {
                            newMusic.isSelected = oldMusic.isSelected
                            break
                        }
                    }
                }
                // The fields and adapter data change only on the UI thread, which also re-renders
                // the folder at songUnitPosition.
                runOnUiThread {
                    closeRefreshLayout()
                    mAllSong = allListData
                    mSongUnit = listData
                    mGroupSong = listGroupSong
                    mAdapter.setData(listData)
                    onItemCheckClick(songUnitPosition)
                }
            }
        }
    }

    /**
     * Closes the loading dialog and any refresh; status 0 shows the content view, any other status
     * the error view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionSuccessEvent(connectionStatusEvent: ConnectionStatusEvent) {
        closeLoadingDialog()
        closeRefreshLayout()
        if (connectionStatusEvent.mStatus == 0) {
            mAllMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        } else {
            mAllMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR)
        }
    }

    /**
     * Scans mAllSong across all folders, not just the visible ones; selected IDs 3 and 7 give
     * "3,7,". The IDs and the play-mode label are stored in preferences only when at least one
     * song is selected, and the returned flag decides whether the top-right action proceeds.
     */
    private fun isCheckSong(): Boolean {
        var isCheck = false
        mMusicIDs = ""
        mAllSong.forEach { music ->
            if (music.isSelected) {
                isCheck = true
                mMusicIDs += music.audioId.toString() + ","
            }
        }
        if (isCheck) {
            PreferencesUtils.putString(this, "MusicIDs", mMusicIDs)
            PreferencesUtils.putString(this, "play_mode", tv_task_type.text.toString())
        }
        return isCheck
    }

    /**
     * shutdown lets queued tasks finish but accepts no new ones; the null field makes later events
     * skip through the safe call.
     */
    override fun onDestroy() {
        CommonControl.getInstance(this).isCreateMusicSelectTerminal = false
        super.onDestroy()
        unregisterEventBus(this)
        cachedThreadPool?.shutdown()
        cachedThreadPool = null
    }
}
