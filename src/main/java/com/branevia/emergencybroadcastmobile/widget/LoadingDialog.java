/*
 * Loading dialog that keeps its message in a field. Text given before the view is built is applied
 * in onCreate, and text given later goes straight to the TextView.
 */
package com.branevia.emergencybroadcastmobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branevia.emergencybroadcastmobile.R;

/**
 * Spinner with a message. The message may be set before show().
 */
public class LoadingDialog extends Dialog {

    private TextView tvMessage;
    private String message;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Outside touches no longer cancel it; the back key is not changed here.
        setCanceledOnTouchOutside(false);
        tvMessage = findViewById(R.id.tv_loading_message);
        tvMessage.setText(message);
    }

    public void setMessage(String message) {
        this.message = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }
}
