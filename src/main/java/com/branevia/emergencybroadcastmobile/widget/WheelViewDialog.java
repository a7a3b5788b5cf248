/*
 * Shows a wrap-content dialog with a non-cyclic wheel of number strings, with seven visible at a
 * time. Finish maps the wheel's current index back to its string, passes it to the callback and
 * closes the dialog. Cancel only closes it. The options and the wheel are set up in onCreate, so
 * setSelectItem works only after the dialog has been created, for example after show().
 */
package com.branevia.emergencybroadcastmobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.widget.wheelView.MyWheelView;

import java.util.ArrayList;
import java.util.List;

public class WheelViewDialog extends Dialog {

    private Context mContest;
    private TextView tv_cancel, tv_finish;
    private MyWheelView loopView;
    private List<String> mOptionsItems;
    private String data;
    private IGetItemSelected getItemSelected;

    public WheelViewDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
        mContest = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        loopView = findViewById(R.id.loopView);
        tv_cancel = findViewById(R.id.num_pick_dialog_cancel);
        tv_finish = findViewById(R.id.num_pick_dialog_finish);
        tv_cancel.setOnClickListener(view -> dismiss());
        tv_finish.setOnClickListener(view -> {
            // Index i maps to the value i - 5, so index 7 gives "2" and index 0 gives "-5".
            int index = loopView.getCurrentItem();
            data = mOptionsItems.get(index);
            getItemSelected.getItemSelected(data);
            dismiss();
        });
        loopView.setCyclic(false);
        loopView.setItemsVisibleCount(7);
        mOptionsItems = new ArrayList<>();

        // Builds eleven entries, "-5" through "5" inclusive.
        for (int i = -5; i <= 5; i++) {

            mOptionsItems.add(String.valueOf(i));

        }
        loopView.setItems(mOptionsItems);

        loopView.setTextSize(20F);
    }

    /**
     * Finds the position by exact string match: "0" gives index 5.
     */
    public void setSelectItem(String name){
        data = name;
        int index = mOptionsItems.indexOf(data);
        loopView.setCurrentItem(index);
    }


    public void setGetItemSelected(IGetItemSelected getItemSelected) {
        this.getItemSelected = getItemSelected;
    }


    public interface IGetItemSelected {
        void getItemSelected(String data);
    }
}
