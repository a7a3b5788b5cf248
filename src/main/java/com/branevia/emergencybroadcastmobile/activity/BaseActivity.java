/*
 * Base for the app's screens. onCreate styles the status bar, sets the layout returned by
 * onBindLayout, then calls initView and initData in that order, registers a network-change
 * receiver and adds the screen to AppManager, and onDestroy undoes those last two steps. It also
 * hides the soft keyboard when a touch is released outside the focused EditText, resets resources
 * to a default configuration, and keeps one static loading dialog shared by every screen. For a
 * screen registered through registerEventBus, EventBus delivers its two handlers on the main
 * thread: one logs out on registration error codes, the other caches a task-priority list.
 */
package com.branevia.emergencybroadcastmobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.application.AppManager;
import com.branevia.emergencybroadcastmobile.bean.dao.TaskPriorityBean;
import com.branevia.emergencybroadcastmobile.channels.LeftDrawerControl;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketGsonUtil;
import com.branevia.emergencybroadcastmobile.event.GetRegiterInfoEvent;
import com.branevia.emergencybroadcastmobile.event.GetTaskPriorityEvent;
import com.branevia.emergencybroadcastmobile.greendaoUtil.TaskPriorityGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;
import com.branevia.emergencybroadcastmobile.widget.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Filename：       BaseActivity
 *
 * Description：   Activity基类
*/
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate just before initView, so subclasses can use it in initView and
     * initData but not before onCreate runs.
     */
    protected Context mContext;

    /**
     * One dialog shared by all screens through static methods; it keeps the screen it was built
     * with until closeLoadingDialog clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoadingDialog mLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Status bar colour is set on API 21 and later; the light-status-bar flag on API 23 and
        // later makes the bar's icons dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.background_color));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The layout must be set before initView so that the findViewById calls in subclasses find
        // their views.
        setContentView(onBindLayout());
        mContext = this;
        initView();
        initData();
//      注册网络变化广播
        NetWorkUtil.registerReceiverNetwork(this);
//      多Activity管理
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 注册EventBus
     *
     * @param object 订阅者对象
     */
    protected void registerEventBus(Object object) {
        // EventBus throws when an already registered subscriber is registered again, so this check
        // makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    /**
     * 注销EventBus
     *
     * @param object 订阅者对象
     */
    protected void unregisterEventBus(Object object) {
        // Guarded the same way, so unregistering a screen that never registered does nothing.
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }


    @Override
    public Resources getResources() {
        // Every call applies a default Configuration, whose font scale is 1, so text size does not
        // follow the system font scale; this also runs for the getColor call in onCreate.
        final Resources resources = super.getResources();
        final Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_UP, and the event is passed to super in every case, so the touch
        // still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            final View mView = getCurrentFocus();
            if (isTouchOtherArea(mView, ev)) {
                final InputMethodManager mInputMethodManager = (InputMethodManager)
                        this.getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否在其他区域
     *
     * @param view  返回窗口中拥有用户输入焦点的视图
     * @param event 屏幕被按下事件
     */
    private boolean isTouchOtherArea(View view, MotionEvent event) {
        // Returns false unless the focused view is an EditText. The bounds tests are strict: for a
        // field whose left is 0 and width is 300, a touch at x = 300 counts as outside.
        if (view != null && (view instanceof EditText)) {
            final int[] location = {0, 0};
            view.getLocationInWindow(location);
            final int left = location[0],
                    top = location[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 加载Dialog
     *
     * @param mContext 上下文对象
     * @param mString  加载语
     */
    public static void showLoadingDialog(Context mContext, String mString) {
        // The context must be an Activity for this cast; a screen that is finishing gets no
        // dialog.
        if (!((Activity) mContext).isFinishing()) {
            // A dialog that is not showing and was made for another screen, which may be gone, is
            // replaced by one for this screen.
            if (mLoadingDialog == null || !mLoadingDialog.isShowing()
                    && ((ContextWrapper) mLoadingDialog.getContext()).getBaseContext() != mContext) {
                mLoadingDialog = new LoadingDialog(mContext);
            }
            // If the shared dialog is already showing, possibly for another screen, it stays as it
            // is and the new message is ignored.
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setMessage(mString);
                mLoadingDialog.show();
            }
        }
    }

    /**
     * 关闭Dialog
     */
    public static void closeLoadingDialog() {
        // Clearing the reference after dismiss makes the next showLoadingDialog build a fresh
        // dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 获取验证信息
     *
     * @param mGetRegiterInfoEvent 验证信息回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetRegiterInfoEvent mGetRegiterInfoEvent) {
        // Result codes 902, 601, 602, 603, 605 and 606 each show their own message and then log
        // out through outLoginSuccessEvent(false); any other code, including 604, does nothing.
        switch (mGetRegiterInfoEvent.getMResult()) {
//          Token过期
            case 902:
                ToastUtil.show(R.string.login_token_error);
                LeftDrawerControl.getInstance(BaseActivity.this).outLoginSuccessEvent(false);
                break;
//          无加密狗
            case 601:
                ToastUtil.show(R.string.login_no_encrypt_dog);
                LeftDrawerControl.getInstance(BaseActivity.this).outLoginSuccessEvent(false);
                break;
//          加密狗打开失败
            case 602:
                ToastUtil.show(R.string.login_open_encrypt_dog_fail);
                LeftDrawerControl.getInstance(BaseActivity.this).outLoginSuccessEvent(false);
                break;
//          用户未注册
            case 603:
                ToastUtil.show(R.string.login_user_unregistered);
                LeftDrawerControl.getInstance(BaseActivity.this).outLoginSuccessEvent(false);
                break;
//          连接授权失败
            case 605:
                ToastUtil.show(R.string.login_over_time);
                LeftDrawerControl.getInstance(BaseActivity.this).outLoginSuccessEvent(false);
                break;
//          系统错误
            case 606:
                ToastUtil.show(R.string.login_system_error);
                LeftDrawerControl.getInstance(BaseActivity.this).outLoginSuccessEvent(false);
                break;
            default:
                break;
        }
    }

    /**
     * 获取任务优先级列表信息回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTaskPriorityEvent mGetTaskPriorityEvent) {
        // Only result 200 is handled: the "PriorityArray" field is taken from the reply string,
        // parsed into beans and stored in a single batch insert.
        if (mGetTaskPriorityEvent.getMResult() == 200) {
            //          Json解析数据得到任务优先级列表（包括优先级策略）
            final List<TaskPriorityBean> mTaskPriorityBeanList =
                    WebSocketGsonUtil.getTaskPriorityJson(WebSocketGsonUtil.getFormKeyObtainJsonStr(
                            mGetTaskPriorityEvent.getMTaskPriorityStr(), "PriorityArray"
                    ));
//          GreenDao数据库缓存任务优先级列表信息
            TaskPriorityGreenDaoUtil.getInstance().insertMultTaskPriority(mTaskPriorityBeanList);
        }
    }


    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化其他信息
     */
    public abstract void initData();


    /**
     * 绑定布局资源
     *
     * @return 布局ID
     */
    public abstract int onBindLayout();

    /**
     * Removes the receiver and the AppManager entry added in onCreate; EventBus unregistration is
     * left to subclasses that registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
//        去注册网络变化广播
        NetWorkUtil.unregisterReceiverNetwork(this);
//        取消页面栈管理
        AppManager.getAppManager().removeActivity(this);
    }
}
