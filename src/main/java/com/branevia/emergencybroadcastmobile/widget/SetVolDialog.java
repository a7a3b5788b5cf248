/*
 * Shows a volume control as a popup window anchored under a view, with a seek bar and a label
 * showing the current value. The constructor clamps the start volume, inflates and configures the
 * whole view immediately, and shows it only when showVolWindow is called. Every progress change
 * updates the stored value and the label. The listener is told only when the user lets go of the
 * bar, so it must be set before then.
 */
package com.branevia.emergencybroadcastmobile.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.utils.UiUtil;
import com.branevia.emergencybroadcastmobile.utils.ViewUtils;

public class SetVolDialog extends PopupWindow {

    private View contentView;
    private Context context;
    private onVolChangeListener onVolChangeListener;
    private TextView tvVol;
    private SeekBar sbSetVol;
    private int vol;

    public SetVolDialog(@NonNull Activity context, int vol) {
        super(context);
        this.context = context;
        // Clamps the start value to 0 to 100: for example, 130 becomes 100 and -5 becomes 0.
        if (vol > 100) {
            vol = 100;
        }
        if (vol < 0) {
            vol = 0;
        }
        this.vol = vol;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_vol_set, null);
        // The transparent background, together with setOutsideTouchable, lets a touch outside the
        // popup dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewUtils.dp2px(context, 70));

        sbSetVol = contentView.findViewById(R.id.sb_vol);
        tvVol = contentView.findViewById(R.id.tv_volume);

        UiUtil.setSeekBarDrawable(context,sbSetVol);

        // The progress is set before the change listener is attached, so the start value does not
        // trigger onProgressChanged.
        sbSetVol.setProgress(vol);
        tvVol.setText(String.valueOf(vol));
        sbSetVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //进度条状态改变
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so programmatic progress changes also update the stored
                // value and the label.
                SetVolDialog.this.vol = progress;
                tvVol.setText(String.valueOf(SetVolDialog.this.vol));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports once per drag, with the last value reached, instead of on every step.
                onVolChangeListener.changVol(SetVolDialog.this.vol);

            }
        });


    }

    public void showVolWindow(View view) {
        // The offsets are in pixels: 0 horizontally and 48 below the anchor view.
        showAsDropDown(view, 0, 48);
    }

    public void setOnVolChangeListener(onVolChangeListener onVolChangeListener) {
        this.onVolChangeListener = onVolChangeListener;
    }


    public interface onVolChangeListener {
        void changVol(int vol);
    }

}
