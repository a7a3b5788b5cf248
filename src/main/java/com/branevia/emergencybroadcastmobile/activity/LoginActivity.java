/*
 * Runs the login screen: it checks the typed server address, port, account and password, starts
 * the WebSocket service for "ip:port", and sends the login request once a ConnectionStatusEvent
 * reports a connection. The LoginEvent result code then leads to an error toast, a force-login
 * prompt, or saving the session and opening MainActivity. attemptLogin fills the shared m-fields
 * on each click, and login and saveLoginMsg read them later, asynchronously. EventBus is
 * registered in initData and unregistered in onDestroy, so the event handlers only fire while the
 * activity lives. The IP history popup is built lazily on the first arrow tap and reused after
 * that.
 */
package com.branevia.emergencybroadcastmobile.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.adapter.LoginPopuListAdapter;
import com.branevia.emergencybroadcastmobile.bean.LoginSuccessBean;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.websocket.MyWebSocketClient;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketGsonUtil;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketTool;
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent;
import com.branevia.emergencybroadcastmobile.event.LoginEvent;
import com.branevia.emergencybroadcastmobile.greendaoUtil.UserInfoGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.utils.AppUtil;
import com.branevia.emergencybroadcastmobile.utils.ButtonUtils;
import com.branevia.emergencybroadcastmobile.utils.KeyboardUtil;
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;
import com.branevia.emergencybroadcastmobile.widget.CommonDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Function:登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etUserName, etPassword, etIpAddress, etPort;
    private ImageView ivShowIpList;
    private RelativeLayout rlIpAddress;
    private Button btLogin;
    private CheckBox cbRemPassword;
    //IP历史记录列表是否为空
    private boolean isEmptyData;
    //列表弹框是否已显示
    private boolean isShowPop;
    /**
     * Created on the first showIpList call and reused on later taps until onDestroy dismisses and
     * clears it.
     */
    private PopupWindow popupWindow;
    /**
     * Snapshot of the inputs taken by attemptLogin on the last valid click, plus the local IP and
     * MAC from initData. Later edits to the fields do not reach login or saveLoginMsg until the
     * button is pressed again.
     */
    private String mAccount, mPassword, mLocalIP, mLocalMac, mServiceIp, mLoginPortNumber, mHostIP;
    /**
     * Built on the first 904 result and reused for later prompts, so its confirm callback is
     * created only once.
     */
    private CommonDialog mCommonDialog = null;

    //初始化控件
    @Override
    public void initView() {
        etUserName = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        etIpAddress = findViewById(R.id.et_ip_address);
        etPort = findViewById(R.id.et_port);
        ivShowIpList = findViewById(R.id.iv_show_ip_list);
        rlIpAddress = findViewById(R.id.rl_ip_address);
        btLogin = findViewById(R.id.bt_login);

        cbRemPassword = findViewById(R.id.cb_rem_password);
        btLogin.setOnClickListener(this);
        ivShowIpList.setOnClickListener(this);
        // Each toggle writes "isRemPassword" at once, and saveLoginMsg reads it again to decide
        // whether the password is stored.
        boolean isRemPwd = AppDataCache.getInstance().getBoolean("isRemPassword");
        cbRemPassword.setChecked(isRemPwd);
        cbRemPassword.setOnCheckedChangeListener((buttonView, isChecked) -> AppDataCache.getInstance().putBoolean("isRemPassword", isChecked));
    }

    //初始化数据
    @Override
    public void initData() {
        // Registered before any connect call, so the asynchronous connection and login events can
        // reach the @Subscribe handlers below.
        registerEventBus(this);

        //状态栏颜色修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        //布局延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        //初始化登录token
        AppDataCache.getInstance().putString("Token", "");

        //回填账号
        String account = AppDataCache.getInstance().getString("saveAccount");
        // The password is refilled only when a saved account exists. After a password change
        // (intent extra "isUpdatePasswordSuccess") it is left blank so the old value is not
        // offered.
        if (!StringUtil.isEmpty(account)) {
            etUserName.setText(account);
            etUserName.setSelection(etUserName.length());
            //回填密码
            etPassword.setText(getIntent().hasExtra("isUpdatePasswordSuccess") ? "" : AppDataCache.getInstance().getString("savePassword"));
        }

        //回填IP地址
        etIpAddress.setText(AppDataCache.getInstance().getString("saveServiceIp"));

        //回填端口号
        String port = AppDataCache.getInstance().getString("savePort");
        // Falls back to port 51330 when no port has been saved yet.
        etPort.setText(StringUtil.isEmpty(port) ? "51330" : port);
        // Added after the refill above, so the saved username does not trigger it. Any later edit
        // to the username wipes the password field.
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                etPassword.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Usernames are capped at 100 characters and passwords at 20, and both also pass through
        // the emoji filter from KeyboardUtil.
        etUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), KeyboardUtil.setEmojiFilter(mContext)});
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), KeyboardUtil.setEmojiFilter(mContext)});

        //获取本机IP，Mac
        mLocalIP = NetWorkUtil.getLocalIpAddress(mContext);
        // Read once when the screen starts. login sends these values and saveLoginMsg stores the
        // MAC.
        mLocalMac = NetWorkUtil.getMacFromHardware(mContext);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login: {
                // Returns early when ButtonUtils reports a repeat click on this button within the
                // 1000 ms window, which stops duplicate connect attempts.
                if (ButtonUtils.isFastDoubleClick(R.id.bt_login, 1000L)) {
                    return;
                }
                //检查输入
                if (!attemptLogin()) {
                    return;
                }
                //检查网络
                if (NetWorkUtil.isNoNetwork(mContext)) {
                    // Both early returns happen before the loading dialog is shown, so there is
                    // nothing to close on these paths.
                    return;
                }
                showLoadingDialog(mContext, mContext.getString(R.string.loading_dialog_login));
                // A running service is closed first so the new start uses the freshly entered host
                // rather than the old connection.
                if (AppUtil.isServiceRunning(LoginActivity.this, AppUtil.SERVICE_NAME)) {
                    closeConnect();
                }
                connect();
                break;
            }
            case R.id.iv_show_ip_list: {
                //显示IP下拉列表
                showIpList();
                break;
            }
            default: {
                break;
            }
        }
    }


    /*
     * 连接服务器
     * */
    private void connect() {
        //保存ip地址:端口号
        AppDataCache.getInstance().putString("hostIp", mHostIP);
        // The result comes back asynchronously as a ConnectionStatusEvent, handled in
        // onConnectionSuccessEvent.
        WebSocketTool.Companion.startWebSocketService(mHostIP);
    }


    /*
     * 关闭socket连接
     * */
    private void closeConnect() {
        // Sets status 1 before stopping the service. onConnectionSuccessEvent sets it back to 0
        // after a good connection.
        MyWebSocketClient.Companion.setConnectionSuccessStatus(1);
        WebSocketTool.Companion.closeWebSocketService();
    }


    /*
     *  用户登录   操作过程有登录与强制登录
     *      forceLogin - true  用户强制登录
     *      forceLogin - false  用户正常登录
     * */
    private void login(boolean forceLogin) {
        // The server reply arrives as a LoginEvent, handled in onLoginEvent.
        WebSocketRequest.getInstance().loginApp(mAccount, mPassword, forceLogin, mLocalIP, mLocalMac);
    }

    //连接服务器的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent event) {
        // Ignores events that arrive while the activity is finishing, for example after
        // saveLoginMsg has already moved on.
        if (isFinishing()) {
            return;
        }
        // Status 0 continues with a normal login. Any other status ends the attempt: the loading
        // dialog closes, a toast is shown and the service is stopped.
        if (event.getMStatus() == 0) {
            login(false);
            MyWebSocketClient.Companion.setConnectionSuccessStatus(0);
        } else {
            closeLoadingDialog();
            ToastUtil.show(R.string.login_failed_connect_to_server);
            closeConnect();
        }
    }

    //用户登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // The loading dialog is closed for every event, including a null one, before the result is
        // examined.
        closeLoadingDialog();
        if (event == null) {
            return;
        }
        String mPara = event.getMPara();
        int mResult = event.getMResult();
        switch (mResult) {
            //<summary>第三方产品时用户authnum、序列号验证失败 </summary>
            case 604:
            //<summary>检查SN和出厂编号错误</summary>
            case 607:
            // Codes 604 and 607 fall through to 200, so they are saved and handled as a successful
            // login.
            case 200: {
                saveLoginMsg(WebSocketGsonUtil.getLoginJson(mPara));
                break;
            }
            //用户名或密码错误
            case 900: {
                ToastUtil.show(R.string.login_user_password_error);
                break;
            }
            //用户未注册
            case 603: {
                ToastUtil.show(R.string.login_user_unregistered);
                break;
            }
            //<summary>64位用户未能打开加密狗</summary>
            case 601: {
                ToastUtil.show(R.string.login_no_encrypt_dog);
                break;
            }
            //<summary>32位用户未能打开加密狗</summary>
            case 602: {
                ToastUtil.show(R.string.login_open_encrypt_dog_fail);
                break;
            }
            //登陆超时
            case 605: {
                ToastUtil.show(R.string.login_over_time);
                break;
            }
            //登录时系统错误
            case 606: {
                ToastUtil.show(R.string.login_system_error);
                break;
            }
            //该用户在线
            case 902: {
                ToastUtil.show(R.string.login_token_error);
                break;
            }
            //提示是否强制登录
            case 904: {
                // The confirm callback clears the stored token and then resends the login with
                // forceLogin true. No loading dialog is shown again for that second request.
                if (mCommonDialog == null) {
                    mCommonDialog = new CommonDialog(mContext, false, () -> {
                        AppDataCache.getInstance().putString("Token", "");
                        login(true);
                    });
                }
                mCommonDialog.show();
                mCommonDialog.setTitles(R.string.common_reminder);
                mCommonDialog.setContentText(R.string.login_mandatory_login);
                break;
            }
            // Any code not listed here shows the same message as 900.
            default: {
                ToastUtil.show(R.string.login_user_password_error);
                break;
            }
        }
    }

    //保存登录信息
    private void saveLoginMsg(LoginSuccessBean loginSuccessBean) {
        //保存输入过的IP地址
        AppDataCache.getInstance().saveDataToList(mServiceIp);
        //保存ip地址:端口号
        AppDataCache.getInstance().putString("hostIp", mHostIP);
        //单独保存当前一次登录的ip地址
        AppDataCache.getInstance().putString("saveServiceIp", mServiceIp);
        //保存账号
        AppDataCache.getInstance().putString("saveAccount", mAccount);
        //保存密码
        boolean isRemPwd = AppDataCache.getInstance().getBoolean("isRemPassword");
        // The password is kept only when "remember password" is checked; otherwise an empty string
        // is stored, and initData refills nothing.
        AppDataCache.getInstance().putString("savePassword", isRemPwd ? mPassword : "");
        //保存用户登录返回的token
        AppDataCache.getInstance().putString("Token", loginSuccessBean.getToken());
        //保存端口号
        AppDataCache.getInstance().putString("savePort", mLoginPortNumber);
        //保存本机MAC地址
        AppDataCache.getInstance().putString("localMac", mLocalMac);
        //保存登录的logicServerID
        AppDataCache.getInstance().putInt("logicServerID", loginSuccessBean.getLogicServerID());
        //保存登录返回的UserID
        AppDataCache.getInstance().putInt("loginUserID", loginSuccessBean.getLoginUserID());
        //保存用户账号密码
        UserInfoGreenDaoUtil.getInstance().insertUserInfo(mAccount, mPassword);
        // finish removes the login screen, so pressing Back from MainActivity does not return
        // here.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    //显示或隐藏IP下拉列表
    private void showIpList() {
        //初始化数据
        if (popupWindow == null) {
            //获取原始数据
            ArrayList<String> list = AppDataCache.getInstance().getList("saveServiceIPList");
            // The history is read only when the popup is first built. isEmptyData is set here and
            // by the adapter's empty callback, and nothing in this class resets it to false.
            if (list.size() == 0) {
                isEmptyData = true;
            }
            ListView listView = new ListView(this);
            //直接解决ListView加头布局或者尾布局ViewStub的错误
            listView.addFooterView(new ViewStub(this));
            listView.setVerticalScrollBarEnabled(false);
            LoginPopuListAdapter adapter = new LoginPopuListAdapter(this, list);
            listView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_white_login));
            listView.setAdapter(adapter);
            //列表被清空时关闭弹框
            adapter.setListIsEmpty(() -> {
                // Called by the adapter when its list becomes empty: the popup closes and later
                // taps only rotate the arrow.
                popupWindow.dismiss();
                isShowPop = false;
                isEmptyData = true;
            });
            //列表item点击事件
            listView.setOnItemClickListener((adapterView, view, i, l) -> {
                // Copies the tapped history entry into the IP field and closes the popup; the
                // dismiss listener then resets the flag and the arrow.
                etIpAddress.setText(list.get(i));
                popupWindow.dismiss();
            });
            // The width is the measured width of the IP row at the moment of the first tap and is
            // not updated afterwards.
            popupWindow = new PopupWindow(listView, rlIpAddress.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            //点击外部时隐藏弹框
            popupWindow.setFocusable(true);
            // Focusable plus outside-touchable makes a tap outside dismiss the popup, which runs
            // the dismiss listener below.
            popupWindow.setOutsideTouchable(true);
            // Every dismissal, whether by outside tap, item tap or an explicit call, clears
            // isShowPop and turns the arrow from 180 back to 360 degrees.
            popupWindow.setOnDismissListener(() -> {
                isShowPop = false;
                ObjectAnimator.ofFloat(ivShowIpList, "rotation", 180, 360).setDuration(250).start();
            });
        }
        //列表数据是否为空
        if (isEmptyData) {
            //列表数据为空
            if (isShowPop) {
                isShowPop = false;
                ObjectAnimator.ofFloat(ivShowIpList, "rotation", 180, 360).setDuration(250).start();
            } else {
                isShowPop = true;
                ObjectAnimator.ofFloat(ivShowIpList, "rotation", 0, 180).setDuration(250).start();
            }

        } else {
            // Runs on both the show and the hide path. When hiding, dismiss fires the listener,
            // which then rotates the arrow on from 180 to 360.
            ObjectAnimator.ofFloat(ivShowIpList, "rotation", 0, 180).setDuration(250).start();
            //列表数据不为空
            if (isShowPop) {
                isShowPop = false;
                popupWindow.dismiss();
            } else {
                isShowPop = true;
                // Drops the list below the IP field with a 5-pixel vertical offset.
                popupWindow.showAsDropDown(etIpAddress, 0, 5);
            }
        }


    }


    //检查输入
    private boolean attemptLogin() {
        mLoginPortNumber = etPort.getText().toString().trim();
        mServiceIp = etIpAddress.getText().toString().trim();
        mHostIP = mServiceIp + ":" + mLoginPortNumber;
        mAccount = etUserName.getText().toString().trim();
        mPassword = etPassword.getText().toString().trim();
        // The checks run in a fixed order (IP empty, port empty, IPv4 format, account, password),
        // and only the first failure shows its toast.
        if (StringUtil.isEmpty(mServiceIp)) {
            ToastUtil.show(R.string.login_input_ip_is_empty);
            return false;
        }
        if (StringUtil.isEmpty(mLoginPortNumber)) {
            ToastUtil.show(R.string.login_input_ok_port);
            return false;
        }
        // Only IPv4 text passes, so a hostname or an IPv6 address is rejected even though the port
        // is already filled in.
        if (!NetWorkUtil.isIpv4Address(mServiceIp)) {
            ToastUtil.show(R.string.login_input_ok_ip);
            return false;
        }

        if (StringUtil.isEmpty(mAccount)) {
            ToastUtil.show(R.string.login_input_account);
            return false;
        }

        if (mAccount.length() < 1) {
            ToastUtil.show(R.string.login_input_account_error);
            return false;
        }

        if (StringUtil.isEmpty(mPassword)) {
            ToastUtil.show(R.string.login_input_password);
            return false;
        }

        // The length is checked after trimming, so " a " becomes "a" and fails with a
        // one-character length.
        if (mPassword.length() < 2) {
            ToastUtil.show(R.string.login_input_password_error);
            return false;
        }
        return true;
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog and popup are closed and cleared here so they do not outlive the activity's
        // window.
        if (mCommonDialog != null) {
            mCommonDialog.cancel();
            mCommonDialog = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Unregistering last stops connection and login events from reaching this destroyed
        // activity.
        unregisterEventBus(this);
    }
}
