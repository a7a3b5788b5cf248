package com.branevia.emergencybroadcastmobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.widget.wheelView.MyWheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Time-of-day picker ("HH:mm:ss") with hour, minute and second wheels. The hours run from the
 * start time's hour to the end time's hour; minutes and seconds run 0 to 59. OK hands the chosen
 * time to the ResultHandler.
 */
public class CustomDatePicker {

    private final Dialog dialog;
    private final View llTime;
    private final MyWheelView wvHour, wvMinute, wvSecond;
    private final int startHour;

    /**
     * @param startTime "HH:mm:ss"
     * @param endTime   "HH:mm:ss"
     */
    public CustomDatePicker(Context context, String title, ResultHandler handler, String startTime, String endTime) {
        dialog = new Dialog(context, R.style.AlertDialog);
        dialog.setContentView(R.layout.dialog_custom_date_picker);
        ((TextView) dialog.findViewById(R.id.tv_picker_title)).setText(title);
        llTime = dialog.findViewById(R.id.ll_picker_time);
        wvHour = dialog.findViewById(R.id.wv_picker_hour);
        wvMinute = dialog.findViewById(R.id.wv_picker_minute);
        wvSecond = dialog.findViewById(R.id.wv_picker_second);
        startHour = parseTime(startTime)[0];
        wvHour.setItems(numbers(startHour, parseTime(endTime)[0]));
        wvMinute.setItems(numbers(0, 59));
        wvSecond.setItems(numbers(0, 59));
        dialog.findViewById(R.id.tv_picker_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_picker_ok).setOnClickListener(v -> {
            handler.handle(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    startHour + wvHour.getCurrentItem(), wvMinute.getCurrentItem(), wvSecond.getCurrentItem()));
            dialog.dismiss();
        });
    }

    private static int[] parseTime(String time) {
        String[] parts = time.split(":");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.getDefault(), "%02d", i));
        }
        return list;
    }

    /**
     * Shows or hides the hour, minute and second wheels.
     */
    public void showSpecificTime(boolean show) {
        llTime.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * This picker is time-only and has no date wheels, so there is no date to show or hide.
     */
    public void showDate(boolean show) {
    }

    /**
     * Lets the wheels wrap from their last value to their first.
     */
    public void setIsLoop(boolean isLoop) {
        wvHour.setCyclic(isLoop);
        wvMinute.setCyclic(isLoop);
        wvSecond.setCyclic(isLoop);
    }

    /**
     * Opens the picker at the given "HH:mm:ss" time.
     */
    public void show(String time) {
        int[] selected = parseTime(time);
        wvHour.setCurrentItem(selected[0] - startHour);
        wvMinute.setCurrentItem(selected[1]);
        wvSecond.setCurrentItem(selected[2]);
        dialog.show();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
