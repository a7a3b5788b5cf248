/*
 * Bottom-anchored, full-width dialog whose add and delete labels forward their clicks to one edit
 * listener. The window is set up in onCreate, and the listener is read at click time, so it may be
 * set before or after show.
 */
package com.branevia.emergencybroadcastmobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branevia.emergencybroadcastmobile.R;

/**
 * Bottom bar with add and delete, shown while a list is edited. Touches outside the bar go to the
 * screen behind it, so items stay selectable; keys still come to the dialog.
 */
public class DelOrAddTempTaskDialog extends Dialog {

    /**
     * Protected so a subclass can hide or restyle them once super.onCreate has looked them up.
     */
    protected TextView tvAdd, tvDelete;
    private onTempTaskEditListener onTempTaskEditListener;

    /**
     * Uses the shared AlertDialog theme; the layout and window setup wait for onCreate.
     */
    public DelOrAddTempTaskDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_temp_task);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // Clearing the dim keeps the screen behind at full brightness while it stays usable.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        tvAdd = findViewById(R.id.tv_add_temp_task);
        tvDelete = findViewById(R.id.tv_del_temp_task);
        tvAdd.setOnClickListener(v -> {
            // A click before any listener is set does nothing.
            if (onTempTaskEditListener != null) {
                onTempTaskEditListener.addTempTask();
            }
        });
        tvDelete.setOnClickListener(v -> {
            if (onTempTaskEditListener != null) {
                onTempTaskEditListener.delTempTask();
            }
        });
    }

    public void setOnTempTaskEditListener(onTempTaskEditListener onTempTaskEditListener) {
        this.onTempTaskEditListener = onTempTaskEditListener;
    }

    public interface onTempTaskEditListener {
        void addTempTask();

        void delTempTask();
    }
}
