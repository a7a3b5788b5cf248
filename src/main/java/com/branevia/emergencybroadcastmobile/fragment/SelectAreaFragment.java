/*
 * Shows the area tree inside SelectTerminalActivity and keeps area checks and terminal selection
 * in step. Area data comes from the host activity. Checking an area looks up that area's endpoints
 * in EndpointArrayGreenDaoUtil and flags the matching online terminals as either broadcast or
 * music selections, depending on the host's isFromBroadcast. initData works in the other
 * direction, checking the areas of terminals that are already selected. The host updates the
 * header back through setCheckNum and setCbCheckAll.
 */
package com.branevia.emergencybroadcastmobile.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.musicroom.SelectTerminalActivity;
import com.branevia.emergencybroadcastmobile.adapter.AreaTreeViewAdapter;
import com.branevia.emergencybroadcastmobile.bean.dao.EndpointArrayBean;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.widget.grouptreeview.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：选择区域界面
 */
public class SelectAreaFragment extends BaseFragment {

    /**
     * The same list object is handed to the adapter and returned by getAreaList; syncAreaData can
     * replace the reference.
     */
    private List<AreaBean> areaList = new ArrayList<>();
    private RecyclerView rvSelectArea;
    private CheckBox cbCheckAll;
    private TextView tvSelectedNum;
    /**
     * Stays null until initView runs, so initData and the listeners depend on initView having run
     * first.
     */
    private SelectTerminalActivity selectTerminalActivity = null;
    public AreaTreeViewAdapter areaAdapter;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_select_area;
    }

    @Override
    public void initView(View view) {
        // The cast requires the hosting activity to be a SelectTerminalActivity; any other host
        // throws ClassCastException here.
        selectTerminalActivity = (SelectTerminalActivity) getActivity();
        cbCheckAll = view.findViewById(R.id.cb_check_all_area);
        tvSelectedNum = view.findViewById(R.id.tv_chosen);
        rvSelectArea = view.findViewById(R.id.rv_select_area);
        cbCheckAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed is true only during a user touch, so the programmatic setChecked in
            // setCbCheckAll does not push a check-all back into the adapter.
            if (buttonView.isPressed()) {
                areaAdapter.setIsCheckAll(isChecked);
            }
        });
        areaAdapter = new AreaTreeViewAdapter(rvSelectArea, selectTerminalActivity, areaList, 0, R.drawable.ic_arrow_drop_down_24, R.drawable.ic_arrow_right_24, true);
        rvSelectArea.setLayoutManager(new LinearLayoutManager(selectTerminalActivity));
        rvSelectArea.setAdapter(areaAdapter);
        // The area list is filled from the host after the adapter is built, then passed to
        // syncAreaData without clearing so the adapter receives it.
        areaList.addAll(selectTerminalActivity.getAreaList());
        syncAreaData(areaList, false);
        areaAdapter.setOnAreaClickChangeListener(new AreaTreeViewAdapter.onAreaClickChangeListener() {
            @Override
            public void onAreaItemClick(List<AreaBean> allAreaBeanList) {
                // Matches by endpoint ID between each area's database endpoints and the host's
                // online terminals; endpoints with no online terminal are skipped.
                List<TerminalBean> onlineTerminalList = selectTerminalActivity.getOnlineTerminalList();
                for (AreaBean areaBean : allAreaBeanList){
                    List<EndpointArrayBean> endpoints = EndpointArrayGreenDaoUtil.getInstance().queryEndpointByGroupID(areaBean.getAreaID());
                    for (EndpointArrayBean endpointArrayBean : endpoints){
                        for (TerminalBean terminalBean : onlineTerminalList){
                            if (endpointArrayBean.getEndpointID() == terminalBean.getEndpointID()){
                                // The host's isFromBroadcast chooses which selection flag is
                                // written, so broadcast and music selections are kept apart on the
                                // same terminal objects.
                                if (selectTerminalActivity.isFromBroadcast)
                                    terminalBean.setIsSelected(areaBean.isChecked());
                                else
                                    terminalBean.setIsMusicSelected(areaBean.isChecked());
                                // Stops at the first online terminal with a matching endpoint ID.
                                break;
                            }
                        }
                    }
                }
                selectTerminalActivity.syncCheckStatus();
                selectTerminalActivity.countSelectNum();
                // After an item click the host also recomputes whether all areas are checked,
                // using this fragment's area list.
                selectTerminalActivity.countAreaCheckeAll(areaList);
            }

            @Override
            public void onAreaAllClick(List<AreaBean> allAreaBeanList, boolean isChecked) {
                List<TerminalBean> onlineTerminalList = selectTerminalActivity.getOnlineTerminalList();
                for (AreaBean areaBean : allAreaBeanList){
                    List<EndpointArrayBean> endpoints = EndpointArrayGreenDaoUtil.getInstance().queryEndpointByGroupID(areaBean.getAreaID());
                    for (EndpointArrayBean endpointArrayBean : endpoints){
                        for (TerminalBean terminalBean : onlineTerminalList){
                            if (endpointArrayBean.getEndpointID() == terminalBean.getEndpointID()){
                                if (selectTerminalActivity.isFromBroadcast)
                                    terminalBean.setIsSelected(areaBean.isChecked());
                                else
                                    terminalBean.setIsMusicSelected(areaBean.isChecked());
                                break;
                            }
                        }
                    }
                }
                selectTerminalActivity.syncCheckStatus();
                selectTerminalActivity.countSelectNum();
            }
        });
    }

    @Override
    public void initData() {
        List<TerminalBean> onlineTerminalList = selectTerminalActivity.getOnlineTerminalList();
        // Each online terminal's endpoint record gives its group ID, and that area is checked
        // according to the terminal's current flag; terminals with no record are skipped.
        for (TerminalBean terminalBean : onlineTerminalList){
            EndpointArrayBean endpointArrayBean = EndpointArrayGreenDaoUtil.getInstance().queryEndpointById(terminalBean.getEndpointID());
            if (endpointArrayBean != null){
                if (selectTerminalActivity.isFromBroadcast){
                    selectTerminalActivity.checkArea(endpointArrayBean.getGroupID(), terminalBean.getIsSelected());
                    // The continue keeps a broadcast-mode terminal from also being checked by its
                    // music flag.
                    continue;
                }
                selectTerminalActivity.checkArea(endpointArrayBean.getGroupID(), terminalBean.getIsMusicSelected());
            }

        }
        // Runs once after every online terminal has been mapped to its area.
        selectTerminalActivity.intiCheckNum2();
    }

    public void syncAreaData(List<AreaBean> mAreaList, boolean needClear) {
        // Replaces the held reference rather than copying, so getAreaList returns whatever list
        // was last passed in.
        areaList = mAreaList;
        if (needClear) {
            // When needClear is true the adapter is emptied first, so the new areas replace the
            // old ones rather than being appended.
            areaAdapter.clearData();
        }
        areaAdapter.addData(mAreaList);
    }

    public List<AreaBean> getAreaList() {
        return areaList;
    }

    public void setCheckNum(int checkedNum) {
        // The count is appended to the label string; for example, 5 shows the terminal_chosen text
        // followed by "5".
        tvSelectedNum.setText(getString(R.string.terminal_chosen) + checkedNum);
    }

    public void setCbCheckAll(boolean isChecked) {
        // Because of the isPressed check in initView, this updates only the checkbox and does not
        // call setIsCheckAll on the adapter.
        cbCheckAll.setChecked(isChecked);
    }

}
