/*
 * Manages the left navigation drawer of an activity. It binds the drawer views, sets the drawer
 * width to two thirds of the screen, routes the about, settings and logout rows, and performs the
 * local logout cleanup. getInstance rebinds to the activity passed on every call, and initView
 * must run once that activity's layout holds the drawer views. Logout happens in two steps:
 * confirming the dialog sets isOutLonin and sends a request to the server, and
 * outLoginSuccessEvent then clears the token, finishes all activities, closes the socket and opens
 * the login screen.
 */
package com.branevia.emergencybroadcastmobile.channels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.activity.AboutActivity;
import com.branevia.emergencybroadcastmobile.activity.LoginActivity;
import com.branevia.emergencybroadcastmobile.activity.SettingActivity;
import com.branevia.emergencybroadcastmobile.application.AppManager;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketTool;
import com.branevia.emergencybroadcastmobile.utils.ScreenUtil;
import com.branevia.emergencybroadcastmobile.widget.CommonDialog;

/**
 * 左侧导航栏页面管理类
 */
public class LeftDrawerControl {

    /**
     * Activity used for view lookups and launches; each getInstance call replaces it, and
     * onDestroy clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity mActivity;
    /**
     * Set when the user confirms logout, so other code can tell a user-started logout from other
     * cases.
     */
    public boolean isOutLonin = false;
    @SuppressLint("StaticFieldLeak")
    private static LeftDrawerControl leftDrawerUtil;
    private DrawerLayout drawerLayout;
    private LinearLayout llToolbarNav;
    private TextView tvToolbarUsername;

    /**
     * The context is cast to Activity, so any other kind of Context throws ClassCastException.
     */
    public static LeftDrawerControl getInstance(@NonNull Context context) {
        if (leftDrawerUtil == null) {
            leftDrawerUtil = new LeftDrawerControl();
        }
        // Reassigned on every call, so the most recent caller's activity is the one used.
        mActivity = (Activity) context;
        return leftDrawerUtil;
    }

    /**
     * 获取左侧导航栏页面的控件，并进行侧滑相关设置
     */
    public void initView() {

        drawerLayout = mActivity.findViewById(R.id.base_all_drawer);
        llToolbarNav = mActivity.findViewById(R.id.ll_toolbar_nav);
        tvToolbarUsername = mActivity.findViewById(R.id.tv_toolbar_username);

        BarViewClick barViewClick = new BarViewClick();
        // The change-skin row has no case in the switch, so a click on it only closes the drawer.
        mActivity.findViewById(R.id.rl_toolbar_change_skin).setOnClickListener(barViewClick);
        mActivity.findViewById(R.id.rl_toolbar_about).setOnClickListener(barViewClick);
        mActivity.findViewById(R.id.rl_toolbar_setting).setOnClickListener(barViewClick);
        mActivity.findViewById(R.id.rl_toolbar_logout).setOnClickListener(barViewClick);

        drawerLayout.setScrimColor(ContextCompat.getColor(mActivity, R.color.semitransparent));

        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) llToolbarNav.getLayoutParams();
        // Integer arithmetic: a 1080 px screen gives 1080/3*2 = 720, and 1000 px gives 333*2 =
        // 666.
        layoutParams.width = ScreenUtil.getScreenWidth(mActivity) / 3 * 2;
        llToolbarNav.setLayoutParams(layoutParams);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The drawer content is visible only while it is open and is hidden again on
                // close.
                llToolbarNav.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                llToolbarNav.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Shows the account name saved in the cache under "saveAccount".
        setBarViewAccount(AppDataCache.getInstance().getString("saveAccount"));
    }

    /**
     * 退出登录或者修改密码成功后调用，关闭活动和 socket 并跳到登录页面
     *
     * @param isUpdatePasswordSuccess - 是不是修改密码成功导致的退出登录
     */
    public void outLoginSuccessEvent(boolean isUpdatePasswordSuccess) {

        // 修改当前保存的 token 为空字符串
        AppDataCache.getInstance().putString("Token", "");
        //移除掉所有的活动
        AppManager.getAppManager().finishAllActivity();
        //关闭 socket
        WebSocketTool.Companion.closeWebSocketService();
        //置空公共控制中的 fragment
        CommonControl.Companion.getInstance(mActivity).fragmentSetNull();

        // The extra lets the login screen know the logout followed a password change.
        if (isUpdatePasswordSuccess) {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class).putExtra
                    ("isUpdatePasswordSuccess", true));
        } else {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
        }

        //置空活动控制工具类
        leftDrawerUtil = null;

    }

    /**
     * 导航栏点击事件
     */
    private class BarViewClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //点击事件执行后要收起导航栏
            setOnDrawerClosed();

            switch (v.getId()) {
                case R.id.rl_toolbar_about:
                    mActivity.startActivity(new Intent(mActivity, AboutActivity.class));
                    break;
                case R.id.rl_toolbar_setting:
                    mActivity.startActivity(new Intent(mActivity, SettingActivity.class));
                    break;
                case R.id.rl_toolbar_logout:
                    //点击确认退出登录后再关闭导航栏
                    CommonDialog commonDialog = new CommonDialog(mActivity, false, () -> {
                        isOutLonin = true;
                        setOnDrawerClosed();
                        //向服务器请求退出
                        WebSocketRequest.getInstance().loginOutApp();
                    });
                    // Title and content are set after show().
                    commonDialog.show();
                    commonDialog.setTitles(R.string.common_reminder);
                    commonDialog.setContentText(R.string.common_sure_log_out);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开左侧导航栏
     */
    @SuppressLint("WrongConstant")
    public void setOnDrawerOpened() {
        // Before initView this is a no-op because drawerLayout is still null.
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * 收起左侧导航栏
     */
    @SuppressLint("WrongConstant")
    public void setOnDrawerClosed() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * 设置点击 退出登录后的标志
     */
    public void setOutLonin(boolean isOutLonin) {
        this.isOutLonin = isOutLonin;
    }

    /**
     * 获取是否点击了 退出登录 的标志
     */
    public boolean getOutLonin() {
        return this.isOutLonin;
    }

    /**
     * 对左侧导航栏 设置 用户名
     */
    public void setBarViewAccount(String account) {
        // Needs initView to have run, since the label is bound there.
        tvToolbarUsername.setText(account);
    }

    public void onDestroy() {

        // 置空
        leftDrawerUtil = null;
        // Releasing the static activity and instance means the next getInstance must be followed
        // by initView again.
        mActivity = null;
    }
}
