/*
 * Static helpers that turn terminal and task codes into what the UI shows: icons and colors for
 * terminal status, names for endpoint and task types, and the visibility of a broadcast panel and
 * a song panel. setCurTaskTypeName is the main path: most task types set a label and hide both
 * panels, remote playback fills the song panel from the local remote-task tables, and IP broadcast
 * or intercom on terminal type 2 shows the broadcast panel and starts its frame animation.
 * Animation state lives in static fields, so only one broadcast animation and one rotate animation
 * are tracked at a time across all callers. Other helpers recolor seek bars and buttons, set
 * compound drawables and supply a spacing item decoration.
 */
package com.branevia.emergencybroadcastmobile.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.bean.dao.RemotePlayStatus;
import com.branevia.emergencybroadcastmobile.bean.dao.RemoteTaskInfoGreenDao;
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskInfoGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskStateGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.widget.IconView;

import java.util.List;

public class UiUtil {

    /**
     * Loaded once by startRotateAnim and reused on every view until stopRotateAnim clears it.
     */
    private static Animation rotateAnim;
    // 播放活动的动画
    private static AnimationDrawable drawable;

    /**
     * Cover images in order; cover index n (1 to 12) maps to entry n - 1, so index 3 shows img3.
     */
    private static int[] coverIds = new int[]{R.mipmap.img1, R.mipmap.img2, R.mipmap.img3, R.mipmap.img4,
            R.mipmap.img5, R.mipmap.img6, R.mipmap.img7, R.mipmap.img8,
            R.mipmap.img9, R.mipmap.img10, R.mipmap.img11, R.mipmap.img12};

    /**
     * 设置textview的drawable
     *
     * @param context
     * @param location
     * @param textView
     * @param drawbleId
     */
    public static void setTextViewDrawable(Context context, int location, TextView textView, int drawbleId) {
        // Looks the drawable up in the given context's resources; a null result leaves the view
        // untouched.
        Drawable drawable = context.getResources().getDrawable(drawbleId);
        if (drawable != null) {

            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompoundDrawables replaces all four sides at once, so placing the drawable on one
            // side clears the other three.
            switch (location) {
                case 0:
                    //画在左边
                    textView.setCompoundDrawables(drawable, null, null, null);
                    break;
                case 1:
                    //画在上方
                    textView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case 2:
                    //画在右边
                    textView.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 3:
                    //画在下方
                    textView.setCompoundDrawables(null, null, null, drawable);
                    break;
                default:
                    // Any location other than 0 to 3 removes all compound drawables.
                    textView.setCompoundDrawables(null, null, null, null);
                    break;

            }
        }
    }


    /**
     * 设置SeekBar的进度条颜色
     */
    public static void setSeekBarDrawable(Context context, SeekBar seekBar) {
        // The bounds of the current progress drawable are kept and applied to the replacement
        // below, so the new layers draw at the same size.
        Drawable oldDrawable = seekBar.getProgressDrawable();
        // The resource must be a LayerDrawable with at least three layers, read by index as
        // background, secondary progress and primary progress.
        LayerDrawable layerDrawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.progress_holo_light);
        Drawable bgLayer = layerDrawable.getDrawable(0);
        Drawable secondaryLayer = layerDrawable.getDrawable(1);
        Drawable primaryLayer = layerDrawable.getDrawable(2);

        // SRC mode replaces each layer's own color with the given one: white for secondary
        // progress, gray for the track, blue for primary progress.
        secondaryLayer.setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC);
        bgLayer.setColorFilter(context.getResources().getColor(R.color.gray_seek_bar_bg), PorterDuff.Mode.SRC);
        primaryLayer.setColorFilter(context.getResources().getColor(R.color.text_blue_common), PorterDuff.Mode.SRC);
        Drawable[] newDrawables = new Drawable[3];
        newDrawables[0] = bgLayer;//背景
        newDrawables[1] = secondaryLayer;//次要进度
        newDrawables[2] = primaryLayer;//主要进度

        // Wraps the same three recolored layer objects in a new LayerDrawable, keeping their
        // original order.
        LayerDrawable newLayerDrawable = new LayerDrawable(newDrawables);
        seekBar.setProgressDrawable(newLayerDrawable);
        seekBar.getProgressDrawable().setBounds(oldDrawable.getBounds());
        seekBar.invalidate();
    }

    /**
     * 设置button的背景色
     *
     * @param context
     * @param button
     */
    public static void setButtonDrawable(Context context, Button button) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.button_shape_blue);
        // Same SRC recolor as the seek bar, applied to the blue button shape.
        drawable.setColorFilter(context.getResources().getColor(R.color.button_frame_blue), PorterDuff.Mode.SRC);
        button.setBackground(drawable);
    }

    /**
     * 根据终端状态设置终端状态的显示
     *
     * @param context
     * @param terminalStateTv
     * @param terminalStatus
     */
    public static void setTerminalIconView(Context context, IconView terminalStateTv, int terminalStatus) {
        // 0 offline, 1 online and 2 busy each set an icon glyph and its color; any other status
        // leaves the view as it was.
        switch (terminalStatus) {
            case 0:
                terminalStateTv.setText(R.string.icon_offline);
                terminalStateTv.setTextColor(context.getResources().getColor(R.color.offline_color));
                break;
            case 1:
                terminalStateTv.setText(R.string.icon_online);
                terminalStateTv.setTextColor(context.getResources().getColor(R.color.online_color));
                break;
            case 2:
                terminalStateTv.setText(R.string.icon_busy);
                terminalStateTv.setTextColor(context.getResources().getColor(R.color.busy_color));
                break;
        }
    }

    public static void setCurEndpointTypeName(int endpointType, TextView endpointTypeTv) {
        // Codes 1 to 14 map to a type name; any other code falls back to the same general-terminal
        // name as 13.
        switch (endpointType) {
            case 1:
                endpointTypeTv.setText(R.string.terminal_yinixang);
                break;
            case 2:
                endpointTypeTv.setText(R.string.terminal_intercom_terminal);
                break;
            case 3:
                endpointTypeTv.setText(R.string.terminal_coding_terminal);
                break;
            case 4:
                endpointTypeTv.setText(R.string.terminal_backup_terminal);
                break;
            case 5:
                endpointTypeTv.setText(R.string.terminal_time_task_backup_terminal);
                break;
            case 6:
                endpointTypeTv.setText(R.string.terminal_server_terminal);
                break;
            case 7:
                endpointTypeTv.setText(R.string.terminal_lighting_terminal);
                break;
            case 8:
                endpointTypeTv.setText(R.string.terminal_clock_terminal);
                break;
            case 9:
                endpointTypeTv.setText(R.string.terminal_conversion_terminal);
                break;
            case 10:
                endpointTypeTv.setText(R.string.terminal_partition_terminal);
                break;
            case 11:
                endpointTypeTv.setText(R.string.terminal_virtual_terminal);
                break;
            case 12:
                endpointTypeTv.setText(R.string.terminal_mobile_terminal);
                break;
            case 13:
                endpointTypeTv.setText(R.string.terminal_general_terminal);
                break;
            case 14:
                endpointTypeTv.setText(R.string.terminal_control_terminal);
                break;
            default:
                endpointTypeTv.setText(R.string.terminal_general_terminal);
                break;
        }
    }

    /**
     * 根据任务的类型设置终端的显示状态
     *
     * @param context
     * @param terminalType
     * @param remoteTaskID
     * @param taskType
     * @param curTaskTypeNameTv
     */
    public static void setCurTaskTypeName(Context context, int terminalType, String remoteTaskID, int taskType, TextView curTaskTypeNameTv, RelativeLayout broadcastLayout, RelativeLayout songTaskLayout) {

        // Each case sets the label and decides which panel shows. Types 16 and 19 only act on
        // terminal type 2, and codes outside 0 to 23 change nothing, so in those cases the views
        // keep what an earlier call set.
        switch (taskType) {
            case 0:
                setTerminalTypeFormTaskType(R.string.terminal_state_no_task, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                // 设置字体的位置
                curTaskTypeNameTv.setGravity(Gravity.CENTER);
                // Location 3 draws the no-task image below the centered text; no other case here
                // resets the gravity or the drawable.
                setTextViewDrawable(context, 3, curTaskTypeNameTv, R.mipmap.terminal_no_task);
                break;
            case 1:
                setTerminalTypeFormTaskType(R.string.terminal_listen_task, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 2:
                setTerminalTypeFormTaskType(R.string.terminal_listen_ambient, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 3:
                setTerminalTypeFormTaskType(R.string.terminal_new_terminal_on_line, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 4:
                setTerminalTypeFormTaskType(R.string.terminal_on_demand, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 5:
                setTerminalTypeFormTaskType(R.string.terminal_client_play, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 6:
                setTerminalTypeFormTaskType(R.string.terminal_collection, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 7:
                setTerminalTypeFormTaskType(R.string.terminal_sound_card_collection, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 8:
                setTerminalTypeFormTaskType(R.string.terminal_tamper_alarm, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 9:
                setTerminalTypeFormTaskType(R.string.terminal_short_circuit_input, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 10:
                // Remote playback shows the song panel and fills its cover and name from local
                // data.
                curTaskTypeNameTv.setText(R.string.terminal_remote_playback);
                broadcastLayout.setVisibility(View.GONE);
                songTaskLayout.setVisibility(View.VISIBLE);
                // The broadcast panel is hidden here, so its animation is stopped as well.
                stopBroadcastDrawable();
                getCurSongTaskLocalInfo(remoteTaskID, taskType, songTaskLayout);
                break;
            case 11:
                // Text playback shows the song panel without looking anything up, so its cover and
                // name stay as last set.
                curTaskTypeNameTv.setText(R.string.terminal_text_playback);
                broadcastLayout.setVisibility(View.GONE);
                songTaskLayout.setVisibility(View.VISIBLE);
                stopBroadcastDrawable();
                break;
            case 12:
                setTerminalTypeFormTaskType(R.string.terminal_control_task_play, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 13:
                setTerminalTypeFormTaskType(R.string.terminal_timed_bell, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 14:
                setTerminalTypeFormTaskType(R.string.terminal_timed_task, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 15:
                setTerminalTypeFormTaskType(R.string.terminal_terminal_alarm, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 16:
                // Only terminal type 2 shows the broadcast panel; for any other type this case
                // changes nothing.
                if (terminalType == 2) {
                    curTaskTypeNameTv.setText(R.string.terminal_ip_broadcast);
                    broadcastLayout.setVisibility(View.VISIBLE);
                    songTaskLayout.setVisibility(View.GONE);
                    // broadcastLayout must hold the status TextView at child 0 and an ImageView
                    // with an AnimationDrawable at child 1.
                    TextView broadStateTv = (TextView) broadcastLayout.getChildAt(0);
                    broadStateTv.setText(R.string.terminal_broadcast_on);
                    ImageView broadIv = (ImageView) broadcastLayout.getChildAt(1);
                    startBroadcastDrawable(broadIv);
                }
                break;
            case 17:
                setTerminalTypeFormTaskType(R.string.terminal_warning_tone, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 18:
                setTerminalTypeFormTaskType(R.string.terminal_telephone_broadcast, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 19:
                // Same as case 16, with intercom labels.
                if (terminalType == 2) {
                    curTaskTypeNameTv.setText(R.string.terminal_intercom_task);
                    broadcastLayout.setVisibility(View.VISIBLE);
                    songTaskLayout.setVisibility(View.GONE);
                    TextView broadStateTv = (TextView) broadcastLayout.getChildAt(0);
                    broadStateTv.setText(R.string.terminal_intercom_on);
                    ImageView broadIv = (ImageView) broadcastLayout.getChildAt(1);
                    startBroadcastDrawable(broadIv);
                }
                break;
            case 20:
                setTerminalTypeFormTaskType(R.string.terminal_urgent_intercom, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 21:
                setTerminalTypeFormTaskType(R.string.terminal_fire_alarm, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 22:
                setTerminalTypeFormTaskType(R.string.terminal_timing_patrol, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
            case 23:
                setTerminalTypeFormTaskType(R.string.terminal_audition_task, curTaskTypeNameTv, broadcastLayout, songTaskLayout);
                break;
        }
    }

    /**
     * Shared path for most task types: sets the label, hides both panels and stops any running
     * broadcast animation.
     */
    private static void setTerminalTypeFormTaskType(int textId, TextView curTaskTypeNameTv, RelativeLayout broadcastLayout, RelativeLayout songTaskLayout) {
        curTaskTypeNameTv.setText(textId);
        broadcastLayout.setVisibility(View.GONE);
        songTaskLayout.setVisibility(View.GONE);
        stopBroadcastDrawable();
    }

    /**
     * Joins every stored play status with every stored remote task on remote ID, keeping pairs
     * whose status task ID equals remoteTaskID. Each match writes into the same two views, so the
     * last match wins; with no match the views keep their previous content.
     */
    private static void getCurSongTaskLocalInfo(String remoteTaskID, int taskType, RelativeLayout songTaskLayout) {
        // Both tables are loaded in full on each call, and the loops compare statuses times tasks
        // pairs.
        List<RemotePlayStatus> remotePlayStatuses = RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState();
        List<RemoteTaskInfoGreenDao> remoteTaskInfoGreenDaos = RemoteTaskInfoGreenDaoUtil.getInstance().queryAllRemoteTask();
        for (RemotePlayStatus remotePlayStatuse : remotePlayStatuses) {
            for (RemoteTaskInfoGreenDao remoteTaskInfoGreenDao : remoteTaskInfoGreenDaos) {
                if (remotePlayStatuse.getRemoteID() == remoteTaskInfoGreenDao.getRemoteID() && remotePlayStatuse.getTaskID().equals(remoteTaskID)) {
                    // songTaskLayout must hold the cover ImageView at child 0 and the name
                    // TextView at child 1.
                    ImageView coverIv = (ImageView) songTaskLayout.getChildAt(0);
                    TextView taskNameTv = (TextView) songTaskLayout.getChildAt(1);
                    getSongTaskIcon(coverIv, remoteTaskInfoGreenDao.getCoverIndex());
                    taskNameTv.setText(remoteTaskInfoGreenDao.getTaskName());
                }
            }

        }

    }

    /**
     * The drawable is cached from the first ImageView started; until stopBroadcastDrawable clears
     * it, later calls restart that cached animation even when given a different ImageView. The
     * view's drawable must be an AnimationDrawable or the cast throws.
     */
    private static void startBroadcastDrawable(ImageView broadcastIv) {
        if (drawable == null) {
            drawable = (AnimationDrawable) broadcastIv.getDrawable();
        }
        drawable.start();
    }

    /**
     * Stops and forgets the cached animation so the next start reads the drawable from the view it
     * is given; does nothing when nothing is cached.
     */
    public static void stopBroadcastDrawable() {
        if (drawable != null) {
            drawable.stop();
            drawable = null;
        }
    }

    /**
     * 启动图标动画
     *
     * @param context
     * @param loadingImgIv
     */
    public static void startRotateAnim(Context context, ImageView loadingImgIv) {
        // Loaded once and shared by every view passed in; the context is only used on that first
        // load.
        if (rotateAnim == null) {
            rotateAnim = AnimationUtils.loadAnimation(context, R.anim.img_animation_ab);
            //匀速
            final LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);
        }
        loadingImgIv.startAnimation(rotateAnim);
    }

    public static void stopRotateAnim(ImageView loadingImgIv) {
        if (rotateAnim != null) {
            // Clears the animation from this view and cancels the shared one; nulling it makes the
            // next start load a fresh instance. If rotateAnim is already null, the view's
            // animation is not cleared.
            loadingImgIv.clearAnimation();
            //手动停止动画
            rotateAnim.cancel();
            rotateAnim = null;
        }
    }

    /**
     * 根据封面的位置获取封面图标
     *
     * @param coverIv
     * @param coverIndex
     */
    public static void getSongTaskIcon(ImageView coverIv, int coverIndex) {
        // Only indexes 1 to 12 load an image; 0 or anything above 12 leaves the view unchanged.
        if (coverIndex != 0 && coverIndex <= 12) {
            // Glide is bound to the application context, so the load is not tied to an activity's
            // lifecycle.
            Glide.with(IPBroadcastApplication.getContext()).load(coverIds[coverIndex - 1]).into(coverIv);
        }
    }

    /**
     * 设置RecyclerView的间距
     *
     * @param space
     * @return
     */
    public static MusicListItemDecoration setRecyclerViewItemDecoration(int space) {
        // The decoration adds space pixels on all four sides of each item.
        return new MusicListItemDecoration(space);
    }

    /**
     * 是否可以修改终端类型
     *
     * @param versionType
     * @return
     */
    public static boolean getIsCanSetTerminalType(int versionType) {
        // Only version type 10 returns true.
        switch (versionType) {
            case 10:
                return true;
        }
        return false;
    }

    /**
     * 判断任务使否需要判断 判断终端的播放状态
     *
     * @return
     */
    public static boolean isStartNoCheckTask(int taskType) {
        // False only for types 16 and 19, the two cases that start the broadcast animation; true
        // for every other type.
        if (taskType == 16 ||
                taskType == 19) {
            return false;
        }
        return true;
    }

    /**
     * 设置RecycleView的间距
     */
    public static class MusicListItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Offset in pixels applied to each side.
         */
        private int space;

        /**
         * Private, so instances come from setRecyclerViewItemDecoration.
         */
        private MusicListItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Offsets are set only once the RecyclerView has attached children; otherwise outRect
            // stays as passed in. Neighbours each add space on their facing sides, so with space 8
            // two items sit 16 px apart and 8 px from the edges.
            if (parent.getChildCount() != 0) {
                outRect.top = space;
                outRect.bottom = space;
                outRect.left = space;
                outRect.right = space;
            }
        }
    }
}
