/*
 * Lets the user pick terminals for an intercom broadcast or for a music-on-demand task, either
 * from a flat terminal list (tab 0) or from a group tree (tab 1). initData loads terminals and
 * groups from the local database and marks what is already chosen, using isSelected in intercom
 * mode and isMusicSelected in music mode; these flags on shared TerminalBean objects are the
 * selection state that fragments read and change through the public getters and count methods. The
 * search box filters whichever tab is shown. Confirm posts the intercom choice on EventBus, sends
 * a play-task request over the WebSocket, or returns the picked endpoint IDs as an activity
 * result. EventBus handlers reload data when terminals, statuses, groups or the connection change,
 * querying on a thread pool and applying results on the UI thread.
 */
package com.branevia.emergencybroadcastmobile.activity.musicroom;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.BaseActivity;
import com.branevia.emergencybroadcastmobile.activity.MainActivity;
import com.branevia.emergencybroadcastmobile.adapter.SelectTerminalViewPageAdapter;
import com.branevia.emergencybroadcastmobile.bean.TaskDetailTerminalBean;
import com.branevia.emergencybroadcastmobile.bean.dao.GroupArrayBean;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.channels.BroadcastRoomBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.CommonControl;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent;
import com.branevia.emergencybroadcastmobile.event.CreatePlayTasktEvent;
import com.branevia.emergencybroadcastmobile.event.GetStatusTerminalInformationEvent;
import com.branevia.emergencybroadcastmobile.event.GetTerminalInformationEvent;
import com.branevia.emergencybroadcastmobile.event.GetTerminalsDeleteEvent;
import com.branevia.emergencybroadcastmobile.event.SelectTerminalSureEvent;
import com.branevia.emergencybroadcastmobile.event.SyncAreaEvent;
import com.branevia.emergencybroadcastmobile.event.UpdateDataEvent;
import com.branevia.emergencybroadcastmobile.fragment.SelectAreaFragment;
import com.branevia.emergencybroadcastmobile.fragment.SelectTerminalFragment;
import com.branevia.emergencybroadcastmobile.greendaoUtil.GroupArrayGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.greendaoUtil.TerminalGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.utils.ButtonUtils;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;
import com.branevia.emergencybroadcastmobile.widget.IconView;
import com.branevia.emergencybroadcastmobile.widget.grouptreeview.AreaBean;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mode is fixed once in initData: isFromBroadcast picks the intercom path, otherwise
 * isFromTempTask and isEditTerminalList choose what confirming a music selection does.
 */
public class SelectTerminalActivity extends BaseActivity {
    private IconView ivBack;
    private IconView ivConfirm;
    private TabLayout tlSelectTerminal;
    private ViewPager vpSelectTerminal;
    public EditText etSearch;

    /**
     * Filled by onlineAllTerminalSortByQueryBuilder and replaced whenever a refresh handler
     * re-queries; confirm reads selection flags from this list.
     */
    private List<TerminalBean> terminalBeanList;            //所有终端
    /**
     * In intercom mode this comes from the online-and-busy query; in music mode it is the same
     * list object as terminalBeanList, so both names see the same changes.
     */
    private List<TerminalBean> onlineTerminalList;          //所有在线的终端
    private List<TerminalBean> selectedTerminalList;        //对讲已选择的终端
    private List<AreaBean> areaList= new LinkedList<>();    //所有的组
    public boolean isFromBroadcast=false;                   //是否从对讲点开的终端页面
    public boolean isFromTempTask=false;                   //是否从点歌进来选择终端
    public boolean isEditTerminalList=false;               //是否为编辑点播设备列表
    /**
     * Filled only when editing an existing task, from CommonControl's task detail list; its size
     * seeds the counts shown by intiCheckNum and intiCheckNum2.
     */
    private List<TaskDetailTerminalBean> musicSelectedTerminalList;

    private SelectTerminalFragment terminalFragment;
    private SelectAreaFragment areaFragment;
    /**
     * Created in initData and shut down in onDestroy; the background EventBus handlers run their
     * database queries on it.
     */
    private ExecutorService cachedThreadPool;

    @Override
    public int onBindLayout() {
        return R.layout.actvity_select_terminal;
    }

    @Override
    public void initView() {
        ivBack=findViewById(R.id.iv_back);
        ivConfirm=findViewById(R.id.iv_confirm);
        tlSelectTerminal=findViewById(R.id.tl_select_terminal);
        vpSelectTerminal=findViewById(R.id.vp_select_terminal);
        etSearch= findViewById(R.id.et_search);
        // The fragment order fixes the tab indexes: position 0 is the terminal list and 1 is the
        // area tree, which onPageSelected and the search watcher both test.
        terminalFragment=new SelectTerminalFragment();
        areaFragment=new SelectAreaFragment();
        List<Fragment> fragmentList=new ArrayList<>();
        fragmentList.add(terminalFragment);
        fragmentList.add(areaFragment);

        SelectTerminalViewPageAdapter adapter = new SelectTerminalViewPageAdapter
                (getSupportFragmentManager(), fragmentList,this);
        vpSelectTerminal.setAdapter(adapter);
        tlSelectTerminal.setupWithViewPager(vpSelectTerminal);

        vpSelectTerminal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing a non-empty box fires the text watcher below with an empty keyword; the
                // list for the new page is then rebuilt here anyway.
                etSearch.getText().clear();
                if (position==0){     //终端选择页面
                    etSearch.setHint(getString(R.string.search_terminal_mac));
                    // Copies into new list containers so the fragment does not hold the activity's
                    // list objects; the TerminalBean elements are the same objects, so checks the
                    // fragment makes land on these beans.
                    List<TerminalBean> initAllList=new ArrayList<>();
                    List<TerminalBean> initCheckedList=new ArrayList<>();
                    initAllList.addAll(terminalBeanList);
                    initCheckedList.addAll(onlineTerminalList);
                    terminalFragment.setTerminalList(initAllList,initCheckedList);
                    // In intercom mode the check-all box reflects only the online list, in music
                    // mode every loaded terminal.
                    countTerminalCheckeAll(onlineTerminalList);

                }else if (1== position){     //区域选择页面
                    etSearch.setHint(getString(R.string.search_area));
                    List<AreaBean> areas=new ArrayList<>();
                    areas.addAll(areaList);
                    areaFragment.syncAreaData(areas,true);
                    countAreaCheckeAll(areaList);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivBack.setOnClickListener(view -> {
            this.finish();
        });
        ivConfirm.setOnClickListener(view -> {
            // Ignores a second tap on confirm within 1000 ms so one selection is not submitted
            // twice.
            if (ButtonUtils.isFastDoubleClick(R.id.iv_confirm, 1000L)){
                return;
            }
            //对讲页面
            if (isFromBroadcast){
                // The intercom choice is read from every loaded terminal's isSelected flag, not
                // only from the online list.
                List<TerminalBean> selectedList=new LinkedList<>();
                for (TerminalBean bean:terminalBeanList){
                    if (bean.getIsSelected()){
                        selectedList.add(bean);
                    }
                }
                // An empty choice is refused only while a broadcast is already running; before it
                // starts, confirming with nothing ticked still posts an empty list and closes the
                // screen.
                if (BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess()){
                    if (selectedList.size()==0){
                        ToastUtil.show(R.string.terminal_request_select_terminal);
                        return;
                    }
                }
                EventBus.getDefault().post(new SelectTerminalSureEvent(selectedList));
                this.finish();
            }else {     //点歌调节
                // Builds a comma-joined ID string with a trailing comma: endpoints 3 and 7 give
                // "3,7,". count always equals musicSelectedList.size().
                int count = 0;
                StringBuffer selectedTerminal=new StringBuffer();
                List<TerminalBean> musicSelectedList=new LinkedList<>();
                for (TerminalBean bean:terminalBeanList){
                    if (bean.getIsMusicSelected()){
                        count++;
                        musicSelectedList.add(bean);
                        selectedTerminal.append(bean.getEndpointID());
                        selectedTerminal.append(",");
                    }
                }

                if (count==0){
                    ToastUtil.show(R.string.terminal_request_select_terminal);  //请选择终端
                }else {
                    if (isFromTempTask) {
                        //来自临时点歌
                        //创建临时点歌
                        showLoadingDialog(SelectTerminalActivity.this, getString(R.string.common_wait_load));
                        WebSocketRequest.getInstance().createPlayTask(SelectTerminalActivity.this, musicSelectedList);
                    } else {
                        if (isEditTerminalList) {
                            // Hands the ID string back to the caller under result code 12 and the
                            // extra key TERMINAL_INFORMATION.
                            Intent intent = new Intent();
                            intent.putExtra("TERMINAL_INFORMATION", selectedTerminal.toString());
                            this.setResult(12, intent);
                            this.finish();
                        }
                    }
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The tab is read from the TabLayout, so filtering follows whichever tab is
                // selected when the text changes.
                String keyword=charSequence.toString();
                if (tlSelectTerminal.getSelectedTabPosition()==0){    //终端选择页面
                    List<TerminalBean> searchAllList=new ArrayList<>();
                    List<TerminalBean> searchCheckedList=new ArrayList<>();

                    if (keyword.isEmpty()) {            //不带关键字,查询所有，显示所有
                        searchAllList.addAll(terminalBeanList);
                        if (isFromBroadcast) {
                            searchCheckedList.addAll(onlineTerminalList);
                        } else {
                            // In music mode there is no online subset, so both arguments to the
                            // fragment are the same list object.
                            searchCheckedList = searchAllList;
                        }
                    } else {    //带关键字，查询所有，显示在线和忙碌
                        // A keyword search goes to the database instead of filtering
                        // terminalBeanList in memory.
                        searchAllList = TerminalGreenDaoUtil.getInstance().searchTerminal(keyword);
                        if (isFromBroadcast) {
                            searchCheckedList = TerminalGreenDaoUtil.getInstance().searchTerminalOlineAndBusy(keyword);
                        } else {
                            searchCheckedList = searchAllList;
                        }
                    }
                    // Check-all is recomputed before the fragment receives the filtered list, so
                    // the box matches what is about to be shown.
                    countTerminalCheckeAll(searchCheckedList);
                    terminalFragment.setTerminalList(searchAllList,searchCheckedList);

                }else {     //区域选择页面
                    List<AreaBean> searchAreas=new ArrayList<>();
                    if (keyword.isEmpty()){
                        searchAreas.addAll(areaList);
                    }else {
                        // Records area IDs already added so an ancestor shared by several matches
                        // appears once.
                        Map<Object ,String> areaMaps = new HashMap<>();
                        for (AreaBean areaBean : areaList) {
                            // Matching is a case-sensitive substring test on the group name.
                            if (areaBean.getAreaName().contains(charSequence.toString())) {
                                searchAreas.add(areaBean);
                                areaMaps.put(areaBean.getAreaID(), "true");

                                AreaBean parent = areaBean;

                                //是否为顶级组  如果是则跳出循环
                                while (!parent.isRoot()) {
                                    parent = parent.getParent();
                                    //判断是否已经加入
                                    if (areaMaps.get(parent.getAreaID()) == null) {
                                        searchAreas.add(parent);
                                        areaMaps.put(parent.getAreaID(), "true");
                                    }
                                }
                            }
                        }
                    }
                    countAreaCheckeAll(searchAreas);
                    areaFragment.syncAreaData(searchAreas,true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        // Registers this activity for the @Subscribe handlers below; onDestroy unregisters it.
        registerEventBus(this);
        cachedThreadPool= Executors.newCachedThreadPool();
        // The extra key is read exactly as "isFormBroadcast", so callers must use that spelling.
        isFromBroadcast=getIntent().getBooleanExtra("isFormBroadcast",false);
        isFromTempTask=getIntent().getBooleanExtra("isFromTempTask",false);
        isEditTerminalList=getIntent().getBooleanExtra("isEditTerminalList",false);
        onlineTerminalList=new ArrayList<>();

        // Flags are reset first and then set from the current broadcast or task; swapping the two
        // calls would erase the marks.
        terminalBeanList= TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();//所有在线的终端
        initTerminalCheckeed();
        setTerminalCheckeed();

        //组数据
        List<GroupArrayBean> groupArrayBeanList= GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup();
        for (GroupArrayBean terminalGroupBean :groupArrayBeanList){
            AreaBean area=new AreaBean();
            area.setAreaID(terminalGroupBean.getGroupID());
            area.setAreaName(terminalGroupBean.getGroupName());
            area.setPid(terminalGroupBean.getPid());
            areaList.add(area);
        }
    }

    /**
     * Clears both selection flags on each loaded terminal so only setTerminalCheckeed decides what
     * starts ticked.
     */
    private void initTerminalCheckeed(){
        for (TerminalBean bean:terminalBeanList){
            bean.setIsSelected(false);
            bean.setIsMusicSelected(false);
        }
    }

    /**
     * Rebuilds both selected lists from scratch, marks the matching loaded terminals by endpoint
     * ID, and chooses what onlineTerminalList holds for the mode.
     */
    private void setTerminalCheckeed(){
        selectedTerminalList=new ArrayList<>();
        musicSelectedTerminalList=new ArrayList<>();

        if (isFromBroadcast){
            //对讲终端选择
            //选中正在对讲的终端
            selectedTerminalList.addAll(BroadcastRoomBroadcastControl.getInstance().getTerminalList());
            for (TerminalBean selectedBean:selectedTerminalList){
                for (TerminalBean allBean:terminalBeanList){
                    if (selectedBean.getEndpointID()==allBean.getEndpointID()){
                        allBean.setIsSelected(true);
                        // Stops the inner scan at the first bean with the same endpoint ID; a
                        // selected ID with no loaded match marks nothing.
                        break;
                    }
                }
            }
            // Reassigned after marking, so this list holds the beans the online-and-busy query
            // returns, not the loop's beans by construction.
            onlineTerminalList= TerminalGreenDaoUtil.getInstance().onlineAndBusyTerminalSortByQueryBuilder();

        }else {
            if (isEditTerminalList){
                //编辑

                musicSelectedTerminalList.addAll(CommonControl.Companion.getTaskDetailTerminalList());
                for (TaskDetailTerminalBean musicSelectedBean:musicSelectedTerminalList){
                    for (TerminalBean allBean:terminalBeanList){
                        if (musicSelectedBean.getEndPointID()==allBean.getEndpointID()){
                            allBean.setIsMusicSelected(true);
                            break;
                        }
                    }
                }
                onlineTerminalList= terminalBeanList;
            }else {
                //不是终端选择页面，
                onlineTerminalList= terminalBeanList;
            }
        }
    }

    //算选择终端的个数
    public void countSelectNum(){
        int count=0;
        if (isFromBroadcast){
            for (TerminalBean bean:onlineTerminalList){
                if (bean.getIsSelected()){
                    count++;
                }
            }
        }else {
            for (TerminalBean bean:terminalBeanList){
                if (bean.getIsMusicSelected()){
                    count++;
                }
            }
        }
        terminalFragment.setCheckNum(count);
        areaFragment.setCheckNum(count);
    }

    //算全选
    public void countTerminalCheckeAll(List<TerminalBean> terminalBeans){
        if (terminalBeans.size()==0){
            terminalFragment.setCbCheckAll(false);
        }else {
            if (isFromBroadcast){
                boolean isAll=true;
                for (TerminalBean bean:terminalBeans){
                    if (!bean.getIsSelected()){
                        isAll=false;
                        break;
                    }
                }
                terminalFragment.setCbCheckAll(isAll);
            }else {
                boolean isAll=true;
                for (TerminalBean bean:terminalBeans){
                    if (!bean.getIsMusicSelected()){
                        isAll=false;
                        break;
                    }
                }
                terminalFragment.setCbCheckAll(isAll);
            }
        }
    }

    /**
     * Same rule for areas using isChecked: no areas means unticked, and one unchecked area unticks
     * the box.
     */
    public void countAreaCheckeAll(List<AreaBean> areaBeans){
        if (areaBeans.size()==0){
            areaFragment.setCbCheckAll(false);
        } else {
            boolean isAll=true;
            for (AreaBean bean:areaBeans){
                if (!bean.isChecked()){
                    isAll=false;
                    break;
                }
            }
            areaFragment.setCbCheckAll(isAll);
        }
    }


    //初始化终端选中数据
    public void intiCheckNum(){
        if (isFromBroadcast){
            int selectedCount= selectedTerminalList.size();
            terminalFragment.setCheckNum(selectedCount);
            terminalFragment.setCbCheckAll(selectedCount==onlineTerminalList.size());
        }else {
            int selectedCount= musicSelectedTerminalList.size();
            terminalFragment.setCheckNum(selectedCount);
            terminalFragment.setCbCheckAll(selectedCount== terminalBeanList.size());
        }
    }

    /**
     * Same start-up count as intiCheckNum, applied to the area tab.
     */
    public void intiCheckNum2(){
        if (isFromBroadcast){
                int selectedCount= selectedTerminalList.size();
                areaFragment.setCheckNum(selectedCount);
                areaFragment.setCbCheckAll(selectedCount==onlineTerminalList.size());
        }else {
                int selectedCount= musicSelectedTerminalList.size();
                areaFragment.setCheckNum(selectedCount);
                areaFragment.setCbCheckAll(selectedCount== terminalBeanList.size());

        }
    }


    /**
     * Passes a group ID and check state to the area tree's adapter, which applies the change
     * there.
     */
    public void checkArea(long gid,boolean isChecked){
        areaFragment.areaAdapter.checkNode(gid,isChecked);
    }

    /**
     * Returns the live field, not a copy; fragments that change these beans change the activity's
     * selection state.
     */
    public List<TerminalBean> getTerminalBeanList(){
        return terminalBeanList;
    }

    public List<TerminalBean> getOnlineTerminalList(){
        return onlineTerminalList;
    }

    public List<AreaBean> getAreaList(){
        return areaList;
    }

    /**
     * Redraws the terminal list from the beans' current flags without rebuilding its data.
     */
    public void syncCheckStatus(){
        terminalFragment.terminalAdapter.notifyDataSetChanged();
    }


    /**
     * 创建点播任务结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreatePlayTasktEvent(CreatePlayTasktEvent createPlayTasktEvent){
        // The dialog opened on confirm is closed whatever the result code.
        closeLoadingDialog();
        // Results are acted on only when this screen was opened to create a temporary task.
        if (isFromTempTask) {
            // 200 refreshes listeners through UpdateDataEvent, clears CommonControl's
            // terminal-selection flag and returns to MainActivity; 1003 and 1026 show the
            // duplicate-song and not-registered messages, and every other code a generic failure.
            if (createPlayTasktEvent.getMResult() == 200) {
                EventBus.getDefault().post(new UpdateDataEvent());
                CommonControl.Companion.getInstance(this).setCreateMusicSelectTerminal(false);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }else if (createPlayTasktEvent.getMResult()==1003){
                ToastUtil.show(R.string.music_has_same_song_name_error);
            }else if (createPlayTasktEvent.getMResult()==1026){
                ToastUtil.show(R.string.tts_no_registered_error);
            }else {
                ToastUtil.show(R.string.creation_failed);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTerminalInformationEvent getTerminalInformationEvent) {
        // Ends the pull-to-refresh animation before the result code is checked, so it stops on
        // failure too.
        terminalFragment.closeRefreshLayout();
        if (getTerminalInformationEvent.getResult()==200){
            // Clears the search first; the watcher then redraws from the old lists before the
            // reload below replaces them.
            etSearch.getText().clear();
            if (isFromBroadcast){
                // Copies each ticked flag onto the bean queryTerminalByID returns for the same
                // endpoint ID before the lists are re-queried; an ID no longer in the database is
                // skipped.
                for (TerminalBean bean:onlineTerminalList){
                    if (bean.getIsSelected()){
                        TerminalBean terminalBean=TerminalGreenDaoUtil.getInstance().queryTerminalByID(bean.getEndpointID());
                        if (terminalBean != null) {
                            terminalBean.setIsSelected(true);
                        }
                    }
                }
                terminalBeanList = TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();
                onlineTerminalList= TerminalGreenDaoUtil.getInstance().onlineAndBusyTerminalSortByQueryBuilder();
            }else {
                for (TerminalBean bean:onlineTerminalList){
                    if (bean.getIsMusicSelected()){
                        TerminalBean terminalBean=TerminalGreenDaoUtil.getInstance().queryTerminalByID(bean.getEndpointID());
                        if (terminalBean != null) {
                            terminalBean.setIsMusicSelected(true);
                        }
                    }
                }
                terminalBeanList = TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();
                onlineTerminalList= terminalBeanList;
            }
            // The fragment gets new list containers, as on page change, while the beans stay
            // shared.
            List<TerminalBean> searchAllList=new ArrayList<>();
            List<TerminalBean> searchCheckedList=new ArrayList<>();
            searchAllList.addAll(terminalBeanList);
            searchCheckedList.addAll(onlineTerminalList);
            terminalFragment.setTerminalList(searchAllList, searchCheckedList);

            // An empty terminal list switches the view to its empty state rather than showing a
            // blank list.
            if (terminalBeanList.size()==0){
                terminalFragment.msvTerminal.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }else {
                terminalFragment.msvTerminal.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }else {
            ToastUtil.show(R.string.common_get_data_fail);
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(GetStatusTerminalInformationEvent getStatusTerminalInformationEvent) {

        // The event already arrives off the main thread and the work is queued again on the pool;
        // database reads happen here, while the activity's fields change only in the UI block
        // below.
        cachedThreadPool.execute(() -> {
            if (getStatusTerminalInformationEvent.getResult()==200) {
                String searchKey=etSearch.getText().toString();
                List<TerminalBean> searchAllList=new ArrayList<>();
                List<TerminalBean> searchCheckedList=new ArrayList<>();
                List<TerminalBean> allList;
                List<TerminalBean> checkedList  ;

                if (isFromBroadcast){
                    // Carries ticked flags onto the database's beans by endpoint ID before the
                    // lists are re-queried, as in the full-refresh handler.
                    for (TerminalBean bean:onlineTerminalList){
                        if (bean.getIsSelected()){
                            TerminalBean terminalBean=TerminalGreenDaoUtil.getInstance().queryTerminalByID(bean.getEndpointID());
                            if (terminalBean != null) {
                                terminalBean.setIsSelected(true);
                            }
                        }
                    }
                    allList = TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();
                    checkedList= TerminalGreenDaoUtil.getInstance().onlineAndBusyTerminalSortByQueryBuilder();
                    // The current search keyword is reapplied so a status refresh does not drop
                    // the user's filter.
                    if (searchKey.isEmpty()){
                        searchAllList.addAll(allList);
                        searchCheckedList.addAll(checkedList);
                    }else {
                        searchAllList = TerminalGreenDaoUtil.getInstance().searchTerminal(searchKey);
                        searchCheckedList = TerminalGreenDaoUtil.getInstance().searchTerminalOlineAndBusy(searchKey);
                    }
                }else {
                    for (TerminalBean bean:onlineTerminalList){
                        if (bean.getIsMusicSelected()){
                            TerminalBean terminalBean=TerminalGreenDaoUtil.getInstance().queryTerminalByID(bean.getEndpointID());
                            if (terminalBean != null) {
                                terminalBean.setIsMusicSelected(true);
                            }
                        }
                    }
                    allList = TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();
                    if (searchKey.isEmpty()){
                        searchAllList.addAll(allList);
                    }else {
                        searchAllList = TerminalGreenDaoUtil.getInstance().searchTerminal(searchKey);
                    }
                    // Music mode has no online subset, so the shown and checked lists are one
                    // object and the stored online list equals the full list.
                    searchCheckedList=searchAllList;
                    checkedList=allList;
                }
                // Lambdas may capture only effectively final locals; searchAllList and
                // searchCheckedList are reassigned above, so they are copied into final names
                // first.
                List<TerminalBean> showAllList = searchAllList;
                List<TerminalBean> showCheckedList = searchCheckedList;
                runOnUiThread(() -> {
                    // The screen may have closed while the lists were queried; its fragments are
                    // then detached and can no longer read their strings.
                    if (isDestroyed()) {
                        return;
                    }
                    // Fields are swapped on the UI thread so the confirm handler and the count
                    // methods never see a half-updated pair.
                    terminalBeanList = allList;
                    onlineTerminalList=checkedList;
                    // Recounts from the new lists before the fragment is refreshed, so the counter
                    // and check-all match the new data.
                    countSelectNum();
                    countTerminalCheckeAll(showCheckedList);
                    terminalFragment.setTerminalList(showAllList,showCheckedList);
                    if (terminalBeanList.size() == 0) {
                        terminalFragment.msvTerminal.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else {
                        terminalFragment.msvTerminal.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }
                });
            }
        });
    }

    /**
     * 终端删除后刷新终端列表
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(GetTerminalsDeleteEvent event) {
        // Same flow as the status refresh but without carrying selection flags over, so the new
        // beans keep whatever flags the database returns.
        cachedThreadPool.execute(() -> {
            if (event.getResult()==200) {
                String searchKey=etSearch.getText().toString();
                List<TerminalBean> searchAllList=new ArrayList<>();
                List<TerminalBean> searchCheckedList=new ArrayList<>();
                List<TerminalBean> allList;
                List<TerminalBean> checkedList  ;
                // The full list is queried before the mode branch since both modes need it.
                allList = TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();

                if (isFromBroadcast){
                    checkedList= TerminalGreenDaoUtil.getInstance().onlineAndBusyTerminalSortByQueryBuilder();
                    if (searchKey.isEmpty()){
                        searchAllList.addAll(allList);
                        searchCheckedList.addAll(checkedList);
                    }else {
                        searchAllList = TerminalGreenDaoUtil.getInstance().searchTerminal(searchKey);
                        searchCheckedList = TerminalGreenDaoUtil.getInstance().searchTerminalOlineAndBusy(searchKey);
                    }
                }else {
                    if (searchKey.isEmpty()){
                        searchAllList.addAll(allList);
                    }else {
                        searchAllList = TerminalGreenDaoUtil.getInstance().searchTerminal(searchKey);
                    }
                    // As in the status handler, music mode uses one object for shown and checked
                    // lists.
                    searchCheckedList=searchAllList;
                    checkedList=allList;
                }
                List<TerminalBean> showAllList = searchAllList;
                List<TerminalBean> showCheckedList = searchCheckedList;
                runOnUiThread(() -> {
                    // The same destroyed-screen guard as in the status handler.
                    if (isDestroyed()) {
                        return;
                    }
                    terminalBeanList = allList;
                    onlineTerminalList=checkedList;
                    countSelectNum();
                    countTerminalCheckeAll(showCheckedList);
                    terminalFragment.setTerminalList(showAllList,showCheckedList);
                    if (terminalBeanList.size() == 0) {
                        terminalFragment.msvTerminal.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else {
                        terminalFragment.msvTerminal.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }
                });

            }
        });

    }


    /**
     * 同步数据
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSyncAreaEvent(SyncAreaEvent event){

        // Rebuilds the group tree from the database on the pool, keeps earlier ticks, reapplies
        // the search keyword, then swaps the data in on the UI thread.
        cachedThreadPool.execute(()->{
            //获取最新的组数据
            List<GroupArrayBean> groupStatusList=GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup();
            List<AreaBean> newAreaList=new ArrayList<>();
            for (GroupArrayBean terminalGroupBean :groupStatusList){
                AreaBean area=new AreaBean();
                area.setAreaID(terminalGroupBean.getGroupID());
                area.setAreaName(terminalGroupBean.getGroupName());
                area.setPid(terminalGroupBean.getPid());
                newAreaList.add(area);
            }
            //记录之前勾选的组的数据
            for (AreaBean oldArea:areaList){
                if (oldArea.isChecked()){
                    for (AreaBean areaBean :newAreaList){
                        if (oldArea.getAreaID()==areaBean.getAreaID()){
                            areaBean.setChecked(true);
                        }
                    }
                }
            }

            String searchKey=etSearch.getText().toString();     //关键字查询
            List<AreaBean> searchAreaBeans=new ArrayList<>();
            // With no keyword the new beans are passed on without parent links from this method.
            if (searchKey.isEmpty()){
                searchAreaBeans.addAll(newAreaList);
            }else {
                Map<Object ,String> areaMaps = new HashMap<>();
                // The new beans get their parent links by pid before the ancestor walk below.
                Map<Long, AreaBean> areaById = new HashMap<>();
                for (AreaBean areaBean : newAreaList) {
                    areaById.put(areaBean.getAreaID(), areaBean);
                }
                for (AreaBean areaBean : newAreaList) {
                    // The cast makes the lookup key a Long like the stored IDs, since a boxed
                    // Integer never equals a Long key; a parent ID with no matching group leaves
                    // the parent null.
                    areaBean.setParent(areaById.get((long) areaBean.getPid()));
                }
                for (AreaBean areaBean : newAreaList) {
                    // Same substring match as the search box, so the tree shown after a sync
                    // matches what typing the keyword would show.
                    if (areaBean.getAreaName().contains(searchKey)) {
                        searchAreaBeans.add(areaBean);
                        areaMaps.put(areaBean.getAreaID(), "true");

                        // Same ancestor walk as the search box, on the parents linked above.
                        AreaBean parent = areaBean;

                        //是否为顶级组  如果是则跳出循环
                        while (!parent.isRoot()) {
                            parent = parent.getParent();
                            //判断是否已经加入
                            if (areaMaps.get(parent.getAreaID()) == null) {
                                searchAreaBeans.add(parent);
                                areaMaps.put(parent.getAreaID(), "true");
                            }
                        }
                    }
                }
            }

            runOnUiThread(()->{
                // Closes any loading dialog shown while the group sync ran, before the new data is
                // applied.
                closeLoadingDialog();

                // areaList is replaced only here, on the UI thread, after the background work has
                // read the old one.
                areaList=newAreaList;
                countAreaCheckeAll(searchAreaBeans);
                // The fragment receives the filtered list, while areaList keeps every group for
                // later searches and page changes.
                areaFragment.syncAreaData(searchAreaBeans,true);
            });
        });
    }

    /**
     * 连接状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent event) {
        // Status 0 shows the list content; any other value switches to the error view.
        terminalFragment.closeRefreshLayout();
        if (event.getMStatus()==0)
            terminalFragment.msvTerminal.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        else {
            terminalFragment.msvTerminal.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further events reaching the fragments; shutdown lets queued pool
        // tasks finish but accepts no new ones, and their UI blocks check isDestroyed where they
        // touch the fragments.
        super.onDestroy();
        unregisterEventBus(this);
        cachedThreadPool.shutdown();
        cachedThreadPool=null;
    }
}
