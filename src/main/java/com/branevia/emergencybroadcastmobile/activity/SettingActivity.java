/*
 * Shows the saved account and password on a settings page and opens CommonUserInfoEditActivity to
 * edit either one. The values are read from AppDataCache in initData. Edits run through
 * startActivityForResult, and when an account edit returns RESULT_OK the name is read again from
 * the cache rather than from the returned Intent.
 */
package com.branevia.emergencybroadcastmobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.utils.ToastUtil;
import com.branevia.emergencybroadcastmobile.widget.IconView;

/**
 * 系统Activity
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSettingUsername, tvSettingPassword;
    private TextView tvTitle;
    /**
     * These request codes tell onActivityResult whether the account or the password editor
     * returned.
     */
    private static final int UPDATE_ACCOUNT = 0x005;
    private static final int UPDATE_PASSWORD = 0x006;

    @Override
    public int onBindLayout() {
        return R.layout.activity_setting;
    }


    @Override
    public void initView() {
        // The shared title bar is reused here: back finishes the page and the right icon is
        // hidden.
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        RelativeLayout rvUsername = findViewById(R.id.rl_setting_user);
        RelativeLayout rvPassword = findViewById(R.id.rl_setting_password);
        IconView ivRight = findViewById(R.id.iv_title_right);
        ivRight.setVisibility(View.GONE);
        tvSettingUsername = findViewById(R.id.tv_setting_user);
        tvSettingPassword = findViewById(R.id.tv_setting_password);
        rvUsername.setOnClickListener(this);
        rvPassword.setOnClickListener(this);
        // Tapping either the password row or its text opens the password editor.
        tvSettingPassword.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvTitle.setText(R.string.common_set);

        // Both values come straight from the cache that the login flow fills.
        String username = AppDataCache.getInstance().getString("saveAccount");
        String password = AppDataCache.getInstance().getString("savePassword");
        tvSettingUsername.setText(username);
        tvSettingPassword.setText(password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.rl_setting_user:
                //admin 账户不能修改用户名
                if (tvSettingUsername.getText().toString().trim().equals("admin")) {
                    ToastUtil.show(R.string.set_user_is_admin);
                    return;
                }
                Intent rvIntent = new Intent(mContext, CommonUserInfoEditActivity.class);
                // The two launches differ only in the extra key ("setAccount" or "setPassword"),
                // and each extra has an empty value.
                rvIntent.putExtra("setAccount", "");
                startActivityForResult(rvIntent, UPDATE_ACCOUNT);
                break;
            case R.id.tv_setting_password:
            case R.id.rl_setting_password:
                Intent tvIntent = new Intent(mContext, CommonUserInfoEditActivity.class);
                tvIntent.putExtra("setPassword", "");
                startActivityForResult(tvIntent, UPDATE_PASSWORD);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits change nothing. Only UPDATE_ACCOUNT has a case, and it reloads
        // the name from the cache.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case UPDATE_ACCOUNT:
                String account = AppDataCache.getInstance().getString("saveAccount");
                tvSettingUsername.setText(account);
                break;
        }
    }


}
