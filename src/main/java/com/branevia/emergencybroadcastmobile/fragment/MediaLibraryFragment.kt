/*
 * Shows the media library as a horizontal strip of folders above a vertical list of the chosen
 * folder's audio, filtered live by a search box. initData registers for events and asks
 * WebSocketRequest for the whole library, and pull-to-refresh sends the same request. When a
 * GetAudioInformationEvent with result 200 arrives, a pool thread reads folders and audio from
 * MediaLibraryDaoUtil and groups the audio by folder. The UI thread then swaps in mSongUnit and
 * mGroupSong and reselects the saved folder through onItemCheckClick. Connection events switch the
 * whole screen between content and error views.
 */
package com.branevia.emergencybroadcastmobile.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branevia.emergencybroadcastmobile.R
import com.branevia.emergencybroadcastmobile.adapter.broadcast.SongAdapter
import com.branevia.emergencybroadcastmobile.adapter.broadcast.SongUnitAdapter
import com.branevia.emergencybroadcastmobile.bean.dao.DirArrayGreenDao
import com.branevia.emergencybroadcastmobile.bean.dao.MusicArrayGreenDao
import com.branevia.emergencybroadcastmobile.channels.LeftDrawerControl
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent
import com.branevia.emergencybroadcastmobile.event.GetAudioInformationEvent
import com.branevia.emergencybroadcastmobile.greendaoUtil.MediaLibraryDaoUtil
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil
import com.branevia.emergencybroadcastmobile.utils.RecycleViewSpacesUtil
import com.branevia.emergencybroadcastmobile.utils.ScreenUtil
import com.branevia.emergencybroadcastmobile.widget.CenterLayoutManager
import com.branevia.emergencybroadcastmobile.widget.ClearEditText
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaLibraryFragment : BaseFragment(), SongUnitAdapter.OnItemCheckClick,
    SongAdapter.IOnItemSongCheckClick {

    /**
     * Index of the selected folder. onItemCheckClick sets it, and a reload keeps it, pulling it
     * back to the last folder if the list shrank.
     */
    private var songUnitPosition = 0
    /**
     * Folder list, replaced whole on each reload; its indexes line up with mGroupSong.
     */
    var mSongUnit: MutableList<DirArrayGreenDao> = mutableListOf()
    /**
     * Unfiltered audio of the selected folder, cleared and refilled in place; searches always
     * filter this list, never the adapter's filtered copy.
     */
    private var mSongData: MutableList<MusicArrayGreenDao> = mutableListOf()
    /**
     * One audio list per folder, in mSongUnit's order: entry i holds the audio whose dirID equals
     * folder i's dirID.
     */
    var mGroupSong: MutableList<MutableList<MusicArrayGreenDao>> = mutableListOf()
    lateinit var mSongUnitAdapter: SongUnitAdapter
    private lateinit var mSongAdapter: SongAdapter
    /**
     * Created in initData and shut down and nulled in onDestroy; the null-safe call in the event
     * handler skips the work once it is null.
     */
    private var cachedThreadPool: ExecutorService? = null

    override fun onBindLayout(): Int = R.layout.fragment_media_lib

    override fun initView(view: View) {
        val scrollerLinearLayoutManager = CenterLayoutManager(mActivity)
        scrollerLinearLayoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.mSongFolderRv).layoutManager =
            scrollerLinearLayoutManager
        mSongUnitAdapter = SongUnitAdapter(mActivity)
        requireView().findViewById<RecyclerView>(R.id.mSongFolderRv).adapter = mSongUnitAdapter
        mSongUnitAdapter.setOnItemCheckClick(this)
        // Converts 4dp to pixels for the gap between folder items.
        val px = ScreenUtil.dipToPx(mActivity, 4)
        requireView().findViewById<RecyclerView>(R.id.mSongFolderRv)
            .addItemDecoration(RecycleViewSpacesUtil(px))
        mSongUnitAdapter.setData(mSongUnit)

        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.mSongRv).layoutManager = linearLayoutManager
        mSongAdapter = SongAdapter(mActivity)
        mSongAdapter.setOnItemSongCheckClick(this)
        requireView().findViewById<RecyclerView>(R.id.mSongRv).adapter = mSongAdapter
        mSongAdapter.setisMediaLibAdapter(true);
        mSongAdapter.setData(mSongData)
        requireView().findViewById<ClearEditText>(R.id.et_search_media_lib)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Matches case-insensitively anywhere in the name, and empty text shows every
                // song; since it filters mSongData, deleting characters widens the results again.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    //实时搜索
                    val newData: MutableList<MusicArrayGreenDao> = mutableListOf()
                    if (s.isEmpty()) newData.addAll(mSongData)
                    else {
                        for (song in mSongData) {
                            if (song.audioName.contains(s, true)) newData.add(song)
                        }
                    }
                    mSongAdapter.setData(newData)
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        //侧边栏
        requireView().findViewById<RelativeLayout>(R.id.rl_broadcast_top_logo).setOnClickListener {
            LeftDrawerControl.getInstance(mActivity).setOnDrawerOpened()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_main_topbar_title).text =
            getString(R.string.common_media_library)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMedia)?.setRefreshHeader(ClassicsHeader(mActivity))
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMedia)?.setRefreshFooter(ClassicsFooter(mActivity))
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMedia)?.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMedia)
            ?.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // With no network no request is sent; the refresh header is closed only by
                    // closeRefreshLayout when an event comes in.
                    if (NetWorkUtil.isNoNetwork(mActivity)) return
                    WebSocketRequest.getInstance().getAllMediaLibraryInfo()
                }
            })

    }

    /**
     * Registering before the request lets the reply event reach this fragment.
     */
    override fun initData() {
        registerEventBus(this)
        cachedThreadPool = Executors.newCachedThreadPool()
        showLoadingDialog(mActivity, getString(R.string.common_wait_load))
        WebSocketRequest.getInstance().getAllMediaLibraryInfo()
    }

    /**
     * Finishes only an active pull, so every event handler can call it even when no refresh was
     * started.
     */
    private fun closeRefreshLayout() {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.srlMedia)?.state == RefreshState.Refreshing) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlMedia)?.finishRefresh()
        }
    }

    /**
     * Closes the dialog and refresh header whatever the result; for any result other than 200 the
     * lists keep their old contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetAudioInformationEvent(getAudioInformationEvent: GetAudioInformationEvent) {
        closeLoadingDialog()
        closeRefreshLayout()
        cachedThreadPool?.execute {
            if (getAudioInformationEvent.result == 200) {
                val dirs = MediaLibraryDaoUtil.getInstance().queryMusicDir()
                val musicArray = MediaLibraryDaoUtil.getInstance().queryReviewMusic()

                // When the reloaded folder list is shorter than the saved position, the selection
                // moves to the last folder. For example, with 5 folders and position 4, a reload
                // returning 3 folders gives position 2.
                if (dirs.size > 0 && songUnitPosition > 0 && dirs.size - 1 < songUnitPosition) {
                    songUnitPosition = dirs.size - 1
                }
                // Marks the saved folder selected; with no folders, getOrNull leaves nothing
                // marked.
                dirs.getOrNull(songUnitPosition)?.isSelected = true
                // Example: folders with dirID 1 and 2 and audio A(2), B(1), C(2) give [[B], [A,
                // C]]. Audio whose dirID matches no folder is dropped.
                val songGroup = dirs.map { dir ->
                    musicArray.filter { it.dirID == dir.dirID } //过滤掉音频文件夹不属于该文件夹下的音频
                        .toMutableList()
                }.toMutableList()

                // The fields are only assigned here on the UI thread, so onItemCheckClick reads a
                // folder list and grouping from the same reload.
                mActivity.runOnUiThread {
                    // The screen may have closed while the reload ran.
                    if (view == null) return@runOnUiThread
                    mSongUnit = dirs
                    mGroupSong = songGroup
                    mSongUnitAdapter.setData(dirs)
                    onItemCheckClick(songUnitPosition)
                }

            }
        }
    }


    /**
     * Status 0 shows the screen's content and any other value its error view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionSuccessEvent(connectionStatusEvent: ConnectionStatusEvent) {
        closeRefreshLayout()
        if (connectionStatusEvent.mStatus == 0) {
            requireView().findViewById<MultiStateView>(R.id.mAllMultiStateView)
                .setViewState(MultiStateView.VIEW_STATE_CONTENT)
        } else {
            requireView().findViewById<MultiStateView>(R.id.mAllMultiStateView)
                .setViewState(MultiStateView.VIEW_STATE_ERROR)
        }
    }

    /**
     * Runs for a folder tap and after every reload; an index past the end gives an empty song list
     * and an empty folder name.
     */
    override fun onItemCheckClick(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.mSongFolderRv).smoothScrollToPosition(position)
        //获取文件夹下音频
        // With no folders left, the song list is emptied.
        val songData = mGroupSong.getOrElse(position) { mutableListOf() }
        songUnitPosition = position
        mSongData.clear()
        mSongData.addAll(songData)
        //搜索框过滤
        val searchText = requireView().findViewById<ClearEditText>(R.id.et_search_media_lib).text.toString()
        val newData: MutableList<MusicArrayGreenDao> = mutableListOf()
        if (searchText.isEmpty()) newData.addAll(mSongData)
        else {
            for (song in mSongData) {
                if (song.audioName.contains(searchText, true)) newData.add(song)
            }
        }
        mSongAdapter.setData(newData)

        // The header counts the unfiltered songs, so "Rock(12)" stays even when a search shows 3.
        setCurSelectSongUnitInfo(mSongData.size, mSongUnit.getOrNull(songUnitPosition)?.dirName ?: "")
        // The empty view depends on the folder's own size; a search with no hits still shows the
        // content view with an empty list.
        if (songData.size == 0) {
            requireView().findViewById<MultiStateView>(R.id.mMultiStateView)
                .setViewState(MultiStateView.VIEW_STATE_EMPTY)
        } else {
            requireView().findViewById<MultiStateView>(R.id.mMultiStateView)
                .setViewState(MultiStateView.VIEW_STATE_CONTENT)
        }
    }

    private fun setCurSelectSongUnitInfo(songCount: Int, unitName: String) {
        // For example, "News" with 5 songs gives "News(5)".
        val name = "$unitName(" + songCount + ')'
        requireView().findViewById<TextView>(R.id.tvAll).text = name
    }

    /**
     * Song taps in this list have no action here.
     */
    override fun onItemSongCheckClick() {

    }

    /**
     * shutdown lets a running reload finish, and its UI step then returns early once the view is
     * gone; unregistering stops new events from arriving.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
        cachedThreadPool?.shutdown()
        cachedThreadPool = null
    }
}
