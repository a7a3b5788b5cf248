/*
 * Checks the microphone permission and, when it is missing, shows a warning toast and asks the
 * current Activity for it. The singleton keeps the Context from the latest getInstance call, so a
 * check always runs against the most recently passed Activity.
 */
package com.branevia.emergencybroadcastmobile.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;

/**
 * Description : 运行时权限检查，缺少时向当前Activity申请
 */
public class PermissionHelper {

    private static final int REQUEST_CODE_AUDIO = 1001;
    @SuppressLint("StaticFieldLeak")
    private static PermissionHelper instance;
    private Context mContext;

    private PermissionHelper() {
    }

    /**
     * @param context 申请权限的Activity，每次调用都会替换上一次的
     */
    public static synchronized PermissionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        // Overwritten on every call, so an earlier caller's context is dropped.
        instance.mContext = context;
        return instance;
    }

    /**
     * 是否有录音权限，没有时提示、申请并返回 false（调用方直接返回）
     */
    public boolean isHasAudioPermissions() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The toast shows even when the context is not an Activity and no request can be made.
        ToastUtil.show(R.string.terminal_permission_warn_mic);
        if (mContext instanceof Activity) {
            // The user's answer arrives later in that Activity's onRequestPermissionsResult with
            // request code 1001; this call does not wait for it.
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_AUDIO);
        }
        // Returns false even when a request was just sent, so the caller must retry after the
        // grant.
        return false;
    }
}
