/*
 * Lists the terminals stored in the local database. The list can be narrowed by search text and by
 * a status and group filter chosen in TerminalFilterActivity, and it is reloaded when EventBus
 * events arrive. initView builds the list and its listeners, initData registers for events and
 * caches the group ID list, and onDestroy unregisters. The search box, the three list-update
 * events and the filter result each reload the adapter from TerminalGreenDaoUtil queries, but only
 * the filter result applies the group filter. groupIds and groupsLength are shared between
 * initData, the full-info event and the filter result; a chosen count equal to groupsLength is
 * taken to mean all groups.
 */
package com.branevia.emergencybroadcastmobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.TerminalFilterActivity;
import com.branevia.emergencybroadcastmobile.adapter.TerminalAdapter;
import com.branevia.emergencybroadcastmobile.bean.dao.EndpointArrayBean;
import com.branevia.emergencybroadcastmobile.bean.dao.GroupArrayBean;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.channels.LeftDrawerControl;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent;
import com.branevia.emergencybroadcastmobile.event.GetStatusTerminalInformationEvent;
import com.branevia.emergencybroadcastmobile.event.GetTerminalInformationEvent;
import com.branevia.emergencybroadcastmobile.event.GetTerminalsDeleteEvent;
import com.branevia.emergencybroadcastmobile.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.greendaoUtil.GroupArrayGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.greendaoUtil.TerminalGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;
import com.branevia.emergencybroadcastmobile.widget.IconView;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TerminalFragment extends BaseFragment {
    private IconView ivFilter;
    private EditText etSearchTerminal;
    private RecyclerView rvTerminal;
    private SmartRefreshLayout srlTerminal;
    private MultiStateView msvTerminal;
    private RelativeLayout rlMainLogo;

    private TerminalAdapter terminalAdapter;
    private List<TerminalBean> terminalList;

    /**
     * Status option returned by TerminalFilterActivity, mapped in onActivityResult; every
     * list-update event sets it back to 0.
     */
    private int filterIndex = 0;
    /**
     * Group IDs held as strings: all stored groups after initData or a full reload, or only the
     * chosen ones after a filter result.
     */
    private ArrayList<String> groupIds = new ArrayList<>();
    /**
     * Number of stored groups when the list was last rebuilt; a filter result choosing this many
     * groups counts as every group.
     */
    private int groupsLength;

    @Override
    public void initView(View view) {
        ivFilter = view.findViewById(R.id.iv_filter_terminal);
        etSearchTerminal = view.findViewById(R.id.et_search_terminal);
        rvTerminal = view.findViewById(R.id.rv_terminal);
        srlTerminal = view.findViewById(R.id.srl_terminal);
        msvTerminal = view.findViewById(R.id.msv_terminal);
        rlMainLogo = view.findViewById(R.id.rl_main_terminal_logo);

        terminalList = TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        terminalAdapter = new TerminalAdapter(mActivity, terminalList);
        rvTerminal.setLayoutManager(linearLayoutManager);
        rvTerminal.setAdapter(terminalAdapter);

        // Request code 12 is the one onActivityResult handles.
        ivFilter.setOnClickListener(view1 -> startActivityForResult(new Intent(getContext(), TerminalFilterActivity.class), 12));
        rlMainLogo.setOnClickListener(view1 -> LeftDrawerControl.getInstance(mActivity).setOnDrawerOpened());

        etSearchTerminal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Search ignores filterIndex and groupIds: empty text reloads the full list, and
                // any other text uses the one-argument searchTerminal with no status.
                String content = s.toString();
                if (content.isEmpty()) {
                    terminalAdapter.setTerminalList(TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder());
                } else {
                    terminalAdapter.setTerminalList(TerminalGreenDaoUtil.getInstance().searchTerminal(content));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        srlTerminal.setRefreshHeader(new ClassicsHeader(mActivity));
        srlTerminal.setRefreshFooter(new ClassicsFooter(mActivity));
        srlTerminal.setEnableLoadMore(false);

        srlTerminal.setOnRefreshListener(refreshLayout -> {
            if (NetWorkUtil.isNoNetwork(mActivity)) return;
            WebSocketRequest.getInstance().getServerGroupInfo();
        });
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so the handlers below can run at any time
        // in between, not only while the fragment is visible.
        registerEventBus(this);

        // Filled only while empty, so a non-empty selection kept from a filter result is not
        // overwritten when initData runs again.
        if (groupIds.size() == 0) {
            List<GroupArrayBean> groupArrayBeans = GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup();
            for (GroupArrayBean groupArrayBean : groupArrayBeans) {
                groupIds.add(String.valueOf(groupArrayBean.getGroupID()));
            }
            groupsLength = groupIds.size();
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_terminal;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTerminalInformationEvent event) {
        // Ends any running refresh before the result is checked, so a failed reply also stops the
        // spinner.
        closeRefreshLayout();
        if (event.getResult() == 200) {
            // A successful full reload drops every filter (status, search text and group choice)
            // and recomputes groupsLength from the database.
            filterIndex = 0;
            etSearchTerminal.getText().clear();
            groupIds.clear();
            List<GroupArrayBean> groupArrayBeans = GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup();
            for (GroupArrayBean groupArrayBean : groupArrayBeans) {
                groupIds.add(String.valueOf(groupArrayBean.getGroupID()));
            }
            groupsLength = groupIds.size();
            List<TerminalBean> terminalBeans = TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();

            terminalAdapter.setTerminalList(terminalBeans);
            // The empty state follows the list that was just loaded.
            if (terminalBeans.size() == 0) {
                msvTerminal.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                msvTerminal.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        } else {
            ToastUtil.show(R.string.common_get_data_fail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetStatusTerminalInformationEvent event) {
        // A status update keeps the current search text but not the status or group filter.
        if (event.getResult() == 200) {
            filterIndex = 0;
            String content = etSearchTerminal.getText().toString();
            List<TerminalBean> terminalBeans;
            if (StringUtil.isEmpty(content)) {
                terminalBeans = TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();
            } else {
                terminalBeans = TerminalGreenDaoUtil.getInstance().searchTerminal(content);
            }
            terminalAdapter.setTerminalList(terminalBeans);
            if (terminalBeans.size() == 0) {
                msvTerminal.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                msvTerminal.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTerminalsDeleteEvent event) {
        if (event.getResult() == 200) {
            filterIndex = 0;
            String content = etSearchTerminal.getText().toString();
            List<TerminalBean> terminalBeans;
            if (StringUtil.isEmpty(content)) {
                terminalBeans = TerminalGreenDaoUtil.getInstance().onlineAllTerminalSortByQueryBuilder();
            } else {
                terminalBeans = TerminalGreenDaoUtil.getInstance().searchTerminal(content);
            }
            terminalAdapter.setTerminalList(terminalBeans);

            // The empty state here follows all stored terminals, not the search result; a search
            // with no hits after a deletion still shows the content view.
            if (TerminalGreenDaoUtil.getInstance().queryAllTerminal().size() == 0) {
                msvTerminal.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                msvTerminal.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }
    }

    private void closeRefreshLayout() {
        if (srlTerminal != null && srlTerminal.getState() == RefreshState.Refreshing) {
            srlTerminal.finishRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent event) {
        // Stops the refresh spinner on any connection status change.
        closeRefreshLayout();
        // Status 0 shows the content view, and any other value shows the error view.
        if (event.getMStatus() == 0) {
            msvTerminal.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            msvTerminal.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The spinner is stopped for every activity result, even when the result is then ignored.
        closeRefreshLayout();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12) {
                if (data == null) return;

                String content = etSearchTerminal.getText().toString();

                // A missing extra gives filterIndex 0, the no-status search.
                filterIndex = data.getIntExtra("filterIndex", 0);
                groupIds = data.getStringArrayListExtra("groupIds");

                Log.i("filterIndex", String.valueOf(filterIndex));
                Log.i("groupIds", Arrays.toString(groupIds.toArray()));

                // Map the filter option to the status passed to the query
                List<TerminalBean> terminalBeans = new LinkedList<>();
                // A value outside 0 to 3 leaves the empty LinkedList, so no terminals are shown.
                switch (filterIndex) {
                    case 0:
                        terminalBeans = TerminalGreenDaoUtil.getInstance().searchTerminal(content);
                        break;
                    case 1:
                        terminalBeans = TerminalGreenDaoUtil.getInstance().searchTerminal(content, 1);
                        break;
                    case 2:
                        terminalBeans = TerminalGreenDaoUtil.getInstance().searchTerminal(content, 2);
                        break;
                    case 3:
                        terminalBeans = TerminalGreenDaoUtil.getInstance().searchTerminal(content, 0);
                        break;
                }

                List<TerminalBean> groupFilteredBeans = new LinkedList<>();
                // Three cases. No group chosen gives an empty list. A count equal to groupsLength
                // keeps every terminal without any endpoint lookups. Otherwise a terminal is kept
                // only when its endpoint's group ID, as a string, matches a chosen ID. Example:
                // with groupsLength 5 and groupIds ["3","7"], terminals in groups 3 or 7 are kept,
                // and terminals with no endpoint record are dropped.
                if (groupIds.size() == 0) {
                    groupFilteredBeans.clear();
                } else if (groupsLength == groupIds.size()) {
                    groupFilteredBeans.addAll(terminalBeans);
                } else {
                    for (TerminalBean terminalBean : terminalBeans) {
                        EndpointArrayBean endpointArrayBean =
                                EndpointArrayGreenDaoUtil.getInstance().queryEndpointById(terminalBean.getEndpointID());
                        if (endpointArrayBean != null) {
                            for (String str : groupIds) {
                                if (str.equals(String.valueOf(endpointArrayBean.getGroupID()))) {
                                    groupFilteredBeans.add(terminalBean);
                                    // Stop at the first match so a terminal is added once even if
                                    // an ID repeats in groupIds.
                                    break;
                                }
                            }
                        }
                    }
                }

                // Only the list is replaced; the multi-state view keeps whatever state it had.
                terminalAdapter.setTerminalList(groupFilteredBeans);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }
}
