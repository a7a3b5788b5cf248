package com.branevia.emergencybroadcastmobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branevia.emergencybroadcastmobile.R;

/**
 * Confirm dialog with a title, a message, cancel and OK. OK runs the listener and dismisses;
 * cancel only dismisses. The texts are set after show(), once onCreate has built the views.
 */
public class CommonDialog extends Dialog {

    private final boolean isOnlyOk;
    private final OnOkClickListener onOkClickListener;
    private TextView tvTitle, tvContent, tvCancel, tvOk;

    /**
     * @param isOnlyOk true hides the cancel button
     */
    public CommonDialog(@NonNull Context context, boolean isOnlyOk, OnOkClickListener onOkClickListener) {
        super(context, R.style.AlertDialog);
        this.isOnlyOk = isOnlyOk;
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvContent = findViewById(R.id.tv_dialog_content);
        tvCancel = findViewById(R.id.tv_dialog_cancel);
        tvOk = findViewById(R.id.tv_dialog_ok);
        if (isOnlyOk) {
            tvCancel.setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(v -> dismiss());
        tvOk.setOnClickListener(v -> {
            if (onOkClickListener != null) {
                onOkClickListener.onClick();
            }
            dismiss();
        });
    }

    public void setTitles(int resId) {
        tvTitle.setText(resId);
    }

    public void setContentText(int resId) {
        tvContent.setText(resId);
    }

    public void setTextOK(String text) {
        tvOk.setText(text);
    }

    public interface OnOkClickListener {
        void onClick();
    }
}
