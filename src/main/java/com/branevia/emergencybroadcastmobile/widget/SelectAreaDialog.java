package com.branevia.emergencybroadcastmobile.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.TerminalFilterActivity;
import com.branevia.emergencybroadcastmobile.adapter.AreaTreeViewAdapter;
import com.branevia.emergencybroadcastmobile.utils.ViewUtils;
import com.branevia.emergencybroadcastmobile.widget.grouptreeview.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Area filter dialog: the activity's areas as a tree with checkboxes. The checks are made on the
 * activity's own beans, so they are still there the next time the dialog opens. Confirm passes the
 * ids of the checked groups, as strings, to the listener and dismisses.
 */
public class SelectAreaDialog extends Dialog {

    private TerminalFilterActivity activity;
    private CheckBox cbCheckAll;
    private AreaTreeViewAdapter areaAdapter;
    private onAreaFilterChangeListener onAreaFilterChangeListener;

    public SelectAreaDialog(@NonNull TerminalFilterActivity context) {
        super(context, R.style.AlertDialog);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_area);

        Window window = this.getWindow();
        int margin = ViewUtils.dp2px(activity, 12);
        if (window != null) {
            // Full width less 12dp on each side, as in SelectStatusDialog.
            window.getDecorView().setPadding(margin, 0, margin, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        cbCheckAll = findViewById(R.id.cb_check_all_area);
        RecyclerView rvArea = findViewById(R.id.rv_select_area);
        TextView tvCancel = findViewById(R.id.tv_area_cancel);
        TextView tvSure = findViewById(R.id.tv_area_sure);

        areaAdapter = new AreaTreeViewAdapter(rvArea, activity, activity.getAreaList(), 0,
                R.drawable.ic_arrow_drop_down_24, R.drawable.ic_arrow_right_24);
        rvArea.setLayoutManager(new LinearLayoutManager(activity));
        rvArea.setAdapter(areaAdapter);
        updateCheckAll(activity.getAreaList());
        cbCheckAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only presses check or clear every area; updateCheckAll changes the box from code.
            if (buttonView.isPressed()) {
                areaAdapter.setIsCheckAll(isChecked);
            }
        });
        areaAdapter.setOnAreaClickChangeListener(new AreaTreeViewAdapter.onAreaClickChangeListener() {
            @Override
            public void onAreaAllClick(List<AreaBean> areaBeans, boolean isChecked) {
            }

            @Override
            public void onAreaItemClick(List<AreaBean> areaBeans) {
                updateCheckAll(areaBeans);
            }
        });
        tvCancel.setOnClickListener(v -> dismiss());
        tvSure.setOnClickListener(v -> {
            ArrayList<String> groupIds = areaAdapter.getCheckedItem();
            if (onAreaFilterChangeListener != null) {
                onAreaFilterChangeListener.filter(groupIds);
            }
            dismiss();
        });
    }

    /**
     * Shows the areas after a sync. Called on the UI thread.
     */
    public void setAreaData(List<AreaBean> areaList) {
        if (areaAdapter != null) {
            areaAdapter.clearData();
            areaAdapter.addData(areaList);
            updateCheckAll(areaList);
        }
    }

    /**
     * Ticks check-all when there are areas and all of them are checked.
     */
    private void updateCheckAll(List<AreaBean> areaList) {
        boolean isAll = !areaList.isEmpty();
        for (AreaBean bean : areaList) {
            if (!bean.isChecked()) {
                isAll = false;
                break;
            }
        }
        cbCheckAll.setChecked(isAll);
    }

    public void setOnAreaFilterChangeListener(onAreaFilterChangeListener onAreaFilterChangeListener) {
        this.onAreaFilterChangeListener = onAreaFilterChangeListener;
    }

    public interface onAreaFilterChangeListener {
        void filter(ArrayList<String> groupIds);
    }
}
