/*
 * Shows the host screen's terminal list with per-terminal and check-all selection, and keeps the
 * host's area selection and counts in step with it. initView copies the host's full and online
 * terminal lists, binds them to the adapter and wires the listeners. Each selection change looks
 * up the terminal's endpoint record, calls the host's checkArea with that record's group ID, then
 * has the host recount. The host can later push new lists through setTerminalList and drive the
 * label and check-all box through setCheckNum and setCbCheckAll. Pull-to-refresh only sends a
 * group-info request, and the spinner stops only when closeRefreshLayout is called.
 */
package com.branevia.emergencybroadcastmobile.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.musicroom.SelectTerminalActivity;
import com.branevia.emergencybroadcastmobile.adapter.SelectTerminalAdapter;
import com.branevia.emergencybroadcastmobile.bean.dao.EndpointArrayBean;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class SelectTerminalFragment extends BaseFragment {
    private CheckBox cbCheckAll;
    private TextView tvSelectedNum;
    private RecyclerView rvSelectTerminal;
    public MultiStateView msvTerminal;
    private SmartRefreshLayout srlTerminal;
    public SelectTerminalAdapter terminalAdapter;

    /**
     * Set by casting getActivity() in initView, so the fragment only works inside
     * SelectTerminalActivity; any other host makes the cast throw.
     */
    private SelectTerminalActivity selectTerminalActivity = null;

    /**
     * New lists filled from the host in initView and later swapped by reference in
     * setTerminalList; onlineTerminalList is what the check-all state is recounted against.
     */
    private List<TerminalBean> terminalList;
    private List<TerminalBean> onlineTerminalList;

    private int onlineNum = 0;

    @Override
    public void initView(View view) {
        selectTerminalActivity = (SelectTerminalActivity) getActivity();
        cbCheckAll = view.findViewById(R.id.cb_check_all_terminal);
        tvSelectedNum = view.findViewById(R.id.tv_select_terminal);
        rvSelectTerminal = view.findViewById(R.id.rv_select_terminal);
        srlTerminal = view.findViewById(R.id.srl_select_terminal);
        msvTerminal = view.findViewById(R.id.msv_select_terminal);

        terminalList = new ArrayList<>();
        terminalList.addAll(selectTerminalActivity.getTerminalBeanList());
        onlineTerminalList = new ArrayList<>();
        onlineTerminalList.addAll(selectTerminalActivity.getOnlineTerminalList());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(selectTerminalActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter receives the host's isFromBroadcast flag, the same flag that changes how
        // select-all updates areas below.
        terminalAdapter = new SelectTerminalAdapter(selectTerminalActivity, terminalList, selectTerminalActivity.isFromBroadcast);
        rvSelectTerminal.setLayoutManager(linearLayoutManager);
        rvSelectTerminal.setAdapter(terminalAdapter);

        // Only react to user taps, not to programmatic setChecked calls
        cbCheckAll.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (compoundButton.isPressed()) {
                // setCbCheckAll at the end of onAllTerminalClick sets the box in code, so without
                // the pressed guard it would loop back into setIsCheckAll.
                terminalAdapter.setIsCheckAll(isChecked);
            }
        });

        terminalAdapter.setOnTerminalClickChangeListener(new SelectTerminalAdapter.onTerminalClickChangeListener() {
            @Override
            public void onTerminalClick(TerminalBean terminalBean, boolean isSelect) {
                EndpointArrayBean endpointArrayBean =
                        EndpointArrayGreenDaoUtil.getInstance().queryEndpointById(terminalBean.getEndpointID());
                // A terminal with no endpoint record skips the area update but is still recounted
                // below.
                if (endpointArrayBean != null) {
                    selectTerminalActivity.checkArea(endpointArrayBean.getGroupID(), isSelect);
                }
                // Recount after the area change so the host's number and check-all state include
                // this tap.
                selectTerminalActivity.countSelectNum();
                selectTerminalActivity.countTerminalCheckeAll(onlineTerminalList);
            }

            @Override
            public void onAllTerminalClick(boolean isSelectAll) {
                // In the broadcast flow, selecting all updates areas only for terminals the
                // adapter has marked selected; for example, 3 selected of 10 gives 3
                // checkArea(group, true) calls. Clearing all, or selecting all outside that flow,
                // calls checkArea for every terminal in the list.
                if (selectTerminalActivity.isFromBroadcast &&  isSelectAll) {
                    for (TerminalBean terminalBean : terminalList) {
                        if (terminalBean.getIsSelected()) {
                            EndpointArrayBean endpointArrayBean =
                                    EndpointArrayGreenDaoUtil.getInstance().queryEndpointById(terminalBean.getEndpointID());
                            if (endpointArrayBean != null) {
                                selectTerminalActivity.checkArea(endpointArrayBean.getGroupID(), isSelectAll);
                            }
                        }
                    }
                } else {
                    for (TerminalBean terminalBean : terminalList) {
                        EndpointArrayBean endpointArrayBean =
                                EndpointArrayGreenDaoUtil.getInstance().queryEndpointById(terminalBean.getEndpointID());
                        if (endpointArrayBean != null) {
                            selectTerminalActivity.checkArea(endpointArrayBean.getGroupID(), isSelectAll);
                        }
                    }
                }

                // Sync the box with the adapter before the recount; this set is not a press, so
                // the listener above ignores it.
                setCbCheckAll(isSelectAll);
                selectTerminalActivity.countSelectNum();

            }
        });

        srlTerminal.setRefreshHeader(new ClassicsHeader(requireContext()));
        srlTerminal.setRefreshFooter(new ClassicsFooter(requireContext()));
        // Load-more is off; the list is only ever replaced as a whole.
        srlTerminal.setEnableLoadMore(false);

        srlTerminal.setOnRefreshListener(refreshLayout -> {
            // With no network nothing is sent.
            if (NetWorkUtil.isNoNetwork(requireContext())) return;
            // Only sends the request; the spinner is stopped only through closeRefreshLayout.
            WebSocketRequest.getInstance().getServerGroupInfo();
        });
    }

    @Override
    public void initData() {
        selectTerminalActivity.intiCheckNum();
    }

    /**
     * Both lists are taken by reference, not copied; the adapter gets the full list, while
     * onlineBeans feeds the check-all recount and getOnlineTerminalList.
     */
    public void setTerminalList(List<TerminalBean> terminalBeans, List<TerminalBean> onlineBeans) {
        terminalList = terminalBeans;
        onlineTerminalList = onlineBeans;
        terminalAdapter.setTerminalList(terminalBeans);
    }

    public List<TerminalBean> getOnlineTerminalList() {
        return onlineTerminalList;
    }

    public void closeRefreshLayout() {
        // Only ends a refresh that is actually running; the null check covers calls made before
        // initView has bound the view.
        if (srlTerminal != null && srlTerminal.getState() == RefreshState.Refreshing) {
            srlTerminal.finishRefresh();
        }
    }

    public void setCheckNum(int num) {
        // The label is the string resource followed directly by the number, with nothing added
        // between them.
        tvSelectedNum.setText(getString(R.string.terminal_chosen) + num);
    }

    public void setCbCheckAll(boolean status) {
        cbCheckAll.setChecked(status);
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_select_terminal;
    }
}
