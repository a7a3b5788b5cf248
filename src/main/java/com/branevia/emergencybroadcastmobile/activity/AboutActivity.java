/*
 * Shows either the about page with the app's version name or the usage-instructions panel in one
 * layout, chosen by whether the launching intent carries an "isInstruct" extra. Tapping the
 * instructions row starts another copy of this same screen with that extra set, and the back
 * control finishes the current copy. BaseActivity calls initView before initData, so the views
 * looked up here exist by the time initData shows or hides them.
 */
package com.branevia.emergencybroadcastmobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.utils.AppUtil;

/**
 * Filename：       AboutActivity
 *
 * Description：   关于界面
*/
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title text, set in initData to the instructions heading or the about heading.
     */
    private TextView tvTitle;
    private LinearLayout llAboutInstruct;
    private LinearLayout rlAboutTop;
    private TextView tvAboutVersionText;//版本信息

    @Override
    public void initView() {
        findViewById(R.id.tv_common_top_bar_back_image).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_common_top_bar_view_01_title_text);
        // Holds the version area of the about page, shown only when the intent has no "isInstruct"
        // extra.
        rlAboutTop = (LinearLayout) findViewById(R.id.ll_about);
        tvAboutVersionText = (TextView) findViewById(R.id.tv_version);
        findViewById(R.id.ll_instructions).setOnClickListener(this);
        llAboutInstruct = (LinearLayout) findViewById(R.id.ll_instructions_detail);
    }

    @Override
    public void initData() {
        // The top bar's confirm text is hidden on both pages.
        findViewById(R.id.tv_common_top_bar_vew_01_sure_text).setVisibility(View.GONE);
        // Only the presence of the extra is tested, not its value, so an intent carrying
        // "isInstruct" set to false still opens the instructions page.
        if (getIntent().hasExtra("isInstruct")) {
            tvTitle.setText(R.string.about_instruct);
            rlAboutTop.setVisibility(View.GONE);
            llAboutInstruct.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(R.string.set_about);
            rlAboutTop.setVisibility(View.VISIBLE);
            llAboutInstruct.setVisibility(View.GONE);
            tvAboutVersionText.setText(AppUtil.getVersionName(AboutActivity.this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            Common_top_bar_back_image返回键监听
            case R.id.tv_common_top_bar_back_image:
                finish();
                break;
//            使用说明监听
            case R.id.ll_instructions:
                // Opens a second instance of this activity rather than swapping panels in place,
                // so going back from the instructions returns to the about page.
                Intent intent = new Intent(mContext, AboutActivity.class);
                intent.putExtra("isInstruct", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public int onBindLayout() {
        return R.layout.activity_about;
    }

}
