/*
 * Lets the user change either their account name or their password, the mode chosen by a
 * "setAccount" or "setPassword" intent extra. The confirm control validates the input, shows the
 * shared loading dialog and sends the change through WebSocketRequest. The reply arrives as an
 * EventBus event that closes the dialog and, on success, updates AppDataCache and the GreenDao
 * user record. An account change also updates the side drawer and finishes with RESULT_OK, while a
 * password change blanks the cached credentials and logs out. The fields filled during validation
 * are reused by the reply handlers, so they hold the values last sent.
 */
package com.branevia.emergencybroadcastmobile.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.LeftDrawerControl;
import com.branevia.emergencybroadcastmobile.channels.websocket.Md5Tool;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent;
import com.branevia.emergencybroadcastmobile.event.ModifyPasswordEvent;
import com.branevia.emergencybroadcastmobile.event.ModifyUserNameEvent;
import com.branevia.emergencybroadcastmobile.greendaoUtil.UserInfoGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.utils.KeyboardUtil;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filename：       CommonUserInfoEditActivity
 *
 * Description：   登录信息修改界面
*/
public class CommonUserInfoEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 控件
     **/
    //Common_top_bar_back_image
    private TextView tvCommonTopBarBackImage;
//    Common_top_bar_view_01_title_text
    private TextView tvCommonTopBarView01TitleText;
//    Common_top_bar_vew_01_sure_text
    private TextView tvCommonTopBarVew01SureText;
//    ll_user_account
    private LinearLayout llUserAccount;
//    edt_user_account
    private EditText etUserAccount;
//    ll_user_password
    private LinearLayout llUserPassword;
//    et_org_password
    private EditText etOldPassword;
//    et_new_password
    private EditText etNewPassword;
//    et_confim_password
    private EditText etSurePassword;

    // 编辑帐号以及密码参数
    private boolean mIsEditAccount = true;
    /**
     * The trimmed, space-free name from the last checkAccount call; on success it is written to
     * the cache, drawer and local record.
     */
    private String mStrUserEditAccount;
    /**
     * The account cached when the screen opened, used to reject an unchanged name.
     */
    private String mStrUserSaveAccount;
    private String mStrPasswordOld;
    /**
     * Set by checkPassword; on success this plain value goes to the local record update, while the
     * server receives its double MD5.
     */
    private String mStrPasswordNew;

    @Override
    public void initView() {
        //  Common_top_bar_back_image
        tvCommonTopBarBackImage = findViewById(R.id.tv_common_top_bar_back_image);
//    Common_top_bar_view_01_title_text
        tvCommonTopBarView01TitleText = findViewById(R.id.tv_common_top_bar_view_01_title_text);
//    Common_top_bar_vew_01_sure_text
        tvCommonTopBarVew01SureText = findViewById(R.id.tv_common_top_bar_vew_01_sure_text);
//    ll_user_account
        llUserAccount = findViewById(R.id.ll_user_account);
//    edt_user_account
        etUserAccount = findViewById(R.id.edt_user_account);
//    ll_user_password
        llUserPassword = findViewById(R.id.ll_user_password);
//    et_org_password
        etOldPassword = findViewById(R.id.et_org_password);
//    et_new_password
        etNewPassword = findViewById(R.id.et_new_password);
//    et_confim_password
        etSurePassword = findViewById(R.id.et_confim_password);

        // Only the back and confirm controls react to clicks.
        tvCommonTopBarBackImage.setOnClickListener(this);
        tvCommonTopBarVew01SureText.setOnClickListener(this);
    }

    @Override
    public void initData() {
//        注册EventBus
        registerEventBus(this);
        // EventBus is registered in initData and unregistered in onDestroy, so the reply handlers
        // below are live for the whole screen.
        final Intent mIntent = getIntent();
//        去除返回按钮四周的图标
        tvCommonTopBarBackImage.setCompoundDrawables(null, null, null, null);
//        设置返回按钮的图标文字
        tvCommonTopBarBackImage.setText(getText(R.string.icon_back));
        tvCommonTopBarVew01SureText.setVisibility(View.VISIBLE);
        tvCommonTopBarVew01SureText.setText(getText(R.string.icon_yes));

        /** 过滤EditText表情和限制输入长度 */
        etUserAccount.setFilters(new InputFilter[]{KeyboardUtil.setEmojiFilter(mContext),
                new InputFilter.LengthFilter(100)});
        // Password fields accept at most 20 characters and the account field at most 100, with
        // emoji filtered out of all four fields.
        etOldPassword.setFilters(new InputFilter[]{KeyboardUtil.setEmojiFilter(mContext),
                new InputFilter.LengthFilter(20)});
        etNewPassword.setFilters(new InputFilter[]{KeyboardUtil.setEmojiFilter(mContext),
                new InputFilter.LengthFilter(20)});
        etSurePassword.setFilters(new InputFilter[]{KeyboardUtil.setEmojiFilter(mContext),
                new InputFilter.LengthFilter(20)});
        // Both extras are tested independently; if both are present, the password branch runs last
        // and wins. With neither, the screen stays in account mode with no saved account loaded.
        if (mIntent.hasExtra("setAccount")) {
            tvCommonTopBarView01TitleText.setText(R.string.set_edit_account_number);
            llUserAccount.setVisibility(View.VISIBLE);
            llUserPassword.setVisibility(View.GONE);
            mStrUserSaveAccount = AppDataCache.getInstance().getString("saveAccount");
            etUserAccount.setText(mStrUserSaveAccount);
            // Puts the cursor at the end of the name; this needs the cached "saveAccount" value to
            // be non-null.
            etUserAccount.setSelection(mStrUserSaveAccount.length());
            mIsEditAccount = true;
        }
        if (mIntent.hasExtra("setPassword")) {
            tvCommonTopBarView01TitleText.setText(R.string.set_edit_password);
            llUserAccount.setVisibility(View.GONE);
            llUserPassword.setVisibility(View.VISIBLE);
            mIsEditAccount = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            Common_top_bar_back_image返回键监听
            case R.id.tv_common_top_bar_back_image:
                finish();
                break;
//            确认键监听
            case R.id.tv_common_top_bar_vew_01_sure_text:
                // JSONObject.put can throw JSONException, which is caught here and only printed.
                try {
//                    账号修改时
                    if (mIsEditAccount) {
//                        账号合法性校验
                        if (checkAccount()) {
                            // The dialog is shown before the request and closed by any of the
                            // three event handlers below.
                            showLoadingDialog(mContext, getString(R.string.common_wait_load));
//                            发送账号修改请求信息
                            final JSONObject mJsonObjectCallPush = new JSONObject();
                            mJsonObjectCallPush.put("NewUserName", mStrUserEditAccount);
                            WebSocketRequest.getInstance().updateUserAccountOrPassword(true, mJsonObjectCallPush);
                        }
//                    密码修改时
                    } else {
//                        密码合法性校验
                        if (checkPassword()) {
                            showLoadingDialog(mContext, getString(R.string.common_wait_load));
//                            发送密码修改请求信息
                            final JSONObject mJsonObject = new JSONObject();
//                            与后台交换密码时是两次MD5
                            mJsonObject.put("NewPassword", Md5Tool.getMD5(Md5Tool.getMD5(mStrPasswordNew)));
                            // Only the new password is sent; the old one is checked locally in
                            // checkPassword against the cached value.
                            WebSocketRequest.getInstance().updateUserAccountOrPassword(false, mJsonObject);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改账号回调信息
     *
     * @param mModifyUserNameEvent 修改账号回调信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserNameEvent(ModifyUserNameEvent mModifyUserNameEvent) {
        closeLoadingDialog();
        // The dialog closes first in every case. 200 means success, 1001 shows the
        // name-already-exists message, and any other code shows a generic failure.
        if (mModifyUserNameEvent.getMResult() == 200) {
            ToastUtil.show(R.string.set_user_account_update_success);
            // Cache, drawer and GreenDao record (field 1) all take the validated name before the
            // screen finishes.
            AppDataCache.getInstance().putString("saveAccount", mStrUserEditAccount);
            LeftDrawerControl.getInstance(mContext).setBarViewAccount(mStrUserEditAccount);
            //          使用GreenDao更新本地用户登录信息
            UserInfoGreenDaoUtil.getInstance().updateUserInfo(1, mStrUserEditAccount);
            setResult(RESULT_OK);
            finish();
        } else if (mModifyUserNameEvent.getMResult() == 1001) {
            ToastUtil.show(R.string.set_user_account_update_exist);
        } else {
            ToastUtil.show(R.string.set_user_account_update_fail);
        }

    }

    /**
     * 修改密码回调信息
     *
     * @param mModifyPasswordEvent 修改密码回调信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyPasswordEvent(ModifyPasswordEvent mModifyPasswordEvent) {
        closeLoadingDialog();
        if (mModifyPasswordEvent.getMResult() == 200) {
            ToastUtil.show(R.string.set_user_pwd_update_success);
//          清空缓存的账户信息
            AppDataCache.getInstance().putString("savePassword", "");
            AppDataCache.getInstance().putString("saveAccount", "");
//          使用GreenDao更新本地用户登录信息
            UserInfoGreenDaoUtil.getInstance().updateUserInfo(2, mStrPasswordNew);
//          退出登录
            LeftDrawerControl.getInstance(mContext).outLoginSuccessEvent(true);
        } else {
            ToastUtil.show(R.string.set_user_pwd_update_fail);
        }
    }

    /**
     * 已经将之前的信息重新连接成功
     *
     * @param mConnectionStatusEvent 连接成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent mConnectionStatusEvent) {
        // A reconnect only closes the dialog; the result of a request still pending is not
        // reported here.
        closeLoadingDialog();
    }

    /**
     * 账号合法性校验
     */
    private boolean checkAccount() {
        // Trims, then removes every space, so " ab c " becomes "abc".
        mStrUserEditAccount = etUserAccount.getText().toString().trim();
//         去除空格
        mStrUserEditAccount = mStrUserEditAccount.replaceAll(" ", "");
        if (StringUtil.isEmpty(mStrUserEditAccount)) {
            ToastUtil.show(R.string.set_user_account_empty);
            return false;
        }
        if (mStrUserEditAccount.length() < 1 || mStrUserEditAccount.length() > 100) {
            ToastUtil.show(R.string.set_user_account_fit);
            return false;
        }
        // Compared with the account cached when the screen opened; an identical name is rejected
        // without sending a request.
        if (mStrUserEditAccount.equals(mStrUserSaveAccount)) {
            ToastUtil.show(R.string.set_old_new_pwd_common);
            return false;
        }
        return true;
    }

    /**
     *  修改密码合法性校验
     */
    private boolean checkPassword() {
        // Checks run in order, and the first to fail shows its message and returns false.
        mStrPasswordOld = etOldPassword.getText().toString().trim();
        mStrPasswordNew = etNewPassword.getText().toString().trim();
        final String mStrSurePassword = etSurePassword.getText().toString().trim();
        if (StringUtil.isEmpty(mStrPasswordOld)) {
            ToastUtil.show(R.string.set_old_pwd_empty);
            return false;
        }
        // The trimmed old password must equal the cached "savePassword" exactly.
        if (!mStrPasswordOld.equals(AppDataCache.getInstance().getString("savePassword"))) {
            ToastUtil.show(R.string.set_input_old_pwd_error);
            return false;
        }
        if (StringUtil.isEmpty(mStrPasswordNew)) {
            ToastUtil.show(R.string.set_new_pwd_empty);
            return false;
        }
        if (StringUtil.isEmpty(mStrSurePassword)) {
            ToastUtil.show(R.string.set_sure_new_pwd_empty);
            return false;
        }
        // Compares the old password with the confirmation; because the next check requires the
        // confirmation to equal the new password, this also rejects a new password equal to the
        // old one: old "ab", new "ab", confirm "ab" stops here.
        if (mStrPasswordOld.equals(mStrSurePassword)) {
            ToastUtil.show(R.string.set_input_new_old_pwd_common);
            return false;
        }
        if (!mStrSurePassword.equals(mStrPasswordNew)) {
            ToastUtil.show(R.string.set_sure_new_pwd_no_equal);
            return false;
        }
        // Minimum length is 2, so "a" is rejected and "ab" passes; the input filter caps it at 20.
        if (mStrSurePassword.length() < 2) {
            ToastUtil.show(R.string.set_input_pwd_too_short);
            return false;
        }
        return true;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_edit_user;
    }

    @Override
    protected void onDestroy() {
        // Unregisters after super.onDestroy, matching the registration done in initData.
        super.onDestroy();
//        注销eventbus监听服
        unregisterEventBus(this);
    }
}
