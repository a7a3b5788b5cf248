/*
 * Shows a splash layout for one second, then either reveals a three-page guide or moves straight
 * on to LoginActivity. A one-shot Timer does the switch on the UI thread. The "isFirstEnter" flag
 * in AppDataCache decides which path is taken, and it is set the first time the guide appears.
 * initData relies on the views that initView binds: it builds the guide pages, hands them to the
 * adapter and keeps the dot indicator and buttons in step with the selected page. The open and
 * skip buttons both lead to login, and onDestroy cancels a timer that has not yet fired.
 */
package com.branevia.emergencybroadcastmobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.widget.IconView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Application splash screen page
 *
 */
public class StartUpActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivDotOne;
    private ImageView ivDotTwo;
    private ImageView ivDotThree;
    private Button btnOpen;
    private Button btnSkip;
    private ViewPager vpStartUp;
    private IconView ivLogo;
    RelativeLayout rlAllViewWelcome;
    ConstraintLayout clStartUp;
    /**
     * Holds one inflated page per guide image; createGuideViews fills it and the adapter reads the
     * same list.
     */
    private List<View> guideViewList = new ArrayList<>();
    // images shown on the guide pages
    private int[] guideImagesId = {R.drawable.startup_img1, R.drawable.startup_img2, R.drawable.startup_img3};
    /**
     * Index i of guideImagesId, guideNamesId and guideContentsId together describe page i, so all
     * three arrays must stay the same length, because createGuideViews loops over
     * guideImagesId.length.
     */
    private int[] guideNamesId = {R.string.common_anytime_play_content, R.string.common_call_in_time_content, R.string.common_audio_product_content};
    private int[] guideContentsId = {R.string.common_anytime_play, R.string.common_call_in_time, R.string.common_audio_product};
    private LinearLayout llDots;
    /**
     * One-shot timer; it is set to null either by its own task after firing or in onDestroy.
     */
    Timer timer;

    @Override
    public void initView() {
        //fullscreen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        clStartUp = findViewById(R.id.startUp_cl);
        ivLogo = findViewById(R.id.logo_iv);
        rlAllViewWelcome = findViewById(R.id.allView_welcome);
        vpStartUp = findViewById(R.id.startup_viewPager);
        llDots = findViewById(R.id.layout_dots);
        btnOpen = findViewById(R.id.btn_open);
        btnSkip = findViewById(R.id.skip_btn);
        ivDotOne = findViewById(R.id.dot_01);
        ivDotTwo = findViewById(R.id.dot_02);
        ivDotThree = findViewById(R.id.dot_03);
        btnOpen.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // When this activity is not the root of its task and was started from the launcher with
        // ACTION_MAIN, it closes at once so the existing task is shown instead of a second splash;
        // the return also skips scheduling the timer.
        if(!isTaskRoot()){
            if(getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)&&getIntent().getAction()!=null&&getIntent().getAction().equals(Intent.ACTION_MAIN)){
                finish();
                return;
            }
        }

        timer = new Timer();
        // Fires once after 1000 ms. TimerTask runs on the timer's background thread, so all view
        // and navigation work is posted through runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    clStartUp.setVisibility(View.GONE);
                    // While the stored flag reads false, the guide overlay is shown and the flag
                    // is written as true, so later launches go straight to login.
                    if(!AppDataCache.getInstance().getBoolean("isFirstEnter")){
                        rlAllViewWelcome.setVisibility(View.VISIBLE);
                        AppDataCache.getInstance().putBoolean("isFirstEnter", true);
                    }else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        finish();
                    }


                });

                // Stops the timer thread after its single run; the null tells onDestroy there is
                // nothing left to cancel.
                timer.cancel();
                timer = null;
            }
        },1000);

        // Pages must exist before the adapter is set, since getCount reads the list size.
        createGuideViews();
        //add data
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(guideViewList);
        vpStartUp.setAdapter(adapter);
        // The pager opens on page 0, so the first dot starts selected.
        changSelectDot(ivDotOne);

        vpStartUp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 show the dots and the skip button. The last page (2) hides both
                // and shows the open button instead. Any other position changes nothing.
                if (position == 0) {
                    changSelectDot(ivDotOne);
                    llDots.setVisibility(View.VISIBLE);
                    btnOpen.setVisibility(View.GONE);
                    btnSkip.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    changSelectDot(ivDotTwo);
                    llDots.setVisibility(View.VISIBLE);
                    btnOpen.setVisibility(View.GONE);
                    btnSkip.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    changSelectDot(ivDotThree);
                    llDots.setVisibility(View.GONE);
                    btnOpen.setVisibility(View.VISIBLE);
                    btnSkip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * create the ItemView
     */
    @SuppressLint("InflateParams")
    public void createGuideViews() {
        for (int i = 0; i < guideImagesId.length; i++) {
            // Inflated without a parent; the ViewPager attaches it later in instantiateItem.
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_startup_viewpager_item, null);
            TextView tvTitle = view.findViewById(R.id.tv_guide_title);
            TextView tvContent = view.findViewById(R.id.tv_guide_content);
            ImageView ivImg = view.findViewById(R.id.iv_guide);
            ivImg.setImageResource(guideImagesId[i]);
            tvTitle.setText(guideNamesId[i]);
            tvContent.setText(guideContentsId[i]);
            // Adding at index i on each pass keeps page order equal to array order.
            guideViewList.add(i, view);
        }
    }

    /**
     * Gets and loads the data in the ViewPager.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        /**
         * Refers to the activity's own list, so pages added there are what the pager shows.
         */
        private List<View> guideViews;
        MyViewPagerAdapter(List<View> guideViews) {
            this.guideViews = guideViews;
        }

        @Override
        public int getCount() {
            return guideViews.size();
        }
        /**
         * Determines whether the View to be displayed is the view added in the previous step (that is, the view in guideViews).
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        /**
         * Add the View object to the ViewPager.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are reused rather than recreated; the same view is attached again whenever it
            // scrolls back into range.
            View view = guideViews.get(position);
            container.addView(view);
            return view;
        }
        /**
         * Remove the View objects that need to be removed.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the view but keeps it in the list for the next instantiateItem.
            container.removeView(guideViews.get(position));
        }
    }

    /**
     * Clears all three dots first, so exactly one shows as selected, whichever was selected
     * before.
     */
    private void changSelectDot(ImageView view) {
        //reset all dots, then mark the selected one
        ivDotOne.setImageResource(R.drawable.start_dott_unselected);
        ivDotTwo.setImageResource(R.drawable.start_dott_unselected);
        ivDotThree.setImageResource(R.drawable.start_dott_unselected);
        view.setImageResource(R.drawable.start_dott_selected);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Both buttons open login and finish this activity, so Back does not return to the splash.
        if (view.getId() == R.id.btn_open
                || view.getId() == R.id.skip_btn) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the activity is destroyed within the first second, cancelling stops the pending task
        // from touching views or starting login.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    @Override
    public int onBindLayout() {
        return R.layout.activity_startup;
    }
}
