/*
 * Lets the user choose a terminal status filter and a set of terminal groups, then returns both to
 * the calling activity. initData loads every terminal group from the local database into areaList,
 * marked checked, with all ids in groupIds. The status row and the area row open dialogs whose
 * callbacks update filterIndex and groupIds, and the confirm icon packs both into the result
 * intent. A SyncAreaEvent rebuilds areaList on a worker thread, keeps earlier checked flags by
 * area id, and passes the new list to an open area dialog on the UI thread.
 */
package com.branevia.emergencybroadcastmobile.activity;

import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.bean.dao.GroupArrayBean;
import com.branevia.emergencybroadcastmobile.event.SyncAreaEvent;
import com.branevia.emergencybroadcastmobile.greendaoUtil.GroupArrayGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.widget.IconView;
import com.branevia.emergencybroadcastmobile.widget.SelectAreaDialog;
import com.branevia.emergencybroadcastmobile.widget.SelectStatusDialog;
import com.branevia.emergencybroadcastmobile.widget.grouptreeview.AreaBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *@ Description  终端在线状态过滤页面
 */
public class TerminalFilterActivity extends BaseActivity {
    //终端状态过滤索引
    private int filterIndex = 0;
    private TextView tvFilterArea;
    /**
     * Ids of the selected groups, as strings. The area dialog's callback replaces this reference
     * outright, and the confirm icon returns it to the caller.
     */
    private ArrayList<String> groupIds = new ArrayList<>();
    /**
     * Every known group as an AreaBean, used to name selections and to carry checked flags across
     * a sync; onSyncAreaEvent swaps in a new list.
     */
    private List<AreaBean> areaList;
    /**
     * Null until the area row is first clicked; kept so onSyncAreaEvent can push fresh area data
     * into the dialog currently open.
     */
    private SelectAreaDialog dialog;
    /**
     * Created in initData, used by onSyncAreaEvent, and shut down and cleared in onDestroy.
     */
    private ExecutorService cachedThreadPool;

    @Override
    public int onBindLayout() {
        return R.layout.activity_terminal_filter;
    }

    @Override
    public void initView() {
        RelativeLayout rlFilterStatus = findViewById(R.id.rl_filter_status);
        ConstraintLayout rlFilterArea = findViewById(R.id.rl_filter_area);
        TextView tvTitle = findViewById(R.id.tv_title);
        IconView icBack = findViewById(R.id.ic_back);
        IconView icConfirm = findViewById(R.id.ic_confirm);
        TextView tvFilterStatus = findViewById(R.id.tv_filter_status);
        tvFilterArea = findViewById(R.id.tv_filter_area);
        icConfirm.setText(getText(R.string.icon_yes));
        tvTitle.setText(R.string.terminal_filter);
        // filterIndex starts at 0, so the label first shows the "all" text. Indices 1 to 4 map to
        // idle, busy, offline and error, and any other value leaves the label unchanged.
        switch (filterIndex) {
            case 0:
                tvFilterStatus.setText(R.string.common_all);
                break;
            case 1:
                tvFilterStatus.setText(R.string.terminal_idle);
                break;
            case 2:
                tvFilterStatus.setText(R.string.terminal_busy);
                break;
            case 3:
                tvFilterStatus.setText(R.string.terminal_off_online);
                break;
            case 4:
                tvFilterStatus.setText(R.string.terminal_error);
                break;
            default:
                break;
        }
        // Finishes without calling setResult, so the filter choices are not sent back.
        icBack.setOnClickListener(v -> TerminalFilterActivity.this.finish());
        // The caller must read the extras under the exact keys "filterIndex" and "groupIds".
        icConfirm.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("filterIndex", filterIndex);
            intent.putStringArrayListExtra("groupIds", groupIds);
            setResult(RESULT_OK, intent);
            finish();
        });
        rlFilterStatus.setOnClickListener(v -> {
            // The dialog gets the current filterIndex. Its callback stores the chosen index and
            // relabels the row with the same 0 to 4 mapping used above.
            SelectStatusDialog selectDialog = new SelectStatusDialog(TerminalFilterActivity.this, filterIndex);
            selectDialog.show();
            selectDialog.setOnFilterChangeListener(index -> {
                filterIndex = index;
                switch (index) {
                    case 0:
                        tvFilterStatus.setText(R.string.common_all);
                        break;
                    case 1:
                        tvFilterStatus.setText(R.string.terminal_idle);
                        break;
                    case 2:
                        tvFilterStatus.setText(R.string.terminal_busy);
                        break;
                    case 3:
                        tvFilterStatus.setText(R.string.terminal_off_online);
                        break;
                    case 4:
                        tvFilterStatus.setText(R.string.terminal_error);
                        break;
                    default:
                        break;
                }
            });
        });
        rlFilterArea.setOnClickListener(v -> {
            // A new dialog is made on each click, and it replaces the reference that sync updates
            // write to.
            dialog = new SelectAreaDialog(TerminalFilterActivity.this);
            dialog.show();
            dialog.setOnAreaFilterChangeListener(selectedGroupIds -> {
                // Takes the dialog's list itself as the new selection, then rebuilds the summary
                // text from it.
                groupIds = selectedGroupIds;
                showAreaName();
            });
        });
    }

    @Override
    public void initData() {
        registerEventBus(this);
        cachedThreadPool = Executors.newCachedThreadPool();
        areaList = new LinkedList<>();
        // Clearing first keeps ids from doubling if initData runs again.
        groupIds.clear();
        // Builds one checked AreaBean per terminal group and marks each group id as selected, so
        // the default filter is "all".
        List<GroupArrayBean> list = GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup();
        for (GroupArrayBean groupArrayBean : list) {
            AreaBean area = new AreaBean();
            area.setAreaID(groupArrayBean.getGroupID());
            area.setAreaName(groupArrayBean.getGroupName());
            area.setPid(groupArrayBean.getPid());
            area.setChecked(true);
            areaList.add(area);
            groupIds.add(String.valueOf(groupArrayBean.getGroupID()));
        }
    }

    /**
     * When the selected count equals the number of known areas, shows "all". Otherwise it joins
     * the names of matching areas in groupIds order with "、" and drops the trailing separator. For
     * example, ids ["3","7"] naming A and B give "A、B". Ids with no matching area are skipped, and
     * an empty selection against a non-empty areaList gives empty text.
     */
    private void showAreaName() {
        int size = groupIds.size();
        if (size == areaList.size()) {
            tvFilterArea.setText(R.string.common_all);
        } else {
            StringBuilder areaName = new StringBuilder();
            for (int i = 0; i < size; i++) {
                String id = groupIds.get(i);
                for (AreaBean bean : areaList) {
                    if (id.equals(String.valueOf(bean.getAreaID()))) {
                        areaName.append(bean.getAreaName()).append("、");
                        break;
                    }
                }
            }
            if (areaName.length() > 0) {
                areaName.deleteCharAt(areaName.length() - 1);
            }
            tvFilterArea.setText(areaName.toString());
        }
    }

    /**
     * EventBus already delivers on a background thread; the work still hops to the pool. New beans
     * start unchecked and only areaList and the dialog change here, while groupIds stays as it
     * was.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSyncAreaEvent(SyncAreaEvent event) {
        cachedThreadPool.execute(() -> {
            List<GroupArrayBean> list = GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup();
            List<AreaBean> temp = new ArrayList<>();
            for (GroupArrayBean groupArrayBean : list) {
                AreaBean area = new AreaBean();
                area.setAreaID(groupArrayBean.getGroupID());
                area.setAreaName(groupArrayBean.getGroupName());
                area.setPid(groupArrayBean.getPid());
                temp.add(area);
            }
            // Copies checked flags by id. For example, if the old area 5 was checked and the new
            // list has id 5, it comes back checked, while ids new to the list stay unchecked.
            for (AreaBean areaBean : areaList) {
                if (areaBean.isChecked()) {
                    for (AreaBean bean : temp) {
                        if (areaBean.getAreaID() == bean.getAreaID()) {
                            bean.setChecked(true);
                        }
                    }
                }
            }
            // areaList is replaced and the dialog updated on the UI thread, after the loading
            // dialog is closed.
            runOnUiThread(() -> {
                closeLoadingDialog();
                areaList = temp;
                if (dialog != null) {
                    dialog.setAreaData(areaList);
                }
            });
        });
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<AreaBean> getAreaList() {
        return areaList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
        // shutdown stops new tasks but does not interrupt a sync that is already running.
        cachedThreadPool.shutdown();
        cachedThreadPool = null;
    }
}
