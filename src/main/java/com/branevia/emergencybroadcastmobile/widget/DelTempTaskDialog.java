package com.branevia.emergencybroadcastmobile.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The delete-only bottom bar: DelOrAddTempTaskDialog with the add button hidden. Delete starts
 * disabled, as nothing is selected yet.
 */
public class DelTempTaskDialog extends DelOrAddTempTaskDialog {

    public DelTempTaskDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvAdd.setVisibility(View.GONE);
        setBtnBackground(false);
    }

    /**
     * Enables delete (and shows it in its active look) only when enabled is true.
     */
    public void setBtnBackground(boolean enabled) {
        tvDelete.setEnabled(enabled);
        tvDelete.setAlpha(enabled ? 1f : 0.4f);
    }

    public void setOnTempTaskDeleteListener(onTempTaskDeleteListener onTempTaskDeleteListener) {
        setOnTempTaskEditListener(new onTempTaskEditListener() {
            @Override
            public void addTempTask() {
            }

            @Override
            public void delTempTask() {
                onTempTaskDeleteListener.delTempTask();
            }
        });
    }

    public interface onTempTaskDeleteListener {
        void delTempTask();
    }
}
