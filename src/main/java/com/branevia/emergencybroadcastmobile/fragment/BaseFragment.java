/*
 * Base for the app's fragments. onCreateView inflates the layout id that the subclass returns from
 * onBindLayout. Once the view exists, onViewCreated calls initView and then initData, so data
 * setup can rely on views that are already bound. It also offers guarded EventBus registration and
 * reaches the loading dialog that BaseActivity shares.
 */
package com.branevia.emergencybroadcastmobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branevia.emergencybroadcastmobile.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Filename：       BaseFragment
 *
 * Description：   Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cached at attach time; it is whatever getActivity returns then and is not cleared on
        // detach.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(onBindLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so subclasses fill views only after finding them.
        initView(view);
        initData();
    }

    /**
     * 注册EventBus
     *
     * @param object 订阅者对象
     */
    protected void registerEventBus(Object object) {
        // EventBus rejects registering the same subscriber twice, so the check lets repeated calls
        // pass quietly.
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
        // The check makes unregistering a subscriber that was never registered a no-op.
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    /**
     * 加载Dialog，与 BaseActivity 共用一个
     */
    public static void showLoadingDialog(Context mContext, String mString) {
        // Static and delegated, so a fragment and its activity open and close the same dialog.
        BaseActivity.showLoadingDialog(mContext, mString);
    }

    /**
     * 关闭Dialog
     */
    public static void closeLoadingDialog() {
        BaseActivity.closeLoadingDialog();
    }

    /**
     * 绑定布局资源
     *
     * @return 布局ID
     */
    public abstract int onBindLayout();

    /**
     * 初始化View
     */
    public abstract void initView(View view);

    /**
     * 初始化其他信息
     */
    public abstract void initData();
}
