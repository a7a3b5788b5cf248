/*
 * Shows a full-width dialog with five exclusive status options and reports the user's choice to a
 * listener as an index, then closes. The same index mapping is used in both directions: the
 * constructor's index pre-checks a button, and a new check reports its index (0 all, 1 idle, 2
 * busy, 3 offline, 4 error, by button id). setOnFilterChangeListener must be called before the
 * user picks an option, because the change handler calls the listener directly.
 */
package com.branevia.emergencybroadcastmobile.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.TerminalFilterActivity;
import com.branevia.emergencybroadcastmobile.utils.ViewUtils;

public class SelectStatusDialog extends Dialog {

    private RadioGroup rgStatus;
    private RadioButton rbAll, rbIdle, rbBusy, rbOfflie, rbError;
    private onFilterChangeListener onFilterChangeListener;
    private TerminalFilterActivity activity;
    /**
     * Index of the option checked when the dialog opens; a value outside 0 to 4 falls to the
     * default case, so no button starts checked.
     */
    private int filterIndex = 0;

    public SelectStatusDialog(@NonNull TerminalFilterActivity context, int filterIndex) {
        super(context, R.style.AlertDialog);
        this.activity = context;
        this.filterIndex = filterIndex;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter_status);

        Window window = this.getWindow();
        // Converts 12 dp to pixels for this activity's density and uses it as left and right decor
        // padding, so the MATCH_PARENT window keeps side gaps.
        int margin = ViewUtils.dp2px(activity, 12);
        if (window != null) {
            window.getDecorView().setPadding(margin, 0, margin, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        rgStatus = findViewById(R.id.rg_filter_status);
        rbAll = findViewById(R.id.rb_all);
        rbIdle = findViewById(R.id.rb_idle);
        rbBusy = findViewById(R.id.rb_busy);
        rbOfflie = findViewById(R.id.rb_offline);
        rbError = findViewById(R.id.rb_error);

        // The initial check is applied before the change listener is attached below, so opening
        // the dialog never reports a filter or dismisses it.
        switch (filterIndex) {
            case 0:
                rbAll.setChecked(true);
                break;
            case 1:
                rbIdle.setChecked(true);
                break;
            case 2:
                rbBusy.setChecked(true);
                break;
            case 3:
                rbOfflie.setChecked(true);
                break;
            case 4:
                rbError.setChecked(true);
                break;
            default:
                break;
        }

        // RadioGroup fires only when the checked button changes, so tapping the already checked
        // option does not report again or close the dialog.
        rgStatus.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_all:
                    onFilterChangeListener.filter(0);
                    dismiss();
                    break;
                case R.id.rb_idle:
                    onFilterChangeListener.filter(1);
                    dismiss();
                    break;
                case R.id.rb_busy:
                    onFilterChangeListener.filter(2);
                    dismiss();
                    break;
                case R.id.rb_offline:
                    onFilterChangeListener.filter(3);
                    dismiss();
                    break;
                case R.id.rb_error:
                    onFilterChangeListener.filter(4);
                    dismiss();
                    break;
            }
        });

    }

    public void setOnFilterChangeListener(onFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    public interface onFilterChangeListener {
        void filter(int index);
    }
}
